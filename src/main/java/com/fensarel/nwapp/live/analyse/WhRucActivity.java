/*
 * Shows gridded forecast model output for a fixed region, either on an AMap map or in a web page.
 * Spinners choose the element, height, base hour and lead time, and a radio group chooses the show
 * type. On start the activity asks the monitor service for the available time range and fills the
 * hour spinner. From then on, every selection change goes through requestWebDate, which clears the
 * map, redraws the boundary and fetches a file path for the chosen key. That path leads to one of
 * three renderers: filled polygons from a downloaded file, isolines from a downloaded 7z archive,
 * or values from a server-side grid crop drawn as text or wind markers. Background drawing threads
 * share mDrawGeneration, so a later map clear stops older threads from adding overlays.
 */
package com.fensarel.nwapp.live.analyse;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.PolicyActivity;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.TimeRangeResponse;
import com.fensarel.nwapp.bean.numberForecast.GridValueResponse;
import com.fensarel.nwapp.bean.numberForecast.WindGridValueResponse;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.live.autostation.AutoStationUtil;
import com.fensarel.nwapp.net.CurrrentApiResult;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.DownloadListener;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.ColorUtils;
import com.fensarel.nwapp.util.DateUtil;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DownloadUtil;
import com.fensarel.nwapp.util.LogUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.WarningPicUtil;
import com.fensarel.nwapp.view.LoadingView;
import com.hzy.lib7z.IExtractCallback;
import com.hzy.lib7z.Z7Extractor;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;

/**
 * 武汉模式
 */
public class WhRucActivity extends AppCompatActivity {

    private static final String FGROUP = "whruc";
    private static final String TAG = "WhRucActivity";
    BubbleSeekBar wh_ruc_grid_level_seek_bar;
    RadioGroup wh_ruc_show_type_rg;
    RadioButton wh_ruc_show_type_left_rb, wh_ruc_show_type_right_rb;
    MapView mapView;
    public AMap aMap;
    WebView wh_ruc_wv;
    NiceSpinner wh_ruc_search_time_hour_ns,
            wh_ruc_search_element_type_ns,//搜索要素类别
            wh_ruc_search_element_height_ns,//搜索高度
            wh_ruc_search_time_sensitive_ns;//搜索时效

    TextView wh_ruc_time_tv, wh_ruc_bottom_title_tv;
    ImageView wh_ruc_rain_colour_atla_iv, wh_ruc_next_data_iv, wh_ruc_prev_data_iv;
    LinearLayout wh_ruc_search_element_height_ll;
    EditText wh_ruc_search_date_et;
    public MyLocationStyle myLocationStyle = null;
    /**
     * Base hours as two-digit "HH" strings, newest first. The list index matches
     * wh_ruc_search_time_hour_ns, so requestWebDate and loadWebView read the selected hour using
     * the spinner's index. An empty list stops the step buttons and requestWebDate with a "no
     * data" toast.
     */
    private List<String> mHours = new ArrayList<String>();
    private LoadingView mLoadingView;
    /**
     * Index into the parallel arrays mSearchElementTypeNames and mSearchElementTypes. Index 0
     * (RAIN) has no height and uses hour-based lead times. Index 2 (WIND) with show type 0
     * switches the screen from the map to the web view.
     */
    private int mSearchElementTypeIndex = 0;
    private String[] mSearchElementTypeNames = {"降雨量", "温度场", "风场", "相对湿度", "反射率"};
    private String[] mSearchElementTypes = {"RAIN", "TEMP", "WIND", "RH", "CR"};
    TextView time_type;
    /**
     * Index into mCheckedHeights. It is reset to 0 whenever the element changes, so it cannot
     * point past a shorter list such as mCrHeights, which has two entries.
     */
    private int mHeightIndex = 0;
    private String[] mRhHeights = {"200", "500", "700", "850", "925", "1000", "2M"};
    private String[] mCrHeights = {"1000", "4000"};
    private String[] mTempHeights = {"200", "500", "700", "850", "925", "1000", "2M"};
    private String[] mWindHeights = {"200", "500", "700", "850", "925", "1000", "10M"};
    /**
     * Height list for the current element, or null for rain. For every element except rain,
     * requestWebDate appends the selected entry to the request key.
     */
    private String[] mCheckedHeights;

    private int mCheckedTimeSensitiveIndex = 0;
    /**
     * Rain lead times in minutes, used in request keys and titles. mRainTimeSensitives holds the
     * same steps in hours for the spinner, and entry i of one matches entry i of the other: index
     * 2 is "180" minutes, shown as "3".
     */
    private String[] mRainTimeSensitive = {"60", "120", "180", "240", "300", "360", "420", "480", "540", "600", "660", "720", "780", "840", "900"};
    private String[] mRainTimeSensitives = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};//降雨量的显示为整点
    /**
     * Lead times in minutes for all non-rain elements, in 15-minute steps from 15 to 360 (24
     * entries). The spinner shows them unchanged.
     */
    private String[] mOtherTimeSensitives = new String[]{"15", "30", "45", "60", "75", "90", "105", "120", "135", "150", "165", "180", "195", "210",
            "225", "240", "255", "270", "285", "300", "315", "330", "345", "360"};
    /**
     * Lead-time array currently in use, set by initViewData and by the element listener.
     * mCheckedTimeSensitiveIndex indexes it, and the next and previous buttons wrap around at its
     * ends.
     */
    private String[] mCheckedTimeSensitives;

    private int mCheckedShowTypeIndex = 0;
    /**
     * Show-type codes matched by position to the radio group's children. Index 0 is "7z"
     * (downloaded file) and index 1 is "grid" (server-side crop), the same for rain and for the
     * other elements.
     */
    private String[] mRainShowTypes = {"7z", "grid"};
    private String[] mOtherShowTypes = {"7z", "grid"};
    private String[] mCheckedShowTypes;
    /**
     * Date part "yyyy-MM-dd" from initDate. It is joined with the selected hour to build the base
     * time, so every request uses the date on which the activity was created.
     */
    private String nowDateStr;
    private DatePicker mDatePicker;
    private MaterialDialog mDatePickerDialog;

    /**
     * Last successful grid crop. onCameraChangeFinish reuses it to redraw markers for the new
     * visible region without sending another request.
     */
    private GridValueResponse mGridValueResponse;
    /**
     * File path from the last grid crop request. It is empty until a crop is requested, and the
     * seek bar re-requests only once it has been set.
     */
    private String mTailorFilePath = "";
    /**
     * Bumped on every map clear; drawing threads started before that stop adding overlays.
     */
    private volatile int mDrawGeneration = 0;

    /**
     * Binds the views, wires the step and back buttons, then runs initViewData, initDate,
     * initListener and initMap in that order. The first request key is built only after
     * initViewData has set mCheckedTimeSensitives and mCheckedShowTypes, which would otherwise be
     * null here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wh_ruc);
        wh_ruc_search_date_et = findViewById(R.id.wh_ruc_search_date_et);
        wh_ruc_search_time_hour_ns = findViewById(R.id.wh_ruc_search_time_hour_ns);
        wh_ruc_search_element_type_ns = findViewById(R.id.wh_ruc_search_element_type_ns);
        wh_ruc_show_type_rg = findViewById(R.id.wh_ruc_show_type_rg);
        wh_ruc_show_type_left_rb = findViewById(R.id.wh_ruc_show_type_left_rb);
        wh_ruc_show_type_right_rb = findViewById(R.id.wh_ruc_show_type_right_rb);
        wh_ruc_search_element_height_ll = findViewById(R.id.wh_ruc_search_element_height_ll);
        wh_ruc_search_element_height_ns = findViewById(R.id.wh_ruc_search_element_height_ns);
        time_type = findViewById(R.id.time_type);
        wh_ruc_search_time_sensitive_ns = findViewById(R.id.wh_ruc_search_time_sensitive_ns);
        wh_ruc_grid_level_seek_bar = findViewById(R.id.wh_ruc_grid_level_seek_bar);
        wh_ruc_rain_colour_atla_iv = findViewById(R.id.wh_ruc_rain_colour_atla_iv);
        wh_ruc_bottom_title_tv = findViewById(R.id.wh_ruc_bottom_title_tv);
        wh_ruc_time_tv = findViewById(R.id.wh_ruc_time_tv);
        mapView = findViewById(R.id.wh_ruc_mv);
        wh_ruc_wv = findViewById(R.id.wh_ruc_wv);

        wh_ruc_next_data_iv = findViewById(R.id.wh_ruc_next_data_iv);
        // Steps the lead time forward and wraps past the end: with 15 rain steps, index 14 becomes
        // 0. While no base hours are known, it only shows a toast.
        wh_ruc_next_data_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHours.size() > 0) {
                    mCheckedTimeSensitiveIndex++;
                    if (mCheckedTimeSensitiveIndex >= mCheckedTimeSensitives.length) {
                        mCheckedTimeSensitiveIndex = 0;
                    }
                    requestWebDate();
                    // Moves the lead-time spinner to the new index so the displayed value matches
                    // the one just requested.
                    wh_ruc_search_time_sensitive_ns.setSelectedIndex(mCheckedTimeSensitiveIndex);
                } else {
                    ToastUtil.showToast("暂无当前数据");
                }
            }
        });
        wh_ruc_prev_data_iv = findViewById(R.id.wh_ruc_prev_data_iv);
        // Mirror of the next button: stepping back from index 0 wraps to the last lead time.
        wh_ruc_prev_data_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHours.size() > 0) {
                    mCheckedTimeSensitiveIndex--;
                    if (mCheckedTimeSensitiveIndex < 0) {
                        mCheckedTimeSensitiveIndex = mCheckedTimeSensitives.length - 1;
                    }
                    requestWebDate();
                    wh_ruc_search_time_sensitive_ns.setSelectedIndex(mCheckedTimeSensitiveIndex);
                } else {
                    ToastUtil.showToast("暂无当前数据");
                }
            }
        });
        findViewById(R.id.wh_ruc_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViewData();
        initDate();
        initListener();
        initMap(savedInstanceState);
        // The initial key has no height, for example "RAIN_7z_60" with the defaults. It is used
        // only to ask for the time range.
        String requestKey = mSearchElementTypes[mSearchElementTypeIndex] + "_" + mCheckedShowTypes[mCheckedShowTypeIndex] + "_" + mCheckedTimeSensitives[mCheckedTimeSensitiveIndex];
        Log.e("test", requestKey);
        getRucDataTimeRange(requestKey);
        time_type.setText("时效(小时)");

    }

    /**
     * 获取武汉RUC数据的时间范围
     *
     * @param requestKey 请求key
     */
    private void getRucDataTimeRange(String requestKey) {
        Log.e("test", requestKey);
        // Asks the monitor service for the first and last available data time for the key. On
        // success it rebuilds mHours, then either starts requestWebDate or handles the no-data
        // case. A failed result shows the server message and leaves the loading view as it is.
        RetrofitUtil.getService(MonitorService.class)
                .getWhRucDataTimeRange("whruc", requestKey)
                .enqueue(new DefaultCallBack<CurrrentApiResult<TimeRangeResponse>>() {
                    @Override
                    protected void onSuccess(CurrrentApiResult<TimeRangeResponse> result) {
                        if (result.isSuccess()) {
                            TimeRangeResponse timeRangeResponse = result.getResult();
                            mHours.clear();
                            // Both bounds must be positive, otherwise the hour list stays empty.
                            // The end time is inclusive.
                            if (timeRangeResponse.getStartTime() > 0 && timeRangeResponse.getEndTime() > 0) {

                                // Adds one entry per hour from start to end. Start 06:00 and end
                                // 09:00 give "06","07","08","09", which are reversed below to
                                // "09","08","07","06" so that spinner index 0 is the latest hour.
                                for (long startTime = timeRangeResponse.getStartTime();
                                     startTime <= timeRangeResponse.getEndTime();
                                     startTime += 60 * 60 * 1000) {
                                    mHours.add(DateUtil.format("HH", new Date(startTime)));
                                }
                            }
                            Collections.reverse(mHours);
                            wh_ruc_search_time_hour_ns.attachDataSource(mHours);
                            if (mHours.size() > 0) {
                                requestWebDate();
                            } else {
                                // With no hours, wind in show type 0 still goes to the web view,
                                // adding "08" as the base hour so loadWebView has an entry to
                                // read. Any other element clears the map and reports no data.
                                if (2 == mSearchElementTypeIndex && mCheckedShowTypeIndex == 0) {
                                    mapView.setVisibility(View.GONE);
                                    wh_ruc_wv.setVisibility(View.VISIBLE);
                                    wh_ruc_rain_colour_atla_iv.setVisibility(View.GONE);

                                    mHours.add("08");
                                    loadWebView();
                                    closeLoadingView();
                                } else {
                                    mapView.setVisibility(View.VISIBLE);
                                    wh_ruc_wv.setVisibility(View.GONE);
                                    // Bumping the generation right after the clear stops any
                                    // drawing thread still running from an earlier request.
                                    aMap.clear();
                                    mDrawGeneration++;
                                    ToastUtil.showToast("暂无当前数据");
                                    closeLoadingView();
                                }
                            }
                        } else {
                            ToastUtil.showToast(result.getMsg());
                        }
                    }
                });
    }


    /**
     * 初始化监听器
     */
    private void initListener() {
        // A new base hour keeps every other selection and requests again.
        wh_ruc_search_time_hour_ns.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                requestWebDate();
            }
        });

        // Changing the element resets the height and lead-time indices, swaps the arrays they
        // index, then requests again. The show-type index is kept across the change.
        wh_ruc_search_element_type_ns.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                mSearchElementTypeIndex = position;
                if (position == 0) {
                    wh_ruc_show_type_left_rb.setText("色斑图");
                    wh_ruc_search_element_height_ll.setVisibility(View.GONE);
                } else if (2 == position) {
                    wh_ruc_show_type_left_rb.setText("风场");
                    wh_ruc_search_element_height_ll.setVisibility(View.VISIBLE);
                } else {
                    wh_ruc_show_type_left_rb.setText("等值线");
                    wh_ruc_search_element_height_ll.setVisibility(View.VISIBLE);
                }
                // Rain drawn as a grid uses the night map style; every other combination uses the
                // normal map.
                if (position == 0 && mCheckedShowTypeIndex == 1) {
                    aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                } else {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
                switch (position) {
                    case 0:
                        // Rain has no height, so mCheckedHeights is null and requestWebDate leaves
                        // the height off the key.
                        mCheckedHeights = null;
                        mHeightIndex = 0;
                        wh_ruc_search_element_height_ll.setVisibility(View.GONE);
                        wh_ruc_search_time_sensitive_ns.attachDataSource(Arrays.asList(mRainTimeSensitives));
                        mCheckedTimeSensitives = mRainTimeSensitive;
                        mCheckedTimeSensitiveIndex = 0;
                        mCheckedShowTypes = mRainShowTypes;
                        time_type.setText("时效(小时)");
                        break;
                    // Cases 1 to 4 differ only in the height list they attach. All of them use
                    // minute lead times and start from the first height and the 15-minute step.
                    case 1:
                        wh_ruc_search_element_height_ns.attachDataSource(Arrays.asList(mRhHeights));
                        mCheckedHeights = mRhHeights;
                        mHeightIndex = 0;
                        wh_ruc_search_element_height_ll.setVisibility(View.VISIBLE);
                        wh_ruc_search_time_sensitive_ns.attachDataSource(Arrays.asList(mOtherTimeSensitives));
                        mCheckedTimeSensitives = mOtherTimeSensitives;
                        mCheckedTimeSensitiveIndex = 0;
                        mCheckedShowTypes = mOtherShowTypes;
                        time_type.setText("时效(分钟)");
                        break;
                    case 2:
                        wh_ruc_search_element_height_ns.attachDataSource(Arrays.asList(mWindHeights));
                        mCheckedHeights = mWindHeights;
                        mHeightIndex = 0;
                        wh_ruc_search_element_height_ll.setVisibility(View.VISIBLE);
                        wh_ruc_search_time_sensitive_ns.attachDataSource(Arrays.asList(mOtherTimeSensitives));
                        mCheckedTimeSensitives = mOtherTimeSensitives;
                        mCheckedTimeSensitiveIndex = 0;
                        mCheckedShowTypes = mOtherShowTypes;
                        time_type.setText("时效(分钟)");
                        break;
                    case 3:
                        wh_ruc_search_element_height_ns.attachDataSource(Arrays.asList(mTempHeights));
                        mCheckedHeights = mTempHeights;
                        mHeightIndex = 0;
                        wh_ruc_search_element_height_ll.setVisibility(View.VISIBLE);
                        wh_ruc_search_time_sensitive_ns.attachDataSource(Arrays.asList(mOtherTimeSensitives));
                        mCheckedTimeSensitives = mOtherTimeSensitives;
                        mCheckedTimeSensitiveIndex = 0;
                        mCheckedShowTypes = mOtherShowTypes;
                        time_type.setText("时效(分钟)");
                        break;
                    case 4:
                        wh_ruc_search_element_height_ns.attachDataSource(Arrays.asList(mCrHeights));
                        mCheckedHeights = mCrHeights;
                        mHeightIndex = 0;
                        wh_ruc_search_element_height_ll.setVisibility(View.VISIBLE);
                        wh_ruc_search_time_sensitive_ns.attachDataSource(Arrays.asList(mOtherTimeSensitives));
                        mCheckedTimeSensitives = mOtherTimeSensitives;
                        mCheckedTimeSensitiveIndex = 0;
                        mCheckedShowTypes = mOtherShowTypes;
                        time_type.setText("时效(分钟)");
                        break;
                }
                String requestKey = mSearchElementTypes[mSearchElementTypeIndex] + "_"
                        + mCheckedShowTypes[mCheckedShowTypeIndex] + "_" + mCheckedTimeSensitives[mCheckedTimeSensitiveIndex];
                requestWebDate();
            }
        });

        // The checked child's position in the group becomes mCheckedShowTypeIndex, so the order of
        // the radio buttons in the layout must match mRainShowTypes and mOtherShowTypes. The grid
        // density seek bar is shown only for the grid type.
        wh_ruc_show_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = group.indexOfChild(group.findViewById(checkedId));
                mCheckedShowTypeIndex = index;
                if (mCheckedShowTypeIndex == 0) {
                    wh_ruc_grid_level_seek_bar.setVisibility(View.GONE);
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                } else {
                    if (mSearchElementTypeIndex == 0) {
                        aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                    } else {
                        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    }
                    wh_ruc_grid_level_seek_bar.setVisibility(View.VISIBLE);
                }
                requestWebDate();
            }
        });
        // The position indexes mCheckedHeights for the current element.
        wh_ruc_search_element_height_ns.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                mHeightIndex = position;
                requestWebDate();
            }
        });
        // The position indexes mCheckedTimeSensitives, so for rain the hour value shown maps to
        // the minute value at the same position.
        wh_ruc_search_time_sensitive_ns.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                mCheckedTimeSensitiveIndex = position;
                requestWebDate();
            }
        });
        wh_ruc_grid_level_seek_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            // When the seek bar settles, the last grid file is cropped again at the new spacing.
            // Nothing happens before a grid has been requested.
            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (!mTailorFilePath.isEmpty()) {
                    getTailorFileData(mTailorFilePath);
                }

            }
        });
    }

    /**
     * 请求网络端数据
     */
    private void requestWebDate() {
        // Clearing removes every overlay, including the boundary, so the boundary is redrawn
        // straight after under the new generation.
        aMap.clear();
        mDrawGeneration++;
        showHbProvinceBoundary();
        // Every branch below ends in closeLoadingView, directly or through a callback; an empty
        // filepath in the response closes it too.
        if (!mLoadingView.isShowing()) {
            mLoadingView.showLoading();
        }
        // Wind in show type 0 is shown as a web page in place of the map, with the colour legend
        // hidden.
        if (2 == mSearchElementTypeIndex && mCheckedShowTypeIndex == 0) {
            mapView.setVisibility(View.GONE);
            wh_ruc_wv.setVisibility(View.VISIBLE);
            wh_ruc_rain_colour_atla_iv.setVisibility(View.GONE);
            loadWebView();
            closeLoadingView();
        } else {
            mapView.setVisibility(View.VISIBLE);
            wh_ruc_wv.setVisibility(View.GONE);
            LogUtil.d(TAG, "查询类别 = " + mSearchElementTypes[mSearchElementTypeIndex] + "-" + mSearchElementTypeNames[mSearchElementTypeIndex]);
            if (mCheckedHeights != null) {
                LogUtil.d(TAG, "查询高度 = " + mCheckedHeights[mHeightIndex]);
            } else {
                LogUtil.d(TAG, "查询没有高度");
            }
            LogUtil.d(TAG, "查询时效 = " + mCheckedTimeSensitives[mCheckedTimeSensitiveIndex]);
            LogUtil.d(TAG, "查询显示类型 = " + mCheckedShowTypes[mCheckedShowTypeIndex]);

            // The base time is today's date from nowDateStr plus the hour selected in the spinner,
            // parsed as yyyy-MM-dd HH into epoch milliseconds and sent as a string. It also feeds
            // the time label.
            if (mHours != null && mHours.size() > 0) {
                String hour = mHours.get(wh_ruc_search_time_hour_ns.getSelectedIndex());
                Long dataTime = DateUtils.parseDate(nowDateStr + " " + hour, "yyyy-MM-dd HH").getTime();
                String currentTime = dataTime + "";
                setTimeTitle(currentTime);
                // The key has the form element_showtype_leadtime, with _height added for every
                // element except rain. Wind as a grid at 30 minutes and height 850 gives
                // "WIND_grid_30_850".
                String requestKey = mSearchElementTypes[mSearchElementTypeIndex] + "_"
                        + mCheckedShowTypes[mCheckedShowTypeIndex] + "_" + mCheckedTimeSensitives[mCheckedTimeSensitiveIndex];
                if (mSearchElementTypeIndex != 0) {
                    requestKey += "_" + mCheckedHeights[mHeightIndex];
                    wh_ruc_rain_colour_atla_iv.setVisibility(View.GONE);
                } else {
                    // The colour legend image is shown only for rain.
                    wh_ruc_rain_colour_atla_iv.setVisibility(View.VISIBLE);
                }
                Log.e("test", requestKey);
                Call<JSONObject> whRucData = Services.getMonitorService().getWhRucData("whruc", currentTime, requestKey);
                Log.e("test", whRucData.request().url().toString());
                whRucData.enqueue(new DefaultCallBack<JSONObject>(this) {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        // Only the first element of the response's result array is read. Its
                        // filepath decides whether there is data; then that path or its fileurl
                        // selects the renderer.
                        if (result != null) {
                            JSONArray result1 = result.getJSONArray("result");
                            if (result1 != null) {
                                String filePath = result1.getJSONObject(0).getString("filepath");
                                if (filePath != null && !filePath.isEmpty()) {
                                    // The grid show type crops the file on the server for any
                                    // element. Otherwise rain draws filled polygons and the other
                                    // elements draw isolines, both from the downloaded fileurl.
                                    if ("grid".equals(mCheckedShowTypes[mCheckedShowTypeIndex])) {
                                        getTailorFileData(filePath);
                                    } else if (mSearchElementTypeIndex == 0) {
                                        Log.e("test", "色斑图" + result1);
                                        show7zImageFileData(result1.getJSONObject(0).getString("fileurl"));
                                    } else {
                                        show7zLineFileData(result1.getJSONObject(0).getString("fileurl"));
                                    }

                                } else {
                                    closeLoadingView();
                                }
                            } else {
                                ToastUtil.showToast("暂无当前数据");
                                closeLoadingView();
                            }
                        } else {
                            ToastUtil.showToast("暂无当前数据");
                            closeLoadingView();
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();

                    }
                });
            } else {
                ToastUtil.showToast("暂无当前数据");
                closeLoadingView();
            }
        }
    }

    /**
     * 加载动态网页
     */
    private void loadWebView() {
        LogUtil.d(TAG, "查询类别 = " + mSearchElementTypes[mSearchElementTypeIndex] + "-" + mSearchElementTypeNames[mSearchElementTypeIndex]);
        if (mCheckedHeights != null) {
            LogUtil.d(TAG, "查询高度 = " + mCheckedHeights[mHeightIndex]);
        } else {
            LogUtil.d(TAG, "查询没有高度");
        }
        LogUtil.d(TAG, "查询时效 = " + mCheckedTimeSensitives[mCheckedTimeSensitiveIndex]);
        LogUtil.d(TAG, "查询显示类型 = " + mCheckedShowTypes[mCheckedShowTypeIndex]);
        // Needs a selected base hour. It is reached only when the element index is 2, which the
        // element listener sets together with the wind height list.
        if (mHours != null && mHours.size() > 0) {
            String hour = mHours.get(wh_ruc_search_time_hour_ns.getSelectedIndex());
            Long dataTime = DateUtils.parseDate(nowDateStr + " " + hour, "yyyy-MM-dd HH").getTime();
            String currentTime = dataTime + "";
            setTimeTitle(currentTime);
            // 减去8小时
            Long time = dataTime - 28800000;
            // The model time is formatted as yyyyMMddHH0000 after the shift, so a selected hour of
            // 08 becomes 00 on the same day. Height and lead time come from the current
            // selections.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH0000");
            String format = sdf.format(new Date(time));
            String url = "http://203.0.113.10:8082/windisplay/index.html?model=whruc&modelTime=" + format +
                    "&height=" + mCheckedHeights[mHeightIndex] + "&aging=" + mCheckedTimeSensitives[mCheckedTimeSensitiveIndex];
            // The built URL is passed through RetrofitUtil.toBackend before the web view loads it.
            wh_ruc_wv.loadUrl(RetrofitUtil.toBackend(HttpUrl.get(url)).toString());
        }
    }

    /**
     * Sets the bottom title to the element name and the time label from the base time in
     * milliseconds. Rain shows the hour ending at base plus the lead time: "180" is 3 hours, so
     * the label runs from base+2h to base+3h. Other elements show one instant, base plus the lead
     * time in minutes; "60" gives base+60 min. The index is read from the array matching the
     * element, so mCheckedTimeSensitiveIndex must be in range for it.
     */
    private void setTimeTitle(String currentTime) {
        wh_ruc_time_tv.setText("");
        wh_ruc_bottom_title_tv.setText(mSearchElementTypeNames[mSearchElementTypeIndex]); // 标题
        if (mSearchElementTypeIndex == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时");
            int aging = Integer.parseInt(mRainTimeSensitive[mCheckedTimeSensitiveIndex]);
            int hours = aging / 60;
            Long chooseHour = Long.parseLong(currentTime) + hours * 60 * 60 * 1000;
            String chooseHourStr = sdf.format(chooseHour);
            Long lastHour = chooseHour - 1 * 60 * 60 * 1000;
            String lastHourStr = sdf.format(lastHour);
            wh_ruc_time_tv.setText(lastHourStr + " - " + chooseHourStr);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
            int aging = Integer.parseInt(mOtherTimeSensitives[mCheckedTimeSensitiveIndex]);
            Long currentValid = Long.parseLong(currentTime) + aging * 60 * 1000;
            String currentTimeStr = sdf.format(currentValid);
            wh_ruc_time_tv.setText(currentTimeStr);
        }
    }

    /**
     * 处理图片类型7Z文件的方法，处理类型为色斑图
     *
     * @param filePath
     */
    private void show7zImageFileData(String filePath) {
        // The local file name is the last path segment of the URL, i.e. everything after the final
        // slash.
        String filename1 = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        DownloadUtil downloadUtil = new DownloadUtil(this);
        downloadUtil.downloadFile(filePath, filename1, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(String filePath) {
                // When the download finishes, the polygons are read from the bundled asset
                // untitled-1.json, after it has been copied into the cache font folder.
                File file = copyFile("untitled-1.json", getCacheDir() + "/font/");

                List<File> cacheFileList = Arrays.asList(file);
                if (cacheFileList != null && cacheFileList.size() > 0) {
                    for (File file1 : cacheFileList) {
                        Log.d(TAG, "onSucceed: 最终的文件 " + file1.getName());
                        InputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(file1);
                            // Parses the whole file into one JSON object. The stream is closed
                            // right after parsing, before any drawing starts.
                            JSONObject dataObj = RetrofitUtil.convert(new InputStreamReader(inputStream), JSONObject.class);
                            try {
                                inputStream.close();
                            } catch (Exception ignored) {
                            }
                            if (dataObj != null) {
                                JSONArray features = dataObj.getJSONArray("features");
                                // The generation is captured before the worker starts. If a clear
                                // bumps it, the worker returns before adding its next polygon.
                                final int generation = mDrawGeneration;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each feature carries a fillColor and a coordinates array
                                        // of rings, and each ring becomes one borderless polygon.
                                        for (int i = 0; i < features.size(); i++) {
                                            JSONObject jsonObject = features.getJSONObject(i);
                                            JSONObject jsonProperties = jsonObject.getJSONObject("properties");
                                            JSONObject jsonGeometry = jsonObject.getJSONObject("geometry");
                                            String fillColor = jsonProperties.getString("fillColor");
                                            JSONArray jsonArray = jsonGeometry.getJSONArray("coordinates");
                                            // 坐标点集合
                                            for (int j = 0; j < jsonArray.size(); j++) {
                                                PolygonOptions polygonOptions = new PolygonOptions();
                                                // 每一个点
                                                List<LatLng> latLngs = new ArrayList<>();
                                                JSONArray latLonStrArray = jsonArray.getJSONArray(j);
                                                for (int k = 0; k < latLonStrArray.size(); k++) {
                                                    JSONArray latLonAry = latLonStrArray.getJSONArray(k);
                                                    // For each point, the value at index 0 becomes the
                                                    // latitude and the value at index 1 becomes the
                                                    // longitude.
                                                    Double lan = latLonAry.getDouble(1);
                                                    Double lon = latLonAry.getDouble(0);
                                                    LatLng latLng = new LatLng(lon, lan, false);
                                                    latLngs.add(latLng);
                                                }
                                                polygonOptions.addAll(latLngs);
                                                // A length above 7 means the string holds more than
                                                // #RRGGBB. Color.parseColor reads an 8-digit value
                                                // with alpha first.
                                                if (fillColor.length() > 7) {
                                                    // 把rgba转成argb格式 才能显示
                                                    fillColor = ColorUtils.rgba2Argb(fillColor);
                                                }
                                                polygonOptions.fillColor(Color.parseColor(fillColor));
                                                polygonOptions.strokeWidth(0);
                                                // The stacking order comes from the colour, through
                                                // AutoStationUtil.getZindex.
                                                polygonOptions.zIndex(AutoStationUtil.getZindex(fillColor));
                                                if (generation != mDrawGeneration) {
                                                    return;
                                                }
                                                aMap.addPolygon(polygonOptions);
                                            }
                                        }
                                    }
                                }).start();
                                // The loading view closes as soon as the thread starts, so
                                // polygons may still be appearing afterwards.
                                closeLoadingView();
                            } else {
                                ToastUtil.showToast("色斑图无数据");
                                closeLoadingView();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("色斑图无数据");
                            closeLoadingView();
                        }

                    }
                }
            }

            @Override
            public void onProgress(int progress) {

            }

            // A failed download ends the request with the map cleared and only the boundary drawn.
            @Override
            public void onFailure() {
                closeLoadingView();
            }
        });
    }

    // 把assets文件中的json文件 copy到指定的路径
    private File copyFile(String fileName, String path) {
        // mkdir creates only the last folder, so the parent in path must already exist. The asset
        // is streamed in 1024-byte chunks to path plus fileName, overwriting any earlier copy. Any
        // exception is printed and null is returned.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            // 获取输入流
            InputStream inputStream = getAssets().open(fileName);
            String file = path + fileName;
            // 创建一个输出流
            OutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int bytes = 0;
            while ((bytes = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytes);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            return new File(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 处理具备线性特征的7Z文件
     *
     * @param path
     */
    private void show7zLineFileData(String path) {
        // The name of the downloaded archive is kept both to find the cached file and to derive
        // the JSON name after extraction.
        String filename = path.substring(path.lastIndexOf("/") + 1, path.length());
        DownloadUtil downloadUtil = new DownloadUtil(this);
        downloadUtil.downloadFile(path, filename, new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(String filePath) {
                Log.d(TAG, "onFinish: " + filePath);
                // After the download, the cached file list from MyCollectionUtil is searched for
                // the exact downloaded name. A match whose path contains .7z is extracted into its
                // own folder; any other match just closes loading.
                List<File> cacheFileList = MyCollectionUtil.getCacheFileList();
                if (cacheFileList != null && cacheFileList.size() > 0) {
                    for (File file : cacheFileList) {
                        if (file.getName().equals(filename)) {
                            Log.d(TAG, "onFinish:匹配到的文件名称为: " + filename);
                            String absolutePath = file.getAbsolutePath();
                            Log.d(TAG, "onFinish: 当前文件夹的的绝对路径为 " + absolutePath);
                            Log.d(TAG, "onFinish: 当前文件夹的的绝对路径为 " + (absolutePath.indexOf(".7z") != -1));
                            String parent = file.getParent();
                            Log.d(TAG, "onFinish: 当前文件夹的父目录为 " + parent);
                            if (absolutePath.indexOf(".7z") != -1) {
                                // 解压到压缩文件所在的目录
                                Z7Extractor.extractFile(absolutePath, parent, new IExtractCallback() {
                                    @Override
                                    public void onStart() {
                                        Log.d(TAG, "onStart: ");
                                    }

                                    @Override
                                    public void onGetFileNum(int fileNum) {
                                        Log.d(TAG, "onGetFileNum: " + fileNum);
                                    }

                                    @Override
                                    public void onProgress(String name, long size) {
                                        Log.d(TAG, "onProgress: " + name);
                                    }

                                    @Override
                                    public void onError(int errorCode, String message) {
                                        Log.d(TAG, "onError: " + message);
                                        closeLoadingView();
                                    }

                                    @Override
                                    public void onSucceed() {
                                        Log.d(TAG, "onSucceed: 解压完毕");
                                        // For "X_Y_Z.7z", the part before .7z is "X_Y_Z"; cutting
                                        // at the last underscore gives "X_Y", so the JSON looked
                                        // up is "X_Y_sbt.json". The first cached file whose name
                                        // contains it is drawn, and then the loop stops.
                                        String[] filename1 = filename.split("\\.7z");
                                        String file_prefix = filename1[0];
                                        String finalName = file_prefix.substring(0, file_prefix.lastIndexOf("_"));
                                        finalName = finalName + "_sbt.json";
                                        Log.d(TAG, "onSucceed:截取后的文件名 " + finalName);
                                        List<File> cacheFileList = MyCollectionUtil.getCacheFileList();
                                        for (int i = 0; i < cacheFileList.size(); i++) {
                                            File file = cacheFileList.get(i);

                                            if (file.getName().contains(finalName)) {
                                                Log.d(TAG, "onSucceed: 最终的文件 " + file.getName());
                                                InputStream inputStream = null;
                                                try {
                                                    inputStream = new FileInputStream(file);
                                                    JSONObject dataObj = RetrofitUtil.convert(new InputStreamReader(inputStream), JSONObject.class);
                                                    try {
                                                        inputStream.close();
                                                    } catch (Exception ignored) {
                                                    }
                                                    if (dataObj != null) {
                                                        JSONArray features = dataObj.getJSONArray("features");
                                                        // The generation is captured before the worker
                                                        // starts. A later clear makes the worker return
                                                        // before its next line and label.
                                                        final int generation = mDrawGeneration;
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Each feature becomes a blue polyline 2 pixels
                                                                // wide. For these points, index 0 is the longitude
                                                                // and index 1 the latitude. The last point is kept
                                                                // as the label position.
                                                                for (int i = 0; i < features.size(); i++) {
                                                                    JSONObject jsonObject = features.getJSONObject(i);
                                                                    JSONObject jsonProperties = jsonObject.getJSONObject("properties");
                                                                    String isoLineVal = jsonProperties.getString("isoLineVal");
                                                                    JSONObject jsonGeometry = jsonObject.getJSONObject("geometry");
                                                                    PolylineOptions mPolyOptions = new PolylineOptions();
                                                                    JSONArray jsonArray = jsonGeometry.getJSONArray("coordinates");
                                                                    Double Y = 0.0;
                                                                    Double X = 0.0;
                                                                    for (int j = 0; j < jsonArray.size(); j++) {
                                                                        mPolyOptions.color(Color.BLUE);
                                                                        mPolyOptions.width(2);
                                                                        JSONArray point = jsonArray.getJSONArray(j);
                                                                        Double x1 = point.getDouble(0);
                                                                        Double y1 = point.getDouble(1);
                                                                        LatLng latLng = new LatLng(y1, x1, false);
                                                                        mPolyOptions.add(latLng);
                                                                        if (j == jsonArray.size() - 1) {
                                                                            Y = y1;
                                                                            X = x1;
                                                                        }
                                                                    }
                                                                    if (generation != mDrawGeneration) {
                                                                        return;
                                                                    }
                                                                    aMap.addPolyline(mPolyOptions);
                                                                    // A marker at the line's last point shows its
                                                                    // isoLineVal as 10sp text rendered into a bitmap
                                                                    // icon.
                                                                    MarkerOptions options = new MarkerOptions();
                                                                    options.position(new LatLng(Y, X));
                                                                    TextView textView = new TextView(WhRucActivity.this);
                                                                    textView.setText(isoLineVal);
                                                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                                                    options.icon(BitmapDescriptorFactory.fromView(textView));
                                                                    aMap.addMarker(options);

                                                                }
                                                            }
                                                        }).start();
                                                        // As with polygons, loading closes when the thread
                                                        // starts, not when drawing ends.
                                                        closeLoadingView();
                                                    } else {
                                                        ToastUtil.showToast("等值线无数据");
                                                        closeLoadingView();
                                                    }
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                    ToastUtil.showToast("等值线无数据");
                                                    closeLoadingView();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                });
                            } else {
                                // A matched file without .7z in its path ends the request without
                                // drawing.
                                Log.d(TAG, "onFinish: nothing");
                                closeLoadingView();
                            }
                        }
                    }
                }

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailure() {
                closeLoadingView();
            }
        });
    }

    /**
     * 获取裁切后的文件的值
     *
     * @param filePath
     */
    private void getTailorFileData(String filePath) {
        // Stored first so the seek bar can repeat this crop at a new density.
        mTailorFilePath = filePath;
        int progress = wh_ruc_grid_level_seek_bar.getProgress();
        // Seek bar progress is shifted down by one: progress 1 asks for 1-degree spacing, 2 for
        // 0.5, 3 for 0.25 and 4 for 0.125.
        progress--;
        String xGap = "", yGap = "";
        if (progress == 0) {
            xGap = "1";
            yGap = "1";
        } else if (1 == progress) {
            xGap = "0.5";
            yGap = "0.5";
        } else if (2 == progress) {
            xGap = "0.25";
            yGap = "0.25";
        } else if (3 == progress) {
            xGap = "0.125";
            yGap = "0.125";
        } else if (4 == progress) {

            // Progress 5 ties the spacing to the current zoom: zoom 6 gives 0.125, zoom 8 gives
            // 0.0625, and zoom 8.5 or more gives "0".
            CameraPosition cameraPosition = aMap.getCameraPosition();
            double level = cameraPosition.zoom;
            if (level <= 7.5) {
                xGap = "0.125";
            } else if (level > 7.5 && level < 8.5) {
                xGap = "0.0625";
            } else if (level >= 8.5) {
                xGap = "0";
            } else {
                xGap = "";
            }
            yGap = xGap;
        }
        // The crop box is fixed at longitude 108.0 to 116.5 and latitude 28.0 to 34.0. It is sent
        // as a JSON body together with both spacings and the file path.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("minLon", "108.0");
        paramMap.put("maxLon", "116.5");
        paramMap.put("minLat", "28.0");
        paramMap.put("maxLat", "34.0");
        paramMap.put("xGap", xGap);
        paramMap.put("yGap", yGap);
        paramMap.put("filePath", filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(paramMap));
        RetrofitUtil.getService(TileService.class).gridWhTailor(requestBody).enqueue(new DefaultCallBack<GridValueResponse>() {
            @Override
            protected void onSuccess(GridValueResponse result) {
                if (result != null) {
                    // Only status "ok" is drawn. The response is cached for camera redraws, and
                    // wind goes to the arrow renderer.
                    if ("ok".equals(result.getStatus())) {
                        mGridValueResponse = result;
                        if ("WIND".equals(mSearchElementTypes[mSearchElementTypeIndex])) {
                            showWindGridValue2Map(result);
                        } else {
                            showGridValue2Map(result);
                        }
                    } else {
                        ToastUtil.showToast(result.getMsg());
                        closeLoadingView();
                    }
                } else {
                    closeLoadingView();
                }
            }
        });
    }

    /**
     * 把风场网格数据显示到地图
     *
     * @param windGridValueResponse 风网格数据
     */
    private void showWindGridValue2Map(GridValueResponse windGridValueResponse) {

        // Loading closes first, then markers are built on the calling thread.
        closeLoadingView();
        if (windGridValueResponse != null) {

            // 封装返回值
            WindGridValueResponse result1 = windGridValueResponse.getResult();
            List<List<Double>> resultDirects = result1.getDirect();
            // 风速
            List<List<Double>> resultsSpeeds = result1.getSpeed();
            // 起始点纬度
            double minLat = result1.getMinLat();

            // 起始点经度
            double minLon = result1.getMinLon();

            // 横向的分辨率
            double xGap = result1.getxGap();

            // 纵向的分辨率
            double yGap = result1.getyGap();


            // 由于返回的数据不仅是需要显示的数据，还有可能不在屏幕内的数据，所以过滤数据，之后在显示

            VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();

            // Rows step north in latitude and columns step east in longitude from the minimum
            // corner: row u, column v sits at minLat+u*yGap, minLon+v*xGap. With minLat 28 and
            // yGap 0.25, row 4 is at 29.0. Speed and direction rows share the same indices.
            for (int u = 0; u < resultsSpeeds.size(); u++) {
                // 纬度
                double lat = minLat + u * yGap;
                List<Double> resultsSpeed = resultsSpeeds.get(u);
                List<Double> resultsDirect = resultDirects.get(u);
                for (int v = 0; v < resultsSpeed.size(); v++) {
                    // 风速
                    Double speed = resultsSpeed.get(v);
                    Double direct = resultsDirect.get(v);
                    // A cell is skipped when either value is null, when speed or direction lies
                    // outside 0 to 999, or when it falls outside the visible region.
                    if (speed != null && speed >= 0 && speed <= 999 && direct != null && direct >= 0 && direct <= 999) {
                        // 经度
                        double lon = minLon + v * xGap;
                        LatLng latLng = new LatLng(lat, lon, false);
                        if (visibleRegion.latLngBounds.contains(latLng)) {
                            MarkerOptions options = new MarkerOptions();
                            options.position(latLng);
                            // vector可以直接相对于父容器旋转一定的角度
                            ImageView imageView = new ImageView(this);
                            // The icon key is half the speed, rounded: 7.3 gives 3.65, then "4".
                            // The image is rotated by the direction in degrees and tinted black.
                            imageView.setImageResource(WarningPicUtil.getWindPic("" + Math.round(speed / 2)));
                            imageView.setRotation(direct.floatValue());
                            imageView.setColorFilter(Color.BLACK);
                            options.icon(BitmapDescriptorFactory.fromView(imageView));
                            aMap.addMarker(options);
                        }
                    }

                }
            }
        }
    }


    /**
     * 把网格的数据显示到地图
     *
     * @param result 网格的数据
     */
    private void showGridValue2Map(GridValueResponse result) {

        // Loading closes before the worker starts. The worker reads the visible region once, then
        // adds one text marker per visible cell.
        closeLoadingView();
        final int generation = mDrawGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    WindGridValueResponse result1 = result.getResult();
                    if (result1 != null) {
                        // 起始点纬度
                        double minLat = result1.getMinLat();

                        // 起始点经度
                        double minLon = result1.getMinLon();

                        // 横向的分辨率
                        double xGap = result1.getxGap();

                        // 纵向的分辨率
                        double yGap = result1.getyGap();
                        // 由于返回的数据不仅是需要显示的数据，还有可能不在屏幕内的数据，所以过滤数据，之后在显示

                        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();

                        List<List<Double>> data = result1.getData();

                        for (int u = 0; u < data.size(); u++) {
                            // 纬度
                            double lat = minLat + u * yGap;
                            List<Double> uData = data.get(u);
                            for (int v = 0; v < uData.size(); v++) {
                                // 数值
                                Double gridValue = uData.get(v);
                                // A null cell is shown as 0; other values are rounded to whole
                                // numbers, so 12.6 shows as 13.
                                long gridValueLong = 0;
                                if (gridValue != null) {
                                    gridValueLong = Math.round(gridValue);
                                }
                                // 经度
                                double lon = minLon + v * xGap;
                                LatLng latLng = new LatLng(lat, lon, false);
                                if (visibleRegion.latLngBounds.contains(latLng)) {
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(latLng);
                                    TextView textView = new TextView(WhRucActivity.this);
                                    if ("RAIN".equals(mSearchElementTypes[mSearchElementTypeIndex])) {
                                        // The rounded long is compared with decimal limits. Values
                                        // up to 9 are gray, 10 to 24 are blue, and 25 and above
                                        // are red.
                                        if (gridValueLong <= 9.9) {
                                            textView.setTextColor(getResources().getColor(R.color.gray));
                                        } else if (gridValueLong <= 24.9) {
                                            textView.setTextColor(Color.BLUE);
                                        } else if (gridValueLong > 25) {
                                            textView.setTextColor(Color.RED);
                                        } else {
                                            textView.setTextColor(Color.RED);
                                        }
                                    } else {
                                        // Values for elements other than rain are all drawn in
                                        // blue.
                                        textView.setTextColor(Color.BLUE);
                                    }
                                    textView.setText("" + gridValueLong);
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                    options.icon(BitmapDescriptorFactory.fromView(textView));
                                    // The generation is checked before each marker, so a clear or
                                    // camera redraw stops this worker part-way through the grid.
                                    if (generation != mDrawGeneration) {
                                        return;
                                    }
                                    aMap.addMarker(options);
                                }
                            }
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * 初始化视图的数据
     */
    private void initViewData() {
        // Sets the rain defaults: hour-based lead times in the spinner, minute values in
        // mCheckedTimeSensitives, rain show types and no height row. The web view gets default
        // clients and the shared settings from PolicyActivity.
        mLoadingView = new LoadingView(this);
        wh_ruc_search_element_type_ns.attachDataSource(Arrays.asList(mSearchElementTypeNames));
        wh_ruc_search_element_type_ns.setSelectedIndex(mSearchElementTypeIndex);
        mCheckedTimeSensitives = mRainTimeSensitive;
        wh_ruc_search_time_sensitive_ns.attachDataSource(Arrays.asList(mRainTimeSensitives));
        mCheckedShowTypes = mRainShowTypes;
        wh_ruc_search_element_height_ll.setVisibility(View.GONE);
        wh_ruc_wv.setWebChromeClient(new WebChromeClient());
        wh_ruc_wv.setWebViewClient(new WebViewClient());
        //获取WebSettings设置
        PolicyActivity.setDefaultWebSettings(wh_ruc_wv);
    }

    /**
     * 初始化日期数据
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Formatting with the hour and then cutting at the last space leaves "yyyy-MM-dd". That
        // value is shown in the date field and stored in nowDateStr.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");

        String format = sdf.format(date);
        format = format.substring(0, format.lastIndexOf(" "));
        nowDateStr = format;
        wh_ruc_search_date_et.setText(format);
    }


    /**
     * 初始化地图的数据
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {

        mapView.onCreate(savedInstanceState);// 此方法必须调用

        // The map object is taken from the view once and reused by every drawing method.
        if (aMap == null) {

            aMap = mapView.getMap();
        }
        //设置缩放控件不可见

        UiSettings mUiSettings = aMap.getUiSettings();
//设置是否可以通过手势倾斜地图。
        mUiSettings.setTiltGesturesEnabled(false);
//设置是否允许地图旋转。
        mUiSettings.setRotateGesturesEnabled(false);
//设置缩放按钮是否显示。
        mUiSettings.setZoomControlsEnabled(false);

        // Zoom is limited to the range 1 to 11, so the zoom-based spacing in getTailorFileData
        // sees only values in that range.
        aMap.setMaxZoomLevel(11);
        aMap.setMinZoomLevel(1);

        myLocationStyle = new MyLocationStyle();
        // 定位模式 5
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//显示定位层

        //1.创建一个经纬度LatLng对象（参数：latitude - 纬度。范围：-90 ~ 90 之间的double型数据。 longitude - 经度。范围-180 ~ 180 之间的double型数据。） 2.调用moveCamera方法，改变比例尺。(原因：若调用setZoomLeve方法将仅改变比例等级)
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.937518, 112.658948)));

        //设置默认缩放比例
        aMap.moveCamera(CameraUpdateFactory.zoomTo(6));
        // After each pan or zoom, a grid view is redrawn from the cached response, because markers
        // exist only for the region visible when they were drawn. The clear and generation bump
        // stop older workers, and the boundary is redrawn.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if ("grid".equals(mCheckedShowTypes[mCheckedShowTypeIndex]) && mGridValueResponse != null) {
                    aMap.clear();
                    mDrawGeneration++;
                    showHbProvinceBoundary();
                    if ("WIND".equals(mSearchElementTypes[mSearchElementTypeIndex])) {
                        showWindGridValue2Map(mGridValueResponse);
                    } else {
                        showGridValue2Map(mGridValueResponse);
                    }
                }
            }
        });
        // The boundary is drawn once at start-up, before any data arrives.
        showHbProvinceBoundary();
    }

    /**
     * 日期的选择器格式化结果
     *
     * @param year       年
     * @param monthOfYear 月(从0开始)
     * @param dayOfMonth 日
     * @return yyyy-MM-d
     */
    private String formatDialogResultDate(int year, int monthOfYear, int dayOfMonth) {
        int month = monthOfYear + 1;
        String monthS = month < 10 ? "0" + month : "" + month;
        return year + "-" + monthS + "-" + dayOfMonth;
    }

    /**
     * 关闭加载panel
     */
    public void closeLoadingView() {
        // Dismisses only while the view is showing, so each of the paths that end a request can
        // call this.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    /**
     * 绘制湖北省的行政区划
     */
    private void showHbProvinceBoundary() {
        // Boundary lines come from MyApplication.getAutoStationCity().getBound(): one red polyline
        // 3 pixels wide per point list, at z-index 100. The worker stops before its next line once
        // the generation has moved on.
        final int generation = mDrawGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Polyline> polylines = new ArrayList<>();
                List<List<LatLon>> bounds = MyApplication.getAutoStationCity().getBound();
                for (int i = 0; i < bounds.size(); i++) {
                    List<LatLon> bound = bounds.get(i);
                    List<LatLng> latLngArrayList = new ArrayList<>();
                    for (int j = 0; j < bound.size(); j++) {
                        latLngArrayList.add(new LatLng(bound.get(j).getLat(), bound.get(j).getLon()));
                    }
                    final PolylineOptions polyline_options = new PolylineOptions().width(3f).zIndex(100).addAll(latLngArrayList).color(Color.RED);
                    if (generation != mDrawGeneration) {
                        return;
                    }
                    polylines.add(aMap.addPolyline(polyline_options));
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Overlays are cleared before the map view is destroyed.
        super.onDestroy();
        // 释放绘图
        aMap.clear();

        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
