/*
 * Runs the app's start screen. On creation it seeds first-run counters in SpUtil and starts two
 * requests: a switch-config fetch whose flags are simply stored, and a version check that drives
 * everything after it. A successful version check stores prices, ids and the download link. It
 * then either offers an update (DownloadService downloads, a broadcast reports progress, and the
 * APK is signature-checked before install) or continues to the pay-way request, then the
 * video-content request, which finally shows a splash ad or opens MainActivity. Network callbacks
 * arrive off the main thread and hand UI work to runOnUiThread; the canJump flag and the lifecycle
 * callbacks decide when a finished ad may leave this screen.
 */
package com.fenletix.dkwxzs.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.fenletix.dkwxzs.MainActivity;
import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.data.AllParamBean;
import com.fenletix.dkwxzs.data.CheckUpBean;
import com.fenletix.dkwxzs.data.PayWayBean;
import com.fenletix.dkwxzs.data.SwitchBean;
import com.fenletix.dkwxzs.data.VideoContentBean;
import com.fenletix.dkwxzs.service.DownloadService;
import com.fenletix.dkwxzs.util.EncodeJson;
import com.fenletix.dkwxzs.util.GetPhoneInfoUtils;
import com.fenletix.dkwxzs.util.NetWorkUtils;
import com.fenletix.dkwxzs.util.SSLSocketClient;
import com.fenletix.dkwxzs.util.SpUtil;
import com.fenletix.dkwxzs.view.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the SplashADListener passed to fetchSplashAD, so the onAD* and onNoAD
 * callbacks below are what end the screen once an ad has been requested.
 */
public class SplashActivity extends BaseActivity implements SplashADListener {

    private SplashAD splashAD;
    private ViewGroup container;
    private TextView skipView;
    /**
     * Cleared in onPause and set in onResume and next; next only leaves when it is already true,
     * so a dismiss that arrives while the app is in the background is held until the user returns.
     */
    public boolean canJump = false;
    /**
     * Read from the "need_start_demo_list" extra, default true; only the ad paths (next and
     * onNoAD) check it, while toMain and initVideoContent open MainActivity directly.
     */
    private boolean needStartMain = true;

    // 无广告时开屏页最少展示的时长（毫秒）
    private int minSplashTimeWhenNoAD = 2000;

    /**
     * Set just before the ad request so onNoAD can measure how long the failed fetch took.
     */
    private long fetchSplashADTime = 0;
    /**
     * Bound to the main looper so the delayed jump in onNoAD runs on the UI thread; onDestroy
     * clears it so a pending jump cannot fire after the activity is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView splashHolder;
    /**
     * Format with a single integer slot that onADTick fills with the remaining whole seconds.
     */
    private static final String SKIP_TEXT = "\u70b9\u51fb\u8df3\u8fc7 %d";
    private AlertDialog mPermissionDialog;
    /**
     * Shared by the permission request and the settings screen, so both onRequestPermissionsResult
     * and onActivityResult route on this one value.
     */
    private static final int OPEN_SET_REQUEST_CODE = 15;
    /**
     * Sent as install_flag in the version check: "1" on the run that seeds the counters, "2"
     * afterwards.
     */
    private String installFlag;
    /**
     * Filled by the version check and read later by upDateApkDialog for the install_must value.
     */
    private CheckUpBean mCheckUpBean;
    private String mProductVersion;
    private AlertDialog mSeekBarDialog;
    private SeekBar seekBar;
    /**
     * Set from the version check; initVideoContent reads it to choose between the splash ad ("0")
     * and going straight to MainActivity.
     */
    private String mFreeCloseFlag;
    private AllParamBean mAllParamBean;
    private PayWayBean mWayBean;
    /**
     * Non-null only while a download is in progress; the receiver nulls it after unregistering
     * itself, and onDestroy unregisters it only if it is still set, so it is never unregistered
     * twice.
     */
    private ChangeSeekBar changeSeekBar;
    // A start step that fails or answers an error goes on to the main screen.
    private final Runnable toMain = new Runnable() {
        @Override
        public void run() {
            toMainActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        // The skip view is looked up only when the "custom_skip_btn" extra is true; otherwise
        // skipView stays null and onADTick skips its text update.
        if (getIntent().getBooleanExtra("custom_skip_btn", false)) {
            skipView = (TextView) findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }
        splashHolder = (ImageView) findViewById(R.id.splash_holder);
        boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
        needStartMain = getIntent().getBooleanExtra("need_start_demo_list", true);
        if (!needLogo) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }
        // The flag is written true inside the block, so the counter reset runs once per fresh
        // preferences store; later launches only take the else branch.
        if (!SpUtil.getInstance().getBoolean("is_first_install")) {
            SpUtil.getInstance().putBoolean("is_first_install", true);

            SpUtil.getInstance().putInt("dz", 0);
            SpUtil.getInstance().putInt("wxqf", 0);
            SpUtil.getInstance().putInt("qlsf", 0);
            SpUtil.getInstance().putInt("wxqjf", 0);
            SpUtil.getInstance().putInt("zdpl", 0);
            SpUtil.getInstance().putInt("qfxcx", 0);
            SpUtil.getInstance().putInt("qftp", 0);
            SpUtil.getInstance().putInt("qfwz", 0);
            SpUtil.getInstance().putInt("qfsp", 0);
            SpUtil.getInstance().putInt("fjdr", 0);
            SpUtil.getInstance().putInt("downloadCode", 0);
            // Only a stored count below 1 is rewritten, so a positive memberDownloadCount already
            // in the store survives the first-run reset.
            if (SpUtil.getInstance().getInt("memberDownloadCount") < 1) {
                SpUtil.getInstance().putInt("memberDownloadCount", 0);
            }
            SpUtil.getInstance().putInt("userProtocol", 0);

            //安装标志：1-首次安装 2-其他
            installFlag = "1";
        } else {
            installFlag = "2";
        }
        // Starts the network chain; everything after this point continues from request callbacks,
        // not from onCreate.
        getPermission();
    }

    /**
     * Both branches start the same two requests, so the permission check here only changes what is
     * logged; the permission dialog is reached only through onRequestPermissionsResult.
     */
    private void getPermission() {
        if (lacksPermissions(PERMISSION)) {
            Log.e("SplashActivity", "\u7f3a\u5c11\u6743\u9650\u53bb\u7533\u8bf7");
            getSwitchConfig();
            updateProduct();
        } else {
            Log.e("SplashActivity", "\u5df2\u7ecf\u5168\u90e8\u6253\u5f00\u6743\u9650");
            getSwitchConfig();
            updateProduct();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a full grant the whole start sequence (switch config plus version check) is run
        // again; a denial sends the user to the settings dialog with the same request code.
        if (requestCode == OPEN_SET_REQUEST_CODE) {
            if (hasAllPermissionsGranted(grantResults)) {
                Log.e("SplashActivity", "\u7528\u6237\u5141\u8bb8\u6253\u5f00\u6743\u9650");
                getSwitchConfig();
                updateProduct();
            } else {
                Log.e("SplashActivity", "\u7528\u6237\u62d2\u7edd\u6253\u5f00\u6743\u9650");
                showPermissionDialog("\u8bf7\u53bb\u8bbe\u7f6e\u9875\u9762\u6253\u5f00***\u6743\u9650", OPEN_SET_REQUEST_CODE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the app settings screen it re-requests only if something is still
        // missing; onRequestPermissionsResult then decides between restarting the sequence and
        // showing the dialog again.
        if (requestCode == OPEN_SET_REQUEST_CODE) {
            if (lacksPermissions(PERMISSION)) {
                Log.e("SplashActivity", "\u7f3a\u5c11\u6743\u9650\u53bb\u7533\u8bf7");
                ActivityCompat.requestPermissions(this, PERMISSION, OPEN_SET_REQUEST_CODE);
            }
        }
    }

    /**
     * Any single PERMISSION_DENIED entry fails the check; an empty array has no denied entry and
     * so counts as granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Full set requested at runtime, including from the update dialog, even though that dialog
     * checks only STORAGE_PERMISSION.
     */
    private String[] PERMISSION = {Manifest.permission.READ_PHONE_STATE,
                                   Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                   Manifest.permission.READ_EXTERNAL_STORAGE};
    private String[] STORAGE_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                   Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * True as soon as any one of the given permissions is denied; with no arguments it returns
     * false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPermission(String permission) {
        return PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(this, permission);
    }


    /**
     * 提示用户去权限设置界面
     */
    private void showPermissionDialog(String permission, int requestCode) {
        // The permission argument is not read; the message is fixed, and only requestCode is
        // passed on to the settings screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("permission")
                .setMessage("app\u9700\u8981\u6253\u5f00\u83b7\u53d6\u624b\u673a\u72b6\u6001\u548c\u5b58\u50a8\u7a7a\u95f4\u7684\u6743\u9650\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\u54df")
                .setPositiveButton("\u53bb\u5141\u8bb8", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
                            mPermissionDialog.dismiss();
                        }
                        toSetActivity(requestCode);
                    }
                });
        mPermissionDialog = builder.create();
        // Touching outside does not close the dialog, so its single button, which opens the
        // settings screen, is the way out.
        mPermissionDialog.setCanceledOnTouchOutside(false);
        mPermissionDialog.show();
    }

    private void toSetActivity(int requestCode) {
        // Opens this package's details page in system settings; the result comes back through
        // onActivityResult with requestCode.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Falls back to a fixed id when the "pos_id" extra is missing or empty.
     */
    private String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        if (TextUtils.isEmpty(posId)) {
            return "GDT_SPLASH_POS_ID";
        }
        return posId;
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The timestamp must be taken before the SDK call so onNoAD measures the whole fetch.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        Log.e("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        // getExt may return null, in which case an empty string is logged instead of the click
        // URL.
        Log.e("AD_DEMO", "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     * 通过这个接口，开发者可以自行决定是否显示广告倒计时提示，或者还剩几秒的时候显示倒计时
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.e("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (skipView != null) {
            // Rounds to the nearest second: 2400 ms gives 2.4, shown as 2, and 2600 ms gives 2.6,
            // shown as 3.
            skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onADExposure() {
        Log.e("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADDismissed() {
        Log.e("AD_DEMO", "SplashADDismissed");
        // Goes through next rather than leaving directly, so a dismiss while a landing page is
        // open waits for onResume.
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                adError.getErrorMsg()));
        /** 如果加载广告失败则直接跳转 */
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // Worked example: a failure after 500 ms waits 1500 ms more, while one after 2500 ms waits
        // 0 ms and leaves at once.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//为防止加载广告失败后立刻跳离开屏可能造成的视觉不适，这里最少展示2s
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish runs whether or not MainActivity is started, so with needStartMain false
                // the screen simply closes.
                if (needStartMain) {
                    toMainActivity();
                }
                finish();
            }
        }, shouldDelayMills);
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的App主页。当从广告落地页返回以后，
     * 才可以跳转到开发者自己的App主页。
     */
    private void next() {
        // The first call only arms the flag; the jump happens on the second call, which comes from
        // onResume after the user returns from an ad landing page.
        if (canJump) {
            if (needStartMain) {
                toMainActivity();
            }
            finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground disarms the jump so the ad's dismiss cannot finish the screen
        // while a landing page is open.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the flag survived from before the pause (the ad was dismissed while in the
        // background), next now leaves; either way the flag is re-armed.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending onNoAD jump so it cannot start MainActivity after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
        }
        // Dismissing open dialogs here keeps them from outliving their activity window.
        if (mSeekBarDialog != null) {
            mSeekBarDialog.dismiss();
        }
        if (changeSeekBar != null) {
            unregisterReceiver(changeSeekBar);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 开屏页屏蔽返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Consuming these keys keeps the user from backing out while the start sequence or ad
            // is still running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Version check: its result either opens the update dialog or runs getAllParam and getPayWay;
     * a failed call or a code other than "0" goes to MainActivity through toMain.
     */
    public void updateProduct() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("http://api.appservice.example/qz/VersionCheck?").newBuilder();
        urlBuilder.addQueryParameter("product_code", "duokaiweixin");
        urlBuilder.addQueryParameter("imei", "");
        urlBuilder.addQueryParameter("imsi", "");
        urlBuilder.addQueryParameter("qudao_code", GetPhoneInfoUtils.getChannelName(this));
        urlBuilder.addQueryParameter("version", GetPhoneInfoUtils.getAppVersionName(this));
        urlBuilder.addQueryParameter("phone_type", "");
        urlBuilder.addQueryParameter("phone_shop", "");
        urlBuilder.addQueryParameter("kernel", "");
        urlBuilder.addQueryParameter("network_type", NetWorkUtils.getNetWorkTypeName(this));
        urlBuilder.addQueryParameter("install_flag", installFlag);
        urlBuilder.addQueryParameter("install_time", "3242");
        builder.url(urlBuilder.build());

        //步骤2:创建一个请求
        Request request = builder.build();

        //步骤3：创建 okHttpClient 对象，不传递参数使用默认配置
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //步骤4: 创建一个call对象,参数就是请求对象
        Call call = mOkHttpClient.newCall(request);
        //步骤5:请求加入调度，重写回调方法
        call.enqueue(new Callback() {
            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(toMain);
            }

            //请求成功执行的方法
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread and passed through EncodeJson before
                // any parsing; UI and preference work is moved onto runOnUiThread below.
                String responseData = response.body().string();
                Log.e("SplashActivity", "\u6570\u636e\uff1a" + responseData);
                final String encodeJson = EncodeJson.EncodeJson(responseData);
                Log.e("onResponse,{}", "\u83b7\u53d6\u514d\u8d39\u63a7\u5236\u5f00\u5173\u7684\u63a5\u53e3\uff1a" + encodeJson);
                String code;
                try {
                    JSONObject jsonObject = new JSONObject(encodeJson);
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON leaves code null, and the "0".equals check
                    // then sends the user to MainActivity.
                    code = null;
                }

                if ("0".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCheckUpBean = new Gson().fromJson(encodeJson, CheckUpBean.class);

                            mFreeCloseFlag = mCheckUpBean.getFreeCloseFlag();
                            Log.e("dsfasfsad", mFreeCloseFlag + "ddddd");
                            SpUtil.getInstance().putString("freeCloseFlag", mCheckUpBean.getFreeCloseFlag());

                            Log.e("\u5f53\u524d\u7248\u672c", mCheckUpBean.getProductVersion() + "");
                            // Requires at least six entries in pay_type_list; their positions 0 to
                            // 5 decide which preference key each fee lands in.
                            SpUtil.getInstance().putString("onePay", mCheckUpBean.getPay_type_list().get(0).getFeeValue());
                            Log.e("PayInfo", "\u5fae\u4fe1\u5355\u6b21\u8d2d\u4e70\u7684\u91d1\u989d\uff1a" + SpUtil.getInstance().getString("onePay"));

                            SpUtil.getInstance().putString("monthPayment", mCheckUpBean.getPay_type_list().get(1).getFeeValue());
                            Log.e("PayInfo", "\u5fae\u4fe1\u5305\u6708\u5957\u9910\u7684\u91d1\u989d\uff1a" + SpUtil.getInstance().getString("monthPayment"));

                            SpUtil.getInstance().putString("utilitiesPay", mCheckUpBean.getPay_type_list().get(2).getFeeValue());
                            Log.e("PayInfo", "\u5fae\u4fe1\u5b9e\u7528\u5de5\u5177\u7684\u91d1\u989d\uff1a" + SpUtil.getInstance().getString("utilitiesPay"));

                            SpUtil.getInstance().putString("oneZhifubaoPay", mCheckUpBean.getPay_type_list().get(3).getFeeValue());
                            Log.e("SplashActivity", "\u652f\u4ed8\u5b9d\u5355\u6b21\u4ed8\u8d39\u91d1\u989d\uff1a" + SpUtil.getInstance().getString("oneZhifubaoPay"));

                            SpUtil.getInstance().putString("monthZhifubaoPay", mCheckUpBean.getPay_type_list().get(4).getFeeValue());
                            Log.e("SplashActivity", "\u652f\u4ed8\u5b9d\u5305\u6708\u5957\u9910\u91d1\u989d\uff1a" + SpUtil.getInstance().getString("monthZhifubaoPay"));

                            SpUtil.getInstance().putString("utilitiesZhifubaoPay", mCheckUpBean.getPay_type_list().get(5).getFeeValue());
                            Log.e("SplashActivity", "\u652f\u4ed8\u5b9d\u5b9e\u7528\u5de5\u5177\u91d1\u989d\uff1a" + SpUtil.getInstance().getString("utilitiesZhifubaoPay"));

                            SpUtil.getInstance().putString("user_id", mCheckUpBean.getUser_id());
                            SpUtil.getInstance().putString("download_url", mCheckUpBean.getDownloadUrl());
                            SpUtil.getInstance().putString("install_must", mCheckUpBean.getInstall_must());

                            //版本更新
                            mProductVersion = mCheckUpBean.getProductVersion();
                            //版本转换
                            String[] arrProductVer = mProductVersion.split("\\.");
                            StringBuffer buffer = new StringBuffer();
                            for (String version : arrProductVer) {
                                String trim = version.trim();
                                buffer.append(trim);
                            }
                            String product = buffer.toString();
                            int productVersionNumber = Integer.parseInt(product.trim());

                            String localVersion = null;
                            try {
                                PackageManager pm = getPackageManager();
                                PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
                                localVersion = packInfo.versionName;
                                localVersion = localVersion.trim();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Clears and reuses the same buffer for the local version; without the
                            // delete, the local digits would be appended to the server's.
                            StringBuffer buff = buffer.delete(0, buffer.length());
                            String[] local = localVersion.split("\\.");
                            for (String s : local) {
                                s = s.trim();
                                buff.append(s);
                            }

                            String intVersion = buff.toString();
                            int localVersionNumber = Integer.parseInt(intVersion.trim());
                            // Example: local "1.2.0" gives 120 and server "1.2.3" gives 123, so
                            // 120 < 123 shows the update dialog; equal or higher local numbers
                            // continue to getAllParam and getPayWay.
                            if (localVersionNumber < productVersionNumber) {
                                Log.e("SplashActivity", "\u6709\u7248\u672c\u66f4\u65b0");
                                upDateApkDialog(mCheckUpBean.getVersionMemo());
                            } else  {
                                getAllParam();
                                getPayWay();
                            }
                        }
                    });
                } else {
                    runOnUiThread(toMain);
                }
            }
        });
    }


    /**
     * Fetches display switches and stores sygj_hide, f_code_hide and first_free; nothing in the
     * start chain waits for it, and a failure is only printed.
     */
    public void getSwitchConfig() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("http://api.appservice.example/qz/get/version/config").newBuilder();
        urlBuilder.addQueryParameter("productCode", "duokaiweixin");
        urlBuilder.addQueryParameter("qudao", GetPhoneInfoUtils.getChannelName(this));
        urlBuilder.addQueryParameter("version", GetPhoneInfoUtils.getAppVersionName(this));
        builder.url(urlBuilder.build());

        //步骤2:创建一个请求
        Request request = builder.build();

        //步骤3：创建 okHttpClient 对象，不传递参数使用默认配置
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //步骤4: 创建一个call对象,参数就是请求对象
        Call call = mOkHttpClient.newCall(request);
        //步骤5:请求加入调度，重写回调方法
        call.enqueue(new Callback() {
            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            //请求成功执行的方法
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                Log.e("SplashActivity", "\u6570\u636e\uff1a" + responseData);

                Log.e("onResponse,{}", "\u5f00\u5173\u63a5\u53e3\uff1a" + responseData);

                String code;
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parses the raw body without the EncodeJson step that the other endpoints
                        // use.
                        SwitchBean mSwitchBean = new Gson().fromJson(responseData, SwitchBean.class);

                        SpUtil.getInstance().putInt("sygj_hide", mSwitchBean.sygj_hide);
                        SpUtil.getInstance().putBoolean("f_code_hide", mSwitchBean.f_code_hide);
                        SpUtil.getInstance().putInt("first_free", mSwitchBean.first_free);
                    }
                });

            }
        });
    }


    /**
     * Blocks the start chain until the user chooses: updating starts the download, while "later"
     * (shown only when the update is optional) resumes with getAllParam and getPayWay.
     */
    private void upDateApkDialog(String versionMemo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u68c0\u6d4b\u5230\u6709\u65b0\u7248\u672c" + mProductVersion);
        builder.setMessage(versionMemo);
        builder.setPositiveButton("\u7acb\u523b\u66f4\u65b0", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // From API 23 storage access is a runtime permission, so it is checked before
                // downloading; when missing, the grant path in onRequestPermissionsResult reruns
                // the version check, which shows this dialog again.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (lacksPermissions(STORAGE_PERMISSION)) {
                        Log.e("SplashActivity", "\u7f3a\u5c11\u6743\u9650\u53bb\u7533\u8bf7");
                        ActivityCompat.requestPermissions(SplashActivity.this, PERMISSION, OPEN_SET_REQUEST_CODE);
                    } else {
                        // The receiver must be registered before the service starts so that no
                        // progress broadcast is missed.
                        changeSeekBar = new ChangeSeekBar();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("isDolowing");
                        registerReceiver(changeSeekBar, intentFilter);

                        //下载进度对话框
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.layout_seekb, null);
                        seekBar = (SeekBar) layout.findViewById(R.id.seekBar);
                        TextView tvApp = (TextView) layout.findViewById(R.id.tv_appdownload);
                        String format = String.format(getResources().getString(R.string.app_download_title), getResources().getString(R.string.app_name));
                        tvApp.setText(format);
                        // Not cancelable, so the progress dialog stays until the receiver
                        // dismisses it at 100 percent.
                        mSeekBarDialog = new AlertDialog.Builder(SplashActivity.this).setCancelable(false).setView(layout).show();

                        Intent intent = new Intent(SplashActivity.this, DownloadService.class);
                        intent.putExtra("Link", SpUtil.getInstance().getString("download_url"));
                        startService(intent);
                    }
                } else {
                    // Below API 23 storage permission is granted at install time, so the download
                    // starts without a check.
                    changeSeekBar = new ChangeSeekBar();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("isDolowing");
                    registerReceiver(changeSeekBar, intentFilter);

                    //下载进度对话框
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.layout_seekb, null);
                    seekBar = (SeekBar) layout.findViewById(R.id.seekBar);
                    TextView tvApp = (TextView) layout.findViewById(R.id.tv_appdownload);
                    String format = String.format(getResources().getString(R.string.app_download_title), getResources().getString(R.string.app_name));
                    tvApp.setText(format);
                    mSeekBarDialog = new AlertDialog.Builder(SplashActivity.this).setCancelable(false).setView(layout).show();

                    Intent intent = new Intent(SplashActivity.this, DownloadService.class);
                    intent.putExtra("Link", SpUtil.getInstance().getString("download_url"));
                    startService(intent);

                }

            }

        });

        // An install_must of 1 omits the "later" button; with the dialog also not cancelable,
        // updating is then the only choice.
        if (1 != Integer.parseInt(mCheckUpBean.getInstall_must().trim())) {
            builder.setNegativeButton("\u7a0d\u540e\u66f4\u65b0", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(SplashActivity.this, "\u66f4\u65b0\u540e\uff0c\u7528\u6237\u4f53\u9a8c\u66f4\u597d\uff01", Toast.LENGTH_SHORT).show();
                    getAllParam();
                    getPayWay();
                }
            });
        }

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Receives "isDolowing" broadcasts carrying the download progress as a string in "total" and
     * the file location in "path".
     */
    public class ChangeSeekBar extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("isDolowing")) {
                // The progress is parsed as a double and truncated: "99.7" becomes 99, so only a
                // value of at least 100 and below 101 triggers the install step.
                double progress = Double.valueOf(intent.getStringExtra("total"));
                int percent = (int) progress;
                String path = intent.getStringExtra("path");
                seekBar.setMax(100);
                seekBar.setProgress(percent);

                if (percent == 100) {
                    // Teardown happens before the signature check, so a rejected file still closes
                    // the dialog, stops the service and leaves the receiver unregistered.
                    mSeekBarDialog.dismiss();
                    unregisterReceiver(this);
                    changeSeekBar = null;
                    Intent intent2 = new Intent(context, DownloadService.class);
                    stopService(intent2);

                    // The downloaded file is handed to the installer only if it has this app's
                    // package name and the same signing certificates.
                    if (!matchesInstalledSignature(path)) {
                        Log.e("SplashActivity", "apk signature mismatch: " + path);
                        return;
                    }
                    File file = new File(path);
                    if (Build.VERSION.SDK_INT >= 24) {
                        //包名.fileProvider
                        Uri uri = FileProvider.getUriForFile(SplashActivity.this, "com.fenletix.dkwxzs.fileProvider", file);
                        Intent installIntent = new Intent();
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予读取权限
                        installIntent.setAction("android.intent.action.VIEW");
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        startActivity(installIntent);
                    } else {
                        Uri uri = Uri.fromFile(file);
                        //下载完成后开始安装
                        Intent installIntent = new Intent();
                        installIntent.setAction("android.intent.action.VIEW");
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // Older releases take the plain file URI; NEW_TASK is added here and not
                        // on the API 24 path.
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(installIntent);
                    }
                }
            }
        }

    }

    /**
     * Returns false for a null path, an unreadable archive, a different package name, missing or
     * empty signature arrays, or a lookup failure; otherwise compares the two signature arrays
     * element by element.
     */
    private boolean matchesInstalledSignature(String path) {
        if (path == null) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && installed.signatures != null
                    && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reached after the version check (or after "later" in the update dialog); on code "0" it
     * stores the pay settings and continues to initVideoContent, and on any failure it goes to
     * MainActivity.
     */
    private void getPayWay() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("http://api.appservice.example/pay/getProductPayWay").newBuilder();
        urlBuilder.addQueryParameter("product_code", "duokaiweixin");
        builder.url(urlBuilder.build());
        //步骤2:创建一个请求
        Request request = builder.build();
        //步骤3：创建 okHttpClient 对象，不传递参数使用默认配置
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //步骤4: 创建一个call对象,参数就是请求对象
        Call call = mOkHttpClient.newCall(request);
        //步骤5:请求加入调度，重写回调方法
        call.enqueue(new Callback() {
            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(toMain);
            }

            //请求成功执行的方法
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                String code;
                final String encodeJson = EncodeJson.EncodeJson(responseData);
                Log.e("onResponse,{}", "\u652f\u4ed8\u65b9\u5f0f\uff1a" + encodeJson);

                try {
                    JSONObject jsonObject = new JSONObject(encodeJson);
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    code = null;
                }
                if ("0".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWayBean = new Gson().fromJson(encodeJson, PayWayBean.class);
                            SpUtil.getInstance().putString("is_weixin_use", mWayBean.weixin_flag);
                            // An empty weixinpay list stores the fixed fallback string as the app
                            // id and "0" as the pay type; otherwise the first entry supplies both.
                            String weixinpay = mWayBean.weixinpay.size() == 0 ? "YOUR_WEIXIN_APP_ID" : mWayBean.weixinpay.get(0).appId;
                            SpUtil.getInstance().putString("weixin_appid", weixinpay);
                            String payFlag = mWayBean.weixinpay.size() == 0 ? "0" : mWayBean.weixinpay.get(0).payFlag;
                            SpUtil.getInstance().putString("use_wxpay_type", payFlag);
                            Log.e("SplashActivity", SpUtil.getInstance().getString("weixin_appid") + " , " + "-----------" + SpUtil.getInstance().getString("use_wxpay_type") );

                            initVideoContent();
                        }
                    });
                } else {
                    runOnUiThread(toMain);
                }
            }
        });
    }

    /**
     * Runs alongside getPayWay and nothing waits for it; the HTTPS client takes its socket factory
     * and hostname verifier from SSLSocketClient with 10-second timeouts.
     */
    private void getAllParam() {
        OkHttpClient httpClient = null;
        RequestBody body = null;
        int HTTP_TIME_OUT = 10;
        //json为String类型的json数据
        body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), "");
        //创建一个请求
        final Request request = new Request.Builder()
                .url("https://vapi.appservice.example/common/getAllParam")
                .addHeader("content-type", "application/json;charset=utf-8")
                .post(body)
                .build();
        // 创建httpClient实例
        httpClient = new OkHttpClient().newBuilder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())//配置
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())//配置
                .connectTimeout(HTTP_TIME_OUT, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(HTTP_TIME_OUT, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(HTTP_TIME_OUT, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        // 新建一个Call类			//发送请求
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged; the start chain continues through getPayWay
                // regardless.
                Log.e("onFailure", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = response.body().string();
                Log.e("onResponse,{}", "\u83b7\u53d6\u6240\u6709\u53c2\u6570\u7684\u63a5\u53e3\uff1a" + responseJson);
                String code;
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    code = null;
                }
                // This endpoint marks success with "200", unlike the "0" used by the others, and
                // its body is parsed without EncodeJson.
                if ("200".equals(code)) {
                    mAllParamBean = new Gson().fromJson(responseJson, AllParamBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the two named keys are copied; other keys are ignored, and if a
                            // key repeats, the later entry overwrites the earlier one.
                            for (int i = 0; i < mAllParamBean.getData().size(); i++) {
                                String paramKey = mAllParamBean.getData().get(i).getParamKey();
                                if (paramKey.equals("DuoKai11Activity")) {
                                    String paramValue = mAllParamBean.getData().get(i).getParamValue();
                                    SpUtil.getInstance().putString("DuoKai11Activity", paramValue);
                                } else if (paramKey.equals("DuoKaiWeixinPay")) {
                                    String paramValue = mAllParamBean.getData().get(i).getParamValue();
                                    SpUtil.getInstance().putString("DuoKaiWeixinPay", paramValue);
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Last network step: stores the video URL, then shows the splash ad when mFreeCloseFlag is "0"
     * or opens MainActivity otherwise.
     */
    private void initVideoContent() {
        OkHttpClient httpClient = null;
        RequestBody body = null;

        String url = "http://api.appservice.example/qz/videocontent";
        int HTTP_TIME_OUT = 10;

        Map<String, String> paramMap = new HashMap<String, String>(2);
        paramMap.put("product_code", "duokaiweixin");
        Gson gson = new Gson();
        // The body is the JSON object built from the one-entry map, carrying only product_code.
        String paramStr = gson.toJson(paramMap);

        Log.e("paramStr:{}", paramStr);

        //json为String类型的json数据
        body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);

        //创建一个请求
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("content-type", "application/json;charset=utf-8")
                .post(body)
                .build();
        // 创建httpClient实例
        httpClient = new OkHttpClient().newBuilder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())//配置
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())//配置
                .connectTimeout(HTTP_TIME_OUT, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(HTTP_TIME_OUT, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(HTTP_TIME_OUT, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        // 新建一个Call类			//发送请求
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", e.getMessage());
                runOnUiThread(toMain);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseJson = response.body().string();
                Log.e("onResponse,{}", "\u83b7\u53d6\u89c6\u9891\u94fe\u63a5\uff1a" + responseJson);

                String code;
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    code = null;
                }

                if ("0".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VideoContentBean videoContentBean = new Gson().fromJson(responseJson, VideoContentBean.class);
                            SpUtil.getInstance().putString("videoUrl", videoContentBean.getVideoUrl());
                            Log.e("SplashActivity", "\u94fe\u63a5\uff1a" + videoContentBean.getVideoUrl());

                            // mFreeCloseFlag was set in the version check's success path, which is
                            // the only route that leads through getPayWay to here.
                            if (mFreeCloseFlag.equals("0")) {
                                Log.e("SplashActivity", "\u8fdb\u6765\u4e86\u5e7f\u544a1");
                                // A fetchDelay of 0 is passed to the SDK; the ad callbacks on this
                                // activity take over from here.
                                fetchSplashAD(SplashActivity.this, container, skipView, "GDT_APP_ID", getPosId(), SplashActivity.this, 0);
                            } else {
                                Log.e("SplashActivity", "\u8fdb\u6765\u4e86\u5e7f\u544a2");
                                toMainActivity();
                            }
                        }
                    });
                } else {
                    runOnUiThread(toMain);
                }

            }
        });

    }


    /**
     * Finishes the splash screen after starting MainActivity, so it does not stay on the back
     * stack.
     */
    private void toMainActivity() {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {

    }
}
