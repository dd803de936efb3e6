/*
 * Abstract product-browsing screen: it shows a tree of product categories in a popup, loads the
 * chosen product's file list from the document service, fills a file spinner and shows the
 * selected file in a fragment picked by its format. Subclasses supply the catalog name (getName)
 * and the category tree (getProducts). initView builds the tree, picks a default category and
 * calls loadData, which routes to an optional stand-alone loader or to normalLoader. The toolbar
 * download button maps the displayed product name to server-side catalog and product names and
 * saves one file. The share button sends the selected file's URL to QQ or WeChat through JShare,
 * reading the contentList that the last normal load stored.
 */
package com.fensarel.nwapp.doc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.fensarel.nwapp.bean.forecast.PspProductTypeEntity;
import com.fensarel.nwapp.bean.product.Product;
import com.fensarel.nwapp.bean.product.ProductResponse;
import com.fensarel.nwapp.doc.fragments.AlbumFragment;
import com.fensarel.nwapp.doc.fragments.HtmlFragment;
import com.fensarel.nwapp.doc.fragments.PdfFragment;
import com.fensarel.nwapp.doc.fragments.PngFragment;
import com.fensarel.nwapp.doc.fragments.TableFragment;
import com.fensarel.nwapp.doc.fragments.TxtFragment;
import com.fensarel.nwapp.doc.fragments.VideoFragment;
import com.fensarel.nwapp.doc.fragments.XmlFragment;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.DownloadListener;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.DownloadUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

/**
 * 产品浏览基类
 * 1.目录 产品服务
 * 2.文件 pdf、html、txt、xml、doc、table
 * 3.图片 png
 * 4.视频 mpg
 */
public abstract class ProductBaseActivity extends BaseToolBarActivity {

    /**
     * Intent extra keys read in initParms. The first is compared with category value names to
     * preselect a product; the second is matched as a substring of file names to preselect a file.
     */
    public static final String ARG_DEFAULT_PRODUCT_CATALOG = "default_product";
    public static final String ARG_DEFAULT_FILE_NAME = "default_filename";
    private static final String TAG = "ProductBaseActivity";
    private static final int FILE_SELECT_CODE = 100;
    private static final int REQUEST_SHARE_FILE_CODE = 120;
    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 121;
    /**
     * Set when the user taps a leaf in the category tree. initView declares a local variable of
     * the same name for the default load, which does not touch this field.
     */
    private ProductCategory productCategory;
    /**
     * Optional loader for categories whose isStandAlone() is true. While it is null, those
     * categories go through normalLoader like any other.
     */
    private ProductLoader<? extends Serializable> standAloneLoader;
    private String defaultProductName;
    /**
     * Cleared when the user picks a different product in the tree, so the preselected file only
     * applies to loads before the first manual choice.
     */
    private String defaultFileName;
    /**
     * Acts as the product selector. Its text is the current product value name, which the tree
     * click, the download button and sharing all read back.
     */
    private TextView spProduct;
    /**
     * File spinner. Its text and selected index are read by downloadFile and by sharing to decide
     * which file they act on.
     */
    private NiceSpinner spFile;
    /**
     * Hidden only when the "文件规范" product loads.
     */
    private LinearLayout filterLayout;

    /**
     * Fragment currently in R.id.fragment_product. switchFragment compares against it by identity
     * and replaces it.
     */
    private Fragment currentFragment;


    /**
     * Created in initView and opened or closed by the spProduct click listener. A leaf click in
     * the tree dismisses it, so initView must run before setListener.
     */
    PopupWindow productPopup;
    /**
     * Holds the list from the last normal load as passed to the file spinner; sharing
     * maps the file spinner's selected index into this list to find the URL.
     */
    private List<Product> contentList;
    /**
     * Overwritten on each share with the selector texts and the selected file URL. If the selected
     * index is outside contentList, path keeps the value from the previous share, or "" the first
     * time.
     */
    private String content = "极目";
    private String title ="极目";
    private String path ="";

    // 分享方式
    // 1.分享到 QQ
    // 2.分享到 微信
    private int typeCode;


    /**
     * Passes the shared product layout together with the subclass's own layout to the base toolbar
     * activity.
     */
    public ProductBaseActivity(int layoutRes) {
        super(R.layout.activity_product_base, layoutRes);
    }

    /**
     * Either extra may be absent, leaving its field null. A null product name matches no category,
     * so initView falls back to the first category.
     */
    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        defaultProductName = parms.getStringExtra(ARG_DEFAULT_PRODUCT_CATALOG);
        defaultFileName = parms.getStringExtra(ARG_DEFAULT_FILE_NAME);
    }

    /**
     * Wires the share popup, builds the category tree and popup, and starts the first load.
     * getProducts() must return at least one category when no default matches, because the
     * fallback takes element 0.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvShare = toolbar.findViewById(R.id.tv_share);
        tvShare.setVisibility(View.VISIBLE);

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View inflate = View.inflate(ProductBaseActivity.this, R.layout.pop_share_main, null);
                // The popup is full screen and focusable, with a translucent background. It is
                // placed at the bottom, offset by the navigation bar height so its content stays
                // above that bar.
                PopupWindow pop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                pop.setAnimationStyle(R.style.AnimBottom);
                pop.setClippingEnabled(false); //指定布局是否可以延伸到屏幕四周
                pop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
                //在底部显示
                pop.showAtLocation(inflate, Gravity.BOTTOM, 0, DisplayUtil.getCurrentNavigationBarHeight(ProductBaseActivity.this));
                inflate.findViewById(R.id.ll_qq_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The platform is chosen only if its client package is installed. typeCode
                        // is set first because ShareQQWeiXinWeiBo reads it to pick the target
                        // platform.
                        if (hasApp(ProductBaseActivity.this,"com.tencent.mobileqq")) {
                            typeCode = 1;
                            ShareQQWeiXinWeiBo();
                        } else {
                            showToast("未安装腾讯QQ客户端");
                        }
                    }
                });

                inflate.findViewById(R.id.ll_wx_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasApp(ProductBaseActivity.this,"com.tencent.mm")) {
                            typeCode = 2;
                            ShareQQWeiXinWeiBo();
                        } else {
                            showToast("未安装微信客户端");
                        }
                    }
                });

                // Tapping the dimmed background or the cancel button closes the popup without
                // sharing.
                inflate.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                inflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
            }
        });

        spProduct = (TextView) $(R.id.sp_product);
        filterLayout = (LinearLayout) $(R.id.ll);
        spFile = (NiceSpinner) $(R.id.sp_file);

        // Each top-level category becomes a node, and its children become leaf nodes. For a
        // category with children, the default match compares the parent's value name, so pc ends
        // up as that parent's last child. A childless category matches by its own non-empty value
        // name.
        TreeNode root = TreeNode.root();
        ProductCategory pc = null;
        for (ProductCategory category : getProducts()) {
            TreeNode node = new TreeNode(category);
            if (category.getChilrenCount() > 0) {
                for (ProductCategory productCategory : category.getChildren()) {
                    node.addChild(new TreeNode(productCategory));
                    if (category.getValueName().equals(defaultProductName) ) {
                        pc = productCategory;
                    }
                }
            }else{
                if (!TextUtils.isEmpty(category.getValueName()) && category.getValueName().equals(defaultProductName)){
                    pc = category;
                }
            }
            root.addChild(node);
        }
        final AndroidTreeView treeView = new AndroidTreeView(this, root);
        treeView.setDefaultViewHolder(ProductTreeViewHolder.class);
        // A leaf tap closes the popup and reloads only if the product text actually changes, so
        // tapping the current product does nothing. The arrow icon is flipped from
        // node.isExpanded() as seen inside this listener, and only when the icon is visible.
        treeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                if (node.isLeaf()) {
                    productPopup.dismiss();
                    productCategory = (ProductCategory) value;
                    String valueName = productCategory.getValueName();
                    if (!spProduct.getText().toString().equals(valueName)) {
                        spProduct.setText(valueName);
                        defaultFileName = null;
                        loadData(productCategory);
                    }
                }

                ImageView iv = (ImageView) node.getViewHolder().getView().findViewById(R.id.iv_icon);
                if (iv.getVisibility() == View.VISIBLE) {
                    iv.setImageResource(node.isExpanded() ? R.mipmap.ic_arrow_right : R.mipmap.ic_arrow_down);
                }
            }
        });

        View treeContentView = treeView.getView();
        treeContentView.setBackgroundResource(R.drawable.popup_tree_bg);
        treeContentView.setPadding(0, 10, 0, 10);
        // Full width with wrapped height. Outside taps dismiss it, and the spProduct click toggles
        // it.
        productPopup = new PopupWindow(treeContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        productPopup.setOutsideTouchable(true);

        // 默认加载数据
        ProductCategory productCategory = pc;
        // With no default match, the first category is used, descending to its first child if it
        // has children.
        if (productCategory == null) {
            productCategory = getProducts().get(0);

            // For this catalog the latest-warning request is also sent. Its callback runs
            // asynchronously and loads every top-level category whose name equals the returned
            // name, replacing the default view loaded below once it arrives.
            if ("气象灾害防御产品".equals(getName())){
                Services.getDocumentService().getLatestWarn().enqueue(new DefaultCallBack<PspProductTypeEntity>() {
                    @Override
                    protected void onSuccess(PspProductTypeEntity data) {
                        if (data != null){
                            data.getName();

                            for (ProductCategory currPc : getProducts()){
                                if (data.getName().equals(currPc.getName())){
                                    loadData(currPc);
                                }
                            }
                        }else{
                            ToastUtil.showToast("暂无数据");
                        }
                    }
                });
            }

            if (productCategory.getChilrenCount() > 0) {
                productCategory = productCategory.getChildren().get(0);
            }
        }

        // Runs whether or not a default was found. pc is used when matched, otherwise the fallback
        // chosen above.
        loadData(productCategory);
    }

    /**
     * Stand-alone categories use standAloneLoader only when one has been set; all other cases use
     * normalLoader.
     */
    private void loadData(ProductCategory productCategory) {
        Log.e("test", productCategory.toString());
        if (productCategory.isStandAlone() && standAloneLoader != null) {
            standAloneLoader.loadData(productCategory);
        } else {
            normalLoader.loadData(productCategory);
        }
    }

    /**
     * Takes effect from the next loadData call.
     */
    public void setStandAloneLoader(ProductLoader<? extends Serializable> standAloneLoader) {
        this.standAloneLoader = standAloneLoader;
    }

    /**
     * Leaves a single empty entry and removes the selection listener, so no stale file list can
     * trigger showProduct. The album branch of normalLoader calls this before showing its own
     * fragment.
     */
    public void clearSpFile() {
        List<String> list = new ArrayList<>();
        list.add("");
        spFile.attachDataSource(list);
        spFile.setOnItemSelectedListener(null);
    }
    @Override
    protected void setListener() {
        super.setListener();
        // Toggles the tree popup. The negative y offset equal to the selector's height makes the
        // popup open over the selector instead of below it.
        spProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productPopup.isShowing()) {
                    productPopup.dismiss();
                } else {
                    productPopup.showAsDropDown(spProduct, 0, -spProduct.getHeight());
                }
            }
        });
        // The server catalog (pcName) and product (proName) names for a download can differ from
        // the tree label. Labels not listed keep getName() and the displayed text. For example,
        // "长江流域定量降水预报" is sent as proName "三天降水预报" with pcName "流域指导产品".
        tvDownload.setVisibility(View.VISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pcName = getName();
                String proName = spProduct.getText().toString();

                if ("长江流域过去30天气温距平".equals(proName)
                        || "长江流域过去30天降水距平百分率".equals(proName)
                        || "长江流域过去10天气温距平".equals(proName)
                        || "长江流域过去10天降水距平百分率".equals(proName)) {
                    pcName = "流域指导产品";

                } else {
                    if ("重大气象信息专报".equals(proName)) {
                        pcName = "决策气象服务产品";
                    } else if("雨情快报".equals(proName)){
                        pcName = "实况专题产品";
                    }else if ("华中电网节假日预报".equals(proName)) {
                        pcName = "专项气象服务产品";
                        proName = "华中六省会城市节假日天气预报";
                    }else if ("华中电网月情报分析".equals(proName)) {
                        pcName = "专业气象服务产品";
                        proName = "电力气象分析评价";
                    } else if ("华中电网未来一周趋势".equals(proName)
                            || "华中电网三天预报".equals(proName)
                            || "华中电网未来一周趋势".equals(proName)
                            || "华中电网三天预报".equals(proName)) {
                        pcName = "电力";
                    } else if ("湖北省AQI指数预报".equals(proName)
                            || "湖北省酸雨监测年报".equals(proName) ) {
                        pcName = "环境";
                    } else if ("湖北省酸雨监测月报和湖北省酸雨监测年报".equals(proName) ) {
                        proName = "湖北省酸雨监测报告";
                    } else if ("湖北省大气成分监测月报和湖北省大气成分监测年报".equals(proName) ) {
                        proName = "湖北省大气成分监测公报";
                    } else if ("三天降水预报".equals(proName)
                            || "三天面雨量预报".equals(proName)
                    ) {
                        pcName = "流域指导产品";
                    }else if ("长江流域定量降水预报".equals(proName)) {
                        proName = "三天降水预报";
                        pcName = "流域指导产品";
                    } else if ("长江流域面雨量预报".equals(proName)) {
                        proName = "三天面雨量预报";
                        pcName = "流域指导产品" ;
                    } else if ("保障中心传输质量通报".equals(proName)) {
                        proName = "保障中心质量通报";
                    } else if ("省局观测网络质量通报".equals(proName)) {
                        proName = "省局质量通报";
                    } else if ("中国局传输质量通报".equals(proName)) {
                        proName = "中国局质量通报";
                    } else if ("省级气象数据质量月报".equals(proName)) {
                        proName = "区域站评估报告";
                    } else if ("湖北气候服务手册".equals(proName)) {
                        pcName = "文件规范";
                        proName = "文件规范";
                    } else if ("气象短信".equals(proName)) {
                        pcName = "天气预报";
                        proName = "气象短信";
                    } else if ("指数预报".equals(proName)) {
                        proName = "气象指数预报产品";
                        pcName = "公众气象服务产品";
                    } else if ("重大气象信息专报(中国局)".equals(proName)) {
                        proName = "重大气象信息专报";
                        pcName = "中国局";
                    } else if ("两办刊物信息(中国局)".equals(proName)) {
                        proName = "两办刊物信息";
                        pcName = "中国局";
                    } else if ("灾害预警服务快报(中国局)".equals(proName)) {
                        proName = "灾害预警服务快报";
                        pcName = "中国局";
                    }
                }


                // Sends the mapped names, which may differ from the ones normalLoader used for the
                // same product.
                downloadFile(pcName, proName);
            }
        });
    }

    /**
     * Requests the product list with 10 as the third argument, then picks which entry to save. The
     * last file name containing the spinner text wins. If none matches, the spinner's selected
     * index is used, and an index past the end falls back to 0. For example, a selected index of
     * 12 against 10 results becomes 0. An empty spinner text also gives 0.
     */
    protected void downloadFile(final String pcName, final String proName){
        Services.getDocumentService().productList(pcName, proName, 10).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse data) {
                if ("ok".equals(data.getMsg())) {
                    PageResult<Product> page = data.getData();
                    if (page != null) {
                        final List<Product> content = page.getContent();
                        if (content != null && content.size() > 0) {

                            int itemIndex = 0;
                            if (spFile != null && !TextUtils.isEmpty(spFile.getText())) {
                                String selectedName = spFile.getText().toString();
                                itemIndex = -1;

                                // 查询选中的文件名称再内容中是否存在
                                for (int i = 0; i < content.size(); i++) {
                                    // The loop does not break, so with several matches the last
                                    // one in the list is taken.
                                    if (content.get(i).getFilename().contains(selectedName)) {
                                        itemIndex = i;
                                    }
                                }

                                if (itemIndex == -1) { //说明没有找到 默认取当前选中行
                                    itemIndex = spFile.getSelectedIndex();
                                }
                            }

                            if (itemIndex >= content.size()) {
                                itemIndex = 0;
                            }

                            downloadProduct(content, itemIndex, proName);
                        } else {
                            showToast("暂无数据");
                        }
                    } else {
                        showToast("暂无数据");
                    }
                } else {
                    showToast("暂无数据");
                }
            }
        });
    }


    /**
     * 下载文件
     */
    public void downloadProduct(List<Product> contentList, int index, String p_Catalog) {
        // The saved name is product name + nametime cut at its first "." + lowercase format, and
        // "doc" is saved as "pdf". For example, name "A", nametime "0800.5" and format "DOC" give
        // "A0800.pdf". index must be within contentList, and nametime and format must be non-null.
        DownloadUtil downloadUtil = new DownloadUtil(this);
        Product product = contentList.get(index);
        String category = product.getName();
        String nametime = product.getNametime();
        if (nametime.contains(".")){
            nametime = nametime.substring(0,nametime.indexOf("."));
        }
        String format = product.getFormat().toLowerCase();
        if ("doc".equals(format)) {
            format = "pdf";
        }
        downloadUtil.downloadFile(product.getUrl(), category+nametime + "." + format, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart: 开始下载");
            }

            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "onProgress:下载进度 " + progress);
            }

            @Override
            public void onFinish(String path) {
                Log.d(TAG, "onFinish: 下载成功" + path);
                // Only a successful download shows the collection message; onStart and onProgress
                // just log.
                showToast("收藏成功!\n请到业务管理 -> 离线服务中查看!");
            }

            @Override
            public void onFailure() {
                showToast("下载失败");
                Log.d(TAG, "onFailure: 下载失败");
            }
        });
    }

    /**
     * 产品常规加载
     */
    private ProductLoader<Product> normalLoader = new ProductLoader<Product>() {
        // Loads the list for a category through productList(proCategory, proName). The request
        // uses the category name and value name, after the fixes below. The remapped pcName is not
        // sent; it is only compared with "疫情防控" to choose the daily-latest filter.
        @Override
        public void loadData(final ProductCategory productCategory) {

            String pcName = getName();//产品目录
            String proName = productCategory.getValueName();//当前选择的产品
            String proCategory = productCategory.getName();

            // The selector text is set before the request, so it shows the choice even if the load
            // fails. The tree click compares against this text to skip reloading the same product.
            spProduct.setText(proName);

            if ("长江流域过去30天气温距平".equals(proCategory)
                    || "长江流域过去30天降水距平百分率".equals(proCategory)
                    || "长江流域过去10天气温距平".equals(proCategory)
                    || "长江流域过去10天降水距平百分率".equals(proCategory)) {
                pcName = "流域指导产品";
            } else {
                if ("华中六省会城市节假日天气预报".equals(proCategory)) {
                    pcName = "专项气象服务产品";
                } else if ("华中电网未来一周趋势".equals(proCategory)
                        || "华中电网三天预报".equals(proCategory)
                        || "华中电网未来一周趋势".equals(proCategory)
                        || "华中电网三天预报".equals(proCategory)
                ) {
                    pcName = "电力";
                } else if ("湖北省AQI指数预报".equals(proCategory)
                        || "湖北省酸雨监测年报".equals(proCategory)) {
                    pcName = "环境";
                } else if ("湖北省酸雨监测月报和湖北省酸雨监测年报".equals(proCategory)) {
                    proCategory = "湖北省酸雨监测报告";
                } else if ("湖北省大气成分监测月报和湖北省大气成分监测年报".equals(proCategory)) {
                    proCategory = "湖北省大气成分监测公报";
                } else if ("长江流域定量降水预报".equals(proCategory)
                        || "长江流域面雨量预报".equals(proCategory)
                        || "三天降水预报".equals(proCategory)
                        || "三天面雨量预报".equals(proCategory)
                ) {
                    pcName = "流域指导产品";
                } else if ("空气污染气象条件预报".equals(proCategory)) {

                    // This product needs no list request. The spinner is emptied and the album
                    // fragment shown, and the method returns before any network call.
                    clearSpFile();

                    AlbumFragment albumFragment = new AlbumFragment();
                    switchFragment(albumFragment);
                    return;
                } else if ("气象短信".equals(proCategory)) {
                    pcName = "天气预报";
                } else if ("重大气象信息专报(中国局)".equals(proCategory)) {
                    pcName = "中国局";
                    proCategory = "重大气象信息专报";
                } else if ("两办刊物信息(中国局)".equals(proCategory)) {
                    pcName = "中国局";
                    proCategory = "两办刊物信息";
                } else if ("灾害预警服务快报(中国局)".equals(proCategory)) {
                    pcName = "中国局";
                    proCategory = "灾害预警服务快报";
                }
            }

            // The value name loses its "(中国局)" suffix independently of the category mapping above.
            // The request therefore always uses the bare product name.
            if ("重大气象信息专报(中国局)".equals(proName)) {
                proName = "重大气象信息专报";
            } else if ("灾害预警服务快报(中国局)".equals(proName)) {
                proName = "灾害预警服务快报";
            } else if ("两办刊物信息(中国局)".equals(proName)) {
                proName = "两办刊物信息";
            }

            Log.d(TAG, "getName(): " + getName() + ",getProducts().get(0):" + proCategory);
            Call<ProductResponse> call = Services.getDocumentService().productList(proCategory, proName);
            Log.e("test", call.request().url().toString());

            final String finalProName = proName;
            final String finalPcName = pcName;
            call.enqueue(new DefaultCallBack<ProductResponse>() {
                @Override
                protected void onSuccess(ProductResponse data) {
                    if ("ok".equals(data.getMsg())) {
                        PageResult<Product> page = data.getData();
                        if (page != null) {
                            // Stored before filtering and replaced by any filtered list. This
                            // keeps sharing's index lookup aligned with the spinner entries built
                            // from the same list.
                            contentList = page.getContent();
                            if (contentList != null && contentList.size() > 0) {

                                // A preselected file wins over the special filters below. A
                                // placeholder Product carrying only the file name is passed, and
                                // loadProductList matches it as a substring of each file name.
                                if (!TextUtils.isEmpty(defaultFileName)) {
                                    Product product = new Product();
                                    product.setFilename(defaultFileName);
                                    normalLoader.loadProductList(productCategory, contentList, product);
                                } else {

                                    // Hides the filter bar and keeps only files whose names
                                    // contain "湖北气候服务手册". An empty result leaves the spinner and
                                    // view unchanged, because loadProductList ignores empty lists.
                                    if ("文件规范".equals(finalProName)) {
                                        filterLayout.setVisibility(View.GONE);

                                        List<Product> listContent = new ArrayList<>();
                                        for (Product product : contentList) {
                                            if (product.getFilename().contains("湖北气候服务手册")) {
                                                listContent.add(product);
                                            }
                                        }
                                        contentList = listContent;
                                        normalLoader.loadProductList(productCategory, listContent, null);
                                    } else if ("疫情防控".equals(finalPcName)) {

                                        // 按时间倒序
                                        Collections.sort(contentList, new Comparator<Product>() {
                                            @Override
                                            public int compare(Product p1, Product p2) {
                                                long diff = p2.getDt()-p1.getDt();
                                                if(diff > 0){
                                                    return 1;
                                                } else if (diff < 0){
                                                    return -1;
                                                } else{
                                                    return 0;
                                                }
                                            }
                                        });

                                        // 每天只保留最新的一份
                                        List<Product> listContent = new ArrayList<>();

                                        // Keeps the newest file of each day. The first element
                                        // seeds both the list and the current day, so the loop
                                        // skips it and the rest of that day. Because the list is
                                        // sorted newest first, each new day's first product is its
                                        // latest. For example, times on day A at 18:00 and 09:00
                                        // and on day B at 20:00 keep the first and third.
                                        String nowTime = DateUtils.reformat(contentList.get(0).getFiletime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

                                        listContent.add(contentList.get(0));

                                        for (Product product : contentList) {
                                            String upTime = DateUtils.reformat(product.getFiletime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                            if (upTime.indexOf(nowTime) == -1) {
                                                nowTime = upTime;
                                                listContent.add(product);
                                            }
                                        }
                                        contentList = listContent;
                                        normalLoader.loadProductList(productCategory, listContent, null);
                                    } else {
                                        normalLoader.loadProductList(productCategory, contentList, null);
                                    }
                                }
                            } else {
                                // All three failure paths give the same "no data" toast and leave
                                // the spinner, fragment and contentList as before. The last path
                                // is the exception, where contentList has already been replaced by
                                // an empty or null page.
                                ToastUtil.showToast(productCategory.getValueName() + " 暂无数据");
                            }
                        } else {
                            ToastUtil.showToast(productCategory.getValueName() + " 暂无数据");
                        }
                    } else {
                        ToastUtil.showToast(productCategory.getValueName() + " 暂无数据");
                    }
                }
            });
        }


        // Matches the format exactly in upper case, so any other spelling falls to the
        // "unrecognized product" toast. DOC is shown by PdfFragment, and TXT whose URL ends with
        // "html" is shown as HTML. The format must be non-null, because a switch on a null String
        // throws.
        @Override
        public void showProduct(ProductCategory productCategory, Product product) {
            String format = product.getFormat();
            Fragment fragment = null;
            switch (format) {
                case "DOC":
                case "PDF":
                    fragment = new PdfFragment();
                    break;
                case "HTML":
                    fragment = new HtmlFragment();
                    break;
                case "XML":
                    fragment = new XmlFragment();
                    break;
                case "TXT":
                    if (product.getUrl().endsWith("html")) {
                        fragment = new HtmlFragment();
                    } else {
                        fragment = new TxtFragment();
                    }
                    break;
                case "JSON":
                    fragment = new TableFragment();
                    break;
                case "MPG":
                    fragment = new VideoFragment();
                    break;
                case "PNG":
                    fragment = new PngFragment();
                    break;
            }

            if (fragment != null) {
                // Passes both the category and the product as serializable arguments under
                // "category" and "product".
                Bundle args = new Bundle();
                args.putSerializable("category", productCategory);
                args.putSerializable("product", product);
                fragment.setArguments(args);
                switchFragment(fragment);
            } else {
                showToast("无法识别的产品");
            }
        }
    };

    /**
     * Inner, non-static loader so it can use the activity's spinner and fragment switching.
     * loadData fetches a list, showProduct displays one item, and loadProductList connects them by
     * filling the spinner and showing the default item.
     */
    public abstract class ProductLoader<T extends Serializable> {
        public abstract void loadData(ProductCategory productCategory);

        public abstract void showProduct(ProductCategory productCategory, T data);

        /**
         * A null or empty list does nothing, leaving the previous spinner entries. For a Product
         * default, the first entry whose file name contains the default's name is shown and
         * selected; if none matches, nothing is shown. Any other default, or none, shows entry 0.
         */
        public void loadProductList(ProductCategory productCategory, List<T> contentList, T defaultFile) {
            if (contentList != null && contentList.size() > 0) {
                initSpFile(productCategory, contentList);
                if (defaultFile != null) {
                    if (defaultFile instanceof Product) {
                        Product product = (Product) defaultFile;
                        for (int i = 0; i < contentList.size(); i++) {
                            if (((Product) contentList.get(i)).getFilename().indexOf(product.getFilename()) != -1) {
                                showProduct(productCategory, contentList.get(i));
                                spFile.setSelectedIndex(i);
                                break;
                            }
                        }
                    } else {
                        showProduct(productCategory, contentList.get(0));
                    }
                } else {
                    showProduct(productCategory, contentList.get(0));
                }
            }
        }

        /**
         * With a null category, the spinner is left untouched. Either branch builds spinner
         * entries index-aligned with contentList, so a selected position maps straight back to its
         * item.
         */
        private void initSpFile(final ProductCategory productCategory, final List<T> contentList) {
            if (productCategory != null) {
                String catalogName = productCategory.getValueName();
                // For these two products, each label is the file name with everything from its
                // last ".png" removed and "20" prefixed. For example, "x.png" becomes "20x". Names
                // without ".png" are used as they are.
                if ("长江流域定量降水预报".equals(catalogName) || "长江流域面雨量预报".equals(catalogName)) {

                    // png 文件名补全年份后作为下拉项
                    List<String> dateList = new ArrayList<>();
                    for (int i = 0; i < contentList.size(); i++) {
                        String filename = ((Product) contentList.get(i)).getFilename();
                        if (filename.indexOf(".png") != -1) {
                            filename = "20" + filename.substring(0, filename.lastIndexOf(".png"));
                        }
                        dateList.add(filename);
                    }

                    ArrayAdapter adapter = new ArrayAdapter(ProductBaseActivity.this, android.R.layout.simple_spinner_item, dateList);
                    spFile.setAdapter(adapter);
                    spFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            showProduct(productCategory, contentList.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            showToast("onNothingSelected");
                        }
                    });
                } else {
                    // Here the adapter holds the Product objects themselves, so each label is the
                    // product's toString().
                    ArrayAdapter adapter = new ArrayAdapter(ProductBaseActivity.this, android.R.layout.simple_spinner_item, contentList);
                    spFile.setAdapter(adapter);
                    spFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            showProduct(productCategory, contentList.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            showToast("onNothingSelected");
                        }
                    });
                }
            }
        }
    }

    /**
     * Catalog name for this screen. It is the default pcName for loads and downloads and is
     * compared with fixed catalog names in initView.
     */
    public abstract String getName();

    /**
     * Called several times, including from the warning callback, so it must return the same
     * categories each time. It must not be empty when no default category matches.
     */
    public abstract List<ProductCategory> getProducts();


    /**
     * Does nothing if the same instance is already current. Otherwise the current fragment is
     * removed and the target added, or shown if it is already added. commitAllowingStateLoss lets
     * this run from network callbacks after state has been saved, at the risk of losing the change
     * on restore.
     */
    protected void switchFragment(Fragment targetFrg) {
        if (currentFragment == targetFrg) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == null) {
            transaction.add(R.id.fragment_product, targetFrg).commitAllowingStateLoss();
        } else {
            if (!targetFrg.isAdded()) {
                transaction.remove(currentFragment).add(R.id.fragment_product, targetFrg).commitAllowingStateLoss();
            } else {
                transaction.remove(currentFragment).show(targetFrg).commitAllowingStateLoss();
            }
        }
        currentFragment = targetFrg;
    }

    /**
     * Scans every installed package for an exact name match and keeps scanning after a hit. The
     * result is only true or false.
     */
    public static boolean hasApp(Context context, String pkname) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        boolean hasApp = false;
        // 逐一比对已安装程序的包名
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equals(pkname)) {
                hasApp = true;
            }
        }
        return hasApp;
    }

    /**
     *  QQ、微信  分享
     */
    private void ShareQQWeiXinWeiBo(){

        // The share title is the product text and the share text is the file spinner's text.
        // Products whose titles contain either listed name are refused before any URL is built.
        ShareParams shareParams = new ShareParams();

        // 产品名
        title = spProduct.getText().toString();
        // 文件名
        content = spFile.getText().toString();

        if (title.indexOf("指数预报") != -1 || title.indexOf("中国局传输质量通报") != -1){
            showToast(title+"暂不支持分享");

            return;
        }

        // The file URL is taken from contentList at the spinner's selected index. With no list
        // loaded, sharing stops with a failure toast.
        if (contentList != null){
            // 选从那一个文件
            int selectedIndex = spFile.getSelectedIndex();

            if (contentList.size() > selectedIndex){
                path = contentList.get(selectedIndex).getUrl();
                // Only URLs containing "8082/" are rewritten. The URL is split at "8082/" and each
                // later path segment is percent-encoded as UTF-8 on its own, so the "/" separators
                // survive. Spaces become %20 rather than URLEncoder's "+". For example "...8082/a
                // b/c.pdf" becomes "...8082/a%20b/c.pdf".
                if (path.indexOf("8082/") != -1){
                    String s = "";
                    // 对 8082/ 之后的每一节路径分别编码
                    // 以 8082/ 为界拆分 url
                    String[] split = path.split("8082/");
                    // 8082/ 后面的路径
                    String string = split[1];

                    if (!string.isEmpty()){
                        // 按 / 拆分为逐节路径
                        String[] split1 = string.split("/");
                        for(int i = 0 ; i < split1.length ; i++){
                            // 每一节  path 路径
                            String s1 = split1[i];
                            String encode = s1;
                            try {
                                if (s1.indexOf(" ") != -1){
                                    // 路径中包含空格时 将编码后的 + 替换为 %20
                                     encode = URLEncoder.encode(s1, "UTF-8").replaceAll("\\+", "%20");
                                }else{
                                    encode = URLEncoder.encode(s1,"UTF-8");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            if (i == split1.length - 1){
                                // 循环到最后一节时 不用拼接/
                                s = s + encode;
                            }else{
                                // 前面几节拼接／
                                s = s + encode + "/";
                            }
                        }
                    }
                    // When the part after "8082/" is empty, s stays "" and the URL ends with
                    // "8082/".
                    path = split[0] + "8082/" + s;
                    Log.d(TAG, "path: "+path);
                }
            }
        } else {
            showToast("分享失败");
            return;
        }

        // typeCode 1 targets QQ and 2 targets WeChat, each with share type 3, the title, the text,
        // the rewritten path as link and the launcher icon as image.
        String platform = null;
        switch (typeCode) {
            case 1:
                platform = QQ.Name;
                shareParams.setShareType(3);
                shareParams.setTitle(title);// 分享标题
                shareParams.setText(content);// 分享文本
                try {
                    String encodedUrl = Uri.encode(path);
                    String decodedUrl = Uri.decode(encodedUrl);
                    String pathStr = encodedUrl.replaceAll("%3A", ":").replaceAll("%2F", "/");
                    // The link passed on is path as rewritten above.
                    shareParams.setUrl(path);// 分享跳转URL
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareParams.setImageData(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher));
                break;

            case 2:
                platform = Wechat.Name;
                // 分享标题
                shareParams.setTitle(title);
                // 分享文本
                shareParams.setText(content);
                shareParams.setShareType(3);
                try {
                    String encodedUrl = Uri.encode(path);
                    String decodedUrl = Uri.decode(encodedUrl);
                    String pathStr = encodedUrl.replaceAll("%3A", ":").replaceAll("%2F", "/");
                    shareParams.setUrl(path);// 分享跳转URL
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareParams.setImageData(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher));

                break;

        }
        Log.e(TAG, "Share: "+typeCode );
        Log.e(TAG, "Share: "+platform );
        // Each result toast is posted with runOnUiThread, so it is shown on the main thread
        // whichever thread the listener is called on.
        JShareInterface.share(platform, shareParams, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e(TAG, "onComplete: " );
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享成功");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                Log.e(TAG, "onError: " + platform +"\n"+i+"\n"+i1+"\n"+throwable.getMessage() );
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e(TAG, "onCancel: " );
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
