/*
 * Shows one document in a PdfFragment and adds three toolbar actions: share to WeChat, download,
 * and, for one particular title, a jump to UrgentResponseActivity. initParms reads the path and
 * title extras, and initData builds the actions and the fragment from them, so it must come after
 * initParms. Sharing first uses hasApp to check that the WeChat package is installed, then sets
 * typeCode to pick the WeChat branch of ShareQQWeiXinWeiBo and hands a link share to
 * JShareInterface, whose callbacks report the outcome as toasts.
 */
package com.fensarel.nwapp.doc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.doc.fragments.PdfFragment;
import com.fensarel.nwapp.forecast.UrgentResponseActivity;
import com.fensarel.nwapp.util.MyCollectionUtil;

import java.util.HashMap;
import java.util.List;

public class PdfActivity extends BaseToolBarActivity {
    private String content = "e天气是示例机构推出的面向公众用户的一款app,旨为用户提供精准预报服务.";
    private String title = "您的好友给你分享了实时天气--来自e天气APP";
    private String path;
    private String titleStr;
    private TextView tvJump;
    /**
     * Picks the share platform in ShareQQWeiXinWeiBo, 1 for QQ and 2 for WeChat; the share click
     * handler sets it just before the call.
     */
    private int typeCode;

    public PdfActivity() {
        super(R.layout.activity_pdf, R.string.image_invalid);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        path = parms.getStringExtra("path");
        titleStr = parms.getStringExtra("title");
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(titleStr);
        // tvJump and tvShare are looked up among the toolbar's own views, so the toolbar layout
        // must contain both ids.
        tvJump = (TextView) toolbar.findViewById(R.id.tv_jump);
        tvShare = (TextView) toolbar.findViewById(R.id.tv_share);
        tvShare.setVisibility(View.VISIBLE);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button acts only when the com.tencent.mm package is installed;
                // otherwise a toast reports that the client is missing.
                if (hasApp(PdfActivity.this, "com.tencent.mm")) {
                    typeCode = 2;
                    ShareQQWeiXinWeiBo();
                } else {
                    showToast("未安装微信客户端");
                }
            }
        });
        // titleStr must not be null here, and the jump link is shown only for the
        // emergency-response title.
        if (titleStr.equals("应急响应")) {
            tvJump.setVisibility(View.VISIBLE);
        } else {
            tvJump.setVisibility(View.GONE);
        }
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(PdfActivity.this, UrgentResponseActivity.class);
                    intent.putExtra("default_product", titleStr);
                    String filename = "";
                    // The filename is the part after the last slash, cut at the first dot, so
                    // "a/b/report.v1.pdf" gives "report"; a path with no slash sends an empty
                    // name.
                    if (path.indexOf("/") != -1) {
                        filename = path.substring(path.lastIndexOf("/") + 1, path.length());
                        if (filename.indexOf(".") != -1) {
                            filename = filename.substring(0, filename.indexOf("."));
                        }
                    }
                    intent.putExtra("default_filename", filename);
                    startActivity(intent);
                }
            }
        });
        tvDownload.setVisibility(View.VISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved file is always named after the title plus .pdf, whatever the path's
                // real extension.
                MyCollectionUtil.download(PdfActivity.this, path, titleStr + ".pdf");
            }
        });
        // The fragment gets the file through the "path" argument, the same key OfflineActivity
        // passes.
        PdfFragment fragment = new PdfFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    /**
     * Scans every installed package and reports whether any has exactly packageName; the loop
     * keeps going after a match, so its cost grows with the number of installed apps.
     */
    public static boolean hasApp(Context activity, String packageName) {
        PackageManager packageManager = activity.getPackageManager();

//获取系统内所有应用信息的列表
        List<PackageInfo> list = packageManager.getInstalledPackages(0);
        boolean isInstalled = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).packageName.equals(packageName)) {
                isInstalled = true;
            }
        }
        return isInstalled;
    }

    /**
     * Builds ShareParams for the platform chosen by typeCode; both branches share a link to path
     * with the fixed title, the body text and the launcher icon as image, and any other typeCode
     * leaves platform null when JShareInterface.share is called.
     */
    private void ShareQQWeiXinWeiBo() {
        String platform = null;
        ShareParams shareParams = new ShareParams();
        if (typeCode == 1) {
            //QQ
            platform = QQ.Name;
            shareParams.setShareType(3);
            shareParams.setTitle(title);
            shareParams.setText(content);
            try {
                String newUrl = Uri.encode(path);
                String decode = Uri.decode(newUrl);
                newUrl = newUrl.replaceAll("%3A", ":");
                newUrl = newUrl.replaceAll("%2F", "/");
                shareParams.setUrl(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            shareParams.setImageData(bmp);

        } else if (typeCode == 2) {
            //微信
            platform = Wechat.Name;
            shareParams.setTitle(title);
            shareParams.setText(content);
            shareParams.setShareType(3);
            try {
                String newUrl = Uri.encode(path);
                String decode = Uri.decode(newUrl);
                newUrl = newUrl.replaceAll("%3A", ":");
                newUrl = newUrl.replaceAll("%2F", "/");
                shareParams.setUrl(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            shareParams.setImageData(bmp);


        }

        Log.e(TAG, "Share: " + typeCode);
        Log.e(TAG, "Share: " + platform);

        // The callbacks only log and post a toast; runOnUiThread makes each toast run on the UI
        // thread whichever thread the callback comes from.
        JShareInterface.share(platform, shareParams, new PlatActionListener() {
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

}
