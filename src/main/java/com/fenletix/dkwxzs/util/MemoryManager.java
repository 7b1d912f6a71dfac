package com.fenletix.dkwxzs.util;

import android.os.Environment;

/**
 * 存储卡路径
 */
public class MemoryManager {

    /**
     * 手机内置存储卡路径，未挂载时返回 null
     */
    public static String getPhoneInSDCardPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    /**
     * 外置存储卡路径，没有时返回 null
     */
    public static String getPhoneOutSDCardPath() {
        return System.getenv("SECONDARY_STORAGE");
    }
}
