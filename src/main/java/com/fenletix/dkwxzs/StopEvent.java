/*
 * Immutable wrapper around a single boolean stop flag set by the constructor.
 */
package com.fenletix.dkwxzs;

/**
 * 悬浮窗停止
 */
public class StopEvent {

    private final boolean stop;

    public StopEvent(boolean stop) {
        this.stop = stop;
    }

    public boolean getStop() {
        return stop;
    }
}
