// Stand-in for the ad SDK (com.qq.e, an ad service, not rebuilt): splash ad. The ad service is
// not reached, so fetchAndShowIn answers "no ad" (onNoAD), posted on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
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
}
