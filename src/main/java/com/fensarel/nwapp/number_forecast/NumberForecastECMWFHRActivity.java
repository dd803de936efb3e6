/*
 * Shows forecast images for the ECMWF_HR type as a frame player. On start and on each radio-tab
 * change, one page of up to 100 records is fetched for the chosen element, and the first record's
 * time string is handed to searchData. searchData keeps the records with exactly that time,
 * downloads their images into a Bitmap array, and builds a PlayerAssistor once every slot is
 * filled. The buttons and spinners then shift the issue time by 12 hours, switch the 08/20 hour,
 * or step through forecast hours, and each change rewrites the title. showSubTitle later parses
 * that title back to shift the period. Until the first full load, playerAssistor stays null, and
 * that blocks all navigation.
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
import android.widget.PopupWindow;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 数值预报
 * 欧洲细网格
 */
public class NumberForecastECMWFHRActivity extends ShareBaseActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "NumberForecastECMWFHR";


    private DrawerLayout drawerMenu;
    private PhotoView photoView;
    private NiceSpinner tvTime1, tvTimeDivider;
    private EditText timeValue;
    private ImageView ivPrev, ivNext, ivForecastPrev, ivForecastNext;
    private FloatingActionButton ivBack;
    private PopupWindow popupWindow;
    /**
     * Only index 3 is sent as the forecast type in this class.
     */
    private String[] typeArray = new String[]{"high", "surface", "ecmwf", "ECMWF_HR","JAPAN_HR"};
    /**
     * Label text of the checked radio button, shown inside the parentheses of the title.
     */
    private String type;
    private TileService tileService;
    /**
     * Records of the last fetched page. searchData scans it twice: once to count matches and once
     * to load them.
     */
    private List<NumForecastResponse> contentList;
    private PlayerAssistor playerAssistor;
    /**
     * One slot per frame of the current issue time. Setting it to null makes pending Glide
     * callbacks drop their result.
     */
    private Bitmap[] bitmaps;
    private String[] dateTimes;
    private ProgressDialog dialog;
    /**
     * Glide targets of the current load, rebuilt on each successful searchData call.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * The in-flight list request, kept so the progress dialog and onDestroy can cancel it.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    private FloatingActionButton btnMenu;
    //欧洲细网格支持的产品要素
    private String[] ECMWF_HRProduct = new String[]{"RAIN24_999"};
    //欧洲细网格支持的时刻
    private String[] time1 = new String[]{"08", "20"};
    /**
     * Two-digit hour of the issue time. It is joined with the date in timeValue to form the
     * "yyyy-MM-dd HH:00:00" strings compared against getDtStr.
     */
    private String timePosition = "08";
    private String ECMWF_HRProductValue = "height_500";
    private TextView tvType;
    /**
     * Forecast hours of the current frames, in contentList order, so position k here is frame k of
     * the player.
     */
    private List<String> fhourList;
    private boolean mVisible = true;
    /**
     * Forecast hour now shown. It is parsed as an int so showSubTitle can shift the title by the
     * difference between old and new values.
     */
    private String fhour = "024";

    /**
     * Current position in fhourList and the frame passed to playerAssistor.slide.
     */
    private int index = 0;
    private RadioGroup ecmwfTab;
    /**
     * Element code sent in the request. It also picks the title form: a 24 h or 12 h period, or a
     * single time.
     */
    private String element = "RAIN24_999";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_layout_ecmwfhr);
        // Views must be bound before listeners are attached, and getTypeStr reads ecmwfTab, so it
        // needs a checked radio button in the layout.
        initView();
        initListener();
        type = getTypeStr();
        // The first request always uses the first element of ECMWF_HRProduct, page 0 and 100
        // records.
        requestData(typeArray[3],ECMWF_HRProduct[0],0, 100);
    }

    /**
     * Fetches one page asynchronously, stores it in contentList, and opens the first record's
     * issue time through searchData. An unsuccessful reply or an empty page only shows a toast and
     * leaves earlier frames in place.
     */
    private void requestData(String forecastType,  String forecastElement,int pageIndex, int pageSize) {
        // Clearing the array first makes image callbacks from an earlier load return early instead
        // of writing into old slots.
        bitmaps = null;
        callback = RetrofitUtil.getService(TileService.class).numberForecast(forecastType,  forecastElement,pageIndex, pageSize);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                    int size = result.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        contentList = result.getContent();
                        // The first record's time string becomes the issue time shown. Every
                        // record with that exact string becomes a frame.
                        String lastDateTimes = contentList.get(0).getDtStr();
                        searchData(lastDateTimes);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // A network failure only shows a toast; contentList keeps its previous value.
                ToastUtil.showToast("服务器无数据");
            }
        });

    }

    public void initView() {
        drawerMenu = (DrawerLayout) findViewById(R.id.drawer_menu);
        photoView = (PhotoView) findViewById(R.id.pv_photo_view);
        tvTime1 = (NiceSpinner) findViewById(R.id.tv_time1);
        tvTimeDivider = (NiceSpinner) findViewById(R.id.tv_time_divider);
        timeValue = (EditText) findViewById(R.id.time_value);
        ivPrev = (ImageView) findViewById(R.id.iv_prev);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivForecastPrev = (ImageView) findViewById(R.id.iv_forecast_prev);
        ivForecastNext = (ImageView) findViewById(R.id.iv_forecast_next);
        ivBack = (FloatingActionButton) findViewById(R.id.iv_back);
        btnMenu = (FloatingActionButton) findViewById(R.id.btn_menu);
        tvType = (TextView) findViewById(R.id.tv_type);
        ecmwfTab = findViewById(R.id.ecmwf_tab);
    }

    private void initListener() {
        timeValue.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        ivForecastPrev.setOnClickListener(this);
        ivForecastNext.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current title text is passed as the name for the screenshot.
                MyCollectionUtil.takeScreenShot(NumberForecastECMWFHRActivity.this, tvType.getText().toString());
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
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // While the right drawer is open, the next-hour arrow and the menu button are hidden, so
        // they do not sit over it.
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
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
        // The checked button's text becomes the title label and its tag the element code. Then the
        // list is fetched again for that element.
        ecmwfTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                String type = radioButton.getText().toString();
                NumberForecastECMWFHRActivity.this.type = type;
                String element = (String)radioButton.getTag();
                NumberForecastECMWFHRActivity.this.element = element;
                requestData(typeArray[3], element,0, 100);
            }
        });
        // Picking an hour only acts after a load has built a player. It joins the shown date with
        // the new hour and reloads from the already fetched contentList.
        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (playerAssistor != null) {
                    timePosition = time1[position];
                    tvTime1.setText(timePosition);
                    String time = getTimeValue();
                    //重新加载数据
                    searchData(time);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Every branch except the default one returns early while playerAssistor is null, so
        // nothing moves before the first complete load.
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
                // searchData resets the divider to the first forecast hour once it finds the new
                // issue time.
                //向前推12小时
                String prevTime = DateUtil.format("yyyy-MM-dd HH:00:00", DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), -12));
                searchData(prevTime);
                break;
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                String shownDate = timeValue.getText().toString();
                //向后推12小时
                Date date = DateUtil.calculateByHour(DateUtils.parseDate(shownDate + " " + timePosition, "yyyy-MM-dd HH"), 12);
                // Moving forward is allowed only when the new issue time is already in the past.
                // Otherwise a toast says this is the newest data.
                if (date.getTime() < System.currentTimeMillis()) {
                    searchData(DateUtil.format("yyyy-MM-dd HH:00:00", date));
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case R.id.iv_forecast_prev:
                if (playerAssistor != null) {
                    // At the first frame, index is clamped to 0 and the shortest forecast hour is
                    // shown in a toast.
                    if (index <= 0) {
                        index = 0;
                        ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                        return;
                    }
                    // The old hour is kept so showSubTitle can shift the title by the hour
                    // difference before the frame changes.
                    String oldFhour = fhour;
                    fhour = fhourList.get(--index);
                    tvTimeDivider.setText(fhour);
                    showSubTitle(oldFhour);
                    playerAssistor.slide(index);
                }
                break;
            case R.id.iv_forecast_next:
                if (playerAssistor != null) {
                    // At the last frame, index is clamped to the end and the longest forecast hour
                    // is reported.
                    if (index >= fhourList.size() - 1) {
                        index = fhourList.size() - 1;
                        ToastUtil.showToast("最长预报" + fhourList.get(index) + "小时资料");
                        return;
                    }
                    String oldFhour = fhour;
                    fhour = fhourList.get(++index);
                    tvTimeDivider.setText(fhour);
                    showSubTitle(oldFhour);
                    playerAssistor.slide(index);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Shifts the time in the title rather than rebuilding it from the issue time. For the rain
     * elements it takes the part after " - " as the end time and moves it by fhour minus oldFhour
     * hours. It then recomputes the start as 24 or 12 hours earlier. For example, 024 to 048 moves
     * both ends 24 hours later.
     */
    private void showSubTitle(String oldFhour) {
        if ("RAIN24_999".equals(element)) {
            String title = tvType.getText().toString();
            // This relies on the "start - end" form written by searchData. The portrait line break
            // comes before the start time, so it does not affect the end part.
            title = title.split(" - ")[1];
            long day = DateUtils.parseLongDate(title, "yyyy年MM月dd日HH时");
            day = DateUtils.addHours(day, (Integer.parseInt(fhour) - Integer.parseInt(oldFhour)));
            String endTime = DateUtils.format(day, "yyyy年MM月dd日HH时");
            day -= 24 * 3600 * 1000;
            String startTime = DateUtils.format(day, "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲细网格(" + type + ")\n" + startTime + " - " + endTime);
            } else {
                tvType.setText("欧洲细网格(" + type + ")" + startTime + " - " + endTime);
            }
        } else if ("RAIN12_999".equals(element)) {
            String title = tvType.getText().toString();
            title = title.split(" - ")[1];
            long day = DateUtils.parseLongDate(title, "yyyy年MM月dd日HH时");
            day = DateUtils.addHours(day, (Integer.parseInt(fhour) - Integer.parseInt(oldFhour)));
            String endTime = DateUtils.format(day, "yyyy年MM月dd日HH时");
            day -= 12 * 3600 * 1000;
            String startTime = DateUtils.format(day, "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲细网格(" + type + ")\n" + startTime + " - " + endTime);
            } else {
                tvType.setText("欧洲细网格(" + type + ")" + startTime + " - " + endTime);
            }
        } else {
            String title = tvType.getText().toString();
            // The single time in the title follows the closing parenthesis after the type name.
            int start = title.lastIndexOf(")") + 1;
            long day = DateUtils.parseLongDate(title.substring(start, title.length()).trim(), "yyyy年MM月dd日HH时");
            day = DateUtils.addHours(day, (Integer.parseInt(fhour) - Integer.parseInt(oldFhour)));
            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲细网格(" + type + ")\n" + DateUtils.format(day, "yyyy年MM月dd日HH时"));
            } else {
                tvType.setText("欧洲细网格(" + type + ")" + DateUtils.format(day, "yyyy年MM月dd日HH时"));
            }
        }
    }

    /**
     * Passes the shown date to the dialog. The chosen date comes back through getTimeData.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog numberForecastTimeDialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        String dateTime = timeValue.getText().toString();
        bundle.putString("dateTime", dateTime);
        numberForecastTimeDialog.setArguments(bundle);
        numberForecastTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");

    }

    /**
     * Callback of NumberForecastTimeDialog. It keeps the current hour slot and reloads for the new
     * date.
     */
    @Override
    public void getTimeData(String time) {
        Log.d(TAG, "getTimeData: " + time);
        timeValue.setText(time);
        String date = time + " " + timePosition + ":00:00";
        searchData(date);
    }

    /**
     * Builds the same "yyyy-MM-dd HH:00:00" string form that searchData compares with each
     * record's time.
     */
    private String getTimeValue() {
        String time = timeValue.getText().toString();
        return time + " " + timePosition + ":00:00";
    }

    /**
     * Loads every frame whose time string equals dateTime exactly, and resets to frame 0. The
     * first pass only counts matches, so the Bitmap array can be sized before the downloads start.
     */
    private void searchData(final String dateTime) {
        Log.d(TAG, "dateTime: " + dateTime);
        index = 0;
        int count = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                count++;
            }
        }
        // With no match, only a toast is shown, and the old frames, fhourList and title stay in
        // place.
        if (count != 0) {
            // One progress dialog is reused. Cancelling it cancels the list request and nulls
            // bitmaps, so any image that arrives later is ignored.
            if (dialog == null)
                dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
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
                    bitmaps = null;
                }
            });
            dialog.show();

            //下载数据并解析,得到bitmaps数组
            targets=new ArrayList<>();
            // Arrays are sized to the match count. frameIndex maps the n-th matching record to
            // slot n.
            bitmaps = new Bitmap[count];
            final Bitmap[] frames = bitmaps;
            dateTimes = new String[count];
            fhourList = new ArrayList<>();
            int frameIndex = 0;
            for (int i = 0; i < contentList.size(); i++) {
                if (dateTime.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    fhourList.add(contentList.get(i).getFhour());
                    // Each callback keeps its own slot number, so images that arrive out of order
                    // still land in list order.
                    final int finalI = frameIndex;
                    final int finalCount = count;
                    SimpleTarget<Bitmap> target=Glide.with(this)
                            .asBitmap()
                            .load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    //加载已被取消或已换批
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    bitmaps[finalI] = resource;
                                    // Checked after every arrival. Only the callback that fills
                                    // the last empty slot closes the dialog and builds the player.
                                    if (loadAll()) {
                                        dialog.dismiss();
                                        try {
                                            // One frame per matching record, with no auto-start
                                            // and no looping. first() then shows frame 0.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalCount);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {

                                                @Override
                                                public void playFrame(int frameNumber) {
                                                    // A frame number past the end stops playback.
                                                    // Missing or cancelled bitmaps are skipped.
                                                    if ((frameNumber >= finalCount)) {
                                                        playerAssistor.stop();
                                                    } else if (frameNumber >= 0 && bitmaps != null && bitmaps[frameNumber] != null) {
                                                        //先把当前图片的缩放记录
                                                        Matrix m = new Matrix();
                                                        // The PhotoView's current zoom and pan are copied
                                                        // and reapplied after the new bitmap is set, so
                                                        // stepping keeps the view.
                                                        photoView.getSuppMatrix(m);
                                                        photoView.setImageBitmap(bitmaps[frameNumber]);
                                                        photoView.setDisplayMatrix(m);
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
                                    if (bitmaps == null) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    ToastUtil.showToast("图片加载失败");
                                }

                                // True only when every slot from 0 to finalCount−1 holds a bitmap.
                                private boolean loadAll() {
                                    for (int i = 0; i < finalCount; i++) {
                                        if (bitmaps[i] == null)
                                            return false;
                                    }
                                    return true;
                                }
                            });
                    targets.add(target);
                    frameIndex++;
                }
            }
            // The divider spinner lists the forecast hours. Choosing one jumps straight to that
            // frame and shifts the title by the hour difference.
            tvTimeDivider.attachDataSource(fhourList);
            tvTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    if (playerAssistor == null) {
                        return;
                    }
                    String oldFhour = fhour;
                    fhour = fhourList.get(position);
                    tvTimeDivider.setText(fhour);
                    showSubTitle(oldFhour);
                    index = position;
                    playerAssistor.slide(index);
                }
            });
            // dateTime has the form "yyyy-MM-dd HH:mm:ss". The date part fills timeValue, and the
            // first two characters of the time part become the hour slot.
            String[] times = dateTime.split(" ");
            timeValue.setText(times[0]);
            Log.d(TAG, "timeValue: " + times[0]);
            timePosition = times[1].substring(0, 2);
            tvTime1.setText(timePosition);
            // The title always starts from the first frame's forecast hour. This matches index 0
            // set above.
            fhour = fhourList.get(0);
            tvTimeDivider.setText(fhour);

            // End of the valid period = issue time + fhour hours. For example, issue 08时 with
            // fhour 024 gives an end time of 08时 the next day. For RAIN24_999 the start time is
            // then 08时 on the issue day.
            long day = DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss");
            day = DateUtils.addHours(day, Integer.parseInt(fhour));
            String endTime = DateUtils.format(day, "yyyy年MM月dd日HH时");
            if ("RAIN24_999".equals(element)) {
                day -= 24 * 3600 * 1000;
                String startTime = DateUtils.format(day, "yyyy年MM月dd日HH时");
                if (DisplayUtil.isPort(this)) {
                    tvType.setText("欧洲细网格(" + type + ")\n" + startTime + " - " + endTime);
                } else {
                    tvType.setText("欧洲细网格(" + type + ")" + startTime + " - " + endTime);
                }
            } else if ("RAIN12_999".equals(element)) {
                day -= 12 * 3600 * 1000;
                String startTime = DateUtils.format(day, "yyyy年MM月dd日HH时");
                if (DisplayUtil.isPort(this)) {
                    tvType.setText("欧洲细网格(" + type + ")\n" + startTime + " - " + endTime);
                } else {
                    tvType.setText("欧洲细网格(" + type + ")" + startTime + " - " + endTime);
                }

            } else {
                if (DisplayUtil.isPort(this)) {
                    tvType.setText("欧洲细网格(" + type + ")\n" + endTime);
                } else {
                    tvType.setText("欧洲细网格(" + type + ")" + endTime);
                }
            }

        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list request is cancelled and the loading dialog closed here.
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * The player reports its events here, but every handler is empty; frame drawing happens in
     * playFrame.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onFrame(int frameNumber) {
        }

        @Override
        public void onSlide(int frameNumber) {
        }
    }

    /**
     * Reads the label of the radio button that is checked in the layout when the activity is
     * created.
     */
    public String getTypeStr() {
        RadioButton radioButton = findViewById(ecmwfTab.getCheckedRadioButtonId());
        return radioButton.getText().toString();
    }
}
