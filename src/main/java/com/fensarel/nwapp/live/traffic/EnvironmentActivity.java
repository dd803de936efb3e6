/*
 * Shows air quality on an AMap map in three tabs: station observations by hour or by day, output
 * from two pattern models, and guide or final AQI forecasts. Spinners, time fields and prev/next
 * buttons set the shared type, pubTime and time-field text, then call a request method. Its
 * callback caches the response and redraws the map. Each redraw first removes the markers held in
 * markerList and the two gray MultiPointOverlays, then sorts every station value into one of six
 * cawn colour bands. Taps are routed by the object attached to a marker or point to a detail
 * dialog, and camera changes keep the zoom seek bar, the zoom label and a single town label in
 * step.
 */
package com.fensarel.nwapp.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.forecast.HbtForecast;
import com.fensarel.nwapp.bean.forecast.HbtPattern;
import com.fensarel.nwapp.bean.live.HbtData;
import com.fensarel.nwapp.bean.live.HbtExchange;
import com.fensarel.nwapp.bean.live.HbtStaInfoEntity;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.forecast.ForecastTimeDialog;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.live.traffic.dialog.EnvironmentDialog;
import com.fensarel.nwapp.live.traffic.dialog.EnvironmentInfoDialog;
import com.fensarel.nwapp.live.traffic.dialog.EnvironmentLackInfoDialog;
import com.fensarel.nwapp.live.traffic.dialog.EnvironmentPatternDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Formator;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.view.LoadingView;
import com.fensarel.nwapp.view.VerticalSeekBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.angmarch.views.NiceSpinner;

/**
 * Map lifecycle calls are passed on to mapView: onCreate from initView, and onResume, onPause and
 * onDestroy from the matching overrides below.
 */
public class EnvironmentActivity extends BaseToolBarActivity {
    /**
     * Tag used by the zoom and save-state log lines.
     */
    private static final String TAG = "EnvironmentActivity";
    private MapView mapView; //地图图层对象
    private AMap aMap;  //高德地图对象
    //显示time
    private EditText etMonitorTime;
    /**
     * Day value for the monitor tab in "yyyy-MM-dd" form; only one of it and the hourly field is
     * visible at a time, chosen by spEnvironmentHour.
     */
    private EditText etMonitorTimeDay;
    /**
     * Date of the pattern run in "yyyy-MM-dd" form, filled from the key of the pattern response
     * and sent back as pubTime when the user steps days.
     */
    private EditText etPatternTime;
    /**
     * Selected hour in "yyyy-MM-dd HH" form; its text is the key looked up in tablePatternResult,
     * so it must match the response keys exactly.
     */
    private EditText etPatternTime2;

    /**
     * Forecast date in "yyyy-MM-dd" form, overwritten by the key of every forecast response.
     */
    private EditText etForecastTime;

    //导航切换
    private RadioGroup environmentTab;
    /**
     * Mirrors the map zoom: progress is the integer zoom minus 4, so the zoom limits 4 to 14 give
     * progress 0 to 10.
     */
    private VerticalSeekBar seekBar;
    /**
     * Zoom label showing progress plus one; its top margin moves with the zoom level in
     * onCameraChangeFinish.
     */
    private TextView tvZoom;
    //实况
    private NiceSpinner spEnvironmentHour;//实况次数
    /**
     * Positions map one to one onto monitorElements, because that array is both the adapter data
     * and the lookup in the listener.
     */
    private NiceSpinner spEnvironmentElement; //实况要素
    //形势
    private NiceSpinner spPatternType;//形势模式
    /**
     * Positions index patternElements; the chosen index is stored in patternElementIndex rather
     * than read back from the spinner.
     */
    private NiceSpinner spPatternElement;//形势要素
    //预报
    private NiceSpinner spForecastType;//预报类型
    //图例
    private ImageView ivColor;

    /**
     * Lists the sorted date keys of tableForecastResult; a selection redraws the forecast markers
     * for that date.
     */
    private NiceSpinner spTime;
    //标识 时间类型
    private String type = "hour";
    /**
     * Model code sent to the server, kept in step with patternTypeArr. Requests read the shared
     * type field, which every tab reuses: "hour" or "day" for monitoring, "camq" or "cmax" for
     * patterns, and "guide" or "final" for forecasts.
     */
    private String patternType = "camq";
    //标识 实况要素
    private String element = "AQI";

    /**
     * Written to the saved state in onSaveInstanceState.
     */
    private int typeIndex = 0;
    /**
     * Time of the monitor data on the map: "yyyy-MM-dd HH" for hourly data, "yyyy-MM-dd" for
     * daily. It feeds the subtitle and is passed to the station detail dialog.
     */
    private String formatTime;

    //实况
    private String hourTime;
    /**
     * Newest daily time from the first day request. nextTime will not step the day field past it;
     * hourTime plays the same role for the hourly field.
     */
    private String dayTime;
    //预报
    private String latestTime = "";
    //形势
    private String latestTime2;
    //实况要素数组
    private String[] hourArr = new String[]{"小时", "日值"};
    /**
     * Request codes parallel to hourArr, so spinner position 0 sends "hour" and position 1 sends
     * "day".
     */
    private String[] hours = new String[]{"hour", "day"};
    /**
     * Order must match the branches in addMonitorMarkerToMap and addArriveMarkerToMap, which
     * compare element against these exact strings; "PM2.5" differs from the "PM25" used in some
     * titles.
     */
    private String[] monitorElements = new String[]{"AQI", "PM2.5", "PM10", "O3", "SO2", "CO", "NO2"};
    /**
     * No AQI entry, so pattern markers are always coloured by a single pollutant; index 0 (PM2.5)
     * is the default after every model change.
     */
    private String[] patternElements = new String[]{"PM2.5", "PM10", "O3", "SO2", "CO", "NO2"};
    /**
     * Display names used only in titles; patternTypeArr at the same index holds the code sent to
     * the server.
     */
    private String[] patternTypes = new String[]{"WRF_CAMQ模式", "WRF_CMAX模式"};
    /**
     * The listener switches on these exact strings to choose type "guide" or "final", so renaming
     * one breaks that switch.
     */
    private String[] forecastTypes = new String[]{"空气质量指导预报", "空气质量最终预报"};
    /**
     * Server codes matching patternTypes position by position.
     */
    private String[] patternTypeArr = new String[]{"camq", "cmax"};

    /**
     * Shared by all requests; several draw methods also dismiss it, so it can close before every
     * request has returned.
     */
    private LoadingView loadingView;
    /**
     * Forecast results from the latest response, keyed by "yyyy-MM-dd" date; each value is the
     * station list drawn for that date.
     */
    private Map<String, List<HbtForecast>> tableForecastResult;
    /**
     * Pattern results keyed by "yyyy-MM-dd HH"; both the hour buttons and the table button read
     * from this cache without a new request.
     */
    private Map<String, List<HbtPattern>> tablePatternResult;

    //时间
    private String pubTime = "";
    //形势要素的index
    private int patternElementIndex;
    /**
     * Index into patternTypes, used by requestPatternData to build the title.
     */
    private int patternTypeIndex;
    /**
     * All point markers currently on the map for any tab; clearMarker removes them, so every
     * marker added must also be put here.
     */
    private List<Marker> markerList;
    /**
     * Sorted date keys behind spTime; empty when the last forecast response had no data, which the
     * spTime listener checks for.
     */
    private List<String> timeForecastList;
    /**
     * Sorted hour keys of tablePatternResult; its last entry becomes latestTime2.
     */
    private List<String> timePatternList;
    /**
     * Gray overlay for stations with a missing or placeholder value for the chosen element,
     * rebuilt by addLackMakerToMap.
     */
    private MultiPointOverlay overlay;
    /**
     * Gray overlay for the stations the monitor response lists as lacking, rebuilt by
     * addLackToMap.
     */
    private MultiPointOverlay lackOverlay;
    /**
     * Current state of the location toggle; the click handler flips it and applies it to
     * myLocationStyle.
     */
    private boolean showLocation = true;
    /**
     * Toggle button that shows or hides the location dot and iv_location.
     */
    private ImageView cbLocation;
    /**
     * Kept as a field so the toggle can change the same style object and apply it again.
     */
    private MyLocationStyle myLocationStyle = null;
    private ImageView iv_location;
    /**
     * Fixed position of the eZhou text label added at medium zoom levels.
     */
    private LatLng eZhou = new LatLng(30.4, 114.88);
    /**
     * The single eZhou label currently on the map; it is removed before a new one is added so
     * labels don't pile up.
     */
    private Marker eZhouMarker;

    /**
     * Passes the layout and title resources to BaseToolBarActivity.
     */
    public EnvironmentActivity() {
        super(R.layout.activity_environment, R.string.title_activity_environment);
    }

    /**
     * Builds the map, spinners and time fields, sets the start camera, wires the spinner
     * listeners, then starts the first monitor load and the boundary drawing. The listeners are
     * attached before requestMonitorFirst so later selections trigger their own requests.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadingView = new LoadingView(this);
        mapView = findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        // getMap is only fetched when aMap is still null; this has to happen after
        // mapView.onCreate, since every later call here uses aMap.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // Created before any request can return, because the add methods call markerList.add
        // without a null check.
        markerList = new ArrayList<>();
        //设置地图不能转动
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);


        //地图上显示展示当前位置
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);//定位蓝点展示模式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置连续定位模式下的定位蓝点
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，
        //设置地图sbi
        seekBar = findViewById(R.id.seekBar);
        tvZoom = findViewById(R.id.tv_zoom);

        // These limits bound the seek bar arithmetic in onCameraChangeFinish: zoom 4 gives
        // progress 0 and zoom 14 gives 10.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);
        //图例
        ivColor = (ImageView) $(R.id.iv_color);
        // AQI legend to match the default element "AQI".
        ivColor.setImageResource(R.mipmap.ic_aqi_color);
        //实况
        spEnvironmentHour = findViewById(R.id.sp_environment_hour);
        spEnvironmentElement = findViewById(R.id.sp_environment_element);
        //实况适配
        spEnvironmentHour.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinner_item, hourArr));

        // The adapter uses the same array the listener indexes, so a selected position always maps
        // to a valid element.
        spEnvironmentElement.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinner_item, monitorElements));

        //形势
        spPatternType = findViewById(R.id.sp_pattern_type);
        spPatternElement = findViewById(R.id.sp_pattern_element);
        //形势自适应
        spPatternType.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinner_item, patternTypes));
        // Element choices for the pattern tab, indexed by patternElementIndex.
        spPatternElement.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinner_item, patternElements));
        //预报
        spForecastType = findViewById(R.id.sp_forcast_type);
        //预报自适应
        spForecastType.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinner_item, forecastTypes));

        // RadioGroup whose listener switches panels and resets type for the chosen tab.
        environmentTab = findViewById(R.id.environment_tab);

        etMonitorTime = findViewById(R.id.environment_time_value);
        etMonitorTimeDay = findViewById(R.id.environment_time_value_day);
        etPatternTime = findViewById(R.id.pattern_time_value);
        etPatternTime2 = findViewById(R.id.pattern_time_value2);
        etForecastTime = findViewById(R.id.forecast_time_value);
        // Filled by the forecast requests with sorted date keys; starts empty until the first
        // forecast response.
        spTime = findViewById(R.id.sp_time);
        // Two separate moves: zoom 6 first, then centre on the fixed province coordinate, leaving
        // the zoom as set.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(cameraUpdate);
        LatLng latLng = new LatLng(31.040000, 112.500000);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // Element change on the monitor tab: updates the title with the unit and asks the server
        // again for the current time and type.
        spEnvironmentElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same array the adapter shows, so element is always one
                // of the seven strings the draw branches expect.
                element = monitorElements[position];

                // AQI has no unit, CO is shown in mg/m³ and every other element in μg/m³.
                if ("AQI".equals(element)) {
                    setTitle("湖北省环境监测中心观测数据(AQI)");
                } else if ("CO".equals(element)) {
                    setTitle("湖北省环境监测中心观测数据(CO mg/m³)");
                } else {
                    setTitle("湖北省环境监测中心观测数据("
                            + element + " μg/m³)");
                }

                // Fetches again rather than redrawing from memory, because the monitor response is
                // not cached.
                requestMonitorData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Hour or day switch: shows the matching time field, sets type, then requests data for
        // that field's current text.
        spEnvironmentHour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives "hour" and position 1 gives "day" through the parallel hours
                // array.
                String s = hours[position];
                switch (s) {
                    case "hour":
                        etMonitorTime.setVisibility(View.VISIBLE);
                        etMonitorTimeDay.setVisibility(View.GONE);
                        type = "hour";

                        break;
                    case "day":
                        etMonitorTimeDay.setVisibility(View.VISIBLE);
                        etMonitorTime.setVisibility(View.GONE);
                        type = "day";
                        break;
                }
                // requestMonitorData reads type, so it must run after the switch has set it.
                requestMonitorData();
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Model change on the pattern tab: sets type to the model code, resets the element to
        // PM2.5 and reloads the model run.
        spPatternType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The index is kept for requestPatternData, which builds its title from
                // patternTypes.
                patternTypeIndex = position;
                patternType = patternTypeArr[patternTypeIndex];
                // the requests, the table and the station popup read the model from type
                type = patternType;
                // The title always names PM25 here because the element is reset to index 0 just
                // below.
                switch (patternType) {
                    case "camq":
                        setTitle("湖北省WRF_CAMQ模式"
                                + "(PM25 μg/m³)");
                        break;
                    case "cmax":
                        setTitle("湖北省WRF_CMAX模式"
                                + "(PM25 μg/m³)");
                        break;
                }

                // Must be reset before requestPatternFirstData, which reads patternElementIndex to
                // choose the element for its first draw.
                patternElementIndex = 0;
                spPatternElement.setSelectedIndex(0);
                // Sent with the current pubTime, so a date the user picked earlier is kept across
                // model changes.
                requestPatternFirstData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Element change on the pattern tab: only redraws from the cached tablePatternResult for
        // the hour shown in etPatternTime2.
        spPatternElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                patternElementIndex = position;
                // No network call; if the cache has no entry for the shown hour a toast appears
                // and the old markers stay.
                requestPatternData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Forecast type change: clears pubTime so the request carries an empty time, then loads
        // afresh.
        spForecastType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String forecastType = forecastTypes[position];
                setTitle("湖北省" + forecastType);
                // Both branches clear pubTime; the date shown afterwards comes from the response
                // key.
                switch (forecastType) {
                    case "空气质量指导预报":
                        type = "guide";
                        pubTime = "";
                        break;
                    case "空气质量最终预报":
                        type = "final";
                        pubTime = "";
                        break;
                }
                // The first-data variant also stores the returned date in latestTime, the upper
                // bound for forecast_next.
                requestForecastFirstData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Monitor is the default tab, so the screen opens with the latest hourly and daily monitor
        // times.
        requestMonitorFirst();
        showCityBoundary();
    }


    /**
     * Wires camera, location toggle, button, table spinner, tab and marker-click listeners after
     * initView has created the views they use.
     */
    @Override
    protected void setListener() {
        super.setListener();

        //缩放监听
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            // Called repeatedly during a gesture; it only logs, and all UI updates wait for
            // onCameraChangeFinish.
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + zoom);

            }

            // Redraws the eZhou label for the final zoom and moves the seek bar and zoom label to
            // match.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                // Zoom from 8 to 9 inclusive gets the darker label and zoom from 6 up to 8 the
                // lighter one; anything else, for example 9.3 or 5.9, only hides it.
                if (zoom >= 8 && zoom <= 9) {
                    // The old label is removed first so only one eZhou marker exists at a time.
                    if (null != eZhouMarker) {
                        eZhouMarker.remove();
                    }

                    // The label is a plain TextView turned into a bitmap icon by fromView, so its
                    // colour is fixed when the marker is created.
                    TextView textView = new TextView(EnvironmentActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(BitmapDescriptorFactory.fromView(textView))
                            .position(eZhou);
                    // The new marker is stored so the next camera change can remove or hide it.
                    eZhouMarker = aMap.addMarker(markerOption);
                } else if (zoom >= 6 && zoom < 8) {
                    // Same replacement as above, with a lighter text colour for zoom 6 up to 8.
                    if (null != eZhouMarker) {
                        eZhouMarker.remove();
                    }

                    TextView textView = new TextView(EnvironmentActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(BitmapDescriptorFactory.fromView(textView))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOption);
                } else {
                    // Hidden instead of removed; if the zoom later returns to 6 to 9, the hidden
                    // marker is removed and a new one added.
                    if (null != eZhouMarker) {
                        eZhouMarker.setVisible(false);
                    }
                }

                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                //修改seekBar 最小是4级 进度条起始是0
                seekBar.setProgress((int) zoom - 4);
                // Read back from the seek bar so the label follows the value it accepted; zoom 6.7
                // gives progress 2 and label "3".
                int progress = seekBar.getProgress();
                // Label is progress plus one, so the allowed zoom 4 to 14 reads as 1 to 11.
                tvZoom.setText((progress + 1) + "");

                //级别标签的上边距随缩放级别变化，最高按9级计算
                if (zoom >= 10) {
                    // Caps the zoom used for the margin only; the seek bar has already been set
                    // from the real zoom.
                    zoom = 9;
                }
                // The cast assumes tvZoom sits inside a LinearLayout; other parent layouts give a
                // different LayoutParams type.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // Top margin is (8 - (int zoom - 3)) * 10 dp: zoom 4 gives 70dp, zoom 6.7 gives
                // 50dp, and any zoom of 10 or more, capped to 9, gives 20dp.
                layoutParams.setMargins(DisplayUtil.dip2px(EnvironmentActivity.this, 3), DisplayUtil.dip2px(EnvironmentActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);

            }
        });

        // Toggles the location dot: each click flips showLocation, hides or shows iv_location, and
        // applies the changed style to the map again.
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The style is changed in place and passed to setMyLocationStyle again so the map
                // takes up the new visibility.
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });


        // All prev/next buttons, table buttons and time fields go through onClick below, which
        // switches on the view id.
        $(R.id.environment_next).setOnClickListener(this);
        $(R.id.environment_prev).setOnClickListener(this);
        $(R.id.pattern_prev).setOnClickListener(this);
        $(R.id.pattern_next).setOnClickListener(this);
        $(R.id.pattern_prev2).setOnClickListener(this);
        $(R.id.pattern_next2).setOnClickListener(this);
        $(R.id.btn_pattern_table).setOnClickListener(this);
        $(R.id.btn_forecast_table).setOnClickListener(this);
        $(R.id.forecast_prev).setOnClickListener(this);
        $(R.id.forecast_next).setOnClickListener(this);
        etMonitorTime.setOnClickListener(this);
        etMonitorTimeDay.setOnClickListener(this);
        etPatternTime.setOnClickListener(this);
        etPatternTime2.setOnClickListener(this);
        etForecastTime.setOnClickListener(this);

        // tvDownload and tvShare come from the base toolbar activity and are hidden unless a
        // screen shows them.
        tvDownload.setVisibility(View.VISIBLE);
        tvShare.setVisibility(View.VISIBLE);

        // Redraws forecast markers for the chosen date without a new request.
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards the empty case, where the adapter holds one blank entry but
                // timeForecastList is empty.
                if (timeForecastList != null && timeForecastList.size() > 0) {
                    String time = timeForecastList.get(position);
                    // Keys and list come from the same response, so every position maps to a date
                    // key present in tableForecastResult.
                    List<HbtForecast> result = tableForecastResult.get(time);
                    // The date key in "yyyy-MM-dd" form is shown in the subtitle as year, month
                    // and day.
                    setSubtitle("预报时间:" + DateUtils.reformat(time, "yyyy-MM-dd", "yyyy年MM月dd日"));
                    addForecastToMap(result);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Switches the visible panel set and resets type, title and pubTime for the chosen tab
        // before its first request.
        environmentTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each case shows its own two panels and hides the other four.
                switch (checkedId) {
                    case R.id.rb_monitor:
                        findViewById(R.id.ll_monitor).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_monitor_element).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_pattern).setVisibility(View.GONE);
                        findViewById(R.id.ll_pattern_element).setVisibility(View.GONE);
                        findViewById(R.id.ll_forecast).setVisibility(View.GONE);
                        findViewById(R.id.ll_forecast_element).setVisibility(View.GONE);
                        setTitle("湖北省环境监测中心观测数据(AQI)");
                        type = "hour";
                        // Both monitor times are reloaded from the server, so hourTime and dayTime
                        // stay the newest bounds.
                        requestMonitorFirst();
                        break;
                    case R.id.rb_pattern:
                        findViewById(R.id.ll_monitor).setVisibility(View.GONE);
                        findViewById(R.id.ll_monitor_element).setVisibility(View.GONE);
                        findViewById(R.id.ll_pattern).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_pattern_element).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_forecast).setVisibility(View.GONE);
                        findViewById(R.id.ll_forecast_element).setVisibility(View.GONE);
                        setTitle("湖北省WRF_CAMQ模式" + "(PM25 μg/m³)");
                        // Always restarts on the camq model; the model spinner's position is not
                        // changed here.
                        type = "camq";
                        // An empty pubTime asks again without a date; the returned key fills
                        // etPatternTime and latestTime.
                        pubTime = "";
                        requestPatternFirstData();
                        break;
                    case R.id.rb_forecast:
                        findViewById(R.id.ll_monitor).setVisibility(View.GONE);
                        findViewById(R.id.ll_monitor_element).setVisibility(View.GONE);
                        findViewById(R.id.ll_pattern).setVisibility(View.GONE);
                        findViewById(R.id.ll_pattern_element).setVisibility(View.GONE);
                        findViewById(R.id.ll_forecast).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_forecast_element).setVisibility(View.VISIBLE);
                        setTitle("湖北省" + "空气质量指导预报");
                        // Always restarts on the guide forecast; the forecast spinner's position
                        // is not changed here.
                        type = "guide";
                        pubTime = "";
                        requestForecastFirstData();
                        break;
                }
            }
        });

        // Routes a marker tap by the object attached when the marker was added: monitor station,
        // forecast point or pattern point.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Label markers such as eZhou carry no object and fall through every branch.
                Object object = marker.getObject();
                if (object instanceof HbtExchange) {
                    HbtExchange sta = (HbtExchange) object;
                    //显示marker详情 点击监测中心
                    showMarkerDetail(sta, formatTime);
                } else if (object instanceof HbtForecast) {
                    HbtForecast m = (HbtForecast) object;
                    //点击预报显示其内容 cawn颜色
                    showLackMakerInfo(m);
                } else if (object instanceof HbtPattern) {
                    HbtPattern p = (HbtPattern) object;
                    //点击形势显示其内容
                    showMakerInfo(p);

                }
                // Returns true, which tells AMap the tap is handled, so its own marker-click
                // behaviour does not run.
                return true;
            }
        });
    }

    /**
     * Handles time navigation, time-picker dialogs and table buttons for all three tabs.
     */
    @Override
    public void onClick(View v) {
        // The base class handles its own toolbar views first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pattern_next:
                //点击加一天
                String time = etPatternTime.getText().toString();
                // Adds one calendar day to the shown run date and keeps the "yyyy-MM-dd" format.
                String nextTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd", "yyyy-MM-dd", 1, Calendar.DAY_OF_YEAR);
                // Zero-padded dates compare correctly as strings. latestTime is written by both
                // forecast and pattern first responses, so it holds whichever of those replied
                // last.
                if (latestTime.compareTo(nextTime) >= 0) {
                    etPatternTime.setText(nextTime);
                    pubTime = nextTime;
                    // A new day needs a new request: the hour keys and latestTime2 come from the
                    // model run of that day.
                    requestPatternFirstData();
                } else {
                    showToast("已是最新数据!");
                }
                break;
            case R.id.pattern_next2:
                //点击加一小时
                String time2 = etPatternTime2.getText().toString();
                // Adds one hour; the "yyyy-MM-dd HH" format rolls over days, so hour 23 steps to
                // hour 00 of the next day.
                String nextTime2 = Formator.getTimeStrByAmount(time2, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                // latestTime2 is the last sorted hour key of the cached run, so the user can't
                // step past the cache.
                if (latestTime2.compareTo(nextTime2) >= 0) {
                    etPatternTime2.setText(nextTime2);
                    requestPatternData();
                } else {
                    showToast("已是最新数据!");
                }
                break;
            case R.id.pattern_prev:
                //点击减天
                String time3 = etPatternTime.getText().toString();
                // There is no lower bound; any earlier date is sent and an empty result shows a
                // toast.
                time3 = Formator.getTimeStrByAmount(time3, "yyyy-MM-dd", "yyyy-MM-dd", -1, Calendar.DAY_OF_YEAR);
                etPatternTime.setText(time3);
                pubTime = time3;
                // Stepping back also resets etPatternTime2 to the first hour of the returned run.
                requestPatternFirstData();
                break;
            case R.id.pattern_prev2:
                //点击减一小时
                String time4 = etPatternTime2.getText().toString();
                // No lower bound here either; an hour missing from the cache gives a toast in
                // requestPatternData.
                time4 = Formator.getTimeStrByAmount(time4, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                etPatternTime2.setText(time4);
                requestPatternData();
                break;
            case R.id.pattern_time_value:
                // Picking a run date in the dialog sets pubTime and reloads, the same as the day
                // buttons.
                showDayTimeDialog(String.valueOf(etPatternTime.getText().toString()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String timeString) {
                        etPatternTime.setText(timeString);
                        //填充数据
                        pubTime = timeString;
                        requestPatternFirstData();
                    }
                });
                break;
            case R.id.pattern_time_value2:
                // The hour picker works in milliseconds; the result is written back in "yyyy-MM-dd
                // HH" form so it matches the cache keys.
                showTimeDialog(String.valueOf(etPatternTime2.getText().toString()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timeMillis) {
                        etPatternTime2.setText(DateUtils.format(timeMillis, "yyyy-MM-dd HH"));
                        requestPatternData();
                    }
                });
                break;
            case R.id.btn_pattern_table:
                // The table only opens when the cache has an entry for the shown hour; a missing
                // hour in a non-empty cache does nothing, with no toast.
                if (tablePatternResult != null && tablePatternResult.size() > 0) {
                    String tim = etPatternTime2.getText().toString();
                    List<HbtPattern> result = tablePatternResult.get(tim);
                    if (result != null && result.size() > 0) {
                        //打开表格
                        Intent intent = new Intent(this, EnvironmentPatternTableActivity.class);
                        Bundle bundle = new Bundle();
                        // The list is cast to Serializable for the bundle, which works only if the
                        // list the response supplied is serializable.
                        bundle.putSerializable("environment", (Serializable) result);
                        bundle.putString("time", etPatternTime2.getText().toString());
                        // type here is the model code, because the pattern tab is active when this
                        // button can be tapped.
                        bundle.putString("type", type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    showToast("没有相关预报数据!");
                }
                break;
            case R.id.btn_forecast_table:
                // Sends the whole date-to-list map to the table screen, together with the current
                // title text.
                if (tableForecastResult != null && tableForecastResult.size() > 0) {
                    //打开表格
                    Intent intent = new Intent(this, EnvironmentForecastTableActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("environment", (Serializable) tableForecastResult);
                    bundle.putString("title", title.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    showToast("没有相关预报数据!");
                }
                break;
            case R.id.forecast_next:
                //点击天数加一

                String ftime = etForecastTime.getText().toString();
                ftime = Formator.getTimeStrByAmount(ftime, "yyyy-MM-dd", "yyyy-MM-dd", 1, Calendar.DAY_OF_YEAR);
                // The upper bound is latestTime; requestForecastData does not move it, so the
                // newest day stays the limit after stepping back.
                if (latestTime.compareTo(ftime) >= 0) {
                    etForecastTime.setText(ftime);
                    pubTime = ftime;
                    requestForecastData();
                } else {
                    showToast("已是最新数据!");
                }

                break;
            case R.id.forecast_prev:
                //点击天数减一
                String ftime2 = etForecastTime.getText().toString();
                // Stepping back has no lower bound; the server's answer decides whether data
                // exists.
                ftime2 = Formator.getTimeStrByAmount(ftime2, "yyyy-MM-dd", "yyyy-MM-dd", -1, Calendar.DAY_OF_YEAR);
                etForecastTime.setText(ftime2);
                pubTime = ftime2;
                requestForecastData();
                break;
            case R.id.forecast_time_value:
                showDayTimeDialog(String.valueOf(etForecastTime.getText().toString()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String timeString) {
                        etForecastTime.setText(timeString);
                        //填充数据
                        pubTime = timeString;
                        requestForecastData();
                    }
                });
                break;
            case R.id.environment_time_value:
                // The hour field's text is parsed in showTimeDialog, so it must be in "yyyy-MM-dd
                // HH" form.
                showTimeDialog(String.valueOf(etMonitorTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timeMillis) {
                        // Written back in "yyyy-MM-dd HH" form, which requestMonitorData extends
                        // with ":00:00".
                        etMonitorTime.setText(DateUtils.format(timeMillis, "yyyy-MM-dd HH"));

                        requestMonitorData();
                    }
                });
                break;
            case R.id.environment_time_value_day:
                // The day picker takes and returns "yyyy-MM-dd" strings, the form
                // requestMonitorData sends for type "day".
                showDayTimeDialog(String.valueOf(etMonitorTimeDay.getText()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String timeString) {
                        etMonitorTimeDay.setText(timeString);

                        requestMonitorData();
                    }
                });
                break;
            case R.id.environment_prev:

                // prevTime and nextTime pick the hour or day field from type.
                prevTime();
                break;
            case R.id.environment_next:

                nextTime();
                break;
        }
    }

    /**
     * Opens the date picker with the current text in the "dateTime" argument; the listener gets
     * the chosen date as a string.
     */
    public void showDayTimeDialog(String time, ForecastTimeDialog.OnConfirmListener listener) {
        ForecastTimeDialog editTimeDialog = new ForecastTimeDialog();
        Bundle param = new Bundle();
        param.putString("dateTime", time);
        editTimeDialog.setArguments(param);
        editTimeDialog.setConfirmListener(listener);
        // Uses the same fragment tag as showTimeDialog.
        editTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Opens the hour picker; the shown time is parsed into epoch milliseconds because that dialog
     * takes a long.
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog editTimeDialog = new AutoStationTimeDialog();
        // The text must match "yyyy-MM-dd HH"; what a parse failure returns depends on DateUtils.
        long dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        Bundle param = new Bundle();
        param.putLong("dateTime", dateTime);
        editTimeDialog.setArguments(param);
        editTimeDialog.setConfirmListener(listener);
        editTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    /**
     * Steps the monitor time forward by one hour or one day, depending on type, but never past the
     * newest time from requestMonitorFirst.
     */
    public void nextTime() {

        //点击show条加1小时或1天数据
        if ("hour".equals(type)) {
            String time = etMonitorTime.getText().toString();
            String nextTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
            // hourTime is only set by requestMonitorFirst, so the bound must exist before the next
            // button is tapped; at the bound, nothing happens and no toast is shown.
            if (hourTime.compareTo(nextTime) >= 0) {
                etMonitorTime.setText(nextTime);
                //请求数据
                requestMonitorData();
            }
        } else {
            String timeDay = etMonitorTimeDay.getText().toString();
            String nextTimeDay = Formator.getTimeStrByAmount(timeDay, "yyyy-MM-dd", "yyyy-MM-dd", 1, Calendar.DAY_OF_YEAR);
            // Same bound check for daily data, using dayTime from the first day request.
            if (dayTime.compareTo(nextTimeDay) >= 0) {
                etMonitorTimeDay.setText(nextTimeDay);
                //请求数据
                requestMonitorData();
            }
        }
    }

    /**
     * Steps the monitor time back one hour or one day and reloads, with no lower bound.
     */
    public void prevTime() {

        //点击show条减少1小时或1天数据
        if ("hour".equals(type)) {
            String time = etMonitorTime.getText().toString();
            // Subtracting one hour from hour 00 moves to hour 23 of the previous day.
            time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
            etMonitorTime.setText(time);
            //请求数据
            requestMonitorData();
        } else {
            String timeDay = etMonitorTimeDay.getText().toString();
            timeDay = Formator.getTimeStrByAmount(timeDay, "yyyy-MM-dd", "yyyy-MM-dd", -1, Calendar.DAY_OF_YEAR);
            etMonitorTimeDay.setText(timeDay);
            //请求数据
            requestMonitorData();
        }
    }

    /**
     * Loads forecasts for pubTime and type, then stores the returned date as latestTime, the bound
     * used by forecast_next.
     */
    private void requestForecastFirstData() {
        loadingView.showLoading();
        // The response maps one date string to a map from forecast date to station list.
        Services.getForecastService().getEnvironmentForecast(pubTime, type).enqueue(new DefaultCallBack<Map<String, Map<String, List<HbtForecast>>>>() {

            @Override
            protected void onSuccess(Map<String, Map<String, List<HbtForecast>>> data) {
                // A null body leaves the cache and spinner untouched.
                if (data != null) {
                    Set<String> strings = data.keySet();
                    tableForecastResult = null;
                    // Every outer key overwrites the field, latestTime and the table, so with
                    // several keys the last one iterated wins; with none, the table stays null.
                    for (String times : strings) {
                        etForecastTime.setText(times);
                        latestTime = times;
                        tableForecastResult = data.get(times);
                    }
                    // An empty result clears the date list and shows one blank spinner entry, so
                    // the spinner listener's size check skips drawing.
                    if (tableForecastResult == null || tableForecastResult.size() == 0) {
                        timeForecastList = new ArrayList<>();
                        String[] str = {""};
                        ArrayAdapter stringArrayAdapter = new ArrayAdapter<>(EnvironmentActivity.this, android.R.layout.simple_list_item_1, str);

                        spTime.setAdapter(stringArrayAdapter);
                        showToast("无数据!");
                    } else {

                        timeForecastList = new ArrayList<String>();
                        Object[] objects = tableForecastResult.keySet().toArray();
                        // Sorted by String order; "yyyy-MM-dd" keys sort by date, so index 0 is
                        // the earliest forecast date.
                        Arrays.sort(objects, new Comparator() {
                            public int compare(Object o1, Object o2) {
                                String s1 = (String) o1;
                                String s2 = (String) o2;
                                return s1.compareTo(s2);
                            }
                        });
                        for (Object object : objects) {
                            String key = (String) object;
                            timeForecastList.add(key);
                        }
                        // The spinner adapter is built on timeForecastList itself, so spinner
                        // positions and list indexes match.
                        ArrayAdapter stringArrayAdapter = new ArrayAdapter<>(EnvironmentActivity.this, android.R.layout.simple_list_item_1, timeForecastList);

                        spTime.setAdapter(stringArrayAdapter);
                        // The first, earliest date is drawn straight away and shown in the
                        // subtitle.
                        String timeFirst = timeForecastList.get(0);
                        List<HbtForecast> forecasts = tableForecastResult.get(timeFirst);
                        setSubtitle("预报时间:" + DateUtils.reformat(timeForecastList.get(0), "yyyy-MM-dd", "yyyy年MM月dd日"));
                        addForecastToMap(forecasts);
                    }

                }
            }

            @Override
            protected void onComplete() {
                loadingView.dismiss();
                super.onComplete();
            }
        });
    }

    /**
     * Loads the latest hourly and daily times in two separate calls. The hourly reply chains a
     * second request that draws the map; the daily reply only sets the day bound and field.
     */
    private void requestMonitorFirst() {
        loadingView.showLoading();
        // The empty time is sent with type "hour" whatever type currently holds; the reply's
        // datetime is what gets used.
        Services.getMonitorService().getEnvironmentData("", "hour").enqueue(new DefaultCallBack<HbtData>() {
            @Override
            protected void onSuccess(HbtData data) {
                if (data != null) {
                    String datetime = data.getDatetime();
                    // The server time in "yyyy-MM-dd HH:mm:ss" form is cut to the hour; it becomes
                    // the upper bound for nextTime and the time shown on the map.
                    hourTime = DateUtils.reformat(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH"); //将格式化
                    formatTime = hourTime;
                    etMonitorTime.setText(hourTime);

                    // The raw server datetime, seconds included, is sent with the current type, so
                    // the first markers come from the newest hour.
                    Services.getMonitorService().getEnvironmentData(datetime, type).enqueue(new DefaultCallBack<HbtData>() {
                        @Override
                        protected void onSuccess(HbtData data) {
                            if (data != null) {
                                // Reported stations go to addMonitorMarkerToMap; lacking stations
                                // go to the gray lackOverlay.
                                List<HbtExchange> exchanges = data.getArriveList();
                                List<HbtStaInfoEntity> lacks = data.getLackSta();
                                //灰色标记
                                addLackToMap(lacks);
                                //根据要素对应显示监测数据
                                addMonitorMarkerToMap(exchanges, lacks.size());
                            }
                        }

                        @Override
                        protected void onComplete() {
                            // This inner callback, not the outer one, dismisses the loading view
                            // for the hourly chain.
                            super.onComplete();
                            loadingView.dismiss();
                        }
                    });
                }
            }

            // Leaves the loading view up, because the chained request is still in flight.
            @Override
            protected void onComplete() {
                super.onComplete();
            }
        });
        // Runs alongside the hourly request; either onComplete may dismiss the loading view first.
        Services.getMonitorService().getEnvironmentData("", "day").enqueue(new DefaultCallBack<HbtData>() {
            @Override
            protected void onSuccess(HbtData data) {
                if (data != null) {
                    String datetime = data.getDatetime();
                    // Cut to "yyyy-MM-dd"; this is the bound nextTime checks for daily data.
                    dayTime = DateUtils.reformat(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"); //将格式化
                    etMonitorTimeDay.setText(dayTime);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });
    }

    /**
     * Draws every boundary ring from the application's city data as a red polyline 3 wide, on a
     * new background thread.
     */
    private void showCityBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each inner list is one ring of LatLon points, turned into AMap LatLng values in
                // the same order.
                List<List<LatLon>> coordinateList = MyApplication.getAutoStationCity().getBound();
                for (int i = 0; i < coordinateList.size(); i++) {
                    List<LatLon> list = coordinateList.get(i);

                    List<LatLng> latLngs = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        latLngs.add(new LatLng(list.get(j).getLat(), list.get(j).getLon()));
                    }

                    PolylineOptions polylineOptions = new PolylineOptions().
                            width(3).
                            addAll(latLngs).
                            color(Color.RED);

                    // Each ring is added as its own polyline, so separate pieces are not joined
                    // together.
                    aMap.addPolyline(polylineOptions);
                }
            }
        }).start();

    }

    /**
     * Loads a model run for pubTime and the model in type, caches its hours and draws the first
     * hour. It sets latestTime from the run date and latestTime2 from the last hour.
     */
    private void requestPatternFirstData() {
        loadingView.showLoading();
        // The element is captured when the request starts, so a later element change doesn't
        // affect this reply's draw.
        final String element = patternElements[patternElementIndex];
        // Starts with the PM2.5 legend; addPatternToMap sets the legend again for the element it
        // draws.
        ivColor.setImageResource(R.mipmap.ic_pm251_color);
        Services.getForecastService().getEnvironmentPattern(pubTime, type)
                .enqueue(new DefaultCallBack<Map<String, Map<String, List<HbtPattern>>>>() {


            @Override
            protected void onSuccess(Map<String, Map<String, List<HbtPattern>>> data) {
                if (data != null) {
                    List<HbtPattern> patterns;
                    String time;
                    Set<String> strings = data.keySet();
                    // Reset first, so an empty reply leaves no stale hours for the table button or
                    // requestPatternData.
                    tablePatternResult = null;
                    // As with forecasts, the last outer key iterated sets the field, latestTime
                    // and the cache.
                    for (String times : strings) {
                        etPatternTime.setText(times);
                        latestTime = times;
                        tablePatternResult = data.get(times);
                    }
                    // An empty reply keeps the current markers and only shows a toast.
                    if (tablePatternResult == null || tablePatternResult.size() == 0) {
                        timePatternList = new ArrayList<>();
                        showToast("无数据!");
                    } else {
                        timePatternList = new ArrayList<>();
                        Object[] objects = tablePatternResult.keySet().toArray();
                        // Keys in "yyyy-MM-dd HH" form sort by time, so index 0 is the first
                        // forecast hour.
                        Arrays.sort(objects, new Comparator() {
                            public int compare(Object o1, Object o2) {
                                String s1 = (String) o1;
                                String s2 = (String) o2;
                                return s1.compareTo(s2);
                            }
                        });
                        for (Object object : objects) {
                            String key = (String) object;
                            timePatternList.add(key);
                        }
                        // The last sorted key is the upper bound for pattern_next2.
                        latestTime2 = timePatternList.get(timePatternList.size() - 1);
                        String firstTime = timePatternList.get(0);
                        // The hour field is moved to the first hour, so stepping hours always
                        // starts from the beginning of the run.
                        etPatternTime2.setText(firstTime);
                        time = firstTime;
                        patterns = tablePatternResult.get(time);
                        // The subtitle shows the hour key as year, month, day and hour.
                        setSubtitle("预报时间:" + DateUtils.reformat(time, "yyyy-MM-dd HH", "yyyy年MM月dd日HH时"));
                        addPatternToMap(patterns, element);
                    }

                }
            }

            @Override
            protected void onComplete() {
                loadingView.dismiss();
                super.onComplete();
            }
        });
    }

    /**
     * Same request and handling as requestForecastFirstData, except latestTime is kept, so a day
     * picked with prev or the dialog doesn't lower the bound.
     */
    private void requestForecastData() {
        loadingView.showLoading();
        Services.getForecastService().getEnvironmentForecast(pubTime, type).enqueue(new DefaultCallBack<Map<String, Map<String, List<HbtForecast>>>>() {
            @Override
            protected void onSuccess(Map<String, Map<String, List<HbtForecast>>> data) {
                if (data != null) {
                    Set<String> strings = data.keySet();
                    tableForecastResult = null;
                    // Only the date field and the table change here; latestTime stays as set by
                    // the first request.
                    for (String times : strings) {
                        etForecastTime.setText(times);
                        tableForecastResult = data.get(times);
                    }
                    if (tableForecastResult == null || tableForecastResult.size() == 0) {
                        timeForecastList = new ArrayList<>();
                        String[] str = {""};
                        ArrayAdapter stringArrayAdapter = new ArrayAdapter<>(EnvironmentActivity.this, android.R.layout.simple_list_item_1, str);

                        spTime.setAdapter(stringArrayAdapter);
                        showToast("无数据!");
                    } else {
                        timeForecastList = new ArrayList<>();
                        Object[] objects = tableForecastResult.keySet().toArray();
                        Arrays.sort(objects, new Comparator() {
                            public int compare(Object o1, Object o2) {
                                String s1 = (String) o1;
                                String s2 = (String) o2;
                                return s1.compareTo(s2);
                            }
                        });
                        for (Object object : objects) {
                            String key = (String) object;
                            timeForecastList.add(key);
                        }
                        ArrayAdapter stringArrayAdapter = new ArrayAdapter<>(EnvironmentActivity.this, android.R.layout.simple_list_item_1, timeForecastList);

                        spTime.setAdapter(stringArrayAdapter);
                        String timeFirst = timeForecastList.get(0);
                        List<HbtForecast> forecasts = tableForecastResult.get(timeFirst);
                        setSubtitle("预报时间:" + DateUtils.reformat(timeForecastList.get(0), "yyyy-MM-dd", "yyyy年MM月dd日"));
                        addForecastToMap(forecasts);
                    }
                }
            }

            @Override
            protected void onComplete() {
                loadingView.dismiss();
                super.onComplete();
            }
        });
    }

    /**
     * Redraws pattern markers for the hour in etPatternTime2 from the cached run, with no request.
     */
    private void requestPatternData() {
        String element = patternElements[patternElementIndex];
        // The local shadows the field and holds the display name, not the server code.
        String patternType = patternTypes[patternTypeIndex];
        String time = etPatternTime2.getText().toString();
        // A null cache, or an hour with no entry, both end in the "no data" toast without clearing
        // the map.
        List<HbtPattern> patterns = tablePatternResult == null ? null : tablePatternResult.get(time);
        if (patterns != null && patterns.size() > 0) {
            // CO is in mg/m³ and every other pattern element in μg/m³.
            if ("CO".equals(element)) {
                setTitle("湖北省" + patternType + "(" + element + " mg/m³)");
            } else {
                setTitle("湖北省" + patternType + "(" + element + " μg/m³)");
            }
            addPatternToMap(patterns, element);
        } else {
            showToast("无该时刻数据!");
        }
    }

    /**
     * 灰色标记
     *
     * @param lacks 测站 根据要素 增加站点的灰色标记
     */
    private void addLackToMap(List<HbtStaInfoEntity> lacks) {

        // Cleared first, so an empty list leaves no gray stations from the previous draw.
        clearLackOverlay();
        // Null or empty input draws nothing and leaves the loading view as it is.
        if (lacks != null && lacks.size() > 0) {
            //覆盖物 必须是Item
            MultiPointOverlayOptions markerOption = new MultiPointOverlayOptions();
            View view = LayoutInflater.from(this).inflate(R.layout.environment_gray_marker, null);
            markerOption.icon(BitmapDescriptorFactory.fromView(view));
            markerOption.anchor(0.5f, 0.5f);

            // One overlay holds every lacking station and is drawn with a single gray icon.
            lackOverlay = aMap.addMultiPointOverlay(markerOption);
            List<MultiPointItem> items = new ArrayList<MultiPointItem>();

            for (HbtStaInfoEntity lack : lacks) {
                LatLng latLng = new LatLng(lack.getLat(), lack.getLon());
                MultiPointItem item = new MultiPointItem(latLng);
                // The station entity is attached so the click handler can open its detail dialog.
                item.setObject(lack);
                items.add(item);
            }

            lackOverlay.setItems(items);
            // AMap keeps one multi-point click listener. addLackMakerToMap sets another afterwards
            // when it has points, and that one handles both kinds of item; otherwise this one
            // stays and handles only station entities.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {

                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof HbtStaInfoEntity) {
                        HbtStaInfoEntity lack = (HbtStaInfoEntity) object;
                        //显示 灰色图层信息
                        showLackOtherMakerInfo(lack);
                    }
                    return true;
                }
            });
            // Dismissed here as well as in the request callback; dismissing twice is left to
            // LoadingView.
            loadingView.dismiss();
        }
    }

    /**
     * 预报
     *
     * @param result 预报点数据添加
     */
    private void addForecastToMap(List<HbtForecast> result) {
        // Removes markers and both gray overlays, so forecast points never mix with monitor or
        // pattern drawings.
        clearMarker();
        clearOverlay();
        clearLackOverlay();
        HbtForecast staForecastBean;
        // A null list throws on size(); an empty list only clears the map.
        if (result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                staForecastBean = result.get(i);
                int color1 = -1;
                int color2 = -1;
                String aqiLevel = staForecastBean.getAqiLevel();
                // aqiLevel must look like "60~120". A value without "~" or with non-integer parts
                // throws before any marker is added for that station.
                String[] split = aqiLevel.split("~");
                int aqiLevel1 = Integer.parseInt(split[0]);
                int aqiLevel2 = Integer.parseInt(split[1]);
                // Bands for each end: 0 to 50 and anything negative or 9999 or more give cawn_1,
                // then 51-100, 101-150, 151-200, 201-300 and 301-9998 give cawn_2 to cawn_6.
                // "60~120" gives cawn_2 on the left and cawn_3 on the right.
                if (aqiLevel1 < 0 || aqiLevel1 > 50) {
                    if (aqiLevel1 > 50 && aqiLevel1 <= 100) {
                        color1 = R.color.cawn_2;
                    } else if (aqiLevel1 > 100 && aqiLevel1 <= 150) {
                        color1 = R.color.cawn_3;
                    } else if (aqiLevel1 > 150 && aqiLevel1 <= 200) {
                        color1 = R.color.cawn_4;
                    } else if (aqiLevel1 > 200 && aqiLevel1 <= 300) {
                        color1 = R.color.cawn_5;
                    } else if (aqiLevel1 > 300 && aqiLevel1 < 9999) {
                        color1 = R.color.cawn_6;
                    } else {
                        color1 = R.color.cawn_1;
                    }
                } else {
                    color1 = R.color.cawn_1;
                }
                // Same bands applied to the upper end of the range.
                if (aqiLevel2 < 0 || aqiLevel2 > 50) {
                    if (aqiLevel2 > 50 && aqiLevel2 <= 100) {
                        color2 = R.color.cawn_2;
                    } else if (aqiLevel2 > 100 && aqiLevel2 <= 150) {
                        color2 = R.color.cawn_3;
                    } else if (aqiLevel2 > 150 && aqiLevel2 <= 200) {
                        color2 = R.color.cawn_4;
                    } else if (aqiLevel2 > 200 && aqiLevel2 <= 300) {
                        color2 = R.color.cawn_5;
                    } else if (aqiLevel2 > 300 && aqiLevel2 < 9999) {
                        color2 = R.color.cawn_6;
                    } else {
                        color2 = R.color.cawn_1;
                    }
                } else {
                    color2 = R.color.cawn_1;
                }

                // Forecast points use the station's own latitude and longitude and are centred on
                // them by the 0.5 anchor.
                LatLng latLng = new LatLng(staForecastBean.getLat(), staForecastBean.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng).anchor(0.5f, 0.5f);
                ImageView imageView = new ImageView(this);
                //设置布局参数
                imageView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 12)));
                // A left-to-right gradient from the low-end colour to the high-end colour shows
                // the predicted range in one icon.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{getResources().getColor(color1), getResources().getColor(color2)});
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);// 设置形状为矩形
                // A 6dp radius on 12dp layout params rounds the rectangle fully at its ends.
                gradientDrawable.setCornerRadius(DisplayUtil.dip2px(this, 6));// 设置圆角度数
                imageView.setBackgroundDrawable(gradientDrawable);
                imageView.setPadding(DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 8));

                // fromView turns the view into a bitmap now, so later changes to imageView do not
                // reach the marker.
                markerOptions.icon(BitmapDescriptorFactory.fromView(imageView));
                Marker mark = aMap.addMarker(markerOptions);
                // The forecast is attached so the marker-click handler can open
                // EnvironmentInfoDialog for it.
                mark.setObject(staForecastBean);
                markerList.add(mark);
            }

        }
    }

    /**
     * Draws pattern points coloured by element with labels showing one decimal; the legend follows
     * element.
     */
    private void addPatternToMap(List<HbtPattern> patterns, String element) {
        clearMarker();
        clearOverlay();
        clearLackOverlay();
        // A null list throws on size(); an empty list only clears the map.
        if (patterns.size() > 0) {
            for (int i = 0; i < patterns.size(); i++) {
                HbtPattern staPatternBean = patterns.get(i);
                LatLng latLng = new LatLng(staPatternBean.getLat(), staPatternBean.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng).anchor(0.5f, 0.5f);
                // The element string must match one of the six branches exactly, or markers get no
                // icon and the legend is not changed.
                if ("PM2.5".equals(element)) {
                    ivColor.setImageResource(R.mipmap.ic_pm251_color);
                    double value = staPatternBean.getPm2d5();
                    // PM2.5 model bands are 50, 100, 150, 200 and 300, unlike the monitor PM2.5
                    // bands of 35, 75, 115, 150 and 250. A value below 0 or at 9999 and above gets
                    // no icon from this chain.
                    if (value >= 0 && value < 50) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn1, value)));
                    } else if (value >= 50 && value < 100) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn2, value)));
                    } else if (value >= 100 && value < 150) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn3, value)));

                    } else if (value >= 150 && value < 200) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn4, value)));
                    } else if (value >= 200 && value < 300) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn5, value)));
                    } else if (value >= 300 && value < 9999) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn6, value)));

                    }

                } else if ("PM10".equals(element)) {
                    ivColor.setImageResource(R.mipmap.ic_pm10_color);
                    // PM10 bands break at 50, 150, 250, 350 and 420; the top band includes 9999.
                    double value = staPatternBean.getPm10();
                    if (value >= 0 && value < 50) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn1, value)));
                    } else if (value >= 50 && value < 150) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn2, value)));

                    } else if (value >= 150 && value < 250) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn3, value)));

                    } else if (value >= 250 && value < 350) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn4, value)));
                    } else if (value >= 350 && value < 420) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn5, value)));
                    } else if (value >= 420 && value <= 9999) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn6, value)));

                    }

                } else if ("SO2".equals(element)) {
                    ivColor.setImageResource(R.mipmap.ic_so2_color);
                    // SO2 bands break at 50, 150, 475, 800 and 1600.
                    double value = staPatternBean.getSo2();
                    if (value >= 0 && value < 50) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn1, value)));
                    } else if (value >= 50 && value < 150) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn2, value)));

                    } else if (value >= 150 && value < 475) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn3, value)));

                    } else if (value >= 475 && value < 800) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn4, value)));

                    } else if (value >= 800 && value < 1600) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn5, value)));
                    } else if (value >= 1600 && value <= 9999) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn6, value)));
                    }
                } else if ("NO2".equals(element)) {
                    ivColor.setImageResource(R.mipmap.ic_no2_color);
                    // NO2 bands break at 40, 80, 180, 280 and 565.
                    double value = staPatternBean.getNo2();
                    if (value >= 0 && value < 40) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn1, value)));
                    } else if (value >= 40 && value < 80) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn2, value)));

                    } else if (value >= 80 && value < 180) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn3, value)));

                    } else if (value >= 180 && value < 280) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn4, value)));

                    } else if (value >= 280 && value < 565) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn5, value)));

                    } else if (value >= 565 && value <= 9999) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn6, value)));

                    }


                } else if ("CO".equals(element)) {
                    ivColor.setImageResource(R.mipmap.ic_co_color);
                    // CO is in mg/m³, so its bands break at 2, 4, 14, 24 and 36.
                    double value = staPatternBean.getCo();
                    if (value >= 0 && value < 2) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn1, value)));
                    } else if (value >= 2 && value < 4) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn2, value)));

                    } else if (value >= 4 && value < 14) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn3, value)));

                    } else if (value >= 14 && value < 24) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn4, value)));

                    } else if (value >= 24 && value < 36) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn5, value)));

                    } else if (value >= 36 && value <= 9999) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn6, value)));

                    }

                } else if ("O3".equals(element)) {
                    ivColor.setImageResource(R.mipmap.ic_o3_color);
                    // O3 bands break at 35, 75, 115, 150 and 250.
                    double value = staPatternBean.getO3();
                    if (value >= 0 && value < 35) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn1, value)));
                    } else if (value >= 35 && value < 75) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn2, value)));

                    } else if (value >= 75 && value < 115) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn3, value)));

                    } else if (value >= 115 && value < 150) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn4, value)));

                    } else if (value >= 150 && value < 250) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn5, value)));

                    } else if (value >= 250 && value <= 9999) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn6, value)));

                    }
                }
                // The marker is added even when no branch set an icon, and it is still tracked in
                // markerList.
                Marker mark = aMap.addMarker(markerOptions);
                mark.setObject(staPatternBean);
                markerList.add(mark);
            }
        }
    }

    /**
     * Removes every tracked marker from the map, then empties the list so the next draw starts
     * clean.
     */
    private void clearMarker() {
        if (markerList != null && markerList.size() > 0) {
            // Walks backwards through the list; the list is only cleared after every removal.
            for (int i = markerList.size() - 1; i >= 0; i--) {
                Marker m = markerList.get(i);
                m.remove();
            }
            markerList.clear();
        }
    }

    /**
     * Requests monitor data for the time in the field that matches type, sets formatTime, and
     * draws both lacking and reported stations.
     */
    private void requestMonitorData() {
        loadingView.showLoading();
        String timeString = "";
        // Old markers go before the request, so the map shows no point markers while it loads.
        clearMarker();
        if ("hour".equals(type)) {
            // The hour field text plus ":00:00" is sent, so the field must hold exactly
            // "yyyy-MM-dd HH".
            timeString = etMonitorTime.getText().toString() + ":00:00";
            formatTime = DateUtils.reformat(timeString, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");
        } else {
            timeString = etMonitorTimeDay.getText().toString();
            // The day string is sent as it is; a midnight time is added only to reformat it, so
            // formatTime stays "yyyy-MM-dd".
            formatTime = DateUtils.reformat(timeString + " 00:00:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        }
        // type must be "hour" or "day" here; any other value sends the day field text with that
        // type.
        Services.getMonitorService().getEnvironmentData(timeString, type).enqueue(new DefaultCallBack<HbtData>() {
            @Override
            protected void onSuccess(HbtData data) {
                if (data != null) {
                    List<HbtExchange> exchanges = data.getArriveList();
                    List<HbtStaInfoEntity> lacks = data.getLackSta();
                    //灰色标记
                    addLackToMap(lacks);
                    //根据要素对应显示数据
                    addMonitorMarkerToMap(exchanges, lacks.size());
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });
    }

    /**
     * 将实况数据添加到地图上
     *
     * @param exchanges 数据集合
     * @param lackSize  缺测站点数
     */
    private void addMonitorMarkerToMap(List<HbtExchange> exchanges, int lackSize) {
        // Stations are split by the selected element only, so a station can be reported for AQI
        // and lacking for CO.
        List<HbtExchange> arriveValue = new ArrayList<>();
        List<HbtExchange> lacksValue = new ArrayList<>();
        if ("AQI".equals(element)) {
            for (HbtExchange exchange : exchanges) {
                // Null or 99999 and above counts as lacking; such stations go to the gray overlay
                // rather than getting a coloured marker.
                if (exchange.getAqi() == null || exchange.getAqi() >= 99999) {
                    lacksValue.add(exchange);
                } else {
                    arriveValue.add(exchange);
                }
            }
            ivColor.setImageResource(R.mipmap.ic_aqi_color);
            // Subtitle counts reported over total, where the total adds the stations listed as
            // lacking: 80 stations with 5 null AQI and 10 lacking gives "75/90站".
            setSubtitle(formatTime + " BJT " + arriveValue.size() + "/" + (exchanges.size() + lackSize) + "站");
            // The gray overlay is drawn before the coloured markers; both are cleared at the start
            // of the next draw for any tab.
            addLackMakerToMap(lacksValue);
            addArriveMarkerToMap(arriveValue, formatTime);

        } else if ("PM2.5".equals(element)) {
            for (HbtExchange exchange : exchanges) {
                if (exchange.getPm2d5() == null || exchange.getPm2d5() >= 99999) {
                    lacksValue.add(exchange);
                } else {
                    arriveValue.add(exchange);
                }
            }
            // The monitor PM2.5 legend resource differs from the one the pattern tab uses.
            ivColor.setImageResource(R.mipmap.ic_aqi_pm25);
            setSubtitle(formatTime + " BJT " + arriveValue.size() + "/" + (exchanges.size() + lackSize) + "站");
            addLackMakerToMap(lacksValue);
            addArriveMarkerToMap(arriveValue, formatTime);

        } else if ("PM10".equals(element)) {
            for (HbtExchange exchange : exchanges) {
                if (exchange.getPm10() == null || exchange.getPm10() >= 99999) {
                    lacksValue.add(exchange);
                } else {
                    arriveValue.add(exchange);
                }
            }

            ivColor.setImageResource(R.mipmap.ic_pm10_color);

            setSubtitle(formatTime + " BJT " + arriveValue.size() + "/" + (exchanges.size() + lackSize) + "站");
            addLackMakerToMap(lacksValue);
            addArriveMarkerToMap(arriveValue, formatTime);

        } else if ("O3".equals(element)) {
            for (HbtExchange exchange : exchanges) {
                if (exchange.getO3() == null || exchange.getO3() >= 99999) {
                    lacksValue.add(exchange);
                } else {
                    arriveValue.add(exchange);
                }
            }
            ivColor.setImageResource(R.mipmap.ic_o3_color);
            setSubtitle(formatTime + " BJT " + arriveValue.size() + "/" + (exchanges.size() + lackSize) + "站");
            addLackMakerToMap(lacksValue);
            addArriveMarkerToMap(arriveValue, formatTime);

        } else if ("SO2".equals(element)) {
            for (HbtExchange exchange : exchanges) {
                if (exchange.getSo2() == null || exchange.getSo2() >= 99999) {
                    lacksValue.add(exchange);
                } else {
                    arriveValue.add(exchange);
                }
            }
            ivColor.setImageResource(R.mipmap.ic_so2_color);
            setSubtitle(formatTime + " BJT " + arriveValue.size() + "/" + (exchanges.size() + lackSize) + "站");
            addLackMakerToMap(lacksValue);
            addArriveMarkerToMap(arriveValue, formatTime);

        } else if ("CO".equals(element)) {
            for (HbtExchange exchange : exchanges) {
                if (exchange.getCo() == null || exchange.getCo() >= 99999) {
                    lacksValue.add(exchange);
                } else {
                    arriveValue.add(exchange);
                }
            }

            ivColor.setImageResource(R.mipmap.ic_co_color);
            setSubtitle(formatTime + " BJT " + arriveValue.size() + "/" + (exchanges.size() + lackSize) + "站");
            addLackMakerToMap(lacksValue);
            addArriveMarkerToMap(arriveValue, formatTime);

        } else if ("NO2".equals(element)) {
            for (HbtExchange exchange : exchanges) {
                if (exchange.getNo2() == null || exchange.getNo2() >= 99999) {
                    lacksValue.add(exchange);
                } else {
                    arriveValue.add(exchange);
                }
            }

            ivColor.setImageResource(R.mipmap.ic_no2_color);
            setSubtitle(formatTime + " BJT " + arriveValue.size() + "/" + (exchanges.size() + lackSize) + "站");
            addLackMakerToMap(lacksValue);
            addArriveMarkerToMap(arriveValue, formatTime);
        }
    }

    /**
     * Draws a coloured marker with a whole-number label for each reported station; CO uses
     * getMyView2 to keep its decimals.
     */
    private void addArriveMarkerToMap(List<HbtExchange> exchanges, String formatTime) {
        // Cleared again here, because stations from an earlier reply may have been drawn after
        // requestMonitorData cleared the map.
        clearMarker();
        if ("AQI".equals(element)) {


            for (HbtExchange exchange : exchanges) {
                // Unboxing is safe here because stations with a null value were moved to the
                // lacking list.
                double value = exchange.getAqi();
                LatLng latLng = new LatLng(exchange.getLat(), exchange.getLon());
                MarkerOptions markerOptions = new MarkerOptions();


                // Flat markers lie on the map plane instead of facing the screen.
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);

                // AQI bands break at 50, 100, 150, 200 and 300. AQI 49.6 is coloured cawn1 but
                // labelled "50", since the label rounds and the band does not. A value of 9999 up
                // to 99998 gets no icon from this chain.
                if (value >= 0 && value < 50) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 50 && value < 100) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));

                } else if (value >= 100 && value < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));

                } else if (value >= 150 && value < 200) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                } else if (value >= 200 && value < 300) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                } else if (value >= 300 && value < 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));

                }
                Marker mark = aMap.addMarker(markerOptions);
                mark.setObject(exchange);
                markerList.add(mark);
            }


        } else if ("PM2.5".equals(element)) {


            for (HbtExchange exchange : exchanges) {
                double value = exchange.getPm2d5();
                LatLng latLng = new LatLng(exchange.getLat(), exchange.getLon());
                MarkerOptions markerOptions = new MarkerOptions();

                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);


                // PM2.5 monitor bands break at 35, 75, 115, 150 and 250; the top band includes
                // 9999.
                if (value >= 0 && value < 35) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 35 && value < 75) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));

                } else if (value >= 75 && value < 115) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));

                } else if (value >= 115 && value < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));

                } else if (value >= 150 && value < 250) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));

                } else if (value >= 250 && value <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));

                }
                Marker mark = aMap.addMarker(markerOptions);
                mark.setObject(exchange);
                markerList.add(mark);
            }

        } else if ("PM10".equals(element)) {

            for (HbtExchange exchange : exchanges) {
                double value = exchange.getPm10();
                LatLng latLng = new LatLng(exchange.getLat(), exchange.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                // PM10 bands break at 50, 150, 250, 350 and 420.
                if (value >= 0 && value < 50) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 50 && value < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));

                } else if (value >= 150 && value < 250) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));

                } else if (value >= 250 && value < 350) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                } else if (value >= 350 && value < 420) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                } else if (value >= 420 && value <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));

                }

                Marker mark = aMap.addMarker(markerOptions);
                mark.setObject(exchange);
                markerList.add(mark);

            }

        } else if ("O3".equals(element)) {

            for (HbtExchange exchange : exchanges) {
                double value = exchange.getO3();
                LatLng latLng = new LatLng(exchange.getLat(), exchange.getLon());
                MarkerOptions markerOptions = new MarkerOptions();

                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                if (value >= 0 && value < 35) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 35 && value < 75) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));

                } else if (value >= 75 && value < 115) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));

                } else if (value >= 115 && value < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));

                } else if (value >= 150 && value < 250) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));

                } else if (value >= 250 && value <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));

                }
                Marker mark = aMap.addMarker(markerOptions);
                mark.setObject(exchange);
                markerList.add(mark);
            }

        } else if ("SO2".equals(element)) {

            for (HbtExchange exchange : exchanges) {
                double value = exchange.getSo2();
                LatLng latLng = new LatLng(exchange.getLat(), exchange.getLon());
                MarkerOptions markerOptions = new MarkerOptions();

                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                // SO2 bands break at 50, 150, 475, 800 and 1600.
                if (value >= 0 && value < 50) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 50 && value < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));

                } else if (value >= 150 && value < 475) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));

                } else if (value >= 475 && value < 800) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));

                } else if (value >= 800 && value < 1600) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                } else if (value >= 1600 && value <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                }
                Marker mark = aMap.addMarker(markerOptions);
                mark.setObject(exchange);
                markerList.add(mark);
            }


        } else if ("CO".equals(element)) {

            for (HbtExchange exchange : exchanges) {
                // Kept boxed; each comparison unboxes it again, which is safe because null values
                // were filtered out earlier.
                Double value = exchange.getCo();
                LatLng latLng = new LatLng(exchange.getLat(), exchange.getLon());
                MarkerOptions markerOptions = new MarkerOptions();

                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                if (value >= 0 && value < 2) {
                    // CO bands break at 2, 4, 14, 24 and 36, and getMyView2 keeps decimals such as
                    // 0.8 that rounding would turn into "1".
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 2 && value < 4) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn2, value)));

                } else if (value >= 4 && value < 14) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn3, value)));

                } else if (value >= 14 && value < 24) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn4, value)));

                } else if (value >= 24 && value < 36) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn5, value)));

                } else if (value >= 36 && value <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn6, value)));

                }
                Marker mark = aMap.addMarker(markerOptions);
                mark.setObject(exchange);
                markerList.add(mark);
            }


        } else if ("NO2".equals(element)) {


            for (HbtExchange exchange : exchanges) {
                double value = exchange.getNo2();
                LatLng latLng = new LatLng(exchange.getLat(), exchange.getLon());
                MarkerOptions markerOptions = new MarkerOptions();

                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                // NO2 bands break at 40, 80, 180, 280 and 565.
                if (value >= 0 && value < 40) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 40 && value < 80) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));

                } else if (value >= 80 && value < 180) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));

                } else if (value >= 180 && value < 280) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));

                } else if (value >= 280 && value < 565) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));

                } else if (value >= 565 && value <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));

                }
                Marker mark = aMap.addMarker(markerOptions);
                mark.setObject(exchange);
                markerList.add(mark);
            }

        }
        // Closes the loading view once every reported station is on the map.
        loadingView.dismiss();
    }


    /**
     * Draws reported stations whose chosen value is missing as a gray overlay that opens a detail
     * dialog on tap.
     */
    private void addLackMakerToMap(List<HbtExchange> lacks) {
        // Only this overlay is cleared here; the lackOverlay from the same reply stays.
        clearOverlay();
        if (lacks != null && lacks.size() > 0) {
            MultiPointOverlayOptions markerOption = new MultiPointOverlayOptions();
            View view = LayoutInflater.from(this).inflate(R.layout.environment_gray_marker, null);
            markerOption.icon(BitmapDescriptorFactory.fromView(view));
            markerOption.anchor(0.5f, 0.5f);
            // A new overlay is created for every draw with lacking stations, and clearOverlay
            // removes it on the next draw.
            overlay = aMap.addMultiPointOverlay(markerOption);
            List<MultiPointItem> items = new ArrayList<MultiPointItem>();
            for (HbtExchange lack : lacks) {
                LatLng latLng = new LatLng(lack.getLat(), lack.getLon());
                MultiPointItem item = new MultiPointItem(latLng);
                item.setObject(lack);
                items.add(item);
            }
            overlay.setItems(items);
            // Replaces the listener set by addLackToMap, and handles that overlay's station
            // entities too, so taps on both gray overlays keep working.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {

                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof HbtExchange) {
                        HbtExchange lack = (HbtExchange) object;
                        //显示缺测marker对话框
                        showLackMakerInfo(lack);
                    } else if (object instanceof HbtStaInfoEntity) {
                        showLackOtherMakerInfo((HbtStaInfoEntity) object);
                    }
                    return true;
                }
            });
            // Dismissed only when there were lacking stations; otherwise addArriveMarkerToMap or
            // the request callback closes the loading view.
            loadingView.dismiss();
        }
    }

    /**
     * Removes the missing-value overlay from the map and releases it; the field keeps its
     * reference until the next addLackMakerToMap.
     */
    private void clearOverlay() {
        if (null != overlay) {
            overlay.remove();
            overlay.destroy();
        }
    }

    /**
     * Same removal for the overlay of stations listed as lacking.
     */
    private void clearLackOverlay() {
        if (null != lackOverlay) {
            lackOverlay.remove();
            lackOverlay.destroy();
        }
    }

    /**
     * 显示形势的marker详情
     *
     * @param staPatternBean
     */
    public void showMakerInfo(HbtPattern staPatternBean) {
        // Passes the pattern point, the run date from etPatternTime and the model code in type to
        // EnvironmentPatternDialog.
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staPatternBean);
        bundle.putString("time", etPatternTime.getText().toString());
        bundle.putString("type", type);
        //显示形势marker对话框
        EnvironmentPatternDialog infoPatternDialog = new EnvironmentPatternDialog();
        infoPatternDialog.setArguments(bundle);
        infoPatternDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");

    }

    /**
     * 显示除监测中心marker的详情
     *
     * @param staInfoEntity marker实体类对象
     */
    private void showLackOtherMakerInfo(HbtStaInfoEntity staInfoEntity) {
        // Opens EnvironmentLackInfoDialog for a station entity from either gray overlay.
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        //显示灰色marker对话框
        EnvironmentLackInfoDialog lackInfoDialog = new EnvironmentLackInfoDialog();
        lackInfoDialog.setArguments(bundle);
        lackInfoDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");

    }

    /**
     * 显示实况缺测站点的详情
     *
     * @param staInfoEntity
     */
    public void showLackMakerInfo(HbtExchange staInfoEntity) {
        // Opens the same dialog for a reported station whose selected element value is missing.
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        //显示灰色marker对话框
        EnvironmentLackInfoDialog lackInfoDialog = new EnvironmentLackInfoDialog();
        lackInfoDialog.setArguments(bundle);
        lackInfoDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");

    }

    /**
     * Overload for forecast points; it opens EnvironmentInfoDialog instead, picked at compile time
     * by the argument type.
     */
    public void showLackMakerInfo(HbtForecast staInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        //显示预报marker对话框
        EnvironmentInfoDialog lackInfoDialog = new EnvironmentInfoDialog();
        lackInfoDialog.setArguments(bundle);
        lackInfoDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");

    }

    /**
     * Passes the station, the monitor type and formatTime, the time of the markers on screen, to
     * EnvironmentDialog.
     */
    private void showMarkerDetail(HbtExchange data, String formatTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HbtExchange", data);
        bundle.putString("type", type);
        bundle.putString("datetime", formatTime);
        //显示marker详情对话框
        EnvironmentDialog dialog = new EnvironmentDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * mapView has to get the activity's resume and pause calls for AMap to run its map view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed first, then markers, overlays and the map contents are
        // cleared, and a loading view still showing is closed.
        mapView.onDestroy();
        clearOverlay();
        clearMarker();
        aMap.clear();
        if (null != loadingView && loadingView.isShowing()) {
            loadingView.dismiss();
        }
        super.onDestroy();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("typeIndex", typeIndex);
        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);
    }

    /***
     * 根据id生成自定义的气泡样式
     * @return  view
     */
    protected View getMyView(int layoutId, double value) {
        // Builds a marker view from the given band layout and writes a rounded whole number into
        // tv_marker_value.
        View inflate = getLayoutInflater().inflate(layoutId, null);
        TextView tvMarkerValue = inflate.findViewById(R.id.tv_marker_value);
        // Only values above 0 and below 9999 get a label; a 0 keeps the band colour and the
        // layout's default text.
        if (value > 0 && value < 9999) {
            tvMarkerValue.setText("" + (String.format("%1$.0f", value)));
        }
        return inflate;
    }

    protected View getMyPatternView(int layoutId, double value) {
        View inflate = getLayoutInflater().inflate(layoutId, null);
        TextView tvMarkerValue = inflate.findViewById(R.id.tv_marker_value);

        if (value > 0 && value < 9999) {
            // One decimal, for example 35.46 shown as "35.5", then passed through Utils.deleteZero
            // before display.
            String v = Utils.deleteZero("" + (String.format("%1$.1f", value)));
            tvMarkerValue.setText(v);
        }
        return inflate;
    }

    protected View getMyView2(int layoutId, double value) {
        View inflate = getLayoutInflater().inflate(layoutId, null);
        TextView tvMarkerValue = inflate.findViewById(R.id.tv_marker_value);
        if (value > 0 && value < 9999) {
            // Uses Java's default double-to-string text, for example 0.85 stays "0.85", then
            // Utils.deleteZero, so CO labels keep their decimals.
            String v = Utils.deleteZero("" + value);
            tvMarkerValue.setText(v);
        }
        return inflate;
    }
}
