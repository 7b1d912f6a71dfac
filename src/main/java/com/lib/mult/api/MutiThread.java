/*
 * Builds a clone APK on a worker thread. It copies the host APK at Constant.orApkPath into a fresh
 * timestamped working directory, rewrites its binary manifest with a random package name, a label
 * and a provider authority, then injects asset files and a replacement launcher icon. It then
 * signs the result and copies it to the external cache dir. Its inputs are the static fields in
 * Constant that MutliFactory.mult sets before start(), and the per-package counter from
 * NumberDbUtil supplies the numeric suffix. Progress, failure and success reach the
 * OnMultiListener through a Handler made in the constructor.
 */
package com.lib.mult.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lib.mult.R;
import com.lib.mult.db.Constant;
import com.lib.mult.db.NumberDbUtil;
import com.lib.mult.db.SpUtil;
import com.lib.mult.decode.AXMLDoc;
import com.lib.mult.editor.AppNameEditor;
import com.lib.mult.editor.PkgnameEditor;
import com.lib.mult.editor.ProviderEditor3;
import com.lib.mult.interfaces.OnMultiListener;
import com.lib.mult.utils.AppUtil;
import com.lib.mult.utils.ChangeImgTool;
import com.lib.mult.utils.CopyFileFromAssets;
import com.lib.mult.utils.DocumentManager;
import com.lib.mult.utils.FileUtil;
import com.lib.mult.utils.MLog;
import com.lib.mult.utils.ProgressTimer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kellinwood.security.zipsigner.ZipSigner;
import kellinwood.security.zipsigner.optional.CustomKeySigner;

import org.zeroturnaround.zip.FileSource;
import org.zeroturnaround.zip.ZipEntrySource;
import org.zeroturnaround.zip.ZipUtil;

public class MutiThread extends Thread {
    /**
     * Names of the host APK copy and of the re-encoded manifest inside the working directory.
     */
    private static String ORIGIN_APK_NAME = "docX002.pro";
    private static String ORIGIN_XML_NAME = "docX001.pro";
    /**
     * Per-run working directory named by the current millisecond time, so repeated runs get
     * separate files; it is deleted after a successful build.
     */
    File dirFile;
    private final Context mContext;
    private final OnMultiListener mOnMutiListener;
    private final ProgressTimer mProgressTimer;
    private final Handler mHandler;

    /**
     * Must be called on a thread with a Looper, because new Handler() binds to the current
     * thread's Looper and every listener callback is posted there. The progress timer starts here,
     * so ticks can reach the listener even before start() is called.
     */
    public MutiThread(Context context, OnMultiListener listener) {
        this.mContext = context;
        this.mHandler = new Handler();
        this.mOnMutiListener = listener;
        mProgressTimer = new ProgressTimer(new ProgressTimer.OnProgressListener() {
            @Override
            public void onProgress(int p) {
                // Timer ticks are forwarded to the listener unchanged.
                MutiThread.this.mOnMutiListener.onProgress(p);
            }
        });
        mProgressTimer.setPeriod(24);
        // Each failure and success branch below posts a stop() on the handler, so the timer does
        // not keep ticking after the outcome is reported.
        mProgressTimer.start();

    }

    @Override
    public void run() {
        try {
            // On API 30 and above, the app-specific external files dir "repkgcache" gets a
            // timestamped subdirectory; older versions go through FileUtil's external cache dir.
            if (Build.VERSION.SDK_INT >= 30) {
                File workingFileDir = mContext.getExternalFilesDir("repkgcache");
                dirFile = new File(workingFileDir.getAbsolutePath() + "/" + String.valueOf(System.currentTimeMillis()));
            } else {
                dirFile = FileUtil.getExternalCacheDir(mContext, "" + System.currentTimeMillis());
            }
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // If the first location could not be created, retry in the user cache dir, and report
            // failure when that also does not exist.
            if (!dirFile.exists()) {
                dirFile = FileUtil.getUserCacheDir(mContext, "" + System.currentTimeMillis());
            }
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            if (!dirFile.exists()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressTimer.stop();
                        mOnMutiListener.onFail("创建目录失败，请检查存储权限！");
                    }
                });
                return;
            }
            File origin_apkFile = new File(Constant.orApkPath);//宿主程序
            File decompress_origin_apkFile = new File(dirFile.getAbsolutePath() + "/" + ORIGIN_APK_NAME);//宿主程序的副本
            File decompress_origin_xmlFile = new File(dirFile.getAbsolutePath() + "/" + ORIGIN_XML_NAME);//宿主程序解码后的配置清单
            File icon_file = new File(dirFile.getAbsolutePath() + "/ic_launcher.png");//生成一个替换图标
            File apk_s_file = new File(dirFile.getAbsolutePath() + "/apk.txt");//写入assets/apk.s
            File mydata_s_file = new File(dirFile.getAbsolutePath() + File.separator + "mydata");//mydata 记录当前设备信息的md5
            // Work on a copy, so the in-place entry replacement below never touches the host APK
            // at Constant.orApkPath.
            FileUtil.copyfile(origin_apkFile, decompress_origin_apkFile, true);
            ChangeImgTool.writeToFile(apk_s_file, (1 + " " + Constant.packageName).getBytes());//插件类型(1分身)和主包名
            String deviceInfo = (Build.BOARD + Build.BRAND + Build.PRODUCT);
            ChangeImgTool.writeToFile(mydata_s_file, ChangeImgTool.md5(deviceInfo.getBytes()).getBytes());//md5计算当前设备信息
            // number is the stored count for this package plus one, so a stored 2 gives 3; it is
            // used in both the package name and the default label.
            int number = NumberDbUtil.getNumber(mContext);
            String pluginRandomString = AppUtil.RandomString(3);
            // With number 3, this gives com.qz, then the RandomString(3) part, then .multplugin3;
            // the random part keeps repeated clones of one package apart.
            String plugin_packagename = "com.qz" + pluginRandomString + ".multplugin" + number;//随机生成的插件包名
            Log.e("packageName", plugin_packagename);
            AppUtil.getPackageInfo(mContext, Constant.packageName);//要复制的分身包名
            DocumentManager.iconSave(mContext.getResources().getDrawable(R.drawable.item_weixin), icon_file);//自己放入的图标
            String appName_v = Constant.appName;//自己传入的分身名字可修改插件名
            // An empty Constant.appName falls back to the target app's label plus the number, so
            // label Foo and number 3 give Foo3.
            if (TextUtils.isEmpty(appName_v)) {
                String appName = AppUtil.getAppName(mContext, Constant.packageName);//获取应用名称
                appName_v = appName + number;
            }
            // Reads the binary AndroidManifest.xml from the copy. All three editors change the
            // same parsed doc, and only after their commits is it written once to the manifest
            // file.
            final ZipFile zipFile = new ZipFile(decompress_origin_apkFile);
            ZipEntry entry = zipFile.getEntry("AndroidManifest.xml");
            InputStream inputStream = zipFile.getInputStream(entry);
            AXMLDoc doc = new AXMLDoc();
            doc.parse(inputStream);
            PkgnameEditor pkgnameEditor = new PkgnameEditor(doc);
            pkgnameEditor.setPkgname(plugin_packagename);//替换随机生成的包名
            pkgnameEditor.commit();
            AppNameEditor appNameEditor = new AppNameEditor(doc);
            appNameEditor.setAppName(appName_v);//替换应用名称
            appNameEditor.commit();
            ProviderEditor3 providerEditor = new ProviderEditor3(doc);
            providerEditor.setNewAuthValue(plugin_packagename);//修改provider的authority
            providerEditor.commit();
            doc.build(new FileOutputStream(decompress_origin_xmlFile));
            // Close the zip before ZipUtil rewrites the same file in place.
            zipFile.close();
            // Replaces the manifest, adds the two asset files and overwrites the launcher icon at
            // four densities with the single PNG, all inside the working copy.
            ZipUtil.addOrReplaceEntries(decompress_origin_apkFile,
                    new ZipEntrySource[]{
                            new FileSource("AndroidManifest.xml", decompress_origin_xmlFile),//更新配置
                            new FileSource("assets/apk.s", apk_s_file),//写入apk_s
                            new FileSource("assets/mydata", mydata_s_file),//写入mydata
                            new FileSource("res/drawable-hdpi-v4/ic_launcher.png", icon_file),//更新res/drawable-hdpi-v4 图标
                            new FileSource("res/drawable-mdpi-v4/ic_launcher.png", icon_file),//更新res/drawable-mdpi-v4 图标
                            new FileSource("res/drawable-xhdpi-v4/ic_launcher.png", icon_file),//更新res/drawable-xhdpi-v4 图标
                            new FileSource("res/drawable-xxhdpi-v4/ic_launcher.png", icon_file)//更新res/drawable-xxhdpi-v4 图标
                    }
            );
            String sign_path = dirFile.getAbsolutePath() + "//dest-signed.apk";//签名包
            ZipSigner signer = new ZipSigner();
            //签名
            CopyFileFromAssets.copyAssetsFile(mContext, Constant.KEYSTORE_NAME, dirFile.getAbsolutePath(), Constant.KEYSTORE_NAME);
            // Signs the modified copy with key alias multopen using SHA1withRSA and writes the
            // signed APK to sign_path.
            CustomKeySigner.signZip(signer, new File(dirFile.getAbsolutePath() + "/" + Constant.KEYSTORE_NAME).getAbsolutePath(),
                    "KEYSTORE_PASSWORD".toCharArray(), "multopen", "KEY_PASSWORD".toCharArray(), "SHA1withRSA",
                    decompress_origin_apkFile.getAbsolutePath(), sign_path);
            //获取签名过的apk
            File sign_apk_file = new File(sign_path);
            //生成目录的apk文件
            File resultApk = new File(FileUtil.getExternalCacheDir(mContext).getAbsolutePath() + "/" + appName_v + ".apk");
            // The label is saved under "appName" before the output check, so it is stored even
            // when the copy does not produce a file.
            SpUtil.putString(mContext, "appName", appName_v);
            FileUtil.copyfile(sign_apk_file, resultApk, true);
            if (!resultApk.exists()) {//安装包没有生成则回调错误
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressTimer.stop();
                        mOnMutiListener.onFail("制作失败！");
                    }
                });
                return;
            }
            // The counter advances only once the APK exists, so a failed run reuses the same
            // number next time.
            NumberDbUtil.addNumber(mContext, number);
            //删除临时文件夹
            FileUtil.DeleteFile(dirFile);
            // Progress is forced to 100 and the timer stopped first; success follows one second
            // later with the output path and the generated package name.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnMutiListener.onProgress(100);
                    mProgressTimer.stop();
                }
            });

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MLog.e("FFF", "resultApk-->" + resultApk);
                    mOnMutiListener.onSuccess(resultApk.getAbsolutePath(), plugin_packagename);
                }
            }, 1000);
        } catch (final Exception e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressTimer.stop();
                    mOnMutiListener.onFail(e.getMessage());
                }
            });
        }
    }
}
