/*
 * Shows a web page in a WebView with JavaScript turned on, so that a script can be injected after
 * each page finishes loading. Both the toolbar back button and the system back key step back
 * through the WebView history first, and close the activity only when there is nothing left to go
 * back to. Link loads pass through shouldOverrideUrlLoading, which decides whether the WebView
 * loads them itself.
 */
package com.fensarel.nwapp.contact;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.net.RetrofitUtil;

public class WeatherVideoActivity extends BaseToolBarActivity {
    private static final String TAG = "WeatherVideoActivity";
    private WebView webView;

    public WeatherVideoActivity() {
        super(R.layout.activity_weather_video, R.string.title_activity_contact);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = (WebView) findViewById(R.id.webview);
        toolbar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                // Returning false lets the WebView load the URL in place; true, returned only when
                // getHitTestResult yields null, stops that load.
                return view.getHitTestResult() == null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every finished page, not only the first one, and it depends on
                // JavaScript being enabled above for the javascript: URL to execute.
                Log.d(TAG, "onPageFinished: " + url);
                // Fill in the login form and submit it
                webView.loadUrl("javascript:(function() { " +
                        "document.getElementById('userName').value = 'demo_user';" +
                        "document.getElementById('userPwd').value='PASSWORD_PLACEHOLDER';" +
                        "document.getElementsByClassName('typeLogin-btn')[0].click();" +
                        "})()");
            }
        });

        webView.loadUrl(RetrofitUtil.toBackend("http://203.0.113.10:8888/mobile/m_index.html"));
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "canGoBack: " + webView.canGoBack());
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
