/*
 * Immutable carrier of four values: content and tags as strings, a start position as an int, and
 * keySize, which is stored as a String rather than a number. All four are fixed in the constructor
 * and read only through getters; nothing here parses, trims or range-checks them.
 */
package com.fenletix.dkwxzs;

/**
 * 悬浮窗开始：群发小程序
 */
public class GroupHairSmallProgramEvent {

    private final String content;
    private final String tags;
    private final int startPosition;
    private final String keySize;

    public GroupHairSmallProgramEvent(String content, String tags, int startPosition, String keySize) {
        this.content = content;
        this.tags = tags;
        this.startPosition = startPosition;
        this.keySize = keySize;
    }

    public String getContent() {
        return content;
    }

    public String getTags() {
        return tags;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public String getKeySize() {
        return keySize;
    }
}
