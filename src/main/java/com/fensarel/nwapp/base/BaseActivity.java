/*
 * Builds each subclass screen inside a vertical LinearLayout that onCreate creates. An optional
 * strip the height of the status bar comes first, then the layout whose resource id was passed to
 * the constructor. The layout's background moves onto that container. onCreate then calls
 * initParms, initView, setListener and initData in that order, and all four are empty by default.
 * attachBaseContext pins the font scale to 1.
 */
package com.fensarel.nwapp.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_STATUS_BAR_COLOR = Color.parseColor("#4189ff");
    protected final String TAG = getClass().getSimpleName();
    /**
     * 布局资源id
     */
    private int resId;
    /**
     * 是否沉浸状态栏，默认沉浸
     */
    protected boolean isSteepStatusBar;
    /**
     * 默认状态栏背景色
     */
    private int defaultStatusBarColor;
    /**
     * Children are ordered as the status strip at index 0 when present, then the content;
     * BaseToolBarActivity inserts its toolbar between the two.
     */
    protected LinearLayout mRootView;
    protected View statusBar;
    /**
     * 用于修改xml中的setbackground颜色
     */
    protected View mView;

    public BaseActivity(int resId) {
        this(resId, true);
    }

    public BaseActivity(int resId, boolean isSteepStatusBar) {
        this(resId, isSteepStatusBar, DEFAULT_STATUS_BAR_COLOR);
    }

    public BaseActivity(int resId, boolean isSteepStatusBar, int defaultStatusBarColor) {
        this.resId = resId;
        this.isSteepStatusBar = isSteepStatusBar;
        this.defaultStatusBarColor = defaultStatusBarColor;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    /**
     * Sets fontScale to 1 on the context's configuration and returns a context created from it, so
     * sp text sizes ignore the system font-size setting.
     */
    private static Context getConfigurationContext(Context context) {
        Configuration config = context.getResources().getConfiguration();
        config.fontScale = 1;
        return context.createConfigurationContext(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //初始化容器
        mRootView = new LinearLayout(this);
        mRootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mRootView.setOrientation(LinearLayout.VERTICAL);
        // This must run before the content is added, because the strip has to be the first child
        // to sit above the content.
        if (isSteepStatusBar)
            steepStatusBar();


        //将布局文件添加到容器中
        mView = LayoutInflater.from(this).inflate(resId, mRootView, false);
        // The container now paints the background behind the strip as well; the layout's own
        // background is then cleared so it is not drawn again on top.
        mRootView.setBackgroundDrawable(mView.getBackground());
        //将布局的背景取消
        mView.setBackgroundResource(0);

        mRootView.addView(mView);
        setContentView(mRootView);

        // The hooks run after setContentView, so initView can already find views; initParms
        // receives the launching intent.
        initParms(getIntent());
        initView(savedInstanceState);
        setListener();
        initData();
    }

    protected void initParms(Intent parms) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * 设置状态栏的背景颜色
     *
     * @param color
     */
    protected void setStatusBarBgColor(int color) {
        if (isSteepStatusBar)
            statusBar.setBackgroundColor(color);
    }

    /**
     * 设置窗体的颜色
     *
     * @param resId
     */
    public void setBackGroundResource(int resId) {
        mRootView.setBackgroundResource(resId);
    }

    /**
     * 设置窗体的颜色
     */
    public void setBackGround(Drawable drawable) {
        mRootView.setBackgroundDrawable(drawable);
        // The strip turns transparent so the new drawable, painted on the container behind it,
        // also shows under the status bar.
        setStatusBarBgColor(Color.TRANSPARENT);
    }

    protected void setListener() {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * {@link #findViewById(int id)} 的简写
     *
     * @param id
     * @param <T>
     * @return
     */
    protected <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    protected void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status lets the window draw beneath the system status bar; the strip,
            // sized by DisplayUtil.getStatusBarHeight, fills that area so the content starts below
            // it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBar = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(this));
            statusBar.setLayoutParams(layoutParams);
            setStatusBarBgColor(defaultStatusBarColor);
            mRootView.addView(statusBar);
        } else {
            // With the flag off, statusBar stays null, but setStatusBarBgColor skips it because it
            // checks this flag first; BaseToolBarActivity then puts its toolbar at index 0.
            isSteepStatusBar = false;
        }

    }
}
