/*
 * Serves as a home screen with a rotating ad banner, tool shortcuts and a contact dialog, and
 * gates first use behind an agreement dialog. onCreate reads the userProtocol int from SpUtil: 0
 * shows a non-cancelable dialog whose WebView loads the agreement page, and only the agree button,
 * which stores 1, goes on to initBannar. Any other stored value requests the banner at once.
 * initBannar fetches the ad list with OkHttp, checks the code field, parses the body with Gson and
 * fills the MZBannerView on the UI thread through BannerViewHolder and Glide. Lifecycle callbacks
 * start and pause the banner and release the WebView and dialogs.
 */
package com.fenletix.dkwxzs;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenletix.dkwxzs.activity.CleanCacheActivity;
import com.fenletix.dkwxzs.activity.PictureWatermarkActivity;
import com.fenletix.dkwxzs.activity.SoundRecordActivity;
import com.fenletix.dkwxzs.data.HomeBannerBean;
import com.fenletix.dkwxzs.util.AppManager;
import com.fenletix.dkwxzs.util.EncodeJson;
import com.fenletix.dkwxzs.util.GetPhoneInfoUtils;
import com.fenletix.dkwxzs.util.SpUtil;
import com.fenletix.dkwxzs.view.BaseActivity;
import com.fenletix.dkwxzs.view.SettingActivtiy;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityNew extends BaseActivity implements View.OnClickListener {

    private MZBannerView mMzBanner;
    private ImageView mIvMainKefu, mTvWatermarkPicture, mIvSoundRecord, mIvCleanCache;
    /**
     * Both dialogs are kept in fields so their own button handlers can dismiss them and onDestroy
     * can close any that are still showing.
     */
    private android.support.v7.app.AlertDialog mDialogUserAgree,mDialogCustomerService;
    /**
     * This field is written on OkHttp's background thread and read inside the runOnUiThread
     * runnable that follows.
     */
    private HomeBannerBean mHomeBannerBean;
    /**
     * mProgressbar and mWebView are assigned only in showUserAgree. The web clients below use
     * mProgressbar, which is safe because they are attached to that same WebView only after the
     * assignment.
     */
    private ProgressBar mProgressbar;
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // 0 means not yet agreed. Declining writes 0 again, so the dialog returns on every launch
        // until the user agrees.
        if (SpUtil.getInstance().getInt("userProtocol") == 0) {
            showUserAgree();
        } else {
            initBannar();
        }
    }

    //弹出用户协议Dialog
    private  void showUserAgree(){
        LayoutInflater layoutInflater=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.dialog_user_agree,null);
        mProgressbar=(ProgressBar)view.findViewById(R.id.progressbar);
        mWebView=(WebView)view.findViewById(R.id.webview);
        // This client is replaced by webViewClient a few lines below, and the later
        // setWebViewClient call is the one in effect.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl("https://xh.vendor.example/duokaiweixinxieyiYingshi.html");
        mWebView.addJavascriptInterface(this, "android");//添加js监听 这样html就能调用客户端
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the agreement page load from the network each time instead of from a
        // stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setBuiltInZoomControls(false); //不显示放大缩小的按钮



        TextView btAgreement=(TextView) view.findViewById(R.id.bt_agreement);
        TextView btNoAgreement=(TextView) view.findViewById(R.id.bt_notagreement);

        btNoAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and then finishes every activity through AppManager,
                // so the app cannot be used without agreeing.
                SpUtil.getInstance().putInt("userProtocol", 0);
                mDialogUserAgree.dismiss();
                AppManager.finishAllActivity();
            }
        });

        btAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing stores 1 so later launches go straight to initBannar from onCreate,
                // then requests the banner now.
                SpUtil.getInstance().putInt("userProtocol", 1);
                mDialogUserAgree.dismiss();
                initBannar();
            }
        });

        // setCancelable(false) blocks back-press and outside-tap dismissal, so only the two
        // buttons can close this dialog.
        mDialogUserAgree=new android.support.v7.app.AlertDialog.Builder(this).setView(view)
                .setCancelable(false)
                .show();
    }
    /**
     * Field initializers run when the activity is constructed, but these callbacks fire only after
     * showUserAgree has attached the client and set mProgressbar.
     */
    private WebViewClient webViewClient=new WebViewClient() { //页面配置 比如拦截url
        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            mProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            mProgressbar.setVisibility(View.GONE);
        }

        //拦截指定url
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("ansen", "拦截url:" + url);
            // Only this exact string is intercepted. Any other URL goes to super, which returns
            // false and lets the WebView load it itself.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(MainActivityNew.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;//表示我已经处理过了
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A native dialog replaces the WebView's own alert. result.confirm() is called right
            // away, so the page's script goes on without waiting for the button, and returning
            // true stops the default alert.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null); //默认添加确定按钮，取消则需要手动添加取消按钮
            // 不需要绑定按键事件
            builder.setCancelable(false); // 屏蔽物理返回键
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) { //获取网页标题
            super.onReceivedTitle(view, title);
            Log.e("ansen", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is passed straight to the bar.
            mProgressbar.setProgress(newProgress);
        }
    };

    @Override
    protected void initToolBar() {
        setContentView(R.layout.activity_main_new);
        // titleLayout is not declared here. Its item_more view routes through onClick to open
        // SettingActivtiy.
        titleLayout = (AutoRelativeLayout) findViewById(R.id.main_title);
        titleLayout.findViewById(R.id.item_more).setOnClickListener(this);
    }

    private void initView() {
        TextView mTv = (TextView) findViewById(R.id.tv);
        mTv.getPaint().setFakeBoldText(true);

        mMzBanner = (MZBannerView) findViewById(R.id.main_bannerpager);

        mIvMainKefu = (ImageView) findViewById(R.id.iv_main_kefu);
        mTvWatermarkPicture = (ImageView) findViewById(R.id.tv_watermark_picture);
        mIvSoundRecord = (ImageView) findViewById(R.id.iv_sound_record);
        mIvCleanCache = (ImageView) findViewById(R.id.iv_clean_cache);

        // All four shortcuts share this activity's onClick, which dispatches on the view id.
        mIvMainKefu.setOnClickListener(this);
        mTvWatermarkPicture.setOnClickListener(this);
        mIvSoundRecord.setOnClickListener(this);
        mIvCleanCache.setOnClickListener(this);

    }



    /**
     * The query carries the device IMEI, product code, channel name, phone brand and advert_type
     * 2, each added through the builder so the values are URL-encoded.
     */
    private void initBannar() {
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl.Builder httpBuilder = HttpUrl.parse(BuildConfig.APP_BASE_URL + "/qz/getAdvertList").newBuilder();
        httpBuilder.addQueryParameter("imei", GetPhoneInfoUtils.getPhoneImei(this));
        httpBuilder.addQueryParameter("product_code", "duokaiweixin");
        httpBuilder.addQueryParameter("qudao_code", GetPhoneInfoUtils.getChannelName(this));
        httpBuilder.addQueryParameter("phone_shop", GetPhoneInfoUtils.getPhoneBrand());//手机品牌
        httpBuilder.addQueryParameter("advert_type", "2");//广告类型
        requestBuilder.url(httpBuilder.build());
        Request request = requestBuilder.build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The raw body passes through EncodeJson first, and everything below parses that
                // transformed string, not the raw one.
                String result = EncodeJson.EncodeJson(response.body().string());
                Log.e("onResponse,{}", "上banner广告返回的信息：" + result);
                String errorCode = null;
                // If the text is not JSON or has no code field, errorCode stays null and the
                // banner is left unchanged. A numeric code such as 0 becomes the string "0"
                // through toString, so both 0 and "0" pass the check.
                try {
                    JSONObject jo = new JSONObject(result);
                    errorCode = jo.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("0".equals(errorCode)) {
                    mHomeBannerBean = new Gson().fromJson(result, HomeBannerBean.class);
                    // View updates must happen on the UI thread, while this callback runs on
                    // OkHttp's worker thread.
                    MainActivityNew.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //设置数据源
                            List<String> banners = new ArrayList<>();
                            // Banner pages follow the order of advert_list, one image URL per
                            // entry.
                            for (int i = 0; i < mHomeBannerBean.getAdvert_list().size(); i++) {
                                banners.add(mHomeBannerBean.getAdvert_list().get(i).getAdvert_img());
                            }
                            Log.e("MainActivityNew","不能点击");
                            mMzBanner.setEnabled(false);
                            // The creator makes a new holder whenever the banner asks for one, so
                            // each holder binds only its own view.
                            mMzBanner.setPages(banners, new MZHolderCreator<BannerViewHolder>() {
                                @Override
                                public BannerViewHolder createViewHolder() {
                                    return new BannerViewHolder();
                                }
                            });
                            mMzBanner.setIndicatorVisible(true);
                        }
                    });
                }
            }
        });
    }

    //轮播图相关class
    public static class BannerViewHolder implements MZViewHolder<String> {
        /**
         * onBind relies on createView having already run on this same holder to set mImageView.
         */
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            Glide.with(context).load(data).into(mImageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_more:
                startActivity(new Intent(MainActivityNew.this, SettingActivtiy.class));
                break;
            case R.id.iv_main_kefu:
                showLianxiKeFu();
                break;
            case R.id.tv_watermark_picture:
                startActivity(new Intent(MainActivityNew.this, PictureWatermarkActivity.class));
                break;
            case R.id.iv_sound_record:
                startActivity(new Intent(MainActivityNew.this, SoundRecordActivity.class));
                break;
            case R.id.iv_clean_cache:
                startActivity(new Intent(MainActivityNew.this, CleanCacheActivity.class));
                break;
        }
    }

    /**
     * A fresh dialog and view are inflated on each call, and the field keeps only the latest
     * dialog.
     */
    private void showLianxiKeFu() {
        LayoutInflater layoutInflater=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.dialog_customer_service,null);
        TextView qq1=(TextView)view.findViewById(R.id.tv_copy_qq1);
        TextView qq2=(TextView)view.findViewById(R.id.tv_copy_qq2);

        qq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Each button copies its fixed number to the clipboard, shows a toast and closes
                // the dialog.
                cmb.setText("10000001");
                Toast.makeText(MainActivityNew.this, "QQ号已复制到粘贴板，请使用", Toast.LENGTH_LONG).show();
                mDialogCustomerService.dismiss();
            }
        });

        qq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("10000002");
                Toast.makeText(MainActivityNew.this, "QQ号已复制到粘贴板，请使用", Toast.LENGTH_LONG).show();
                mDialogCustomerService.dismiss();
            }
        });

        // Unlike the agreement dialog, this one can be closed with back or an outside tap.
        mDialogCustomerService=new android.support.v7.app.AlertDialog.Builder(this).setView(view)
                .setCancelable(true)
                .show();


    }

    @Override
    protected void onResume() {
        // mMzBanner is set in initView during onCreate, so it is non-null by onResume, and the
        // carousel resumes each time the screen returns.
        super.onResume();
        //开始轮播
        mMzBanner.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //结束轮播
        mMzBanner.pause();
    }

    @Override
    protected void onDestroy() {
        // mWebView exists only if the agreement dialog was shown. It loads a blank page and clears
        // its history, is removed from its parent before destroy, and is then nulled so the block
        // cannot run twice.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        // Dismissing any dialog still showing avoids leaving its window attached to an activity
        // that is being destroyed.
        if (mDialogCustomerService!=null){
            mDialogCustomerService.dismiss();
        }
        if (mDialogUserAgree!=null){
            mDialogUserAgree.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Like MainActivity, back goes to the home screen without finishing this activity.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }
}
