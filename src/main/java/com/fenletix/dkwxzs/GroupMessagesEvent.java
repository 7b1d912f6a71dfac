/*
 * Immutable carrier of a message string, a tags string and an int start position, all set once in
 * the constructor. No validation happens here, so any range check on startPosition has to be done
 * by the code that reads the event.
 */
package com.fenletix.dkwxzs;

/**
 * 悬浮窗开始：消息群发
 */
public class GroupMessagesEvent {

    private final String message;
    private final String tags;
    private final int startPosition;

    public GroupMessagesEvent(String message, String tags, int startPosition) {
        this.message = message;
        this.tags = tags;
        this.startPosition = startPosition;
    }

    public String getMessage() {
        return message;
    }

    public String getTags() {
        return tags;
    }

    public int getStartPosition() {
        return startPosition;
    }
}
