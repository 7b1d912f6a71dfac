/*
 * Runs the app's home screen and holds back all network and ad work until the user accepts the
 * agreement dialog, tracked by the stored "userProtocol" value. Once it is accepted, setView loads
 * an ad SDK banner and interstitial unless "freeCloseFlag" is "1" or "2", sends a version check,
 * fills the image carousel from a server advert list and builds a three-column grid of feature
 * tiles. Tile taps are routed by title to other screens. The "免费活动" tile starts the reward flow:
 * load a reward video, onADLoad shows it, onReward marks it earned, and onADClose opens
 * GetFcodeActivity. HTTP callbacks run off the main thread and post UI work through the host
 * activity only while the fragment is still attached.
 */
package com.fenletix.dkwxzs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.activity.GetFcodeActivity;
import com.fenletix.dkwxzs.activity.HelpActivity;
import com.fenletix.dkwxzs.activity.LianTongWebviewActivity;
import com.fenletix.dkwxzs.activity.ManageActivity;
import com.fenletix.dkwxzs.activity.VideoActivity;
import com.fenletix.dkwxzs.adapter.MainManagerRcyclerAdapter;
import com.fenletix.dkwxzs.application.MyApplication;
import com.fenletix.dkwxzs.data.FenShenBean;
import com.fenletix.dkwxzs.data.HomeBannerBean;
import com.fenletix.dkwxzs.util.AppManager;
import com.fenletix.dkwxzs.util.AppSigning;
import com.fenletix.dkwxzs.util.CommonDialogUtils;
import com.fenletix.dkwxzs.util.EncodeJson;
import com.fenletix.dkwxzs.util.GetPhoneInfoUtils;
import com.fenletix.dkwxzs.util.NetWorkUtils;
import com.fenletix.dkwxzs.util.SpUtil;
import com.umeng.commonsdk.UMConfigure;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 首页
 */

public class HomeFragment extends Fragment implements View.OnClickListener,
        MainManagerRcyclerAdapter.onClickItem, UnifiedBannerADListener,
        RewardVideoADListener, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    /**
     * Customer-service icon; tapping it goes through onClick to showLianxiKeFu, which shows the
     * contact dialog.
     */
    private ImageView mIvMainKefu;

    /**
     * Image carousel whose pages initBannar fills from the server advert list; it is started in
     * onResume and paused in onPause.
     */
    private MZBannerView mMainBannerpager;

    /**
     * Notice text view, marked selected in initView.
     */
    private TextView mTvHorn;

    /**
     * Grid that shows the fenShenBeanList tiles through adapter; its layout manager is set in
     * initView.
     */
    private RecyclerView mMainnewRecycler;
    /**
     * Tile list built by initData; a tile's index here is the position the adapter reports back to
     * onItemClickListener.
     */
    private List<FenShenBean> fenShenBeanList;
    private MainManagerRcyclerAdapter adapter;
    /**
     * Last parsed advert list response, written on the HTTP thread; the carousel click listener
     * indexes into it later, so page i must match advert i.
     */
    private HomeBannerBean mHomeBannerBean;
    /**
     * Typed as LinearLayoutManager but holds the GridLayoutManager subclass created in initView.
     */
    private LinearLayoutManager manager;
    private TextView mIvHelp;
    //广点通
    private FrameLayout mBannerContainer;


    /**
     * Kept so onDestroy can dismiss the contact dialog if it is still showing.
     */
    private android.support.v7.app.AlertDialog mDialogCustomerService;

    /**
     * Kept so the agreement buttons and onDestroy can dismiss the agreement dialog.
     */
    private android.support.v7.app.AlertDialog mDialogUserAgree;
    //webview 是否完成加载
    private ProgressBar mProgressbar;
    /**
     * Created only by showUserAgree, so it stays null when the agreement was already accepted, and
     * onDestroy checks for that.
     */
    private WebView mWebView;

    //激励视频广告
    private RewardVideoAD rewardVideoAD;
    //视频缓存标识
    private boolean adLoaded;
    /**
     * Set by onVideoCached and cleared before each reward video load.
     */
    private boolean videoCached;
    /**
     * Reset to 0 in onADClose after it is checked, so one earned reward opens the code page only
     * once.
     */
    private int isGetReward = 0;//isGetReward用来判断是否够了看广告的时间 1：够了，0：没够


    /**
     * No arguments are put into a bundle; all state is built in onCreateView.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // initView must run first because setView and initData use the views it looks up.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);

        // 0 means the agreement is not yet accepted; the decline button also stores 0, so the
        // dialog comes back on the next start. setView and updateProduct then run only from the
        // accept button.
        if (SpUtil.getInstance().getInt("userProtocol") == 0) {
            showUserAgree();
        } else {
            setView();
            updateProduct();
        }
        return view;
    }

    private void setView() {

        // Both flag reads must differ from "1" and "2", so "0" or any other stored value lets the
        // ads load. getIAD has to assign iad before setVideoOption, which configures that field,
        // and before loadAD.
        if (!SpUtil.getInstance().getString("freeCloseFlag").equals("1")&&!SpUtil.getInstance().getString("freeCloseFlag").equals("2")) {//1：免费活动关闭 0：免费活动开启
            getBanner().loadAD();
            iad = getIAD();
            setVideoOption();
            iad.loadAD();
        }
        GDTADManager.getInstance().initWith(getActivity(), "YOUR_GDT_APP_ID");//appid

        // Initialises the analytics SDK for a phone device with an empty third argument.
        UMConfigure.init(getActivity(), UMConfigure.DEVICE_TYPE_PHONE, "");
        // Both the carousel request and the tile list depend on views from initView. Only the tile
        // list also reads freeCloseFlag, so it is built synchronously here.
        initBannar();
        initData();

        Log.e("sdasda", AppSigning.getSha1(getActivity()));

        Log.e("ManageActivity", "下载原包版本的值：" + SpUtil.getInstance().getInt("downloadCode"));


    }

    /**
     * Sends product, device, channel, version and network details as query parameters. The
     * response body goes through EncodeJson and its "code" field is read. Only code "0" with an
     * attached activity reaches the UI-thread branch.
     */
    public void updateProduct() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.sample-vendor.example/qz/VersionCheck?").newBuilder();
        urlBuilder.addQueryParameter("product_code", "duokaiweixin");
        urlBuilder.addQueryParameter("imei", GetPhoneInfoUtils.getPhoneImei(getActivity()));
        urlBuilder.addQueryParameter("imsi", GetPhoneInfoUtils.getPhoneImsi(getActivity()));
        urlBuilder.addQueryParameter("qudao_code", GetPhoneInfoUtils.getChannelName(getActivity()));
        urlBuilder.addQueryParameter("version", GetPhoneInfoUtils.getAppVersionName(getActivity()));
        urlBuilder.addQueryParameter("phone_type", GetPhoneInfoUtils.getPhoneType());
        urlBuilder.addQueryParameter("phone_shop", GetPhoneInfoUtils.getPhoneBrand());
        urlBuilder.addQueryParameter("kernel", "3523532");
        urlBuilder.addQueryParameter("network_type", NetWorkUtils.getNetWorkTypeName(getActivity()));
        urlBuilder.addQueryParameter("install_flag", "");
        urlBuilder.addQueryParameter("install_time", "3242");
        builder.url(urlBuilder.build());
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        // enqueue runs the callback on an OkHttp worker thread, which is why UI work is posted
        // through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in a local string before decoding.
                String string = response.body().string();
                Log.e("SplashActivity", "数据：" + string);
                String result = EncodeJson.EncodeJson(string);
                Log.e("onResponse,{}", "获取免费控制开关的接口：" + result);
                // code stays null when parsing fails or the field is missing, and "0".equals(code)
                // then simply comes out false.
                String code = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.get("code").toString();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // getActivity returns null if the fragment was detached while the request was in
                // flight, so the result is dropped in that case.
                final Activity activity = getActivity();
                if ("0".equals(code) && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
    }


    /**
     * Configures the interstitial held in iad, so iad must already be set. Autoplay is always on
     * with sound, both inline and on the detail page, and accepted videos last between 10 and 60
     * seconds.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption videoOption = builder
                .setAutoPlayMuted(false)
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                .setDetailPageMuted(false)
                .build();
        iad.setVideoOption(videoOption);

        iad.setMinVideoDuration(10);
        iad.setMaxVideoDuration(60);
        // With ALWAYS set above, getVideoPlayPolicy returns AUTO straight away, without looking at
        // the network.
        iad.setVideoPlayPolicy(getVideoPlayPolicy(videoOption.getAutoPlayPolicy(), getActivity()));

    }

    /**
     * 把 AutoPlayPolicy 转换为播放器使用的 VideoPlayPolicy：
     * ALWAYS 返回 VideoPlayPolicy.AUTO；
     * WIFI 在已连接 WiFi 时返回 VideoPlayPolicy.AUTO，否则返回 VideoPlayPolicy.MANUAL；
     * NEVER 返回 VideoPlayPolicy.MANUAL；其它返回 VideoPlayPolicy.UNKNOWN。
     *
     * @param policy  VideoOptions 里设置的自动播放策略
     * @param context Context
     * @return 返回自动播放策略
     */
    public static int getVideoPlayPolicy(int policy, Context context) {
        // Each policy is compared in turn. For example, WIFI while on mobile data takes the second
        // branch, finds Wi-Fi not connected and returns MANUAL.
        if (policy == VideoOption.AutoPlayPolicy.ALWAYS) {
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (policy == VideoOption.AutoPlayPolicy.WIFI) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo can return null, for example on a device without Wi-Fi, and the null
            // test turns that into MANUAL.
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return info != null && info.isConnected() ?
                    VideoOption.VideoPlayPolicy.AUTO : VideoOption.VideoPlayPolicy.MANUAL;
        } else if (policy == VideoOption.AutoPlayPolicy.NEVER) {
            return VideoOption.VideoPlayPolicy.MANUAL;
        }
        return VideoOption.VideoPlayPolicy.UNKNOWN;
    }

    /**
     * Current interstitial; getIAD replaces it and onADReceive shows it once it is received.
     */
    private UnifiedInterstitialAD iad;

    /**
     * Closes and destroys any previous interstitial before making a new one, so only one instance
     * holds this fragment as listener. Once the reset runs, iad is null, and the next block always
     * creates a fresh instance.
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            iad = new UnifiedInterstitialAD(getActivity(), "YOUR_INTERSTITIAL_POS_ID", this); // 传入Activity
        }
        return iad;
    }

    /**
     * Current banner view, kept so the next getBanner call and onDestroy can destroy it.
     */
    UnifiedBannerView bv;

    String posId;

    /**
     * Removes and destroys the previous banner before adding a new one, so repeated calls never
     * stack banners in mBannerContainer. The caller starts the load through the returned view.
     */
    private UnifiedBannerView getBanner() {
        Log.e("UtilFragment", "广告进来了吗");
        if (bv != null) {
            mBannerContainer.removeView(bv);
            bv.destroy();
        }
        posId = "YOUR_BANNER_POS_ID";
        bv = new UnifiedBannerView(getActivity(), "YOUR_GDT_APP_ID", posId, this);

        // 把bv加到容器中，宽高由 getUnifiedBannerLayoutParams 指定
        mBannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * 设置广告条的宽和高
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // Width is the full screen width and height is width / 6.4. For example, a 1080-pixel-wide
        // screen gives 1080 / 6.4 = 168.75, which rounds to 169.
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    /**
     * 首次打开app，显示 用户协议和隐私政策 内容
     */
    private void showUserAgree() {
        // The dialog cannot be cancelled, so the user has to pick one of the two buttons. The page
        // is loaded without cache and with JavaScript on.
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = mLayoutInflater.inflate(R.layout.dialog_user_agree, null);

        mProgressbar = (ProgressBar) dialogView.findViewById(R.id.progressbar);
        mWebView = dialogView.findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl("http://xh.sample-vendor.example/duokaiweixinxieyiYingshi.html");
        // These clients drive mProgressbar: they show it when a page starts, update it with
        // progress and hide it when the page finishes.
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        TextView mBtAgreement = (TextView) dialogView.findViewById(R.id.bt_agreement);

        ImageView mIvBack = (ImageView) dialogView.findViewById(R.id.ivback);
        // The back icon moves back only through WebView history and does nothing on the first
        // page.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();

                }
            }
        });
        // Accepting registers both WeChat handles, stores 1 and initialises OkGo. It then runs the
        // deferred setView and updateProduct. Storing the flag first means later onCreateView
        // calls skip this dialog.
        mBtAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                regToWx();
                registToWX();

                SpUtil.getInstance().putInt("userProtocol", 1);

                OkGo.init(getActivity().getApplication());
                setView();
                updateProduct();
                mDialogUserAgree.dismiss();

            }
        });

        TextView btNotAgreement = (TextView) dialogView.findViewById(R.id.bt_notagreement);
        // Declining keeps the flag at 0, dismisses the dialog and calls
        // AppManager.finishAllActivity.
        btNotAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SpUtil.getInstance().putInt("userProtocol", 0);
                mDialogUserAgree.dismiss();

                AppManager.finishAllActivity();
            }
        });
        mDialogUserAgree = new android.support.v7.app.AlertDialog.Builder(getActivity()).setView(dialogView).setCancelable(false).show();

    }

    /**
     * Creates the handle stored in MyApplication.mWxApi with signature checking off (third
     * argument false) and registers it with the same app id.
     */
    private void registToWX() {
        MyApplication.mWxApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WX_APP_ID_1", false);
        //将该app注册到微信
        MyApplication.mWxApi.registerApp("YOUR_WX_APP_ID_1");
    }

    /**
     * Second WeChat handle, stored in MyApplication.wxapi, with a different app id and signature
     * checking on (third argument true).
     */
    private void regToWx() {
        MyApplication.wxapi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WX_APP_ID_2", true);
        //将该app注册到微信
        MyApplication.wxapi.registerApp("YOUR_WX_APP_ID_2");
    }

    /**
     * Looks up every view this fragment uses later and attaches the click listeners for the two
     * icons.
     */
    private void initView(final View rootView) {
        mIvMainKefu = (ImageView) rootView.findViewById(R.id.iv_main_kefu);
        mMainBannerpager =  rootView.findViewById(R.id.main_bannerpager);
        mTvHorn =  rootView.findViewById(R.id.tv_horn);
        mMainnewRecycler =  rootView.findViewById(R.id.mainnew_recycler);
        mBannerContainer =  rootView.findViewById(R.id.bannerContainer);
        // Three tiles per row.
        manager = new GridLayoutManager(getActivity(), 3);
        mMainnewRecycler.setLayoutManager(manager);
        mIvHelp = rootView.findViewById(R.id.iv_help);

        mIvMainKefu.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);
        mTvHorn.setSelected(true);
    }


    /**
     * banner广告
     */
    private void initBannar() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.sample-vendor.example/qz/getAdvertList").newBuilder();
        urlBuilder.addQueryParameter("imei", GetPhoneInfoUtils.getPhoneImei(getActivity()));
        urlBuilder.addQueryParameter("product_code", "duokaiweixin");
        urlBuilder.addQueryParameter("qudao_code", GetPhoneInfoUtils.getChannelName(getActivity()));
        urlBuilder.addQueryParameter("phone_shop", GetPhoneInfoUtils.getPhoneBrand());
        urlBuilder.addQueryParameter("advert_type", "2");

        builder.url(urlBuilder.build());
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                String result = EncodeJson.EncodeJson(response.body().string());
                Log.e("onResponse,{}", "上banner广告返回的信息：" + result);
                String code = null;
                try {
                    code = new JSONObject(result).get("code").toString();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final Activity activity = getActivity();
                if ("0".equals(code) && activity != null) {
                    // Assigned before posting the Runnable, so the Runnable and the click listener
                    // both read this parsed copy.
                    mHomeBannerBean = new Gson().fromJson(result, HomeBannerBean.class);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            List<String> imageUrl = new ArrayList<>();
                            // Image URLs are added in advert-list order, so carousel page i shows
                            // advert i. The click handler relies on that to look up the id and
                            // link.
                            for (int i = 0; i < mHomeBannerBean.getAdvert_list().size(); i++) {
                                imageUrl.add(mHomeBannerBean.getAdvert_list().get(i).getAdvert_img());

                            }
                            // Pages are clickable only when the flag is exactly "0"; any other
                            // value disables the carousel instead.
                            if (SpUtil.getInstance().getString("freeCloseFlag").equals("0")) {//1：免费活动关闭 0：免费活动开启
                                Log.e("HomeFragment", "能点击");
                                mMainBannerpager.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                                    @Override
                                    public void onPageClick(final View view, final int i) {
                                        // Reports the click with the advert id, then opens the
                                        // advert's link with a VIEW intent.
                                        uploadADclick(mHomeBannerBean.getAdvert_list().get(i).getId());
                                        Intent intent = new Intent("android.intent.action.VIEW");
                                        intent.setData(Uri.parse(mHomeBannerBean.getAdvert_list().get(i).getClick_link()));
                                        startActivity(intent);

                                    }
                                });
                            } else {
                                Log.e("MainActivityNew", "不能点击");
                                mMainBannerpager.setEnabled(false);
                            }

                            // Each page gets a new BannerViewHolder, which loads its URL with
                            // Glide.
                            mMainBannerpager.setPages(imageUrl, new MZHolderCreator<BannerViewHolder>() {
                                @Override
                                public BannerViewHolder createViewHolder() {
                                    return new BannerViewHolder();
                                }
                            });
                            mMainBannerpager.setIndicatorVisible(true);
                        }
                    });

                }
            }
        });
    }


    /**
     * 广点通广告回调
     */




    @Override
    public void onNoAD(final AdError error) {
        // Logs the SDK error code and message; nothing is retried.
        Log.e("HomeFragment", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADReceive() {
        // This class implements several listener interfaces, so this one body answers every one of
        // them that declares onADReceive. It shows iad and registers this fragment for media
        // callbacks when the interstitial is a video.
        if (iad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            iad.setMediaListener(this);
        }
        iad.show();
        Log.e("UtilFragment", "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.e("UtilFragment", "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.e("UtilFragment", "onADClosed");
    }

    @Override
    public void onADClicked() {
        // getExt can be null, and then an empty string is logged in place of the click URL.
        Log.e("UtilFragment", "onADClicked : " + (bv.getExt() != null ? bv.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADLeftApplication() {
        Log.e("UtilFragment", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.e("UtilFragment", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.e("UtilFragment", "onADCloseOverlay");
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(final long l) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {
        Log.i(EventBus.TAG, "onVideoComplete");

    }

    @Override
    public void onVideoError(final AdError adError) {
    }

    @Override
    public void onVideoPageOpen() {
    }

    @Override
    public void onVideoPageClose() {
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onVideoCached() {
        // Shared by every implemented listener that declares this callback.
        videoCached = true;
        Log.i(EventBus.TAG, "onVideoCached");
    }


    @Override
    public void onADShow() {
        Log.i(EventBus.TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(EventBus.TAG, "onADExpose");
    }

    @Override
    public void onADLoad() {
        // This is the reward video load callback, and the video is shown here instead of waiting
        // for the cache. SHOWED and OVERDUE are only logged; VALID and any other validity show it
        // at once.
        adLoaded = true;
        if (adLoaded) {
            if (rewardVideoAD != null) {
                VideoAdValidity validity = rewardVideoAD.checkValidity();
                switch (validity) {
                    case SHOWED:
                        Log.i(EventBus.TAG, "onClick: " + validity.getMessage());
                        break;
                    case OVERDUE:
                        Log.i(EventBus.TAG, "onClick: " + validity.getMessage());
                        break;
                    case VALID:
                        Log.i(EventBus.TAG, "onClick: " + validity.getMessage());
                        rewardVideoAD.showAD(getActivity());
                        break;
                    default:
                        rewardVideoAD.showAD(getActivity());
                        break;
                }
            }
        }

    }

    @Override
    public void onReward() {
        Log.i(EventBus.TAG, "onReward");
        // The reward condition has been met; onADClose reads this flag.
        isGetReward = 1;//当满足激励条件的时候
    }

    @Override
    public void onADClick() {
        Log.i(EventBus.TAG, "onADClick");
    }

    @Override
    public void onADClose() {
        Log.i(EventBus.TAG, "onADClose");
        // Opens GetFcodeActivity only if onReward fired during this video. A video closed early
        // leaves 0, so no page opens.
        if (isGetReward == 1) {//够了时间，跳转领取fcode页面
            startActivity(new Intent(getContext(), GetFcodeActivity.class));
        }
        // Always cleared, so the next video starts unearned.
        isGetReward = 0;

    }

    @Override
    public void onError(final AdError error) {
        // Formats the code and message for the log; the flow stops here with no retry.
        String adError = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        Log.i(EventBus.TAG, "onError, adError=" + adError);
    }

    /**
     * 上传点击信息
     */
    private void uploadADclick(final String id) {
        // Reports a carousel click: click_flag "2" marks the home screen and advert_id is the
        // clicked entry. The response is only logged.
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("http://api.sample-vendor.example/qz/clickUpload").newBuilder();
        urlBuilder.addQueryParameter("imei", "");
        urlBuilder.addQueryParameter("product_code", "duokaiweixin");
        urlBuilder.addQueryParameter("qudao_code", GetPhoneInfoUtils.getChannelName(getActivity()));
        urlBuilder.addQueryParameter("phone_shop", GetPhoneInfoUtils.getPhoneBrand());
        urlBuilder.addQueryParameter("click_flag", "2");//点击标志：2 首页
        urlBuilder.addQueryParameter("advert_id", id);//广告位编号
        builder.url(urlBuilder.build());
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                String result = response.body().string();
                Log.e("onResponse,{}", "上传成功：" + result);
            }
        });
    }

    /**
     * Static, so it holds no reference to the fragment. createView must run before onBind because
     * onBind draws into the ImageView found there.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(final Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(final Context context, final int position, final String data) {
            // 数据绑定
            Glide.with(context).load(data).into(mImageView);
        }
    }


    private void initData() {
        // Tile order sets the positions. With the flag "0" the list is 微信, 免费活动, 多开小号, 阿里宝卡, 帮助说明
        // (0–4); otherwise it is 微信, 阿里宝卡, 帮助说明 (0–2).
        fenShenBeanList = new ArrayList<>();
        fenShenBeanList.add(new FenShenBean("微信", R.mipmap.item_weixin));


        if (SpUtil.getInstance().getString("freeCloseFlag").equals("0")) {//1：免费活动关闭 0：免费活动开启
            fenShenBeanList.add(new FenShenBean("免费活动", R.mipmap.ic_multi_free));
            fenShenBeanList.add(new FenShenBean("多开小号", R.mipmap.main_number));

        }

        fenShenBeanList.add(new FenShenBean("阿里宝卡", R.mipmap.icon_alibaoka));

        fenShenBeanList.add(new FenShenBean("帮助说明", R.mipmap.item_other));
        adapter = new MainManagerRcyclerAdapter(fenShenBeanList, getActivity());
        mMainnewRecycler.setAdapter(adapter);

        // Taps come back through onItemClickListener.
        adapter.setOnClickItem(this);
    }


    @Override
    public void onClick(final View v) {
        // Dispatches on view id; any other view is ignored.
        switch (v.getId()) {
            case R.id.iv_main_kefu://客服
                showLianxiKeFu();
                break;
            case R.id.iv_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 客服联系方式
     */
    private void showLianxiKeFu() {
        // Shows the two customer-service numbers stored in SpUtil. Each copy button puts its
        // number on the clipboard and shows a toast. This dialog can be cancelled.
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = mLayoutInflater.inflate(R.layout.dialog_customer_service, null);
        TextView mCopyQq1 = (TextView) dialogView.findViewById(R.id.tv_copy_qq1);
        TextView mCopyQq2 = (TextView) dialogView.findViewById(R.id.tv_copy_qq2);

        TextView mTvQq1 = (TextView) dialogView.findViewById(R.id.tv_qq1);
        TextView mTvQq2 = (TextView) dialogView.findViewById(R.id.tv_qq2);

        mTvQq1.setText(SpUtil.getInstance().getString("CustomerServiceQQ1"));
        mTvQq2.setText(SpUtil.getInstance().getString("CustomerServiceQQ2"));
        mCopyQq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(SpUtil.getInstance().getString("CustomerServiceQQ1"));

                Toast.makeText(getActivity(), "客服号已复制到粘贴板，请前往使用", Toast.LENGTH_LONG).show();
            }
        });

        mCopyQq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(SpUtil.getInstance().getString("CustomerServiceQQ2"));
                Toast.makeText(getActivity(), "客服号已复制到粘贴板，请前往使用", Toast.LENGTH_LONG).show();
            }
        });
        mDialogCustomerService = new android.support.v7.app.AlertDialog.Builder(getActivity()).setView(dialogView).setCancelable(true).show();
    }

    /**
     * webViewClient与webView进行交互
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(final WebView view, final String url) {
            // Hides the progress bar once the page has finished loading.
            mProgressbar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // Shows the progress bar again for each new page, including pages reached from links.
            mProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Log.i("ansen", "拦截url:" + url);
            // Only this exact URL is blocked: returning true stops the WebView from loading it.
            // Every other URL goes to the default handling.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(getActivity(), "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;//表示我已经处理过了
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * 用原生对话框显示网页的alert，并更新加载进度
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
            // Shows the page's alert in a native dialog. result.confirm is called immediately, so
            // the script resumes without waiting for the button. Returning true marks the alert as
            // handled.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            super.onReceivedTitle(view, title);
            Log.e("ansen", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            // newProgress runs from 0 to 100 as the page loads.
            mProgressbar.setProgress(newProgress);
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Resumes the carousel's auto-scroll, paired with pause in onPause.
        mMainBannerpager.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        mMainBannerpager.pause();
    }

    @Override
    public void onDestroy() {
        // The WebView is emptied, cleared, detached from its dialog parent and destroyed before
        // super.onDestroy. The ad views are then destroyed and any open dialogs dismissed.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        if (bv != null) {
            bv.destroy();
        }
        if (iad != null) {
            iad.destroy();
        }
        if (mDialogCustomerService != null) {
            mDialogCustomerService.dismiss();
        }
        if (mDialogUserAgree != null) {
            mDialogUserAgree.dismiss();
        }
    }

    @Override
    public void onItemClickListener(final String title, final int position) {
        // Forwards the adapter callback with the arguments swapped into the order
        // onPositionIconClicked expects.
        onPositionIconClicked(position, title);

    }

    private void onPositionIconClicked(final int position, String title) {
        // Routing goes by tile title, not position; the position is only passed on as an extra.
        // Titles with no case here do nothing.
        Intent intent = new Intent(getActivity(), ManageActivity.class);
        intent.putExtra("position", position);

        switch (title) {
            case "微信":
                // Each app title passes its own INTENT_TYPE_EXTRA value to ManageActivity with
                // FLAG_ACTIVITY_NEW_TASK.
                intent.putExtra("INTENT_TYPE_EXTRA", 16);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "抖音":
                intent.putExtra("INTENT_TYPE_EXTRA", 24);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "微博":
                intent.putExtra("INTENT_TYPE_EXTRA", 19);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "QQ":
                intent.putExtra("INTENT_TYPE_EXTRA", 18);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                break;
            case "多开小号":
                // Hands the APK link to whatever app handles a VIEW intent.
                Uri uri = Uri.parse("http://api.sample-vendor.example/apk/xnxh/xnxh_duokai.apk");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(browserIntent);

                break;
            case "免费活动":
                // After the user confirms, a fresh RewardVideoAD is created with this fragment as
                // listener, the flags are reset and the load starts. onADLoad then shows the
                // video.
                CommonDialogUtils.showCommonDialog(getActivity(), new CommonDialogUtils.OnDialogListener() {
                    @Override
                    public void clickPositive() {
                        rewardVideoAD = new RewardVideoAD(getContext(), "YOUR_REWARD_VIDEO_POS_ID", HomeFragment.this, true);
                        // 重置标识
                        adLoaded = false;
                        videoCached = false;
                        rewardVideoAD.loadAD();

                    }

                    @Override
                    public void clickNegative() {

                    }

                    @Override
                    public void clickFunction(final int function) {

                    }
                });



                break;
            case "阿里宝卡":
                // The card pages open in LianTongWebviewActivity, which receives the page URL and
                // a card-type title as extras.
                Intent aliCardIntent = new Intent(getActivity(), LianTongWebviewActivity.class);
                aliCardIntent.putExtra("onlineCardUrl", "https://m.10010.com/scaffold-show/Ali-card?channel=9999&p=51&c=510&u=VMWRanGBV7mmQFWx%2FaZ7cg%3D%3D&s=03&sceneFlag=03");
                aliCardIntent.putExtra("onlineCardType", "阿里宝卡");
                startActivity(aliCardIntent);
                break;
            case "腾讯王卡":
                Intent kingCardIntent = new Intent(getActivity(), LianTongWebviewActivity.class);
                kingCardIntent.putExtra("onlineCardUrl", "https://m.10010.com/scaffold-show/T-common?channel=9999&p=51&c=510&u=VMWRanGBV7mmQFWx%2FaZ7cg%3D%3D&s=03&sceneFlag=03");
                kingCardIntent.putExtra("onlineCardType", "腾讯王卡");
                startActivity(kingCardIntent);
                break;
            case "帮助说明":
                // The help tile opens VideoActivity, while the help icon opens HelpActivity.
                startActivity(new Intent(getActivity(), VideoActivity.class));
                break;
            default:
                break;
        }
    }

}
