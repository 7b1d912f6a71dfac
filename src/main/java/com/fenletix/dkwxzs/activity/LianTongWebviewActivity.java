/*
 * Opens a web page inside the app. The title comes from the onlineCardType intent extra and the
 * URL from onlineCardUrl, so the caller must supply both. JavaScript is enabled, and a plain
 * WebViewClient keeps link navigation inside this WebView instead of handing it to an external
 * browser.
 */
package com.fenletix.dkwxzs.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.view.BaseActivity;

/**
 * 在线办卡（阿里宝卡 / 腾讯王卡）
 */
public class LianTongWebviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liantong_webview);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("onlineCardType"));

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("onlineCardUrl"));
    }

    @Override
    protected void initToolBar() {

    }
}
