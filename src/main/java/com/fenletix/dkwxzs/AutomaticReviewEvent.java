/*
 * Immutable pair of a text content and an int count, both fixed in the constructor; neither value
 * is checked, so null text or a negative count passes straight through.
 */
package com.fenletix.dkwxzs;

/**
 * 悬浮窗开始：自动评论
 */
public class AutomaticReviewEvent {

    private final String content;
    private final int count;

    public AutomaticReviewEvent(String content, int count) {
        this.content = content;
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }
}
