package com.fenletix.dkwxzs.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.fenletix.dkwxzs.BuildConfig;

/**
 * 手机和应用信息
 */
public class GetPhoneInfoUtils {

    /**
     * 渠道名
     */
    public static String getChannelName(Context context) {
        return BuildConfig.FLAVOR;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPhoneImei(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null) {
            return "";
        }
        try {
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneImsi(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null) {
            return "";
        }
        try {
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 手机型号
     */
    public static String getPhoneType() {
        return Build.MODEL;
    }

    /**
     * 手机品牌
     */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }
}
