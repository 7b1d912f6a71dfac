package com.fenletix.dkwxzs.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 部分接口把 JSON 文本当作一个 JSON 字符串返回，这里取出里面的文本；不是 JSON 字符串的原样返回
 */
public class EncodeJson {

    public static String EncodeJson(String json) {
        String text = json.trim();
        if (text.length() < 2 || !text.startsWith("\"") || !text.endsWith("\"")) {
            return json;
        }
        try {
            return new Gson().fromJson(text, String.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return json;
        }
    }
}
