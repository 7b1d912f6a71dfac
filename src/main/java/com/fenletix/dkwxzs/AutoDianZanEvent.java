/*
 * Immutable holder of a single int count, fixed at construction and exposed through one getter.
 */
package com.fenletix.dkwxzs;

/**
 * 悬浮窗开始：一键点赞
 */
public class AutoDianZanEvent {

    private final int count;

    public AutoDianZanEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
