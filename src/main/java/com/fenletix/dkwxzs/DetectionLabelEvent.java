/*
 * Immutable pair of a text content and an int flags value, set once by the constructor; the class
 * gives flags no meaning of its own and validates nothing.
 */
package com.fenletix.dkwxzs;

/**
 * 悬浮窗开始：检测标签
 */
public class DetectionLabelEvent {

    private final String content;
    private final int flags;

    public DetectionLabelEvent(String content, int flags) {
        this.content = content;
        this.flags = flags;
    }

    public String getContent() {
        return content;
    }

    public int getFlags() {
        return flags;
    }
}
