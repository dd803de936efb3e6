/*
 * A standalone AppCompatActivity whose share(picname) captures the screen, saves the bitmap under
 * picname and opens a bottom popup for choosing QQ or WeChat. Choosing one checks through
 * DisplayUtil.hasApp that the app is installed. It then passes
 * MyCollectionUtil.filePath/<picname>.png to JShareInterface and reports the outcome as a toast on
 * the UI thread. attachBaseContext pins the font scale to 1, so text ignores the system font size.
 */
package com.fensarel.nwapp.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.SimpleScreenCapturingListener;

import java.io.File;
import java.util.HashMap;

public class ShareBaseActivity extends AppCompatActivity {
    private static final String TAG = "ShareBaseActivity";

    /**
     * The same picname names the saved image and, with ".png" appended, builds the path handed to
     * the share SDK, so the two stay in step.
     */
    public void share(String picname) {
        // All the work happens in the capture callback, after Instacapture has produced the
        // bitmap; nothing appears before then.
        Instacapture.INSTANCE.capture(this, new SimpleScreenCapturingListener() {
            @Override
            public void onCaptureComplete(Bitmap bitmap) {
                MyCollectionUtil.saveBitmap2SdSilent(ShareBaseActivity.this, bitmap, picname);

                View view = View.inflate(ShareBaseActivity.this, R.layout.pop_share_main, null);
                // The popup is full-screen and focusable and is drawn over a translucent black
                // backdrop; a new one is built on each call.
                PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                popup.setAnimationStyle(R.style.AnimBottom);
                popup.setClippingEnabled(false);
                popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
                // The popup is anchored to the bottom and raised by the navigation bar height, so
                // the navigation bar does not hide the sheet.
                popup.showAtLocation(view,
                        Gravity.BOTTOM, 0, DisplayUtil.getCurrentNavigationBarHeight(ShareBaseActivity.this));
                view.findViewById(R.id_2.ll_qq_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 1 stands for QQ; if QQ is not installed, only a toast is shown.
                        if (DisplayUtil.hasApp(ShareBaseActivity.this, "com.tencent.mobileqq")) {
                            ShareQQWeiXinWeiBo(1, picname);
                        } else {
                            ToastUtil.showToast("未安装腾讯QQ客户端");
                        }
                    }
                });
                view.findViewById(R.id_2.ll_wx_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DisplayUtil.hasApp(ShareBaseActivity.this, "com.tencent.mm")) {
                            ShareQQWeiXinWeiBo(2, picname);
                        } else {
                            ToastUtil.showToast("未安装微信客户端");
                        }
                    }
                });
                // Taps on the backdrop or on the cancel button both dismiss the popup.
                view.findViewById(R.id_2.ll_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
                view.findViewById(R.id_2.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    /**
     * Sets fontScale to 1 on the current configuration and returns a context created from it, so
     * sp text sizes render at default scale whatever the system font setting.
     */
    private static Context getConfigurationContext(Context context) {
        Configuration config = context.getResources().getConfiguration();
        config.fontScale = 1;
        return context.createConfigurationContext(config);
    }


    /**
     * Only 1 (QQ) and 2 (WeChat) are configured, and share passes only those; both send an image
     * share of the saved file.
     */
    private void ShareQQWeiXinWeiBo(int i, String picname) {
        String platform = null;
        final ShareParams params = new ShareParams();
        if (i == 1) {
            platform = QQ.Name;
            params.setShareType(Platform.SHARE_IMAGE);
            params.setImagePath(MyCollectionUtil.filePath + File.separator + picname + ".png");
        } else if (i == 2) {
            platform = Wechat.Name;
            params.setShareType(Platform.SHARE_IMAGE);
            params.setImagePath(MyCollectionUtil.filePath + File.separator + picname + ".png");
        }


        Log.e(TAG, "Share: " + i);
        Log.e(TAG, "Share: " + platform);
        // Toasts go through runOnUiThread, which runs them at once on the main thread and posts
        // them otherwise, so they appear on the main thread whichever thread the SDK calls back
        // on.
        JShareInterface.share(platform, params, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e(TAG, "onComplete: ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("分享成功");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                Log.e(TAG, "onError: " + platform + "\n" + i + "\n" + i1 + "\n" + throwable.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("分享失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e(TAG, "onCancel: ");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("分享取消");
                    }
                });
            }
        });
    }

}
