/*
 * Shows document products in a PdfFragment, with a time selector, download and sharing. The intent
 * supplies the product name and title, and initView requests the product list only when that name
 * has text. The success callback fills timeList and urlList in product order, binds timeList to
 * spTimes and shows the first product. The spinner index is then the shared key: selection swaps
 * in a fragment for the URL at that index, download saves that product, and sharing sends that
 * URL. Each share option sets typeCode before calling ShareQQWeiXinWeiBo, which reads it to pick
 * the platform.
 */
package com.fensarel.nwapp.number_forecast;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.product.Product;
import com.fensarel.nwapp.bean.product.ProductResponse;
import com.fensarel.nwapp.doc.fragments.PdfFragment;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.DownloadListener;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.DownloadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

/**
 * 地质灾害
 */
public class NewGeoWarnActivity extends BaseToolBarActivity {

    /**
     * Time selector whose position indexes productList and urlList.
     */
    private NiceSpinner spTimes;

    /**
     * Display texts for spTimes, taken from each product's nametime in the order of productList.
     */
    private List<String> timeList;
    private FragmentManager fm;
    /**
     * Content of the last successful response; null before it arrives, which downloadProduct
     * checks.
     */
    private List<Product> productList;
    /**
     * URLs at the same indices as timeList; read by the selection listener and the share code.
     */
    private List<String> urlList;
    private static final String TAG = "NewGeoWarnActivity";
    /**
     * Replaced in initParms by the "title" extra; an absent extra leaves null.
     */
    private String titleStr = "地质灾害";
    /**
     * Fixed catalog sent with the product list request.
     */
    private String catalog = "省级指导产品";
    /**
     * Replaced in initParms by the "name" extra; the request runs only if the result has text.
     */
    private String name = "24h地质灾害气象风险预警文字产品";
    /**
     * Set by a share option just before ShareQQWeiXinWeiBo runs; that method reads it to choose
     * platform and parameters.
     */
    private int typeCode = 0;//1:QQ, 2:微信

    public NewGeoWarnActivity() {
        super(R.layout.activity_geo_warn, R.string.title_activity_geo_disaster);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // TextUtils.isEmpty in initView treats a null name as empty, so a missing extra means no
        // request.
        name = parms.getStringExtra("name");
        titleStr = parms.getStringExtra("title");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        spTimes = findViewById(R.id.sp_time_tab);
        // Show the inherited download and share actions for this screen.
        tvDownload.setVisibility(View.VISIBLE);
        tvShare.setVisibility(View.VISIBLE);
        // Created before the request starts, since the success callback appends to them.
        timeList = new ArrayList<>();
        urlList = new ArrayList<>();
        setTitle(titleStr);

        // Kept for the fragment swaps in the response callback and the selection listener.
        fm = getSupportFragmentManager();
        if (!TextUtils.isEmpty(name)) {
            requestProductList(catalog, name);
        }
    }

    //请求产品列表
    private void requestProductList(String catalog, String productName) {
        // Asynchronous; results arrive in onSuccess or onFail. Each success appends to timeList
        // and urlList without clearing them.
        Services.getDocumentService()
                .productList(catalog, productName).enqueue(new DefaultCallBack<ProductResponse>() {

            @Override
            protected void onSuccess(ProductResponse data) {
                // A null body returns without a toast, unlike a null page or empty content, which
                // both show the no-data message.
                if (data == null) {
                    return;
                }
                PageResult<Product> page = data.getData();

                if (page == null) {
                    showToast("暂无数据!");
                } else {
                    productList = page.getContent();
                    if (productList != null && productList.size() > 0) {
                        productList.get(0).getDt();
                        // Build both lists in product order so spinner position i maps to entry i
                        // of productList and urlList.
                        for (int i = 0; i < productList.size(); i++) {
                            Product product = productList.get(i);
                            timeList.add(product.getNametime());
                            urlList.add(product.getUrl());
                        }
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(NewGeoWarnActivity.this, R.layout.spinner_item, timeList);
                        spTimes.setAdapter(arrayAdapter);
                        // Show the first product at once, passing its URL to PdfFragment under the
                        // "path" key.
                        PdfFragment pdfFragment = new PdfFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("path", productList.get(0).getUrl());
                        pdfFragment.setArguments(bundle);
                        // commitAllowingStateLoss lets this run even if the response arrives after
                        // the activity saved its state, a case where commit throws.
                        fm.beginTransaction().replace(R.id.fl_container, pdfFragment).commitAllowingStateLoss();
                    } else {
                        showToast("暂无数据!");
                    }

                }
            }

            @Override
            protected void onFail(Call<ProductResponse> call, Throwable t) {
                // Base failure handling runs first, then the same no-data message as an empty
                // result.
                super.onFail(call, t);
                showToast("暂无数据!");
            }
        });

    }

    @Override
    protected void setListener() {
        super.setListener();

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Index into productList; downloadProduct handles a null list or an index past its
                // end.
                int selectedIndex = spTimes.getSelectedIndex();
                downloadProduct(productList, selectedIndex);

            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new full-screen, focusable popup is built on each tap; its background view and
                // cancel button dismiss it.
                View popView = View.inflate(NewGeoWarnActivity.this, R.layout.pop_share_main, null);
                final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                // 动画效果
                popupWindow.setAnimationStyle(R.style.AnimBottom);
                popupWindow.setClippingEnabled(false);
                // Translucent black backdrop filling the screen behind the share options.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));

                // Anchored to the bottom and raised by the navigation bar height so the options
                // sit above it.
                popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, DisplayUtil.getCurrentNavigationBarHeight(NewGeoWarnActivity.this));

                View llQQ = popView.findViewById(R.id.ll_qq_share);
                llQQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Share only if hasApp reports this client package; typeCode must be set
                        // first because ShareQQWeiXinWeiBo reads it.
                        boolean isQQ = hasApp(NewGeoWarnActivity.this, "com.tencent.mobileqq");
                        if (isQQ) {
                            typeCode = 1;
                            ShareQQWeiXinWeiBo();
                        } else {
                            showToast("未安装腾讯QQ客户端");
                        }

                    }
                });

                View llWX = popView.findViewById(R.id.ll_wx_share);
                llWX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same pattern for the second platform, with code 2.
                        boolean isWX = hasApp(NewGeoWarnActivity.this, "com.tencent.mm");
                        if (isWX) {
                            typeCode = 2;
                            ShareQQWeiXinWeiBo();
                        } else {
                            showToast("未安装微信客户端");
                        }
                    }
                });

                View llbg = popView.findViewById(R.id.ll_bg);
                llbg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();

                    }
                });
                View btnCancel = popView.findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();

                    }
                });

            }
        });

        // Each selection builds a new PdfFragment for the URL at the same position and replaces
        // the one shown.
        spTimes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                FragmentTransaction fmTrans = fm.beginTransaction();
                PdfFragment pdfFragment = new PdfFragment();
                Bundle bundle = new Bundle();
                bundle.putString("path", urlList.get(position));
                pdfFragment.setArguments(bundle);
                fmTrans.replace(R.id.fl_container, pdfFragment).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    //文件下载
    private void downloadProduct(List<Product> productList, int selectedIndex) {
        // Guard for a list not yet loaded or a selection past its end; each case ends with the
        // no-data message.
        if (productList == null || selectedIndex >= productList.size()) {
            showToast("暂无数据!");
            return;
        }
        DownloadUtil downloadUtil = new DownloadUtil(this);
        Product product = productList.get(selectedIndex);
        String localFileName = product.getName();
        String timeStr = product.getNametime();
        // Format is lowercased and "doc" is saved as "pdf". Name "A", nametime "B" and format
        // "DOC" give file name "AB.pdf"; other formats keep their own extension.
        String format = product.getFormat().toLowerCase();

        format = "doc".equals(format) ? "pdf" : format;
        String name = localFileName + timeStr + "." + format;
        // The listener only logs progress and reports finish or failure with a toast.
        downloadUtil.downloadFile(product.getUrl(), name, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart: 开始下载");
            }

            @Override
            public void onProgress(int currentLength) {
                Log.d(TAG, "onProgress:下载进度 " + currentLength);
            }

            @Override
            public void onFinish(String localPath) {
                Log.d(TAG, "onFinish: 下载成功" + localPath);
                showToast("下载成功");
            }

            @Override
            public void onFailure() {
                showToast("下载失败");
                Log.d(TAG, "onFailure: 下载失败");
            }

        });
    }

    //文件分享
    private void ShareQQWeiXinWeiBo() {
        ShareParams shareParams = new ShareParams();
        // Share text is the time currently shown in the spinner.
        String text = spTimes.getText().toString();

        // Stays empty if the selected index is beyond urlList.
        String shareUrl = "";
        if (urlList != null) {

            int selectedIndex = spTimes.getSelectedIndex();

            if (urlList.size() > selectedIndex) {
                String url = urlList.get(spTimes.getSelectedIndex());


                // For URLs containing "8082", the text after the first "8082/" is split on "/" and
                // each segment is URL-encoded, so the slashes survive while other characters are
                // escaped.
                if (url.indexOf("8082") != -1) {
                    String[] strings = url.split("8082/");
                    String path = strings.length > 1 ? strings[1] : "";
                    if (!path.isEmpty()) {
                        String[] splits = path.split("/");
                        for (int i = 0; i < splits.length; i++) {
                            String splitStr = splits[i];
                            try {
                                // URLEncoder writes spaces as "+", so segments with spaces have
                                // "+" turned into "%20": "a b.pdf" becomes "a+b.pdf", then
                                // "a%20b.pdf".
                                if (splitStr.indexOf(" ") != -1) {
                                    splitStr = URLEncoder.encode(splitStr, "UTF-8").replaceAll("\\+", "%20");
                                } else {
                                    splitStr = URLEncoder.encode(splitStr, "UTF-8");
                                }
                            } catch (UnsupportedEncodingException e) {
                                // On this exception the segment is kept unencoded.
                                e.printStackTrace();
                            }

                            // Slash only between segments, none after the last.
                            if (i == splits.length - 1) {
                                shareUrl += splitStr;
                            } else {
                                shareUrl = shareUrl + splitStr + "/";
                            }

                        }
                    }
                    // Rejoin as the text before the marker, then "8082/", then the encoded path;
                    // an empty path leaves just the prefix and marker.
                    shareUrl = strings[0] + "8082/" + shareUrl;
                    Log.d(TAG, "path: " + shareUrl);
                } else {
                    // Other URLs are shared unchanged.
                    shareUrl = url;
                }
            }

            String platform =null;
            // Both platform branches set the same title, text, share type, URL and launcher-icon
            // cover; only the platform name differs.
            if (typeCode == 1) {
                platform = QQ.Name;
                //分享类型
                shareParams.setShareType(3);

                shareParams.setTitle(titleStr);
                shareParams.setText(text);

                try {
                    String encode = Uri.encode(shareUrl);//编码
                    String decode = Uri.decode(encode);//解码
                    String replace = encode.replaceAll("%3A", ":");
                    String replace1 = replace.replaceAll("%2F", "/");
                    shareParams.setUrl(shareUrl);//路径地址

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 封面图
                shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            } else if (typeCode == 2) {
                platform = Wechat.Name;
                shareParams.setTitle(titleStr);
                shareParams.setText(text);
                //分享类型
                shareParams.setShareType(3);
                try {
                    String encode = Uri.encode(shareUrl);//编码
                    String decode = Uri.decode(encode);//解码
                    String replace = encode.replaceAll("%3A", ":");
                    String replace1 = replace.replaceAll("%2F", "/");
                    shareParams.setUrl(shareUrl);//路径地址

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 封面图
                shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

            }
            Log.e(TAG, "Share: " + typeCode);
            Log.e(TAG, "Share: " + platform);

            // 执行图文分享
            JShareInterface.share(platform, shareParams, new PlatActionListener() {
                @Override
                public void onComplete(Platform platform,int action,HashMap<String, Object> data) {
                    Log.e(TAG, "onComplete: ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("分享成功");
                        }
                    });


                }

                @Override
                public void onError(Platform platform,int action,int errorCode,Throwable error) {
                    Log.e(TAG, "onError: " + platform + "\n" + action + "\n" + errorCode + "\n" + error.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("分享失败");
                        }
                    });


                }

                @Override
                public void onCancel(Platform platform,int action) {
                    Log.e(TAG, "onCancel: ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("分享取消");
                        }
                    });
                }
            });
        } else {
            // Reached only when urlList is null.
            showToast("分享失败");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
