package com.fenletix.dkwxzs.util;

import android.content.Context;

/**
 * 应用内的存储工具，每个调用都交给 com.lib.mult.db.SpUtil，两者是同一份存储
 */
public class SpUtil {

    private static SpUtil instance;
    private Context mContext;

    private SpUtil(Context context) {
        mContext = context;
    }

    /**
     * 在 Application 中初始化
     */
    public static void init(Context context) {
        instance = new SpUtil(context.getApplicationContext());
    }

    public static SpUtil getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        com.lib.mult.db.SpUtil.putString(mContext, key, value);
    }

    public String getString(String key) {
        return com.lib.mult.db.SpUtil.getString(mContext, key, "");
    }

    public void putInt(String key, int value) {
        com.lib.mult.db.SpUtil.putInt(mContext, key, value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return com.lib.mult.db.SpUtil.getInt(mContext, key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        com.lib.mult.db.SpUtil.putBoolean(mContext, key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return com.lib.mult.db.SpUtil.getBoolean(mContext, key, defValue);
    }
}
