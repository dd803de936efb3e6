/*
 * Shows one image of the multi-source fused live analysis product at a time, chosen by element and
 * by hour. The hour is kept as text in timeValue in the "yyyy-MM-dd HH" form. Each way of moving
 * (the prev/next arrows, the date picker, the dialog callback and a change of element) parses that
 * text to milliseconds and calls requestData with the current type and element. Each response sets
 * the title from the checked radio button and the returned file time, and loads the returned image
 * path with Glide. The first request, sent from onCreate without a time, is the one that fills
 * timeValue.
 */
package com.fensarel.nwapp.live.analyse;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.ShareBaseActivity;
import com.fensarel.nwapp.bean.live.ArtProductResponse;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.number_forecast.NumberForecastTimeDialog;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.view.DateTimeDialog;
import com.fensarel.nwapp.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 功能：多源融合实况分析产品
 */
public class ArtProductActivity extends ShareBaseActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private DrawerLayout drawerMenu;
    private PhotoView photoView;
    private EditText timeValue;
    private ImageView ivPrev, ivNext;
    private FloatingActionButton ivBack, btnMenu;
    private TextView tvTitle;
    private MultiLineRadioGroup rgElement;
    /**
     * Holds the latest request. requestData and onDestroy cancel it before replacing it or
     * leaving.
     */
    private Call<ArtProductResponse> callback;
    /**
     * These defaults match the first entries that initData puts in elementList and typeList. Until
     * an element is picked, the arrows and the time dialog use these values.
     */
    private String element = "PRE_image", type = "SURF_CMPAS_MUL_1KM_RT";
    private List<String> elementList, typeList;
    /**
     * Maps a radio button tag (the element key) to its data type. Three elements share the same
     * type, so a type alone does not identify an element.
     */
    private Map<String, String> elementMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams
                .FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_art_product);
        // Views are bound first because initListener and the callbacks use them. initData must run
        // before requestFirst, which reads index 0 of both lists.
        initView();
        initData();
        initListener();
        // A null time asks the server for whatever it returns by default. requestFirst then writes
        // that file's hour into timeValue, which every later step parses.
        requestFirst(typeList.get(0),elementList.get(0), null);
    }

    private void initData() {
        // The status bar colour is set only from API 23 on, where getColor(int) is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }
        elementList = new ArrayList<>();
        typeList = new ArrayList<>();
        // Entries in typeList line up by index with elementList, so index 0 pairs
        // "SURF_CMPAS_MUL_1KM_RT" with "PRE_image".
        typeList.add("SURF_CMPAS_MUL_1KM_RT");
        typeList.add("NAFP_HRCLDAS_MUL_1KM_RT");
        typeList.add("NAFP_HRCLDAS_MUL_1KM_RT");
        typeList.add("NAFP_HRCLDAS_MUL_1KM_RT");
        elementList.add("PRE_image");
        elementList.add("QAIR_image");
        elementList.add("TAIR_image");
        elementList.add("WIND_image");
        elementMap = new HashMap<>();
        elementMap.put("PRE_image","SURF_CMPAS_MUL_1KM_RT");
        elementMap.put("QAIR_image","NAFP_HRCLDAS_MUL_1KM_RT");
        elementMap.put("TAIR_image","NAFP_HRCLDAS_MUL_1KM_RT");
        elementMap.put("WIND_image","NAFP_HRCLDAS_MUL_1KM_RT");
    }

    /**
     * Unlike requestData, this request cancels nothing and also writes the returned file time into
     * timeValue. Later navigation starts from the hour the server actually had.
     */
    private void requestFirst(String type,String element, String time) {
        callback = RetrofitUtil.getService(TileService.class)
                .artProduct(type,element, time);
        callback.enqueue(new DefaultCallBack<ArtProductResponse>() {
            @Override
            protected void onSuccess(ArtProductResponse result) {
                // A null body or a null result leaves the screen unchanged.
                if(result==null){
                    return;
                }
                ArtProductResponse.ResultBean resultBean = result.getResult();
                if (resultBean == null) {
                    return;
                }
                String filepath = resultBean.getFilepath();
                long filetime = resultBean.getFiletime();
                // The field uses the hour-level pattern that every parse in this class expects.
                // The title uses a separate display pattern.
                String value = DateUtils.format(filetime, "yyyy-MM-dd HH");
                timeValue.setText(value);
                
                String title = DateUtils.format(filetime, "yyyy年MM月dd日HH时");
                // The element's display name comes from the label of the checked button in
                // rgElement, not from the element key.
                RadioButton radioButton = findViewById(rgElement.getCheckedRadioButtonId());
                String str = radioButton.getText().toString();
                tvTitle.setText("多源融合实况分析产品(" + str + ")\n" + title);
                Glide.with(ArtProductActivity.this).load(filepath).into(photoView);
            }

            @Override
            protected void onFail(Call<ArtProductResponse> call, Throwable e) {
                // Cancelled calls come from requestData replacing an older request or from
                // onDestroy, so they fail silently. Every other failure shows the no-data toast.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    /**
     * Cancelling first stops a slower, older response from overwriting the image for a newer
     * choice. Callers update timeValue themselves before calling. The field shows the requested
     * hour, while the title shows the hour the server returned.
     */
    private void requestData(String type,String element, String time) {
        if (callback != null) {
            callback.cancel();
        }
        callback = RetrofitUtil.getService(TileService.class)
                .artProduct(type,element, time);
        callback.enqueue(new DefaultCallBack<ArtProductResponse>() {
            @Override
            protected void onSuccess(ArtProductResponse result) {
                if(result==null){
                    return;
                }
                ArtProductResponse.ResultBean resultBean = result.getResult();
                if (resultBean == null) {
                    return;
                }
                String filepath = resultBean.getFilepath();
                long filetime = resultBean.getFiletime();
                String value = DateUtils.format(filetime, "yyyy年MM月dd日HH时");
                RadioButton radioButton = findViewById(rgElement.getCheckedRadioButtonId());
                String str = radioButton.getText().toString();
                tvTitle.setText("多源融合实况分析产品(" + str + ")\n" + value);
                Glide.with(ArtProductActivity.this).load(filepath).into(photoView);
            }

            @Override
            protected void onFail(Call<ArtProductResponse> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        tvTitle = findViewById(R.id.tv_title);
        rgElement = findViewById(R.id.rg_element);
    }

    /**
     * Only timeValue and the two arrows have cases in onClick. The back, download, share and menu
     * buttons have their own listeners.
     */
    private void initListener() {
        timeValue.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A screenshot is taken only while the photo view is visible, and it is named with
                // the current title text.
                if (photoView.getVisibility() == View.VISIBLE) {
                    MyCollectionUtil.takeScreenShot(ArtProductActivity.this, tvTitle.getText().toString());
                }

            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(tvTitle.getText().toString());
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer slides in from the right edge. The menu button toggles it.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            // The menu button is hidden while the drawer is open and shown again when it closes,
            // so it never covers the open drawer.
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        rgElement.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Each radio button's tag holds the element key. The type is looked up from it, so
                // changing the element can also change the data type.
                element = (String) findViewById(checkedId).getTag();
                Log.d("ArtProductActivity","onCheckedChanged: " + type);
                type = elementMap.get(element);
                // The current hour is read back from the field, so switching elements keeps the
                // same hour.
                long time = DateUtils.parseLongDate(timeValue.getText().toString(), "yyyy-MM-dd HH");
                requestData(type,element, time + "");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_next:
                // One hour is added to the shown hour. The step is allowed only if the result is
                // earlier than the current clock time. For example, when the field already shows
                // the current hour, adding 1 goes into the future and only the toast appears.
                long nextTime = DateUtils.addHours(DateUtils.parseLongDate(timeValue.getText().toString(), "yyyy-MM-dd HH"),1);
                if(nextTime<System.currentTimeMillis()){
                    String value = DateUtils.format(nextTime, "yyyy-MM-dd HH");
                    timeValue.setText(value);
                    requestData(type,element, nextTime + "");
                }else{
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case R.id.iv_prev:
                // Stepping back has no lower limit. The field is updated before the request
                // whether or not the server has data for that hour.
                long time = DateUtils.addHours(DateUtils.parseLongDate(timeValue.getText().toString(), "yyyy-MM-dd HH"),-1);
                String value = DateUtils.format(time, "yyyy-MM-dd HH");
                timeValue.setText(value);
                requestData(type,element, time + "");
                break;
            case R.id.time_value:
                showTimeDialog(timeValue.getText().toString(), new DateTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long pickDate) {
                        // The picked value goes through the hour pattern and is parsed back. The
                        // request then carries the same hour-level value that the field shows.
                        String value = DateUtils.format(pickDate, "yyyy-MM-dd HH");
                        timeValue.setText(value);
                        long time = DateUtils.parseLongDate(value, "yyyy-MM-dd HH");
                        requestData(type,element, time + "");
                    }
                });
                break;
        }
    }

    public void showTimeDialog(String currentDate, DateTimeDialog.OnConfirmListener onConfirmListener) {
        DateTimeDialog dialogFragment = new DateTimeDialog();
        // The dialog starts from the hour in the field, passed as a long timestamp under the
        // "dateTime" argument.
        long currentTime = DateUtils.parseLongDate(currentDate, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        //long型时间戳
        bundle.putLong("dateTime", currentTime);
        dialogFragment.setArguments(bundle);
        dialogFragment.setConfirmListener(onConfirmListener);
        dialogFragment.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String data) {
        Log.d("ArtProductActivity","getTimeData: " + data);
        timeValue.setText(data);
        long time = DateUtils.parseLongDate(data, "yyyy-MM-dd HH");
        requestData(type,element, time + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request makes its onFail see isCanceled and return without a
        // toast once the activity is gone.
        if (callback != null) {
            callback.cancel();
        }
    }
}
