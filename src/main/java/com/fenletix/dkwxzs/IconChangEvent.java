/*
 * Immutable wrapper of one boolean flag, fixed at construction and read through getIconChang().
 */
package com.fenletix.dkwxzs;

/**
 * 把悬浮窗的开关图标换回开始
 */
public class IconChangEvent {

    private final boolean iconChang;

    public IconChangEvent(boolean iconChang) {
        this.iconChang = iconChang;
    }

    public boolean getIconChang() {
        return iconChang;
    }
}
