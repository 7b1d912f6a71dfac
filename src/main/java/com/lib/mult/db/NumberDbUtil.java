/*
 * Keeps a per-package clone counter in SpUtil's int store, keyed by Constant.packageName.
 * getNumber returns stored+1 without saving it, and addNumber stores that value.
 */
package com.lib.mult.db;

import android.content.Context;

public class NumberDbUtil {
    public static int getNumber(Context context) {
        int number = SpUtil.getInt(context, Constant.packageName, 0);
        number += 1;
        return number;
    }

    public static void addNumber(Context context, int number) {
        SpUtil.putInt(context, Constant.packageName, number);
    }
}
