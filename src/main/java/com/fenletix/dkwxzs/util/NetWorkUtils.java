package com.fenletix.dkwxzs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

    /**
     * 当前网络类型名（WIFI、MOBILE 等），没有网络时返回 ""
     */
    public static String getNetWorkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName();
    }
}
