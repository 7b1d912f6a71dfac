/*
 * Immutable carrier of a picture path, a tags string and an int start position. The path is kept
 * as a plain string, and the class never checks that it names an existing file; the start position
 * is not range-checked either.
 */
package com.fenletix.dkwxzs;

/**
 * 悬浮窗开始：群发图片
 */
public class GroupPicturesEvent {

    private final String picturePath;
    private final String tags;
    private final int startPosition;

    public GroupPicturesEvent(String picturePath, String tags, int startPosition) {
        this.picturePath = picturePath;
        this.tags = tags;
        this.startPosition = startPosition;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public String getTags() {
        return tags;
    }

    public int getStartPosition() {
        return startPosition;
    }
}
