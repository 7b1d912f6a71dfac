package com.fenletix.dkwxzs.util;

import android.content.SharedPreferences;

import com.fenletix.dkwxzs.data.FenShenData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 用 Gson 把分身列表存进 SharedPreferences
 */
public class ListDataSaveUtil {

    private static SharedPreferences preferences;

    public static void setPreferences(SharedPreferences sp) {
        preferences = sp;
    }

    public static void setDataList(String tag, List<FenShenData> datalist) {
        preferences.edit().putString(tag, new Gson().toJson(datalist)).apply();
    }

    /**
     * 没有保存过时返回 null
     */
    public static List<FenShenData> getDataList(String tag) {
        String strJson = preferences.getString(tag, null);
        if (strJson == null) {
            return null;
        }
        return new Gson().fromJson(strJson, new TypeToken<List<FenShenData>>() {
        }.getType());
    }
}
