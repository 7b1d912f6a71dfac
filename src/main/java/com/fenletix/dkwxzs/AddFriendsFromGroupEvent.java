/*
 * Immutable message object carrying one text value, set once in the constructor and read back
 * through its getter.
 */
package com.fenletix.dkwxzs;

/**
 * 悬浮窗开始：群聊加粉
 */
public class AddFriendsFromGroupEvent {

    private final String content;

    public AddFriendsFromGroupEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
