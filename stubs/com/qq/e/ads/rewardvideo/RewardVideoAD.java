// Stand-in for the ad SDK (com.qq.e, an ad service, not rebuilt): reward video ad. The ad service
// is not reached, so loadAD answers "no ad" (onError), posted on the main thread; there is never a
// video to show.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

public class RewardVideoAD {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError(5004, "no ad"));
            }
        });
    }

    /** No ad is ever loaded, so there is no valid one. */
    public VideoAdValidity checkValidity() {
        return VideoAdValidity.OVERDUE;
    }

    public void showAD(Activity activity) {
    }
}
