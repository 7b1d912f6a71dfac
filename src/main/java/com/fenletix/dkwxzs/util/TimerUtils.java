package com.fenletix.dkwxzs.util;

import java.util.Timer;

/**
 * 全局定时器
 */
public class TimerUtils {

    private static TimerUtils timerUtils;
    private Timer timer;

    public static TimerUtils getTimerUtils() {
        if (timerUtils == null) {
            timerUtils = new TimerUtils();
        }
        return timerUtils;
    }

    /**
     * 取消定时任务
     */
    public void cancelTask(boolean cancel) {
        if (cancel && timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
