/*
 * Shows a series of forecast images for one issue time. On start, and whenever a product tab is
 * picked, a page of up to 100 records is fetched for the "SHANGHAI" data type, and the first
 * record's issue time is displayed. searchData picks the records with that issue time, loads each
 * image with Glide into a bitmap array, and builds a PlayerAssistor once every slot is filled.
 * Forecast-hour controls slide between loaded frames; issue-time controls (±12 h, date dialog,
 * 08/20 spinner) rerun searchData over the fetched contentList without a new request. Until the
 * first set has fully loaded, playerAssistor is null and the navigation controls do nothing.
 */
package com.fensarel.nwapp.number_forecast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.ShareBaseActivity;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.tile.NumForecastResponse;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtil;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NumberForecastEastActivity extends ShareBaseActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "NumberForecastEast";
    /**
     * Glide targets for the current image set, replaced on each searchData call.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * One slot per matching record, in contentList order. It is set to null when a new request
     * starts or loading is cancelled, so late image callbacks return without writing.
     */
    private Bitmap[] bitmaps;
    private RadioGroup rbTab;
    private DrawerLayout drawerMenu;
    private PlayerAssistor playerAssistor;
    /**
     * Only index 6 is passed as the data type anywhere in this class.
     */
    private String[] typeArray = {"high", "surface", "ecmwf","ECMWF_HR","JAPAN_HR","NCEP","SHANGHAI"};
    /**
     * Product codes for the tabs; requestData maps each one to a different timeOffset.
     */
    private String[] SHANGHAIProduct = {"RAIN24_0","RAIN12_0","RAIN01_0"};
    /**
     * Most recent list request, kept so it can be cancelled from the progress dialog or in
     * onDestroy.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    /**
     * Label of the checked tab, used as the bracketed part of the title.
     */
    private String type;
    /**
     * Forecast hour of the frame on screen, as the server returns it; it goes through
     * Integer.parseInt, so it must be numeric.
     */
    private String fhour;
    private NiceSpinner tvTime1, tvTimeDivider;
    private EditText timeValue;
    private ImageView ivPrev, ivNext;
    private ImageView ivForecastPrev, ivForecastNext;
    private String[] time1 = new String[]{"08", "20"};
    /**
     * Current issue hour, "08" or "20"; it is joined with the date field into "yyyy-MM-dd
     * HH:00:00".
     */
    private String timePosition = "08";
    private PhotoView photoView;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private ProgressDialog dialog;
    /**
     * Forecast hours of the loaded frames in frame order, so a position in this list is also a
     * frame index for the player.
     */
    private List<String> fhourList;
    private TextView tvType;
    private int index = 0;
    /**
     * Whole fetched page; searchData filters it by issue time instead of requesting again.
     */
    private List<NumForecastResponse> contentList;
    /**
     * Length in hours of the time window shown in the title; the window start is the forecast time
     * minus this value.
     */
    private int timeOffset = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_layout_east);
        initView();
        initListener();
        // Reads the checked tab, so it needs initView to have run first.
        type = getTypeStr();
        // First load uses the first product code, which sets a 24-hour window.
        requestData(typeArray[6], SHANGHAIProduct[0], 0, 100);
    }

    /**
     * 请求数据
     *
     * @param dataType 何种类型
     */
    private void requestData(String dataType,String productCode, int pageIndex, int pageSize) {
        // A product code not in SHANGHAIProduct leaves timeOffset at its previous value.
        if (SHANGHAIProduct[0].equals(productCode)){
            timeOffset = 24;
        }else if (SHANGHAIProduct[1].equals(productCode)){
            timeOffset = 12;
        }else if (SHANGHAIProduct[2].equals(productCode)){
            timeOffset = 1;
        }
        // Clearing the array makes callbacks still pending from the previous image set return
        // early.
        bitmaps = null;

        callback = RetrofitUtil.getService(TileService.class).numberForecast(dataType, productCode, pageIndex, pageSize);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                       // Only the first record's issue time is shown at first; the other issue
                       // times on the page stay reachable through the time controls.
                       int size = result.getContent().size();
                       if (size > 0){
                           Log.d(TAG, "onResponse: " + size);
                           contentList = result.getContent();
                           String dtStr = result.getContent().get(0).getDtStr();
                           searchData(dtStr);
                       }else{
                           ToastUtil.showToast("暂无数据");
                       }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // Network or parsing failure; the current images and title stay as they were.
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    public void initView() {
        rbTab = findViewById(R.id.rg_tab);
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTime1 = findViewById(R.id.tv_time1);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        ivForecastPrev = findViewById(R.id.iv_forecast_prev);
        ivForecastNext = findViewById(R.id.iv_forecast_next);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        tvType = findViewById(R.id.tv_type);
    }

    private void initListener() {
        // These views are handled by the activity's onClick switch.
        timeValue.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivForecastNext.setOnClickListener(this);
        ivForecastPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title text is used as the screenshot name.
                MyCollectionUtil.takeScreenShot(NumberForecastEastActivity.this, tvType.getText().toString());
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(tvType.getText().toString());
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the right-hand drawer.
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

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Hides the next-hour and menu buttons while the drawer covers them, and restores
                // them on close.
                ivForecastNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ivForecastNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // 模式切换监听器
        rbTab.setOnCheckedChangeListener((group, checkedId) -> {
            // The tab supplies both the title label (its text) and the product code (its tag).
            // type is set before the request so the new title uses the new label.
            RadioButton radioButton = findViewById(checkedId);
            type = radioButton.getText().toString();
            String tag = (String) radioButton.getTag();
            requestData(typeArray[6], tag, 0, 100);
        });

        // 时次选择
        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
            // Ignored until an image set has fully loaded.
            if (playerAssistor != null) {
                timePosition = time1[position];
                tvTime1.setText(timePosition);
                // Builds the issue time from the date field and the chosen hour, for example hour
                // 20 gives "<date> 20:00:00".
                String dateTime = getTimeValue();
                searchData(dateTime);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_forecast_next:
                if (playerAssistor != null) {
                    // The index is capped at the last frame; with 3 frames it stops at 2.
                    if (index >= fhourList.size() - 1) {
                        index = fhourList.size() - 1;
                        ToastUtil.showToast("最长预报72小时资料");
                        return;
                    }
                    // The old hour is saved because showSubTitle shifts the title by the
                    // difference between the new and old hours.
                    String preHour = fhour;
                    fhour = fhourList.get(++index);
                    showSubTitle(preHour);
                    tvTimeDivider.setText(fhour);
                    // Moves the player to the frame that matches the new index.
                    playerAssistor.slide(index);
                }
                break;
            case R.id.iv_forecast_prev:
                if (playerAssistor != null) {
                    if (index <= 0) {
                        index = 0;
                        ToastUtil.showToast("最短预报24小时资料");
                        return;
                    }
                    String preHour = fhour;
                    fhour = fhourList.get(--index);
                    showSubTitle(preHour);
                    tvTimeDivider.setText(fhour);
                    playerAssistor.slide(index);
                }
                break;
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                // Adds 12 hours to the shown issue time: 08 becomes 20 on the same day, and 20
                // becomes 08 on the next day. Times that are not yet in the past are refused.
                Date nextDate = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), 12);
                if (nextDate.getTime() < System.currentTimeMillis()) {
                    String date = DateUtil.format("yyyy-MM-dd HH:00:00", nextDate);
                    searchData(date);
                }else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case R.id.iv_prev:
                if (playerAssistor == null) {
                    return;
                }
                // There is no lower bound here; searchData shows a toast when no records match the
                // earlier time.
                Date preDate = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), -12);
                String date = DateUtil.format("yyyy-MM-dd HH:00:00", preDate);
                searchData(date);
                break;
            case R.id.time_value:
                if (playerAssistor == null) {
                    return;
                }
                // The chosen date comes back through getTimeData.
                showTimeDialog();
                break;
        }
    }

    /**
     * dateTime must match the record dtStr text exactly ("yyyy-MM-dd HH:mm:ss"), because it is
     * compared as a string and later split on the space and parsed with that pattern.
     */
    private void searchData(String dateTime) {
        Log.d(TAG, "dateTime: " + dateTime);
        // A new set always starts at frame 0.
        index = 0;
        // 获取总图片数
        int size = 0;
        // A first pass counts the matches so the bitmap array can be sized before loading starts.
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                ++size;
            }
        }
        if (size != 0) {
            // The dialog is created once and reused for later sets.
            if (dialog == null) {
                dialog = new ProgressDialog(NumberForecastEastActivity.this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(NumberForecastEastActivity.this).clear(target);
                        }
                    }
                    // Cancelling also drops the list request and clears bitmaps, so images still
                    // arriving are ignored.
                    if (callback != null) {
                        callback.cancel();
                    }
                    bitmaps = null;
                }
            });
            dialog.show();
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];

            fhourList = new ArrayList<>(size);
            int finalSize = size;
            // i walks every record, while j counts only the matches, so image j, bitmaps[j] and
            // fhourList[j] all refer to the same record.
            for (int i = 0, j = 0; i < contentList.size(); i++) {
                if (dateTime.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    fhourList.add(contentList.get(i).getFhour());
                    // Copied into a final local so the callback writes to its own slot.
                    int finalI = j;
                    SimpleTarget<Bitmap> target = Glide.with(this)
                            .asBitmap()
                            .load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // loading was cancelled or restarted
                                    if (bitmaps == null) {
                                        return;
                                    }
                                    // Images can arrive in any order. Only the callback that fills
                                    // the last empty slot builds the player.
                                    bitmaps[finalI] = resource;
                                    if (loadAll()) {

                                        dialog.dismiss();
                                        try {
                                            // The frame count equals the number of matches; the
                                            // player neither autostarts nor loops.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            // A new player replaces any earlier one, and its
                                            // playFrame reads the shared bitmaps array.
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int frame) {
                                                    // Frame numbers at or beyond the count stop
                                                    // playback; negative or unloaded frames are skipped.
                                                    if (frame >= finalSize) {
                                                        playerAssistor.stop();
                                                    } else if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                        // The current zoom and pan are copied out before the
                                                        // bitmap is swapped and then put back, so they stay
                                                        // the same across frames.
                                                        Matrix matrix = new Matrix();
                                                        photoView.getSuppMatrix(matrix);
                                                        photoView.setImageBitmap(bitmaps[frame]);
                                                        photoView.setDisplayMatrix(matrix);
                                                    }
                                                }
                                            };
                                            // Shows frame 0.
                                            playerAssistor.first();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    if (bitmaps == null) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    ToastUtil.showToast("图片加载失败");
                                }

                                private boolean loadAll() {
                                    for (int i = 0; i < finalSize; i++) {
                                        if (bitmaps[i] == null) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                    targets.add(target);
                    ++j;
                }
            }

            // The hour spinner lists this set's forecast hours; picking one also moves index and
            // the player to that position.
            tvTimeDivider.attachDataSource(fhourList);
            tvTimeDivider.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
                if (playerAssistor != null) {
                    String preHour = fhour;
                    fhour = fhourList.get(position);
                    tvTimeDivider.setText(fhour);
                    showSubTitle(preHour);
                    index = position;
                    playerAssistor.slide(index);
                }
            });

            // 设置标题时间
            String[] strs = dateTime.split(" ");
            timeValue.setText(strs[0]);
            Log.d(TAG, "timeValue: " + strs[0]);
            timePosition = strs[1].substring(0, 2);
            fhour = fhourList.get(0);
            tvTime1.setText(timePosition);
            tvTimeDivider.setText(fhour);

            // Forecast time is the issue time plus fhour hours. Example: issue 08:00 with fhour
            // "24" under RAIN12_0 (12 h) gives a window ending 08:00 the next day and starting
            // 20:00 on the issue day.
            long foreacTime = DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), Integer.parseInt(fhour));
            String title = DateUtils.format(foreacTime, "yyyy年MM月dd日HH时");
            String subTitle = DateUtils.format(foreacTime - timeOffset * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
            // In portrait the time window goes on a second line.
            if (DisplayUtil.isPort(NumberForecastEastActivity.this)){
                tvType.setText("CMA-SH3(" + type + ")\n" + subTitle + " - " + title);
            }else {
                tvType.setText("CMA-SH3(" + type + ")" + subTitle + " - " + title);
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * 弹出时间选择框
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        String dateTime = timeValue.getText().toString();
        // The dialog receives the currently shown date.
        bundle.putString("dateTime", dateTime);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String str) {
        Log.d(TAG, "getTimeData: " + str);
        timeValue.setText(str);
        searchData(str + " " + timePosition + ":00:00");
    }

    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

    /**
     * 设置子标题
     *
     * @param preHour : 上一个小时
     */
    private void showSubTitle(String preHour) {
        // Takes the window end from after " - " in the current title and moves it by fhour minus
        // preHour. Example: preHour 24 and fhour 36 move it forward 12 hours. This depends on the
        // title having been built by searchData or by this method.
        String title = tvType.getText().toString();
        long foreacTime = DateUtils.addHours(DateUtils.parseLongDate(title.split(" - ")[1], "yyyy年MM月dd日HH时"), Integer.parseInt(fhour) - Integer.parseInt(preHour));
        String maxTime = DateUtils.format(foreacTime, "yyyy年MM月dd日HH时");
        String minTime = DateUtils.format(foreacTime - timeOffset * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
        if (DisplayUtil.isPort(NumberForecastEastActivity.this)){
            tvType.setText("CMA-SH3(" + type + ")\n" + minTime + " - " + maxTime);
        }else {
            tvType.setText("CMA-SH3(" + type + ")" + minTime + " - " + maxTime);
        }
    }

    /**
     * 页面销毁时取消请求
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending list request so its callback does not update views after the activity is
        // gone.
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 播放图片监听器
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        /**
         * All callbacks are empty; frames are drawn by the playFrame override created in
         * searchData.
         */
        @Override
        public void onSlide(int frame) {

        }

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }
    }

    /**
     * Returns the label of the checked tab; this requires one tab to be checked in the layout.
     */
    public String getTypeStr(){
        String dataTypeStr = "";
        int checkedRadioButtonId = rbTab.getCheckedRadioButtonId();
        RadioButton radioButton = findViewById(checkedRadioButtonId);
        dataTypeStr = radioButton.getText().toString();
        return dataTypeStr;
    }
}
