// Stand-in for the ad SDK (com.qq.e, an ad service, not rebuilt): interstitial ad. The ad service
// is not reached, so loadAD answers "no ad" (onNoAD), posted on the main thread; there is never an
// ad to show.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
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

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    /** Pattern of the loaded ad; 0 (none), as no ad is ever loaded. */
    public int getAdPatternType() {
        return 0;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
    }
}
