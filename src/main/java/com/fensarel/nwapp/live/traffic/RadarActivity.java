/*
 * Shows animated radar frames over an AMap map, or for one product in a zoomable PhotoView. The
 * drawer's radio groups and spinners only store choices in fields such as radarIndex, region,
 * heightStr and degreeStr; btnSearch reads them and calls requestData, which swaps the colour
 * legend, drops the previous request and image loads, and fetches one page of frames through
 * Retrofit. Glide fills one slot of bitmaps per frame, and once every slot is loaded or failed a
 * PlayerAssistor is built whose playFrame draws frames onto the shared ground overlay. At either
 * end of the frames, the step buttons change PAGE and re-run the search.
 */
package com.fensarel.nwapp.live.traffic;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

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
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.ShareBaseActivity;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.bean.tile.RadarResponse;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.SimpleTarget;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp.view.MultiLineRadioGroup;
import com.fensarel.nwapp.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadarActivity extends ShareBaseActivity {

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back. At most one of the four
     * product flags is set per save, and that flag tells onCreate which index field and which
     * boundary set to restore.
     */
    private static final String IS_RADAR_PRODUCT = "isRadarProduct";
    private static final String IS_SINGLE_RADAR = "isSingleRadar";
    private static final String IS_HZ_PRODUCT = "isHzProduct";
    private static final String IS_LY_PRODUCT = "isLyProduct";
    private static final String TAG = "RadarActivity";
    private static final String SINGLE_RADAR_INDEX = "singleRadarIndex";
    private AMap aMap;
    /**
     * Parsed dt of the last content entry on the wind-profile path, set by loadImg when it starts
     * loading a page.
     */
    private long lastMillis;
    /**
     * Parsed dt of the last kept content entry, which is the entry shown as frame 0. The previous
     * button compares openRadarMillis against it to stop paging once frame 0 is more than seven
     * days older.
     */
    private long lastRadarMillis;
    /**
     * Number of frames kept after the future-time filter, reduced to the loaded frames once a
     * page finishes loading. The loader callbacks read it.
     */
    private int length;
    /**
     * Glide targets of the current page's image loads, kept so that requestData can clear each one
     * before a new page starts filling bitmaps.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * One slot per frame in play order, null until that frame's image arrives. It is set to null
     * at the start of every requestData and replaced by a new list when the response arrives; the
     * play and step buttons check it before touching the player.
     */
    private List<Bitmap> bitmaps;
    /**
     * Horizontal progress dialog of the current page's image loads. Its maximum is the frame count
     * and its progress is the number of filled slots.
     */
    private ProgressDialog dialog;
    /**
     * Number of images of the current page that failed to load. requestData resets it, and the
     * loaders compare it with the number of empty slots to decide that the page has finished
     * loading.
     */
    private int failCount;

    /**
     * Container that holds exactly one colour legend view; initView installs a default and
     * requestData replaces it for every request.
     */
    private FrameLayout ivColor;
    private NiceSpinner spinnerSite;
    private NiceSpinner spinnerProduct;
    private FloatingActionButton btnMenu, ivBack;
    private DrawerLayout drawerMenu;
    private VerticalSeekBar seekBar;
    /**
     * Pending Retrofit call of the current page. It is cancelled when a new request starts and
     * when the activity is destroyed; onFailure returns early for cancelled calls, so a replaced
     * request shows no toast.
     */
    private Call<PageResult<RadarResponse>> callback;
    /**
     * Sixteen station labels, parallel by index to stations and stationNames2. spStation shows
     * this list for the single-station products that every station offers.
     */
    private String[] stationNames1 = {"武汉（SAD）", "襄阳（SAD）", "黄冈（SA）", "荆州（SAD）", "宜昌（SAD）", "神农架（SAD）", "随州（SAD）", "恩施（SB）", "十堰（SB）", "监利（XAD）", "五峰（XAD）", "钟祥（XAD）", "潜江（XAD）", "孝感（XAD）", "崇阳（XAD）", "阳新（XAD）"};
    /**
     * Thirteen station codes, parallel by index to stationNames3 and stationNames4; an index is
     * resolved against this array when spStation shows the thirteen-entry list.
     */
    private String[] stations1 = {"Z9270", "Z9710", "Z9716", "Z9717", "Z9060", "Z9722", "ZQ001", "ZQ002", "ZQ003", "ZQ004", "ZQ005", "ZQ006", "ZQ007"};
    /**
     * Model suffix for each entry of stationNames1. When the selected suffix ends in D, the
     * spStation handler enables the differential_reflectivity, differential_phase, phase and ratio
     * buttons; otherwise it greys them out.
     */
    private String[] stationNames2 = {"SAD", "SAD", "SA", "SAD", "SAD", "SAD", "SAD", "SB", "SB", "XAD", "XAD", "XAD", "XAD", "XAD", "XAD", "XAD"};
    private String[] stationNames = {"武汉", "宜昌", "恩施", "十堰", "随州", "神农架", "荆州", "襄阳", "黄冈"};
    private NiceSpinner spStation, spinnerHeightList;

    private TextView tvDownload;
    private RadioGroup speedTab, pageTab;
    private ImageView ivPrev, ivNext, cbLocation, iv_location;
    private LinearLayout llHeightDegree, llHeightOption, llDivider, llSingleStationRadar, llPageOptions, llPlayOptions, ll_spz_option, llHzRadar, llLyRadar;
    private RadioGroup dividerTab;
    private RadioButton differential_reflectivity, differential_phase, phase, ratio, rbRadarPm;
    private MultiLineRadioGroup rgLyRadarTab, rgHzRadarTab;
    private MultiLineRadioGroup rgSingleRadarTab;

    private Switch playerLoopSwitch;
    private Button btnPlay, btnSearch;
    private SeekBar playSeekBar;
    private TextView tvSubTitle, tvProgress, tvTitle;
    private NiceSpinner spDegree;
    private MultiLineRadioGroup radarProduct, rgRadarNameTab, rg_radar_both;
    private LinearLayout llRadarName, ll_map_zoom, llBottomControl;
    private List<Polyline> cjlyPolylines;
    private List<Polyline> huazhongPolylines;
    private List<Polyline> cityPolylines;
    /**
     * Sixteen station codes parallel to stationNames1. The spStation adapter count, 16 here and 13
     * for stations1, decides which code array a stored stationIndex refers to.
     */
    private String[] stations = {"Z9270", "Z9710", "Z9713", "Z9716", "Z9717", "Z9060", "Z9722", "Z9718", "Z9719", "ZQ001", "ZQ002", "ZQ003", "ZQ004", "ZQ005", "ZQ006", "ZQ007"};
    private String radarName;
    private CheckBox cbCounty;
    private PlayerAssistor playerAssistor = null;
    private TextView tvZoom;
    /**
     * Indexed by singleRadarIndex. The single-station tab maps CR to 0, CR_ET to 1, WIND to 2, VIL
     * to 3, R to 4, V to 5, differential_reflectivity to 6, differential_phase to 7, phase to 8
     * and ratio to 9.
     */
    private String[] radarSigleNewArray = {"CR_PUB", "ET_PUB", "VWP_PUB", "VIL_PUB", "R_PUB", "V_PUB", "differential_reflectivity",
            "differential_phase", "specific_differential_phase", "cross_correlation_ratio"};
    private String[] radarSigleArray = {"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    /**
     * Indexed by radarIndex from rgRadarNameTab; of these, only R3D at index 2 is sent with a
     * height.
     */
    private String[] radarArray = {"CR", "MCR", "R3D", "QPE", "ET"};
    /**
     * Indexed by lyRadarIndex from rgLyRadarTab, whose four buttons map to 0..3 in this order.
     */
    private String[] lyRadarArray = {"CR", "ET", "VIL", "QPE"};
    /**
     * Indexed by hzRadarIndex from rgHzRadarTab; the tab handler sets 0..3, and PPI is picked out
     * by name in requestData to add levelStr to the request.
     */
    private String[] hzRadarArray = {"CR", "ET", "VIL", "QPE", "PPI"};
    /**
     * Indexed by bothRadarIndex from rg_radar_both, whose seven buttons map to 0..6 in this order;
     * requestData chooses the matching legend by the same index.
     */
    private String[] bothElementArray = {"reflectivity", "velocity", "spectrum_width", "differential_reflectivity", "cross_correlation_ratio", "differential_phase", "specific_differential_phase"};
    private int[] bothColorArray = {R.mipmap.ic_spz_reflectivity, R.mipmap.ic_spz_velocity, R.mipmap.ic_spz_spectrum_width, R.mipmap.ic_spz_differential_reflectivity, R.mipmap.ic_spz_cross_correlation_ratio, R.mipmap.ic_spz_differential_phase, R.mipmap.ic_spz_specific_differential_phase};
    private String[] angleArray = {"0.5", "1.5", "2.4", "3.3", "4.3"};
    /**
     * Parallel to angleArray by position: spinnerProduct displays the angles but stores the code
     * at the same position in productStr, so only the first five codes can be chosen.
     */
    private String[] productArray = {"19", "20", "21", "26", "158", "160", "162"};
    private String[] levelArray = {"01", "02", "03"};
    private String[] siteArray = {"宜昌", "荆州", "随州", "神农架", "监利"};
    /**
     * Parallel to siteArray by position; spinnerSite stores the code at the selected position in
     * siteStr.
     */
    private String[] stationsArray = {"Z9717", "Z9716", "Z9722", "Z9060", "ZQ001"};
    /**
     * Starting request parameters for rb_spz_radar, each the first entry of its array; levelStr is
     * sent only with PPI requests.
     */
    private String siteStr = stationsArray[0];
    private String productStr = productArray[0];
    private String levelStr = levelArray[0];
    /**
     * Heights offered for R3D. Index 5, 3.0, is the default both of spinnerHeightList and of the
     * R3D tab handler, so the two agree before the user touches the spinner.
     */
    private String[] heightArray = {"0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0", "7.0", "8.0", "9.0", "10.0", "12.0", "14.0", "15.5", "17.0", "19.0"};
    private String[] heightDegree = {"0.5", "1.5", "2.4", "3.4"};
    /**
     * Angles for single-station products. Its first four entries equal heightDegree, which lets
     * the spDegree listener read heightDegree for positions below four and this array for the two
     * extra positions.
     */
    private String[] heightDegreeHbSingle = {"0.5", "1.5", "2.4", "3.4", "4.3", "6.0"};
    private RelativeLayout rl_location;
    /**
     * Whether the location dot is shown; it starts true and the location control flips it.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private TextView tvSourceRadar;
    private ImageView iv_my_position;
    /**
     * Position of the text marker that the camera listener adds at mid zoom levels.
     */
    private LatLng eZhou = new LatLng(30.4, 114.88);

    /**
     * Page size and page index sent with every request. SIZE comes from pageTab and applies from
     * the next search; PAGE rises by one when the user steps back past the first frame and falls
     * by one, not below 0, when stepping past the last.
     */
    private int SIZE = 10;
    private int PAGE = 0;
    /**
     * Current frame as a percentage 0..100. The play and next buttons compare it with
     * lastFrameProgress().
     */
    private int progress;
    /**
     * Current choice in each product tab, each used to index its own array; stationIndex indexes
     * whichever station list spStation is showing at the time.
     */
    private int stationIndex = 0;
    private int radarIndex = 0;
    private int singleRadarIndex = 0;
    private int bothRadarIndex = 0;
    private int lyRadarIndex = 0;
    private int hzRadarIndex = 0;
    /**
     * Request parameters kept across tab changes: heightStr is the R3D height or empty, degreeStr
     * the elevation angle or empty, and region the area or station code passed to the server.
     */
    private String heightStr = "";
    /**
     * Model of the selected station; single-station requests send it as their first argument, and
     * the spStation handler uses its last letter to enable the differential buttons.
     */
    private String radarModel = "SAD";
    private String radarModelName = "武汉（SAD）";
    private String degreeStr = "";
    private String region = "hb";
    /**
     * Label marker that each camera stop between zoom 6 and 9 rebuilds and other zoom levels hide.
     */
    private Marker eZhouMarker;
    /**
     * Delay and sleep values handed to PlayerAssistor.Option when a page finishes loading; the
     * speed and divider tabs change them and also update a live player.
     */
    private long delayTime = 125;
    private boolean isLoop = false;
    private long sleepTime = 1000;
    /**
     * Frame count of the page handled by loadImg; its player and progress use it.
     */
    private int size = 0;
    /**
     * Not read. The wind-profile player divides by its page's frame count.
     */
    private int IMAGE_COUNT = 10;
    /**
     * mapView and photoView are shown alternately: the WIND single-station product plays in
     * photoView, every other product on the map.
     */
    private MapView mapView;
    private PhotoView photoView;
    /**
     * Single ground overlay reused for every frame of a page. requestData removes it, and the next
     * response adds a new one with that page's bounds.
     */
    private GroundOverlay gol;
    private UiSettings mUiSettings;

    /**
     * Builds the map, wires the views and loads the first page. Order matters here: the no-title
     * feature and fullscreen flags are set before setContentView, as Android requires for window
     * features; mapView.onCreate runs before getMap; and seekBar and tvZoom are looked up before
     * setListener because the camera listener uses them. With a saved state it restores the
     * product flagged in the bundle; otherwise it requests radarArray[0], CR, for region hb.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_radar);
        Log.e("test", "onCreate: 雷达");
        mapView = (MapView) findViewById(R.id.map);
        ll_map_zoom = findViewById(R.id.ll_map_zoom);
        rl_location = findViewById(R.id.rl_location);
        photoView = findViewById(R.id.pv_photo_view);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // The map is fetched once here, and the rest of the class assumes aMap is non-null from
        // this point on.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        initView();
        seekBar = findViewById(R.id.seekBar);
        tvZoom = findViewById(R.id.tv_zoom);
        setListener();

        mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setRotateGesturesEnabled(false);//禁用旋转手势功能
        mUiSettings.setTiltGesturesEnabled(false);//禁用倾斜手势功能
        mUiSettings.setZoomControlsEnabled(false);//禁用缩放按钮
        mUiSettings.setMyLocationButtonEnabled(false);// 默认false，设置是否显示定位按钮
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        // Start zoom 5.7, within the 4..14 range set just below; the camera listener converts each
        // zoom into the side bar position and label.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(5.7f);
        aMap.moveCamera(zoom);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.setMaxZoomLevel(14);//设置最大缩放程度
        aMap.setMinZoomLevel(4);//设置最小缩放程度

        //初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        //设置定位蓝点的定位模式
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));

        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        //触发定位并显示定位层
        aMap.setMyLocationEnabled(true);

        // Initial centre only; the first loaded page moves the camera again to fit its overlay
        // bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.6)));
        //默认加载当前格式雷达数据。
        if (savedInstanceState != null) {
            // Each flag restores its own index and parameters and shows the matching boundary set:
            // ly shows the cjly lines, hz the huazhong lines, and the mosaic and single-station
            // products the city lines. Restored requests start from PAGE 0 and the default SIZE,
            // since neither is saved.
            boolean isRadarProduct = savedInstanceState.getBoolean(RadarActivity.IS_RADAR_PRODUCT, false);
            boolean isSingleRadarProduct = savedInstanceState.getBoolean(RadarActivity.IS_SINGLE_RADAR, false);
            boolean isLyRadarProduct = savedInstanceState.getBoolean(RadarActivity.IS_LY_PRODUCT, false);
            boolean isHzRadarProduct = savedInstanceState.getBoolean(RadarActivity.IS_HZ_PRODUCT, false);
            if (isRadarProduct) {
                radarIndex = savedInstanceState.getInt("radarIndex", 0);
                heightStr = savedInstanceState.getString("heightStr", "");
                region = savedInstanceState.getString("region", "hb");
                requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
                showCjlyBoundary(false);
                showCityBoundary(true);
                showHuaZhongBoundary(false);
            } else if (isSingleRadarProduct) {
                singleRadarIndex = savedInstanceState.getInt(RadarActivity.SINGLE_RADAR_INDEX, 0);
                heightStr = savedInstanceState.getString("heightStr", "");
                stationIndex = savedInstanceState.getInt("stationIndex", 0);
                requestData(radarSigleNewArray[singleRadarIndex], degreeStr, stations[stationIndex], PAGE, SIZE);
                showCjlyBoundary(false);
                showCityBoundary(true);
                showHuaZhongBoundary(false);
            } else if (isLyRadarProduct) {
                lyRadarIndex = savedInstanceState.getInt("radarIndex", 0);
                heightStr = savedInstanceState.getString("heightStr", "");
                region = savedInstanceState.getString("region", "hb");
                requestData(lyRadarArray[lyRadarIndex], heightStr, region, PAGE, SIZE);
                showCjlyBoundary(true);
                showCityBoundary(false);
                showHuaZhongBoundary(false);
            } else if (isHzRadarProduct) {
                hzRadarIndex = savedInstanceState.getInt("radarIndex", 0);
                heightStr = savedInstanceState.getString("heightStr", "");
                region = savedInstanceState.getString("region", "hb");
                requestData(hzRadarArray[hzRadarIndex], heightStr, region, PAGE, SIZE);
                showCityBoundary(false);
                showCjlyBoundary(false);
                showHuaZhongBoundary(true);
            }
        } else {
            // Fresh start: radarIndex is 0, so the drawer's defaults request CR for region hb.
            requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
        }
        showCityBoundary(true);
        // Reference time for the step buttons. Paging back is refused once frame 0 is more than
        // seven days older than it, and paging forward on page 0 is refused until 720000 ms,
        // twelve minutes, have passed since it.
        openRadarMillis = System.currentTimeMillis();
    }

    /**
     * The thirteen entries of stationNames1 whose model ends in D, with the SA and SB stations
     * left out; stationNames4 holds their models. spStation switches to this list for the four
     * differential products.
     */
    private String[] stationNames3 = {"武汉（SAD）", "襄阳（SAD）", "荆州（SAD）", "宜昌（SAD）", "神农架（SAD）", "随州（SAD）", "监利（XAD）", "五峰（XAD）", "钟祥（XAD）", "潜江（XAD）", "孝感（XAD）", "崇阳（XAD）", "阳新（XAD）"};
    private String[] stationNames4 = {"SAD", "SAD", "SAD", "SAD", "SAD", "SAD", "XAD", "XAD", "XAD", "XAD", "XAD", "XAD", "XAD"};

    /**
     * Looks up the views that the listeners and request code use and installs the default legend;
     * it has to run before setListener, which dereferences these fields.
     */
    protected void initView() {
        llLyRadar = findViewById(R.id.ll_ly_radar);
        rgLyRadarTab = findViewById(R.id.rg_ly_radar);
        llHzRadar = findViewById(R.id.ll_hz_radar);
        rgHzRadarTab = findViewById(R.id.rg_hz_radar);
        playerLoopSwitch = findViewById(R.id.player_loop_switch);
        ivBack = findViewById(R.id.iv_back);
        rbRadarPm = findViewById(R.id.rb_radar_pm);
        differential_reflectivity = findViewById(R.id.differential_reflectivity);
        differential_phase = findViewById(R.id.differential_phase);
        phase = findViewById(R.id.phase);
        ratio = findViewById(R.id.ratio);
        btnMenu = findViewById(R.id.btn_menu);
        llHeightDegree = findViewById(R.id.ll_height_degree);
        spDegree = findViewById(R.id.spinner_height_degree_list);
        playSeekBar = findViewById(R.id.seekBar_radar);
        btnPlay = findViewById(R.id.btn_play_radar);
        tvSubTitle = findViewById(R.id.tv_title);
        tvTitle = findViewById(R.id.title);
        spinnerHeightList = findViewById(R.id.spinner_height_list);
        rgRadarNameTab = findViewById(R.id.rg_radar_name);

        rg_radar_both = findViewById(R.id.rg_radar_both);

        llHeightOption = findViewById(R.id.ll_height_option);
        // Default title, matching the CR request onCreate starts on a fresh launch.
        tvTitle.setText("湖北省雷达拼图(组合反射率)");
        drawerMenu = findViewById(R.id.drawer_menu);
        speedTab = findViewById(R.id.speed_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        llDivider = findViewById(R.id.ll_divider);
        dividerTab = findViewById(R.id.divider_tab);
        pageTab = findViewById(R.id.page_tab);
        btnSearch = findViewById(R.id.btn_search);
        ivColor = findViewById(R.id.iv_color);
        radarProduct = findViewById(R.id.rg_radar_product);
        rgSingleRadarTab = findViewById(R.id.rg_radar_single);
        llSingleStationRadar = findViewById(R.id.ll_single_station_radar);
        llRadarName = findViewById(R.id.ll_radar_name);
        tvProgress = findViewById(R.id.tv_progress);
        spStation = findViewById(R.id.sp_station);
        tvDownload = findViewById(R.id.tv_download);
        spinnerSite = findViewById(R.id.spinner_site_list);
        spinnerProduct = findViewById(R.id.spinner_product_list);
        tvDownload.setVisibility(View.VISIBLE);

        // Default legend shown until the first requestData replaces it.
        View view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.removeAllViews();
        ivColor.addView(view);
        llPlayOptions = findViewById(R.id.ll_play_option);
        llPageOptions = findViewById(R.id.ll_page_options);
        llPageOptions = findViewById(R.id.ll_page_options);
        ll_spz_option = findViewById(R.id.ll_spz_option);
        llBottomControl = findViewById(R.id.fullscreen_content_controls);
        cbCounty = findViewById(R.id.cb_county);
        tvSourceRadar = findViewById(R.id.tv_value);
        iv_my_position = findViewById(R.id.iv_my_position);
    }

    /**
     * Wires every control. Tab and spinner handlers only store choices in fields; nothing is
     * fetched until btnSearch runs, either from a user press or from a step-button popup after
     * PAGE changed.
     */
    protected void setListener() {
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                // Between zoom 8 and 9 the label is rebuilt in a darker grey and between 6 and 8
                // in a lighter one; the old marker is removed first so only one exists. Outside
                // both ranges it is only hidden, and the next in-range stop replaces it.
                if (zoom >= 8 && zoom <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(RadarActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else if (zoom >= 6 && zoom < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(RadarActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else {
                    if (eZhouMarker != null) {
                        eZhouMarker.setVisible(false);
                    }
                }
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                //设置滚动条的位置
                seekBar.setProgress((int) zoom - 4);
                // Bar position is the integer zoom minus the minimum zoom 4, and the label shows
                // that position plus one. For example zoom 5.7 gives position 1 and label 2.
                int i = seekBar.getProgress();
                tvZoom.setText(i + 1 + "");
                // The cap at 9 applies only to the margin below, after the bar is set, so the
                // label stops moving up beyond zoom 9.
                if (zoom >= 10) {
                    zoom = 9f;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // Top margin in dp is 80 − (zoom − 3) × 10 with zoom truncated: zoom 4 gives 70,
                // zoom 5.7 gives 60, and zoom 10 or more, capped to 9, gives 20.
                layoutParams.setMargins(DisplayUtil.dip2px(RadarActivity.this, 3), DisplayUtil.dip2px(RadarActivity.this, 80 - ((int) zoom - 3) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });

        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // Flips the location dot and reapplies the style object to the map so the change takes
        // effect; iv_location mirrors the current state.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // The first check builds the county lines on a worker thread; later changes only toggle
        // their visibility.
        cbCounty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showCountyBoundary(isChecked);
            }
        });

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screenshot is labelled with the current title, which btnSearch sets for each
                // request.
                MyCollectionUtil.takeScreenShot(RadarActivity.this, tvTitle.getText().toString());
            }
        });

        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(tvTitle.getText().toString());
            }
        });

        // Recentres on the checked product's area. The centre depends on the product and on
        // orientation, with landscape shifting it east; the zoom (6, 7 or 5) is applied after the
        // move. rb_spz_radar matches no case and only zooms to 6 without moving.
        findViewById(R.id.iv_my_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用 CameraUpdateFactory 来为地图添加移动等操作
                int checkedButtonID = radarProduct.getCheckedRadioButtonId();  // 获取已经选中的按钮ID

                CameraUpdate current = CameraUpdateFactory.zoomTo(6f);
                switch (checkedButtonID) {
                    case R.id.rb_radar:
                        current = CameraUpdateFactory.zoomTo(6f);
                        int de = getResources().getConfiguration().orientation;
                        if (de == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                        } else if (de == Configuration.ORIENTATION_LANDSCAPE) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
                        }
                        break;
                    case R.id.rb_single_radar:
                        current = CameraUpdateFactory.zoomTo(7f);
                        int dee = getResources().getConfiguration().orientation;
                        if (dee == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                        } else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 118)));
                        }
                        break;
                    case R.id.rb_ly_radar:
                        current = CameraUpdateFactory.zoomTo(5f);
                        int deg = getResources().getConfiguration().orientation;
                        if (deg == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 109)));
                        } else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14, 122)));
                        }
                        break;
                    case R.id.rb_hz_radar:
                        current = CameraUpdateFactory.zoomTo(5f);
                        int degr = getResources().getConfiguration().orientation;
                        if (degr == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 109)));
                        } else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14, 122)));
                        }
                        break;
                }

                aMap.moveCamera(current);
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are needed: playerAssistor survives a new request, and bitmaps is
                // null from the start of requestData until its response arrives.
                if (playerAssistor != null && bitmaps != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // Rewinds when the player sits on the last frame, so play starts from the
                        // beginning. lastFrameProgress is the value playFrame sets for that frame.
                        if (progress == lastFrameProgress()) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }

            }
        });

        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null && fromUser) {
                    // Maps the 0..100 slider to a frame position. For example, slider 55 over 10
                    // frames gives 5.5, rounded to 6; the right end stays on the last frame. Only
                    // user drags are forwarded, so updates from playFrame do not loop back.
                    int position = (int) Math.min(Math.round((double) progress * playerAssistor.getSettings().getLength() / 100), playerAssistor.getSettings().getLength() - 1);
                    Log.d(TAG, "onProgressChanged: " + position);
                    playerAssistor.slide(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Choosing a product only swaps the option panels, resets spDegree to its first angle and
        // sets region; no data is fetched until btnSearch runs.
        radarProduct.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_radar) {//雷达拼图
                    spDegree.attachDataSource(Arrays.asList(heightDegree));
                    spDegree.setSelectedIndex(0);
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
                } else if (checkedId == R.id.rb_single_radar) {//单站雷达
                    spDegree.attachDataSource(Arrays.asList(heightDegreeHbSingle));
                    spDegree.setSelectedIndex(0);
                    // The station list's size tells which code array the stored index belongs to:
                    // 16 entries means stations, 13 means stations1.
                    region = spStation.getAdapter().getCount() == stationNames2.length ? stations[stationIndex] : stations1[stationIndex];
                    llPlayOptions.setVisibility(View.VISIBLE);
                    rg_radar_both.setVisibility(View.GONE);
                    llRadarName.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.GONE);
                    rbRadarPm.setVisibility(View.GONE);
                    llLyRadar.setVisibility(View.GONE);
                    llHzRadar.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.VISIBLE);
                    llPageOptions.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_ly_radar) {//流域雷达
                    spDegree.attachDataSource(Arrays.asList(heightDegree));
                    spDegree.setSelectedIndex(0);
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
                } else if (checkedId == R.id.rb_hz_radar) {//华中雷达
                    spDegree.attachDataSource(Arrays.asList(heightDegree));
                    spDegree.setSelectedIndex(0);
                    // hz uses no height, so heightStr is cleared when this product is chosen.
                    region = "hz";
                    heightStr = "";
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
                } else if (checkedId == R.id.rb_spz_radar) {//双偏振雷达
                    spDegree.attachDataSource(Arrays.asList(heightDegree));
                    spDegree.setSelectedIndex(0);
                    // The rb_spz_radar request passes siteStr as its station rather than this
                    // region value.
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

        // Sets singleRadarIndex into radarSigleNewArray, the angle and whether the angle row
        // shows. Products every station has put spStation back on the 16-entry stationNames1;
        // phase, ratio, differential_reflectivity and differential_phase put it on the 13-entry
        // stationNames3. Each switch keeps the chosen station by looking up radarModelName in the
        // new list.
        rgSingleRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                radarName = button.getText().toString();
                switch (checkedId) {
                    case R.id.rb_radar_CR_PUB:
                        if (spStation.getAdapter().getCount() == stationNames3.length) {
                            spStation.attachDataSource(Arrays.asList(stationNames1));
                            spStation.setSelectedIndex(Arrays.asList(stationNames1).indexOf(radarModelName));
                        }
                        singleRadarIndex = 0;
                        degreeStr = "";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_radar_VIL_PUB:
                        if (spStation.getAdapter().getCount() == stationNames3.length) {
                            spStation.attachDataSource(Arrays.asList(stationNames1));
                            spStation.setSelectedIndex(Arrays.asList(stationNames1).indexOf(radarModelName));
                        }
                        singleRadarIndex = 3;
                        degreeStr = "";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_radar_R_PUB:
                        if (spStation.getAdapter().getCount() == stationNames3.length) {
                            spStation.attachDataSource(Arrays.asList(stationNames1));
                            spStation.setSelectedIndex(Arrays.asList(stationNames1).indexOf(radarModelName));
                        }
                        singleRadarIndex = 4;
                        spDegree.setSelectedIndex(0);
                        // degreeStr is set to 0.5, the entry at index 0 of both angle lists, so it
                        // matches the spinner reset on the line above.
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_radar_V_PUB:
                        if (spStation.getAdapter().getCount() == stationNames3.length) {
                            spStation.attachDataSource(Arrays.asList(stationNames1));
                            spStation.setSelectedIndex(Arrays.asList(stationNames1).indexOf(radarModelName));
                        }
                        singleRadarIndex = 5;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_radar_WIND:
                        if (spStation.getAdapter().getCount() == stationNames3.length) {
                            spStation.attachDataSource(Arrays.asList(stationNames1));
                            spStation.setSelectedIndex(Arrays.asList(stationNames1).indexOf(radarModelName));
                        }
                        // Index 2 is VWP_PUB; onResponse sends this product to loadImg and the
                        // PhotoView instead of the map.
                        singleRadarIndex = 2;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_radar_CR_ET:
                        if (spStation.getAdapter().getCount() == stationNames3.length) {
                            spStation.attachDataSource(Arrays.asList(stationNames1));
                            spStation.setSelectedIndex(Arrays.asList(stationNames1).indexOf(radarModelName));
                        }
                        // Index 1 is ET_PUB, which requestData pairs with the wave legend.
                        singleRadarIndex = 1;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.phase:
                        if (spStation.getAdapter().getCount() == stationNames1.length) {
                            spStation.attachDataSource(Arrays.asList(stationNames3));
                            spStation.setSelectedIndex(Arrays.asList(stationNames3).indexOf(radarModelName));
                        }
                        // Index 8 is specific_differential_phase and, below, ratio maps to index
                        // 9, cross_correlation_ratio.
                        singleRadarIndex = 8;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.ratio:
                        if (spStation.getAdapter().getCount() == stationNames1.length) {
                            spStation.attachDataSource(Arrays.asList(stationNames3));
                            spStation.setSelectedIndex(Arrays.asList(stationNames3).indexOf(radarModelName));
                        }
                        singleRadarIndex = 9;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.differential_reflectivity:
                        if (spStation.getAdapter().getCount() == stationNames1.length) {
                            spStation.attachDataSource(Arrays.asList(stationNames3));
                            spStation.setSelectedIndex(Arrays.asList(stationNames3).indexOf(radarModelName));
                        }
                        singleRadarIndex = 6;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.differential_phase:
                        if (spStation.getAdapter().getCount() == stationNames1.length) {
                            spStation.attachDataSource(Arrays.asList(stationNames3));
                            spStation.setSelectedIndex(Arrays.asList(stationNames3).indexOf(radarModelName));
                        }
                        singleRadarIndex = 7;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Only records bothRadarIndex; requestData uses it both for the element name and for the
        // legend.
        rg_radar_both.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                radarName = button.getText().toString();
                switch (checkedId) {
                    case R.id.rb_radar_reflectivity:
                        bothRadarIndex = 0;
                        break;
                    case R.id.rb_radar_velocity:
                        bothRadarIndex = 1;
                        break;
                    case R.id.rb_radar_width:
                        bothRadarIndex = 2;
                        break;
                    case R.id.rb_radar_differential_reflectivity:
                        bothRadarIndex = 3;
                        break;
                    case R.id.rb_radar_correlation_ratio:
                        bothRadarIndex = 4;
                        break;
                    case R.id.rb_radar_differential_phase:
                        bothRadarIndex = 5;
                        break;
                    case R.id.rb_radar_specific_phase:
                        bothRadarIndex = 6;
                        break;
                }
            }
        });

        // Only R3D needs a height: it shows the height row and sets heightStr to heightArray[5],
        // 3.0, matching the spinner's default. Every other product clears heightStr so the request
        // and the title leave it out.
        rgRadarNameTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                radarName = button.getText().toString();
                switch (checkedId) {
                    case R.id.rb_radar_CR:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 0;
                        break;
                    case R.id.rb_radar_MCR:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 1;
                        break;
                    case R.id.rb_radar_R3D:
                        llHeightOption.setVisibility(View.VISIBLE);
                        radarIndex = 2;
                        heightStr = heightArray[5];
                        break;
                    case R.id.rb_radar_QPE:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 3;
                        break;
                    case R.id.rb_radar_ET:
                        llHeightOption.setVisibility(View.GONE);
                        radarIndex = 4;
                        heightStr = "";
                        break;
                }
            }
        });

        // Records lyRadarIndex; CR hides the angle row and the other three show it.
        rgLyRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                radarName = button.getText().toString();
                switch (checkedId) {
                    case R.id.rb_ly_CR:
                        lyRadarIndex = 0;
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_ly_ET:
                        lyRadarIndex = 1;
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_ly_VIL_PUB:
                        lyRadarIndex = 2;
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_ly_QPE:
                        lyRadarIndex = 3;
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Records hzRadarIndex the same way; CR hides the angle row and the rest show it.
        rgHzRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                radarName = button.getText().toString();
                switch (checkedId) {
                    case R.id.rb_hz_CR:
                        hzRadarIndex = 0;
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_hz_ET:
                        hzRadarIndex = 1;
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_hz_VIL_PUB:
                        hzRadarIndex = 2;
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_hz_QPE:
                        hzRadarIndex = 3;
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Starts on the four-entry list; the product handler swaps in the six-entry single-station
        // list when rb_single_radar is chosen.
        spDegree.attachDataSource(Arrays.asList(heightDegree));
        spDegree.setSelectedIndex(0);
        spDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0..3 read heightDegree; positions 4 and 5 exist only in the
                // single-station list and read heightDegreeHbSingle, giving 4.3 and 6.0.
                if (position < heightDegree.length)
                    degreeStr = heightDegree[position];
                else degreeStr = heightDegreeHbSingle[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // spinnerSite shows siteArray and stores the parallel code from stationsArray.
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

        // Shows angles, but the listener stores the product code at the same position in
        // productStr.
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

        // Starts on the 16-entry list; the single-station tab handler swaps it for the 13-entry
        // list and back.
        spStation.attachDataSource(Arrays.asList(stationNames1));
        spStation.setSelectedIndex(0);

        // Index 5 is 3.0, the same height the R3D tab handler sets, so heightStr and the spinner
        // agree until the user picks another.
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

        // Resolves the position against whichever list is showing, using the adapter count as the
        // product handler does, then enables the four differential buttons only for models ending
        // in D. For example position 2 of the 16-entry list is an SA model, so they are disabled
        // and greyed.
        spStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spStation.getAdapter().getCount() == stationNames2.length) {
                    region = stations[position];
                    radarModel = stationNames2[position];
                    radarModelName = stationNames1[position];
                } else {
                    region = stations1[position];
                    radarModel = stationNames4[position];
                    radarModelName = stationNames3[position];
                }
                stationIndex = position;
                if (radarModel.endsWith("D")) {
                    differential_reflectivity.setEnabled(true);
                    differential_reflectivity.setTextColor(Color.WHITE);
                    differential_phase.setEnabled(true);
                    differential_phase.setTextColor(Color.WHITE);
                    phase.setEnabled(true);
                    phase.setTextColor(Color.WHITE);
                    ratio.setEnabled(true);
                    ratio.setTextColor(Color.WHITE);
                } else {
                    differential_reflectivity.setEnabled(false);
                    differential_reflectivity.setTextColor(Color.parseColor("#BBBBBB"));
                    differential_phase.setEnabled(false);
                    differential_phase.setTextColor(Color.parseColor("#BBBBBB"));
                    phase.setEnabled(false);
                    phase.setTextColor(Color.parseColor("#BBBBBB"));
                    ratio.setEnabled(false);
                    ratio.setTextColor(Color.parseColor("#BBBBBB"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        speedTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                String tag = (String) button.getTag();
                // Each speed button's tag holds the delay as a number string; a live player gets
                // the new value at once, and later players get it through their Option.
                delayTime = Long.parseLong(tag);
                if (playerAssistor != null)
                    playerAssistor.getSettings().setDelay(delayTime);
            }
        });

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first frame, offers to load one page further (PAGE + 1) unless frame 0 is
                // already more than seven days older than openRadarMillis. Elsewhere it steps back
                // one frame and, if that lands on the first frame, shows a toast saying another
                // press loads more.
                if (playerAssistor != null && bitmaps != null) {
                    if (progress == 0) {
                        // 7 × 24 × 3600 × 1000 ms is seven days, 604800000 ms.
                        if (openRadarMillis - lastRadarMillis > 7 * 24 * 3600 * 1000L) {
                            ToastUtil.showToast("最多只能查询7天的数据！");
                        } else {
                            View popView = LayoutInflater.from(RadarActivity.this).inflate(R.layout.pop_radar_more, null, false);
                            PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            popView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    PAGE += 1;
                                    // Re-runs the checked product's search with the new PAGE;
                                    // performClick goes through the same handler as a user press.
                                    btnSearch.performClick();
                                }
                            });
                            popupWindow.setClippingEnabled(false);
                            popupWindow.showAtLocation(drawerMenu, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        playerAssistor.prev();
                        if (progress == 0) {
                            ToastUtil.showToast("继续点击上一张，即可加载更多过去时次雷达数据！");
                        }
                    }
                }
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the last frame on page 0, refuses until 720000 ms have passed since
                // openRadarMillis, then advances that reference and offers a reload; on later
                // pages it offers to go one page forward. Otherwise it steps forward one frame
                // and, landing on the last, shows a toast about loading the next page.
                if (playerAssistor != null && bitmaps != null) {
                    // lastFrameProgress is the value playFrame sets for the last loaded frame.
                    if (progress >= lastFrameProgress()) {
                        long cur = System.currentTimeMillis();
                        if (PAGE == 0 && cur - openRadarMillis <= 72000 * 10) {
                            ToastUtil.showToast("已经是最后一张!");
                        } else {
                            // Advancing the reference restarts the twelve-minute wait: opened at
                            // T, a press at T+13 min offers a reload and moves the reference to
                            // T+12 min, so a press at T+14 min is refused again.
                            if (PAGE == 0 && cur - openRadarMillis > 72000 * 10) {
                                openRadarMillis += 72000 * 10;
                            }
                            View popView = LayoutInflater.from(RadarActivity.this).inflate(R.layout.pop_radar_more, null, false);
                            PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            TextView textView = popView.findViewById(R.id.tv_tip);
                            textView.setText("是否加载下个时次雷达数据！");
                            popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            popView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    // PAGE is held at 0, so on page 0 the confirm reloads the same
                                    // page.
                                    if (PAGE <= 0) {
                                        PAGE = 0;
                                    } else PAGE -= 1;
                                    btnSearch.performClick();
                                }
                            });
                            popupWindow.setClippingEnabled(false);
                            popupWindow.showAtLocation(drawerMenu, Gravity.CENTER, 0, 0);
                        }

                    } else {
                        playerAssistor.next();
                        if (progress == lastFrameProgress()) {
                            ToastUtil.showToast("继续点击下一张，即可加载下个时次雷达数据！");
                        }
                    }
                }
            }
        });

        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                String tag = (String) button.getTag();
                // Each divider button's tag holds the sleep value as a number string; it is pushed
                // to a live player at once.
                sleepTime = Long.parseLong(tag);
                if (playerAssistor != null)
                    playerAssistor.getSettings().setSleep(sleepTime);
            }
        });

        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                String tag = (String) button.getTag();
                // SIZE only affects the next request; the frames already loaded stay as they are.
                SIZE = Integer.parseInt(tag);
            }
        });

        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Runs the request for the checked product: each branch shows that product's boundary
        // lines and panels, sets a fixed zoom, calls requestData and sets the title right away,
        // before any response. PAGE is not reset, so after paging a new search stays on the
        // current page.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton radioButton = findViewById(radarProduct.getCheckedRadioButtonId());
                String weatherType1 = radioButton.getText().toString();
                if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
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
                    ivColor.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                    ivPrev.setVisibility(View.VISIBLE);


                    CameraUpdate current = CameraUpdateFactory.zoomTo(5.7f);
                    aMap.moveCamera(current);

                    //雷达
                    RadioButton radioButton1 = findViewById(rgRadarNameTab.getCheckedRadioButtonId());
                    String text1 = radioButton1.getText().toString();
                    requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
                    // The KM suffix appears only when R3D has supplied a height.
                    if (TextUtils.isEmpty(heightStr)) {
                        tvTitle.setText("湖北省" + weatherType1 + "(" + text1 + heightStr + ")");
                    } else {
                        tvTitle.setText("湖北省" + weatherType1 + "(" + text1 + heightStr + "KM)");
                    }
                } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {//单站雷达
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
                    ivColor.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                    ivPrev.setVisibility(View.VISIBLE);

                    CameraUpdate current = CameraUpdateFactory.zoomTo(6.6f);
                    aMap.moveCamera(current);

                    // The station label comes from the list spStation is showing and is cut before
                    // the full-width bracket; for example 武汉（SAD） becomes 武汉.
                    String station;
                    if (spStation.getAdapter().getCount() == stationNames2.length) {
                        if (stationNames1[stationIndex].contains("（")) {
                            station = stationNames1[stationIndex].substring(0, stationNames1[stationIndex].indexOf("（"));
                        } else
                            station = stationNames1[stationIndex];
                    } else {
                        if (stationNames3[stationIndex].contains("（")) {
                            station = stationNames3[stationIndex].substring(0, stationNames3[stationIndex].indexOf("（"));
                        } else
                            station = stationNames3[stationIndex];
                    }
                    RadioButton radioButton2 = findViewById(rgSingleRadarTab.getCheckedRadioButtonId());
                    String text2 = radioButton2.getText().toString();
                    // region here is the station code chosen in spStation, and requestData adds
                    // radarModel for this product.
                    requestData(radarSigleNewArray[singleRadarIndex], degreeStr, region, PAGE, SIZE);
                    if (TextUtils.isEmpty(degreeStr))
                        tvTitle.setText(station + "单站雷达" + "(" + text2 + degreeStr + ")");
                    else tvTitle.setText(station + "单站雷达" + "(" + text2 + degreeStr + "度)");
                } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_ly_radar) {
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
                    ivColor.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                    ivPrev.setVisibility(View.VISIBLE);

                    // The ly product opens at zoom 4, the widest of the five.
                    CameraUpdate current = CameraUpdateFactory.zoomTo(4f);
                    aMap.moveCamera(current);

                    RadioButton radioButton1 = findViewById(rgLyRadarTab.getCheckedRadioButtonId());
                    String text1 = radioButton1.getText().toString();
                    requestData(lyRadarArray[lyRadarIndex], degreeStr, region, PAGE, SIZE);
                    tvTitle.setText(weatherType1 + "(" + text1 + ")");
                } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_hz_radar) {
                    // hz requests never carry an angle, so degreeStr is cleared before the call.
                    degreeStr = "";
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
                    ivColor.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                    ivPrev.setVisibility(View.VISIBLE);

                    CameraUpdate current = CameraUpdateFactory.zoomTo(5.5f);
                    aMap.moveCamera(current);

                    RadioButton radioButton1 = findViewById(rgHzRadarTab.getCheckedRadioButtonId());
                    String text1 = radioButton1.getText().toString();
                    requestData(hzRadarArray[hzRadarIndex], degreeStr, region, PAGE, SIZE);
                    tvTitle.setText(weatherType1 + "(" + text1 + ")");
                } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar) {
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
                    ivColor.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                    ivPrev.setVisibility(View.VISIBLE);

                    CameraUpdate current = CameraUpdateFactory.zoomTo(5.5f);
                    aMap.moveCamera(current);

                    RadioButton radioButton1 = findViewById(rg_radar_both.getCheckedRadioButtonId());
                    String text1 = radioButton1.getText().toString();
                    // Uses bothElementArray and siteStr; requestData's rb_spz_radar branch sends
                    // the angle text shown in spinnerProduct with them.
                    requestData(bothElementArray[bothRadarIndex], productStr, siteStr, PAGE, SIZE);
                    tvTitle.setText(spinnerSite.getText().toString() + weatherType1 + "(" + text1 + ")");
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens from the right; the drawer listener hides this button while it
                // is open.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);//关闭
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });

        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Looping also shows the divider row, whose tab sets the player's sleep value.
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

    private LatLngBounds getRadarBound(float minLat, float minLon, float maxLat, float maxLon) {
        return new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));//西南和东北的坐标
    }

    // Progress value that playFrame sets for the last of the loaded frames.
    private int lastFrameProgress() {
        // For n frames this is round((n − 1) × 100 / n): 10 frames give 90, 3 give 67, 1 gives 0.
        // Callers check that bitmaps is not null first.
        return (int) Math.round((double) (bitmaps.size() - 1) * 100 / bitmaps.size());
    }

    /**
     * Starts loading one page for element with type (height, angle or level), region or station,
     * PAGE and SIZE. It first swaps the legend, then tears down the previous page: frames,
     * overlay, player, pending call, Glide loads and dialog. The callback, run on the main thread
     * by Retrofit on Android, keeps only frames whose dt is not later than now, loads their images
     * and, once each has arrived or failed, builds the player.
     */
    private void requestData(String element, String type, String region, int PAGE, int SIZE) {
        View view;
        // rb_spz_radar picks its legend by bothRadarIndex; otherwise the element decides. CR
        // outside ly and hz gets pre_dbz, the four differential names their spz legends, QPE mm,
        // ET and ET_PUB wave, CR_PUB and R_PUB dbz1, VIL_PUB and VIL kg, V_PUB and SRM_PUB speed1,
        // cap its own, and MCR, R3D and CR under ly or hz colorcard_dbz. Anything else, PPI
        // included, gets colorcard_spz.
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar) {
            if (bothRadarIndex == 0) {
                view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz_reflectivity, ivColor, false);
            } else if (bothRadarIndex == 1) {
                view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz_velocity, ivColor, false);
            } else if (bothRadarIndex == 2) {
                view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz_spectrum_width, ivColor, false);
            } else if (bothRadarIndex == 3) {
                view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz_differential_reflectivity, ivColor, false);
            } else if (bothRadarIndex == 4) {
                view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz_cross_correlation_ratio, ivColor, false);
            } else if (bothRadarIndex == 5) {
                view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz_differential_phase, ivColor, false);
            } else if (bothRadarIndex == 6) {
                view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz_specific_differential_phase, ivColor, false);
            } else view = null;
        } else if ("CR".equals(element) && radarProduct.getCheckedRadioButtonId() != R.id.rb_ly_radar && radarProduct.getCheckedRadioButtonId() != R.id.rb_hz_radar) {
            view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_pre_dbz, ivColor, false);
        } else if ("differential_reflectivity".equals(element)) {
            view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz_differential_reflectivity, ivColor, false);
        } else if ("differential_phase".equals(element)) {
            view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz_differential_phase, ivColor, false);
        } else if ("specific_differential_phase".equals(element)) {
            view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz_specific_differential_phase, ivColor, false);
        } else if ("cross_correlation_ratio".equals(element)) {
            view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz_cross_correlation_ratio, ivColor, false);
        } else if (!"CR".equals(element) && !"MCR".equals(element) && !"R3D".equals(element)) {
            if ("QPE".equals(element)) {
                view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_mm, ivColor, false);
            } else if ("ET".equals(element) || "ET_PUB".equals(element)) {
                view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_wave, ivColor, false);
            } else if (!"CR_PUB".equals(element) && !"R_PUB".equals(element)) {
                if ("VIL_PUB".equals(element)) {
                    view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_kg, ivColor, false);
                } else if (!"V_PUB".equals(element) && !"SRM_PUB".equals(element)) {
                    if ("cap".equals(element)) {
                        view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_cap, ivColor, false);
                    } else if ("VIL".equals(element)) {
                        view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_kg, ivColor, false);
                    } else if ("PPI".equals(element)) {
                        view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz, ivColor, false);
                    } else {
                        view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_spz, ivColor, false);
                    }
                } else {
                    view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_speed1, ivColor, false);
                }

            } else {
                view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_dbz1, ivColor, false);
            }
        } else {
            view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.colorcard_dbz, ivColor, false);
        }

        // The legend is replaced before the request, so it shows the new product even while frames
        // load or if no data comes back.
        ivColor.removeAllViews();
        ivColor.addView(view);
        // With bitmaps null, the play and step buttons ignore the old player until the new page is
        // ready.
        bitmaps = null;
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        // Drops the previous request, its image loads and its loading dialog.
        if (callback != null) {
            callback.cancel();
        }
        // Clearing a Glide target cancels its load, so an image of the old page can no longer
        // arrive and write into the new bitmaps list.
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                Glide.with(RadarActivity.this).clear(target);
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // failCount restarts with the page, because loadAll compares it with this page's empty
        // slots.
        failCount = 0;

        TileService service = RetrofitUtil.getService(TileService.class);
        // Four request shapes: rb_spz_radar passes the angle text from spinnerProduct; PPI adds
        // levelStr; single-station puts radarModel first; all others pass element, type, region,
        // PAGE and SIZE.
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar) {
            callback = service.listRadarImage(element, region, PAGE, SIZE, spinnerProduct.getText().toString());
        } else if ("PPI".equals(element)) {
            callback = service.listRadar(element, type, region, PAGE, SIZE, levelStr);
        } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
            callback = service.listRadar(radarModel, element, type, region, PAGE, SIZE);
        } else callback = service.listRadar(element, type, region, PAGE, SIZE);
        Log.e("test", callback.request().url().toString());
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                // Non-success responses, empty content and call failures each clear the source
                // label and show the no-data toast.
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> body = response.body();
                    List<RadarResponse> content = body.getContent();
                    long curLong;
                    // The cut-off is now passed through bjToUtc for every product except the
                    // non-QPE ly and hz products, which compare against now unchanged. playFrame
                    // matches this: the same cases apply utcToBj to the frame time before showing
                    // it.
                    if (content != null && content.size() > 0) {
                        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_ly_radar) {
                            if (rgLyRadarTab.getCheckedRadioButtonId() == R.id.rb_ly_QPE)
                                curLong = DateUtils.bjToUtc(new Date().getTime());
                            else curLong = new Date().getTime();
                        } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_hz_radar) {
                            if (rgHzRadarTab.getCheckedRadioButtonId() == R.id.rb_hz_QPE)
                                curLong = DateUtils.bjToUtc(new Date().getTime());
                            else curLong = new Date().getTime();
                        } else {
                            curLong = DateUtils.bjToUtc(new Date().getTime());
                        }
                        // Walks backwards so removing an entry does not shift those still to be
                        // checked. An entry whose dt is later than the cut-off is dropped; dt has
                        // to parse as a long or the callback throws.
                        for (int i = content.size() - 1; i >= 0; i--) {
                            Log.d(TAG, "onResponse: " + content.get(i).getDtStr());
                            long time = Long.parseLong(content.get(i).getDt());
                            if (curLong < time) {
                                content.remove(i);
                            }
                        }
                        int length1 = content.size();
                        length = length1;
                        //风廓线产品以图片显示，不叠加地图。
                        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
                            // The WIND tab plays in PhotoView through loadImg, hides the map and
                            // its controls, and returns before any overlay is made.
                            if (rgSingleRadarTab.getCheckedRadioButtonId() == R.id.rb_radar_WIND) {
                                loadImg(content);
                                photoView.setVisibility(View.VISIBLE);
                                mapView.setVisibility(View.GONE);
                                //隐藏缩放、定位与县界控件。
                                ll_map_zoom.setVisibility(View.GONE);
                                iv_my_position.setVisibility(View.GONE);
                                cbCounty.setVisibility(View.GONE);
                                rl_location.setVisibility(View.GONE);
                                return;
                            }
                        }
                        //其他的雷达数据有地图的;
                        iv_my_position.setVisibility(View.VISIBLE);
                        cbCounty.setVisibility(View.VISIBLE);
                        rl_location.setVisibility(View.VISIBLE);
                        ll_map_zoom.setVisibility(View.VISIBLE);
                        photoView.setVisibility(View.GONE);
                        mapView.setVisibility(View.VISIBLE);

                        // After filtering, content may hold nothing, and then no frames load and
                        // the no-data toast shows.
                        if (length > 0) {
                            // The last kept entry becomes frame 0, because frame i shows content
                            // entry length − 1 − i; its time limits how far back paging may go.
                            lastRadarMillis = Long.parseLong(content.get(length - 1).getDt());

                            Log.d(TAG, "onResponse: " + length);
                            dialog = new ProgressDialog(RadarActivity.this);
                            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            dialog.setMessage("数据加载中...");
                            dialog.setMax(length);
                            dialog.show();
                            targets = new ArrayList<>();
                            bitmaps = new ArrayList<>();
                            // Pre-filling with nulls gives every frame a fixed slot, so images can
                            // be stored by index in whatever order Glide delivers them.
                            for (int i = 0; i < length; i++) {
                                bitmaps.add(null);
                            }
                            //覆盖物范围的经纬度，用于地图的经纬度展示
                            float[] xy = new float[4];
                            // The bounds of the first kept entry serve every frame of the page.
                            xy[0] = Float.parseFloat(content.get(0).getLatMin());//西南纬度
                            xy[1] = Float.parseFloat(content.get(0).getLonMin());//西南经度
                            xy[2] = Float.parseFloat(content.get(0).getLatMax());//东北纬度
                            xy[3] = Float.parseFloat(content.get(0).getLonMax());//东北经度
                            GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                    .positionFromBounds(getRadarBound(xy[0], xy[1], xy[2], xy[3]))
                                    .transparency(0.3F);
                            // The overlay is created now and receives its first image when
                            // playFrame runs; the camera is then fitted to the same bounds with no
                            // padding.
                            gol = aMap.addGroundOverlay(groundOverlayOptions);
                            //定位雷达地图到对应的方位
                            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getRadarBound(xy[0], xy[1], xy[2], xy[3]), 0));
                            for (int i = 0; i < length; i++) {
                                Log.d(TAG, "ImageUrl: " + response.body().getContent().get(length - 1 - i).getImageUrl());
                                int finalI = i;
                                // finalI is the frame slot, and the URL comes from the mirrored
                                // content index, so slot 0 holds the last entry's image.
                                String imageUrl = content.get(length - 1 - i).getImageUrl();
                                SimpleTarget<Bitmap> target = Glide
                                        .with(RadarActivity.this)
                                        .asBitmap()
                                        .load(imageUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                // An exception while storing, for example after a
                                                // newer requestData has set bitmaps to null, is
                                                // ignored; loadAll then returns false for the null
                                                // list.
                                                try {
                                                    bitmaps.set(finalI, resource);
                                                    dialog.setProgress(getCachedCount(bitmaps, length));
                                                } catch (Exception e) {
                                                }
                                                // loadAll is true only when every slot is either
                                                // filled or counted as failed, which first happens
                                                // on the page's last callback.
                                                if (loadAll()) {
                                                    // 所有图片加载结束后再创建播放器
                                                    failCount = 0;
                                                    dialog.dismiss();

                                                    try {
                                                        //清空null值。
                                                        // The content entries of empty slots go too, so
                                                        // content stays aligned with the kept frames.
                                                        for (int k = 0; k < length; k++) {
                                                            // Ascending k removes descending content indices, so
                                                            // earlier removals leave later targets in place.
                                                            // With 4 frames and slots 1 and 3 empty, content
                                                            // entries 2 then 0 go, leaving entries 1 and 3;
                                                            // bitmaps keeps slots 0 and 2, whose images came
                                                            // from entries 3 and 1, so frame i still shows entry
                                                            // length − 1 − i.
                                                            if (bitmaps.get(k) == null) {
                                                                content.remove(length - 1 - k);
                                                            }
                                                        }
                                                        // length now counts the kept frames, which playFrame
                                                        // needs for its mirrored index.
                                                        length = content.size();
                                                        bitmaps.removeAll(Collections.singleton(null));
                                                        // Built with autoStart off and the current loop,
                                                        // delay and sleep values, so the page waits on its
                                                        // last frame until the user presses play.
                                                        PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                                        option.setAutoStart(false);
                                                        option.setLoop(isLoop);
                                                        option.setDelay(delayTime);
                                                        option.setSleep(sleepTime);
                                                        Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                        Log.d(TAG, "onResourceReady: " + length);
                                                        // An anonymous subclass lets playFrame reach
                                                        // bitmaps, content and the overlay; it replaces any
                                                        // earlier player, which requestData has already
                                                        // stopped.
                                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {

                                                            @Override
                                                            public void playFrame(int index) {
                                                                // An index past the end stops playback; null slots
                                                                // would be skipped without drawing, though after the
                                                                // compaction above none remain.
                                                                if (index >= bitmaps.size()) {
                                                                    playerAssistor.stop();
                                                                } else if (index >= 0 && bitmaps != null && bitmaps.get(index) != null) {
                                                                    //将第index张图片显示到地图覆盖物上
                                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index)));
                                                                    // Same formula as lastFrameProgress, so the step
                                                                    // buttons can tell when the last frame shows; index
                                                                    // 4 of 10 gives 40.
                                                                    progress = (int) Math.round((double) index * 100 / bitmaps.size());
                                                                    playSeekBar.setProgress(progress);
                                                                    tvProgress.setText((index + 1) + "/" + bitmaps.size());
                                                                    long utcToBj;
                                                                    // The frame time follows the same product rule as
                                                                    // the cut-off in onResponse.
                                                                    if (radarProduct.getCheckedRadioButtonId() == R.id.rb_ly_radar) {
                                                                        if (rgLyRadarTab.getCheckedRadioButtonId() == R.id.rb_ly_QPE) {
                                                                            utcToBj = DateUtils.utcToBj(Long.parseLong(content.get(length - 1 - index).getDt()));
                                                                        } else {
                                                                            utcToBj = Long.parseLong(content.get(length - 1 - index).getDt());
                                                                        }
                                                                    } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_hz_radar) {
                                                                        if (rgHzRadarTab.getCheckedRadioButtonId() == R.id.rb_hz_QPE) {
                                                                            utcToBj = DateUtils.utcToBj(Long.parseLong(content.get(length - 1 - index).getDt()));
                                                                        } else {
                                                                            utcToBj = Long.parseLong(content.get(length - 1 - index).getDt());
                                                                        }
                                                                    } else {
                                                                        utcToBj = DateUtils.utcToBj(Long.parseLong(content.get(length - 1 - index).getDt()));
                                                                    }
                                                                    tvSubTitle.setText(DateUtils.format(utcToBj, "yyyy年MM月dd日HH时mm分") + " BJT");
                                                                    // A comma-separated source list is shown after its
                                                                    // count: A,B,C gives a count of 3 followed by the
                                                                    // list; a single name is shown alone.
                                                                    String sourceRadar = content.get(length - 1 - index).getSourceRadar();
                                                                    if (!TextUtils.isEmpty(sourceRadar)) {
                                                                        tvSourceRadar.setVisibility(View.VISIBLE);
                                                                        if (sourceRadar.indexOf(",") != -1) {
                                                                            String[] split = sourceRadar.split(",");
                                                                            tvSourceRadar.setText("拼图数" + split.length + "个:" + sourceRadar);
                                                                        } else {
                                                                            tvSourceRadar.setText(sourceRadar);
                                                                        }
                                                                    } else {
                                                                        tvSourceRadar.setText("");
                                                                        tvSourceRadar.setVisibility(View.GONE);
                                                                    }
                                                                }
                                                            }
                                                        };
                                                        // Shows the last frame without playing, so progress
                                                        // starts equal to lastFrameProgress().
                                                        playerAssistor.last();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            // A failed image leaves its slot null and raises
                                            // failCount; then the same completion check and player
                                            // build as onResourceReady run, so a page still
                                            // finishes when some images never arrive.
                                            @Override
                                            public void onLoadFailed(Drawable errorDrawable) {
                                                Log.e(TAG, "onLoadFailed: " + content.get(length - 1 - finalI));
                                                failCount++;
                                                // Same compaction and player as the success path; it
                                                // runs here when a failure is the page's last
                                                // callback.
                                                if (loadAll()) {
                                                    // 所有图片加载结束后再创建播放器
                                                    failCount = 0;
                                                    dialog.dismiss();

                                                    try {
                                                        //清空null值。
                                                        for (int k = 0; k < length; k++) {
                                                            if (bitmaps.get(k) == null) {
                                                                content.remove(length - 1 - k);
                                                            }
                                                        }
                                                        length = content.size();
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
                                                            public void playFrame(int index) {
                                                                if (index >= bitmaps.size()) {
                                                                    playerAssistor.stop();
                                                                } else if (index >= 0 && bitmaps != null && bitmaps.get(index) != null) {
                                                                    //将第index张图片显示到地图覆盖物上
                                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index)));
                                                                    progress = (int) Math.round((double) index * 100 / bitmaps.size());
                                                                    playSeekBar.setProgress(progress);
                                                                    tvProgress.setText((index + 1) + "/" + bitmaps.size());
                                                                    long utcToBj;
                                                                    if (radarProduct.getCheckedRadioButtonId() == R.id.rb_ly_radar) {
                                                                        if (rgLyRadarTab.getCheckedRadioButtonId() == R.id.rb_ly_QPE) {
                                                                            utcToBj = DateUtils.utcToBj(Long.parseLong(content.get(length - 1 - index).getDt()));
                                                                        } else {
                                                                            utcToBj = Long.parseLong(content.get(length - 1 - index).getDt());
                                                                        }
                                                                    } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_hz_radar) {
                                                                        if (rgHzRadarTab.getCheckedRadioButtonId() == R.id.rb_hz_QPE) {
                                                                            utcToBj = DateUtils.utcToBj(Long.parseLong(content.get(length - 1 - index).getDt()));
                                                                        } else {
                                                                            utcToBj = Long.parseLong(content.get(length - 1 - index).getDt());
                                                                        }
                                                                    } else {
                                                                        utcToBj = DateUtils.utcToBj(Long.parseLong(content.get(length - 1 - index).getDt()));
                                                                    }
                                                                    tvSubTitle.setText(DateUtils.format(utcToBj, "yyyy年MM月dd日HH时mm分") + " BJT");
                                                                    String sourceRadar = content.get(length - 1 - index).getSourceRadar();
                                                                    if (!TextUtils.isEmpty(sourceRadar)) {
                                                                        tvSourceRadar.setVisibility(View.VISIBLE);
                                                                        if (sourceRadar.indexOf(",") != -1) {
                                                                            String[] split = sourceRadar.split(",");
                                                                            tvSourceRadar.setText("拼图数" + split.length + "个:" + sourceRadar);
                                                                        } else {
                                                                            tvSourceRadar.setText(sourceRadar);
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

                                            // Counts the filled slots among the first length; it
                                            // feeds the dialog's progress.
                                            private int getCachedCount(List<Bitmap> bitmaps, int length) {
                                                int count = 0;
                                                for (int i = 0; i < length; i++) {
                                                    if (bitmaps.get(i) != null) {
                                                        count++;
                                                    }
                                                }
                                                return count;
                                            }

                                            // True when the number of empty slots equals
                                            // failCount, meaning each slot is filled or counted as
                                            // failed. With 3 frames, 1 failure and 1 image so far,
                                            // 2 empty slots face 1 failure and loading goes on;
                                            // after the last image arrives it is 1 against 1.
                                            private boolean loadAll() {
                                                // A null list, as after a newer requestData, never
                                                // counts as finished.
                                                if (bitmaps != null && bitmaps.size() >= length) {
                                                    int failedCount = 0;
                                                    for (int i = 0; i < length; i++) {
                                                        if (bitmaps.get(i) == null) {
                                                            failedCount++;
                                                        }
                                                    }
                                                    if (failCount == failedCount) {
                                                        return true;
                                                    }
                                                }
                                                return false;
                                            }
                                        });
                                targets.add(target);
                            }
                        } else {
                            // Reached when every entry was later than the cut-off and was filtered
                            // out.
                            ToastUtil.showToast("暂无数据");
                        }
                    } else {
                        // The response arrived but its content was null or empty.
                        tvSourceRadar.setText("");
                        tvSourceRadar.setVisibility(View.GONE);
                        body.getState();
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    tvSourceRadar.setText("");
                    tvSourceRadar.setVisibility(View.GONE);
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                // A cancelled call means a newer request or onDestroy replaced it, so no toast is
                // shown.
                if (call.isCanceled()) {
                    return;
                }
                tvSourceRadar.setText("");
                tvSourceRadar.setVisibility(View.GONE);
                ToastUtil.showToast("暂无数据");
            }
        });
    }

    /**
     * Reference time for the paging limits; set at the end of onCreate and advanced by 720000 ms
     * each time the next button allows a page-0 reload.
     */
    private long openRadarMillis;

    /**
     * 将图片直接显示在 PhotoView 中播放，不叠加地图。
     *
     * @param content
     */
    private void loadImg(List<RadarResponse> content) {
        // Called from onResponse right after length was set to content.size(), so length and size
        // agree here. Frame i again shows content entry length − 1 − i. Unlike the map path, empty
        // slots are not removed: the player gets all size frames and playFrame skips empty ones.
        if (content != null && content.size() > 0) {
            this.size = content.size();
            this.lastMillis = Long.parseLong(content.get(this.size - 1).getDt());

            dialog = new ProgressDialog(RadarActivity.this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            dialog.show();
            targets = new ArrayList<>();
            bitmaps = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                bitmaps.add(null);
            }
            for (int i = 0; i < size; i++) {
                Log.e("test", "ImageUrl: " + content.get(i).getImageUrl());

                // Captured for the callbacks, since size is a field a later page can change.
                int finalSize = size;
                SimpleTarget<Bitmap> target = Glide
                        .with(RadarActivity.this)
                        .asBitmap()
                        .load(content.get(length - 1 - i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>(i) {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        bitmaps.set(getIndex(), resource);
                        dialog.setProgress(getCachedCount(bitmaps, size));
                        // Here loadAll needs every one of the finalSize slots to be filled or
                        // counted as failed.
                        if (loadAll()) {
                            dialog.dismiss();
                            try {
                                // Fixed 500 ms delay; no sleep value is set for this player.
                                PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                option.setAutoStart(false);
                                option.setDelay(500);
                                option.setLoop(isLoop);
                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {

                                    @Override
                                    public void playFrame(int index) {
                                        // Index past finalSize stops; an empty slot is skipped and
                                        // the previous image stays.
                                        if (index >= finalSize) {
                                            playerAssistor.stop();
                                        } else if (index >= 0 && bitmaps != null && bitmaps.get(index) != null) {
                                            // The current zoom and pan are captured before the new
                                            // bitmap is set and put back after it.
                                            Matrix matrix = new Matrix();
                                            photoView.getSuppMatrix(matrix);

                                            //将第index张图片显示到 PhotoView，并保留当前缩放位置
                                            photoView.setImageBitmap(bitmaps.get(index));
                                            photoView.setDisplayMatrix(matrix);

                                            // The percentage is taken over the page's frame count.
                                            // For example, index 3 of 10 gives 30.
                                            progress = (int) Math.round((double) index * 100 / finalSize);
                                            playSeekBar.setProgress(progress);
                                            Log.d(TAG, "onFrame: " + progress);
                                            // The zoom bar seekBar is also moved to this
                                            // percentage.
                                            seekBar.setProgress(progress);
                                            // Wind-profile times always get utcToBj before
                                            // display.
                                            long utcToBj = DateUtils.utcToBj(Long.parseLong(content.get(length - 1 - index).getDt()));
                                            tvSubTitle.setText(DateUtils.format(utcToBj, "yyyy年MM月dd日HH时mm分") + " BJT");
                                            tvProgress.setText((index + 1) + "/" + finalSize);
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
                        // The slot stays null and is counted as failed, then the same completion
                        // check runs.
                        failCount++;
                        onResourceReady(null, null);
                    }

                    private int getCachedCount(List<Bitmap> bitmaps, int length) {
                        int count = 0;
                        for (int i = 0; i < length; i++) {
                            if (bitmaps.get(i) != null) {
                                count++;
                            }
                        }
                        return count;
                    }

                    // Counts empty slots over all finalSize slots. With 5 frames and 2 failures it
                    // becomes true once the other 3 images are stored.
                    private boolean loadAll() {
                        int failedCount = 0;
                        for (int i = 0; i < finalSize; i++) {
                            if (bitmaps.get(i) == null) {
                                failedCount++;
                            }
                        }
                        return failedCount == failCount;
                    }
                });
                targets.add(target);
            }
        } else ToastUtil.showToast("没有该时刻数据");
    }


    /**
     * Shows or hides the cjly lines on a new thread. The first show builds one red polyline of
     * width 3 for each part of MyApplication.getCjlyCounty().getBound() and keeps them; later
     * calls only toggle visibility. A hide before any show does nothing, and the next show builds
     * them visible.
     */
    private void showCjlyBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cjlyPolylines != null && cjlyPolylines.size() != 0) {
                        if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                            for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                                //设置polyline是否可见。
                                cjlyPolylines.get(i).setVisible(isShow);
                            }
                        }
                        return;
                    }
                    // The list is assigned before it is filled, so a later call sees it non-empty
                    // only once at least one line exists.
                    cjlyPolylines = new ArrayList<>();
                    //获取CjlyBound
                    List<List<LatLon>> bound = MyApplication.getCjlyCounty().getBound();
                    for (int j = 0; j < bound.size(); j++) {
                        List<LatLon> latLons = bound.get(j);
                        List<LatLng> countyLatLng = new ArrayList<>();
                        for (int k = 0; k < latLons.size(); k++) {
                            double lat = latLons.get(k).getLat();
                            double lon = latLons.get(k).getLon();
                            LatLng latLng = new LatLng(lat, lon);
                            countyLatLng.add(latLng);
                        }
                        PolylineOptions countyPolyline = new PolylineOptions()
                                //设置宽度
                                .width(3)
                                //设置点
                                .addAll(countyLatLng)
                                //设置折线段颜色
                                .color(Color.RED);
                        Polyline polyline = aMap.addPolyline(countyPolyline);
                        cjlyPolylines.add(polyline);
                    }
                } else if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                    for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                        //设置polyline是否可见。
                        cjlyPolylines.get(i).setVisible(isShow);
                    }
                }
            }
        }).start();
    }

    /**
     * Same scheme for the city lines from MyApplication.getAutoStationCity(). The body is
     * synchronized on the activity, so calls such as the several from onCreate run one at a time
     * and a show never starts building while another show is building.
     */
    private void showCityBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (RadarActivity.this) {
                if (isShow) {
                    if (cityPolylines != null && cityPolylines.size() != 0) {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                //设置polyline是否可见。
                                cityPolylines.get(i).setVisible(isShow);
                            }
                        }
                        return;
                    }
                    cityPolylines = new ArrayList<>();
                    List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                    for (int j = 0; j < bound.size(); j++) {
                        List<LatLon> latLons = bound.get(j);
                        List<LatLng> countyLatLng = new ArrayList<>();
                        for (int k = 0; k < latLons.size(); k++) {
                            double lat = latLons.get(k).getLat();
                            double lon = latLons.get(k).getLon();
                            LatLng latLng = new LatLng(lat, lon);
                            countyLatLng.add(latLng);
                        }
                        PolylineOptions countyPolyline = new PolylineOptions()
                                //设置宽度
                                .width(3)
                                //设置点
                                .addAll(countyLatLng)
                                //设置折线段颜色
                                .color(Color.RED);
                        Polyline polyline = aMap.addPolyline(countyPolyline);
                        cityPolylines.add(polyline);
                    }
                } else if (cityPolylines != null && cityPolylines.size() > 0) {
                    for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                        //设置polyline是否可见。
                        cityPolylines.get(i).setVisible(isShow);
                    }
                }
                }
            }
        }).start();
    }

    /**
     * Same scheme for a single polyline built from the first part of
     * MyApplication.getHuaZhong().getBound().
     */
    private void showHuaZhongBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (huazhongPolylines != null && huazhongPolylines.size() != 0) {
                        if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                            for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                                //设置polyline是否可见。
                                huazhongPolylines.get(i).setVisible(isShow);
                            }
                        }
                        return;
                    }
                    huazhongPolylines = new ArrayList<>();
                    List<List<Double>> huaZhong = MyApplication.getHuaZhong().getBound().get(0);
                    List<LatLng> latLngs = new ArrayList<>();

                    for (int k = 0; k < huaZhong.size(); k++) {
                        // Points are [lon, lat] pairs: index 1 is read as latitude and index 0 as
                        // longitude.
                        double lat = huaZhong.get(k).get(1);
                        double lon = huaZhong.get(k).get(0);
                        LatLng latLng = new LatLng(lat, lon);
                        latLngs.add(latLng);
                    }
                    PolylineOptions countyPolyline = new PolylineOptions()
                            //设置宽度
                            .width(3)
                            //设置点
                            .addAll(latLngs)
                            //设置折线段颜色
                            .color(Color.RED);
                    Polyline polyline = aMap.addPolyline(countyPolyline);
                    huazhongPolylines.add(polyline);
                } else if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                    for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                        //设置polyline是否可见。
                        huazhongPolylines.get(i).setVisible(isShow);
                    }
                }
            }
        }).start();
    }

    /**
     * Stops playback when the activity leaves the screen; nothing restarts it on return, so the
     * user presses play again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }

    /**
     * Cancels the pending call and dismisses the dialog so neither outlives the activity, drops
     * the frames, clears the map and forwards onDestroy to mapView, which MapView needs from its
     * host.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
            }
        }
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        bitmaps = null;
        aMap.clear();//清除地图
        mapView.onDestroy();
    }

    /**
     * MapView needs its host's onResume and onPause forwarded to resume and pause its rendering.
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

    /**
     * Saves the map state and, for four of the five products, a flag plus the fields onCreate
     * restores. ly and hz store their index under the same radarIndex key as the mosaic; the flag
     * tells onCreate which field to read it into. Nothing is flagged for rb_spz_radar.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
            outState.putBoolean(RadarActivity.IS_RADAR_PRODUCT, true);
            outState.putInt("radarIndex", radarIndex);
            outState.putString("heightStr", heightStr);
            outState.putString("region", region);
        } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
            outState.putBoolean(RadarActivity.IS_SINGLE_RADAR, true);
            outState.putInt(RadarActivity.SINGLE_RADAR_INDEX, singleRadarIndex);
            outState.putInt("stationIndex", stationIndex);
        } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_ly_radar) {
            outState.putBoolean(RadarActivity.IS_LY_PRODUCT, true);
            outState.putInt("radarIndex", lyRadarIndex);
            outState.putString("heightStr", heightStr);
            outState.putString("region", region);
        } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_hz_radar) {
            outState.putBoolean(RadarActivity.IS_HZ_PRODUCT, true);
            outState.putInt("radarIndex", hzRadarIndex);
            outState.putString("heightStr", heightStr);
            outState.putString("region", region);
        }
    }

    /**
     * County lines, built once on a worker thread; CopyOnWriteArrayList lets the main thread
     * iterate the list while the worker is still adding to it.
     */
    private List<Polyline> countyPolylines;
    /**
     * Latest visibility asked of the county lines. The worker thread reads it for lines it adds.
     */
    private volatile boolean countyVisible;

    private void showCountyBoundary(final boolean isShow) {
        countyVisible = isShow;
        // Existing lines are toggled on the calling thread; only when none exist yet does a build
        // thread start.
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline polyline : countyPolylines) {
                //设置polyline是否可见。
                polyline.setVisible(isShow);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Rechecked on the worker, so a build already under way is not started again once
                // its first line is in the list.
                if (countyPolylines == null || countyPolylines.size() == 0) {
                    countyPolylines = new CopyOnWriteArrayList<>();
                    List<List<LatLon>> bound = MyApplication.getAutoStationCounty().getBound();
                    for (int j = 0; j < bound.size(); j++) {
                        List<LatLon> latLons = bound.get(j);
                        List<LatLng> countyLatLng = new ArrayList<>();
                        for (int k = 0; k < latLons.size(); k++) {
                            double lat = latLons.get(k).getLat();
                            double lon = latLons.get(k).getLon();
                            LatLng latLng = new LatLng(lat, lon);
                            countyLatLng.add(latLng);
                        }
                        PolylineOptions countyPolyline = new PolylineOptions()
                                //设置宽度
                                .width(2)
                                //设置点
                                .addAll(countyLatLng)
                                //设置折线段颜色
                                .color(Color.RED);
                        Polyline polyline = aMap.addPolyline(countyPolyline);
                        // Set after adding, from the latest request, so a hide asked for before or
                        // during the build still produces hidden lines.
                        countyPolylines.add(polyline);
                        polyline.setVisible(countyVisible);
                    }
                }
            }
        }).start();
    }

    /**
     * Reacts to player state. While playing, the step buttons are hidden so frames change only
     * through the player; pause and stop show them again and restore the play icon.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onPlay() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSlide(int position) {

        }

        /**
         * Only logs; drawing happens in the playFrame overrides of each player.
         */
        @Override
        public void onFrame(int index) {
            Log.d(TAG, "onFrame: " + index);
        }

        @Override
        public void onNext() {

        }

        @Override
        public void onLast() {

        }
    }
}
