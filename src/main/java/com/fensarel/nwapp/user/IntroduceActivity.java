/*
 * Shows the product introduction as a bundled HTML asset page in a WebView under the shared
 * toolbar. It also turns on the toolbar's share and download actions.
 */
package com.fensarel.nwapp.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.util.MyCollectionUtil;

public class IntroduceActivity extends BaseToolBarActivity {
    private WebView webView;

    public IntroduceActivity() {
        super(R.layout.activity_introduce,R.string.activity_introduce);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvShare.setVisibility(View.VISIBLE);
        tvDownload.setVisibility(View.VISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download saves a screenshot through MyCollectionUtil, named from the title text
                // as it reads at click time.
                MyCollectionUtil.takeScreenShot(IntroduceActivity.this,title.getText().toString());
            }
        });
        webView=(WebView)findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/introduce.html");//加载本地html页面地址

    }
}
