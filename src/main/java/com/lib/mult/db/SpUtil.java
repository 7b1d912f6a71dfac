/*
 * SharedPreferences helpers over three preference files: strings and booleans go to MYSP, ints to
 * fans, and objects to Constant.SP. saveObject Java-serializes an object, hex-encodes it with
 * bytesToHexString and stores it as a string. getObject reverses this through StringToBytes.
 */
package com.lib.mult.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SpUtil {
    public static final String GUIDE_MAIN = "guide";

    private static final String SP = "MYSP";

    public static void putString(Context context, String key, String value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key,
                                   String defaultValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Ints live in their own file, apart from strings and booleans, so the same key name in both
     * stores does not clash.
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("fans", Context.MODE_PRIVATE);
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key,
                             int defaultValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("fans", Context.MODE_PRIVATE);
        return mSharedPreferences.getInt(key, defaultValue);
    }

    /**
     * The object must be Serializable; otherwise writeObject throws an IOException that is only
     * logged, and nothing is stored. commit() writes synchronously, unlike the apply() calls
     * above.
     */
    public static void saveObject(Context context, Object ser, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(byteArrayOutputStream);
            oos.writeObject(ser);
            String string = bytesToHexString(byteArrayOutputStream.toByteArray());
            edit.putString(key, string);
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is missing, the stored string is empty, the hex is malformed or
     * deserialization fails. With malformed hex, StringToBytes returns null, the stream
     * constructor then throws, and the catch absorbs it.
     */
    public static Object getObject(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
            if (sharedPreferences.contains(key)) {
                String string = sharedPreferences.getString(key, "");
                if (TextUtils.isEmpty(string)) {
                    return null;
                } else {
                    byte[] stringToBytes = StringToBytes(string);
                    ByteArrayInputStream bis = new ByteArrayInputStream(stringToBytes);
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    return ois.readObject();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes two uppercase hex digits per byte, with a leading zero for values below 16, so {0x0A,
     * (byte) 0xFF} gives "0AFF". A null array returns null and an empty array returns an empty
     * string.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++) {
            // The & 0xFF maps negative bytes into 0..255, so -1 becomes "ff" rather than
            // "ffffffff".
            String s = Integer.toHexString(src[i] & 0xFF);
            if (s.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(s.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * Inverse of bytesToHexString. Input is upper-cased and trimmed, so lowercase hex is accepted;
     * an odd length or any non-hex character returns null.
     */
    public static byte[] StringToBytes(String hexStr) {
        hexStr = hexStr.toUpperCase().trim();
        if (hexStr.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hexStr.length() / 2];
        // Each pass reads two characters: i advances once inside the body and once in the loop
        // header. After the second read i is odd, so i / 2 is the byte index; for "0AFF", i = 1
        // gives bytes[0] = 10 and i = 3 gives bytes[1] = (byte) 255 = -1.
        for (int i = 0; i < hexStr.length(); i++) {
            int value;
            int charAt0 = hexStr.charAt(i);
            if (charAt0 >= '0' && charAt0 <= '9') {
                value = charAt0 - '0';
            } else if (charAt0 >= 'A' && charAt0 <= 'F') {
                value = charAt0 - 'A' + 10;
            } else {
                return null;
            }
            int myByte = value * 16;
            i++;
            int charAt1 = hexStr.charAt(i);
            if (charAt1 >= '0' && charAt1 <= '9') {
                value = charAt1 - '0';
            } else if (charAt1 >= 'A' && charAt1 <= 'F') {
                value = charAt1 - 'A' + 10;
            } else {
                return null;
            }
            myByte += value;
            bytes[i / 2] = (byte) myByte;
        }
        return bytes;
    }
}
