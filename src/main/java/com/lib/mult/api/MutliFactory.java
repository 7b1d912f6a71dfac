/*
 * Entry point. init stores the host APK path and copy count in Constant's static fields, and mult
 * checks that path before it hands the names to a new MutiThread.
 */
package com.lib.mult.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lib.mult.db.Constant;
import com.lib.mult.interfaces.OnMultiListener;

import java.io.File;

public class MutliFactory {
    /**
     * 初始化配置
     *
     * @param apkPath 获取本地宿主分身apk路径
     * @param count   分身次数
     */
    public static void init(String apkPath, int count) {
        Constant.orApkPath = apkPath;//本地宿主apk
        Constant.Count = count;//分身次数
        Log.e("MutliFactory", "初始化成功");
    }

    /**
     * 开启分身
     *
     * @param context      全局
     * @param appName      分身名称
     * @param pkName       分身包名
     * @param onMutiListener 监听回调
     */
    public static void mult(Context context, String appName, String pkName, OnMultiListener onMutiListener) {
        // These validation failures call onFail synchronously on the caller's thread, unlike the
        // worker's posted callbacks.
        if (TextUtils.isEmpty(Constant.orApkPath)) {
            onMutiListener.onFail("未配置原始包路径！");
            return;
        }
        File apkFile = new File(Constant.orApkPath);
        if (!apkFile.exists()) {
            onMutiListener.onFail("本地原始包不存在！");
            return;
        }
        // MutiThread reads these statics while it runs, so they must keep this call's values until
        // the build finishes.
        Constant.appName = appName;
        Constant.packageName = pkName;
        MutiThread multiThread = new MutiThread(context, onMutiListener);
        multiThread.start();
    }
}
