/*
 * Shows the ECMWF 9 km numerical forecast as one map image per forecast hour for a chosen model
 * run. requestData fetches up to 100 records for a product and keeps them in contentList, then
 * passes the first record's run time to searchData. searchData picks the records of that run,
 * loads each image with Glide into its own bitmap slot, and builds a PlayerAssistor over the slots
 * once all of them are filled. The run controls (date field, 08/20 spinner, ±12 hour arrows) call
 * searchData again with a new run time. The forecast controls (arrows and hour spinner) move the
 * player index and shift the title through showSubTitle, which reads the times back out of the
 * title text that searchData wrote.
 */
package com.fensarel.nwapp.number_forecast;

import android.app.ProgressDialog;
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
 * 数值预报 欧洲9公里
 */
public class NumberForecastECMWF9KMActivity extends ShareBaseActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "NumberForecastECMWFHR";
    private NiceSpinner tvTime1, tvTimeDivider;
    private EditText timeValue;
    private ImageView ivPrev,ivNext,ivForecastPrev,ivForecastNext;
    private TextView tvType;
    private PhotoView photoView;
    /**
     * Every record returned by the last non-empty request, covering all runs; searchData filters
     * it by run time string, so switching runs needs no new request.
     */
    private List<NumForecastResponse> contentList;

    private DrawerLayout drawerMenu;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private RadioGroup ecmwfTab;
    private PopupWindow popupWindow;

    /**
     * Display text of the checked tab, placed between the parentheses of every title this class
     * builds.
     */
    private String type;
    //类型name
    private String[] typeArray = {"high", "surface", "ecmwf", "ECMWF_D1D", "JAPAN_HR"};

    //服务product
    private String[] ECMWF_HRProduct = {"RAIN24_999"};
    /**
     * Run hours offered by tvTime1; timePosition holds the selected one and is appended to the
     * date field to form a run key such as "<date> 20:00:00".
     */
    private String[] time1 = {"08", "20"};
    private String timePosition = "08";

    private String ECMWF_HRProductValue = "height_500";
    private boolean mVisible = true;

    /**
     * Current forecast hour as the server's string, e.g. "024"; Integer.parseInt turns it into 24
     * for the title arithmetic.
     */
    private String fhour = "024";

    /**
     * Position of fhour in fhourList and the frame number given to playerAssistor.slide; the two
     * must move together.
     */
    private int index = 0;
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * One slot per forecast hour of the current run, in fhourList order. requestData sets it to
     * null and searchData replaces it, so Glide callbacks that still hold an older array can tell
     * they are stale.
     */
    private Bitmap[] bitmaps;
    private ProgressDialog dialog;
    private String[] dateTimes;
    private PlayerAssistor playerAssistor;
    private List<String> fhourList;
    private TileService tileService;
    /**
     * Product of the last request that returned data; showSubTitle and searchData use it to choose
     * the title format (24 h window, 12 h window or single time).
     */
    private String element = "RAIN24_999";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置当前窗体为全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_layout_ecmwfhr);
        initView();
        initListener();

        // Read only after initView, because getTypeStr needs ecmwfTab; the value must be set
        // before the first request so the first title already contains it.
        type = getTypeStr();
        //请求数据
        requestData(typeArray[3], ECMWF_HRProduct[0], 0, 100);
    }




    /**
     * In-flight request, kept so that a newer requestData call or onDestroy can cancel it before
     * its response arrives.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    private void requestData(String elementtype, String product, int start, int limit) {

        // Clearing the array makes image callbacks from the previous searchData fail their bitmaps
        // != frames check, and makes the old player skip drawing while the new list loads.
        bitmaps = null;
        if (callback != null) {
            // Cancelling leads to onFailure with isCanceled() true, which returns silently, so the
            // cancelled request shows no error toast.
            callback.cancel();
        }
        callback = RetrofitUtil.getService(TileService.class).numberForecast(elementtype, product, start, limit);

        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {

                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> body = response.body();

                    int totalSize = body.getContent().size();
                    if (totalSize > 0) {
                        Log.d(TAG, "onResponse: " + totalSize);
                        // State changes only on a non-empty result, so an empty reply keeps the
                        // previous records, element and player.
                        contentList = body.getContent();
                        element = product;

                        String dtStr = body.getContent().get(0).getDtStr();
                        // The first record's run time becomes the run shown, e.g. a dtStr of
                        // "<date> 08:00:00" selects the 08 run.
                        searchData(dtStr);
                    } else {

                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");

                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // A cancellation comes from a newer request or from onDestroy, and neither needs a
                // message.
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
        photoView.setOnClickListener(this);
        ivForecastPrev.setOnClickListener(this);
        ivForecastNext.setOnClickListener(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        (findViewById(R.id.tv_download)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(NumberForecastECMWF9KMActivity.this, tvType.getText().toString());
            }
        });

        (findViewById(R.id.tv_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(tvType.getText().toString());
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the right-hand drawer. The listener below hides the forecast-next arrow
                // and the menu button while it is open and shows them again once it closes.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                ivForecastNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View view) {
                ivForecastNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
        //根据所选tab切换要素并重新请求
        ecmwfTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab's tag is the product code sent to the server, and its text becomes
                // type. The product is applied to element only after the response brings data.
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                String tag = (String) radioButton.getTag();
                String str = radioButton.getText().toString();
                type = str;
                requestData(typeArray[3], tag, 0, 100);
            }
        });

        // Selecting 08 or 20 keeps the date in the date field and reloads that run from
        // contentList without a request.
        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

                // Until a player exists, searchData has not finished building the title and frame
                // list, so the run change is ignored.
                if (playerAssistor == null) {
                    return;
                }
                timePosition = time1[position];
                tvTime1.setText(timePosition);

                String dateTime = getTimeValue();
                searchData(dateTime);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:

                // Each run control returns early before the first player exists; after that,
                // searchData itself rejects run times that have no records.
                if (playerAssistor == null) {
                    return;
                }
                // searchData resets the spinner text to the first forecast hour once it finds
                // the run.
                Date date = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), 12);
                // Moving forward is refused once the next run would be at or after the current
                // time, e.g. an 08 run becomes 20 of the same day only if that hour has already
                // passed.
                if (date.getTime()<System.currentTimeMillis()){
                    String str = DateUtil.format("yyyy-MM-dd HH:00:00", date);
                    searchData(str);
                }else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case R.id.iv_prev:
                if (playerAssistor == null) {
                    return;
                }
                // Going back has no limit of its own; a run missing from contentList gets the "no
                // data" toast in searchData and the current display stays.
                String str = DateUtil.format("yyyy-MM-dd HH:00:00", DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), -12));
                searchData(str);
                break;
            case R.id.iv_forecast_next:
                if (playerAssistor != null) {
                    // Clamps at the last forecast hour and reports it instead of advancing, so
                    // index never goes past fhourList.size() - 1.
                    if (index >= fhourList.size() - 1) {
                        index = fhourList.size() - 1;
                        ToastUtil.showToast("最长预报" + fhourList.get(index) + "小时资料");
                        return;
                    }
                    String oldFhour = fhour;
                    fhour = fhourList.get(index + 1);
                    tvTimeDivider.setText(fhour);
                    // Must run after fhour is updated, because showSubTitle shifts the title by
                    // fhour minus oldFhour.
                    showSubTitle(oldFhour);


                    playerAssistor.slide(++index);
                }
                break;
            case R.id.iv_forecast_prev:
                if (playerAssistor != null) {
                    // Clamps at the first forecast hour, mirroring the forward arrow.
                    if (index <= 0) {
                        index = 0;
                        ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                        return;
                    }
                    String oldFhour = fhour;
                    fhour = fhourList.get(index - 1);
                    tvTimeDivider.setText(fhour);
                    showSubTitle(oldFhour);


                    playerAssistor.slide(--index);
                }
                break;
            case R.id.time_value:

                if (playerAssistor == null) {
                    return;
                }
                showTimeDialog();
                break;
        }
    }

    /**
     * Moves the title's valid time by the hours between oldFhour and fhour, e.g. from "024" to
     * "048" adds 24 hours, then rebuilds the title. It relies on tvType holding a title written
     * earlier by searchData or by this method in the same format for the current element.
     */
    private void showSubTitle(String oldFhour) {

        if ("RAIN24_999".equals(element)) {
            String subTitle = tvType.getText().toString();
            // The accumulation title ends with "start - end"; the second part is the end time,
            // which is the one shifted. The newline in portrait sits before the start, so it does
            // not reach split[1].
            String[] split = subTitle.split(" - ");
            long date = DateUtils.parseLongDate(split[1], "yyyy年MM月dd日HH时");
            long time = DateUtils.addHours(date, Integer.parseInt(fhour) - Integer.parseInt(oldFhour));

            String dateStr = DateUtils.format(time, "yyyy年MM月dd日HH时");
            // The start of a 24 hour accumulation is the shifted end minus 86400000 ms (24 hours).
            String dateStr2 = DateUtils.format(time - 86400000, "yyyy年MM月dd日HH时");

            if (DisplayUtil.isPort(this)) {

                tvType.setText("欧洲9公里" + "(" + type + ")" + "\n" + dateStr2 + " - " + dateStr);
            } else {
                tvType.setText("欧洲9公里" + "(" + type + ")" + dateStr2 + " - " + dateStr);
            }


        } else if ("RAIN12_999".equals(element)) {
            String subTitle = tvType.getText().toString();
            String[] split = subTitle.split(" - ");
            long date = DateUtils.parseLongDate(split[1], "yyyy年MM月dd日HH时");
            long time = DateUtils.addHours(date, Integer.parseInt(fhour) - Integer.parseInt(oldFhour));

            String dateStr = DateUtils.format(time, "yyyy年MM月dd日HH时");
            // Same as the 24 hour branch with a 12 hour window (43200000 ms).
            String dateStr2 = DateUtils.format(time - 43200000, "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(this)) {

                tvType.setText("欧洲9公里" + "(" + type + ")" + "\n" + dateStr2 + " - " + dateStr);
            } else {
                tvType.setText("欧洲9公里" + "(" + type + ")" + dateStr2 + " - " + dateStr);
            }


        } else {
            String subTitle = tvType.getText().toString();
            // Other elements show a single time. It follows the closing parenthesis after the
            // type name.
            subTitle = subTitle.substring(subTitle.lastIndexOf(")") + 1).trim();
            String format = "yyyy年MM月dd日HH时";
            long date = DateUtils.parseLongDate(subTitle, format);
            long time = DateUtils.addHours(date, Integer.parseInt(fhour) - Integer.parseInt(oldFhour));
            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲9公里" + "(" + type + ")" + "\n" + DateUtils.format(time, format));
            } else {
                tvType.setText("欧洲9公里" + "(" + type + ")" + DateUtils.format(time, format));
            }
        }
    }

    /**
     * The current date text is passed to the dialog; the chosen date comes back through
     * getTimeData.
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
        // Keeps the selected run hour, so the key has the dtStr form "<date> HH:00:00".
        data = data + " " + timePosition + ":00:00";
        searchData(data);
    }

    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

    /**
     * Loads every forecast hour of the run whose dtStr equals dateTime exactly. It then syncs the
     * date field, run spinner, hour spinner and title to that run. If nothing matches, it only
     * shows a toast and leaves the previous state alone.
     */
    private void searchData(String dateTime) {
        Log.d(TAG, "dateTime: " + dateTime);
        int dateCount=0;
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                dateCount++;
            }
        }
        if (dateCount == 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }
        // A new run always starts at its first forecast hour.
        index=0;
        // One dialog is reused across searches; it is dismissed when all images arrive or when one
        // fails.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("数据加载中...");
        dialog.show();

        //每个fhour都需要组合一个
        targets = new ArrayList<>();
        bitmaps = new Bitmap[dateCount];
        // Local copy of this search's array; callbacks compare it with the field and drop their
        // bitmap once a later search or request has replaced it.
        final Bitmap[] frames = bitmaps;
        dateTimes = new String[dateCount];
        fhourList = new ArrayList<>();
        int t = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                // fhourList and the bitmap slots follow the same contentList order, so list
                // position, slot and frame number all agree.
                fhourList.add(contentList.get(i).getFhour());
                // Captured per iteration so each callback writes its own slot, whatever order the
                // loads finish in.
                final int slot = t;
                final int frameCount = dateCount;
                SimpleTarget<Bitmap> target = Glide.with(NumberForecastECMWF9KMActivity.this)
                        .asBitmap()
                        .load(contentList.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                if (bitmaps != frames) {
                                    return;
                                }
                                bitmaps[slot] = bitmap;
                                if (loadAll()) {
                                    // The player is built only when the last missing slot arrives,
                                    // so every frame it can show already has a bitmap.
                                    dialog.dismiss();
                                    //                    全都加载完，设置player
                                    try {
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(frameCount);
                                        option.setAutoStart(false);
                                        // 是否循环
                                        option.setLoop(false);

                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int frameNumber) {
                                                // A frame at or past the count stops the player,
                                                // since no bitmap exists for it.
                                                if (frameNumber >= frameCount) {
                                                    playerAssistor.stop();

                                                } else if (frameNumber >= 0) {

                                                    // Skips drawing when bitmaps is null (a new request
                                                    // is pending) or when the slot is still empty during
                                                    // a reload.
                                                    if (bitmaps != null && bitmaps[frameNumber] != null) {
                                                        Matrix currentMatrix = new Matrix(); // 图层矩阵
                                                        // Copying PhotoView's zoom and pan matrix and
                                                        // applying it again after the bitmap swap keeps the
                                                        // user's view fixed while stepping through frames.
                                                        photoView.getSuppMatrix(currentMatrix);
                                                        photoView.setImageBitmap(bitmaps[frameNumber]);
                                                        photoView.setDisplayMatrix(currentMatrix);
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

                            // Returns true only when no slot is null. A single failed load leaves
                            // the player unbuilt for this run; onLoadFailed closes the dialog.
                            private boolean loadAll() {
                                for (int i = 0; i < frameCount; i++) {
                                    if (bitmaps[i] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });
                targets.add(target);
                t++;
            }

        }

        // Rebuilt for each run so the spinner positions match fhourList and the new bitmap slots.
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

                // Title shift comes before slide, matching the arrow handlers; index is set to the
                // chosen position so the arrows continue from there.
                showSubTitle(oldFhour);
                 index=position;
                playerAssistor.slide(index);

            }
        });
        String[] split = dateTime.split(" ");
        timeValue.setText(split[0]);
        Log.d(TAG, "timeValue: " + split[0]);
        // "20:00:00" gives "20", so the run spinner shows the run that was found even when it came
        // from the server's first record.
        timePosition = split[1].substring(0, 2);
        tvTime1.setText(timePosition);

        fhour = fhourList.get(0);
        tvTimeDivider.setText(fhour);

        long date = DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss");
        // Valid time = run time + first forecast hour, e.g. an 08 run with "024" is valid at 08
        // the next day. The title then shows the window ending there, or that single time.
        long time = DateUtils.addHours(date, Integer.parseInt(fhour));

        String dateStr = DateUtils.format(time, "yyyy年MM月dd日HH时");

        if ("RAIN24_999".equals(element)) {
            String dateStr2 = DateUtils.format(time - 86400000, "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲9公里" + "(" + type + ")" + "\n" + dateStr2 + " - " + dateStr);
            } else {
                tvType.setText("欧洲9公里" + "(" + type + ")" + dateStr2 + " - " + dateStr);
            }
        } else if ("RAIN12_999".equals(element)) {
            String dateStr2 = DateUtils.format(time - 43200000, "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲9公里" + "(" + type + ")" + "\n" + dateStr2 + " - " + dateStr);
            } else {
                tvType.setText("欧洲9公里" + "(" + type + ")" + dateStr2 + " - " + dateStr);
            }
        } else {


            if (DisplayUtil.isPort(this)) {

                tvType.setText("欧洲9公里" + "(" + type + ")" + "\n" + dateStr);
            } else {

                tvType.setText("欧洲9公里" + "(" + type + ")" + dateStr);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here makes onFailure return quietly after the activity is gone.
        if (callback != null) {
            callback.cancel();

        }
        // Dismissed so the progress dialog does not outlive the activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Needs a radio button to be checked already: with none, the group returns -1 and findViewById
     * finds no view.
     */
    public String getTypeStr(){
        int checkedRadioButtonId = ecmwfTab.getCheckedRadioButtonId();
        RadioButton viewById = findViewById(checkedRadioButtonId);
        String str = viewById.getText().toString();
        return str;
    }

    /**
     * Every callback is empty; frames are drawn by the playFrame override built in searchData, not
     * through this listener.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onSlide(int progress) {
        }

        @Override
        public void onFrame(int currentNumber) {
        }

        @Override
        public void onLoadSuceess() {
            // nothing to do
        }
    }
}
