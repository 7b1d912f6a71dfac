/*
 * Shows the user's saved app clones for one target-app type in a three-column grid and drives
 * making new ones. A tap on the add tile checks phone and storage permissions and stored payment
 * or free-use flags, then asks for a display name, downloads a package file to external storage
 * and hands it to MutliFactory to build the clone. Each finished clone is appended to finalList
 * and saved under a per-type preferences key, and its built package path is stored under a running
 * count so that tapping a tile later can launch or reinstall it. Two broadcast receivers,
 * registered in onCreate and unregistered in onDestroy, restart the making flow after payment and,
 * for some payment kinds, write membership values and refresh user data from a server.
 */
package com.fenletix.dkwxzs.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lib.mult.api.MutliFactory;
import com.lib.mult.interfaces.OnMultiListener;
import com.lib.mult.utils.AppUtil;
import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.adapter.ManageAdapter;
import com.fenletix.dkwxzs.config.Config;
import com.fenletix.dkwxzs.data.CheckUpBean;
import com.fenletix.dkwxzs.data.FenShenData;
import com.fenletix.dkwxzs.data.InitLianKeUserDataBean;
import com.fenletix.dkwxzs.util.EncodeJson;
import com.fenletix.dkwxzs.util.GetPhoneInfoUtils;
import com.fenletix.dkwxzs.util.ListDataSaveUtil;
import com.fenletix.dkwxzs.util.NetWorkUtils;
import com.fenletix.dkwxzs.util.SpUtil;
import com.fenletix.dkwxzs.util.TimerUtils;
import com.fenletix.dkwxzs.view.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理页面
 */

public class ManageActivity extends BaseActivity implements ManageAdapter.ViewClickListener,View.OnClickListener {

    /**
     * Intent extra whose int value becomes applicationType; a missing extra gives 0, which matches
     * no case, so the title keeps its layout text and no saved list is loaded.
     */
    public static final String INTENT_TYPE_EXTRA = "INTENT_TYPE_EXTRA";

    private RecyclerView recyclerView;
    private ManageAdapter mManageAdapter;
    private RelativeLayout mManagepage_back;

    private LinearLayout mLlKefu;
    private Boolean isFromFcode = false;

    /**
     * Picks both the title text and the preferences key ("QQappInfo", "WXappInfo", "WBappInfo" or
     * "DYappInfo") used to load finalList in onCreate and to save it in startMake.
     */
    private int applicationType;/*16 微信 18 QQ 24 抖音 19 微博*/
    /**
     * Returned with the system install-permission settings screen; onActivityResult accepts it
     * without doing anything, so the user has to tap the clone tile again afterwards.
     */
    private static final int REQUEST_CODE_INSTALL_PERMISSION = 10000;
    /**
     * Request code passed with the permission request made from onViewClick and getApp.
     */
    private static final int OPEN_SET_REQUEST_CODE = 15;
    /**
     * Request code for the pay screen opened from onViewClick; onActivityResult only looks at it
     * when the result is RESULT_OK.
     */
    private static final int REQUEST_CODE_PAY = 10001;

    /**
     * All three must be granted before making starts; lacksPermissions returns true as soon as any
     * one of them is denied.
     */
    private String[] PERMISSION = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Clone entries shown by the adapter; a tile's position here is also used by checkInstall to
     * find the built package path stored under position + 1.
     */
    List<FenShenData> finalList = new ArrayList<>();
    /**
     * Preferences file handed to ListDataSaveUtil before any getDataList call, so the saved lists
     * are read from and written to this file.
     */
    private SharedPreferences sp;

    /**
     * Non-cancelable progress dialog shown when the user confirms a name; closed when the download
     * finishes or fails, or when the version check finds no new version.
     */
    private AlertDialog mDialogDownload;
    private AlertDialog mDialogModifyName;
    /**
     * Shown on every progress callback from MutliFactory and closed on success or failure.
     */
    private AlertDialog mDialogProductionDivision;
    private AlertDialog mDialogCustomerService;

    /**
     * Loaded from "downloadCode" in onResume, incremented after each completed download, and
     * compared with the server's version number in getDownloadLinks.
     */
    private int mDownloadCode;
    private CheckUpBean mCheckUpBean;
    /**
     * Number of makes counted under the stored "memberDownloadCount" key; reloaded in onResume,
     * checked in onViewClick, raised in onViewClick and showModifyName, and passed to
     * MutliFactory.init.
     */
    private int mMemberDownloadCount;

    private InitLianKeUserDataBean mInitLianKeUserDataBean;
    private TextView mTvManageTitle;

    /**
     * Builds both reusable dialogs first so later flows can show them, then initView, which must
     * run before the title switch because it assigns mTvManageTitle; saved clones are loaded and
     * both receivers are registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.application_managepage);

        Intent intent = getIntent();
        applicationType = intent.getIntExtra(INTENT_TYPE_EXTRA, 0);


        View dataView = View.inflate(ManageActivity.this, R.layout.dialog_data, null);
        mDialogDownload = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setView(dataView).setCancelable(false).create();

        View productionDivisionView = View.inflate(ManageActivity.this, R.layout.dialog_production_division, null);
        mDialogProductionDivision = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setView(productionDivisionView).setCancelable(false).create();

        initView();

        switch (applicationType) {
            case 18:
                mTvManageTitle.setText("多开QQ");
                break;
            case 16:
                mTvManageTitle.setText("多开微信");
                break;
            case 19:
                mTvManageTitle.setText("多开微博");
                break;
            case 24:
                mTvManageTitle.setText("多开抖音");
                break;
        }


        // ListDataSaveUtil keeps this preferences object, so every later getDataList and
        // setDataList call in this class works on the "appName" file.
        sp = getSharedPreferences("appName", Context.MODE_PRIVATE);
        ListDataSaveUtil.setPreferences(sp);

        // Loading is skipped only when all four keys are empty; otherwise the switch reads just
        // the key for the current type, so appInfoList can still come back null, which the null
        // check below handles.
        if (ListDataSaveUtil.getDataList("WXappInfo") != null || ListDataSaveUtil.getDataList("QQappInfo") != null || ListDataSaveUtil.getDataList("DYappInfo") != null || ListDataSaveUtil.getDataList("WBappInfo") != null) {

            Log.e("ManageActivity", "进来了吗");

            // Stays an empty list when applicationType matches none of the four cases, so nothing
            // is copied.
            List<FenShenData> appInfoList = new ArrayList<>();

            switch (applicationType) {
                case 18:
                    appInfoList = ListDataSaveUtil.getDataList("QQappInfo");
                    mTvManageTitle.setText("多开QQ");
                    break;
                case 16:
                    appInfoList = ListDataSaveUtil.getDataList("WXappInfo");
                    mTvManageTitle.setText("多开微信");
                    break;
                case 19:
                    appInfoList = ListDataSaveUtil.getDataList("WBappInfo");
                    mTvManageTitle.setText("多开微博");
                    break;
                case 24:
                    appInfoList = ListDataSaveUtil.getDataList("DYappInfo");
                    mTvManageTitle.setText("多开抖音");
                    break;
            }


            //把已保存的分身信息复制到列表中
            if (appInfoList != null) {
                Log.e("info", "size:" + appInfoList.size());
                // Copies only the name and package name into fresh FenShenData objects rather than
                // adding the loaded objects themselves.
                for (int i = 0; i < appInfoList.size(); i++) {
                    FenShenData appInfo = new FenShenData();
                    appInfo.setApplicationName(appInfoList.get(i).getApplicationName());
                    appInfo.setAppPackageName(appInfoList.get(i).getAppPackageName());
                    finalList.add(appInfo);
                }
            }
        }

        // 注册广播
        IntentFilter filter = new IntentFilter("jason.broadcast.paySuccess");
        // Both receivers listen for the same action, so a single broadcast reaches both;
        // payResultReceiver reads the "data" extra and setMealReceiver reads "setMeal".
        registerReceiver(payResultReceiver, filter);

        IntentFilter filter2 = new IntentFilter("jason.broadcast.paySuccess");
        registerReceiver(setMealReceiver, filter2);
    }

    /**
     * 获取下载链接
     */
    private void getDownloadLinks() {
        // Sends device, channel and version details to the version-check service, decodes the body
        // with EncodeJson and, when the decoded "code" is "0", parses it into mCheckUpBean on the
        // UI thread and compares its version with mDownloadCode.
        Request.Builder reqBuild = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.game-server.example/qz/VersionCheck?").newBuilder();
        urlBuilder.addQueryParameter("product_code", "duokaiweixin");
        urlBuilder.addQueryParameter("imei", GetPhoneInfoUtils.getPhoneImei(ManageActivity.this));
        urlBuilder.addQueryParameter("imsi", GetPhoneInfoUtils.getPhoneImsi(ManageActivity.this));
        urlBuilder.addQueryParameter("qudao_code", GetPhoneInfoUtils.getChannelName(ManageActivity.this));
        urlBuilder.addQueryParameter("version", GetPhoneInfoUtils.getAppVersionName(ManageActivity.this));
        urlBuilder.addQueryParameter("phone_type", GetPhoneInfoUtils.getPhoneType());
        urlBuilder.addQueryParameter("phone_shop", GetPhoneInfoUtils.getPhoneBrand());
        urlBuilder.addQueryParameter("kernel", "3523532");
        urlBuilder.addQueryParameter("network_type", NetWorkUtils.getNetWorkTypeName(ManageActivity.this));
        urlBuilder.addQueryParameter("install_flag", "");
        urlBuilder.addQueryParameter("install_time", "3242");
        reqBuild.url(urlBuilder.build());
        final Request request = reqBuild.build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread, which is why the bean parsing and dialog
                // work below are posted with runOnUiThread.
                String string = response.body().string();
                Log.e("ManageActivity", "string：" + string);
                final String jsonStr = EncodeJson.EncodeJson(string);
                Log.e("onResponse,{}", "获取下载链接：" + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String code = jsonObject.get("code").toString();
                    Log.e("ManageActivity", "code：" + code);
                    if ("0".equals(code)) {
                        Log.e("ManageActivity", "只收费");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parses the same decoded text a second time, now into
                                // CheckUpBean, to read its version field.
                                mCheckUpBean = new Gson().fromJson(jsonStr, CheckUpBean.class);
                                //比较网上的值和本地的值
                                if (mDownloadCode != Integer.parseInt(mCheckUpBean.getWxVersion())) {
                                    // A different value only logs here; no download is started
                                    // from this method.
                                    Log.e("ManageActivity", "值不一样，开始下载");
                                } else {
                                    // Equal numbers mean the stored download count already matches
                                    // the server version, so only the progress dialog is closed.
                                    Log.e("ManageActivity", "已经下载过了");
                                    mDialogDownload.dismiss();
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on a new plain thread: streams fileUrl into a time-named file under the app's external
     * files directory, stores the file path under "fileName", raises "downloadCode", then posts
     * startMake to the UI thread; name and packageName pass through unchanged.
     */
    private void download(final String fileUrl, final String name, final String packageName) {
        /*下载到本地......*/
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(fileUrl);
                    // 2、获取连接
                    URLConnection con = url.openConnection();
                    // 3、获取输入流
                    InputStream is = con.getInputStream();
                    // 3.1获取大小
                    con.getContentLength();
                    // 4、保存目录为应用外部文件目录下的MyDownLoad
                    String basePath = getExternalFilesDir(null).getPath()+"/MyDownLoad/";
                    // 目标文件
                    File downloadDir = new File(basePath);
                    //判断文件夹是否存在,如果不存在则创建文件夹
                    if (!downloadDir.exists()) {
                        // mkdir creates only the last folder; its parent is the directory returned
                        // by getExternalFilesDir, so one level is enough here.
                        downloadDir.mkdir();
                    }
                    //MyDownLoad文件下的文件名
                    String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".mp3";
                    //绝对地址
                    String filePath = basePath + fileName;

                    // 使用FileOutputStream 传递保存地址
                    File saveFile = new File(filePath);
                    //如果文件已存在则删除
                    if (saveFile.exists()) {
                        saveFile.delete();
                    }

                    // Copies in 1024-byte chunks; read returns -1 at end of stream, and each write
                    // uses readLength so a short last chunk is written without padding.
                    byte[] buffer = new byte[1024];
                    int readLength = 0;
                    // 5、开始边度边保存
                    FileOutputStream fos = new FileOutputStream(filePath);//保存地址
                    while ((readLength = is.read(buffer)) != -1) {
                        // 当文件结束时 readLength = -1
                        fos.write(buffer, 0, readLength);
                    }
                    // 6、保存完毕，关闭IO资源
                    fos.close();
                    is.close();
                    Log.e("run", "下载完成了~" + basePath);
                    Log.e("run", "下载完成了：" + filePath);

                    // Stored so onResume and the version check see how many downloads have
                    // completed.
                    mDownloadCode += 1;
                    SpUtil.getInstance().putInt("downloadCode", mDownloadCode);
                    Log.e("ManageActivity", "新的值：" + SpUtil.getInstance().getInt("downloadCode"));
                    //保存到spUtil里面
                    SpUtil.getInstance().putString("fileName", filePath);
                    //关闭对话框
                    mDialogDownload.dismiss();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startMake(name, packageName);
                        }
                    });

                } catch (Exception e) {
                    // Any exception from the connection, the folder, the file or the stream lands
                    // here: the dialog is closed and a toast asking the user to check the network
                    // is posted to the UI thread.
                    mDialogDownload.dismiss();
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ManageActivity.this, "下载失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Lays out the clones in three columns and gives the adapter finalList and applicationType;
     * this activity is both the item listener and the click listener for the back,
     * customer-service and membership views.
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.managepage_recycler);
        //设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // 设置adapter
        mManageAdapter = new ManageAdapter(finalList, this, applicationType);
        recyclerView.setAdapter(mManageAdapter);
        mManageAdapter.setViewClickListener(this);

        mManagepage_back = (RelativeLayout) findViewById(R.id.managepage_back);
        mManagepage_back.setOnClickListener(this);

        mLlKefu = (LinearLayout) findViewById(R.id.ll_kefu);
        mLlKefu.setOnClickListener(this);

        TextView tv_vip = (TextView) findViewById(R.id.tv15);
        // Html.fromHtml applies the font tag, so the text after the first words is drawn in the
        // given color.
        tv_vip.setText(Html.fromHtml("开通会员<font color='#353535'>模式当月可享受五个分身及产品内所有功能，优惠多多。</font>"));
        tv_vip.setOnClickListener(this);

        mTvManageTitle = (TextView) findViewById(R.id.tv_manage_title);
    }

    /**
     * Status 1 is the add tile; any other status opens the existing clone at position. For adding,
     * the branches are tried in order: F-code flag, then active membership with fewer than five
     * member makes, then the first free make, and otherwise the pay screen.
     */
    @Override
    public void onViewClick(int status, int position) {
        if (status == 1) {/*添加*/
            if (lacksPermissions(PERMISSION)) {
                Log.e("SplashActivity", "缺少权限去申请");
                /*请求所有权限*/
                ActivityCompat.requestPermissions(this, PERMISSION, OPEN_SET_REQUEST_CODE);
            } else {
                // Re-read from storage rather than trusting the field, so a value changed since
                // onResume is used.
                mMemberDownloadCount = SpUtil.getInstance().getInt("memberDownloadCount");
                if (SpUtil.getInstance().getBoolean("useefcode_canuse", false)) {
                    Log.e("ManageActivity", "使用F码免费制作");
                    getApp();
                } else if (SpUtil.getInstance().getString("OpenMembership").equals("0") && mMemberDownloadCount <= 4) {

                    Log.e("ManageActivity", "开通了一个月的会员，并且用户没有制作过5次");
                    getApp();
                    // getApp only shows the name dialog, so by the time the user confirms, the
                    // count is already at least 1 and showModifyName does not raise it a second
                    // time.
                    mMemberDownloadCount++;
                    SpUtil.getInstance().putInt("memberDownloadCount", mMemberDownloadCount);
                    Log.e("ManageActivity", "会员的状态下下载的次数：" + SpUtil.getInstance().getInt("memberDownloadCount"));

                } else if (SpUtil.getInstance().getInt("first_free") == 1 && mMemberDownloadCount < 1) {/*代表是目前是能免费制作的*/
                    Log.e("ManageActivity", "代表是目前是能免费制作的");

                    getApp();
                } else {
                    Log.e("ManageActivity", "前往支付界面进行支付");

                    //跳转到新界面
                    Intent intent = new Intent(ManageActivity.this, SelectPayActivityBack.class);
                    // Passes the current make count to the pay screen as "mCount".
                    intent.putExtra("mCount", mMemberDownloadCount);
                    startActivityForResult(intent, REQUEST_CODE_PAY);
                }
            }
        } else {
            //打开分身
            Log.e("appBaiming:", finalList.get(position).getAppPackageName());
            // A clone whose package is still installed is launched through its launch intent;
            // otherwise its stored built package is installed again.
            if (isAppInstalled(ManageActivity.this, finalList.get(position).getAppPackageName())) {
                Log.e("ManageActivity", "代表已经安装了，直接启动相对应的应用");
                //通过包名获取启动的Intent
                Intent activityIntent = getPackageManager().getLaunchIntentForPackage(finalList.get(position).getAppPackageName());
                Log.e("dfasfas", finalList.get(position).getAppPackageName());
                startActivity(activityIntent);
            } else {
                Log.e("ManageActivity", "代表没有安装，再去安装一次");
                checkInstall(position);
            }
        }
    }

    //判断指定包名的应用是否已安装
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                //拿到相对应的包名
                String pn = installedPackages.get(i).packageName;
                //把包名添加到新集合中
                pName.add(pn);
            }
        }
        //判断包名中是否存在
        return pName.contains(packagename);
    }

    /*权限对比*/
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPermission(String permission) {
        // Only PERMISSION_DENIED counts as lacking; any other result is treated as granted.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 检查权限后开始制作微信分身
     */
    private void getApp() {
        // Checked again here because both broadcast receivers call this method without going
        // through onViewClick's check.
        if (lacksPermissions(PERMISSION)) {
            Log.e("SplashActivity", "缺少权限去申请");
            /*请求所有权限*/
            ActivityCompat.requestPermissions(this, PERMISSION, OPEN_SET_REQUEST_CODE);
        } else {
            Log.e("SplashActivity", "已经全部打开权限");

            // Always passes the same fixed package name, whatever applicationType is.
            showModifyName("com.tencent.mm");
        }
    }

    /**
     * Builds a new name dialog on every call and keeps only the latest one in mDialogModifyName.
     * Confirming shows the download dialog, raises the make count from 0 to 1 when it is 0, and
     * starts the download with the typed name, which may be empty.
     */
    private void showModifyName(final String appPackageName) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.dialog_modify_name, null);
        final EditText et_app_name = (EditText) dialogView.findViewById(R.id.et_app_name);
        TextView tv_modify_name = (TextView) dialogView.findViewById(R.id.tv_determine);
        tv_modify_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogDownload.show();

                // Both branches download the same file; the only difference is that a count of 0
                // is raised to 1 and stored first, which uses up the free or F-code make.
                if (mMemberDownloadCount == 0) {
                    mMemberDownloadCount += 1;
                    SpUtil.getInstance().putInt("memberDownloadCount", mMemberDownloadCount);

                    download("https://download.game-server.example/duokaiapk/duokai.pro", et_app_name.getText().toString(), appPackageName);
                } else {
                    download("https://download.game-server.example/duokaiapk/duokai.pro", et_app_name.getText().toString(), appPackageName);
                }

                mDialogModifyName.dismiss();
            }
        });
        mDialogModifyName = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).show();
    }

    /**
     * Hands the stored file path and the current make count to MutliFactory.init before calling
     * mult. On success the built path is recorded, the F-code flag is cleared, the new entry is
     * appended, saved under the current type's key and shown; progress shows the making dialog and
     * failure only closes it.
     */
    private void startMake(final String name, final String appPackageName) {
        Log.e("ManageActivity", "软件的包名：" + appPackageName);

        /*拿到本地存存的文件名字*/
        final String fileName = SpUtil.getInstance().getString("fileName");
        Log.e("ManageActivity", fileName);

        MutliFactory.init(fileName, mMemberDownloadCount);

        MutliFactory.mult(this, name, appPackageName, new OnMultiListener() {
            @Override
            public void onSuccess(String path, String appPackageName) {
                mDialogProductionDivision.dismiss();
//                F码免费制作标志位失效
                SpUtil.getInstance().putBoolean("useefcode_canuse", false);
//                制作总数加一，并按序号保存安装包路径
                SpUtil.getInstance().putInt("totalCount", SpUtil.getInstance().getInt("totalCount", 0) + 1);
                SpUtil.getInstance().putString(String.valueOf(SpUtil.getInstance().getInt("totalCount")), path);
                startActivity(new Intent(ManageActivity.this, CreateSuccessActivity.class));
                Log.e("ManageActivity", "制作完成");
                Log.e("ManageActivity", appPackageName);

                FenShenData appInfo = new FenShenData();

                // Used only when the typed name is empty; it is read from the library's own
                // preferences under the "appName" key, defaulting to an empty string.
                String appName = com.lib.mult.db.SpUtil.getString(ManageActivity.this, "appName", "");
                Log.e("ManageActivity", "appName：" + appName);
                if (name.equals("")) {
                    appInfo.setApplicationName(appName);
                } else {
                    appInfo.setApplicationName(name);
                }
                appInfo.setAppPackageName(appPackageName);
                finalList.add(appInfo);

                // For a type outside the four codes the entry is added to the list in memory but
                // not saved.
                switch (applicationType) {
                    case 18:
                        ListDataSaveUtil.setDataList("QQappInfo", finalList);
                        break;
                    case 16:
                        ListDataSaveUtil.setDataList("WXappInfo", finalList);
                        break;
                    case 19:
                        ListDataSaveUtil.setDataList("WBappInfo", finalList);
                        break;
                    case 24:
                        ListDataSaveUtil.setDataList("DYappInfo", finalList);
                        break;
                }

                // The new entry is always last, so only the final index is reported as inserted.
                mManageAdapter.notifyItemInserted(finalList.size() - 1);
            }

            @Override
            public void onFail(String msg) {
                Log.e("MainActivity", "制作失败");
                mDialogProductionDivision.dismiss();
            }

            @Override
            public void onProgress(int progress) {
                Log.e("MainActivity", "正在制作中");
                mDialogProductionDivision.show();
            }
        });
    }

    /**
     * From Android 8.0 the app needs the install-unknown-apps permission; without it a dialog
     * sends the user to the settings screen and nothing is installed now. With it, or on older
     * versions, the package path stored under position + 1 is installed.
     */
    private void checkInstall(final int position) {
        // 先判断手机是否有安装未知来源应用的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                // 弹框提示用户手动打开
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("请开启未知来源权限");
                alertDialog.setMessage("应用需要打开安装未知来源应用权限，请去设置中开启权限");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("去设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                toInStallPermissionSettingActivity();
                            }
                        });
                alertDialog.create().show();
            } else {
                /*启动安装*/
                Log.e("vasdfsadf", SpUtil.getInstance().getString(position + "") + "....." + position);
                AppUtil.installApk(this, SpUtil.getInstance().getString(position + 1 + ""));
            }
        } else {
            /*启动安装*/
            Log.e("vasdfsadf", SpUtil.getInstance().getString(position + "") + "....." + position);
            AppUtil.installApk(this, SpUtil.getInstance().getString(position + 1 + ""));
        }
    }

    /**
     * 启动到允许安装未知来源应用的设置界面
     */
    private void toInStallPermissionSettingActivity() {
        // The package: URI opens the settings page for this app only, instead of the general list
        // of apps.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, REQUEST_CODE_INSTALL_PERMISSION);
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    public void ItemLongClickListener(int status, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.managepage_back:
                finish();
                break;
            case R.id.tv15:
                startActivity(new Intent(ManageActivity.this, SelectPayActivityBack.class));
                break;
            case R.id.ll_kefu:
                showLianxiKeFu();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the two contact numbers from SpUtil; each copy button puts its number on the clipboard
     * and shows a toast, and the dialog can be closed by tapping outside.
     */
    private void showLianxiKeFu() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customerServiceView = layoutInflater.inflate(R.layout.dialog_customer_service, null);

        TextView tv_copy_qq1 = (TextView) customerServiceView.findViewById(R.id.tv_copy_qq1);
        TextView tv_copy_qq2 = (TextView) customerServiceView.findViewById(R.id.tv_copy_qq2);

        TextView mTvQq1 = (TextView) customerServiceView.findViewById(R.id.tv_qq1);
        TextView mTvQq2 = (TextView) customerServiceView.findViewById(R.id.tv_qq2);

        mTvQq1.setText(SpUtil.getInstance().getString("CustomerServiceQQ1"));
        mTvQq2.setText(SpUtil.getInstance().getString("CustomerServiceQQ2"));

        tv_copy_qq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器并复制客服号
                ClipboardManager cm = (ClipboardManager) ManageActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(SpUtil.getInstance().getString("CustomerServiceQQ1"));
                Toast.makeText(ManageActivity.this, "客服号已复制到粘贴板，请前往使用", Toast.LENGTH_SHORT).show();
            }
        });
        tv_copy_qq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器并复制客服号
                ClipboardManager cm = (ClipboardManager) ManageActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(SpUtil.getInstance().getString("CustomerServiceQQ2"));
                Toast.makeText(ManageActivity.this, "客服号已复制到粘贴板，请前往使用", Toast.LENGTH_LONG).show();
            }
        });

        mDialogCustomerService = new AlertDialog.Builder(this).setView(customerServiceView).setCancelable(true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_INSTALL_PERMISSION:
                break;
            case REQUEST_CODE_PAY:
                data.getStringExtra("myCount").equals("1");
                break;
            default:
                break;
        }
    }

    /**
     * Reloads both counters each time the activity comes back to the foreground, so changes made
     * on the pay screen or elsewhere are seen before the next tap.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mDownloadCode = SpUtil.getInstance().getInt("downloadCode");
        mMemberDownloadCount = SpUtil.getInstance().getInt("memberDownloadCount");
        Log.e("ManageActivity", "mDownloadCode:" + mDownloadCode);
        Log.e("ManageActivity", "会员下载mMemberDownloadCount:" + mMemberDownloadCount);
    }

    /**
     * Acts on the "setMeal" extra: "1" restarts making only; "2" restarts making, writes
     * membership values, resets the member make count and refreshes all user data; "3" writes the
     * same stored values without making or membership and refreshes without "userVip"; any other
     * value only logs.
     */
    BroadcastReceiver setMealReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String h5PayData = intent.getExtras().getString("setMeal");
            Log.e("ManageActivity", "值：" + h5PayData);
            if ("1".equals(h5PayData)) {
                Log.e("ManageActivity", "H5支付--单个购买");
                getApp();
            } else if ("2".equals(h5PayData)) {
                Log.e("ManageActivity", "H5支付--包月套餐");
                getApp();

                SpUtil.getInstance().putBoolean("paySuccess", true);

                Config.getConfig(ManageActivity.this).setVIP_ZUI_JIA_SHOU_QI_K_G(true);

                // Ten feature keys all receive the same negative value; the same block is repeated
                // for "3" below.
                SpUtil.getInstance().putInt("dz", -100000);

                SpUtil.getInstance().putInt("wxqf", -100000);

                SpUtil.getInstance().putInt("qlsf", -100000);

                SpUtil.getInstance().putInt("wxqjf", -100000);

                SpUtil.getInstance().putInt("zdpl", -100000);

                SpUtil.getInstance().putInt("qfxcx", -100000);

                SpUtil.getInstance().putInt("qftp", -100000);

                SpUtil.getInstance().putInt("qfwz", -100000);

                SpUtil.getInstance().putInt("qfsp", -100000);

                SpUtil.getInstance().putInt("fjdr", -100000);

                //将会员的状态下下载的次数变为0
                SpUtil.getInstance().putString("OpenMembership", "0");

                SpUtil.getInstance().putInt("memberDownloadCount", 0);

                initLianKeUserData();
            } else if ("3".equals(h5PayData)) {
                Log.e("ManageActivity", "H5支付--工具类");
                SpUtil.getInstance().putBoolean("paySuccess", true);

                Config.getConfig(ManageActivity.this).setVIP_ZUI_JIA_SHOU_QI_K_G(true);

                SpUtil.getInstance().putInt("dz", -100000);

                SpUtil.getInstance().putInt("wxqf", -100000);

                SpUtil.getInstance().putInt("qlsf", -100000);

                SpUtil.getInstance().putInt("wxqjf", -100000);

                SpUtil.getInstance().putInt("zdpl", -100000);

                SpUtil.getInstance().putInt("qfxcx", -100000);

                SpUtil.getInstance().putInt("qftp", -100000);

                SpUtil.getInstance().putInt("qfwz", -100000);

                SpUtil.getInstance().putInt("qfsp", -100000);

                SpUtil.getInstance().putInt("fjdr", -100000);

                // Uses the variant that does not overwrite "userVip", so this purchase leaves the
                // stored membership status as it was.
                initLianKeUserDataWithoutVip();
            } else {
                Log.e("ManageActivity", "H5支付--支付失败");
            }
        }
    };

    /**
     * A "data" extra of "payok" restarts the making flow through getApp; any other value only
     * logs.
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getExtras().getString("data");
            if ("payok".equals(data)) {
                Log.e("ManageActivity", "接收到了支付成功的广播");
                getApp();
            } else {
                Log.e("ManageActivity", "接收到了支付失败");
            }
        }
    };

    /**
     * 链客用户数据初始化
     */
    private void initLianKeUserData() {
        // Sends the stored user identity fields with an empty mobile number; the reply is parsed
        // with Gson on OkHttp's background thread and six of its fields are copied into SpUtil.
        // Failures are only printed.
        Request.Builder reqBuild = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("http://api.game-server.example/ws/initLianKeUserData").newBuilder();
        urlBuilder.addQueryParameter("product_code", "duokaiweixin");
        urlBuilder.addQueryParameter("user_id", SpUtil.getInstance().getString("user_id"));
        urlBuilder.addQueryParameter("open_id", SpUtil.getInstance().getString("openid"));
        urlBuilder.addQueryParameter("mobile", "");
        urlBuilder.addQueryParameter("nickname", SpUtil.getInstance().getString("nickname"));
        urlBuilder.addQueryParameter("head_img_url", SpUtil.getInstance().getString("headimgurl"));
        urlBuilder.addQueryParameter("user_sex", SpUtil.getInstance().getInt("sex") + "");
        final Request request = reqBuild.url(urlBuilder.build()).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //String来承接服务器返回的答案
                String string = response.body().string();
                Log.e("onResponse,{}", "链客初始化接口：" + string);

                Gson gson = new Gson();
                mInitLianKeUserDataBean = gson.fromJson(string, InitLianKeUserDataBean.class);

                SpUtil.getInstance().putString("userBanlance", mInitLianKeUserDataBean.getUserBanlance());
                SpUtil.getInstance().putString("userVip", mInitLianKeUserDataBean.getUserVip());
                SpUtil.getInstance().putString("vipTime", mInitLianKeUserDataBean.getVipTime());
                SpUtil.getInstance().putString("firstYaoQingTimes", mInitLianKeUserDataBean.getFirstYaoQingTimes());
                SpUtil.getInstance().putString("secondYaoQingTimes", mInitLianKeUserDataBean.getSecondYaoQingTimes());
                SpUtil.getInstance().putString("totalMoney", mInitLianKeUserDataBean.getTotalMoney());
            }
        });
    }

    /**
     * 链客用户数据初始化（不保存会员状态）
     */
    private void initLianKeUserDataWithoutVip() {
        // Same request and parsing as initLianKeUserData, but it stores five fields and leaves
        // "userVip" untouched.
        Request.Builder reqBuild = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("http://api.game-server.example/ws/initLianKeUserData").newBuilder();
        urlBuilder.addQueryParameter("product_code", "duokaiweixin");
        urlBuilder.addQueryParameter("user_id", SpUtil.getInstance().getString("user_id"));
        urlBuilder.addQueryParameter("open_id", SpUtil.getInstance().getString("openid"));
        urlBuilder.addQueryParameter("mobile", "");
        urlBuilder.addQueryParameter("nickname", SpUtil.getInstance().getString("nickname"));
        urlBuilder.addQueryParameter("head_img_url", SpUtil.getInstance().getString("headimgurl"));
        urlBuilder.addQueryParameter("user_sex", SpUtil.getInstance().getInt("sex") + "");
        final Request request = reqBuild.url(urlBuilder.build()).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //String来承接服务器返回的答案
                String string = response.body().string();
                Log.e("onResponse,{}", "链客初始化接口：" + string);

                Gson gson = new Gson();
                mInitLianKeUserDataBean = gson.fromJson(string, InitLianKeUserDataBean.class);

                SpUtil.getInstance().putString("userBanlance", mInitLianKeUserDataBean.getUserBanlance());
                SpUtil.getInstance().putString("vipTime", mInitLianKeUserDataBean.getVipTime());
                SpUtil.getInstance().putString("firstYaoQingTimes", mInitLianKeUserDataBean.getFirstYaoQingTimes());
                SpUtil.getInstance().putString("secondYaoQingTimes", mInitLianKeUserDataBean.getSecondYaoQingTimes());
                SpUtil.getInstance().putString("totalMoney", mInitLianKeUserDataBean.getTotalMoney());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        TimerUtils.getTimerUtils().cancelTask(true);

        if (mDialogCustomerService != null) {
            mDialogCustomerService.dismiss();
        }

        if (mDialogDownload != null) {
            mDialogDownload.dismiss();
        }

        if (mDialogModifyName != null) {
            mDialogModifyName.dismiss();
        }
        if (mDialogProductionDivision != null) {
            mDialogProductionDivision.dismiss();
        }
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
        if (setMealReceiver != null) {
            unregisterReceiver(setMealReceiver);
        }
    }
}
