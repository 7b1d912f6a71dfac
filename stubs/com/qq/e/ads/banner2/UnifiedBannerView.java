// Stand-in for the ad SDK (com.qq.e, an ad service, not rebuilt): banner ad view. The ad service
// is not reached, so loadAD answers "no ad" (onNoAD), posted on the main thread; the view stays empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(5004, "no ad"));
            }
        });
    }

    /** Extra information of the shown ad; none, as no ad is ever shown. */
    public Map<String, String> getExt() {
        return null;
    }

    public void destroy() {
    }
}
