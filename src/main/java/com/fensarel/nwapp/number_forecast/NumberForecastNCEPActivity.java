/*
 * Fetches a page of forecast image records for the request type typeArray[5] and the product in
 * element, then lets the user pick an issue time and step through its forecast hours as frames in
 * a zoomable PhotoView. requestData fills contentList, and searchData filters it by issue time.
 * searchData downloads every matching image with Glide into bitmaps and, once all slots are
 * filled, builds a PlayerAssistor that draws frames. Until that first full set arrives,
 * playerAssistor is null and clicks and spinner changes do nothing. index, fhour, fhourList and
 * bitmaps share one frame order, and the title in tvType holds the valid-time window that
 * showSubTitle re-parses and shifts.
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NumberForecastNCEPActivity extends ShareBaseActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    private static final String TAG = "NumberForecastNCEP";
    /**
     * Stays null until every image of the first matching set has loaded, and is replaced on each
     * later complete load; onClick and both spinner listeners return early while it is null.
     */
    private PlayerAssistor playerAssistor;

    private PhotoView photoView;
    private NiceSpinner tvTime1,tvTimeDivider;
    private EditText timeValue;
    private ImageView ivPrev;
    private ImageView ivNext;
    private TileService tileService;
    /**
     * The whole page from the last successful non-empty response; searchData filters it by
     * getDtStr, and it is left unchanged when a response is empty or fails.
     */
    private List<NumForecastResponse> contentList;
    /**
     * One slot per record matching the chosen issue time, in contentList order; Glide callbacks
     * fill the slots out of order, and null means the set was cleared or cancelled.
     */
    private Bitmap[] bitmaps;
    private ImageView ivForecastNext;
    private ImageView ivForecastPrev;
    private ProgressDialog dialog;
    private String[] dateTimes;
    /**
     * Only index 5 ("NCEP") is used in this class, as the request type.
     */
    private String[] typeArray = {"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR", "NCEP", "SHANGHAI"};
    private String[] NCEPProduct = {"RAIN24_0"};
    /** What the galleries built on this one (GFS, upper-air, surface) change: title prefix, request type, layout. */
    protected String modelName = "NCEP模式";
    protected String requestType = typeArray[5];
    protected int layoutId = R.layout.activity_number_forecast_layout_ncep;
    /**
     * Issue hours offered by the tvTime1 spinner; timePosition keeps the current one as a
     * two-digit string that is concatenated into "yyyy-MM-dd HH" strings.
     */
    private String[] time1 = {"02", "08", "14", "20"};
    private String timePosition = "02";
    /**
     * Forecast-hour string of the frame on screen, kept equal to fhourList.get(index); it is
     * parsed as an int when the title times are shifted.
     */
    private String fhour;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private TextView tvType;
    private DrawerLayout drawerMenu;
    private String type;
    private RadioGroup ecmwfTab;
    /**
     * Forecast hours of the matching records, in the same order as bitmaps, so spinner position,
     * index and bitmaps slot all name the same frame.
     */
    private List<String> fhourList;
    /**
     * Product key sent with each request; it also picks the title format: "RAIN24_0" shows a
     * 24-hour window, "RAIN12_0" a 12-hour window, and anything else a single valid time.
     */
    protected String element = "RAIN24_0";
    /**
     * Current frame position, reset to 0 whenever searchData builds a new set.
     */
    private int index = 0;
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * The most recent request, kept so the progress dialog's cancel and onDestroy can cancel it.
     */
    private Call<PageResult<NumForecastResponse>> callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, and initView must find the views
        // before initListener attaches to them; getTypeStr needs a radio button checked in the
        // layout.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(layoutId);
        initView();
        initListener();
        type = getTypeStr();
        // Only the first page of at most 100 records is requested; further pages are never
        // fetched.
        int startPage=0;
        requestData(requestType,element,startPage,100);
    }


    /**
     * The type parameter is the request type, not the display-label field of the same name.
     * bitmaps is cleared first so that playFrame, which checks for null, draws nothing stale while
     * the new page loads.
     */
    private void requestData(String type, String product,int startPage,int size) {
        bitmaps=null;
        callback = RetrofitUtil.getService(TileService.class).numberForecast(type, product,startPage,size);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> body = response.body();
                    // A successful response with an empty content list shows a toast and keeps the
                    // previous contentList and frames.
                    int size = body.getContent().size();
                    if (size>0){
                        Log.d(TAG, "onResponse: "+size);
                        contentList = body.getContent();
                        // The first record's issue time becomes the one shown, so the order the
                        // server returns sets the default time.
                        String dtStr = body.getContent().get(0).getDtStr();
                        searchData(dtStr);
                    }else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }
            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    public void initView() {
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
        ecmwfTab = findViewById(R.id.ecmwf_tab);

    }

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
        // The screenshot is labelled with the current title text, which includes the valid-time
        // window.
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(NumberForecastNCEPActivity.this,tvType.getText().toString());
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
                // The menu button toggles the right-hand drawer open or closed.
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
                // While the drawer is open, the forecast-next arrow and the menu button are
                // hidden; onDrawerClosed shows them again.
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

        ecmwfTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's text becomes the display label type, and its tag, which
                // must be a String given the cast, becomes element; the data is then re-requested
                // from page 0 for that product.
                final RadioButton ecmwfButton = findViewById(checkedId);
                String text = ecmwfButton.getText().toString();
                type = text;
                element = (String) ecmwfButton.getTag();
                requestData(requestType,element,0,100);
            }
        });

        // Selecting an hour rebuilds the full timestamp from the date field and the new hour, such
        // as "... 14:00:00", and reloads frames for it.
        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

                if (playerAssistor == null) {
                    return;
                }
                timePosition = time1[position];
                tvTime1.setText(timePosition);
                String dataTime = getTimeValue();
                searchData(dataTime);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every handled view id goes through this guard, so even the date dialog cannot open
        // before the first frame set has loaded.
        if (playerAssistor == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.time_value:
                showTimeDialog();
                break;
            case R.id.iv_prev:
                // Steps the issue time back 6 hours, matching the 02/08/14/20 spacing; from 02 it
                // lands on 20 of the previous day, and it is formatted to the same pattern
                // getDtStr uses.
                String data = DateUtil.format("yyyy-MM-dd HH:00:00", DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), -6));
                searchData(data);
                break;
            case R.id.iv_next:
                Date date = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), 6);
                // Stepping forward is allowed only when the shifted issue time is still earlier
                // than the current clock.
                if (date.getTime()<System.currentTimeMillis()){
                    searchData(DateUtil.format("yyyy-MM-dd HH:00:00", date));
                }else{
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case R.id.iv_forecast_prev:
                Log.d(TAG, "iv_forecast_prev: "+index);
                // Clamps at the first frame and toasts the shortest forecast hour instead of
                // moving.
                if (index<=0){
                    index =0;
                    ToastUtil.showToast("最短预报"+ fhourList.get(index) + "小时资料");
                    return;
                }
                // The old forecast hour is captured before fhour changes, because showSubTitle
                // shifts the title by fhour minus oldFhour; going from 48 to 24 moves the title
                // back 24 hours.
                String oldFhour = fhour;
                fhour = fhourList.get(--index);
                showSubTitle(oldFhour);
                tvTimeDivider.setText(fhour);
                playerAssistor.slide(index);
                break;
            case R.id.iv_forecast_next:
                Log.d(TAG, "iv_forecast_next: "+index);
                // Clamps at the last frame and toasts the longest forecast hour.
                if (index>=fhourList.size()-1){
                    index =fhourList.size()-1;
                    ToastUtil.showToast("最长预报"+ fhourList.get(index) + "小时资料");
                    return;
                }
                String oldFhour1 = fhour;
                fhour = fhourList.get(++index);
                showSubTitle(oldFhour1);
                tvTimeDivider.setText(fhour);
                playerAssistor.slide(index);
                break;
            default:
                break;
        }
    }


    /**
     * Two passes over contentList: the first counts matches so the arrays can be sized, and the
     * second starts one Glide load per match. For example, matches at contentList positions 1, 4
     * and 7 give count 3 and fill slots 0, 1 and 2.
     */
    private void searchData(String datatime) {
        Log.d(TAG, "dateTime: " + datatime);
        int count = 0;
        index = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (datatime.equals(contentList.get(i).getDtStr())) {
                count++;
            }
        }
        // With no match, only a toast is shown; the current frames, player and title stay as they
        // were.
        if (count == 0) {
            ToastUtil.showToast("没有该时刻数据");
        } else {
            // One dialog is reused across searches, but its cancel listener is set again on each
            // call.
            if (dialog == null) {
                dialog = new ProgressDialog(this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            // Cancelling the dialog cancels the pending request and drops the frame set, so
            // playFrame draws nothing from it.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    if (callback!=null){
                        callback.cancel();
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();
            bitmaps = new Bitmap[count];
            final Bitmap[] frames = bitmaps;
            dateTimes = new String[count];
            fhourList = new ArrayList<>();
            int number = 0;
            for (int i = 0; i < contentList.size(); i++) {
                if (datatime.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    fhourList.add(contentList.get(i).getFhour());
                    // finalI is the slot among the matches (number), not the position i in
                    // contentList.
                    final int finalI = number;
                    final int finalCount = count;
                    // With DiskCacheStrategy.ALL, Glide keeps both the source and the decoded
                    // images in its disk cache, so revisiting an issue time can skip the network.
                    SimpleTarget<Bitmap> simpleTarget = Glide.with(this).asBitmap().load(contentList.get(i).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                            // Each callback fills only its own slot, so the player is built only
                            // by the callback that fills the last empty slot.
                            if (bitmaps != frames) {
                                return;
                            }
                            bitmaps[finalI] = resource;
                            if (loadAll()) {
                                // 全部下载好了，就可以开启播放了
                                dialog.dismiss();
                                try {
                                    //初始化动画播放器
                                    PlayerAssistor.Option playerOption = new PlayerAssistor.Option(finalCount);
                                    playerOption.setAutoStart(false);//后台自动加载完成立即播放，否则需要手动调用Start开始
                                    playerOption.setLoop(false); //不循环播放
                                    playerAssistor = new PlayerAssistor(playerOption, new MyImageViewPlayerListener()) {
                                        //逐帧绘图方法，需要实现它
                                        @Override
                                        public void playFrame(int index) {
                                            // An index past the last frame stops playback and a
                                            // negative index is ignored. The user's zoom and pan
                                            // are copied from the supplementary matrix before the
                                            // bitmap is swapped and then re-applied, so the view
                                            // keeps its zoom across frames.
                                            if (index >= finalCount) {
                                                playerAssistor.stop();
                                            } else if (index >= 0) {
                                                if (bitmaps != null && bitmaps[index] != null) {
                                                    Matrix suppMatrix = new Matrix();
                                                    photoView.getSuppMatrix(suppMatrix);
                                                    photoView.setImageBitmap(bitmaps[index]);
                                                    photoView.setDisplayMatrix(suppMatrix);
                                                }
                                            }
                                        }
                                    };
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

                        private boolean loadAll() {
                            for (int i = 0; i < finalCount; i++) {
                                if (bitmaps[i] == null) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    });
                    targets.add(simpleTarget);
                    number++;
                }
            }
            // The spinner gets the same list as fhourList, so a selected position can be used
            // directly as index and as the slide target.
            tvTimeDivider.attachDataSource(fhourList);
            tvTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    if (playerAssistor == null) {
                        return;
                    }
                    // The old forecast hour is kept before fhour changes so the title can be
                    // shifted by the difference.
                    String oldFhour = fhour;
                    fhour = fhourList.get(position);
                    showSubTitle(oldFhour);
                    tvTimeDivider.setText(fhour);
                    index = position;
                    playerAssistor.slide(index);
                }
            });

            // datatime must be "yyyy-MM-dd HH:mm:ss": the date part goes to the date field and the
            // first two characters of the time part become timePosition.
            String[] split = datatime.split(" ");
            timeValue.setText(split[0]);
            Log.d(TAG, "timeValue: " + split[0]);
            timePosition = split[1].substring(0, 2);
            fhour = fhourList.get(0);
            tvTime1.setText(timePosition);
            tvTimeDivider.setText(fhour);

            // Valid time is the issue time plus fhour hours. For RAIN24_0, an 08 issue with fhour
            // 24 ends at 08 the next day and starts 24 hours earlier. 86,400,000 ms still fits in
            // an int.
            long longDate = DateUtils.parseLongDate(datatime, "yyyy-MM-dd HH:mm:ss");
            long futureDate = DateUtils.addHours(longDate, Integer.parseInt(fhour));
            String date = DateUtils.format(futureDate, "yyyy年MM月dd日HH时");
            if ("RAIN24_0".equals(element)){
              long  beginTime = futureDate - 1000*60*60*24;
                String beginDate = DateUtils.format(beginTime, "yyyy年MM月dd日HH时");
                tvType.setText(modelName + "(" + type + ")" + beginDate + " - " + date);
            }else if ("RAIN12_0".equals(element)){
              long  beginTime = futureDate - 1000*60*60*12;
                String beginDate = DateUtils.format(beginTime, "yyyy年MM月dd日HH时");
                tvType.setText(modelName + "(" + type + ")" + beginDate + " - " + date);
            }else {
                tvType.setText(modelName + "(" + type + ")" + date);
            }
        }
    }


    /**
     * The dialog gets the current date string under "dateTime", and the picked date comes back
     * through getTimeData.
     */
    public void showTimeDialog() {

        NumberForecastTimeDialog timeDialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        timeDialog.setArguments(bundle);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    @Override
    public void getTimeData(String data) {
        Log.d(TAG, "getTimeData: " + data);
        timeValue.setText(data);
        searchData(data+" "+timePosition+":00:00");
    }

    /**
     * Every callback is empty; frame drawing happens only in the playFrame override built in
     * searchData.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onStop() {
        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onPrev() {

        }


        @Override
        public void onPause() {

        }


        @Override
        public void onLast() {
        }

        @Override
        public void onFrame(int index) {

        }

        @Override
        public void onFirst() {

        }


        @Override
        public void onNext() {
        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onSlide(int index) {

        }
    }

    /**
     * Re-parses the title instead of recomputing from the issue time. It takes the text after the
     * closing parenthesis, takes the window's end (or the single time), and shifts it by fhour
     * minus oldFhour. fhour must already hold the new value. For
     * example, old 24 and new 48 move the end 24 hours later, and the start is re-derived from it.
     */
    private void showSubTitle(String oldFhour){

        if ("RAIN24_0".equals(element)) {
            String tvTypeText = tvType.getText().toString();
            String substring = tvTypeText.substring(tvTypeText.lastIndexOf(")") + 1);
            String dateStr = substring.split(" - ")[1];
            long longDate = DateUtils.parseLongDate(dateStr, "yyyy年MM月dd日HH时");
            long futureDate = DateUtils.addHours(longDate, Integer.parseInt(fhour) - Integer.parseInt(oldFhour));
            String date = DateUtils.format(futureDate, "yyyy年MM月dd日HH时");

            long beginTime = futureDate - 1000 * 60 * 60 * 24;
            String beginDate = DateUtils.format(beginTime, "yyyy年MM月dd日HH时");
            // In portrait, a line break separates the model label from the dates; searchData's
            // title lacks it, but the dates follow the closing parenthesis either way.
            if (DisplayUtil.isPort(this)){
                tvType.setText(modelName + "(" + type + ")" + "\n" + beginDate + " - " + date);
            }else {
                tvType.setText(modelName + "(" + type + ")" + beginDate + " - " + date);
            }

        }else if ("RAIN12_0".equals(element)){
            String tvTypeText = tvType.getText().toString();
            String substring = tvTypeText.substring(tvTypeText.lastIndexOf(")") + 1);
            String dateStr = substring.split(" - ")[1];
            long longDate = DateUtils.parseLongDate(dateStr, "yyyy年MM月dd日HH时");
            long futureDate = DateUtils.addHours(longDate, Integer.parseInt(fhour) - Integer.parseInt(oldFhour));
            String date = DateUtils.format(futureDate, "yyyy年MM月dd日HH时");

            long beginTime = futureDate - 1000 * 60 * 60 * 12;
            String beginDate = DateUtils.format(beginTime, "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(this)) {
                tvType.setText(modelName + "(" + type + ")" + "\n" + beginDate + " - " + date);
            } else {
                tvType.setText(modelName + "(" + type + ")" + beginDate + " - " + date);
            }

        } else {
            // With no window, everything after the parenthesis is parsed as one date.
            String tvTypeText = tvType.getText().toString();
            String substring = tvTypeText.substring(tvTypeText.lastIndexOf(")") + 1).trim();
            long longDate = DateUtils.parseLongDate(substring, "yyyy年MM月dd日HH时");
            long futureDate = DateUtils.addHours(longDate, Integer.parseInt(fhour)-Integer.parseInt(oldFhour));
            if (DisplayUtil.isPort(this)) {
                tvType.setText(modelName + "(" + type + ")" + "\n" + DateUtils.format(futureDate, "yyyy年MM月dd日HH时"));
            } else {
                tvType.setText(modelName + "(" + type + ")" + DateUtils.format(futureDate, "yyyy年MM月dd日HH时"));
            }

        }

    }

    /**
     * Joins the date field with the selected hour into the same "yyyy-MM-dd HH:00:00" form
     * searchData compares against getDtStr.
     */
    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last request if it is still pending; Glide loads started with this activity
        // are cleared by Glide's own lifecycle tracking.
        if (callback!=null){
            callback.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the label of the checked radio button and expects one to be checked at startup.
     */
    public String getTypeStr() {
        final RadioButton ecmwfButton = findViewById(ecmwfTab.getCheckedRadioButtonId());
        String text = ecmwfButton.getText().toString();
        return text;
    }
}
