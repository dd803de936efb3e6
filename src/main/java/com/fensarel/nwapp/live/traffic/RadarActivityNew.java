/*
 * Shows weather radar frames as an animated image overlay on an AMap map, with panels for choosing
 * a product, station, height or elevation, speed and page size. When a tab in rg is checked
 * (onCreate checks the first one), or when refresh is pressed, requestDataOld fetches the live
 * frame list and passes it to requestData. requestData then fetches forecast frames and loads
 * every image with Glide into the shared bitmaps list. Once every slot has either loaded or
 * failed, it builds a PlayerAssistor whose playFrame override draws each frame and moves the time
 * labels. The fields bitmaps, length, failCount, gol, dialog and playerAssistor describe the
 * current sequence and are reset each time a new one is requested. Boundary polylines are built
 * once and then only shown or hidden, through tasks that run one at a time on a single background
 * executor.
 */
package com.fensarel.nwapp.live.traffic;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.ShareBaseActivity;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.base.Result;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.bean.tile.RadarResponse;
import com.fensarel.nwapp.bean.tile.RadarResponseNew;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp.view.MultiLineRadioGroup;
import com.fensarel.nwapp.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The share method used by the share button is not declared in this class, so it comes from
 * ShareBaseActivity. The AMap MapView needs every lifecycle callback passed on to it, and the
 * overrides near the end of the class do that.
 */
public class RadarActivityNew extends ShareBaseActivity {
    private LinearLayout llLyRadar;
    private TextView tvTime, radar_time_h;
    private RelativeLayout rl_old, rl;
    private LinearLayout ll_bg;
    private TextView tv1_old, tv2_old;
    private RadioButton rbRadarPm;
    private LinearLayout llHeightDegree, ll_spz_option, ll_time2;
    private NiceSpinner spDegree, radar_time_m;
    private static final String TAG = "RadarActivityNew";
    private AMap aMap;
    private MultiLineRadioGroup rgHzRadarTab, rgLyRadarTab;
    private LinearLayout llHzRadar;
    private Switch playerLoopSwitch;
    /**
     * Stays null until the first sequence has finished loading. Each completed sequence replaces
     * it with a new player, so the play button, speed, divider and loop handlers must check for
     * null before using it.
     */
    private PlayerAssistor playerAssistor = null;


    private ImageView btnPlay, btnRefresh;
    private TextView tv1, tvTitle, tvSubTitle, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13, tv14, tv15, tvSourceRadar;
    private LinearLayout ll_label, ll_time, ll, ll_color;
    private View v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19, v20, v24;
    private MapView mapView;
    private RadioGroup rg;
    private VerticalSeekBar seekBar;
    private TextView tvZoom;
    private String radarName;
    private LinearLayout llSingleStationRadar, llRadarName, llHeightOption, llPlayOptions;
    private MultiLineRadioGroup radarProduct, rg_radar_both, rgRadarNameTab, rgSingleRadarTab;
    private NiceSpinner spStation;
    private TextView tvProgress, tvDownload;
    private ProgressDialog dialog;

    /**
     * Holds the position of the shown frame as a rounded percentage of the loaded frame count.
     * Example: cursor 5 out of 20 frames gives 25.
     */
    private int progress;
    /**
     * Number of frame slots in the current sequence: live plus forecast entries in the combined
     * path, or live entries alone in the live-only path. It sets the progress dialog maximum, the
     * initial size of bitmaps, the bound of the completion scans and the spacing of the time
     * label.
     */
    private int length;
    /**
     * Number of failed frame loads in the current sequence. It is reset once loading finishes,
     * and when a new sequence is requested.
     */
    private int failCount;
    private RadioGroup speedTab, pageTab, dividerTab;
    private Button btnSearch;

    /**
     * Holds the Glide targets of the current sequence, one for each frame slot, in slot order. A
     * new list is made for each sequence.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * The ground overlay that shows the current frame. It is removed and recreated for each
     * sequence, and it receives an image only when playFrame runs.
     */
    private GroundOverlay gol;
    /**
     * Frame images indexed by slot. The list is filled with nulls first, and each load writes its
     * own slot. When loading ends, the null slots of failed loads are removed, so later frames
     * move down by one index for each failure. Load callbacks compare this reference with the list
     * they were created for, so setting it to null or to a new list makes older callbacks drop
     * their result.
     */
    private List<Bitmap> bitmaps;
    /**
     * stationNames and stations are parallel arrays. The position chosen in spStation indexes
     * both, and stations[position] becomes region.
     */
    private String[] stationNames = {"武汉", "宜昌", "恩施", "十堰", "随州", "神农架", "荆州", "襄阳", "黄冈"};
    private String[] stations = {"Z9270", "Z9717", "Z9718", "Z9719", "Z9722", "Z9060", "Z9716", "Z9710", "Z9713"};
    /**
     * The order matches singleRadarIndex, 0 to 4, as set by the single-station tab listener.
     */
    private String[] radarSigleArray = {"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    /**
     * Indexed by radarIndex. The regional tab listener maps CR to 0, MCR to 1, R3D to 2, QPE to 3
     * and ET to 4. The chosen entry is the radar name sent by requestDataOld.
     */
    private String[] radarArray = {"CR", "MCR", "R3D", "QPE", "ET"};
    /**
     * The order matches lyRadarIndex as set by the ly tab listener: CR 0, ET 1, VIL 2, QPE 3.
     */
    private String[] lyRadarArray = {"CR", "ET", "VIL", "QPE"};
    /**
     * The order matches hzRadarIndex: CR 0, ET 1, VIL 2, QPE 3. The search button sets index 4,
     * PPI, for the spz product.
     */
    private String[] hzRadarArray = {"CR", "ET", "VIL", "QPE", "PPI"};
    /**
     * The choices shown in spDegree. The selected entry is copied into degreeStr.
     */
    private String[] heightDegree = {"0.5", "1.5", "2.4", "3.4"};
    /**
     * siteArray is the list shown in spinnerSite. The selected position picks the code at the same
     * index in stationsArray, which is stored in siteStr.
     */
    private String[] siteArray = {"宜昌", "荆州", "随州", "神农架", "监利"};
    private String[] stationsArray = {"Z9717", "Z9716", "Z9722", "Z9060", "ZQ001"};
    /**
     * bothElementArray and bothColorArray are parallel to bothRadarIndex, 0 to 6, in the order the
     * both-tab listener assigns.
     */
    private String[] bothElementArray = {"reflectivity", "velocity", "spectrum_width", "differential_reflectivity", "cross_correlation_ratio", "differential_phase", "specific_differential_phase"};
    private int[] bothColorArray = {R.mipmap.ic_spz_reflectivity, R.mipmap.ic_spz_velocity, R.mipmap.ic_spz_spectrum_width, R.mipmap.ic_spz_differential_reflectivity, R.mipmap.ic_spz_cross_correlation_ratio, R.mipmap.ic_spz_differential_phase, R.mipmap.ic_spz_specific_differential_phase};
    /**
     * spinnerProduct shows the five angleArray labels, but its listener stores
     * productArray[position], so only the first five product codes can be reached through it.
     */
    private String[] angleArray = {"0.5", "1.5", "2.4", "3.3", "4.3"};
    private String[] productArray = {"19", "20", "21", "26", "158", "160", "162"};
    /**
     * levelStr is sent only when requestDataOld builds a PPI request.
     */
    private String[] levelArray = {"01", "02", "03"};
    /**
     * The starting selections match the first entry of each spinner.
     */
    private String siteStr = stationsArray[0];
    private String productStr = productArray[0];
    private String levelStr = levelArray[0];
    private static final String IS_LY_PRODUCT = "isRadarProduct";
    private static final String IS_HZ_PRODUCT = "isRadarProduct";
    private static final String IS_RADAR_PRODUCT = "isRadarProduct";
    /**
     * Bundle keys under which onSaveInstanceState records which product tab is selected and its
     * indices.
     */
    private static final String IS_SINGLE_RADAR = "isSingleRadar";
    private static final String SINGLE_RADAR_INDEX = "singleRadarIndex";
    /**
     * The choices in spinnerHeightList. Index 5 is both the spinner's default and the value the
     * R3D tab puts in heightStr, so the spinner and the field agree when R3D is first chosen.
     */
    private String[] heightArray = {"0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0", "7.0", "8.0", "9.0", "10.0", "12.0", "14.0", "15.5", "17.0", "19.0"};
    private NiceSpinner spinnerHeightList, spinnerSite, spinnerProduct;
    private boolean showLocation = true;
    private UiSettings mUiSettings;
    private MyLocationStyle myLocationStyle = null;
    private long lastRadarMillis;
    /**
     * At most one text label marker is kept here. It is removed and re-added on each camera change
     * between zoom 6 and 9, and hidden outside that range.
     */
    private Marker eZhouMarker;
    private LatLng eZhou = new LatLng(30.40, 114.88);
    /**
     * Each list is filled on first show and reused afterwards, so a boundary is added to the map
     * only once and is then only toggled.
     */
    private List<Polyline> countyPolylines, cityPolylines, huazhongPolylines, cjlyPolylines;
    /**
     * With a single thread, boundary tasks run in the order they are submitted, so a hide queued
     * after a show cannot overtake it. onDestroy shuts the executor down.
     */
    private final ExecutorService boundaryExecutor = Executors.newSingleThreadExecutor();
    /**
     * SIZE is the page size, taken from the tag of the button checked in pageTab. PAGE stays 0, so
     * each request asks for the first page.
     */
    private int SIZE = 10;
    private int PAGE = 0;
    /**
     * Indexes chosen by the various tabs and spinners. They are read when a request is built or
     * when state is saved.
     */
    private int stationIndex = 0;
    private int radarIndex = 0;
    private int singleRadarIndex = 0;
    private int bothRadarIndex = 0;
    private int lyRadarIndex = 0;
    private int hzRadarIndex = 0;
    private long openRadarMillis;
    private LinearLayout llDivider;
    private ImageView iv_my_position;
    /**
     * An empty string means no height or elevation is chosen. Tabs that have no height or
     * elevation setting reset the value to empty.
     */
    private String heightStr = "";
    private String degreeStr = "";
    /**
     * Set by the product tab and by the station spinner, and saved in onSaveInstanceState.
     */
    private String region = "hb";
    private ImageView iv_location;
    /**
     * The frame delay and pause values, parsed from the tags of the speed and divider tabs. They
     * are applied to the current player at once and to each player built later.
     */
    private long delayTime = 125;
    private boolean isLoop = false;
    private long sleepTime = 1000;
    private LinearLayout llBottomControl;
    private LinearLayout llPageOptions;
    /**
     * Only the most recent forecast call is kept, so onDestroy can cancel it if it is still
     * pending.
     */
    private Call<Result<PageResult<RadarResponseNew>>> callback;

    /**
     * Switches the play button between its play and pause icons as the player changes state. The
     * other callbacks do nothing; frames are drawn by the playFrame override of each player.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPlay() {
            btnPlay.setImageDrawable(getDrawable(R.mipmap.ic_wuhan_pause));
        }

        @Override
        public void onSlide(int cursor) {

        }

        @Override
        public void onStop() {
            btnPlay.setImageDrawable(getDrawable(R.mipmap.ic_wuhan_play));
        }

        @Override
        public void onFrame(int cursor) {
            Log.d(TAG, "onFrame: " + cursor);
        }

        @Override
        public void onPause() {
            btnPlay.setImageDrawable(getDrawable(R.mipmap.ic_wuhan_play));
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
        public void onLoadSuceess() {

        }
    }


    /**
     * The order of steps matters. The MapView must receive onCreate before getMap is called.
     * initView must bind the views before setListener attaches handlers to them. seekBar and
     * tvZoom are bound before setListener because the camera handler writes to both. Checking the
     * first button of rg fires its listener, which starts the first data request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_radar_new);
        Log.e(TAG, "onCreate: 雷达");
        mapView = (MapView) findViewById(R.id_2.map);
        // Passes the saved state on to the MapView. Without this call the map does not initialise,
        // and getMap below cannot be relied on.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        initView();
        seekBar = (VerticalSeekBar) findViewById(R.id_2.seekBar);
        tvZoom = (TextView) findViewById(R.id_2.tv_zoom);
        setListener();
        mUiSettings = aMap.getUiSettings();
        // Rotation, tilt, the zoom controls and the location button are turned off, so zoom and
        // pan are the only gestures left. The seek bar and the zoom label show the zoom level
        // instead.
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        // 5.7 is the same zoom the search button uses for the regional product, so the map starts
        // in that view.
        float zoom = 5.7f;
        CameraUpdate cu = CameraUpdateFactory.zoomTo(zoom);
        aMap.moveCamera(cu);
        aMap.getUiSettings().setCompassEnabled(false);//设置指南针
        // Zoom is kept between 4 and 14. The camera handler subtracts 4 from it, so the seek bar
        // progress runs from 0 to 10.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);


        //初始化定位蓝点样式类myLocationStyle
        myLocationStyle = new MyLocationStyle();
        //连续定位、蓝点不会移动到地图中心点，地图依照设备方向旋转，并且蓝点会跟随设备移动。
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        //定位蓝点的图标样式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        // Turns on the location dot with the style set above. The style follows the device without
        // re-centring the map, so the centre set on the next line stays in place.
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.60)));//设置地图中心点

        // Each change clears the colour legend, inflates the legend for the chosen product and
        // requests that product again. rb1 sends CREF and rb2 sends PRE_1h, and requestDataOld
        // maps these to a radar name and a region as shown there.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ll_color.removeAllViews();

                switch (checkedId) {
                    case R.id_2.rb1:
                        requestDataOld(radarArray[radarIndex], heightStr, "CREF", PAGE, SIZE);
                        ll_color.addView(LayoutInflater.from(RadarActivityNew.this).inflate(R.layout.colorcard_radar_cr, null, false));

                        break;
                    case R.id_2.rb2:
                        requestDataOld(radarArray[radarIndex], heightStr, "PRE_1h", PAGE, SIZE);
                        ll_color.addView(LayoutInflater.from(RadarActivityNew.this).inflate(R.layout.colorcard_radar_wt_pre, null, false));
                        break;
                }
            }
        });
        ((RadioButton) rg.getChildAt(0)).setChecked(true);


        // Queued on the boundary executor. City lines belong to the regional product, which is the
        // starting view.
        showCityBoundary(true);
        // Records when the screen was opened, after setup has finished.
        openRadarMillis = System.currentTimeMillis();
    }

    //透明状态栏，布局延伸到状态栏下
    private void setLightStatusBar() {

        // On API 21 and later the layout is drawn under a transparent status bar. initView adds
        // top padding equal to the status bar height to ll so its content is not hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Only looks up views and seeds the minute spinner. It must run before setListener, which
     * dereferences nearly every view bound here.
     */
    protected void initView() {
        llLyRadar = findViewById(R.id_2.ll_ly_radar);
        tvTime = (TextView) findViewById(R.id_2.time);
        rl_old = findViewById(R.id_2.rl_old);
        rl = findViewById(R.id_2.rl);
        ll_bg = findViewById(R.id_2.ll_bg);
        tv1_old = findViewById(R.id_2.tv1_old);
        tv2_old = findViewById(R.id_2.tv2_old);
        radar_time_h = findViewById(R.id_2.radar_time_h);
        radar_time_m = findViewById(R.id_2.radar_time_m);
        // Minute choices in steps of six minutes, from 00 to 54.
        List<String> radarMinutes = Arrays.asList("00", "06", "12", "18", "24", "30", "36", "42", "48", "54");
        radar_time_m.attachDataSource(radarMinutes);

        rgLyRadarTab = findViewById(R.id_2.rg_ly_radar);
        llHzRadar = findViewById(R.id_2.ll_hz_radar);
        rgHzRadarTab = findViewById(R.id_2.rg_hz_radar);

        playerLoopSwitch = findViewById(R.id_2.player_loop_switch);
        rbRadarPm = findViewById(R.id_2.rb_radar_pm);
        llHeightDegree = findViewById(R.id_2.ll_height_degree);
        spDegree = (NiceSpinner) findViewById(R.id_2.spinner_height_degree_list);
        btnPlay = (ImageView) findViewById(R.id_2.btn_play_radar);
        ll_color = (LinearLayout) findViewById(R.id_2.ll_color);
        v1 = (View) findViewById(R.id_2.v1);
        v2 = (View) findViewById(R.id_2.v2);
        v3 = (View) findViewById(R.id_2.v3);
        v4 = (View) findViewById(R.id_2.v4);
        v5 = (View) findViewById(R.id_2.v5);
        v6 = (View) findViewById(R.id_2.v6);
        v7 = (View) findViewById(R.id_2.v7);
        v8 = (View) findViewById(R.id_2.v8);
        v9 = (View) findViewById(R.id_2.v9);
        v10 = (View) findViewById(R.id_2.v10);
        v11 = (View) findViewById(R.id_2.v11);
        v12 = (View) findViewById(R.id_2.v12);
        v13 = (View) findViewById(R.id_2.v13);
        v14 = (View) findViewById(R.id_2.v14);
        v15 = (View) findViewById(R.id_2.v15);
        v16 = (View) findViewById(R.id_2.v16);
        v17 = (View) findViewById(R.id_2.v17);
        v18 = (View) findViewById(R.id_2.v18);
        v19 = (View) findViewById(R.id_2.v19);
        v20 = (View) findViewById(R.id_2.v20);
        v24 = (View) findViewById(R.id_2.v24);
        tv1 = (TextView) findViewById(R.id_2.tv1);
        tv2 = (TextView) findViewById(R.id_2.tv2);
        tv3 = (TextView) findViewById(R.id_2.tv3);
        tv4 = (TextView) findViewById(R.id_2.tv4);
        tv5 = (TextView) findViewById(R.id_2.tv5);
        tv6 = (TextView) findViewById(R.id_2.tv6);
        tv7 = (TextView) findViewById(R.id_2.tv7);
        tv8 = (TextView) findViewById(R.id_2.tv8);
        tv9 = (TextView) findViewById(R.id_2.tv9);
        tv10 = (TextView) findViewById(R.id_2.tv10);
        tv11 = (TextView) findViewById(R.id_2.tv11);
        tv12 = (TextView) findViewById(R.id_2.tv12);
        tv13 = (TextView) findViewById(R.id_2.tv13);
        tv14 = (TextView) findViewById(R.id_2.tv14);
        tv15 = (TextView) findViewById(R.id_2.tv15);
        btnRefresh = findViewById(R.id_2.btn_play_refresh);
        ll_time = findViewById(R.id_2.ll_time);
        ll_time2 = findViewById(R.id_2.ll_time2);
        ll_label = (LinearLayout) findViewById(R.id_2.ll_label);
        rg = (RadioGroup) findViewById(R.id_2.rg);
        tvSubTitle = (TextView) findViewById(R.id_2.tv_title);
        tvTitle = findViewById(R.id_2.title);
        spinnerHeightList = (NiceSpinner) findViewById(R.id_2.spinner_height_list);

        rgRadarNameTab = (MultiLineRadioGroup) findViewById(R.id_2.rg_radar_name);
        rg_radar_both = (MultiLineRadioGroup) findViewById(R.id_2.rg_radar_both);
        llHeightOption = (LinearLayout) findViewById(R.id_2.ll_height_option);

        ll = (LinearLayout) findViewById(R.id_2.ll);
        // Pads the top of ll by the status bar height, because setLightStatusBar lets the layout
        // extend under the status bar.
        int statusBarHeight = Utils.getStatusBarHeight(this);
        Log.e("test", "statusBarHeight" + statusBarHeight);
        ll.setPadding(0, statusBarHeight, 0, 0);

        speedTab = findViewById(R.id_2.speed_tab);
        llDivider = findViewById(R.id_2.ll_divider);
        dividerTab = findViewById(R.id_2.divider_tab);
        pageTab = findViewById(R.id_2.page_tab);

        btnSearch = findViewById(R.id_2.btn_search);
        radarProduct = (MultiLineRadioGroup) findViewById(R.id_2.rg_radar_product);
        rgSingleRadarTab = (MultiLineRadioGroup) findViewById(R.id_2.rg_radar_single);//雷达单站数据
        llSingleStationRadar = (LinearLayout) findViewById(R.id_2.ll_single_station_radar);
        llRadarName = findViewById(R.id_2.ll_radar_name);

        tvProgress = findViewById(R.id_2.tv_progress);

        spStation = (NiceSpinner) findViewById(R.id_2.sp_station);
        tvDownload = (TextView) findViewById(R.id_2.tv_download);
        spinnerSite = (NiceSpinner) findViewById(R.id_2.spinner_site_list);
        spinnerProduct = (NiceSpinner) findViewById(R.id_2.spinner_product_list);

        // The download button saves a screenshot titled with the current title text, as set in
        // setListener.
        tvDownload.setVisibility(View.VISIBLE);
        llPlayOptions = findViewById(R.id_2.ll_play_option);
        llPageOptions = findViewById(R.id_2.ll_page_options);
        llPageOptions = findViewById(R.id_2.ll_page_options);
        ll_spz_option = (LinearLayout) findViewById(R.id_2.ll_spz_option);

        // The bottom control bar. Both request paths and the search button make it visible again.
        llBottomControl = findViewById(R.id_2.fullscreen_content_controls);
        tvSourceRadar = findViewById(R.id_2.tv_value);
        iv_my_position = findViewById(R.id_2.iv_my_position);
    }

    /**
     * Attaches all handlers. None of them requests data except the refresh button; the rg
     * listener, set in onCreate, requests data too. The tab and spinner handlers only store
     * indices and strings, and the next request reads them.
     */
    protected void setListener() {
        radar_time_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is opened with the hour shown in radar_time_h, parsed with the
                // pattern yyyy-MM-dd HH. The confirmed time is written back in the same pattern,
                // so the next open can parse it again.
                showTimeDialog(String.valueOf(radar_time_h.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        Date date = new Date();
                        long nowTime = date.getTime();

                        radar_time_h.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                    }
                });
            }
        });
        findViewById(R.id_2.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onCameraChange only logs. The label marker, the seek bar and the zoom label are updated
        // once the camera change has finished.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Zoom 8 to 9 uses a darker label colour and zoom 6 to just under 8 a lighter one.
                // At any other zoom the existing marker is only hidden; it gets a fresh visible
                // marker the next time the zoom is back in range. Example: zoom 8.5 takes the
                // first branch and zoom 7.2 the second.
                float level = cameraPosition.zoom;
                if (level >= 8 && level <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView tv = new TextView(RadarActivityNew.this);
                    tv.setText("鄂州");
                    tv.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(tv)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else if (level >= 6 && level < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView tv = new TextView(RadarActivityNew.this);
                    tv.setText("鄂州");
                    tv.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(tv)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else {
                    if (eZhouMarker != null) {
                        eZhouMarker.setVisible(false);
                    }
                }
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + level);
                // The progress is the integer part of the zoom minus 4, and the label shows that
                // plus 1. Example: zoom 5.7 gives progress 1 and label 2.
                seekBar.setProgress((int) level - 4);
                int pro = seekBar.getProgress();
                tvZoom.setText(pro + 1 + "");
                // The top margin in dp is (8 − (int level − 3)) × 10. Capping the level at 9 from
                // zoom 10 upwards keeps the margin at 20 dp or more. Example: zoom 5.7 gives (8 −
                // 2) × 10 = 60 dp, and zoom 12 is capped to 9, giving 20 dp.
                if (level >= 10) {
                    level = 9;
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                params.setMargins(DisplayUtil.dip2px(RadarActivityNew.this, 3), DisplayUtil.dip2px(RadarActivityNew.this, (8 - ((int) level - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(params);
            }
        });


        iv_location = findViewById(R.id_2.iv_location);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(RadarActivityNew.this, tvTitle.getText().toString());
            }
        });
        findViewById(R.id_2.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(tvTitle.getText().toString());
            }
        });

        // Does nothing until a sequence has loaded and a player exists. When the player is not
        // playing, it rewinds to the first frame before playing, so playback always restarts from
        // the beginning.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        playerAssistor.first();
                        playerAssistor.play();
                    }
                }
            }
        });

        // Repeats the request for the product checked in rg with the current indices and page
        // size, without rebuilding the colour legend.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id_2.rb1:
                        requestDataOld(radarArray[radarIndex], heightStr, "CREF", PAGE, SIZE);
                        break;
                    case R.id_2.rb2:
                        requestDataOld(radarArray[radarIndex], heightStr, "PRE_1h", PAGE, SIZE);
                        break;
                }
            }
        });


        // Only stores region and switches which option panels are visible. It starts no request,
        // and boundaries and zoom are changed by the search button.
        radarProduct.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                if (checkedId == R.id_2.rb_radar) {
                    region = "hb";
                    llPlayOptions.setVisibility(View.VISIBLE);
                    llRadarName.setVisibility(View.VISIBLE);
                    rg_radar_both.setVisibility(View.GONE);
                    llLyRadar.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.GONE);
                    llHzRadar.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    llPageOptions.setVisibility(View.VISIBLE);
                    rbRadarPm.setVisibility(View.GONE);
                } else if (checkedId == R.id_2.rb_single_radar) {
                    // The region becomes the code of the station chosen in spStation, through
                    // stationIndex.
                    region = stations[stationIndex];
                    llPlayOptions.setVisibility(View.VISIBLE);
                    rg_radar_both.setVisibility(View.GONE);
                    llRadarName.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.GONE);
                    rbRadarPm.setVisibility(View.GONE);
                    llLyRadar.setVisibility(View.GONE);
                    llHzRadar.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.VISIBLE);
                    llPageOptions.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id_2.rb_ly_radar) {
                    region = "ly";
                    llPlayOptions.setVisibility(View.VISIBLE);
                    rg_radar_both.setVisibility(View.GONE);
                    rbRadarPm.setVisibility(View.GONE);
                    llRadarName.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.GONE);
                    llHzRadar.setVisibility(View.GONE);
                    llLyRadar.setVisibility(View.VISIBLE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    llPageOptions.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id_2.rb_hz_radar) {
                    region = "hz";
                    rbRadarPm.setVisibility(View.GONE);

                    rg_radar_both.setVisibility(View.GONE);
                    llPlayOptions.setVisibility(View.VISIBLE);
                    llRadarName.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.GONE);
                    llLyRadar.setVisibility(View.GONE);
                    llHzRadar.setVisibility(View.VISIBLE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    llPageOptions.setVisibility(View.VISIBLE);
                    rbRadarPm.setVisibility(View.GONE);
                } else if (checkedId == R.id_2.rb_spz_radar) {
                    // The spz product uses a fixed region code and sets the site spinner back to
                    // its first entry.
                    region = "ZQ001";
                    spinnerSite.setSelectedIndex(0);
                    rg_radar_both.setVisibility(View.VISIBLE);
                    ll_spz_option.setVisibility(View.VISIBLE);
                    llPlayOptions.setVisibility(View.VISIBLE);
                    llRadarName.setVisibility(View.GONE);
                    llLyRadar.setVisibility(View.GONE);
                    llHzRadar.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    llPageOptions.setVisibility(View.VISIBLE);
                }
            }
        });

        // radarName takes the button text and is used in the no-data messages. R_PUB, V_PUB and
        // SRM_PUB need an elevation, so the elevation row is shown and reset to heightDegree[0],
        // which is "0.5". The other two tabs clear degreeStr.
        rgSingleRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                radarName = rb.getText().toString();
                switch (checkedId) {
                    case R.id_2.rb_radar_CR_PUB:
                        singleRadarIndex = 0;
                        degreeStr = "";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id_2.rb_radar_VIL_PUB:
                        singleRadarIndex = 1;
                        degreeStr = "";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id_2.rb_radar_R_PUB:
                        singleRadarIndex = 2;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id_2.rb_radar_V_PUB:
                        singleRadarIndex = 3;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id_2.rb_radar_SRM_PUB:
                        singleRadarIndex = 4;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Only records the chosen element as an index into bothElementArray and bothColorArray,
        // and updates radarName.
        rg_radar_both.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                radarName = rb.getText().toString();
                switch (checkedId) {

                    case R.id_2.rb_radar_reflectivity:
                        bothRadarIndex = 0;

                        break;
                    case R.id_2.rb_radar_velocity:
                        bothRadarIndex = 1;

                        break;
                    case R.id_2.rb_radar_width:
                        bothRadarIndex = 2;

                        break;
                    case R.id_2.rb_radar_differential_reflectivity:
                        bothRadarIndex = 3;

                        break;
                    case R.id_2.rb_radar_correlation_ratio:
                        bothRadarIndex = 4;

                        break;
                    case R.id_2.rb_radar_differential_phase:
                        bothRadarIndex = 5;

                        break;
                    case R.id_2.rb_radar_specific_phase:
                        bothRadarIndex = 6;

                        break;
                }
            }
        });

        // Only R3D needs a height. It shows the height row and uses heightArray[5], which is also
        // the spinner default. The other tabs hide the row and clear heightStr.
        rgRadarNameTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                radarName = rb.getText().toString();
                switch (checkedId) {
                    case R.id_2.rb_radar_CR:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 0;
                        break;
                    case R.id_2.rb_radar_R3D:
                        llHeightOption.setVisibility(View.VISIBLE);
                        radarIndex = 2;
                        heightStr = heightArray[5];
                        break;
                    case R.id_2.rb_radar_MCR:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 1;
                        break;
                    case R.id_2.rb_radar_ET:
                        llHeightOption.setVisibility(View.GONE);
                        radarIndex = 4;
                        heightStr = "";
                        break;
                    case R.id_2.rb_radar_QPE:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 3;
                        break;
                }
            }
        });
        // CR hides the height and elevation row, and ET, VIL and QPE show it. The indices follow
        // lyRadarArray.
        rgLyRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                radarName = rb.getText().toString();
                switch (checkedId) {
                    case R.id_2.rb_ly_CR:
                        lyRadarIndex = 0;
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id_2.rb_ly_ET:
                        lyRadarIndex = 1;
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id_2.rb_ly_VIL_PUB:
                        lyRadarIndex = 2;
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id_2.rb_ly_QPE:
                        lyRadarIndex = 3;
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // The indices follow hzRadarArray, so VIL is 2 and ET is 1 even though they are listed in
        // the other order here.
        rgHzRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                radarName = rb.getText().toString();
                switch (checkedId) {
                    case R.id_2.rb_hz_CR:
                        hzRadarIndex = 0;
                        llHeightDegree.setVisibility(View.GONE);

                        break;
                    case R.id_2.rb_hz_VIL_PUB:
                        hzRadarIndex = 2;
                        llHeightDegree.setVisibility(View.VISIBLE);

                        break;
                    case R.id_2.rb_hz_ET:
                        hzRadarIndex = 1;
                        llHeightDegree.setVisibility(View.VISIBLE);

                        break;
                    case R.id_2.rb_hz_QPE:
                        hzRadarIndex = 3;
                        llHeightDegree.setVisibility(View.VISIBLE);

                        break;

                }
            }
        });

        // Fills the elevation spinner with heightDegree, starting at "0.5", which is the value the
        // single-station tabs put in degreeStr.
        spDegree.attachDataSource(Arrays.asList(heightDegree));
        spDegree.setSelectedIndex(0);
        spDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                degreeStr = heightDegree[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The site spinner shows names, and its listener stores the code at the same position in
        // stationsArray.
        spinnerSite.attachDataSource(Arrays.asList(siteArray));
        spinnerSite.setSelectedIndex(0);
        spinnerSite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                siteStr = stationsArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The spinner shows angle labels, and the selected position is applied to productArray,
        // not to angleArray.
        spinnerProduct.attachDataSource(Arrays.asList(angleArray));
        spinnerProduct.setSelectedIndex(0);
        spinnerProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                productStr = productArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spStation.attachDataSource(Arrays.asList(stationNames));
        spStation.setSelectedIndex(0);

        // Defaults to index 5, the same height that the R3D tab writes into heightStr.
        spinnerHeightList.attachDataSource(Arrays.asList(heightArray));
        spinnerHeightList.setSelectedIndex(5);
        spinnerHeightList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                heightStr = heightArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Also updates region at once, so a station picked while the single-station tab is active
        // takes effect without reselecting the tab.
        spStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                region = stations[position];
                stationIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The tag of the checked button must be a numeric string; otherwise Long.parseLong throws.
        // The value is pushed to the current player if there is one, and every later player
        // receives it through its Option.
        speedTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String text = (String) findViewById(checkedId).getTag();
                delayTime = Long.parseLong(text);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }
            }
        });


        // Same pattern as the speed tab, for the pause value. This row is shown only while looping
        // is on.
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String text = (String) findViewById(checkedId).getTag();

                sleepTime = Long.parseLong(text);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(sleepTime);
                }
            }
        });

        // Changes only the page size that the next request sends. The sequence already shown is
        // not reloaded.
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String text = (String) findViewById(checkedId).getTag();
                SIZE = Integer.parseInt(text);
            }
        });

        // Applies the view for the chosen product: which boundary set is shown, which option
        // panels are visible and the camera zoom. The zooms are 5.7 regional, 6.6 single station,
        // 4.0 ly, and 5.5 for hz and spz. It starts no request. Each branch reads the text of the
        // button checked in a tab group, which needs a button to be checked there.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = ((RadioButton) findViewById(radarProduct.getCheckedRadioButtonId())).getText().toString();
                if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_radar) {
                    // The regional, single-station and spz products show city boundaries. The ly
                    // product shows the cjly boundaries and hz shows the HuaZhong outline. The
                    // three calls are queued in this order on the single boundary thread.
                    showCjlyBoundary(false);
                    showCityBoundary(true);
                    showHuaZhongBoundary(false);

                    llPlayOptions.setVisibility(View.VISIBLE);
                    llRadarName.setVisibility(View.VISIBLE);
                    llLyRadar.setVisibility(View.GONE);
                    llHzRadar.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    llPageOptions.setVisibility(View.VISIBLE);
                    llBottomControl.setVisibility(View.VISIBLE);
                    float zoom = 5.7f;
                    CameraUpdate cu = CameraUpdateFactory.zoomTo(zoom);
                    aMap.moveCamera(cu);

                    String name = ((RadioButton) findViewById(rgRadarNameTab.getCheckedRadioButtonId())).getText().toString();

                } else if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_single_radar) {
                    showCjlyBoundary(false);
                    showCityBoundary(true);
                    showHuaZhongBoundary(false);
                    llPlayOptions.setVisibility(View.VISIBLE);
                    llRadarName.setVisibility(View.GONE);
                    llLyRadar.setVisibility(View.GONE);
                    llHzRadar.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.VISIBLE);
                    llPageOptions.setVisibility(View.VISIBLE);
                    llBottomControl.setVisibility(View.VISIBLE);
                    float zoom = 6.6f;
                    CameraUpdate cu = CameraUpdateFactory.zoomTo(zoom);
                    aMap.moveCamera(cu);

                    String stationName = stationNames[stationIndex];

                    String name = ((RadioButton) findViewById(rgSingleRadarTab.getCheckedRadioButtonId())).getText().toString();

                } else if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_ly_radar) {
                    showCjlyBoundary(true);
                    showHuaZhongBoundary(false);
                    showCityBoundary(false);
                    llPlayOptions.setVisibility(View.VISIBLE);
                    llRadarName.setVisibility(View.GONE);

                    llHzRadar.setVisibility(View.GONE);
                    llLyRadar.setVisibility(View.VISIBLE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    llPageOptions.setVisibility(View.VISIBLE);
                    llBottomControl.setVisibility(View.VISIBLE);
                    float zoom = 4.0f;
                    CameraUpdate cu = CameraUpdateFactory.zoomTo(zoom);
                    aMap.moveCamera(cu);

                    String name = ((RadioButton) findViewById(rgLyRadarTab.getCheckedRadioButtonId())).getText().toString();

                } else if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_hz_radar) {
                    showCjlyBoundary(false);
                    showCityBoundary(false);
                    showHuaZhongBoundary(true);

                    llPlayOptions.setVisibility(View.VISIBLE);
                    llRadarName.setVisibility(View.GONE);
                    llLyRadar.setVisibility(View.GONE);
                    llHzRadar.setVisibility(View.VISIBLE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    llPageOptions.setVisibility(View.VISIBLE);
                    llBottomControl.setVisibility(View.VISIBLE);
                    float zoom = 5.5f;
                    CameraUpdate cu = CameraUpdateFactory.zoomTo(zoom);
                    aMap.moveCamera(cu);
                    String name = ((RadioButton) findViewById(rgHzRadarTab.getCheckedRadioButtonId())).getText().toString();


                } else if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_spz_radar) {
                    // spz sets hzRadarIndex to 4, the PPI entry of hzRadarArray, and shows the
                    // elevation row.
                    hzRadarIndex = 4;
                    llHeightDegree.setVisibility(View.VISIBLE);
                    showCjlyBoundary(false);
                    showCityBoundary(true);
                    showHuaZhongBoundary(false);

                    llPlayOptions.setVisibility(View.VISIBLE);
                    llRadarName.setVisibility(View.GONE);
                    llLyRadar.setVisibility(View.GONE);
                    llHzRadar.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    llPageOptions.setVisibility(View.VISIBLE);
                    llBottomControl.setVisibility(View.VISIBLE);
                    float zoom = 5.5f;
                    CameraUpdate cu = CameraUpdateFactory.zoomTo(zoom);
                    aMap.moveCamera(cu);

                    String name = ((RadioButton) findViewById(rg_radar_both.getCheckedRadioButtonId())).getText().toString();
                }

            }
        });
        // Stores the loop flag for the next player and pushes it to the current one. The pause row
        // is shown only while looping, since the pause value applies between loops.
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isLoop = isChecked;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if (isChecked) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The current text is parsed into milliseconds with the same pattern the confirm handler
     * writes, and passed to the dialog as the dateTime argument.
     */
    public void showTimeDialog(String difTime, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long time = DateUtils.parseLongDate(difTime, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Builds bounds from the south-west corner (latMin, lonMin) to the north-east corner (latMax,
     * lonMax). Callers pass the four values in lat, lon, lat, lon order.
     */
    private LatLngBounds getRadarBound(float latMin, float lonMin, float latMax, float lonMax) {
        LatLngBounds bounds = new LatLngBounds(new LatLng(latMin, lonMin), new LatLng(latMax, lonMax));
        return bounds;
    }

    /**
     * Clears the previous sequence first. Setting bitmaps to null makes in-flight frame loads drop
     * their results, the old overlay is removed and playback stops. It then fetches the live list
     * and, on success, hands it to requestData with the forecast product rfst for echo or qpf for
     * precipitation.
     */
    private void requestDataOld(String radarName, String heightStr, String product, int page, int size) {
        bitmaps = null;
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        TileService tileService = RetrofitUtil.getService(TileService.class);
        // The requests below use this local value, which is always "hb", and not the region field
        // that the tabs set.
        String region = "hb";
        Call<PageResult<RadarResponse>> radarListCall = null;
        // PRE_1h replaces the radar name with QPE. CREF and PRE_1h send the region in the product
        // slot, and any other product string is sent as is. Example: rb2 with radarIndex 0 sends
        // name QPE and product slot hb. spz calls listRadarImage with the text of spinnerProduct,
        // and PPI adds levelStr to the request.
        if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_spz_radar) {
            radarListCall = tileService.listRadarImage(product.equals("PRE_1h") ? "QPE" : radarName,
                    (product.equals("CREF") || product.equals("PRE_1h")) ? region : product, page, size, spinnerProduct.getText().toString());
        } else {
            if ("PPI".equals(radarName)) {
                radarListCall = tileService.listRadar(product.equals("PRE_1h") ? "QPE" : radarName, heightStr,
                        (product.equals("CREF") || product.equals("PRE_1h")) ? region : product, page, size, levelStr);
            } else {
                radarListCall = tileService.listRadar(product.equals("PRE_1h") ? "QPE" : radarName, heightStr,
                        (product.equals("CREF") || product.equals("PRE_1h")) ? region : product, page, size);
            }
        }
        // request() builds the HTTP request without sending it, so the URL can be logged before
        // enqueue.
        Log.e("test", radarListCall.request().url().toString());

        radarListCall.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {

                    List<RadarResponse> oldContent = response.body().getContent();
                    // Which forecast product to ask for is read from rg when the response arrives,
                    // not when the request was made.
                    if (rg.getCheckedRadioButtonId() == R.id_2.rb1) {
                        // The qualified heightStr reads the field, because this method's parameter
                        // of the same name hides it. The radar name is also looked up again from
                        // radarIndex.
                        requestData(radarArray[radarIndex], RadarActivityNew.this.heightStr, "rfst", PAGE, SIZE, oldContent);
                    } else {
                        requestData(radarArray[radarIndex], RadarActivityNew.this.heightStr, "qpf", PAGE, SIZE, oldContent);
                    }

                } else {
                    // A failed status hides the source radar label and shows a no-data message
                    // that includes radarName.
                    tvSourceRadar.setText("");
                    tvSourceRadar.setVisibility(View.GONE);
                    ToastUtil.showToast(RadarActivityNew.this.radarName + "暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                tvSourceRadar.setText("");
                tvSourceRadar.setVisibility(View.GONE);
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    /**
     * There are two outcomes. With a forecast result, the live and forecast frames form one
     * timeline. Without one, only the live frames are played, with a full-width bar. Both paths
     * fill bitmaps by slot, count failures in failCount and build the player once loadAll reports
     * that every slot has finished.
     */
    private void requestData(String radarName, String heightStr, String product, int page, int size, List<RadarResponse> oldContent) {
        // The same reset is repeated here because this method rebuilds the overlay, bitmap list
        // and player from scratch. Failures counted for an unfinished earlier sequence are dropped.
        bitmaps = null;
        failCount = 0;
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        TileService tileService = RetrofitUtil.getService(TileService.class);

        // Asks for page 0 with size 10. The index arithmetic in the combined path relies on there
        // being ten forecast entries. The time argument is the current time in milliseconds when
        // there is no live data. Otherwise it is the first live entry's dt passed through
        // DateUtils.addHours with 8.
        callback = tileService.weatherMapInit("wuhan", product, 0, 10,
                oldContent.isEmpty() ? (System.currentTimeMillis() + "") : DateUtils.addHours(Long.parseLong(oldContent.get(0).getDt()), 8) + "");

        Log.e("test", callback.request().url().toString());
        callback.enqueue(new Callback<Result<PageResult<RadarResponseNew>>>() {
            @Override
            public void onResponse(Call<Result<PageResult<RadarResponseNew>>> call, Response<Result<PageResult<RadarResponseNew>>> response) {
                // A null body or result, as on an error status, skips the combined block and falls
                // through to the live-only path below.
                Result<PageResult<RadarResponseNew>> result = response.body();
                if (result != null && result.getResult() != null) {
                    PageResult<RadarResponseNew> pageResult = result.getResult();
                    llBottomControl.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    // In the combined view the background strip takes half of rl's measured width.
                    // The live-only path uses the full width.
                    ViewGroup.LayoutParams params = ll_bg.getLayoutParams();
                    params.width = rl.getMeasuredWidth() / 2;
                    ll_bg.setLayoutParams(params);
                    if (pageResult == null) {
                        return;
                    }
                    List<RadarResponseNew> content = pageResult.getContent();
                    // Without live entries this path shows nothing and only a no-data message.
                    if (oldContent != null && oldContent.size() > 0) {
                        // Switches to the two-part timeline: the single-part time row is hidden,
                        // the tick views are shown, and v1 becomes grey instead of the white it
                        // has in the live-only view.
                        ll_time2.setVisibility(View.GONE);
                        ll_label.setPadding(0, 0, 0, 0);
                        ll_time.setVisibility(View.VISIBLE);
                        v1.setVisibility(View.VISIBLE);
                        v1.setBackgroundColor(Color.parseColor("#666666"));
                        v2.setVisibility(View.VISIBLE);
                        v3.setVisibility(View.VISIBLE);
                        v4.setVisibility(View.VISIBLE);
                        v5.setVisibility(View.VISIBLE);
                        v6.setVisibility(View.VISIBLE);
                        v7.setVisibility(View.VISIBLE);
                        v8.setVisibility(View.VISIBLE);
                        v9.setVisibility(View.VISIBLE);
                        v10.setVisibility(View.VISIBLE);
                        v11.setVisibility(View.VISIBLE);
                        v12.setVisibility(View.VISIBLE);
                        v13.setVisibility(View.VISIBLE);
                        v14.setVisibility(View.VISIBLE);
                        v15.setVisibility(View.VISIBLE);
                        v16.setVisibility(View.VISIBLE);
                        v17.setVisibility(View.VISIBLE);
                        v18.setVisibility(View.VISIBLE);
                        v19.setVisibility(View.VISIBLE);
                        v20.setVisibility(View.VISIBLE);
                        v24.setVisibility(View.VISIBLE);
                        // These labels take every second live entry, counting back from the last
                        // one. With 10 entries they show oldContent[9], [7], [5], [3] and [1]. A
                        // label whose entry a shorter list lacks is left empty.
                        tv1.setText(DateUtils.utcToBj(oldContent.get(oldContent.size() - 1).getDtStr(), "yyyy-MM-dd HH:mm", "HH:mm"));
                        tv2.setText(oldContent.size() < 3 ? "" : DateUtils.utcToBj(oldContent.get(oldContent.size() - 3).getDtStr(), "yyyy-MM-dd HH:mm", "HH:mm"));
                        tv3.setText(oldContent.size() < 5 ? "" : DateUtils.utcToBj(oldContent.get(oldContent.size() - 5).getDtStr(), "yyyy-MM-dd HH:mm", "HH:mm"));
                        tv4.setText(oldContent.size() < 7 ? "" : DateUtils.utcToBj(oldContent.get(oldContent.size() - 7).getDtStr(), "yyyy-MM-dd HH:mm", "HH:mm"));
                        tv5.setText(oldContent.size() < 9 ? "" : DateUtils.utcToBj(oldContent.get(oldContent.size() - 9).getDtStr(), "yyyy-MM-dd HH:mm", "HH:mm"));
                        // These labels read forecast entries 0, 2, 4, 6 and 8, so they need at
                        // least nine forecast entries.
                        tv11.setText(DateUtils.reformat(content.get(0).getForecastTime(), "yyyy-MM-dd HH:mm", "HH:mm"));
                        tv12.setText(DateUtils.reformat(content.get(2).getForecastTime(), "yyyy-MM-dd HH:mm", "HH:mm"));
                        tv13.setText(DateUtils.reformat(content.get(4).getForecastTime(), "yyyy-MM-dd HH:mm", "HH:mm"));
                        tv14.setText(DateUtils.reformat(content.get(6).getForecastTime(), "yyyy-MM-dd HH:mm", "HH:mm"));
                        tv15.setText(DateUtils.reformat(content.get(8).getForecastTime(), "yyyy-MM-dd HH:mm", "HH:mm"));

                        // A live entry whose dt is later than this value is dropped by the loop
                        // below. The ly and hz products compare against the current time as is,
                        // except for their QPE tabs. Those QPE tabs and every other product
                        // compare against the current time passed through bjToUtc.
                        long currentTime = radarProduct.getCheckedRadioButtonId() == R.id_2.rb_ly_radar ? (rgLyRadarTab.getCheckedRadioButtonId() == R.id_2.rb_ly_QPE ? DateUtils.bjToUtc(new Date().getTime()) : new Date().getTime()) : radarProduct.getCheckedRadioButtonId() == R.id_2.rb_hz_radar ? (rgHzRadarTab.getCheckedRadioButtonId() == R.id_2.rb_hz_QPE ? DateUtils.bjToUtc(new Date().getTime()) : new Date().getTime()) : DateUtils.bjToUtc(new Date().getTime());//获取当前时间

                        // 去掉晚于当前时间的实况数据
                        for (int i = oldContent.size() - 1; i >= 0; i--) {
                            Log.d(TAG, "onResponse: " + oldContent.get(i).getDtStr());
                            // The loop runs backwards, so removing an entry never moves one that
                            // has not been visited yet.
                            if (currentTime < Long.parseLong(oldContent.get(i).getDt())) {
                                oldContent.remove(i);
                            }
                        }

                        // Counted after the trim. Example: 10 live entries, 2 of them later than
                        // currentTime, plus 10 forecast entries give 8 + 10 = 18.
                        length = oldContent.size() + content.size();
                        if (length > 0) {
                            llBottomControl.setVisibility(View.VISIBLE);
                            rl_old.setVisibility(View.VISIBLE);
                            Log.d(TAG, "onResponse: " + length);

                            // The dialog's maximum is the number of slots, and its progress
                            // follows the count of loaded images.
                            dialog = new ProgressDialog(RadarActivityNew.this);
                            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            dialog.setMessage("数据加载中...");
                            dialog.setMax(length);
                            dialog.show();

                            // Pre-filling with nulls lets each load write its own slot with
                            // set(i), in whatever order the loads complete.
                            targets = new ArrayList<>();
                            bitmaps = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                bitmaps.add(null);
                            }

                            // All frames share the bounds of the first forecast entry. The camera
                            // fits those bounds with no padding, and the overlay starts with no
                            // image.
                            float[] location = {Float.parseFloat(content.get(0).getLatMin()), Float.parseFloat(content.get(0).getLonMin()), Float.parseFloat(content.get(0).getLatMax()), Float.parseFloat(content.get(0).getLonMax())};
                            GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions().positionFromBounds(getRadarBound(location[0], location[1], location[2], location[3]));
                            gol = aMap.addGroundOverlay(groundOverlayOptions);
                            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getRadarBound(location[0], location[1], location[2], location[3]), 0));

                            // 前oldContent.size()帧为实况，其后为预报
                            for (int i = 0; i < length; i++) {
                                String url;
                                if (i < oldContent.size()) {
                                    // Frame i below the live count reads the live list backwards.
                                    // When content holds 10 entries, length − 10 equals
                                    // oldContent.size(), so index length − 11 − i is
                                    // oldContent[size − 1 − i]. Example: 10 live and 10 forecast
                                    // entries give length 20. Frame 0 then reads oldContent[9] and
                                    // frame 9 reads oldContent[0].
                                    url = oldContent.get(length - 10 - 1 - i).getImageUrl();
                                } else {
                                    // Frames from the live count onwards come from the forecast
                                    // list in its own order. With 10 live frames of 20, frame 10
                                    // is content[0] and frame 19 is content[9].
                                    url = content.get(i - oldContent.size()).getFileurl();
                                }
                                Log.e("test", url);
                                // finalI fixes the slot this load writes. finalBitmaps records
                                // which list the load belongs to, for the staleness check in both
                                // callbacks.
                                int finalI = i;
                                List<Bitmap> finalBitmaps = bitmaps;
                                // DiskCacheStrategy.ALL caches both the downloaded data and the
                                // decoded result, so replaying a sequence can be served from disk.
                                SimpleTarget<Bitmap> target = Glide.with(RadarActivityNew.this).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // bitmaps may already have been replaced by a newer
                                        // request, or set to null by it or by onDestroy, while
                                        // this load was in flight. Such late results are dropped.
                                        if (bitmaps != finalBitmaps) {
                                            return;
                                        }
                                        // Any exception from set or setProgress is caught and
                                        // ignored, and the completion check below still runs.
                                        try {
                                            bitmaps.set(finalI, resource);
                                            dialog.setProgress(getCachedCount(bitmaps, length));
                                        } catch (Exception e) {
                                        }
                                        // Completion is checked after every load, so whichever
                                        // callback finishes the last slot, success or failure,
                                        // builds the player.
                                        if (loadAll()) {
                                            // Reset so that counting starts from zero for the next
                                            // sequence.
                                            failCount = 0;
                                            dialog.dismiss();
                                            try {
                                                // Removing the nulls drops failed slots. After this
                                                // the list size equals the number of loaded frames,
                                                // and the player's frame count below is taken from
                                                // it.
                                                bitmaps.removeAll(Collections.singleton(null));
                                                // Autostart is off, so nothing plays until the play
                                                // button is pressed. Loop, delay and pause come from
                                                // the fields at the moment loading ends.
                                                PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                                option.setAutoStart(false);
                                                option.setLoop(isLoop);
                                                option.setDelay(delayTime);
                                                option.setSleep(sleepTime);
                                                Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                Log.d(TAG, "onResourceReady: " + length);
                                                // playFrame turns a cursor into the overlay image,
                                                // the position and text of tvTime, the subtitle and
                                                // the source radar label. Frames below the live
                                                // count read oldContent backwards, and the rest read
                                                // content.
                                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                    @Override
                                                    public void playFrame(int cursor) {
                                                        if (bitmaps != null) {
                                                            // A cursor past the loaded frames stops the player.
                                                            if (cursor >= bitmaps.size()) {
                                                                playerAssistor.stop();
                                                            } else if (cursor >= 0 && cursor < oldContent.size() && bitmaps != null && bitmaps.get(cursor) != null) {
                                                                tvTime.setVisibility(View.VISIBLE);
                                                                // step is rl's width × 100 / length, so the offset
                                                                // keeps hundredths of a pixel before the final
                                                                // division. Example at 1 px per dp, rl 1000 px and
                                                                // length 20: step is 5000. Cursor 0 gives 40 − 20 +
                                                                // 50 = 70 px, and cursor 9 gives 20 + 500 = 520 px.
                                                                int firstWidth = DisplayUtil.dip2px(RadarActivityNew.this, 40);
                                                                int tvWidth = DisplayUtil.dip2px(RadarActivityNew.this, 40);
                                                                int rlWidth = rl.getMeasuredWidth();
                                                                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvTime.getLayoutParams();
                                                                int step = rlWidth * 100 / length;
                                                                lp.setMargins(firstWidth - tvWidth / 2 + step * (cursor + 1) / 100, 0, 0, 0);
                                                                tvTime.setLayoutParams(lp);
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(cursor)));
                                                                // Example: cursor 5 with 20 loaded frames gives
                                                                // round(25.0) = 25.
                                                                progress = (int) Math.round((cursor) * 100.0 / bitmaps.size());
                                                                tvProgress.setText((cursor + 1) + "/" + bitmaps.size());
                                                                long dt;
                                                                // The ly and hz products show dt as is, except for
                                                                // their QPE tabs. Those QPE tabs and all other
                                                                // products convert it with utcToBj. This is the same
                                                                // split as the currentTime choice used for trimming.
                                                                if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_ly_radar) {
                                                                    if (rgLyRadarTab.getCheckedRadioButtonId() == R.id_2.rb_ly_QPE) {
                                                                        dt = DateUtils.utcToBj(Long.parseLong(oldContent.get(length - 10 - 1 - cursor).getDt()));
                                                                    } else {
                                                                        dt = Long.parseLong(oldContent.get(length - 10 - 1 - cursor).getDt());
                                                                    }
                                                                } else if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_hz_radar) {
                                                                    if (rgHzRadarTab.getCheckedRadioButtonId() == R.id_2.rb_hz_QPE) {
                                                                        dt = DateUtils.utcToBj(Long.parseLong(oldContent.get(length - 10 - 1 - cursor).getDt()));
                                                                    } else {
                                                                        dt = Long.parseLong(oldContent.get(length - 10 - 1 - cursor).getDt());
                                                                    }
                                                                } else {
                                                                    dt = DateUtils.utcToBj(Long.parseLong(oldContent.get(length - 10 - 1 - cursor).getDt()));
                                                                }

                                                                tvTime.setText(DateUtils.format(dt, "HH:mm"));
                                                                tvSubTitle.setText((rg.getCheckedRadioButtonId() == R.id_2.rb1 ? "雷达回波\n" : "1小时定量降水\n") + DateUtils.format(dt, "yyyy年MM月dd日HH时mm分"));
                                                                // A comma-separated value is shown as a count
                                                                // followed by the list. Example: "A,B,C" becomes
                                                                // 拼图数3个:A,B,C. An empty value hides the label.
                                                                String value = oldContent.get(length - 10 - 1 - cursor).getSourceRadar();
                                                                if (!TextUtils.isEmpty(value)) {
                                                                    tvSourceRadar.setVisibility(View.VISIBLE);
                                                                    if (value.indexOf(",") != -1) {
                                                                        String[] sourceRadars = value.split(",");
                                                                        tvSourceRadar.setText("拼图数" + sourceRadars.length + "个:" + value);
                                                                    } else {
                                                                        tvSourceRadar.setText(value);
                                                                    }
                                                                } else {
                                                                    tvSourceRadar.setText("");
                                                                    tvSourceRadar.setVisibility(View.GONE);
                                                                }
                                                            } else if (cursor >= 0 && bitmaps != null && bitmaps.get(cursor) != null) {
                                                                int index = cursor - oldContent.size();
                                                                tvTime.setVisibility(View.VISIBLE);
                                                                int firstWidth = DisplayUtil.dip2px(RadarActivityNew.this, 40);
                                                                int tvWidth = DisplayUtil.dip2px(RadarActivityNew.this, 40);
                                                                int rlWidth = rl.getMeasuredWidth();
                                                                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvTime.getLayoutParams();
                                                                int step = rlWidth * 100 / length;
                                                                // index + oldContent.size() + 1 equals cursor + 1, so
                                                                // forecast labels continue on the same per-frame scale
                                                                // as the live ones.
                                                                lp.setMargins(firstWidth - tvWidth / 2 + step * (index + oldContent.size() + 1) / 100, 0, 0, 0);
                                                                tvTime.setLayoutParams(lp);
                                                                // index + oldContent.size() equals cursor, so this
                                                                // is the same slot the branch condition checked.
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index + oldContent.size())));
                                                                progress = (int) Math.round((index) * 100.0 / bitmaps.size());
                                                                // The counter numbers forecast frames from 1 again.
                                                                // Example: 8 live and 10 forecast frames, cursor 8,
                                                                // gives 1/18.
                                                                tvProgress.setText((index + 1) + "/" + bitmaps.size());
                                                                // The time comes from the filepath, from the first
                                                                // match of two 11 or 12 digit runs joined by an
                                                                // underscore; the part after the underscore is read
                                                                // as yyyyMMddHHmm. If there is no match, find
                                                                // returns false and group throws
                                                                // IllegalStateException, so each forecast filepath
                                                                // must contain such a pair.
                                                                Pattern pattern = Pattern.compile("([0-9]{11,12}_[0-9]{11,12})");
                                                                Matcher matcher = pattern.matcher(content.get(index).getFilepath());

                                                                matcher.find();
                                                                String value = matcher.group(1);
                                                                Log.e("test", value);
                                                                String src = value.split("_")[1];
                                                                // This player only reformats the time from the
                                                                // filepath. The onLoadFailed player converts the
                                                                // same value with utcToBj.
                                                                String time = DateUtils.reformat(src, "yyyyMMddHHmm", "yyyy年MM月dd日HH时mm分");
                                                                String newTime = DateUtils.reformat(src, "yyyyMMddHHmm", "HH:mm");
                                                                tvTime.setText(newTime);
                                                                tvSubTitle.setText((rg.getCheckedRadioButtonId() == R.id_2.rb1 ? "雷达回波\n" : "1小时定量降水\n") + time);
                                                            }
                                                        }
                                                    }
                                                };
                                                playerAssistor.last();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        if (bitmaps != finalBitmaps) {
                                            return;
                                        }
                                        failCount++;
                                        if (loadAll()) {
                                            failCount = 0;
                                            dialog.dismiss();
                                            try {
                                                bitmaps.removeAll(Collections.singleton(null));
                                                PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                                option.setAutoStart(false);
                                                option.setLoop(isLoop);
                                                option.setDelay(delayTime);
                                                option.setSleep(sleepTime);
                                                Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                Log.d(TAG, "onResourceReady: " + length);
                                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                    @Override
                                                    public void playFrame(int cursor) {
                                                        if (bitmaps == null || cursor >= bitmaps.size()) {
                                                            playerAssistor.stop();
                                                        } else if (cursor >= 0 && cursor < oldContent.size() && bitmaps != null && bitmaps.get(cursor) != null) {
                                                            tvTime.setVisibility(View.VISIBLE);
                                                            int left = rl_old.getLeft();
                                                            int tvWidth = DisplayUtil.dip2px(RadarActivityNew.this, 40);
                                                            // This player positions tvTime from rl_old's layout
                                                            // width and left edge, divided before multiplying.
                                                            // The success-path player uses rl's measured width
                                                            // with a ×100 step.
                                                            int rlWidth = rl_old.getLayoutParams().width;
                                                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvTime.getLayoutParams();
                                                            // cursor is below oldContent.size() here, and that
                                                            // is at most length, so the conditional picks cursor
                                                            // + 1.
                                                            lp.setMargins(left - tvWidth / 2 + rlWidth / length * (cursor >= length ? cursor : cursor + 1), 0, 0, 0);
                                                            tvTime.setLayoutParams(lp);
                                                            gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(cursor)));
                                                            progress = (int) Math.round((cursor) * 100.0 / bitmaps.size());
                                                            tvProgress.setText((cursor + 1) + "/" + bitmaps.size());
                                                            long dt;
                                                            if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_ly_radar) {
                                                                if (rgLyRadarTab.getCheckedRadioButtonId() == R.id_2.rb_ly_QPE) {
                                                                    dt = DateUtils.utcToBj(Long.parseLong(oldContent.get(length - 10 - 1 - cursor).getDt()));
                                                                } else {
                                                                    dt = Long.parseLong(oldContent.get(length - 10 - 1 - cursor).getDt());
                                                                }
                                                            } else if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_hz_radar) {
                                                                if (rgHzRadarTab.getCheckedRadioButtonId() == R.id_2.rb_hz_QPE) {
                                                                    dt = DateUtils.utcToBj(Long.parseLong(oldContent.get(length - 10 - 1 - cursor).getDt()));
                                                                } else {
                                                                    dt = Long.parseLong(oldContent.get(length - 10 - 1 - cursor).getDt());
                                                                }
                                                            } else {
                                                                dt = DateUtils.utcToBj(Long.parseLong(oldContent.get(length - 10 - 1 - cursor).getDt()));
                                                            }
                                                            tvSubTitle.setText((rg.getCheckedRadioButtonId() == R.id_2.rb1 ? "雷达回波\n" : "1小时定量降水\n") + DateUtils.format(dt, "yyyy年MM月dd日HH时mm分"));
                                                            String value = oldContent.get(length - 10 - 1 - cursor).getSourceRadar();
                                                            if (!TextUtils.isEmpty(value)) {
                                                                tvSourceRadar.setVisibility(View.VISIBLE);
                                                                if (value.indexOf(",") != -1) {
                                                                    String[] sourceRadars = value.split(",");
                                                                    tvSourceRadar.setText("拼图数" + sourceRadars.length + "个:" + value);
                                                                } else {
                                                                    tvSourceRadar.setText(value);
                                                                }
                                                            } else {
                                                                tvSourceRadar.setText("");
                                                                tvSourceRadar.setVisibility(View.GONE);
                                                            }
                                                        } else if (cursor >= 0 && bitmaps != null && bitmaps.get(cursor) != null) {
                                                            int index = cursor - oldContent.size();
                                                            tvTime.setVisibility(View.VISIBLE);
                                                            int left = rl_old.getLeft();
                                                            int tvWidth = DisplayUtil.dip2px(RadarActivityNew.this, 40);
                                                            int rlWidth = rl_old.getLayoutParams().width;
                                                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvTime.getLayoutParams();
                                                            lp.setMargins(left - tvWidth / 2 + rlWidth / length * (index >= length ? index : index + 1), 0, 0, 0);
                                                            tvTime.setLayoutParams(lp);
                                                            gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index + oldContent.size())));
                                                            progress = (int) Math.round((index) * 100.0 / bitmaps.size());
                                                            tvProgress.setText((index + 1) + "/" + bitmaps.size());
                                                            Pattern pattern = Pattern.compile("([0-9]{11,12}_[0-9]{11,12})");
                                                            Matcher matcher = pattern.matcher(content.get(index).getFilepath());

                                                            matcher.find();
                                                            String value = matcher.group(1);
                                                            Log.e("test", value);
                                                            String src = value.split("_")[1];
                                                            // Unlike the success-path player, the filepath time
                                                            // here is converted with utcToBj.
                                                            String time = DateUtils.utcToBj(src, "yyyyMMddHHmm", "yyyy年MM月dd日HH时mm分");
                                                            String newTime = DateUtils.utcToBj(src, "yyyyMMddHHmm", "HH:mm");
                                                            tvTime.setText(newTime);
                                                            tvSubTitle.setText((rg.getCheckedRadioButtonId() == R.id_2.rb1 ? "雷达回波\n" : "1小时定量降水\n") + time);
                                                        }
                                                    }
                                                };
                                                playerAssistor.last();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // Counts loaded slots among the first length entries, for the
                                    // dialog progress.
                                    private int getCachedCount(List<Bitmap> bitmaps, int length) {
                                        int count = 0;
                                        for (int i = 0; i < length; i++) {
                                            if (bitmaps.get(i) != null) {
                                                count++;
                                            }
                                        }
                                        return count;
                                    }

                                    // 所有未加载的图片都已失败时即加载完成
                                    private boolean loadAll() {
                                        boolean flag = false;
                                        int failedCount = 0;
                                        for (int i = 0; i < length; i++) {
                                            if (bitmaps != null && bitmaps.get(i) == null) {
                                                failedCount++;
                                            }
                                        }
                                        // Example: 20 slots, 18 loaded and 2 failed leave 2 nulls
                                        // with failCount 2, so loading is complete. One load
                                        // earlier, 1 failure and 2 nulls do not match, so it keeps
                                        // waiting.
                                        if (failCount == failedCount) {
                                            flag = true;
                                        }
                                        return flag;
                                    }
                                });
                                targets.add(target);
                            }
                        } else {
                            ToastUtil.showToast(RadarActivityNew.this.radarName + "暂无数据");
                        }
                    } else {
                        // Live entries are missing, so the forecast alone is not played and a
                        // no-data message is shown.
                        tvSourceRadar.setText("");
                        tvSourceRadar.setVisibility(View.GONE);
                        ToastUtil.showToast(RadarActivityNew.this.radarName + "暂无数据");
                    }
                    // The live-only path below must not run once the combined branch has handled
                    // the response.
                    return;
                }

                // Live-only view: the background strip takes rl's full measured width.
                llBottomControl.setVisibility(View.VISIBLE);
                rl.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = ll_bg.getLayoutParams();
                params.width = rl.getMeasuredWidth();
                ll_bg.setLayoutParams(params);

                // With no live entries there is nothing to play, and no message is shown.
                if (oldContent == null || oldContent.isEmpty()) {
                    return;
                }
                // Switches to the single-part timeline: ll_time2 is shown, the label row gets
                // right padding, and the forecast time row is hidden.
                ll_time2.setVisibility(View.VISIBLE);
                ll_label.setPadding(0, 0, DisplayUtil.dip2px(RadarActivityNew.this, 10), 0);
                ll_time.setVisibility(View.GONE);
                // tv6 to tv9 step back by two from the last live entry, and tv10 shows entry 0.
                // With 10 entries they show [9], [7], [5], [3] and [0]. A label whose entry a
                // shorter list lacks is left empty.
                tv6.setText(DateUtils.utcToBj(oldContent.get(oldContent.size() - 1).getDtStr(), "yyyy-MM-dd HH:mm", "HH:mm"));
                tv7.setText(oldContent.size() < 3 ? "" : DateUtils.utcToBj(oldContent.get(oldContent.size() - 3).getDtStr(), "yyyy-MM-dd HH:mm", "HH:mm"));
                tv8.setText(oldContent.size() < 5 ? "" : DateUtils.utcToBj(oldContent.get(oldContent.size() - 5).getDtStr(), "yyyy-MM-dd HH:mm", "HH:mm"));
                tv9.setText(oldContent.size() < 7 ? "" : DateUtils.utcToBj(oldContent.get(oldContent.size() - 7).getDtStr(), "yyyy-MM-dd HH:mm", "HH:mm"));
                tv10.setText(DateUtils.utcToBj(oldContent.get(0).getDtStr(), "yyyy-MM-dd HH:mm", "HH:mm"));
                // Only v1, now white, and v24 stay visible. The intermediate ticks belong to the
                // combined timeline.
                v1.setVisibility(View.VISIBLE);
                v1.setBackgroundColor(Color.WHITE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
                v4.setVisibility(View.GONE);
                v5.setVisibility(View.GONE);
                v6.setVisibility(View.GONE);
                v7.setVisibility(View.GONE);
                v8.setVisibility(View.GONE);
                v9.setVisibility(View.GONE);
                v10.setVisibility(View.GONE);
                v11.setVisibility(View.GONE);
                v12.setVisibility(View.GONE);
                v13.setVisibility(View.GONE);
                v14.setVisibility(View.GONE);
                v15.setVisibility(View.GONE);
                v16.setVisibility(View.GONE);
                v17.setVisibility(View.GONE);
                v18.setVisibility(View.GONE);
                v19.setVisibility(View.GONE);
                v20.setVisibility(View.GONE);
                v24.setVisibility(View.VISIBLE);
                llBottomControl.setVisibility(View.VISIBLE);
                rl_old.setVisibility(View.VISIBLE);

                // Unlike the combined path, live entries later than the current time are not
                // removed first.
                length = oldContent.size();
                Log.d(TAG, "onResponse: " + length);

                dialog = new ProgressDialog(RadarActivityNew.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMessage("数据加载中...");
                dialog.setMax(length);
                dialog.show();

                targets = new ArrayList<>();
                bitmaps = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    bitmaps.add(null);
                }


                // The overlay bounds come from the first live entry.
                float[] location = {Float.parseFloat(oldContent.get(0).getLatMin()), Float.parseFloat(oldContent.get(0).getLonMin()), Float.parseFloat(oldContent.get(0).getLatMax()), Float.parseFloat(oldContent.get(0).getLonMax())};
                GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions().positionFromBounds(getRadarBound(location[0], location[1], location[2], location[3]));
                gol = aMap.addGroundOverlay(groundOverlayOptions);
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getRadarBound(location[0], location[1], location[2], location[3]), 0));

                for (int i = 0; i < length; i++) {
                    // Slots read the live list backwards. With 10 entries, frame 0 loads
                    // oldContent[9] and frame 9 loads oldContent[0], so the frames run in the
                    // reverse of list order.
                    String url = oldContent.get(length - 1 - i).getImageUrl();
                    Log.e("test", url);
                    int finalI = i;
                    List<Bitmap> finalBitmaps = bitmaps;
                    SimpleTarget<Bitmap> target = Glide.with(RadarActivityNew.this).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (bitmaps != finalBitmaps) {
                                return;
                            }
                            try {
                                bitmaps.set(finalI, resource);
                                dialog.setProgress(getCachedCount(bitmaps, length));
                            } catch (Exception e) {
                            }
                            if (loadAll()) {
                                failCount = 0;
                                dialog.dismiss();
                                try {
                                    bitmaps.removeAll(Collections.singleton(null));
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                    option.setAutoStart(false);
                                    option.setLoop(isLoop);
                                    option.setDelay(delayTime);
                                    option.setSleep(sleepTime);
                                    Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                    Log.d(TAG, "onResourceReady: " + length);
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(int cursor) {
                                            if (bitmaps != null) {
                                                if (cursor >= bitmaps.size()) {
                                                    playerAssistor.stop();
                                                } else if (cursor >= 0 && cursor < length && bitmaps != null && bitmaps.get(cursor) != null) {
                                                    tvTime.setVisibility(View.VISIBLE);
                                                    int firstWidth = DisplayUtil.dip2px(RadarActivityNew.this, 50);
                                                    int tvWidth = DisplayUtil.dip2px(RadarActivityNew.this, 40);
                                                    int rlWidth = rl.getMeasuredWidth() - DisplayUtil.dip2px(RadarActivityNew.this, 15);
                                                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvTime.getLayoutParams();
                                                    // There are ten evenly spaced ticks (one a frame when
                                                    // there are more) across rl less 15 dp, and the label
                                                    // is centred on tick cursor + 1. Example at 1 px per
                                                    // dp with rl 1015 px: rlWidth is 1000 and each tick is
                                                    // 100. Cursor 2 gives 50 + 300 − 20 = 330 px.
                                                    lp.setMargins(firstWidth + rlWidth / Math.max(length, 10) * (cursor + 1) - tvWidth / 2, 0, 0, 0);
                                                    tvTime.setLayoutParams(lp);
                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(cursor)));
                                                    progress = (int) Math.round((cursor) * 100.0 / bitmaps.size());
                                                    tvProgress.setText((cursor + 1) + "/" + bitmaps.size());
                                                    long dt;
                                                    if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_ly_radar) {
                                                        if (rgLyRadarTab.getCheckedRadioButtonId() == R.id_2.rb_ly_QPE) {
                                                            dt = DateUtils.utcToBj(Long.parseLong(oldContent.get(length - 1 - cursor).getDt()));
                                                        } else {
                                                            dt = Long.parseLong(oldContent.get(length - 1 - cursor).getDt());
                                                        }
                                                    } else if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_hz_radar) {
                                                        if (rgHzRadarTab.getCheckedRadioButtonId() == R.id_2.rb_hz_QPE) {
                                                            dt = DateUtils.utcToBj(Long.parseLong(oldContent.get(length - 1 - cursor).getDt()));
                                                        } else {
                                                            dt = Long.parseLong(oldContent.get(length - 1 - cursor).getDt());
                                                        }
                                                    } else {
                                                        dt = DateUtils.utcToBj(Long.parseLong(oldContent.get(length - 1 - cursor).getDt()));
                                                    }
                                                    // Shows the frame time as HH:mm above the bar.
                                                    tvTime.setText(DateUtils.format(dt, "HH:mm"));
                                                    tvSubTitle.setText((rg.getCheckedRadioButtonId() == R.id_2.rb1 ? "雷达回波\n" : "1小时定量降水\n") + DateUtils.format(dt, "yyyy年MM月dd日HH时mm分"));
                                                    String value = oldContent.get(length - 1 - cursor).getSourceRadar();
                                                    if (!TextUtils.isEmpty(value)) {
                                                        tvSourceRadar.setVisibility(View.VISIBLE);
                                                        if (value.indexOf(",") != -1) {
                                                            String[] sourceRadars = value.split(",");
                                                            tvSourceRadar.setText("拼图数" + sourceRadars.length + "个:" + value);
                                                        } else {
                                                            tvSourceRadar.setText(value);
                                                        }
                                                    } else {
                                                        tvSourceRadar.setText("");
                                                        tvSourceRadar.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        }
                                    };
                                    playerAssistor.last();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (bitmaps != finalBitmaps) {
                                return;
                            }
                            // The failure path mirrors the success path: count the failure, then
                            // build the player once every slot has finished.
                            failCount++;
                            if (loadAll()) {
                                failCount = 0;
                                dialog.dismiss();
                                try {
                                    bitmaps.removeAll(Collections.singleton(null));
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                    option.setAutoStart(false);
                                    option.setLoop(isLoop);
                                    option.setDelay(delayTime);
                                    option.setSleep(sleepTime);
                                    Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                    Log.d(TAG, "onResourceReady: " + length);
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(int cursor) {
                                            if (bitmaps == null || cursor >= bitmaps.size()) {
                                                playerAssistor.stop();
                                            } else if (cursor >= 0 && cursor < length && bitmaps != null && bitmaps.get(cursor) != null) {
                                                tvTime.setVisibility(View.VISIBLE);
                                                int firstWidth = DisplayUtil.dip2px(RadarActivityNew.this, 40);
                                                int tvWidth = DisplayUtil.dip2px(RadarActivityNew.this, 40);
                                                // Example at 1 px per dp with an rl_old width of
                                                // 1000 px and length 10: each tick is 100 px. Cursor
                                                // 0 gives 40 − 20 + 100 = 120 px.
                                                int rlWidth = rl_old.getLayoutParams().width;
                                                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvTime.getLayoutParams();
                                                lp.setMargins(firstWidth - tvWidth / 2 + rlWidth / length * (cursor + 1), 0, 0, 0);
                                                tvTime.setLayoutParams(lp);
                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(cursor)));
                                                progress = (int) Math.round((cursor) * 100.0 / bitmaps.size());
                                                tvProgress.setText((cursor + 1) + "/" + bitmaps.size());
                                                long dt;
                                                if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_ly_radar) {
                                                    if (rgLyRadarTab.getCheckedRadioButtonId() == R.id_2.rb_ly_QPE) {
                                                        dt = DateUtils.utcToBj(Long.parseLong(oldContent.get(length - 1 - cursor).getDt()));
                                                    } else {
                                                        dt = Long.parseLong(oldContent.get(length - 1 - cursor).getDt());
                                                    }
                                                } else if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_hz_radar) {
                                                    if (rgHzRadarTab.getCheckedRadioButtonId() == R.id_2.rb_hz_QPE) {
                                                        dt = DateUtils.utcToBj(Long.parseLong(oldContent.get(length - 1 - cursor).getDt()));
                                                    } else {
                                                        dt = Long.parseLong(oldContent.get(length - 1 - cursor).getDt());
                                                    }
                                                } else {
                                                    dt = DateUtils.utcToBj(Long.parseLong(oldContent.get(length - 1 - cursor).getDt()));
                                                }
                                                tvSubTitle.setText((rg.getCheckedRadioButtonId() == R.id_2.rb1 ? "雷达回波\n" : "1小时定量降水\n") + DateUtils.format(dt, "yyyy年MM月dd日HH时mm分"));
                                                String value = oldContent.get(length - 1 - cursor).getSourceRadar();
                                                if (!TextUtils.isEmpty(value)) {
                                                    tvSourceRadar.setVisibility(View.VISIBLE);
                                                    if (value.indexOf(",") != -1) {
                                                        String[] sourceRadars = value.split(",");
                                                        tvSourceRadar.setText("拼图数" + sourceRadars.length + "个:" + value);
                                                    } else {
                                                        tvSourceRadar.setText(value);
                                                    }
                                                } else {
                                                    tvSourceRadar.setText("");
                                                    tvSourceRadar.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    };
                                    playerAssistor.last();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Counts the loaded slots, for the dialog progress.
                        private int getCachedCount(List<Bitmap> bitmaps, int length) {
                            int count = 0;
                            for (int i = 0; i < length; i++) {
                                if (bitmaps.get(i) != null) {
                                    count++;
                                }
                            }
                            return count;
                        }

                        // 所有未加载的图片都已失败时即加载完成
                        private boolean loadAll() {
                            // Ready when the number of null slots equals the number of recorded
                            // failures.
                            boolean flag = false;
                            int failedCount = 0;
                            for (int i = 0; i < length; i++) {
                                if (bitmaps != null && bitmaps.get(i) == null) {
                                    failedCount++;
                                }
                            }
                            if (failCount == failedCount) {
                                flag = true;
                            }
                            return flag;
                        }
                    });
                    targets.add(target);
                }
            }

            @Override
            public void onFailure(Call<Result<PageResult<RadarResponseNew>>> call, Throwable t) {
                tvSourceRadar.setText("");
                tvSourceRadar.setVisibility(View.GONE);
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    /**
     * Reads the part after the underscore in the first match of two 11 or 12 digit runs in the
     * path and returns it as HH:mm, converted with utcToBj. Example: a path containing X_Y uses Y,
     * read as yyyyMMddHHmm. A path with no match makes group throw IllegalStateException.
     */
    private String getString(String filepath) {
        Pattern pattern = Pattern.compile("([0-9]{11,12}_[0-9]{11,12})");
        Matcher matcher = pattern.matcher(filepath);

        matcher.find();
        String value = matcher.group(1);
        Log.e("test", value);
        String src = value.split("_")[1];

        return DateUtils.utcToBj(src, "yyyyMMddHHmm", "HH:mm");
    }


    /**
     * 地图标注 县边界
     */
    private void showCjlyBoundary(boolean isShow) {
        // Boundary lines are built once from MyApplication data and afterwards only shown or
        // hidden. Calls run in turn on one background thread. Hiding before the lines exist does
        // nothing.
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // The lines are built only on the first show. Later shows and hides set
                    // visibility on the stored lines. The AMap calls here run on the executor
                    // thread.
                    if (cjlyPolylines == null || cjlyPolylines.size() == 0) {
                        cjlyPolylines = new ArrayList<>();
                        // Each inner list is one boundary ring of points, and each ring becomes
                        // one red polyline 3 wide.
                        List<List<LatLon>> bounds = MyApplication.getCjlyCounty().getBound();
                        for (int j = 0; j < bounds.size(); j++) {
                            List<LatLon> points = bounds.get(j);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int i = 0; i < points.size(); i++) {
                                latLngs.add(new LatLng(points.get(i).getLat(), points.get(i).getLon()));
                            }
                            PolylineOptions mPolyOptions = new PolylineOptions();
                            mPolyOptions.width(3).addAll(latLngs).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(mPolyOptions);
                            cjlyPolylines.add(polyline);
                        }
                    } else {
                        if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                            int count = cjlyPolylines.size();
                            for (int i = count - 1; i >= 0; i--) {
                                cjlyPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                        int count = cjlyPolylines.size();
                        for (int i = count - 1; i >= 0; i--) {
                            cjlyPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        });
    }

    /**
     * 地图标注 市边界
     */
    private void showCityBoundary(boolean isShow) {
        // Same build-once, then toggle pattern as the cjly boundaries, using the city outline data
        // from MyApplication.
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCity().getBound();
                        for (int j = 0; j < bounds.size(); j++) {
                            List<LatLon> points = bounds.get(j);
                            List<LatLng> latLngs = new ArrayList<LatLng>();
                            for (int i = 0; i < points.size(); i++) {
                                latLngs.add(new LatLng(points.get(i).getLat(), points.get(i).getLon()));
                            }
                            PolylineOptions mPolyOptions = new PolylineOptions();
                            mPolyOptions.width(3).addAll(latLngs).color(Color.RED);
                            // A zIndex of 100 draws the city lines above overlays and lines with a
                            // lower z.
                            mPolyOptions.zIndex(100);
                            Polyline polyline = aMap.addPolyline(mPolyOptions);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            int count = cityPolylines.size();
                            for (int i = count - 1; i >= 0; i--) {
                                cityPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        int count = cityPolylines.size();
                        for (int i = count - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        });
    }

    /**
     * 地图标注 华中边界
     */
    private void showHuaZhongBoundary(boolean isShow) {
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (huazhongPolylines == null || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<>();
                        // Only the first ring of the HuaZhong data is drawn. Each point is a [lon,
                        // lat] pair, so index 1 is the latitude. Example: [114.3, 30.6] becomes
                        // LatLng(30.6, 114.3).
                        List<List<Double>> doubles = MyApplication.getHuaZhong().getBound().get(0);
                        List<LatLng> latLngs = new ArrayList<LatLng>();
                        for (int k = 0; k < doubles.size(); k++) {
                            List<Double> latLng = doubles.get(k);
                            latLngs.add(new LatLng(latLng.get(1), latLng.get(0)));
                        }
                        PolylineOptions mPolyOptions = new PolylineOptions();
                        mPolyOptions.width(3).addAll(latLngs).color(Color.RED);
                        Polyline polyline = aMap.addPolyline(mPolyOptions);
                        huazhongPolylines.add(polyline);
                    } else {
                        if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                            int count = huazhongPolylines.size();
                            for (int i = count - 1; i >= 0; i--) {
                                huazhongPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                        int count = huazhongPolylines.size();
                        for (int i = count - 1; i >= 0; i--) {
                            huazhongPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops a running animation when the screen leaves view, so frames are not drawn while it
        // is hidden.
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending forecast call and releases the map. After shutdown, queued boundary
        // tasks still run, but new ones are rejected. A boundary call made after this point would
        // throw RejectedExecutionException.
        super.onDestroy();
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
            }
        }
        if (callback != null) {
            callback.cancel();
        }

        // Frame callbacks that arrive after this see null in place of their list and are dropped.
        bitmaps = null;
        // Clears markers, overlays and polylines from the map before the MapView is destroyed.
        aMap.clear();
        mapView.onDestroy();
        boundaryExecutor.shutdown();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive onResume and onPause along with its activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
        if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_radar) {
            outState.putBoolean(IS_RADAR_PRODUCT, true);
            outState.putInt("radarIndex", radarIndex);
            outState.putString("heightStr", heightStr);
            outState.putString("region", region);
        } else if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_single_radar) {
            outState.putBoolean(IS_SINGLE_RADAR, true);
            outState.putInt(SINGLE_RADAR_INDEX, singleRadarIndex);
            outState.putInt("stationIndex", stationIndex);

        } else if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_ly_radar) {
            outState.putBoolean(IS_LY_PRODUCT, true);
            outState.putInt("radarIndex", lyRadarIndex);
            outState.putString("heightStr", heightStr);
            outState.putString("region", region);
        } else if (radarProduct.getCheckedRadioButtonId() == R.id_2.rb_hz_radar) {
            outState.putBoolean(IS_HZ_PRODUCT, true);
            outState.putInt("radarIndex", hzRadarIndex);
            outState.putString("heightStr", heightStr);
            outState.putString("region", region);
        }
    }

    /**
     * If the county lines exist, visibility is set on the calling thread. Otherwise a new thread
     * builds them 2 wide, each created with the requested visibility. This uses its own thread,
     * not the boundary executor.
     */
    private void showCountyBoundary(final boolean isShow) {
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline countyPolyline : countyPolylines) {
                countyPolyline.setVisible(isShow);
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        countyPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCounty().getBound();
                        for (int j = 0; j < bounds.size(); j++) {
                            List<LatLon> points = bounds.get(j);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int i = 0; i < points.size(); i++) {
                                latLngs.add(new LatLng(points.get(i).getLat(), points.get(i).getLon()));
                            }
                            PolylineOptions mPolyOptions = new PolylineOptions();
                            mPolyOptions.width(2).addAll(latLngs).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(mPolyOptions);
                            polyline.setVisible(isShow);
                            countyPolylines.add(polyline);
                        }
                    }
                }
            }).start();
        }
    }

}
