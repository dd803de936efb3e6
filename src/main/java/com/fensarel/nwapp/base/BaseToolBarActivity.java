/*
 * Adds a toolbar to BaseActivity. initView inflates it, finds its title, subtitle and action
 * widgets, hides all of them except the title, wires the back, share and download buttons, and
 * inserts it right under the status strip. Share captures the screen, saves the image under the
 * current title and opens a bottom popup. Picking QQ or WeChat checks that the app's package is
 * installed, then passes an image path rebuilt from MyCollectionUtil.filePath and the same title
 * to JShareInterface. The title therefore must not change between the capture and the platform
 * tap. Share results come back as toasts on the UI thread.
 */
package com.fensarel.nwapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.SimpleScreenCapturingListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public abstract class BaseToolBarActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected TextView title;
    protected TextView subtitle;
    protected TextView tvDownload;
    protected TextView tvVenueLive;
    protected CheckBox cbCheck;
    protected ImageView ivPic;
    protected TextView tvJump;
    protected TextView tvShare;
    private int mTitleResId;
    /**
     * By default the back button closes the activity; setOnBackListener replaces this behaviour.
     */
    private BaseToolBarActivity.OnBackListener onBackListener = new OnBackListener() {
        @Override
        public void onBack(View view) {
            finish();
        }
    };

    public BaseToolBarActivity(int resId, int resTitleId) {
        super(resId);
        mTitleResId = resTitleId;
        // This is set before onCreate reads it; steepStatusBar can still turn it off on devices
        // older than KitKat.
        isSteepStatusBar = true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        toolbar = (Toolbar) LayoutInflater.from(this).inflate(getToolbarLayoutId(), null);
        // initToolBar must run first, because setToolbarListener attaches listeners to tvShare and
        // tvDownload, which initToolBar looks up.
        initToolBar();
        setToolbarListener();
        // Index 1 puts the toolbar after the status strip and before the content; with no strip it
        // goes first. This relies on onCreate having already run steepStatusBar.
        mRootView.addView(toolbar, isSteepStatusBar ? 1 : 0);
        setSupportActionBar(toolbar);
        //去除标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Views are looked up in the toolbar, not the activity. Every optional widget starts hidden,
     * so subclasses show only the ones they use.
     */
    private void initToolBar() {
        title = toolbar.findViewById(R.id_2.title);
        title.setText(getString(mTitleResId));
        subtitle = toolbar.findViewById(R.id_2.subtitle);
        subtitle.setVisibility(View.GONE);

        tvDownload = toolbar.findViewById(R.id_2.tv_download);
        tvDownload.setVisibility(View.GONE);

        tvVenueLive = toolbar.findViewById(R.id_2.tv_venue);
        tvVenueLive.setVisibility(View.GONE);

        cbCheck = toolbar.findViewById(R.id_2.cb_check);
        cbCheck.setVisibility(View.GONE);

        ivPic = toolbar.findViewById(R.id_2.iv_pic);
        ivPic.setVisibility(View.GONE);

        tvJump = toolbar.findViewById(R.id_2.tv_jump);
        tvJump.setVisibility(View.GONE);

        tvShare = toolbar.findViewById(R.id_2.tv_share);
        tvShare.setVisibility(View.GONE);
    }

    /**
     * 设置Toolb的相关监听
     */
    protected void setToolbarListener() {
        // The field is read at click time, so a listener set later through setOnBackListener still
        // takes effect.
        toolbar.findViewById(R.id_2.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackListener.onBack(v);
            }
        });


        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Instacapture.INSTANCE.capture(BaseToolBarActivity.this, new SimpleScreenCapturingListener() {
                    @Override
                    public void onCaptureComplete(Bitmap bitmap) {
                        // The title text at this moment becomes the image name; ShareQQWeiXinWeiBo
                        // later builds its path from the title plus ".png".
                        MyCollectionUtil.saveBitmap2SdSilent(BaseToolBarActivity.this, bitmap, title.getText().toString());

                        View view = View.inflate(BaseToolBarActivity.this, R.layout.pop_share_main, null);
                        // A new full-screen, focusable popup is built on every share tap; the
                        // ll_bg backdrop and the cancel button both dismiss it.
                        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popup.setAnimationStyle(R.style.AnimBottom);
                        // With clipping off the popup may reach beyond the window bounds; the y
                        // offset is the navigation bar height, so the sheet sits above the
                        // navigation bar.
                        popup.setClippingEnabled(false);
                        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
                        popup.showAtLocation(view,
                                Gravity.BOTTOM, 0, DisplayUtil.getCurrentNavigationBarHeight(BaseToolBarActivity.this));
                        view.findViewById(R.id_2.ll_qq_share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Action 1 shares to QQ; checking the package first avoids handing
                                // the share to an app that is not installed.
                                if (hasApp(BaseToolBarActivity.this, "com.tencent.mobileqq")) {
                                    ShareQQWeiXinWeiBo(1);
                                } else {
                                    showToast("未安装腾讯QQ客户端");
                                }
                            }
                        });
                        view.findViewById(R.id_2.ll_wx_share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (hasApp(BaseToolBarActivity.this, "com.tencent.mm")) {
                                    ShareQQWeiXinWeiBo(2);
                                } else {
                                    showToast("未安装微信客户端");
                                }
                            }
                        });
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
        });

        // Download only saves a screenshot named after the title and shows no popup.
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(BaseToolBarActivity.this, title.getText().toString());
            }
        });
    }

    /**
     * 1 selects QQ and 2 selects WeChat, each as an image share of filePath/<title>.png; these are
     * the only values passed within this class.
     */
    public void ShareQQWeiXinWeiBo(int i) {
        String platform = null;
        final ShareParams params = new ShareParams();
        if (i == 1) {
            platform = QQ.Name;
            params.setShareType(Platform.SHARE_IMAGE);
            params.setImagePath(MyCollectionUtil.filePath + File.separator + title.getText().toString() + ".png");
        } else if (i == 2) {
            platform = Wechat.Name;
            params.setShareType(Platform.SHARE_IMAGE);
            params.setImagePath(MyCollectionUtil.filePath + File.separator + title.getText().toString() + ".png");
        }

        Log.e(TAG, "Share: " + params.getFilePath());
        Log.e(TAG, "Share: " + i);
        Log.e(TAG, "Share: " + platform);
        // runOnUiThread runs the toast at once when already on the main thread and posts it
        // otherwise, so the toast is shown from the main thread whichever thread delivers the
        // callback.
        JShareInterface.share(platform, params, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e(TAG, "onComplete: ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享成功");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                Log.e(TAG, "onError: " + platform + "\n" + i + "\n" + i1 + "\n" + throwable.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e(TAG, "onCancel: ");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享取消");
                    }
                });
            }
        });
    }

    /**
     * Builds a send-image intent aimed explicitly at QQ's JumpActivity. NEW_TASK is added for a
     * non-activity context, which Android requires to start an activity from one. A non-null Uri
     * takes precedence over filePath as the stream extra. No install check is made here, so when
     * the target is missing, startActivity throws ActivityNotFoundException.
     */
    public static void sharedToWx(Context paramContext, Uri paramUri, String filePath) {
        Intent localIntent = new Intent("android.intent.action.SEND");
        if (!(paramContext instanceof Activity)) {
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        localIntent.setType("image/*");
        if (paramUri != null) {
            localIntent.putExtra("android.intent.extra.STREAM", paramUri);
        } else {
            localIntent.putExtra("android.intent.extra.STREAM", filePath);
        }
        localIntent.setPackage("com.tencent.mobileqq");
        localIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        paramContext.startActivity(localIntent);
    }


    protected void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        // toolbar is only assigned in initView, so call this after onCreate has run.
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    /**
     * 获取到内layout的ID
     *
     * @return
     */
    protected int getToolbarLayoutId() {
        // A replacement layout must contain every id that initToolBar looks up; otherwise
        // findViewById returns null and the setVisibility call after it throws.
        return R.layout.layout_toolbar;
    }

    /**
     * 用于判断是否安装了目标应用
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean hasApp(Context context, String packageName) {
        //获取packagemanager
        PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Scans the whole returned package list, continuing even after a match; no match, or an
        // empty list, gives false.
        boolean flag = false;
        for (int i = 0; i < packageInfos.size(); i++) {
            String pn = packageInfos.get(i).packageName;
            if (pn.equals(packageName)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Because it takes a String, this overloads Activity.setTitle(CharSequence) rather than
     * overriding it; both setTitle overloads here write the toolbar's title view, not the
     * framework title.
     */
    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setTitle(int text) {
        title.setText(text);
    }

    public void setSubtitle(String subtitle0) {
        // Null or empty text hides the subtitle instead of showing a blank line.
        if (TextUtils.isEmpty(subtitle0)) {
            subtitle.setVisibility(View.GONE);
            return;
        }
        subtitle.setText(subtitle0);
        subtitle.setVisibility(View.VISIBLE);
    }

    public String getSubtitle() {
        // Returns the last text set, even while the view is hidden.
        return subtitle.getText().toString();
    }

    public CharSequence getToolBarTitle() {
        return title.getText();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    protected void setToolBarBgColor(int color) {
        // Keeps the status strip the same colour as the toolbar when a strip exists.
        if (isSteepStatusBar)
            setStatusBarBgColor(color);
        toolbar.setBackgroundColor(color);
    }

    public interface OnBackListener {
        public void onBack(View view);
    }
}
