/*
 * Shows a Japanese-model rainfall forecast as a series of images that the user steps through on a
 * zoomable photo view. onCreate requests one page of product records from TileService, and
 * searchData then keeps only the records whose run time matches the one chosen. searchData
 * downloads their images with Glide into a Bitmap array and builds a PlayerAssistor once every
 * slot is filled. The run-time controls (date field, hour spinner, ±6 h arrows) call searchData
 * again. The forecast-hour controls (arrows, spinner) only move the player index and shift the
 * title's time window. Shared state is contentList, fhourList, bitmaps, index and fhour, which
 * searchData always rebuilds together.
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
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements NumberForecastTimeDialogListener so the date picker can report the chosen day back
 * through getTimeData.
 */
public class NumberForecastJAPANHRActivity extends ShareBaseActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "NumberForecastJAPAN";
    private PhotoView photoView;
    private EditText timeValue;
    private NiceSpinner tvTime1;
    private NiceSpinner tvTimeDivider;
    private ImageView ivPrev, ivNext;
    private ImageView ivForecastPrev, ivForecastNext;
    /**
     * Forecast hour of the frame on screen, kept as text from fhourList; title arithmetic parses
     * it with Integer.parseInt.
     */
    private String fhour;
    private ProgressDialog dialog;
    /**
     * Null until the first full image set has loaded, so every navigation handler returns early
     * while it is null.
     */
    private PlayerAssistor playerAssistor;
    private TileService tileService;
    /**
     * Glide targets of the current load, recreated on each searchData call.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * One slot per matching record, in contentList order; a frame is playable only when its slot
     * is non-null.
     */
    private Bitmap[] bitmaps;
    private DrawerLayout drawerMenu;
    private FloatingActionButton ivBack;
    private TextView tvType;
    /**
     * 是否是可见的
     */
    private boolean mVisible = true;
    private RadioGroup rgTab;
    /**
     * Full page of records from the last successful request; searchData filters it by run time and
     * never re-fetches.
     */
    private List<NumForecastResponse> contentList;
    private String[] dateTimes;
    /**
     * Forecast hours of the current run, parallel to bitmaps: position i labels bitmaps[i].
     */
    private List<String> fhourList;
    /**
     * Current frame position into both fhourList and bitmaps, reset to 0 by every searchData.
     */
    private int index = 0;
    private FloatingActionButton btnMenu;
    /**
     * Kept so the request can be cancelled from the progress dialog or onDestroy.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    /**
     * Label of the checked tab, shown inside the title text.
     */
    private String type;
    /**
     * Only index 4 is sent as the request type by this screen.
     */
    private String[] typeArray = {"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR"};
    private String[] JAPAN_HRProduct = {"RAIN24_0"};
    /**
     * Run hours offered in the hour spinner; they are 6 hours apart, matching the ±6 h step of the
     * run arrows.
     */
    private String[] time1 = {"02", "08", "14", "20"};
    /**
     * Two-digit hour of the run on screen, appended to the date field to rebuild the full run
     * time.
     */
    private String timePosition = "02";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title and fullscreen flags are applied before setContentView.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_layout_rain);
        initView();
        initListener();
        // Reads the checked radio button, so initView must already have assigned rgTab.
        type = getTypeStr();
        // Page 0 with size 100; only records returned in this single page are ever searchable.
        requestData(typeArray[4], JAPAN_HRProduct[0], 0, 100);
    }

    /**
     * Loads records asynchronously and, on a non-empty result, shows the run time of the first
     * record.
     */
    private void requestData(String type, String product, int page, int pageSize) {
        // Drops frames of the previous run so no stale bitmap is drawn while the new request is
        // pending.
        bitmaps = null;
        callback = RetrofitUtil.getService(TileService.class).numberForecast(type, product, page, pageSize);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> body = response.body();
                    int size = body.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        // Stored before searchData runs, because searchData reads contentList
                        // directly.
                        contentList = body.getContent();
                        String dtStr = body.getContent().get(0).getDtStr();
                        // The first record's dtStr is used as the initial run, so the server's
                        // ordering decides which run appears first.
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
                // Network or parse failures end here with a toast; contentList keeps its previous
                // value.
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTime1 = findViewById(R.id.tv_time1);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        rgTab = findViewById(R.id.rg_tab);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivForecastPrev = findViewById(R.id.iv_forecast_prev);
        ivForecastNext = findViewById(R.id.iv_forecast_next);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        tvType = findViewById(R.id.tv_type);
    }

    /**
     * Routes simple views to onClick, and wires the drawer, screenshot, share and hour-spinner
     * actions inline.
     */
    private void initListener() {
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
                // The title text, including the time window, is passed to the screenshot helper.
                MyCollectionUtil.takeScreenShot(NumberForecastJAPANHRActivity.this, tvType.getText().toString());
            }
        });
        //底部收藏、分享部分的监听
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(tvType.getText().toString());
            }
        });


        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the right-hand drawer depending on whether any part of it is showing.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open, the next-forecast arrow and menu button are hidden;
                // onDrawerClosed restores both.
                ivForecastNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ivForecastNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Ignored until a run has fully loaded once.
                if (playerAssistor == null) {
                    return;
                }
                timePosition = time1[position];
                tvTime1.setText(timePosition);
                // Combines the current date field with the new hour, so picking an hour switches
                // to that run on the same day.
                String dateTime = getTimeValue();
                searchData(dateTime);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_value:
                if (playerAssistor == null) {
                    return;
                }
                showTimeDialog();
                break;
            case R.id.iv_prev:
                if (playerAssistor == null) {
                    return;
                }
                // The date field holds only yyyy-MM-dd, so the run hour is appended before
                // parsing.
                String dateTime = timeValue.getText().toString();
                //点击左右按钮，起报时间前后间隔6小时
                String prevTime = DateUtil.format("yyyy-MM-dd HH:00:00", DateUtil.calculateByHour(DateUtils.parseDate(dateTime + " " + timePosition, "yyyy-MM-dd HH"), -6));
                searchData(prevTime);
                break;
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                // A forward step is accepted only when the resulting run time is already in the
                // past.
                Date date = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), 6);
                if (date.getTime() < System.currentTimeMillis()) {
                    dateTime = DateUtil.format("yyyy-MM-dd HH:00:00", date);
                    searchData(dateTime);
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case R.id.iv_forecast_prev:
                if (playerAssistor == null) {
                    return;
                }
                Log.d(TAG, "iv_forecast_prev: " + index);
                // Clamps at the first frame and reports the shortest forecast hour instead of
                // moving.
                if (index <= 0) {
                    index = 0;
                    ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                    return;
                }
                // The old hour is saved so showSubTitle can shift the title by the difference
                // between the new and old hours.
                String fhh = fhour;
                fhour = fhourList.get(index - 1);
                showSubTitle( fhh);
                tvTimeDivider.setText(fhour);
                // Pre-decrement keeps index and the displayed frame in step.
                playerAssistor.slide(--index);
                break;

            case R.id.iv_forecast_next:
                if (playerAssistor == null) {
                    return;
                }
                Log.d(TAG, "iv_forecast_next: " + index);
                // Clamps at the last frame and reports the longest forecast hour available.
                if (index >= fhourList.size() - 1) {
                    index = fhourList.size() - 1;
                    ToastUtil.showToast("最长预报" + fhourList.get(fhourList.size() - 1) + "小时资料");
                    return;
                }
                String nhh = fhour;
                fhour = fhourList.get(index + 1);
                showSubTitle(nhh);
                tvTimeDivider.setText(fhour);
                // Pre-increment moves index first, then slides the player to the new frame.
                playerAssistor.slide(++index);
                break;
            default:
                break;
        }
    }

    /**
     * 加载指定起报时间的所有预报图片
     *
     * @param dateTime 起报时间，格式 yyyy-MM-dd HH:mm:ss
     */
    private void searchData(String dateTime) {
        // dateTime must match getDtStr exactly, so hour, minutes and seconds all have to agree.
        Log.d(TAG, "dateTime: " + dateTime);
        index = 0;
        // The first pass counts matches so the bitmap array can be sized before any image loads.
        int count = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                count++;
            }
        }
        if (count != 0) {
            // A single ProgressDialog is reused across searches; only its listener is replaced.
            if (dialog == null) {
                dialog = new ProgressDialog(this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            // Cancelling aborts the pending request and clears the frame array.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    if (callback != null) {
                        callback.cancel();

                    }
                    bitmaps= null;
                }
            });
            dialog.show();
            targets = new ArrayList<>();
            bitmaps = new Bitmap[count];
            final Bitmap[] frames = bitmaps;
            dateTimes = new String[count];
            fhourList = new ArrayList<>();
            // Gives each matching record its own fixed slot, so images finishing out of order
            // still land in list order.
            int bitmapIndex = 0;
            for (int i = 0; i < contentList.size(); i++) {
                if (dateTime.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    fhourList.add(contentList.get(i).getFhour());
                    final int slot = bitmapIndex;
                    final int finalSize = count;
                    SimpleTarget<Bitmap> target = Glide.with(this).asBitmap().load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Each callback fills its own slot and then checks whether the
                                    // whole set is complete; only the last image to arrive builds
                                    // the player.
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    bitmaps[slot] = resource;
                                    if (loadAll()) {
                                        dialog.dismiss();
                                        try {
                                            // One frame per matching record, started manually and
                                            // not looped, so the arrows and spinner drive
                                            // playback.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) {
                                                    // An index past the last frame stops the player
                                                    // instead of drawing.
                                                    if (index >= finalSize) {
                                                        playerAssistor.stop();
                                                        return;
                                                    }
                                                    if (index < 0 || bitmaps == null || bitmaps[index] == null) {
                                                        return;
                                                    }
                                                    // The photo view's current supplementary matrix is
                                                    // copied and reapplied after the bitmap is swapped,
                                                    // so zoom and pan carry over between frames.
                                                    Matrix matrix = new Matrix();
                                                    photoView.getSuppMatrix(matrix);
                                                    photoView.setImageBitmap(bitmaps[index]);
                                                    photoView.setDisplayMatrix(matrix);
                                                }
                                            };
                                            // Shows frame 0, matching index 0 and fhourList.get(0)
                                            // set below.
                                            playerAssistor.first();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    dialog.dismiss();
                                    ToastUtil.showToast("图片加载失败");
                                }

                                // True only when every slot up to finalSize holds a bitmap.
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
                    bitmapIndex++;
                }

            }
            // The spinner lists the forecast hours in the same order as bitmaps, so a spinner
            // position is directly a frame index.
            tvTimeDivider.attachDataSource(fhourList);
            tvTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    if (playerAssistor == null) {
                        return;
                    }
                    String fh = fhour;
                    fhour = fhourList.get(position);
                    showSubTitle(fh);
                    tvTimeDivider.setText(fhour);
                    index = position;
                    // Uses the player built by the completed load; before any set has finished
                    // loading the pick is ignored.
                    playerAssistor.slide(index);
                }
            });
            // Splits "yyyy-MM-dd HH:mm:ss" into the date for the date field and the two-digit hour
            // for the hour spinner.
            String[] split = dateTime.split(" ");
            timeValue.setText(split[0]);
            Log.d(TAG, "timeValue: " + split[0]);
            timePosition = (split[1]).substring(0, 2);
            tvTime1.setText(timePosition);
            // These controls run before the images arrive, so the labels update at once while the
            // player is still from the earlier run or null.
            fhour = fhourList.get(0);
            tvTimeDivider.setText(fhour);
            //结束时间为起报时间加预报时效，开始时间为其前24小时
            long date = DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), Integer.parseInt(fhour));
            String end = DateUtils.format(date, "yyyy年MM月dd日HH时");
            String start = DateUtils.format(date - 24 * 3600 * 1000, "yyyy年MM月dd日HH时");
            // Portrait puts the time window on a second line; both forms keep " - " between start
            // and end, which showSubTitle relies on.
            if (DisplayUtil.isPort(this)) {
                tvType.setText("日本预报(" + type + ")\n" + start + " - " + end);
            } else {
                tvType.setText("日本预报(" + type + ")" + start + " - " + end);
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Passes the current date to the dialog, which answers through getTimeData.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog newfragment = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        newfragment.setArguments(bundle);
        newfragment.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String chooseTime) {
        Log.d(TAG, "getTimeData: " + chooseTime);
        timeValue.setText(chooseTime);
        searchData(chooseTime + " " + timePosition + ":00:00");
    }

    /**
     * Builds the full run time in the same format as the records' dtStr.
     */
    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

    /**
     * 按新旧预报时效之差平移标题中的时间段
     *
     * @param fh 切换前的预报时效
     */
    private void showSubTitle( String fh) {
        // Works from the title text itself instead of recomputing from the run time, so the title
        // must still be in the format searchData writes.
        String typeValue = tvType.getText().toString();
        String[] split = typeValue.split(" - ");
        // Only the part after " - " (the end time) is parsed; moving from hour 24 to 48 adds 24
        // hours, and moving back subtracts them.
        long date = DateUtils.addHours(DateUtils.parseLongDate(split[1], "yyyy年MM月dd日HH时"), Integer.parseInt(fhour) - Integer.parseInt(fh));
        String end = DateUtils.format(date, "yyyy年MM月dd日HH时");
        // The start is always 24 hours before the new end, matching the window written by
        // searchData.
        String start = DateUtils.format(date - 24 * 3600 * 1000, "yyyy年MM月dd日HH时");
        if (DisplayUtil.isPort(this)) {
            tvType.setText("日本预报(" + type + ")\n" + start + " - " + end);
        } else {
            tvType.setText("日本预报(" + type + ")" + start + " - " + end);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest request so its callback does not run after the activity is gone.
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    public String getTypeStr() {
        // Returns the label of whichever tab in rgTab is checked.
        RadioButton radioButton = (RadioButton) findViewById(rgTab.getCheckedRadioButtonId());
        String s = radioButton.getText().toString();
        return s;
    }

    /**
     * Every callback is empty; frames are drawn by the playFrame override in searchData instead.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPlay() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onSlide(int progress) {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onFrame(int index) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }
    }
}
