package com.lib.mult.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Estimated progress while a clone is made: from start() on, one tick every period ms on the main
 * thread, counting 1, 2, ... up to 99. The real end (100) is reported by the worker.
 */
public class ProgressTimer {
    private final OnProgressListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mPeriod = 100;
    private int mProgress;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mProgress++;
            mListener.onProgress(mProgress);
            if (mProgress < 99) {
                mHandler.postDelayed(this, mPeriod);
            }
        }
    };

    public ProgressTimer(OnProgressListener listener) {
        this.mListener = listener;
    }

    public void setPeriod(int period) {
        this.mPeriod = period;
    }

    public void start() {
        mProgress = 0;
        mHandler.postDelayed(mTick, mPeriod);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }

    public interface OnProgressListener {
        void onProgress(int p);
    }
}
