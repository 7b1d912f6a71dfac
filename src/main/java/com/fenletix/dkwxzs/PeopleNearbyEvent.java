/*
 * Immutable holder of one content string, assigned in the constructor and returned unchanged by
 * its getter.
 */
package com.fenletix.dkwxzs;

/**
 * 悬浮窗开始：附近人
 */
public class PeopleNearbyEvent {

    private final String content;

    public PeopleNearbyEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
