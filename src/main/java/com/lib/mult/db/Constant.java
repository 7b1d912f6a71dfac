/*
 * Process-wide static settings that MutliFactory writes and that MutiThread and NumberDbUtil read.
 */
package com.lib.mult.db;

public class Constant {
    public final static String SP = "multlib";

    public final static String KEYSTORE_NAME = "docX00JYS.pro";
    public static String orApkPath;//原始包
    public static int Count;//拷贝次数
    public static String appName;//分身名
    public static String packageName;//分身包名
}
