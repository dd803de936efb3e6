/*
 * Shows ECMWF forecast chart images as a sequence of frames that the user steps through. onCreate
 * requests a page of NumForecastResponse entries. requestData stores them in contentList and
 * passes the first entry's dtStr to searchData. searchData keeps the entries that share that init
 * time, downloads each image with Glide into bitmaps, and once every frame has arrived builds a
 * PlayerAssistor whose playFrame puts the chosen bitmap into the PhotoView. The buttons, spinners
 * and date dialog change the init time or forecast hour, then go back through searchData or
 * playerAssistor.slide, sharing the fhour, index and fhourList state.
 */
package com.fensarel.nwapp.number_forecast;

import android.annotation.SuppressLint;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements NumberForecastTimeDialogListener so the date dialog opened by showTimeDialog reports
 * the chosen date back through getTimeData.
 */
public class NumberForecastECMWFActivity extends ShareBaseActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "NumberForecastECMWF";
    private DrawerLayout drawerMenu;
    private PhotoView photoView;
    private NiceSpinner tvTimeDivider, tvTime1;
    private RadioGroup ecmwfTab;
    private EditText timeValue;
    private ImageView ivPrev, ivNext, ivForecastPrev, ivForecastNext;
    private FloatingActionButton ivBack, btnMenu;
    private TextView tvType;
    private String type;
    private TileService tileService;
    /**
     * The shown code only ever passes element 2 of this array as the type argument of requestData.
     */
    private String[] typeArray = {"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR"};
    private String[] ecmwfProduct = {"height_500", "uv_500", "uv_700", "uv_850", "uv_200"};
    private String[] time1 = {"08", "20"};
    /**
     * Replaced by the tag of whichever radio button is checked, and passed to requestData as the
     * product code.
     */
    private String ecmwfTag = ecmwfProduct[0];
    /**
     * Init hour as two digits, either one of time1 or the hour cut from a dtStr in searchData.
     */
    private String timePosition = time1[0];
    private String ecmwfProductValue = ecmwfProduct[0];
    /**
     * Whole page from the last successful response; searchData filters it by dtStr without making
     * a new request.
     */
    private List<NumForecastResponse> contentList;
    /**
     * One slot per frame of the current init time, in the same order as fhourList; a null slot
     * means that frame has not downloaded yet.
     */
    private Bitmap[] bitmaps; // 保存下载的位图
    /**
     * Forecast hour on screen, kept as the string from fhourList; showSubTitle parses it as an int
     * to shift the subtitle time.
     */
    private String fhour = "024";
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Last list request, kept so the progress dialog's cancel handler and onDestroy can cancel it.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    private ProgressDialog dialog;
    private PlayerAssistor playerAssistor;
    /**
     * Position of the shown frame within fhourList and bitmaps; searchData resets it to 0 for
     * every new frame set.
     */
    private int index = 0;
    private List<String> fhourList;
    private String[] dateTimes;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_ecmwf);
        initView();
        initListener();
        // Label of the checked radio button, later used as the product name in the subtitle.
        type = getTypeStr();
        // First load covers entries 0 to 100 of the first product.
        requestData(typeArray[2], ecmwfProduct[0], 0, 100);
    }

    // 请求数据
    private void requestData(String type, String ecmwfProduct, int start, int end) {
        // Clearing bitmaps makes any playFrame from the previous player find null and leave the
        // image alone until the new set loads.
        bitmaps = null;
        callback = RetrofitUtil.getService(TileService.class).numberForecast(type, ecmwfProduct, start, end);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                // A failed status and an empty page show the same toast, and contentList keeps
                // whatever it held before.
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                    int size = result.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        contentList = result.getContent();
                        // The first entry's dtStr decides which init time is shown; searchData
                        // gathers every entry carrying the same string.
                        String dateTime = result.getContent().get(0).getDtStr();
                        searchData(dateTime);
                    } else
                        ToastUtil.showToast("暂无数据");
                } else
                    ToastUtil.showToast("暂无数据");
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // Only a toast; the frames and player from earlier loads stay as they were.
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        ecmwfTab = findViewById(R.id.ecmwf_tab);
        timeValue = findViewById(R.id.time_value);
        tvTime1 = findViewById(R.id.tv_time1);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        ivForecastPrev = findViewById(R.id.iv_forecast_prev);
        ivForecastNext = findViewById(R.id.iv_forecast_next);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        tvType = findViewById(R.id.tv_type);
    }

    /**
     * Clicks on the date field and on the four arrow buttons reach onClick; spinner choices use
     * their own listeners below.
     */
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
        //下载
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCollectionUtil.takeScreenShot(NumberForecastECMWFActivity.this, tvType.getText().toString());
            }
        });
        //分享
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(tvType.getText().toString());
            }
        });
        //选择菜单
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same gravity is used for the check, the open and the close, so this
                // button toggles a single drawer.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT))
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                else
                    drawerMenu.openDrawer(Gravity.RIGHT);
            }
        });
        ecmwfTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button. Its label becomes the subtitle name and
                // its tag is the product code, so every change reloads the list from the server.
                RadioButton radioButton = findViewById(i);
                String value = radioButton.getText().toString();
                type = value;
                ecmwfTag = (String) radioButton.getTag();
                requestData(typeArray[2], ecmwfTag, 0, 100);
            }
        });

        //抽屉活动监听
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // Hides the forecast-next and menu buttons while the drawer is open;
                // onDrawerClosed shows them again.
                ivForecastNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                ivForecastNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Ignored until one frame set has loaded. It keeps the date, swaps in the chosen
                // hour and reloads frames for that init time from contentList.
                if (playerAssistor != null) {
                    timePosition = time1[position];
                    tvTime1.setText(timePosition);
                    String s = getTimeValue();
                    searchData(s);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_forecast_prev:
                if (playerAssistor != null) {
                    // At the first frame the index is clamped to 0 and a toast names the shortest
                    // lead time instead of moving.
                    if (index <= 0) {
                        index = 0;
                        ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                        return;
                    }
                    // The old hour is kept so showSubTitle can shift the subtitle by the
                    // difference, e.g. "048" to "024" moves it back 24 hours.
                    String pre = fhour;
                    fhour = fhourList.get(index - 1);
                    tvTimeDivider.setText(fhour);
                    showSubTitle(pre);
                    index--;
                    playerAssistor.slide(index);
                }
                break;
            case R.id.iv_forecast_next:
                if (playerAssistor != null) {
                    // The upper bound mirrors the lower one: at the last frame, a toast names the
                    // longest lead time.
                    if (index >= fhourList.size() - 1) {
                        index = fhourList.size() - 1;
                        ToastUtil.showToast("最长预报" + fhourList.get(index) + "小时资料");
                        return;
                    }
                    String pre = fhour;
                    fhour = fhourList.get(index + 1);
                    tvTimeDivider.setText(fhour);
                    showSubTitle(pre);
                    index++;
                    playerAssistor.slide(index);
                }
                break;
            case R.id.iv_prev:
                if (playerAssistor == null)
                    return;
                // Builds the init time from the date field and hour; an init hour of 20 minus 12
                // gives 08 on the same day, formatted with ":00:00" so it matches dtStr strings.
                Date initTime = DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH");
                Date prevTime = DateUtil.calculateByHour(initTime, -12);
                String dateTime = DateUtil.format("yyyy-MM-dd HH:00:00", prevTime);
                searchData(dateTime);
                break;
            case R.id.iv_next:
                if (playerAssistor == null)
                    return;
                Date initTime2 = DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH");
                Date nextTime = DateUtil.calculateByHour(initTime2, 12);
                long time = nextTime.getTime();
                // Steps forward only when the later init time is already in the past by the device
                // clock.
                if (time < System.currentTimeMillis()) {
                    String time2 = DateUtil.format("yyyy-MM-dd HH:00:00", nextTime);
                    searchData(time2);
                } else
                    ToastUtil.showToast("已经是最新数据了!");
                break;
            case R.id.time_value:
                if (playerAssistor == null)
                    return;
                showTimeDialog();
                break;
            default:
                break;
        }
    }

    // 播放到某帧时，小标题更新
    private void showSubTitle(String pre) {
        // Works only on the subtitle text. It takes the text after the last closing parenthesis,
        // parses it as a "yyyy年MM月dd日HH时" time, adds fhour minus pre hours, and rebuilds the
        // line from type. Going from "024" to "072" adds 48 hours. The parse depends on the
        // subtitle ending with that time.
        String str = tvType.getText().toString();
        int i = str.lastIndexOf(")") + 1;
        String substring = str.substring(i, str.length()).trim();
        long time = DateUtils.parseLongDate(substring, "yyyy年MM月dd日HH时");
        long date = DateUtils.addHours(time, Integer.parseInt(fhour) - Integer.parseInt(pre));
        String format = DateUtils.format(date, "yyyy年MM月dd日HH时");
        if (DisplayUtil.isPort(NumberForecastECMWFActivity.this))
            tvType.setText("欧洲粗网格(" + type + ")\n" + format);
        else
            tvType.setText("欧洲粗网格(" + type + ")" + format);
    }

    // glide下载，fhour，显示
    @SuppressLint("SetTextI18n")
    private void searchData(String dateTime) {
        Log.d(TAG, "dateTime: " + dateTime);
        // A new frame set always starts at its first frame.
        index = 0;
        int count = 0;
        //遍历找到含有预报时刻的个数
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                count++;
            }
        }
        // With no entry for this init time, only a toast appears and the current frames and state
        // are kept.
        if (count != 0) {
            // One dialog is reused across loads; its message and cancel handler are set again each
            // time.
            if (dialog == null) {
                dialog = new ProgressDialog(NumberForecastECMWFActivity.this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    // Cancelling the dialog cancels the stored list request and drops the
                    // downloaded bitmaps.
                    if (callback != null) {
                        callback.cancel();
                    }
                    bitmaps = null;
                }
            });
            dialog.show();
            // Fresh containers for this init time; the old player keeps running until the new set
            // finishes loading.
            targets = new ArrayList<>();
            bitmaps = new Bitmap[count];
            dateTimes = new String[count];
            fhourList = new ArrayList<>();
            // This loop declares its own index, separate from the field, counting only matched
            // entries. Download k writes slot k and fhourList.get(k) gives its hour.
            for (int i = 0, index = 0; i < contentList.size(); i++) {
                if (dateTime.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    fhourList.add(contentList.get(i).getFhour());
                    // Copies into effectively final locals so the anonymous Glide callback can
                    // capture them.
                    int finalIndex = index;
                    final int finalSize = count;
                    final Bitmap[] loadingBitmaps = bitmaps;
                    // DiskCacheStrategy.ALL keeps the downloads on disk, so loading the same init
                    // time again can be served from the cache.
                    SimpleTarget<Bitmap> target = Glide.with(this)
                            .asBitmap()
                            .load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Downloads may finish in any order; each one writes only its
                                    // own slot.
                                    if (bitmaps != loadingBitmaps)
                                        return;
                                    bitmaps[finalIndex] = resource;
                                    // Only the callback that fills the last empty slot builds the
                                    // player. With 3 frames finishing in the order 1, 0, 2, the
                                    // third callback finds no null slot and proceeds.
                                    if (loadAll()) {
                                        dialog.dismiss();
                                        try {
                                            // The player covers finalSize frames, does not start
                                            // playing and does not loop; first() then shows frame
                                            // 0.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) {
                                                    // An index past the last frame stops the player; a
                                                    // negative index is ignored.
                                                    if (index >= finalSize) {
                                                        playerAssistor.stop();
                                                    } else if (index >= 0) {
                                                        if (bitmaps != null && bitmaps[index] != null) {
                                                            // The zoom and pan matrix is read before the bitmap
                                                            // is swapped and applied again afterwards, so
                                                            // changing frames keeps the user's zoom.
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
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    dialog.dismiss();
                                    ToastUtil.showToast("图片加载失败");
                                }

                                private boolean loadAll() {
                                    for (int i = 0; i < finalSize; i++) {
                                        if (bitmaps[i] == null)
                                            return false;
                                    }
                                    return true;
                                }
                            });
                    targets.add(target);
                    index++;
                }
            }
            // Spinner entries are the hours of this set. Choosing one updates fhour, the subtitle,
            // index and the player together, like the arrow buttons.
            tvTimeDivider.attachDataSource(fhourList);
            tvTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    if (playerAssistor != null) {
                        String pre = fhour;
                        fhour = fhourList.get(position);
                        tvTimeDivider.setText(fhour);
                        showSubTitle(pre);
                        index = position;
                        playerAssistor.slide(index);
                    }
                }
            });
            // dateTime is expected as "yyyy-MM-dd HH:mm:ss". The date goes to the date field and
            // the first two characters of the time become the hour, so "20:00:00" gives "20".
            String[] dates = dateTime.split(" ");
            timeValue.setText(dates[0]);
            Log.d(TAG, "timeValue: " + dates[0]);
            timePosition = dates[1].substring(0, 2);
            tvTime1.setText(timePosition);
            // The subtitle time is the init time plus the first forecast hour, e.g. init hour 20
            // with "024" gives 20时 on the next day.
            fhour = fhourList.get(0);
            tvTimeDivider.setText(fhour);
            long time = DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), Integer.parseInt(fhour));
            String format = DateUtils.format(time, "yyyy年MM月dd日HH时");
            // In portrait the time goes on its own line under the product name.
            if (DisplayUtil.isPort(this))
                tvType.setText("欧洲粗网格(" + type + ")\n" + format);
            else
                tvType.setText("欧洲粗网格(" + type + ")" + format);
        } else
            ToastUtil.showToast("没有该时刻数据");
    }

    /**
     * Passes the current date text under "dateTime"; the chosen date comes back through
     * getTimeData.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog dialogFragment = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getTimeData(String timeStr) {
        Log.d(TAG, "getTimeData: " + timeStr);
        timeValue.setText(timeStr + "");
        // Keeps the current init hour and reloads frames for the new date from contentList.
        searchData(timeStr + " " + timePosition + ":00:00");
    }

    // "yyyy-MM-dd HH:00:00"
    private String getTimeValue() {
        // Rebuilds the same "yyyy-MM-dd HH:00:00" form as dtStr from the date field and
        // timePosition.
        return (timeValue.getText().toString() + " " + timePosition + ":00:00");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a list request that may still be pending when the screen closes.
        if (callback != null)
            callback.cancel();
        if (dialog != null)
            dialog.dismiss();
    }

    public String getTypeStr() {
        // Reads the label of the radio button that is checked in the layout when this is first
        // called.
        RadioButton radioButton = findViewById(ecmwfTab.getCheckedRadioButtonId());
        return radioButton.getText().toString();
    }

    //播放器监听
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        /**
         * Every player callback is empty; the frame is actually shown by the playFrame override
         * built in searchData.
         */
        @Override
        public void onPlay() {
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
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }
    }
}
