package com.fensarel.nwapp;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensarel.nwapp.base.BaseToolBarActivity;

/**
 * 隐私政策: shows assets/policy.html. Opened from the agreement screen and the user centre; its
 * WebView settings are the ones the map screens' web views use too.
 */
public class PolicyActivity extends BaseToolBarActivity {

    public PolicyActivity() {
        super(R.layout.activity_policy, R.string.title_activity_policy);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        WebView webView = findViewById(R.id.wv_policy);
        webView.setWebViewClient(new WebViewClient());
        setDefaultWebSettings(webView);
        webView.loadUrl("file:///android_asset/policy.html");
    }

    /**
     * Scripts and DOM storage on, the page fitted to the view's width.
     */
    public static void setDefaultWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
