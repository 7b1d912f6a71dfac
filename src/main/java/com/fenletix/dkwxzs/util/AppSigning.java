/*
 * Reads the app's own package info with signatures and hashes the first signature's bytes with
 * SHA1. Each digest byte becomes two uppercase hex digits, and the pairs are joined by colons. Any
 * exception, such as a missing algorithm or package, yields an empty string.
 */
package com.fenletix.dkwxzs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * 应用签名信息
 */
public class AppSigning {

    /**
     * 签名证书的 SHA1（十六进制，冒号分隔），取不到时返回 ""
     */
    public static String getSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // b & 0xFF turns the signed byte into 0..255, so -1 prints as FF instead of a
                // sign-extended value.
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
