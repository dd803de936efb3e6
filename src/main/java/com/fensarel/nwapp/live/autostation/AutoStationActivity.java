package com.fensarel.nwapp.live.autostation;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.AutoStationTableBean;
import com.fensarel.nwapp.bean.element.MeteoElement;
import com.fensarel.nwapp.bean.element.MeteoElementUtil;
import com.fensarel.nwapp.bean.element.MeteoSubElement;
import com.fensarel.nwapp.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp.bean.live.SurfComprehData;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.bean.live.WeatherData;
import com.fensarel.nwapp.map.cluster.ClusterOverlay;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp.view.CustomRadioButton;
import com.fensarel.nwapp.view.LoadingView;
import com.fensarel.nwapp.view.VerticalSeekBar;
import com.fensarel.nwapp.view.VoiceView;
import com.fensarel.nwapp.virus.VirusDataBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.speech.EventManagerFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.bean.FeaturesGeoBean;
import com.fensarel.nwapp.bean.FindArea;
import com.fensarel.nwapp.bean.PropertiesBean;
import com.fensarel.nwapp.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp.bean.RainOverlayResponse;
import com.fensarel.nwapp.bean.RiverBean;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp.bean.element.ElementUnit;
import com.fensarel.nwapp.bean.element.SingleMeteoElement;
import com.fensarel.nwapp.bean.live.ColorMapResponse;
import com.fensarel.nwapp.bean.live.SurfComprehResponse;
import com.fensarel.nwapp.bean.live.SurfComprehResult;
import com.fensarel.nwapp.bean.live.SurfHumData;
import com.fensarel.nwapp.bean.live.SurfOtherData;
import com.fensarel.nwapp.bean.live.SurfPreData;
import com.fensarel.nwapp.bean.live.SurfPrsData;
import com.fensarel.nwapp.bean.live.SurfTempData;
import com.fensarel.nwapp.bean.live.SurfVisData;
import com.fensarel.nwapp.bean.live.SurfWindData;
import com.fensarel.nwapp.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.bean.tile.RadarResponse;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp.map.cluster.ClusterClickListener;
import com.fensarel.nwapp.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.ElementItem;
import com.fensarel.nwapp.map.cluster.single.TextElementItem;
import com.fensarel.nwapp.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.speaker.AsrFinishJsonData;
import com.fensarel.nwapp.speaker.AsrPartialJsonData;
import com.fensarel.nwapp.util.AssetsDatabaseManager;
import com.fensarel.nwapp.util.DateUtil;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Formator;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.virus.VirusPreStationHourDialog;
import com.fensarel.nwapp.virus.VirusStationData;
import com.fensarel.nwapp.virus.VirusStationMinuteDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import org.json.JSONObject;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自动站显示页
 * This activity shows automatic-station live data on an AMap map. It offers area, station type,
 * time type and single or any-time range. Map load and speech events come through the listener
 * interfaces it implements.
 * 自动站
 *
 * Map screen that draws rainfall area polygons, colored by amount, and a value label per area for
 * a chosen time range.
 * Map screen for automatic-station observations. It also provides a top-100 ranking table, an
 * area-rainfall overlay, a radar loop, a river-chief filter and voice search.
 * Map screen that shows station readings as clustered text markers, filtered by the quality check
 * boxes.
 * Map screen for station data. Station labels, colour overlays, rain polygons and boundary
 * polylines are drawn on an AMap view, and speech recognizer events arrive through EventListener.
 * 自动站点页面
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private static final String TAG = "AutoStationActivity";

    /*
     * 任意时次元素tab
     */
    private RadioGroup anyTimeElementTab;
    private Map<String, String> elementTextMap;

    private LinearLayout ll_select;
    private String[] stationArr = {"国家站", "考核站", "区域站"};
    private String[] timeArr = {"单时次", "任意时次"};

    private String[] hourArr = {"小时", "1分钟"};


    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};

    private String stationType = "1";

    private String hourType = "hour";


    private int subElementIndex = 0;

    private String stationTypeText = "国家站";



    private boolean isOkChecked = true;

    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";

    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    private static SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMDHM_CN);

    private FrameLayout ivColor;
    private ViewGroup layoutColorCard;

    private Button btnAnyTimeQuery;


    private CheckBox showColorCardCheckBox;

    private VerticalSeekBar seekBar;

    private Bitmap[] bitmaps;

    private BottomSheetBehavior behavior;
    private String flag;

    private boolean isShowPop;
    private List<SimpleTarget<Bitmap>> targets;
    private List<Marker> polygonMarkerList;
    private List<Polygon> polygonList;
    private boolean isShowXj;
    private boolean isShowRiver;
    private Set<String> weatherSet = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    private boolean logTime = true;

    private AutoCompleteTextView autoCompleteTextView;
    private List<DsStationBean> minuteArriveList;

    private List<SurfAnyTimeData> arriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<VirusDataBean> virusArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;
    LoadingView promptDialog;

    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;

    private GroundOverlay gol;
    private GroundOverlay colorMapOverlay;

    private SQLiteDatabase db;

    private VoiceView voiceView;

    // 语音识别
    private boolean isVoiceRecognised = false;

    private RecyclerView flex_tags;

    private PlayerAssistor playerAssistor;


    private String area;

    private List<StaInfoEntity> stationLackList;

    private List<StaInfoEntity> lackList;

    private Call<AutoStationResponse> oneMuniteSumPreData;
    private Call<AutoStationResponse> oneMuniteDataPreData;
    private List<SurfData> oneMinutearriveList;

    private List<MeteoWindSubElement> subWindElements;
    private Marker eZhouMarker, jingShanMarker;

    String sql2 = "'||'%'";

    String[] riverPath = {
            "river/府澴河/mars_流经县级.json,river/府澴河/mars_流经市级.json",
            "river/洪湖/mars_流经县级.json",
            "river/汉江/mars_流经县级区划.json,river/汉江/mars_流经市级区划1.json",
            "river/东荆河/mars_流经县级.json,river/东荆河/mars_流经市级1.json",
            "river/长湖/mars_流经县级.json,river/长湖/mars_流经市级.json",
            "river/梁子湖/mars_流经县级.json",
            "river/汉北河/mars_流经县级.json",
            "river/沮漳河/mars_流经县级.json,river/沮漳河/mars_流经市级.json",
            "river/清江/mars_流经县级.json,river/清江/mars_流经市级.json",
            "river/富水/mars_流经县级.json",
            "river/南河/mars_流经县级.json",
            "river/通顺河/mars_流经县级.json,river/通顺河/mars_流经市级.json",
            "river/汈汊湖/mars_汉川市.json",
            "river/斧头湖/mars_流经县级.json",
            "river/陆水/mars_流经县级.json",
            "river/黄盖湖/mars_流经县级.json",
            "river/举水/mars_流经县级.json",
            "river/龙感湖/mars_流经县级.json",
    };
    String[] riverCode = {
            "4213,4209,4201",
            "421083,421023",
            "4203,4206,4208,429006,429005,429004,420984,4201",
            "429005,421023,429004,421083,420113",
            "4210,4208,429005",
            "4207,420115",
            "429006,420981,420984,420112",
            "4206,4205,4210,4208",
            "422802,4228,422825,422822,422823,420528,420581",
            "421224,420222",
            "429021,420381,420626,420625",
            "429005,429004,4201",
            "420984",
            "421221,420115,421202",
            "421222,421223,421281,421221",
            "421281",
            "421181,421122,420117,421121",
            "421127"
    };
    String[] rivers = {
            "府澴河",
            "洪湖",
            "汉江",
            "东荆河",
            "长湖",
            "梁子湖",
            "汉北河",
            "沮漳河",
            "清江",
            "富水",
            "南河",
            "通顺河",
            "汈汊湖",
            "斧头湖",
            "陆水",
            "黄盖湖",
            "举水",
            "龙感湖",
    };

    Map<Integer, String> selectRiver = new HashMap<>();
    public boolean isOpen = false;

    private EditText etSingleTimeValue;
    /**
     * Default sub-element; the accumulated precipitation branch in showColorMap matches these
     * exact strings.
     */
    private String subElementType = "过去1小时降水";

    //行政区划数组
    private String[] areaArr = {"湖北省", "华中区域","长江流域"};
    private MapView mMapView;//地图
    private AMap aMap;//地图
    private ImageView cbLocation;//是否显示定位
    private MyLocationStyle myLocationStyle = null;//定位样式
    private ImageView prev, next;
    private CustomRadioButton anyTimePreButton;
    private CustomRadioButton crAnytimesnow;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private LinearLayout llSingleElement;
    private TextView tvPre, tvTemp, tvPress, tvHum, tvVis, tvWind, tvOther;
    private TextView tvSnow;
    /*
     * 图标
     */
    private TextView tvComprehensive;//综合判识

    /*
     * 站点信息
     */
    private NiceSpinner spAreaTab;//区域标签
    private NiceSpinner spStationTab;//站点标签
    private NiceSpinner spTimeTab;//时次标签
    private NiceSpinner spHourTab;//根据时次的不同，获得相应的值
    private NiceSpinner spRainOverlayTab;//各雨量叠加 小时值

    private CheckBox cbOk;
    private CheckBox cbColorCardOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private LinearLayout llQuality;
    /*
     * 要素类型
     */
    private LinearLayout llIcons;
    private CheckBox cbPanel;
    private CheckBox cbState;
    //任意时刻的起始结束时间
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private CustomRadioButton any_time_windMax;
    private CustomRadioButton rbAnyTimeEvgBig;
    private CustomRadioButton rbAnyTimeRainlay;
    private TextView tvZoom;
    private ImageView ivMyPosition;
    private TextView tvRadarTitle;
    private ImageView iv_location;
    private ImageView iv_river;//长江流域的图标
    private ImageView ivStationQuery;
    private ImageView ivStationXj;
    private ImageView ivTableRank;
    private ImageView ivShowWeatherCode;

    private CustomRadioButton showColorMapBtn;

    private LinearLayout llSingleTime;
    private LinearLayout llStartAndEndTime;
    private LinearLayout llSearch;
    private ImageView ivSearch;//上部悬浮搜索图标

    private List<Polyline> searchPolylines;

    private List<Polyline> cjlyPolylines;

    private ImageView ivClear;//清空编辑框中的内容

    private ImageView ivVoice;//语音识别图标
    private RadioGroup rgShowAreaTypeTab;

    private ImageView cb_show_river;
    /**
     * The subquery builds two comma-joined strings per city. citypy joins province, city and their
     * pinyin and abbreviations; py adds the county and its pinyin forms. The search text is placed
     * between sql1 and sql2, which turns it into a LIKE '%text%' pattern.
     */
    // 城市检索用的 SQL 片段
    String sql1="select * from "
            +" (select *,"
            +"   province||','||city||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr as citypy, "
             +" province||','||city||','||county||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr||','||py_county||','||py_county_abbr as py  "
             +" from city) as p where p.citypy like '%'||'";
    /**
     * This adds a second condition, so a row also matches when the county-level string py contains
     * the text.
     */
    String sql3="or p.py like '%'||'";
    /*
     * 图层显示切换
     */
    private RadioGroup showTypeTab;
    /**
     * clusterRadius is reset to 0 when the area-type tab switches to show_station_100.
     * This is set on every redraw before the overlay is built.
     */
    private int clusterRadius = 0;
    /**
     * adCode holds the comma-joined codes from area lookups and is passed to every data request.
     * It is reset when the area-type tab or a new set of codes replaces it.
     * 行政区划编码
     * Area code passed to every data request. Empty means no area filter.
     */
    String adCode = "";
    /**
     * These values are sent as areaPlan by position and must stay in the same order as the
     * rain-overlay spinner items.
     */
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    /*
     * 查询条件
     * Initial selections: Hubei area, national stations, precipitation, hourly data.
     */
    private String areaType = "hb";//区域：hb湖北,"hz"华中区域，cjly长江流域
    /*
     * 状态表
     */
    private String areaTypeText = "湖北省";
    /**
     * The default equals the first entry of rainOverlayArr.
     * 要素面
     */
    private String areaPlan = "10";
    /**
     * cityArr holds the names from the last search. It is set back to null once the combined query
     * has been sent.
     */
    String[] cityArr = null;
    /**
     * codeArr collects codes from area lookups. It is cleared at the start of each typed search.
     */
    List<String> codeArr = new ArrayList<>();

    //数据源
    private Call<WeatherData> lackCall;


    /**********************    气象雷达   *********************************************/
    private ImageView ivStationRadar;

    /**********************    语音识别   *********************************************/
    private EventManager asr;
    /**
     * Remembers the river area code so that turning river mode back on can restore it.
     */
    String adCodeNew="";

    /**
     * When set, element tabs do not restore the full area list.
     */
    /*
     * 区域和站点类型
     */
    private boolean isTianTai = false;
    /**
     * Request keys for area rainfall. Each entry pairs by index with the label in
     * rainOverTimeStrArr on the next line.
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    /**
     * True while the radar overlay is hidden.
     */
    private boolean isRadarHidden = true;
    /**
     * Backing list of the ranking table. The header sort click reads and reorders it.
     */
    List<AutoStationTableBean> valList = null;
    /**
     * Area-rainfall period key. It must be one of the rainOverTimeArr entries.
     * 面颜色类型 默认 pre1h
     */
    private String areaPlanType = "pre1h";
    private TextView tvRainOverlay;
    // 当前界面(国家站/区域站等)要素的所有子要素
    private List<MeteoSubElement> subElements;
    /**
     * The defaults, element "pre" with sub-element "过去1小时降水", select the 1-hour precipitation
     * branches in the filter and the sort.
     * Starts on the "pre" element. subElementIndex picks the entry in subElements, or in
     * subWindElements for wind.
     */
    private String elementType = "pre";

    //当前是否选择 错误站CheckBox
    private boolean isErrorChecked = false;
    //当前是否选择 可疑站CheckBox
    private boolean isSuspiciousChecked = false;
    /**
     * This is replaced with a new overlay each time markers are rebuilt.
     */
    private ClusterOverlay markerOverlay;
    //选择子要素保存选择的当前站点的数据
    private List<SurfData> curSurfData;

    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    private List<Polyline> huazhongPolylines;
    private final ExecutorService boundaryExecutor = Executors.newSingleThreadExecutor();
    /**
     * Latest visibility asked of the county lines. The worker thread reads it for lines it adds.
     */
    private volatile boolean countyVisible;

    /**
     * The river list is created up front so the removal step can always use it. The boundary lists
     * stay null until their layer is first shown.
     * River polylines are kept here so they can be hidden and shown again without being redrawn.
     */
    private List<Polyline> riverPolylines = new ArrayList<>();
    /**
     * Holds the latest final recognition result. It starts empty and is only replaced, never
     * cleared, in this class.
     */
    String final_result = "";

    // true: searchElementData, false: requestAnyTimeData
    /**
     * 是否是单次查询 false两个时间查询
     */
    private boolean isSingleType = true;

    /**
     * A value of -1 means no river is selected. A river row counts as highlighted only when isOpen
     * is true and selectIndex equals its position.
     */
    public int selectIndex = -1;


    public AutoStationActivity() {
        super(R.layout.live_activity_autostation, R.string.title_activity_autostation);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        if (parms != null) {
            area = parms.getStringExtra("area");
            isTianTai = parms.getBooleanExtra("isTianTai", false);
            if (!TextUtils.isEmpty(area)) {
                areaType = "cjly";
                areaTypeText = "长江流域";
            }
        }
    }


    @Override
    public void onMapLoaded() {
        if (TextUtils.isEmpty(area)) {
            // 移动视角至湖北省
            CameraUpdate cu1 = CameraUpdateFactory.zoomTo(6);
            aMap.moveCamera(cu1);// 移动地图
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));
            } else {
                // 横屏
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 116.0)));
            }
            showCityBoundary(true);
            showCountyBoundary(isShowXj);
        } else {
            // 移动视角至长江流域
            CameraUpdate cu1 = CameraUpdateFactory.zoomTo(4);
            aMap.moveCamera(cu1);// 移动地图
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 109)));
            } else {
                // 横屏
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(20, 109)));
            }
            showCjlyBoundary(true);
            areaType = "cjly";
        }


        // 请求自动站数据
        if (isSingleType) {
            requestFirstElementData(adCode);  //瞬时数据
        } else {
            requestAnyTimeData(adCode);
            //请求任意时刻数据
        }
    }

    /**
     * 是否显示色卡
     */
    public boolean isShowColorCard() {
        return showColorCardCheckBox.isEnabled() && showColorCardCheckBox.isChecked();
    }

    /**
     * 任意时次是否显示T100地面
     */
    public boolean isShowT100() {
        return rgShowAreaTypeTab.getVisibility() == View.VISIBLE &&
                rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id_2.show_station_100;
    }

    /**
     * 显示色卡
     */
    public void setColorCardVisibility(boolean visibility) {
        if (visibility) {
            String elementType = null;
            if (isSingleType) {
                elementType = this.elementType;
            } else {
                elementType = getCheckedTag(anyTimeElementTab);
            }
            MeteoElement meteoElement = null;
            if (isSingleType) {
                meteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            } else {
                meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(elementType);
            }
            if (meteoElement != null) {
                int resId = meteoElement.getColorCardResId();
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                if (this.elementType.equals("hum")) {
                    if ("露点温度".equals(subElements.get(subElementIndex).getName()))
                        resId = R.layout.colorcard_temp;
                }
                if (this.elementType.equals("pre")) {
                    if ("过去24小时降水".equals(subElements.get(subElementIndex).getName()))
                        resId = R.layout.colorcard_sum_pre;
                }
                if (resId != 0) {
                    View view = LayoutInflater.from(this).inflate(resId, layoutColorCard, false);
                    layoutColorCard.removeAllViews();
                    layoutColorCard.addView(view);
                    layoutColorCard.setVisibility(View.VISIBLE);
                } else {
                    layoutColorCard.setVisibility(View.GONE);
                }
            }
        } else {
            layoutColorCard.setVisibility(View.GONE);
        }
    }

    /**
     * 显示任意时次色斑图
     */
    public void showAnyTimeColorMap(String areaType, String elementId, String hourType) {
        showColorMap(this.hourType, areaType, elementId, hourType,
                null);
    }

    private boolean isShowColorCard = false;
    private LinearLayout llRainOverlay;
    private boolean showLocation = true;
    private LatLng eZhou = new LatLng(30.4, 114.88);
    private LatLng jingShan = new LatLng(31.0224, 113.11074);


    /**
     * Requests a color map for the time in the single field or in the start/end fields, depending
     * on isSingleType, and shows it as a ground overlay at 30% transparency.
     */
    public void showColorMap(String timeType, String areaType, String stationType, String elementCode, String level) {
        Call<ColorMapResponse> anyTimeColorMap;
        if (isSingleType) {
            // Only non-country stations asking for "pre" over 3, 6, 12 or 24 hours take a
            // time-range request; country stations and 过去1小时降水 use the single-time request.
            if (!AutoStationUtil.isCountryStation(stationType) && elementCode.equals("pre") &&
                    (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水")
                            || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水")))
            {
                // 累计降水按时段长度向前推算起始时间
                int time = 0;
                // Start offset is one hour less than the period: for 过去3小时降水 ending at 10 the
                // start is 08, for 过去24小时降水 ending at 10 it is 10 the day before.
                switch (subElementType) {
                    case "过去3小时降水":
                        time = 2;
                        break;
                    case "过去6小时降水":
                        time = 5;
                        break;
                    case "过去12小时降水":
                        time = 11;
                        break;
                    case "过去24小时降水":
                        time = 23;
                        break;
                }
                // The field holds Beijing time as "yyyy-MM-dd HH"; both request strings are built
                // from the UTC value.
                long endTime = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"));
                long startTime = DateUtils.addHours(endTime, -time);

                String endString = DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss");
                String startString = DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss");
                anyTimeColorMap = Services.getMonitorService().getAnyTimeColorMap(areaType, elementCode, stationType, startString, endString);
            } else {
                // Hour types send an hour-formatted time, all others a minute-formatted one.
                String timeValue = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue) : AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
                anyTimeColorMap = Services.getMonitorService().getSingleColorMap(areaType, elementCode, stationType, timeType, timeValue, level);
            }
        } else {
            String start = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etTimeValueStart) : AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String end = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etTimeValueEnd) : AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            anyTimeColorMap = Services.getMonitorService().getAnyTimeColorMap(areaType, elementCode, stationType, start, end);
        }
        promptDialog.showLoading();
        Log.e("AutoStationActivity", "showColorMap: " + anyTimeColorMap.request().url());
        anyTimeColorMap.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse data) {
                // A screen already left starts no image load.
                if (isDestroyed()) {
                    return;
                }
                GroundOverlayOptions options = new GroundOverlayOptions().positionFromBounds(AutoStationUtil.getColorMapBound(areaType, data.getMinLat(), data.getMinLon(), data.getMaxLat(), data.getMaxLon())).transparency(0.3f);
                Glide.with(AutoStationActivity.this).asBitmap().load(data.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.d("AutoStationActivity", "色斑图加载成功");
                        // Destroy the previous overlay first so only one color map is on the map.
                        if (colorMapOverlay != null) {
                            colorMapOverlay.destroy();
                        }
                        // The new overlay is added only once the bitmap arrives, so the previous
                        // map stays visible until then.
                        colorMapOverlay = aMap.addGroundOverlay(options);
                        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(resource);
                        colorMapOverlay.setImage(des);
                        // Reads isSingleType when the image arrives, not when the request was
                        // made.
                        if (isSingleType) {
                            showColorTimeSubTitle();
                        } else {
                            showColorAnyTimeSubTitle();
                        }
                    }
                });
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Runs when the network call ends, so the loading view closes before the image
                // download finishes.
                promptDialog.dismiss();
            }
        });
    }


    /**
     * Same flow as showColorMap, but uses the by-code endpoints and has no accumulated
     * precipitation branch.
     */
    public void showColorMapByCode(String timeType, String areaType, String stationType, String elementCode, String level) {
        Call<ColorMapResponse> anyTimeColorMap;
        if (isSingleType) {
            String timeValue = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue) : AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
            anyTimeColorMap = Services.getMonitorService().getSingleColorMapByCode(areaType, elementCode, stationType, timeType, timeValue, level);
        } else {
            String start = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etTimeValueStart) : AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String end = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etTimeValueEnd) : AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            anyTimeColorMap = Services.getMonitorService().getAnyTimeColorMapByCode(areaType, elementCode, stationType, start, end);
        }
        promptDialog.showLoading();
        anyTimeColorMap.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse data) {
                // A screen already left starts no image load.
                if (isDestroyed()) {
                    return;
                }
                // Bounds always use area "hb" here, whatever areaType is passed.
                GroundOverlayOptions options = new GroundOverlayOptions().positionFromBounds(AutoStationUtil.getColorMapBound("hb", data.getMinLat(), data.getMinLon(), data.getMaxLat(), data.getMaxLon())).transparency(0.3f);
                Glide.with(AutoStationActivity.this).asBitmap().load(data.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.d("AutoStationActivity", "色斑图加载成功");
                        if (colorMapOverlay != null) {
                            colorMapOverlay.destroy();
                        }
                        colorMapOverlay = aMap.addGroundOverlay(options);
                        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(resource);
                        colorMapOverlay.setImage(des);
                        if (isSingleType) {
                            showColorTimeSubTitle();
                        } else {
                            showColorAnyTimeSubTitle();
                        }
                    }
                });
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // flag is only restored when the activity is recreated with saved state, under the key
        // "pre"; otherwise it stays unset.
        if (savedInstanceState != null) {
              flag = savedInstanceState.getString("pre");
        }
        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();
        mMapView = (MapView) findViewById(R.id.mv_autostation);
        // The MapView has to receive onCreate with the saved state before its AMap is fetched and
        // configured.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // 设置缩放等级范围为4到14
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);
        seekBar = findViewById(R.id.seekBar);
        tvZoom = findViewById(R.id.tv_zoom);
        aMap.getUiSettings().setCompassEnabled(false);//隐藏指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮

        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止旋转手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止倾斜手势
        //隐藏缩放按钮
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);//定位蓝点的定位模式
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position);
        myLocationStyle.myLocationIcon(mCurrentMarker);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        // 地图图层加载事件
        aMap.setOnMapLoadedListener(this);

        //监听视角变化
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChangeFinish(CameraPosition arg0) {
                float zoom = arg0.zoom;
                //在一定缩放等级内显示鄂州的文字标注
                if (zoom >= 6 && zoom < 8) {
                    // The label marker is removed and rebuilt on every camera stop inside the
                    // range, so at most one 鄂州 label exists at a time. Outside the range it is
                    // only hidden, not removed.
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(AutoStationActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else if (eZhouMarker != null) {
                    eZhouMarker.setVisible(false);
                }
                //在一定缩放等级内显示京山的文字标注
                if (zoom >= 6 && zoom < 11) {
                    if (jingShanMarker != null) {
                        jingShanMarker.remove();
                    }
                    TextView textView = new TextView(AutoStationActivity.this);
                    textView.setText("京山");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(jingShan);
                    jingShanMarker = aMap.addMarker(markerOptions);
                } else if (jingShanMarker != null) {
                    jingShanMarker.setVisible(false);
                }
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                //地图最小缩放等级4对应seekBar的0
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText("" + (progress + 1));
                //让缩放等级文字跟随seekBar的位置
                float level = zoom >= 10 ? 9 : zoom;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(AutoStationActivity.this, 3),
                        DisplayUtil.dip2px(AutoStationActivity.this, (8 - ((int) level - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }

            @Override
            public void onCameraChange(CameraPosition pos) {
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + pos.zoom);
            }
        });

        // The time is read once, so the single-time value, the range end and the range start all
        // come from the same instant.
        final long startCurTime = System.currentTimeMillis();
        final String curDate = DateUtils.format(startCurTime, "yyyy-MM-dd HH");

        elementTextMap = new HashMap<>();
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");

        promptDialog = new LoadingView(this);//progressbar的动画效果工具类

        searchPolylines =new ArrayList<>();//放置搜索polyline对象
        cjlyPolylines =new ArrayList<>();//放置长江流域polyline对象
        minuteArriveList =new ArrayList<>();
        ivStationQuery =(ImageView) $(R.id.iv_station_query);
        flex_tags = (RecyclerView) $(R.id.flex_tags);
        ivStationRadar = findViewById(R.id.iv_station_radar);
        etSingleTimeValue = (EditText) $(R.id.time_value);
        etTimeValueStart = (EditText) $(R.id.et_time_value_start);
        etTimeValueEnd = (EditText) $(R.id.et_time_value_end);
        anyTimeElementTab = (RadioGroup) $(R.id.anytime_element_tab);
        prev = (ImageView) $(R.id.prev);
        next = (ImageView) $(R.id.next);
        ivStationXj = findViewById(R.id.iv_station_xj);
        cb_show_river = findViewById(R.id.cb_show_river);
        iv_river = findViewById(R.id.iv_river);
        tvRadarTitle = findViewById(R.id.tv_radar_title);
        rgShowAreaTypeTab = findViewById(R.id.rg_area_show_type_tab);
        llSingleElement = findViewById(R.id.ll_single_element);
        ivSearch = findViewById(R.id.iv_station_search);
        tvPre = findViewById(R.id.tv_pre);
        ll_select =findViewById(R.id.ll_select);
        // 降水 starts out as the selected element.
        tvPre.setSelected(true);


        tvTemp = findViewById(R.id.tv_temp);
        tvPress = findViewById(R.id.tv_press);
        tvHum = findViewById(R.id.tv_hum);
        tvVis = findViewById(R.id.tv_vis);
        tvWind = findViewById(R.id.tv_wind);
        tvOther = findViewById(R.id.tv_other);
        tvSnow = findViewById(R.id.tv_snow);
        tvComprehensive = findViewById(R.id.tv_comprehensive);
        tvRainOverlay = findViewById(R.id.tv_rain_overlay);

        rbAnyTimeEvgBig = findViewById(R.id.any_time_evpBig);
        any_time_windMax = findViewById(R.id.any_time_windMax);
        rbAnyTimeRainlay = findViewById(R.id.any_time_rainlay);
        spAreaTab = findViewById(R.id.sp_area_tab);
        spStationTab = findViewById(R.id.sp_station_tab);
        spTimeTab = findViewById(R.id.sp_time_tab);
        spHourTab = findViewById(R.id.sp_hour_tab);
        cbOk = findViewById(R.id.cb_ok);
        cbColorCardOk = findViewById(R.id.cb_colorcard_ok);
        cbSuspicious = findViewById(R.id.cb_suspicious);
        cbError = findViewById(R.id.cb_error);
        llQuality = findViewById(R.id.ll_quality);
        ivColor = findViewById(R.id.iv_color);
        llIcons = findViewById(R.id.ll_icons);
        cbPanel = findViewById(R.id.cb_panel);
        cbState = findViewById(R.id.cb_state);
        spRainOverlayTab = findViewById(R.id.sp_rain_overlay_tab);
        llRainOverlay = findViewById(R.id.ll_rain_overlay);
        //显示图例
        View view1 = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(view1);

        // When area is non-empty or isTianTai is true, the station spinner offers only 国家站 instead
        // of all three station types.
        if (TextUtils.isEmpty(area)&&!isTianTai) {
            spStationTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, stationArr));

        } else {
            // stationArr itself is replaced, so later reads of the field see the single-entry
            // array.
            stationArr = new String[]{"国家站"};
            spStationTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, stationArr));
        }

        spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));

        spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));

        spRainOverlayTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, rainOverlayArr));

        // The start time is set 23 hours before the current hour, so the default range from start
        // to end covers 24 hourly time steps. For example, an end at hour 10 gives a start at hour
        // 11 of the previous day.
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(startCurTime, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(curDate);
        etSingleTimeValue.setText(curDate);
        llSingleTime = (LinearLayout) $(R.id.ll_single_time);
        llStartAndEndTime = (LinearLayout) $(R.id.ll_time_end_start);
        btnAnyTimeQuery = (Button) $(R.id.btn_anytime_query);
        anyTimePreButton = (CustomRadioButton) $(R.id.anytime_pre);
        crAnytimesnow = (CustomRadioButton) $(R.id.any_time_snow);
        ivShowWeatherCode = (ImageView) $(R.id.iv_show_weather_code);
        showTypeTab = (RadioGroup) $(R.id.rg_show_type);
        showColorMapBtn = (CustomRadioButton) $(R.id.show_colormap);
        layoutColorCard = (ViewGroup) $(R.id.layout_colorcard);
        showColorCardCheckBox = (CheckBox) $(R.id.check_colorcard);
        ivClear = (ImageView) $(R.id.iv_clear);
        ivVoice = (ImageView) $(R.id.iv_voice_recognise);
        autoCompleteTextView = (AutoCompleteTextView) $(R.id.auto_complete_tv);
        llSearch = (LinearLayout) $(R.id.ll_search);

        ivTableRank = (ImageView) $(R.id.iv_table_rank);
        cbStationName = (CheckBox) findViewById(R.id.cb_station_name);
        cbStationNum = (CheckBox) findViewById(R.id.cb_station_num);
        behavior = BottomSheetBehavior.from(findViewById(R.id.ll_toggle_bar));

        ivMyPosition = findViewById(R.id.iv_my_position);

        tvDownload.setVisibility(View.VISIBLE);
        tvShare.setVisibility(View.VISIBLE);
        ivTableRank.setVisibility(View.VISIBLE);
        // The bottom sheet opens in its expanded state.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);


        initSubelementSpinner();
        initRecognize();

        // A non-empty area limits the area spinner to 长江流域, shows the rain-overlay tab and hides
        // 综合判识. Otherwise all three areas are offered and the rain-overlay tab is hidden.
        if(!TextUtils.isEmpty(area)){
            areaArr = new String[]{"长江流域"};
            tvRainOverlay.setVisibility(View.VISIBLE);
            tvComprehensive.setVisibility(View.GONE);
            spAreaTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, areaArr));
            isShowRadarIcon();
        }else{
            tvRainOverlay.setVisibility(View.GONE);
            spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
        }


        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);

        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showMyLocation only changes the style object. The style has to be set on the map
                // again for the marker to appear or disappear.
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
        // The manager must be initialised before getManager is called. The city database is opened
        // last, so city lookups only work once initView has finished.
        AssetsDatabaseManager.initManager(getApplication());
//获取管理对象，因为数据库需要通过管理对象才能够获取
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
//通过管理对象获取数据库
         db = mg.getDatabase("city.db");
        initTag();
    }


    private void initTag() {
        // The tag grid uses six columns per row.
        flex_tags.setLayoutManager(new GridLayoutManager(this, 6));
        TagAdapter adapter = new TagAdapter();
        flex_tags.setAdapter(adapter);

    }

    /**
     * This returns the adcode of the first matching row that has a non-empty adcode, or an empty
     * string when nothing matches. It uses db, which is only assigned at the end of initView.
     */
    public String getSearchCityAdcode(String cityName) {
        String adcode = "";

        // 单引号转义，避免输入内容破坏SQL语句
        String escapedName = cityName == null ? null : cityName.replace("'", "''");
        // 按城市名或拼音模糊匹配
        String sql=sql1+escapedName
                +sql2
                +sql3+escapedName+sql2;
        Cursor cursor = db.rawQuery(sql, null);
        // With no rows, the loop body never runs and adcode keeps its initial empty value.
        if (cursor.moveToFirst()) {
            do {
                adcode = cursor.getString(cursor.getColumnIndex("adcode"));
                if(!TextUtils.isEmpty(adcode))
                {
                    if(adcode.length()>0)
                        break;
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed on every path that reaches here, before the result is returned.
        cursor.close();//关闭
        return  adcode;
    }


    @Override
    protected void setListener() {
        // The base class listeners are set up first, and then this activity registers itself as
        // the click handler for the icons and element tabs.
        super.setListener();

        ivStationXj.setOnClickListener(this);
        cb_show_river.setOnClickListener(this);
        ivStationRadar.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivMyPosition.setOnClickListener(this);
        ivShowWeatherCode.setOnClickListener(this);
        ivStationQuery.setOnClickListener(this);

        etSingleTimeValue.setOnClickListener(this);
        etTimeValueStart.setOnClickListener(this);
        etTimeValueEnd.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        ivTableRank.setOnClickListener(this);
        tvDownload.setOnClickListener(this);

        tvPre.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        tvPress.setOnClickListener(this);
        tvHum.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvVis.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        tvSnow.setOnClickListener(this);
        tvComprehensive.setOnClickListener(this);
        tvRainOverlay.setOnClickListener(this);


        // This checkbox only shows or hides the icon row and does not start a request.
        cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //要图标还是不要图标
                if (isChecked) {
                    llIcons.setVisibility(View.VISIBLE);
                } else {
                    llIcons.setVisibility(View.GONE);
                }

            }
        });

        cbState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When markers are shown again, the ranking table icon is re-enabled. When they
                // are hidden, the icon is grayed out and disabled.
                if (isChecked) {
                    ivTableRank.setEnabled(true);
                    ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                    // Visibility is changed only for the markers getMapScreenMarkers returns at
                    // this moment. Markers added afterwards are not touched here.
                    for (Marker mark : aMap.getMapScreenMarkers()) {
                        mark.setVisible(true);//所有mark点都显示出来
                    }
                } else {
                    ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    ivTableRank.setEnabled(false);
                    for (Marker mark : aMap.getMapScreenMarkers()) {
                        mark.setVisible(false);
                    }
                }
            }
        });

        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Color-map display removes the current ground overlay and grays out the radar
                    // and query icons, since those only apply in station display.
                    case R.id_2.show_colormap://显示色斑
                        if (gol!=null)gol.remove();
                        //雷达
                        ivStationRadar.setClickable(false);
                        ivStationRadar.setColorFilter(getResources().getColor(R.color.Agray0));
                        //实况查询
                        ivStationQuery.setClickable(false);
                        ivStationQuery.setColorFilter(getResources().getColor(R.color.Agray0));//设置为灰色图片
                        cbState.setVisibility(View.VISIBLE);
                        if(AutoStationUtil.isArea(stationType))
                        	rgShowAreaTypeTab.setVisibility(View.GONE);
                        if(!cbState.isChecked()){
                            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                            ivTableRank.setEnabled(false);
                        }
                        // Other and comprehensive elements have no color map, so the element falls
                        // back to precipitation.
                        if("other".equals(elementType)||"comprehensive".equals(elementType)){
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvOther.setSelected(false);
                            tvComprehensive.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        if( !isSingleType ){
                            if(rbAnyTimeEvgBig.isChecked() ){
                                rbAnyTimeEvgBig.setChecked(false);
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        }else{
                            // In single-time one-minute mode, the spinner keeps 1分钟 as the shown
                            // item. The single time is then snapped to a 0/5 minute to match.
                            if( spHourTab.getText().toString().equals("1分钟") ){
                                // The spinner is rebuilt with "1分钟" first so the shown item stays
                                // the current one. Later code reads spHourTab.getText() to tell
                                // which time type is active.
                                hourArr = new String[]{"1分钟", "小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                                hourType = "oneMinute";
                                //将显示时次的末位分钟对齐到0或5
                                String sglText = etSingleTimeValue.getText().toString();
                                if( !TextUtils.isEmpty(sglText) ){
                                    // The last digit of the time text is snapped down to 0 or 5.
                                    // For example, "10:47" becomes "10:45" and "10:43" becomes
                                    // "10:40". The last character must be a digit, otherwise
                                    // parseDouble throws NumberFormatException.
                                    String lastText = sglText.substring(sglText.length()-1,sglText.length());
                                    int lastIntText = (Double.parseDouble(lastText)>=5 && Double.parseDouble(lastText)<=9) ? 5 : 0 ;
                                    sglText = sglText.substring(0,sglText.length()-1)+lastIntText;
                                    etSingleTimeValue.setText(sglText);
                                }
                                initSubelementSpinner();
                            }
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            if( AutoStationUtil.isHourType(hourType) ){
                                tvSnow.setVisibility(View.VISIBLE);
                            }else{
                                tvSnow.setVisibility(View.GONE);
                            }
                            tvOther.setVisibility(View.GONE);
                        }

                        tvComprehensive.setVisibility(View.GONE);
                        //非雨雪检时，打开色卡
                        if( !(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected() ) && !rbAnyTimeRainlay.isChecked() ){
                        	showColorCardCheckBox.setEnabled(true);
                            showColorCardCheckBox.setChecked(true);
                        }

                        // In color-map mode, snow is kept as the selected element when it was
                        // already active.
                        if( elementType.equals("otherSnow") ){
                            tvSnow.setSelected(true);
                        }

                        break;
                    // Station display re-enables the radar and query icons. It also turns off and
                    // disables the color card, which only applies to the color map.
                    case R.id_2.show_station://显示站点
                        ivStationRadar.setColorFilter(getResources().getColor(R.color.transparent));
                        ivStationRadar.setClickable(true);
                        //实况查询
                        ivStationQuery.setColorFilter(getResources().getColor(R.color.transparent));
                        ivStationQuery.setClickable(true);
                        showColorCardCheckBox.setChecked(false);
                        showColorCardCheckBox.setEnabled(false);
                        cbState.setVisibility(View.GONE);
                        if(AutoStationUtil.isArea(stationType))
                        	rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                        // Snow depth in this mode is only a color-map element, so station display
                        // falls back to precipitation.
                        if( "otherSnow".equals(elementType) ){
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        if( tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected() ){
                            ivTableRank.setEnabled(false);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        }else{
                            ivTableRank.setEnabled(true);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                        }

                        if( !isSingleType ){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                            if( AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)){
                                tvOther.setVisibility(View.VISIBLE);
                            }else{
                                tvOther.setVisibility(View.GONE);
                            }
                        }

                        // Other, snow and rain overlay only have hourly data, so the time-type
                        // spinner is cut down to 小时 alone.
                        if ((tvOther.isSelected() && tvOther.getVisibility() == View.VISIBLE) || (tvSnow.isSelected() && tvSnow.getVisibility() == View.VISIBLE) || (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE)) {
                            //选中其他、雪或雨雪检时，时类型只保留小时
                            hourArr = new String[]{"小时"};
                            hourType = "hour";
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                    R.layout.spinner_item, hourArr));
                        }else{
                            if( spHourTab.getText().toString().equals("1分钟") ){
                                //国家站才有1分钟数据
                                if( AutoStationUtil.isCountryStation(stationType) && isSingleType ){
                                    hourArr = new String[]{"1分钟","小时"};
                                    hourType = "oneMinute";
                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                            R.layout.spinner_item, hourArr));
                                }
                            }else{
                                if( AutoStationUtil.isCountryStation(stationType) && isSingleType ){
                                    //若是国家站，不仅是小时，而且是包含分钟
                                    hourArr = new String[]{"小时","1分钟"};
                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                            R.layout.spinner_item, hourArr));
                                }else{
                                    // Non-country stations, or any-time mode, get 5分钟 instead of
                                    // 1分钟. When a minute type is active, index 1 is selected so
                                    // the shown item matches hourType.
                                    hourArr = new String[]{"小时","5分钟"};
                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                            R.layout.spinner_item, hourArr));
                                    if( !AutoStationUtil.isHourType(hourType) ){
                                        //非小时类型时选中5分钟
                                        spHourTab.setSelectedIndex(1);
                                    }
                                }
                            }
                        }

                        //综合要素：湖北省国家站单时次小时数据显示站点时可见
                        if( AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isHourType(hourType) && ( AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() ) ) && AutoStationUtil.isHb(areaType) ){
                            tvComprehensive.setVisibility(View.VISIBLE);
                        }

                        //雨雪检点
                        if( AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType) ){
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        //非小时类型时隐藏雨雪检
                        if(!AutoStationUtil.isHourType(hourType)){
                            tvRainOverlay.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        break;
                }
                isShowRadarIcon();

                //下面这一部分，进行查询
                if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) || rbAnyTimeRainlay.isChecked()) {
                   if ( isSingleType ) {
                        requestRainOverlay();
                    } else {
                        requestAnyTimeRain();
                    }
                } else {
                   if (isSingleType) {
                        initSubelementSpinner();
                        if( AutoStationUtil.isOneMinute(hourType) ){
                            Log.e("test", "requestMinuteData1");
                            requestMinuteData();
                            if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                                // isShowPop is a one-shot flag. The first pass opens the
                                // sub-element popup and clears the flag, and later passes draw the
                                // color map directly.
                                if (isShowPop) {
                                    initSubelementPop();
                                    isShowPop = false;
                                } else {
                                    setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                                    SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
                                    /*
                                     * 非国家站的小时降水使用区域站降水子要素
                                     */
                                    if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)){
                                        subElements = MeteoElementUtil.getSubAreaRainHourElement();
                                    } else {
                                        // Country-station hourly data uses the hourly
                                        // sub-elements. Every other combination uses the minute
                                        // sub-elements.
                                        subElements = (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ) ? singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements();
                                    }
                                    if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                                        setColorCardVisibility(!AutoStationUtil.isShowColorMap(showTypeTab) || !isShowColorCard() ? false : true);
                                        // Snow depth is drawn under the "other" element with the
                                        // getSnowDepth method name, not under elementType.
                                        if ("otherSnow".equals(elementType)){
                                            showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                                        }else{
                                            // subElementIndex must be a valid index into whichever
                                            // sub-element list was chosen above.
                                            showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                                        }
                                    }
                                }
                            }
                        }else{
                            searchElementData(adCode);
                        }
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }
            }
        });

        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });

        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The rain-overlay options panel is hidden for every element except any-time rain
                // overlay.
                if (checkedId != R.id_2.any_time_rainlay) {
                    llRainOverlay.setVisibility(View.GONE);
                }
                // Any-time maximum wind hides the color-map display button. Every other element
                // shows it.
                if( checkedId == R.id_2.any_time_windMax ){
                    showColorMapBtn.setVisibility(View.GONE);
                }else{
                    showColorMapBtn.setVisibility(View.VISIBLE);
                }
                requestAnyTimeData(adCode);
            }
        });

        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching to show_station_100 resets clusterRadius to 0 and clears the area
                // filter. It also closes the search bar and restores its icon background.
                if (checkedId == R.id_2.show_station_100) {
                    clusterRadius = 0;
                    adCode = "";
                    if( llSearch.getVisibility() == View.VISIBLE ){
                        llSearch.setVisibility(View.GONE);
                        ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                }
                isShowRadarIcon();
                if (isSingleType) {
                    // For non-country stations, 3, 6, 12 and 24 hour precipitation are fetched
                    // through the any-time precipitation request. Other elements only redraw
                    // markers from the cached lackList and curSurfData.
                    if( (!AutoStationUtil.isCountryStation(stationType)) && (subElementType.equals("过去3小时降水")||subElementType.equals("过去6小时降水")||subElementType.equals("过去12小时降水")||subElementType.equals("过去24小时降水")) ){
                        requestAnyTimePreData(subElementType);
                    }else{
                        //刷新标记点
                        addMakerData(lackList,curSurfData);
                    }
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        spAreaTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes areaArr, which must match the array in the adapter set on
                // spAreaTab. The station listener can replace that adapter with a list holding
                // only "湖北省".
                String selectedItemText = areaArr[position];
                areaTypeText = selectedItemText;
                // This default is replaced in every known area case. It only survives if the text
                // matches none of them.
                float zoomLevel = 6;
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
                if( !isRadarHidden ){
                    showRadarImg();
                }
                switch (selectedItemText) {
                    case "湖北省":
                        ivStationXj.setVisibility(View.VISIBLE);
                        tvRainOverlay.setVisibility(View.GONE);
                        //选中过雨雪检再切换地区时，要素退回降水
                        if (tvRainOverlay.isSelected()) {
                            tvRainOverlay.setSelected(false);
                            tvRainOverlay.setVisibility(View.GONE);
                            elementType = "pre";
                            tvPre.setSelected(true);
                        }
                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        if (rbAnyTimeRainlay.isChecked()) {
                            anyTimePreButton.setChecked(true);
                        }
                        if( AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() )) ){
                            hourArr = new String[]{"小时","1分钟"};
                            spHourTab.attachDataSource(Arrays.asList(hourArr));
                        }else{
                            hourArr = new String[]{"小时","1分钟"};
                            spHourTab.attachDataSource(Arrays.asList(hourArr));
                        }

                        any_time_windMax.setVisibility(View.VISIBLE);//最大风只在湖北省才有
                        showColorMapBtn.setVisibility(View.VISIBLE);


                        // Returning to 湖北省 resets the station type to 国家站 and restores all three
                        // station choices, because the other areas allow 国家站 only.
                        areaType = "hb";
                        stationType = "1";
                        stationArr = new String[]{"国家站", "考核站","区域站"};
                        spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));

                        zoomLevel = 6;
                        cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
                        int type = getResources().getConfiguration().orientation;
                        // The center is moved only for portrait or landscape. Any other
                        // orientation value keeps the current center and only changes the zoom.
                        if (type == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 112.50)));
                        } else if (type == Configuration.ORIENTATION_LANDSCAPE) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 116.00)));
                        }
                        showCityBoundary(true);
                        showHuaZhongBoundary(false);
                        showCjlyBoundary(false);
                        //综合要素
                        if( AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isHourType(hourType) && ( AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() ) ) ){
                            tvComprehensive.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "华中区域":
                        clearPolyline();
                        ivStationXj.setVisibility(View.GONE);
                        tvComprehensive.setVisibility(View.GONE);
                        areaType = "hz";
                        stationType = "1";
                        autoCompleteTextView.setText("");
                        tvRainOverlay.setVisibility(View.GONE);
                        if (tvRainOverlay.isSelected()) {
                            tvRainOverlay.setVisibility(View.GONE);
                            elementType = "pre";
                            tvPre.setSelected(true);
                        }
                        any_time_windMax.setVisibility(View.GONE);//最大风只在湖北省才有

                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        if (rbAnyTimeRainlay.isChecked()) {
                            anyTimePreButton.setChecked(true);
                        }
                        // Outside Hubei only 国家站 is offered, so stationType is fixed at "1" above.
                        stationArr = new String[]{"国家站"};
                        spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                        zoomLevel = 5;
                        cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 112.50)));
                        } else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 118.00)));
                        }
                        showCityBoundary(false);
                        showCjlyBoundary(false);
                        showHuaZhongBoundary(true);
                        break;
                    case "长江流域":
                        areaType = "cjly";
                        stationType = "1";
                        ivStationXj.setVisibility(View.GONE);
                        tvComprehensive.setVisibility(View.GONE);
                        autoCompleteTextView.setText("");
                        // stationType was set to "1" just above, so the country-station check here
                        // passes. Visibility then depends only on single-time mode and the hour
                        // type.
                        if( isSingleType && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ){
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }
                        if( !isSingleType && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ){
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        any_time_windMax.setVisibility(View.GONE);//最大风只在湖北省才有

                        stationArr = new String[]{"国家站"};
                        spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                        zoomLevel = 4;
                        cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 109.00)));
                        } else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14, 122.00)));
                        }
                        showCjlyBoundary(true);
                        showHuaZhongBoundary(false);
                        showCityBoundary(false);
                        break;
                }
                // This runs after the center move inside the switch, so the map is centered first
                // and then zoomed. The levels are 6 for 湖北省, 5 for 华中区域 and 4 for 长江流域.
                aMap.moveCamera(cameraUpdate);
                if (isSingleType) {
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData2");
                        requestMinuteData();
                    }else{
                        searchElementData(adCode);
                    }
                } else {
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spStationTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes stationArr. The area listener replaces it with a list
                // holding only "国家站" for 华中区域 and 长江流域, and the adapter must be set from the same
                // array.
                String selectedItemText = stationArr[position];
                stationTypeText = selectedItemText;
                switch (selectedItemText) {
                    case "国家站":
                       // For 天台, the area list and areaType are left unchanged and only the
                       // comprehensive button is hidden.
                       if( isTianTai ){
                            tvComprehensive.setVisibility(View.GONE);
                       }else{
                            areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                            spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                            areaType = "hb";
                        }
                        stationType = "1";
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.VISIBLE);
                        crAnytimesnow.setVisibility(View.VISIBLE);
                        if (isSingleType) {
                            // While the spinner shows 小时, country stations get both 小时 and 1分钟.
                            // Any minute choice is turned into 1分钟 here, because one-minute data
                            // belongs to country stations.
                            if( !spHourTab.getText().toString().equals("1分钟") && !spHourTab.getText().toString().equals("5分钟")){
                                if( spHourTab.getText().toString().equals("小时") ){
                                    hourArr = new String[]{"小时","1分钟"};
                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                            R.layout.spinner_item, hourArr));
                                    hourType = "hour";
                                }
                            }else{
                                hourArr = new String[]{"1分钟","小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                                hourType = "oneMinute";
                            }
                        }
                        if( isSingleType && ( AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() ) ) && AutoStationUtil.isHourType(hourType) ){
                            tvOther.setVisibility(View.VISIBLE);
                            tvComprehensive.setVisibility(isTianTai ? View.GONE : View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        }else if( isSingleType && ( AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() ) ) && AutoStationUtil.isOneMinute(hourType) ){
                            tvSnow.setVisibility(View.GONE);//国家站1分钟不显示雪
                        }else{
                            tvOther.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.VISIBLE);
                            tvComprehensive.setVisibility(View.GONE);
                        }
                        break;
                    case "考核站":
                        // 考核站 is offered only for 湖北省, so the area list shrinks to that one entry
                        // and areaType is reset to "hb".
                        areaArr = new String[]{"湖北省"};
                        spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                        areaType = "hb";
                        tvOther.setVisibility(View.GONE);
                        tvSnow.setVisibility(View.GONE);
                        tvComprehensive.setVisibility(View.GONE);
                        tvOther.setSelected(false);
                        tvSnow.setSelected(false);
                        // stationType "3" selects 考核站. AutoStationUtil decides from this value
                        // whether other, snow and one-minute options apply.
                        stationType = "3";

                        // The average/max and snow any-time elements are hidden for this station
                        // type. If one of them was checked, the selection falls back to
                        // precipitation first so a hidden button is not left selected.
                        if( !isSingleType ){
                            if(rbAnyTimeEvgBig.isChecked() ){
                                anyTimePreButton.setChecked(true);
                            }
                            if(crAnytimesnow.isChecked() ){
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }

                        //考核站也是多时类型
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                        if (isSingleType) {
                            if( spHourTab.getText().toString().equals("1分钟") ){
                                hourArr = new String[]{"5分钟", "小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                                hourType = "minute";
                                //记时刻换成5分钟间隔状态;将显示时次一并修改一下
                                String sglText = etSingleTimeValue.getText().toString();
                                if( !TextUtils.isEmpty(sglText) ){
                                    // The same snapping as in the color-map branch applies: a
                                    // final digit of 5–9 becomes 5 and 0–4 becomes 0.
                                    String lastText = sglText.substring(sglText.length()-1,sglText.length());
                                    int lastIntText = (Double.parseDouble(lastText)>=5 && Double.parseDouble(lastText)<=9) ? 5 : 0 ;
                                    sglText = sglText.substring(0,sglText.length()-1)+lastIntText;
                                    etSingleTimeValue.setText(sglText);
                                }
                                initSubelementSpinner();
                            } else {
                                hourArr = new String[]{"小时","5分钟"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                            }
                        }
                        break;
                    case "区域站":
                        areaArr = new String[]{"湖北省"};
                        spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                        areaType = "hb";
                        tvSnow.setVisibility(View.GONE);
                        tvOther.setVisibility(View.GONE);
                        tvComprehensive.setVisibility(View.GONE);

                        tvOther.setSelected(false);
                        tvSnow.setSelected(false);
                        // 区域站 uses the comma list "1,2" as its station type value.
                        stationType = "1,2";

                        // The area-type tab is shown only in station display. The color-map branch
                        // hides it for area stations.
                        if( !AutoStationUtil.isShowColorMap(showTypeTab) ){
                            rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                        }
                        if( !isSingleType ){
                            if(rbAnyTimeEvgBig.isChecked() ){
                                anyTimePreButton.setChecked(true);
                            }
                            if(crAnytimesnow.isChecked() ){
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }
                        //选择区域站时，只有湖北省，时类型：小时和5分钟
                        if (isSingleType) {
                            if( spHourTab.getText().toString().equals("1分钟") ){
                                hourArr = new String[]{"5分钟", "小时"};
                                spHourTab.attachDataSource(Arrays.asList(hourArr));
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                                hourType = "minute";
                                //根据显示时次修改记时刻时次
                                String sglText = etSingleTimeValue.getText().toString();
                                if( !TextUtils.isEmpty(sglText) ){
                                    // The same 0/5 snapping of the last digit applies. A non-digit
                                    // final character throws NumberFormatException.
                                    String lastText = sglText.substring(sglText.length()-1,sglText.length());
                                    int lastIntText = (Double.parseDouble(lastText)>=5 && Double.parseDouble(lastText)<=9) ? 5 : 0 ;
                                    sglText = sglText.substring(0,sglText.length()-1)+lastIntText;
                                    etSingleTimeValue.setText(sglText);
                                }
                                initSubelementSpinner();
                            } else if( spHourTab.getText().toString().equals("小时") ){
                                hourArr = new String[]{"小时", "5分钟"};
                                spHourTab.attachDataSource(Arrays.asList(hourArr));
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                            }
                        }

                        if( isShowT100() && llSearch.getVisibility() == View.VISIBLE ){
                            llSearch.setVisibility(View.GONE);
                            ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                            autoCompleteTextView.setText("");
                        }
                        break;
                }
                if( isSingleType ){
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData3");
                        requestMinuteData();
                    }else{
                        // Other elements are not available after leaving country stations.
                        // Missing-station markers are cleared and the element falls back to
                        // precipitation with the first sub-element.
                        if( AutoStationUtil.isOtherElement(elementType) ){
                            clearLackStation();
                            tvPre.setSelected(true);
                            tvOther.setSelected(false);
                            elementType = "pre";
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            subElementIndex = 0;
                            initSubelementSpinner();
                        }
                        searchElementData(adCode);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spTimeTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // timeArr is never reassigned, so position 0 is always 单时次 and position 1 is
                // always 任意时次.
                String selectedItemText = timeArr[position];
                switch (selectedItemText) {
                    case "单时次":
                        showColorMapBtn.setVisibility(View.VISIBLE);
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            tvOther.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.VISIBLE);
                            tvComprehensive.setVisibility(View.GONE);
                        } else {
                            tvSnow.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHb(areaType)  && AutoStationUtil.isHourType(hourType)) {
                                tvComprehensive.setVisibility(View.VISIBLE);
                                tvOther.setVisibility(View.VISIBLE);
                            }
                            if( tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE ){
                                llQuality.setVisibility(View.GONE);
                            }
                            //长江流域国家站小时数据时显示雨雪检
                            if( AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)){
                                tvRainOverlay.setVisibility(View.VISIBLE);
                            }else{
                                tvRainOverlay.setVisibility(View.GONE);
                            }

                        }
                        // Switching to single-time always resets the element to precipitation.
                        elementType = "pre";
                        llSingleElement.setVisibility(View.VISIBLE);
                        anyTimeElementTab.setVisibility(View.GONE);
                        llSingleTime.setVisibility(View.VISIBLE);
                        llStartAndEndTime.setVisibility(View.GONE);
                        isSingleType = true;
                        // This branch is chosen by the station spinner's shown text, not by
                        // stationType.
                        if( spStationTab.getText().toString().equals("国家站") ){
                            if( spHourTab.getText().toString().equals("小时") ){
                                if( AutoStationUtil.isCountryStation(stationType) &&  (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() ))  ){
                                    hourArr = new String[]{"小时","1分钟"};
                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                            R.layout.spinner_item, hourArr));
                                    hourType = "hour";
                                    // Hourly single-time uses an hour-only text, while one-minute
                                    // uses text with minutes. The 0/5 snapping elsewhere edits the
                                    // last character of whichever format is shown.
                                    String timeHourString = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                                    etSingleTimeValue.setText(timeHourString);
                                }
                                searchElementData(adCode);
                            }else{
                                if( AutoStationUtil.isHb(areaType) && AutoStationUtil.isCountryStation(stationType) && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() )) ){
                                    hourArr = new String[]{"1分钟", "小时"};
                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                            R.layout.spinner_item, hourArr));
                                    hourType = "oneMinute";
                                    String timeString = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                                    etSingleTimeValue.setText(timeString);
                                    Log.e("test", "requestMinuteData4");
                                    requestMinuteData();
                                }else{
                                    searchElementData(adCode);
                                }
                            }
                        }else{
                            if( spHourTab.getText().toString().equals("小时") ){
                                hourArr = new String[]{"小时","5分钟"};
                                spHourTab.attachDataSource(Arrays.asList(hourArr));
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                            }else{
                                hourArr = new String[]{"5分钟", "小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                                hourType = "minute";
                                //切换显示时次，那么记时刻的分钟也应随着变化下
                                String sglText = etSingleTimeValue.getText().toString();
                                if( !TextUtils.isEmpty(sglText) ){
                                    // The same 0/5 snapping of the last digit applies when
                                    // single-time switches to 5-minute data.
                                    String lastText = sglText.substring(sglText.length()-1,sglText.length());
                                    int lastIntText = (Double.parseDouble(lastText)>=5 && Double.parseDouble(lastText)<=9) ? 5 : 0 ;
                                    sglText = sglText.substring(0,sglText.length()-1)+lastIntText;
                                    etSingleTimeValue.setText(sglText);
                                }
                                initSubelementSpinner();
                            }
                            searchElementData(adCode);
                        }
                        break;
                    case "任意时次":
                        // Any-time mode hides the rain-overlay element and its panel, falling back
                        // to precipitation when it was selected.
                        if( AutoStationUtil.isShowColorMap(showTypeTab) ){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvOther.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.VISIBLE);
                        } else {
                            if (anyTimeElementTab.getCheckedRadioButtonId() == R.id_2.any_time_rainlay) {
                                llQuality.setVisibility(View.GONE);
                            }
                        }
                        if( tvRainOverlay.isSelected() ){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType = "pre";
                            showColorMapBtn.setVisibility(View.VISIBLE);
                        }
                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        tvComprehensive.setVisibility(View.GONE);
                        llSingleElement.setVisibility(View.GONE);
                        anyTimeElementTab.setVisibility(View.VISIBLE);
                        llSingleTime.setVisibility(View.GONE);
                        llStartAndEndTime.setVisibility(View.VISIBLE);
                        isSingleType = false;
                        // The any-time rain overlay needs country stations with hourly data. The
                        // next check also requires 长江流域.
                        if( AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) ){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }
                        if( AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) ){
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }

                        // The hour spinner keeps the shown type first. The any-time range is reset
                        // to end at the current time.
                        if( spHourTab.getText().toString().equals("小时") ){
                            hourArr = new String[]{"小时","5分钟"};
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                    R.layout.spinner_item, hourArr));
                            hourType = "hour";
                            //初始化：结束时间为当前，开始时间为24小时前
                            long current = System.currentTimeMillis();
                            long timestamp = DateUtils.getTimeRound5Min(current);
                            String stamp = DateUtils.format(timestamp, "yyyy-MM-dd HH");
                            etSingleTimeValue.setText(stamp);
                            // 24 * 60 * 60 * 1000 is int arithmetic equal to 86,400,000 ms, which
                            // is below Integer.MAX_VALUE. A span of 25 days or more computed the
                            // same way would overflow before being widened to long.
                            etTimeValueStart.setText(DateUtils.format(timestamp - 24 * 60 * 60 * 1000, "yyyy-MM-dd HH"));
                            etTimeValueEnd.setText(stamp);
                        }else{
                            hourArr = new String[]{"5分钟", "小时"};
                            spHourTab.attachDataSource( Arrays.asList(hourArr) );
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                    R.layout.spinner_item, hourArr));
                            hourType = "minute";

                            long currenttimestamp = System.currentTimeMillis();
                            long timestamp = DateUtils.getTimeRound5Min(currenttimestamp);
                            String stamp = DateUtils.format(timestamp, "yyyy-MM-dd HH:mm");
                            etSingleTimeValue.setText(stamp);
                            // 300 * 1000 ms is 5 minutes, so the start time is one 5-minute step
                            // before the end time.
                            etTimeValueStart.setText(DateUtils.format(timestamp - 300 * 1000, "yyyy-MM-dd HH:mm"));
                            etTimeValueEnd.setText(stamp);
                        }
                        requestAnyTimeData(adCode);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The current time is read once so every time field set in this call comes from
                // the same instant.
                long current = System.currentTimeMillis();
                // The position is mapped through hourArr, so hourArr must always hold exactly the
                // array given to the spinner's current adapter. Replacing the adapter without
                // updating hourArr makes positions select the wrong time type.
                String selectedItemText = hourArr[position];
                switch (selectedItemText) {
                    case "1分钟":
                        tvOther.setVisibility(View.GONE);
                        tvComprehensive.setVisibility(View.GONE);
                        tvSnow.setVisibility(View.GONE);
                        tvRainOverlay.setVisibility(View.GONE);
                        // One-minute data has no other, comprehensive, snow or rain-overlay
                        // elements, so those buttons are hidden before the request.
                        hourType = "oneMinute";
                        String sgltimeString = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(sgltimeString);

                        if( tvRainOverlay.isSelected() ){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType = "pre";
                        }
                        if( tvRainOverlay.isSelected() ){//雨雪检的一般处理方式
                            tvRainOverlay.setSelected(false);
                            //单时次把降水元素选中
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            elementType = "pre";
                        }
                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        Log.e("test", "requestMinuteData5");
                        requestMinuteData();
                        break;
                    case "5分钟":
                        hourType = "minute";
                        //时间对齐到5分钟
                        long placeTime = DateUtils.getTimeRound5Min(current);
                        String sgltimeStrMin = DateUtils.format(placeTime, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(sgltimeStrMin);
                        // The range start is one 5-minute step (300,000 ms) before the aligned
                        // current time.
                        etTimeValueStart.setText(DateUtils.format(placeTime - 300 * 1000, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(sgltimeStrMin);

                        tvOther.setVisibility(View.GONE);
                        tvSnow.setVisibility(View.GONE);
                        tvComprehensive.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        if( rbAnyTimeEvgBig.isChecked() ){
                            anyTimePreButton.setChecked(true);
                        }
                        // Other elements have no 5-minute data, so missing-station markers are
                        // cleared and the element falls back to precipitation.
                        if( AutoStationUtil.isOtherElement(elementType) ){
                            //退回到降水
                            clearLackStation();
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            tvOther.setSelected(false);
                            tvSnow.setSelected(false);
                            elementType = "pre";
                        }
                        tvRainOverlay.setVisibility(View.GONE);
                        //选中雨雪检时，切换到5分钟都必须退回
                        if( rbAnyTimeRainlay.isChecked() ){
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            anyTimePreButton.setChecked(true);
                        }
                        if( tvRainOverlay.isSelected() ){//5分钟时雨雪检必须退回
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            elementType = "pre";
                        }
                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        // Any-time other elements also fall back to precipitation, and snow is
                        // unchecked.
                        if( AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab) ){
                            //任意时次其他要素退回到降水
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }
                        if( !AutoStationUtil.isCountryStation(stationType) && !isSingleType ){
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        if( isTianTai  &&  AutoStationUtil.isCountryStation(stationType) && !isSingleType ){
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        initSubelementSpinner();
                        if( isSingleType ){
                            searchElementData(adCode);
                        }else{
                            requestAnyTimeData(adCode);
                        }
                        break;
                    case "小时":
                        // Other and comprehensive are shown only for country-station single-time
                        // hourly data in station display. Comprehensive also requires 湖北省.
                        if( isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            if( AutoStationUtil.isShowColorMap(showTypeTab) ) {
                                tvSnow.setVisibility(View.VISIBLE);
                                tvOther.setVisibility(View.GONE);
                                tvComprehensive.setVisibility(View.GONE);
                                tvRainOverlay.setVisibility(View.GONE);
                            }else{
                                tvOther.setVisibility(View.VISIBLE);
                                tvSnow.setVisibility(View.GONE);
                                if (AutoStationUtil.isHb(areaType)) {
                                    tvComprehensive.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {//不属于国家站单时次，不显示其他和综合
                            tvOther.setVisibility(View.GONE);
                            tvComprehensive.setVisibility(View.GONE);
                        }
                        if( AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType) && isTianTai ){
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        if( AutoStationUtil.isCjly(areaType) && !isSingleType && AutoStationUtil.isCountryStation(stationType) && isTianTai ){
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }
                        // Both buttons are shown first and then hidden again below for non-country
                        // any-time mode. The order of these two steps matters.
                        crAnytimesnow.setVisibility(View.VISIBLE);
                        rbAnyTimeEvgBig.setVisibility(View.VISIBLE);

                        String sgltimeStr = DateUtils.format(current, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(sgltimeStr);//单时次小时显示
                        // Going back 23 hours gives 24 hourly times including both ends. For
                        // example, an end hour of 10 gives a start of 11 on the previous day.
                        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(current,-23), "yyyy-MM-dd HH"));
                        etTimeValueEnd.setText(sgltimeStr);
                        hourType = "hour";
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        if( AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType &&
                                ( AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility()==View.VISIBLE && cbState.isChecked() ) ) ){
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        if( AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && ( AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() ) ) ){
                            //雨雪检点
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }else{
                            tvRainOverlay.setVisibility(View.GONE);
                        }
                        initSubelementSpinner();
                        if( isSingleType ){
                            searchElementData(adCode);
                        }else{
                            requestAnyTimeData(adCode);
                        }
                        break;
                }
                // The radar icon state is refreshed after every time-type change, because
                // color-map and rain-overlay availability depend on it.
                isShowRadarIcon();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaPlan takes the string at the selected position of rainOverlayArr, so that
                // array must match the spinner's items.
                areaPlan = rainOverlayArr[position];
                //雨雪检方案切换后，按单时次/任意时次重新查询
                if( isSingleType ){
                    requestRainOverlay();
                }else{
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAnyTimeData(adCode);
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Empty text returns here, before the clear icon is updated or a lookup is
                // started.
                if(TextUtils.isEmpty(s)){
                    return;
                }
                if (!TextUtils.isEmpty(content) && content.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
                //语音识别后，按区域名称查询边界
                if ( isVoiceRecognised && !TextUtils.isEmpty(content) && content.length() > 1) {
                    MonitorService service = RetrofitUtil.getService(MonitorService.class);
                    Call<FindArea> findAreaCall = service.findByAreaName(content);
                    Log.e("test",findAreaCall.request().url().toString());
                    findAreaCall.enqueue(new Callback<FindArea>() {
                        @Override
                        public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                            if (response.body() == null) return;
                            List<FindArea.Features> features = response.body().getFeatures();
                            if (features == null || features.isEmpty()) return;
                            FindArea.Features feature = features.get(0);
                            String adCodefind = "" + feature.getProperties().getAdcode();
                            // Only administrative codes that start with "42" are accepted. Any
                            // other code shows the Hubei-only toast and returns before the code is
                            // stored or an outline is drawn.
                            if (!adCodefind.startsWith("42")) {
                                ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                                return;
                            }
                            // codeArr is not cleared on this path, so codes from earlier lookups
                            // stay in the list.
                            codeArr.add(AutoStationUtil.getAdCode(adCodefind));
                            List<List<List<List<Double>>>> listList = feature.getGeometry().getCoordinates();
                            if( listList!=null && listList.size()>0 ){
                                Double lat, lon;
                                // Existing outlines are cleared on every response. When several
                                // names are searched, only the outline from the last response to
                                // arrive stays on the map.
                                clearPolyline();
                                LatLngBounds.Builder builder_filter = new LatLngBounds.Builder();
                                PolylineOptions polylineOptions;
                                for (List<List<List<Double>>> mListlist : listList) {
                                    polylineOptions = new PolylineOptions();
                                    // Only the first ring of each polygon is drawn and used for
                                    // the bounds. Any further rings in the same polygon are
                                    // skipped.
                                    List<List<Double>> lists = mListlist.get(0);
                                    for (int i = 0; i < lists.size(); i++) {
                                        List<Double> doubles = lists.get(i);
                                        // Each coordinate pair is read as [longitude, latitude],
                                        // so index 1 is latitude and index 0 is longitude.
                                        // Swapping them would place the outline far from the area.
                                        lat = doubles.get(1);
                                        lon = doubles.get(0);
                                        LatLng latLng = new LatLng(lat, lon);
                                        polylineOptions.add(latLng);
                                        builder_filter.include(latLng);
                                    }
                                    polylineOptions.width(5).color(Color.RED);
                                    aMap.addPolyline(polylineOptions);
                                }
                                // The camera is fitted to every point drawn from this response,
                                // with 50 pixels of padding around the bounds.
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder_filter.build(), 50);
                                aMap.animateCamera(cameraUpdate);
                                // The stations are asked for in the spoken area alone.
                                adCode = AutoStationUtil.getAdCode(adCodefind);
                                if( isSingleType ){
                                    searchElementData(adCode);
                                }else{
                                    requestAnyTimeData(adCode);
                                }
                            } else {
                                // The combined query runs only once every typed name has added a
                                // code, meaning cityArr.length equals codeArr.size(). A name with
                                // no features, or with a code outside the accepted prefix, adds
                                // nothing, so this count is then never reached.
                                if (cityArr != null && cityArr.length == codeArr.size() ) {
                                    adCode = "";
                                    // Codes are joined with commas and with no trailing comma. For
                                    // example, three collected codes c1, c2 and c3 give
                                    // "c1,c2,c3".
                                    for( int j=0; j<codeArr.size(); j++ ){
                                        if( j == codeArr.size()-1 ){
                                            adCode += codeArr.get(j);
                                        }else{
                                            adCode += codeArr.get(j)+",";
                                        }
                                    }
                                    cityArr = null;
                                    if( isSingleType ){
                                        searchElementData(adCode);
                                    }else{
                                        requestAnyTimeData(adCode);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<FindArea> call, Throwable t) {
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 搜索键或回车键时触发；某些输入法上event为null
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {

                    String cityName = autoCompleteTextView.getText().toString();
                    //按英文逗号、中文逗号或顿号切分多个城市
                    if( cityName.indexOf(",") != -1 ){
                        cityArr = cityName.split(",");
                    }else {
                        if (cityName.indexOf("，") != -1) {
                            cityArr = cityName.split("，");
                        } else {
                            if (cityName.indexOf("、") != -1) {
                                cityArr = cityName.split("、");
                            } else {
                                //其余情况下，按照英文逗号切分
                                cityArr = cityName.split(",");
                            }
                        }
                    }
                    if( codeArr!=null )
                        codeArr.clear();

                    // split always returns at least one element, so this branch is taken even for
                    // empty input. An empty name is then sent as a lookup.
                    if( cityArr!=null && cityArr.length>0 ){
                        for( int j=0;j<cityArr.length; j++ ){
                            String areaName=cityArr[j];
                            MonitorService service = RetrofitUtil.getService(MonitorService.class);
                            Call<FindArea> findAreaCall = service.findByAreaName(areaName);
                            Log.e("test",findAreaCall.request().url().toString());
                            // Each name is looked up with its own asynchronous call, so responses
                            // can arrive in any order. codeArr therefore fills in response order,
                            // not in the order the names were typed.
                            findAreaCall.enqueue(new Callback<FindArea>() {
                                @Override
                                public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                                    if (response.body() == null) return;
                                    List<FindArea.Features> features = response.body().getFeatures();
                                    if (features == null || features.isEmpty()) return;
                                    FindArea.Features feature = features.get(0);
                                    String adCodefind = "" + feature.getProperties().getAdcode();
                                    if (!adCodefind.startsWith("42")) {
                                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                                        return;
                                    }
                                    codeArr.add(AutoStationUtil.getAdCode(adCodefind));

                                    List<List<List<List<Double>>>> listList = feature.getGeometry().getCoordinates();
                                    if( listList!=null && listList.size()>0 ){
                                        Double lat, lon;
                                        clearPolyline();
                                        LatLngBounds.Builder builder_filter = new LatLngBounds.Builder();
                                        PolylineOptions polylineOptions;
                                        for (List<List<List<Double>>> mListlist : listList) {
                                            polylineOptions = new PolylineOptions();
                                            List<List<Double>> lists = mListlist.get(0);
                                            for (int i = 0; i < lists.size(); i++) {
                                                List<Double> doubles = lists.get(i);
                                                lat = doubles.get(1);
                                                lon = doubles.get(0);
                                                LatLng latLng = new LatLng(lat, lon);
                                                polylineOptions.add(latLng);
                                                builder_filter.include(latLng);
                                            }
                                            polylineOptions.width(5).color(Color.RED);
                                            aMap.addPolyline(polylineOptions);
                                        }
                                        // The camera fits the outline of the area from this
                                        // response only. It does not cover all the areas searched
                                        // together.
                                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder_filter.build(), 50);
                                        aMap.animateCamera(cameraUpdate);

                                        adCode = "";
                                        // Here the join uses every code collected so far, even if
                                        // other names are still pending. A later response rebuilds
                                        // adCode from the larger list and sends the query again.
                                        for( int j=0; j<codeArr.size(); j++ ){
                                            if( j == codeArr.size() - 1 ){
                                                adCode += codeArr.get(j);
                                            } else {
                                                adCode += codeArr.get(j) + ",";
                                            }
                                        }
                                        // cityArr is cleared after a query is sent. Later
                                        // responses then fail the cityArr != null check in the
                                        // no-geometry branch.
                                        cityArr = null;
                                        if( isSingleType ){
                                            searchElementData(adCode);
                                        }else{
                                            requestAnyTimeData(adCode);
                                        }
                                    } else {
                                        // This is the same completion rule as the voice path. The
                                        // joined adCode is sent only when the number of collected
                                        // codes equals the number of typed names.
                                        if ( cityArr!=null && cityArr.length == codeArr.size() ) {
                                            adCode = "";
                                            for(  int j=0; j<codeArr.size(); j++ ){
                                                if( j == codeArr.size() - 1 ){
                                                    adCode += codeArr.get(j);
                                                }else{
                                                    adCode += codeArr.get(j)+",";
                                                }
                                            }
                                            cityArr = null;
                                            if( isSingleType ){
                                                searchElementData(adCode);
                                            }else{
                                                requestAnyTimeData(adCode);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<FindArea> call, Throwable t) {

                                }
                            });
                        }
                    }else{
                        showToast("输入的城市名称或者符号不符合!");
                    }

                    // Returning true consumes the search or enter action so the input method does
                    // not handle it as well.
                    return true;
                }
                return false;
            }
        });

        cbStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( isSingleType ){
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData6");
                        requestMinuteData();
                    }else{
                        searchElementData(adCode);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });

        // This uses a checked-change listener, so a setChecked call from code also reloads the
        // data, not only a user tap.
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if( isSingleType ){
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData7");
                        requestMinuteData();
                    }else{
                        searchElementData(adCode);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });

        // Color-card confirmation reloads single-time or any-time data. Unlike the other filters,
        // it never takes the one-minute request.
        cbColorCardOk.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if( isSingleType ){
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });

        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on every click instead of being read from the checkbox. It
                // stays in step only while each click also toggles the box.
                isOkChecked = !isOkChecked;
                if( isSingleType ){
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData8");
                        requestMinuteData();
                    }else{
                        searchElementData(adCode);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
        //可疑
        cbSuspicious.setEnabled(false);
        // The suspicious and error filters start disabled with gray text. Their click handlers
        // only react once the boxes are enabled.
        cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSuspiciousChecked = !isSuspiciousChecked;
                if( isSingleType ){
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData9");
                        requestMinuteData();
                    }else{
                        searchElementData(adCode);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
        cbError.setEnabled(false);
        cbError.setTextColor(getResources().getColor(R.color.gray0));
        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isErrorChecked = !isErrorChecked;
                if( isSingleType ){
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData10");
                        requestMinuteData();
                    }else{
                        searchElementData(adCode);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
    }


    /**
     * Reloads the map for the current element and time in two steps. First it fetches the station
     * list and the stations reported missing, then it fetches minute data for just those stations.
     * Only the calls held in fields can be cancelled on the next run.
     */
    private void requestMinuteData() {
        if ("wind".equals(elementType)){
            subWindElements= MeteoElementUtil.getWindOneMinuteElements();
            // subElementIndex may be left over from another element type with more sub elements,
            // so it is reset to 0 once it is past the end of the list in use.
            if (subElementIndex>= subWindElements.size()){
                subElementIndex=0;
            }
        }else{
            subElements = MeteoElementUtil.getMinuteElementData(elementType);

            if (subElementIndex>=subElements.size()){
                subElementIndex=0;
            }
        }

        // Cancel earlier requests before starting new ones, so a slow older response does not draw
        // over the map cleared below.
        if (lackCall != null) {
            lackCall.cancel();
        }
        if (oneMuniteSumPreData != null) {
            oneMuniteSumPreData.cancel();
        }
        if (oneMuniteDataPreData != null) {
            oneMuniteDataPreData.cancel();
        }
        clearMap();


        // Stored in a field so the next call can cancel it.
        lackCall= Services.getMonitorService().getSurfData(areaType,"","1",hourType,"");
        Log.e("test",lackCall.request().url().toString());
        lackCall.enqueue(new DefaultCallBack<WeatherData>(this) {
            @Override
            protected void onSuccess(WeatherData data) {
                // Replaces the previous run's lists. The inner callbacks read stationLackList when
                // they finish, not when they are created.
                stationLackList = data.getLackSta();
                oneMinutearriveList = data.getArriveList();

                StringBuilder stringBuilder = new StringBuilder();
                // Joins station ids with a trailing comma, e.g. ids A and B give "A,B,". An empty
                // lack list gives "". The result is passed as the station filter of every second
                // request.
                for (StaInfoEntity staInfoEntity : stationLackList) {
                    stringBuilder.append(staInfoEntity.getSid() + ",");
                }
                Log.d("AutoStationActivity", "StringBuilder: "+stringBuilder.toString());
                // The selected time is parsed from the text field as "yyyy-MM-dd HH:mm" and passed
                // through DateUtils.bjToUtc. Every request time below is built from this converted
                // value, not from the text as typed.
                long displayTime = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm"));
                if ("pre".equals(elementType)) {//降水
                    // Sub element 0 of precipitation is a sum over the hour. Any other index asks
                    // for the single minute value (PRE) instead.
                    if (subElementIndex == 0) {
                        String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + "Q_PRE";
                        // Seconds are appended as "00", so a selected minute of 14:37 becomes
                        // "...143700".
                        String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                        // Start of the range is minute 01 of the same hour, e.g. "...140100".
                        // Together with time this gives "[...140100,...143700]", which is summed
                        // as SUM_PRE.
                        String fromTime = DateUtils.format(displayTime, "yyyyMMddHH") + "0100";
                        String time2 = "[" + fromTime + "," + time + "]";
                        Log.e("test","getOneMuniteSumPreData");
                        oneMuniteSumPreData = RetrofitUtil.getService(MonitorService.class).getOneMuniteSumPreData("statSurfEleByStaID", "SURF_CHN_PRE_MIN", element, "SUM_PRE", time2, stringBuilder.toString());
                        // This callback has no onComplete override, unlike the other branches.
                        oneMuniteSumPreData.enqueue(new DefaultCallBack<AutoStationResponse>() {
                            @Override
                            protected void onSuccess(AutoStationResponse data) {
                                if (data != null) {
                                    if (data.getDS() != null && data.getDS().size() > 0) {
                                        //有到报站
                                        List<DsStationBean> ds = data.getDS();
                                        minuteArriveList = ds;
                                        //绘制缺测站
                                        List<StaInfoEntity> list = new ArrayList<>();
                                        for (StaInfoEntity staInfoEntity : stationLackList) {
                                            list.add(staInfoEntity);
                                        }

                                        // Walks backwards so that remove(i) does not shift entries
                                        // not yet visited. A missing station that does appear in
                                        // the minute data is dropped from the missing list. break
                                        // stops at the first match.
                                        for (int i = list.size() - 1; i >= 0; i--) {
                                            String sid = list.get(i).getSid();
                                            for (DsStationBean dsStationBean : ds) {
                                                if (sid.equals(dsStationBean.getStation_Id_C())) {
                                                    list.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                        // Only stations still absent from the minute data are
                                        // drawn as missing.
                                        addLackMakerToMap(list);
                                        // 有数据的要素绘制图例
                                        addMinuteMaker(ds, subElements.get(subElementIndex),list.size());


                                    } else {
                                        // Empty list rather than null, so later readers of
                                        // minuteArriveList can iterate it.
                                        minuteArriveList = new ArrayList<>();
                                        // 只有缺测要素
                                        addLackMakerToMap(stationLackList);
                                        // No station reported, so the subtitle shows 0 arrivals
                                        // and the whole lack list as missing.
                                        showStationTimeSubTitle(0, stationLackList.size());
                                    }

                                }

                            }
                        });
                    } else {
                        String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + "Q_PRE,PRE";
                        String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                        Log.e("test","getOneMuniteDataPreData");
                        oneMuniteDataPreData = RetrofitUtil.getService(MonitorService.class).getOneMuniteDataPreData("getSurfEleByTimeAndStaID", "SURF_CHN_PRE_MIN", element, time, stringBuilder.toString());
                        oneMuniteDataPreData.enqueue(new DefaultCallBack<AutoStationResponse>() {
                            @Override
                            protected void onSuccess(AutoStationResponse data) {
                                if (data != null) {
                                    if (data.getDS() != null && data.getDS().size() > 0) {
                                        //有到报站
                                        List<DsStationBean> ds = data.getDS();
                                        minuteArriveList = ds;
                                        //绘制缺测站
                                        List<StaInfoEntity> list = new ArrayList<>();
                                        for (StaInfoEntity staInfoEntity : stationLackList) {
                                            list.add(staInfoEntity);
                                        }

                                        // Same backward removal as the hourly sum branch, for the
                                        // same reason.
                                        for (int i = list.size() - 1; i >= 0; i--) {
                                            String sid = list.get(i).getSid();
                                            for (DsStationBean dsStationBean : ds) {
                                                if (sid.equals(dsStationBean.getStation_Id_C())) {
                                                    list.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                        addLackMakerToMap(list);
                                        // 有数据的要素绘制图例
                                        addMinuteMaker(ds, subElements.get(subElementIndex),list.size());


                                    } else {
                                        minuteArriveList = new ArrayList<>();
                                        // 只有缺测要素
                                        addLackMakerToMap(stationLackList);
                                        showStationTimeSubTitle(0, stationLackList.size());

                                    }

                                }

                            }

                            @Override
                            protected void onComplete() {
                                // The prompt dialog is dismissed here, after the second request,
                                // not when the station list arrives.
                                super.onComplete();
                                promptDialog.dismiss();
                            }
                        });

                    }
                } else if ("temp".equals(elementType)) {//气温
                    // Temperature always reads the main minute dataset. The sub element only
                    // changes which legend addMinuteMaker uses.
                    String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + "Q_TEM,TEM";
                    String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                    Log.e("test","getOneMuniteDataPreData2");
                    RetrofitUtil.getService(MonitorService.class)
                            .getOneMuniteDataPreData("getSurfEleByTimeAndStaID", "SURF_CHN_MAIN_MIN", element, time,  stringBuilder.toString()).enqueue(new DefaultCallBack<AutoStationResponse>() {
                        @Override
                        protected void onSuccess(AutoStationResponse data) {
                            if (data != null) {
                                if (data.getDS() != null && data.getDS().size() > 0) {
                                    List<DsStationBean> ds = data.getDS();
                                    minuteArriveList = ds;
                                    //绘制缺测站
                                    List<StaInfoEntity> list = new ArrayList<>();
                                    for (StaInfoEntity staInfoEntity : stationLackList) {
                                        list.add(staInfoEntity);
                                    }

                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        String sid = list.get(i).getSid();
                                        for (DsStationBean dsStationBean : ds) {
                                            if (sid.equals(dsStationBean.getStation_Id_C())) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    addLackMakerToMap(list);
                                    // 有数据的要素绘制图例
                                    addMinuteMaker(ds, subElements.get(subElementIndex),list.size());
                                } else {
                                    minuteArriveList = new ArrayList<>();
                                    // 只有缺测要素
                                    addLackMakerToMap(stationLackList);
                                    showStationTimeSubTitle(0, stationLackList.size());

                                }

                            }

                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }
                    });
                } else if ("prs".equals(elementType)) {//气压
                    // Pressure reads the same main minute dataset as temperature.
                    String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + "Q_PRS,PRS";
                    String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                    Log.e("test","getOneMuniteDataPreData3");
                    RetrofitUtil.getService(MonitorService.class)
                            .getOneMuniteDataPreData("getSurfEleByTimeAndStaID", "SURF_CHN_MAIN_MIN", element, time, stringBuilder.toString()).enqueue(new DefaultCallBack<AutoStationResponse>() {
                        @Override
                        protected void onSuccess(AutoStationResponse data) {
                            if (data != null) {
                                if (data.getDS() != null && data.getDS().size() > 0) {
                                    List<DsStationBean> ds = data.getDS();
                                    minuteArriveList = ds;
                                    //绘制缺测站
                                    List<StaInfoEntity> list = new ArrayList<>();
                                    for (StaInfoEntity staInfoEntity : stationLackList) {
                                        list.add(staInfoEntity);
                                    }

                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        String sid = list.get(i).getSid();
                                        for (DsStationBean dsStationBean : ds) {
                                            if (sid.equals(dsStationBean.getStation_Id_C())) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    addLackMakerToMap(list);
                                    // 有数据的要素绘制图例
                                    addMinuteMaker(ds, subElements.get(subElementIndex),list.size());
                                } else {
                                    minuteArriveList = new ArrayList<>();
                                    // 只有缺测要素
                                    addLackMakerToMap(stationLackList);
                                    showStationTimeSubTitle(0, stationLackList.size());

                                }

                            }

                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }
                    });
                } else if ("hum".equals(elementType)) {//湿度
                    // Indexed by subElementIndex, which is clamped only against
                    // subElements.size(). This array must have at least that many entries, or the
                    // lookup throws.
                    String[] elements = new String[]{"Q_RHU,RHU", "Q_DPT,DPT"};

                    String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + elements[subElementIndex];
                    String dateId = "";
                    // Index 0 (RHU) comes from the main minute dataset. Index 1 (DPT) comes from
                    // the other minute dataset.
                    if (subElementIndex == 0) {
                        dateId = "SURF_CHN_MAIN_MIN";
                    } else {
                        dateId = "SURF_CHN_OTHER_MIN";
                    }
                    String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                    Log.e("test","getOneMuniteDataPreData4");
                    RetrofitUtil.getService(MonitorService.class)
                            .getOneMuniteDataPreData("getSurfEleByTimeAndStaID", dateId, element, time, stringBuilder.toString()).enqueue(new DefaultCallBack<AutoStationResponse>() {
                        @Override
                        protected void onSuccess(AutoStationResponse data) {
                            if (data != null) {
                                if (data.getDS() != null && data.getDS().size() > 0) {
                                    List<DsStationBean> ds = data.getDS();
                                    minuteArriveList = ds;
                                    //绘制缺测站
                                    List<StaInfoEntity> list = new ArrayList<>();
                                    for (StaInfoEntity staInfoEntity : stationLackList) {
                                        list.add(staInfoEntity);
                                    }

                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        String sid = list.get(i).getSid();
                                        for (DsStationBean dsStationBean : ds) {
                                            if (sid.equals(dsStationBean.getStation_Id_C())) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    addLackMakerToMap(list);
                                    // 有数据的要素绘制图例
                                    addMinuteMaker(ds, subElements.get(subElementIndex),list.size());
                                } else {
                                    minuteArriveList = new ArrayList<>();
                                    // 只有缺测要素
                                    addLackMakerToMap(stationLackList);
                                    showStationTimeSubTitle(0, stationLackList.size());

                                }

                            }

                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }
                    });
                } else if ("vis".equals(elementType)) {//能见度
                    // Also indexed by subElementIndex. The clamp at the top of the method checks
                    // only subElements.size(), not this array's length.
                    String[] elements = new String[]{"Q_VIS_HOR_1MI,VIS_HOR_1MI", "Q_VIS_Min,VIS_Min"};

                    String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + elements[subElementIndex];
                    String dateId = "SURF_CHN_OTHER_MIN";
                    String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                    Log.e("test","getOneMuniteDataPreData5");
                    RetrofitUtil.getService(MonitorService.class)
                            .getOneMuniteDataPreData("getSurfEleByTimeAndStaID", dateId, element, time,  stringBuilder.toString()).enqueue(new DefaultCallBack<AutoStationResponse>() {
                        @Override
                        protected void onSuccess(AutoStationResponse data) {
                            if (data != null) {
                                if (data.getDS() != null && data.getDS().size() > 0) {
                                    List<DsStationBean> ds = data.getDS();
                                    minuteArriveList = ds;
                                    //绘制缺测站
                                    List<StaInfoEntity> list = new ArrayList<>();
                                    for (StaInfoEntity staInfoEntity : stationLackList) {
                                        list.add(staInfoEntity);
                                    }

                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        String sid = list.get(i).getSid();
                                        for (DsStationBean dsStationBean : ds) {
                                            if (sid.equals(dsStationBean.getStation_Id_C())) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    addLackMakerToMap(list);
                                    // 有数据的要素绘制图例
                                    addMinuteMaker(ds, subElements.get(subElementIndex),list.size());
                                } else {
                                    minuteArriveList = new ArrayList<>();
                                    // 只有缺测要素
                                    addLackMakerToMap(stationLackList);
                                    showStationTimeSubTitle(0, stationLackList.size());

                                }

                            }

                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }
                    });
                } else if ("wind".equals(elementType)) {//风向风速
                    // Each entry asks for a speed and a direction field, each with its Q_ field.
                    // The order must match MeteoElementUtil.getWindOneMinuteElements(), since both
                    // are read with the same subElementIndex.
                    String[] elements = new String[]{
                            "Q_WIN_S_Avg_2mi,WIN_S_Avg_2mi,Q_WIN_D_Avg_2mi,WIN_D_Avg_2mi",
                            "Q_WIN_S_Avg_10mi,WIN_S_Avg_10mi,Q_WIN_D_Avg_10mi,WIN_D_Avg_10mi",
                            "Q_WIN_S_Max,WIN_S_Max,Q_WIN_D_Max,WIN_D_Max",
                            "Q_WIN_S_INST,WIN_S_INST,Q_WIN_D_INST,WIN_D_INST",
                            "Q_WIN_S_Inst_Max,WIN_S_Inst_Max,Q_WIN_D_Inst_Max,WIN_D_Inst_Max"
                    };

                    String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + elements[subElementIndex];
                    String dateId = "SURF_CHN_OTHER_MIN";
                    String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                    Log.e("test","getOneMuniteDataPreData6");
                    RetrofitUtil.getService(MonitorService.class)
                            .getOneMuniteDataPreData("getSurfEleByTimeAndStaID", dateId, element, time,  stringBuilder.toString()).enqueue(new DefaultCallBack<AutoStationResponse>() {
                        @Override
                        protected void onSuccess(AutoStationResponse data) {
                            if (data != null) {
                                // Unlike the other elements, wind draws no missing stations when
                                // data arrive. Missing stations are drawn only when the response
                                // is empty.
                                if (data.getDS() != null && data.getDS().size() > 0) {
                                    List<DsStationBean> ds = data.getDS();
                                    minuteArriveList = ds;
                                    // 有数据的要素绘制图例
                                    addMinuteWindMaker(ds, subWindElements.get(subElementIndex));
                                } else {
                                    // Empty list rather than null, so later readers of
                                    // minuteArriveList can iterate it.
                                    minuteArriveList = new ArrayList<>();
                                    // 只有缺测要素
                                    addLackMakerToMap(stationLackList);
                                    showStationTimeSubTitle(0, stationLackList.size());

                                }

                            }

                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }
                    });
                }


            }
            // The dialog is not dismissed here because a second request is still pending. Each
            // branch dismisses it in its own onComplete.
            @Override
            protected void onComplete() {
                super.onComplete();
            }

            @Override
            protected void onFail(Call<WeatherData> call, Throwable t) {
                // On failure no second request is made, so the dialog must be dismissed here or it
                // would stay on screen.
                super.onFail(call, t);
                promptDialog.dismiss();
            }
        });
    }

    /**
     * The radar icon is enabled whenever rainfall is shown hourly as a single element with the
     * past 1 hour sub element. Otherwise it is greyed and disabled, playback stops, the radar
     * overlay is removed and the legend hidden.
     */
    private void isShowRadarIcon() {

        //雷达图标只在过去1小时降水时可用
        if ("1".equals(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType && "过去1小时降水".equals(subElementType) &&
                (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        } else if ("pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType && "过去1小时降水".equals(subElementType)) {//其他站点降水
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        } else {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            tvRadarTitle.setVisibility(View.GONE);

            if (playerAssistor != null) {
                playerAssistor.stop();
            }
            if (gol != null) {
                gol.remove();
            }

            ivColor.setVisibility(View.GONE);


        }
    }


    private void initRecognize() {
        // Speech recognition events come back to this activity through its EventListener methods.
        asr = EventManagerFactory.create(this, "asr");
        asr.registerListener(this);
    }


    private void initSubelementPop() {//弹出要素窗口
        final View pop = View.inflate(this, R.layout.lv_list_view_army, null);
        // The last argument makes the window focusable, so it takes touches and key events while
        // shown.
        final PopupWindow window = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView lv = (ListView) pop.findViewById(R.id.list_view);
        List<String> list = new ArrayList<>();
        // One-minute data builds the list from minute sub elements; everything else takes the
        // hourly branch. The popup is shown only when the list has entries.
        if (AutoStationUtil.isOneMinute(hourType)) {//分钟数据
            if ("wind".equals(elementType)) {//风向风速
                subWindElements = MeteoElementUtil.getWindOneMinuteElements();
                for (MeteoWindSubElement e : subWindElements) {
                    list.add(e.getName());
                }
                lv.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.pop_spinner_layout, list));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        subElementIndex = i;
                        MeteoWindSubElement item = subWindElements.get(subElementIndex);
                        subElementType = item.getName();
                        Log.e("test","requestMinuteData11");
                        requestMinuteData();
                        isShowRadarIcon();
                        window.dismiss();
                    }
                });

            } else {
                subElements = MeteoElementUtil.getMinuteElementData(elementType);//分钟数据 降水或其它单要素或综合
                for (MeteoSubElement e : subElements) {//分钟数据
                    list.add(e.getName());
                }
                lv.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.pop_spinner_layout, list));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The handler indexes the subElements field, not the list shown. Replacing
                        // that field while the popup is open makes the click pick from the new
                        // list.
                        MeteoSubElement item = subElements.get(i);
                        subElementIndex = i;
                        subElementType = item.getName();

                        // The colour map is redrawn only in colour map mode, using the picked sub
                        // element's method name.
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            //开启颜色卡
                            if (AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard()) {
                                setColorCardVisibility(true);
                            } else {
                                setColorCardVisibility(false);
                            }
                            showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }

                        // Station values are reloaded only when station data is shown, or the
                        // state checkbox is visible and checked.
                        if (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))

                        {
                            Log.e("test","requestMinuteData1");
                            requestMinuteData();
                            String elementText = elementTextMap.get(elementType);
                            isShowRadarIcon();
                            setTitle(areaTypeText + stationTypeText + elementText + "观测数据");
                        }

                        window.dismiss();
                    }
                });
            }

            if (list.size() > 0)
                window.showAsDropDown(llSingleElement);
        } else {//小时数据
            if ("wind".equals(elementType)) {//风向风速
                subWindElements = MeteoElementUtil.getWindSubElements();//风向风速弹出列表
                for (MeteoWindSubElement e : subWindElements) {//风向风速
                    list.add(e.getName());
                }
                lv.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.pop_spinner_layout, list));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        subElementIndex = i;
                        MeteoWindSubElement item = subWindElements.get(subElementIndex);
                        subElementType = item.getName();
                        // lackList must already be loaded; a wind pick in hourly mode before
                        // station data arrives would throw here.
                        addWindMarkerData(curSurfData, item, lackList.size());
                        isShowRadarIcon();
                        window.dismiss();
                    }
                });
            } else {//降水或其它单要素或综合

                SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
                // The comprehensive list applies only to country stations in hourly, single
                // element mode.
                if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) {
                    //综合要素
                    subElements = MeteoElementUtil.getComprehElement();

                } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {//非国家站降水
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();

                } else {//降水或其它单要素
                    boolean isHourElement;
                    // Non-country visibility uses hourly sub elements, although non-country
                    // stations otherwise get minute ones.
                    if (!AutoStationUtil.isCountryStation(stationType) && "vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                        isHourElement = true;//非国家站能见度是小时数据

                    } else {
                        isHourElement = AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType);
                    }
                    subElements = isHourElement ? singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements();//获得要素子要素集

                }

                for (MeteoSubElement e : subElements) {//获得各个要素子要素集名称
                    list.add(e.getName());
                }

                lv.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.pop_spinner_layout, list));//自定义布局
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//子要素点击
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        MeteoSubElement item = subElements.get(i);
                        subElementIndex = i;
                        String text = item.getName();//获得点击的要素的名称
                        subElementType = item.getName();

                        // Picking snow depth resets elementType to "other" before the colour map
                        // call below. So the "otherSnow" branch there is reached only by other
                        // items chosen while elementType is still "otherSnow".
                        if ("积雪深度".equals(text) && ("other".equals(elementType) || "otherSnow".equals(elementType))) {//雪
                            showColorMapBtn.setVisibility(View.VISIBLE);
                           elementType = "other";
                            setTitle(areaTypeText + stationTypeText + "积雪深度观测数据");
                            initWeatherCode();
                        } else if ("现在天气".equals(text)) {
                            setTitle(areaTypeText + stationTypeText + "现在天气观测数据");
                            initWeatherCode();
                        }


                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            //开启颜色卡
                            setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                            // "otherSnow" always maps to the snow depth layer of "other",
                            // whichever item was picked.
                            if ("otherSnow".equals(elementType)) {
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }

                        }
                        //根据当前显示方式和状态，刷新地图上的站点标注
                        if (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked())) {
                            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                                //综合要素
                                requestComprehData();
                            } else if (AutoStationUtil.isCountryStation(stationType) || !(item.getName().equals("过去3小时降水") || item.getName().equals("过去6小时降水")
                                    || item.getName().equals("过去12小时降水") || item.getName().equals("过去24小时降水"))) {
                                addMakerData(lackList, curSurfData);
                            } else {
                                //其他站降水要素
                                requestAnyTimePreData(item.getName());
                            }

                            String elementText = elementTextMap.get(elementType);

                            isShowRadarIcon();
                        }

                        window.dismiss();
                    }
                });
            }


            if (list.size() > 0) {
                Log.e("test","showAsDropDown");
                window.showAsDropDown(llSingleElement);
            }

        }

    }


    /**
     * Selects the default sub element list for the current element, station type and time type.
     */
    private void initSubelementSpinner() {//默认要素初始化
        //子要素
        if ("wind".equals(elementType)) {//风向风速
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {//综合要素
            subElements = MeteoElementUtil.getComprehElement();
        } else {

            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                // Unlike the popup, there is no visibility case here. Non-country stations get
                // minute sub elements for every element except hourly rainfall.
                subElements = AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ? singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements();
            }

            if (AutoStationUtil.isShowColorMap(showTypeTab) && colorMapOverlay == null) {
                // Clamp a stale index from an earlier, longer list. For example, index 4 with a
                // 3-item list becomes 0. An empty list would still throw on the get below.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }
            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }
            // subElementType is only refreshed here or in the colour map branch above. Otherwise
            // it keeps the previous name even when the index was reset.
            if (subElements.size() == 1) {
                subElementType = subElements.get(subElementIndex).getName();

            }
        }
    }


    /**
     * Rebuilds the weather code choices from curSurfData, which must not be null. Each code
     * appears once, sorted numerically, shown as "code：text". Codes with no text in the
     * application's table are dropped.
     */
    private void initWeatherCode() {
        if (weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }
        if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }
        String weatherCode;

        for (SurfData entity : curSurfData) {
            SurfOtherData surfOtherData = entity.getSurfOtherData();
            if (surfOtherData != null) {
                weatherCode = surfOtherData.getWeatherCode();
                if (!TextUtils.isEmpty(weatherCode)) {
                    String sub;
                    // Decimal codes keep their integer part, and only "0" is padded. So "0.0"
                    // gives "00", "12.0" gives "12" and "5.0" gives "5".
                    if (weatherCode.contains(".")) {
                        sub = weatherCode.substring(0, weatherCode.indexOf("."));

                        if ("0".equals(sub))
                            sub = "00";
                        weatherSet.add(sub);
                    } else {
                        if ("999999".equals(weatherCode))//缺失值
                            continue;
                        // Single-digit codes are padded to two digits to match the table keys. For
                        // example, "3" becomes "03".
                        sub = weatherCode.length() == 1 ? "0" + weatherCode : weatherCode;
                        weatherSet.add(sub);
                    }

                }
            }
        }

        List<String> list = new ArrayList<>();
        for (String value : weatherSet) {
            list.add(value);
        }
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Numeric rather than text order, so "05" comes before "10". Every collected code
                // must parse as an int or the sort throws.
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });

        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();

        for (String code : list) {
            String text = weatherCodes.get(code);
            if (!TextUtils.isEmpty(text))
                weatherDialogStr.add(code + "：" + text);
        }
    }


    /**
     * A button must be checked; with none, the lookup returns no view and this throws. A missing
     * tag yields the text "null".
     */
    public String getCheckedTag(RadioGroup radioGroup) {
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        View viewById = findViewById(checkedRadioButtonId);
        Object tag = viewById.getTag();
        return String.valueOf(tag);

    }


    /**
     * A button must be checked, as for getCheckedTag.
     */
    public String getCheckedText(RadioGroup radioGroup) {
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        RadioButton checkedButton = (RadioButton) findViewById(checkedRadioButtonId);
        String checkedText = checkedButton.getText().toString();
        return checkedText;

    }


    /**
     * Loads comprehensive observations for adCode at the entered time, then shows the popup or
     * draws markers.
     */
    public void requestComprehData() {

        String timeText = etSingleTimeValue.getText().toString();
        String elementText = elementTextMap.get(elementType);
        long beforeTimeMill ;

        //减去8小时时差
        if(timeText.contains(":"))
            beforeTimeMill = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH:mm") - 8 * 60 * 60 * 1000;
        else
            beforeTimeMill = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH") - 8 * 60 * 60 * 1000;

        setTitle(areaTypeText + stationTypeText + elementText + "观测数据");

        MonitorService stationService = RetrofitUtil.getService(MonitorService.class);
        Call<SurfComprehResponse> call = stationService.getComprehData(adCode, beforeTimeMill);

        Log.e("test","requestComprehData");
        Log.e("test",call.request().url().toString());
        call.enqueue(new DefaultCallBack<SurfComprehResponse>() {
            @Override
            protected void onSuccess(SurfComprehResponse response) {

                Log.e("test","onSuccess");
                if (response != null) {

                    SurfComprehResult surfComprehResult = response.getResult();
                    if (surfComprehResult != null) {
                        comprehArriveList = surfComprehResult.getArriveList();
                        comprehAbsentList = surfComprehResult.getAbsentList();
                        // When isShowPop is set, the first successful response opens the sub
                        // element popup instead of drawing markers. The flag is then cleared so
                        // later responses draw markers.
                        if (isShowPop) {
                            initSubelementPop();
                            isShowPop = false;
                        } else {
                            // Needs subElements loaded and subElementIndex within range. A null
                            // response or result leaves the previous lists and markers unchanged.
                            addComprehMarkers(comprehArriveList, comprehAbsentList, subElements.get(subElementIndex));
                        }
                    }

                }

            }

            @Override
            protected void onComplete() {
                Log.e("test","onComplete");
                // Keeps the base callback's completion handling.
                super.onComplete();
            }

            @Override
            protected void onFail(Call<SurfComprehResponse> call, Throwable t) {
                Log.e("test","onFail"+t.getMessage());
                // Keeps the base callback's failure handling after logging.
                super.onFail(call, t);
            }
        });
    }


    /**
     * 任意时刻站点水平分布
     */
    public void requestAnyTimePreData(String type) {

        llQuality.setVisibility(View.GONE);
        promptDialog.showLoading();
        String elementName = elementTextMap.get(elementType);
        // The unit in the title is always mm, because this path only requests "pre".
        setTitle(areaTypeText + stationTypeText + elementName + "观测数据(单位:mm)");

        int hour=0;
        // The offset is one less than the named span. For 过去6小时降水 with an end hour of 14, the
        // start becomes 14 - 5 = 09. Any other type string leaves hour at 0, so startTime equals
        // endTime.
        switch (type){
            case "过去3小时降水":
                hour=2;
                break;
            case "过去6小时降水":
                hour=5;
                break;
            case "过去12小时降水":
                hour=11;
                break;
            case "过去24小时降水":
                hour=23;
                break;
        }


        // The input is read as "yyyy-MM-dd HH" in Beijing time and converted to UTC before both
        // request times are formatted from it.
        long time=DateUtils.bjToUtc( DateUtils.parseLongDate(etSingleTimeValue.getText().toString(),"yyyy-MM-dd HH"));
        String endTime=DateUtils.format(time,"yyyy-MM-dd HH:mm:ss");
        String startTime=DateUtils.format(DateUtils.addHours(time,-hour),"yyyy-MM-dd HH:mm:ss");

        Call<VirusStationData> call = null;
        // With an area code set, the request is filtered by it. Otherwise the fallback always asks
        // for "hb", whatever areaType holds.
        if(!TextUtils.isEmpty(adCode)&& adCode.length()>0){
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adCode, areaType, "pre", hourType, startTime, endTime);
        }else{
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb", "pre", hourType, startTime, endTime);
        }
        call.enqueue(new DefaultCallBack<VirusStationData>() {

            @Override
            protected void onSuccess(VirusStationData data) {
                // When data is null, clearStation is never reached and the previous markers stay
                // on the map.
                if (data != null) {
                    virusArriveList = data.getArriveList();
                    List<StaInfoEntity> lackList = data.getLackSta();
                    addPreStationMarkersToMap(virusArriveList, startTime, endTime, lackList,type);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });

    }


    private void addPreStationMarkersToMap(List<VirusDataBean> list, String startTime, String endTime, List<StaInfoEntity> lackList, String typePre) {
        clearStation();
        List<VirusDataBean> arrayList = list;
        if (list == null) {
            arrayList = new ArrayList<>();

        }

        AnyTimeMeteoElement element = MeteoElementUtil.getVirusMeteoElement("pre");
        /**创建单个聚合点需要的数据*/
        List<TextElementItem> mStationLatLngList = new ArrayList<>();
        if(arrayList!=null) {
                if (isShowT100()) {
                    // Sorts descending by precipitation, in place, so the caller's list is
                    // reordered too. A null value counts as -999999 and lands last. The difference
                    // is scaled by 10 and truncated to int, so values closer than 0.1 compare
                    // equal: 12.34 vs 12.30 gives 123.4 - 123.0 = 0.4, which becomes 0.
                    Collections.sort(arrayList, new Comparator<VirusDataBean>() {
                        @Override
                        public int compare(VirusDataBean o1, VirusDataBean o2) {
                            return (int) ((o2.getPre() == null ? -999999.0 : o2.getPre()) * 10 - (o1.getPre() == null ? -999999.0 : o1.getPre()) * 10);
                        }
                    });
                }

            for (VirusDataBean item : arrayList) {
                // Caps the list at the 100 highest values, because the list was sorted just above.
                if (isShowT100() && (mStationLatLngList.size() >= 100)) {
                    break;
                }

                String level = item.getLevel();
                String type = item.getType();
                String label = "";
                try {
                    Method method=element.getElementMethod();
                    if(method!=null) {
                        // The getter is read through reflection and cast to Double. Any failure,
                        // including a null value or a different return type, is swallowed and
                        // leaves the label empty.
                        label = changeLabelValue(Float.parseFloat(((Double) method.invoke(item)).doubleValue() + ""), "pre");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextElementItem anyTimeElementItem;
                // Type "1" is checked before level "19", so a station matching both is marked as
                // type "1". The same order applies to the lack stations below.
                if ("1".equals(type)) {
                    anyTimeElementItem = new TextElementItem(item, label, "1", false, cbStationName.isChecked(), cbStationNum.isChecked());
                } else if ("19".equals(level)) {
                    anyTimeElementItem = new TextElementItem(item, label, "19", false, cbStationName.isChecked(), cbStationNum.isChecked());
                } else {
                    anyTimeElementItem = new TextElementItem(item, label, cbStationName.isChecked(), cbStationNum.isChecked());
                }
                mStationLatLngList.add(anyTimeElementItem);
            }
        }
        TextElementItem anyTimeElementItem;
        // Lack stations are only shown outside top-100 mode.
        if (!isShowT100()&&lackList != null && lackList.size() > 0) {
            for (int i = 0; i < lackList.size(); i++) {
                StaInfoEntity staInfoEntity = lackList.get(i);
                String level = staInfoEntity.getLevel();
                if ("1".equals(staInfoEntity.getType())) {
                    anyTimeElementItem = new TextElementItem(staInfoEntity, "lack", "1", false, cbStationName.isChecked(), cbStationNum.isChecked());
                } else if ("19".equals(level)) {
                    anyTimeElementItem = new TextElementItem(staInfoEntity, "lack", "19", false, cbStationName.isChecked(), cbStationNum.isChecked());

                } else {
                    anyTimeElementItem = new TextElementItem(staInfoEntity, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                }
                mStationLatLngList.add(anyTimeElementItem);

            }

        }
        // A radius of 0 in top-100 mode gives every station its own marker instead of merging them
        // into clusters.
        clusterRadius = isShowT100() ? 0 : 15;

        if (isShowT100()) {
            // In top-100 mode the second figure is the count beyond the cap. With 350 arrived, it
            // shows 100 and 250.
            showStationTimeSubTitle(mStationLatLngList.size(), arrayList.size() - mStationLatLngList.size());
        } else {
            showStationTimeSubTitle(arrayList.size(), lackList == null ? 0 : lackList.size());
        }



        TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, mStationLatLngList, clusterRadius, this);
        textMarkerClusterOverlay.setTextCriteria(element.getTextCriteria());
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> list) {
                // Only the first item of a clicked cluster is used. An item without a
                // VirusDataBean is treated as a lack station.
                VirusDataBean item = list.get(0).getVirusDataBean();
                StaInfoEntity staInfoEntity = list.get(0).getData();
                if (item != null) {

                    if (AutoStationUtil.isHourType(hourType)) {
                        showVirusPreHourDialog(item, hourType, "pre", startTime, endTime,typePre);
                    } else {
                        showVirusMinuteDialog(item, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = textMarkerClusterOverlay;
    }


    /**
     * The "type" argument joins hourType and element, for example "hour_pre". Both dialogs use the
     * same fragment tag.
     */
    public void showVirusPreHourDialog(VirusDataBean anyTimeData, String hourType, String element, String startTime, String endTime,String type) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", anyTimeData);
        args.putString("type", hourType + "_" + element);
        args.putString("hourType", hourType);
        args.putString("startTime", startTime);
        args.putString("endTime", endTime);
        args.putString("typeName", type);
        VirusPreStationHourDialog anytimeElementContentDialog = new VirusPreStationHourDialog();
        anytimeElementContentDialog.setArguments(args);
        anytimeElementContentDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }


    public void showVirusMinuteDialog(VirusDataBean anyTimeData, String hourType, String element, String startTime, String endTime) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", anyTimeData);
        args.putString("type", hourType + "_" + element);
        args.putString("hourType", hourType);
        args.putString("startTime", startTime);
        args.putString("endTime", endTime);
        VirusStationMinuteDialog anytimeElementContentDialog = new VirusStationMinuteDialog();
        anytimeElementContentDialog.setArguments(args);
        anytimeElementContentDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }




    /**
     * Builds precipitation markers from SurfAnyTimeData. Lack stations get the label "lack". In
     * top-100 mode, the list is sorted and trimmed the same way as the VirusDataBean version.
     */
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> list, String startTime, String endTime, List<StaInfoEntity> lackList, String typePre) {
        clearMap();

        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        /**创建单个聚合点需要的数据*/
        List<TextAnyTimeElementItem> mStationLatLngList = new ArrayList<>();
        int size1 = 0;

        int sizeShow = 0;
        if (list != null && list.size() > 0) {
            if (isShowT100()) {
                // Same ordering rule as the VirusDataBean sort: descending, scaled by 10 and
                // truncated, so differences under 0.1 tie.
                Collections.sort(list, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        return (int) (o2.getPre() * 10 - o1.getPre() * 10);
                    }
                });
            }
            for (int i = 0; i < list.size(); i++) {
                if (isShowT100() && (mStationLatLngList.size() >= 100)) {
                    break;
                }

                SurfAnyTimeData item = list.get(i);

                String level = item.getLevel();
                String type = item.getType();
                float labelcc = 0;
                try {
                    Method method=element.getElementMethod();
                    if(method!=null) {
                        // The getter result is cast to Float. If that fails, labelcc stays 0 and
                        // the station is still labelled with 0.
                        labelcc = (Float) method.invoke(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In top-100 mode, values above 999990 or below 0 are skipped entirely. They get
                // no marker and are not counted in size1.
                if (isShowT100() && (labelcc > 999990 || labelcc < 0)) {

                } else {
                    TextAnyTimeElementItem anyTimeElementItem;

                    if ("1".equals(type)) {
                        // A station is drawn and counted in size1 only when cbOk is checked. The
                        // cbSuspicious and cbError branches add nothing.
                        if (cbOk.isChecked()) {

                            anyTimeElementItem = new TextAnyTimeElementItem(item, changeLabelValue(labelcc, "pre"), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            mStationLatLngList.add(anyTimeElementItem);
                            size1++;

                        } else if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }

                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked()) {
                            anyTimeElementItem = new TextAnyTimeElementItem(item, changeLabelValue(labelcc, "pre"), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            mStationLatLngList.add(anyTimeElementItem);
                            size1++;


                        } else if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }

                    } else {
                        if (cbOk.isChecked()) {
                            anyTimeElementItem = new TextAnyTimeElementItem(item, changeLabelValue(labelcc, "pre"), cbStationName.isChecked(), cbStationNum.isChecked());
                            mStationLatLngList.add(anyTimeElementItem);
                            size1++;

                        } else if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }
                    }
                }

            }
        }
        if (!isShowT100() && lackList != null && lackList.size() > 0) {
            for (int i = 0; i < lackList.size(); i++) {
                StaInfoEntity staInfoEntity = lackList.get(i);

                TextAnyTimeElementItem anyTimeElementItem = new TextAnyTimeElementItem(staInfoEntity, "lack");
                mStationLatLngList.add(anyTimeElementItem);

            }
            // Lack stations are added to the "not shown" figure when the quality filter is active.
            sizeShow = lackList.size();
        }
        clusterRadius = isShowT100() ? 0 : 20;

        int all = 0;
        if (list != null) {
            all = list.size();
        }
        // The second subtitle figure is stations not drawn plus lack stations. With 500 arrived,
        // 480 drawn and 12 lacking, it shows 480 and 32. cbSuspicious and cbError are unchecked
        // and disabled on every pass through here.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility()==View.VISIBLE) {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(size1, all - size1 + sizeShow);


        } else {
            showStationTimeSubTitle(all, lackList == null ? 0 : lackList.size());
        }


        TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, mStationLatLngList, clusterRadius, this);
        textAnyTimeMarkerClusterOverlay.setTextCriteria(element.getTextCriteria());
        textAnyTimeMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> list) {
                // Only the first item of a clicked cluster is used. An item without
                // SurfAnyTimeData is treated as a lack station.
                SurfAnyTimeData item = list.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = list.get(0).getData();
                if (item != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, item, hourType, "pre", startTime, endTime, typePre);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, item, hourType, "pre", startTime, endTime);
                    }


                } else {
                    showLackMakerInfo(staInfoEntity);
                }


            }
        });
        markerOverlay = textAnyTimeMarkerClusterOverlay;
    }


    /**
     * 任意时刻自动站
     *
     */
    public void requestAnyTimeData(String adCode) {
        promptDialog.showLoading();
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if(isSingleType) {
                llQuality.setVisibility(View.VISIBLE);
            }else{
                llQuality.setVisibility(View.GONE);
            }
        }

        // The title takes the element name from the checked tab's text and the unit from that
        // tab's tag.
        String element = ((RadioButton) findViewById(anyTimeElementTab.getCheckedRadioButtonId())).getText().toString();
        String elementStr = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        setTitle(areaTypeText + stationTypeText + element + "观测数据(单位:" + elementStr + ")");
        if ("hb".equals(areaType) && "1,2".equals(stationType)) {
            // The marker builders overwrite this radius with their own values (0, 15 or 20), so
            // this setting only holds for overlays built without resetting it.
            clusterRadius = 20;
        } else if ("hb".equals(areaType) && "1".equals(stationType)) {
            clusterRadius = 0;
        } else {
            clusterRadius = 15;
        }


        String elementTab = getCheckedTag(anyTimeElementTab);
        this.elementType = elementTab;

        AnyTimeMeteoElement element1 = MeteoElementUtil.getAnyTimeMeteoElement(elementTab);
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
        // The raw field text serves the colour-map path. The station path below replaces it with
        // the request-formatted times.
        String startTime = etTimeValueStart.getText().toString();
        String endTime = etTimeValueEnd.getText().toString();
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            if(rbAnyTimeRainlay.isChecked()){
                requestAnyTimeRain();
            }else {
                showAnyTimeColorMap(areaType, stationType, elementTab);
            }
        }

        // Station data is loaded either in station mode or when the visible cbState box is ticked
        // alongside the colour map.
        if (AutoStationUtil.isShowStationData(showTypeTab)||(cbState.getVisibility()==View.VISIBLE&&cbState.isChecked())) {

            if (AutoStationUtil.isHourType(hourType)) {
                startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);

                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }
            // This is a plain string comparison, so it only follows time order while both strings
            // share one fixed-width layout. Equal times are rejected as well as reversed ones.
            int ret = startTime.compareTo(endTime);

            if (ret >= 0) {
                showToast("开始时间不能超过结束时间");
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                return;
            }

            // These effectively final copies let the callback capture the times that were actually
            // requested.
            String finalStartTime = startTime;
            String finalEndTime = endTime;

            // When the rain overlay is shown, it replaces the station data request.
            if (rbAnyTimeRainlay.isChecked()&&rbAnyTimeRainlay.getVisibility()==View.VISIBLE) {
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            } else {
                Call<WeatherAnyTimeData> call;
                if (!TextUtils.isEmpty(adCode) && !"".equals(adCode)) {
                    call = Services.getMonitorService().getAnyTimeDataByCode(adCode, stationType, element1.getRequestName(), hourType, startTime, endTime);
                } else {
                    call = Services.getMonitorService().getAnyTimeData(areaType, stationType, element1.getRequestName(), hourType, startTime, endTime);
                }
                call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {

                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        // Stored in a field so other code can reach the latest arrive list after
                        // this callback.
                        arriveList = data.getArriveList();
                        List<StaInfoEntity> lackList = data.getLackSta();
                        addAnyTimeMakerData(lackList, arriveList, finalStartTime, finalEndTime);
                        showStationAnyTimeSubTitle(arriveList.size(), lackList.size());
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }
        // Runs after every path except the early return for a bad time range.
        isShowRadarIcon();
    }


    /**
     * 时段查询
     */
    private void requestAnyTimeRain() {
        // This runs before the mode check, so in single-time mode the map is cleared and nothing
        // else happens here.
        clearMap();

        //不是单次查询 为时间段查询
        if (!isSingleType) {
            //开始时间 结束时间
            String s1 = etTimeValueStart.getText().toString();
            String s2 = etTimeValueEnd.getText().toString();

            // Both inputs must match "yyyy-MM-dd HH", e.g. "2020-06-01 08".
            long s2l = DateUtils.parseLongDate(s2, "yyyy-MM-dd HH");
            long s1l = DateUtils.parseLongDate(s1, "yyyy-MM-dd HH");

            // Both dates are formatted for the subtitle before the 8-hour shift below, so the
            // subtitle shows Beijing time while the request carries the shifted values.
            String startDate = DateUtils.format(s1l, "yyyy年MM月dd日HH时");
            String endDate = DateUtils.format(s2l, "yyyy年MM月dd日HH时");

            // Subtracting 8 hours turns Beijing time into UTC, e.g. 2020-06-01 08 BJT becomes
            // 2020-06-01 00 UTC. Both ends must get the same shift.
            s2l = DateUtils.addHours(s2l, -8);//北京时转世界时
            s1l = DateUtils.addHours(s1l, -8);//北京时转世界时

            subtitle.setText(startDate + " - " + endDate +" BJT");

            RetrofitUtil.getService(MonitorService.class).getRainOverlayAnyTime(areaPlan, "pre1h", s1l + "", s2l + "")
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {

                        @Override
                        protected void onSuccess(RainOverlayResponse bean) {
                            // Only a null bean shows the "no data" toast. A bean without
                            // dataGeojson leaves the cleared map empty with no message.
                            if (bean != null) {
                                RainDataGeoJsonResponse dataGeojson = bean.getDataGeojson();
                                if (dataGeojson != null) {
                                    List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                                    //以下是用高德API方法
                                    //1.添加面
                                    for (FeaturesGeoBean feature : features) {
                                        double value = feature.getProperties().getValue();

                                        String color = "rgb(250,0,250)";
                                        if (areaPlanType.equals("pre1h")) {
                                            // Each scale has half-open bands [low, high) with an
                                            // open-ended top band. Anything below 1, including
                                            // negatives and NaN (which fails every comparison),
                                            // falls through to the light grey else branch.
                                            if (value >= 1 && value < 1.6) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 1.6 && value < 7.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 7.0 && value < 15.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 15.0 && value < 40.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 40.0 && value < 50.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 50.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre3h")) {
                                            if (value >= 1 && value < 3.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 3.0 && value < 10.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 10.0 && value < 20.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 20.0 && value < 50.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 50.0 && value < 70.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 70.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre6h")) {
                                            if (value >= 1 && value < 4.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 4.0 && value < 13.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 13.0 && value < 25.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 25.0 && value < 60.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 60.0 && value < 120.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 120.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre12h")) {
                                            if (value >= 1 && value < 5.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 5.0 && value < 15.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 15.0 && value < 30.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 30.0 && value < 70.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 70.0 && value < 140.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 140.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre24h")) {
                                            if (value >= 1 && value < 10.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 10.0 && value < 25.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 25.0 && value < 50.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 50.0 && value < 100.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 100.0 && value < 250.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 250.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else {
                                            // An unknown areaPlanType leaves color empty, so the
                                            // parsing below finds no "(" and falls back to
                                            // "255,255,255", giving a white fill rather than an
                                            // error.
                                            color = "";
                                        }


                                        //坐标点
                                        List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                                        PolygonOptions polygonOptions = new PolygonOptions();
                                        for (List<Double> lis : coordinates) {
                                            // GeoJSON stores each point as [lon, lat], while
                                            // LatLng takes (lat, lon), so index 1 comes first.
                                            polygonOptions.add(new LatLng(lis.get(1), lis.get(0)));
                                        }


                                        String a = "255,255,255";
                                        if (color.contains("(")) {
                                            // Takes the text between the parentheses, e.g.
                                            // "rgb(61,186,61)" becomes "61,186,61", which splits
                                            // into three parts for Color.rgb. Every color string
                                            // must keep this form with no spaces, or
                                            // Integer.parseInt fails on a part like " 186".
                                            a = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));//获取括号范围内
                                        }
                                        String[] rgbA = a.split(",");

                                        polygonOptions.strokeWidth(2)
                                                .strokeColor(Color.RED)
                                                .fillColor(Color.rgb(Integer.parseInt(rgbA[0]),
                                                        Integer.parseInt(rgbA[1]),
                                                        Integer.parseInt(rgbA[2])));

                                        Polygon polygon = aMap.addPolygon(polygonOptions);
                                        // polygonList must already be non-null when the response
                                        // arrives. The same applies to polygonMarkerList below.
                                        polygonList.add(polygon);
                                    }

                                    //2.添加标签
                                    for (FeaturesGeoBean feature : features) {
                                        PropertiesBean properties = feature.getProperties();
                                        String areaName = properties.getAreaName();
                                        double lat = properties.getLat();
                                        double lon = properties.getLon();

                                        double value = properties.getValue();
                                        // The double is rounded half up to one decimal through its
                                        // exact binary value. 2.25 is stored exactly and becomes
                                        // 2.3, but a value like 2.35, stored slightly below, can
                                        // become 2.3.
                                        double b = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                                        MarkerOptions markerOptions = new MarkerOptions();
                                        // Inflated with no parent because the view is only
                                        // rendered into a bitmap icon and never attached to a
                                        // layout.
                                        View inflate = LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);

                                        TextView tv_name = inflate.findViewById(R.id_2.tv_name);
                                        tv_name.setText(areaName);

                                        TextView tv_value = inflate.findViewById(R.id_2.tv_value);
                                        tv_value.setText(Utils.deleteZero(b));

                                        markerOptions.icon(BitmapDescriptorFactory.fromView(inflate));
                                        markerOptions.position(new LatLng(lat, lon));
                                        // An anchor of (0.5, 0.5) centres the label image on its
                                        // position instead of placing its bottom edge there.
                                        markerOptions.anchor(0.5f, 0.5f);
                                        Marker marker = aMap.addMarker(markerOptions);
                                        polygonMarkerList.add(marker);
                                    }
                                }
                            } else {
                                showToast("暂无数据");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // onComplete dismisses the loading dialog whether the request
                            // succeeded or not. The check avoids dismissing a dialog that is null
                            // or already hidden.
                            if (promptDialog != null && promptDialog.isShowing()) {
                                promptDialog.dismiss();
                            }
                        }
                    });

        }
    }


    /**
     * Handles every toolbar, element-tab, time-picker and map control click on this screen.
     * Element tabs reset the sub-element index and fetch new data for the current area code.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_my_position://定位，回到默认视图
                // Default zoom in case areaType matches none of the cases.
                CameraUpdate position = CameraUpdateFactory.zoomTo(6);
                switch (areaType) {
                    case "hb"://湖北
                        position = CameraUpdateFactory.zoomTo(6);
                        switch (getResources().getConfiguration().orientation) {
                            case Configuration.ORIENTATION_PORTRAIT:
                                // Landscape centres further east than portrait for the same area.
                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 112.500000)));
                                break;
                            case Configuration.ORIENTATION_LANDSCAPE:
                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 116.000000)));
                                break;
                        }
                        break;
                    case "hz"://华中
                        position = CameraUpdateFactory.zoomTo(5);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 112.500000)));
                        } else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 118.000000)));
                        }
                        break;
                    case "cjly":
                        //清空搜索框
                        autoCompleteTextView.setText("");
                        //隐藏搜索栏
                        llSearch.setVisibility(View.INVISIBLE);
                        position = CameraUpdateFactory.zoomTo(4);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 109.000000)));
                        } else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14, 122)));
                        }
                        break;
                }
                // changeLatLng keeps the current zoom, so the zoom for the area is applied as a
                // separate step after the centre move.
                aMap.moveCamera(position);
                break;
            // Toggles the boundary layer and its red highlight together.
            case R.id.iv_station_xj://区划边界

                if (isShowXj) {
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowXj = false;
                } else {
                    isShowXj = true;
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.red));
                }
                showCountyBoundary(isShowXj);
                break;
            case R.id.iv_station_radar://雷达
                // isRadarHidden is true while the radar is off. A click with it true turns the
                // radar on and sets the flag to false.
                if (isRadarHidden) {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isRadarHidden = false;
                    showRadarImg();
                    ivColor.setVisibility(View.VISIBLE);
                } else {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isRadarHidden = true;
                    tvRadarTitle.setVisibility(View.GONE);
                    // Stops the frame player and removes the overlay. Either may not exist yet if
                    // the radar was never shown.
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_station_query://站点查询
                startActivity(new Intent(AutoStationActivity.this, StationSearchActivity.class));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.iv_station_search://搜索
                // Search is blocked while the river tags are visible, and also for the top-100
                // view.
                if (flex_tags.getVisibility() != View.GONE) {
                    showToast("河湖长开启中，暂不支持搜索");
                    return;
                }
                if (isShowT100()) {
                    showToast("top100暂不支持搜索");
                } else {
                    if (llSearch.getVisibility() == View.VISIBLE) {
                        llSearch.setVisibility(View.GONE);
                        ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                    } else {
                        ivSearch.setBackgroundColor(getResources().getColor(R.color.red));
                        llSearch.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.iv_table_rank://表格数据排名
                // Shown and dismissed within the same click. The table is built synchronously in
                // between.
                LoadingView loadingView = new LoadingView(this);
                loadingView.showLoading();
                //利用view.inflate和PopupWindow组合
                View popView = View.inflate(AutoStationActivity.this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle =  popView.findViewById(R.id.tv_table_title);
                TextView tvTableTime =  popView.findViewById(R.id.tv_table_time);
                TextView alt =  popView.findViewById(R.id.tv_alt);
                TextView windd =  popView.findViewById(R.id.windd);
                TextView tvTableElement =  popView.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement = popView.findViewById(R.id.ll_table_element);
                ImageView ivArrow = popView.findViewById(R.id.iv_arrow);
                // The fourth argument makes the popup focusable, so it takes key events while it
                // is open.
                final PopupWindow pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView ivClose = popView.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                // With clipping off, the full-screen popup may extend past the screen bounds.
                pop.setClippingEnabled(false);
                pop.showAtLocation(title, Gravity.CENTER, 0, 0);
                RecyclerView rvTable = (RecyclerView) popView.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(this));

                // valList is a field so that the header click listener further down sorts the list
                // built here. It is rebuilt each time the popup opens.
                valList = new ArrayList<AutoStationTableBean>();
                if (!isSingleType) {
                    String checkedTag = getCheckedTag(anyTimeElementTab);
                    tvTableTitle.setText(areaTypeText + stationTypeText + getCheckedText(anyTimeElementTab) + "实况排名(前100)");
                    String timeArrStr = getSubtitle();
                    Log.d("AutoStationActivity", "onClick: " + timeArrStr);
                    // getSubtitle must contain a space here. With none, lastIndexOf returns -1 and
                    // substring(0, -1) throws.
                    tvTableTime.setText(timeArrStr.substring(0, timeArrStr.lastIndexOf(" ")));

                    // This overwrites the elementType field with the any-time tab's tag. The value
                    // stays after the popup closes, and the comparator below reads it when it
                    // runs.
                    elementType = checkedTag;
                    String elementName = subElements.get(subElementIndex).getName();

                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(elementType)) {
                            tvTableElement.setText("降水量(mm)");
                        } else if ("tempMax".equals(elementType)) {
                            tvTableElement.setText("最高气温(℃)");
                        } else if ("tempMin".equals(elementType)) {
                            tvTableElement.setText("最低气温(℃)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        } else if ("wind".equals(elementType)) {
                            alt.setVisibility(View.VISIBLE);
                            windd.setVisibility(View.VISIBLE);
                            tvTableElement.setText("风速(m/s)");
                        } else if ("humMax".equals(elementType)) {
                            tvTableElement.setText("最高湿度(%)");
                        } else if ("humMin".equals(elementType)) {
                            tvTableElement.setText("最低湿度(%)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        } else if ("other".equals(elementType)) {
                            tvTableElement.setText("积雪深度(cm)");
                        }else if ("otherEvpBig".equals(elementType)) {
                            tvTableElement.setText("蒸发(mm)");
                        }

                        for (SurfAnyTimeData dataBean : arriveList) {
                            Float value = 0f;
                            String city = dataBean.getCity();
                            String station = dataBean.getName();
                            String dd = "";
                            String altStr = "";
                            String ordinaryElement = "";
                            if ("pre".equals(elementType)) {//降水量
                                value = dataBean.getPre();
                                if (value == null) {
                                    continue;
                                } else if (value == 999990) {//出现999990判0
                                    value = 0f;
                                } else if (value > 9999 || value <= 0) {
                                    continue;
                                }
                            } else if ("tempMax".equals(elementType)) {
                                value = dataBean.getTempMax();
                                if (value == null) {
                                    continue;
                                } else if (value > 9999) {
                                    continue;
                                }
                            } else if ("wind".equals(elementType)) {
                                // A missing gust speed becomes 999999, so the > 9999 check below
                                // drops that station instead of failing on a null.
                                String windValue = "" + dataBean.getWindMaxInstS();
                                if (dataBean.getWindMaxInstS() == null) {
                                    windValue = 999999 + "";
                                }
                                value = Float.parseFloat(windValue);
                                if (value == null) {
                                    continue;
                                } else if (value > 9999) {
                                    continue;
                                }
                                dd = Utils.getWindDirection(dataBean.getWindMaxInstD());
                                altStr = Utils.deleteZero(dataBean.getAlt());
                                ordinaryElement = value + "(" + Utils.windSpeedToLevelStr(value) + ")";
                            } else if ("tempMin".equals(elementType)) {
                                value = dataBean.getTempMin();
                                if (value == null) {
                                    continue;
                                } else if (value > 9999) {
                                    continue;
                                }
                            } else if ("humMax".equals(elementType)) {
                                value = dataBean.getMaxHum();
                                if (value == null) {
                                    continue;
                                } else if (value > 9999) {
                                    continue;
                                }
                            } else if ("humMin".equals(elementType)) {
                                value = dataBean.getMinHum();
                                if (value == null) {
                                    continue;
                                } else if (value > 9999) {
                                    continue;
                                }
                            } else if ("other".equals(elementType)) {
                                value = dataBean.getSnowDepth();
                                if (value == null) {
                                    continue;
                                } else if (value > 9999 || value <= 0) {
                                    continue;
                                }
                            }else if ("otherEvpBig".equals(elementType)) {
                                value = dataBean.getEvpBig();
                                if (value == null) {
                                    continue;
                                } else if (value > 99999) {
                                    continue;
                                }
                            }

                            AutoStationTableBean bean = new AutoStationTableBean(station, city, value,ordinaryElement, dd, altStr);
                            valList.add(bean);
                        }
                        //排序
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                // Minimum temperature and minimum humidity rank smallest first,
                                // and every other any-time element ranks largest first.
                                if ("tempMin".equals(elementType) || "humMin".equals(elementType)) {
                                    if ((o1.getValue() - o2.getValue()) == 0)
                                        return 0;
                                    if ((o1.getValue() - o2.getValue()) < 0)//从小到大 最小的排在前面
                                        return -1;
                                    else
                                        return 1;
                                } else {
                                    if ((o2.getValue() - o1.getValue()) == 0)
                                        return 0;
                                    if ((o2.getValue() - o1.getValue()) < 0)//从大到小 最大的排在前面
                                        return -1;
                                    else
                                        return 1;
                                }
                            }
                        });
                        //排序并且筛选前一百的数据
                        if (valList != null && valList.size() >= 100) {
                            List<AutoStationTableBean> subList = valList.subList(0, 100);
                            valList = subList;
                        }
                        rvTable.setAdapter(new MyAdapter(valList, elementType));
                    }
                } else {
                    tvTableTitle.setText(areaTypeText + stationTypeText + elementTextMap.get(elementType) + "实况排名");

                    String timeArrStr = getSubtitle();
                    // Cuts the time text at its last space. Failing that, it cuts at the last
                    // newline, and if neither exists it shows the whole subtitle.
                    if (timeArrStr.contains(" ")) {
                        tvTableTime.setText(timeArrStr.substring(0,timeArrStr.lastIndexOf(" ")));
                    } else {
                        tvTableTime.setText(timeArrStr.substring(0, timeArrStr.lastIndexOf("\n") == -1 ? timeArrStr.length() : timeArrStr.lastIndexOf("\n")));
                    }

                    String elementName = subElements.get(subElementIndex).getName();
                    if ("pre".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        tvTableElement.setText(elementName + "(mm)");
                    } else if ("temp".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        tvTableElement.setText(elementName + "(℃)");
                        // An up arrow marks elements that the sort below lists smallest first.
                        if ("最低气温".equals(elementName) || "过去24小时最低气温".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        tvTableElement.setText(elementName + "(hPa)");
                        if ("最低气压".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        if ("最小相对湿度".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(elementName)) {
                            tvTableElement.setText(elementName + "(℃)");
                        } else {
                            tvTableElement.setText(elementName + "(%)");
                        }
                    } else if ("vis".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        if ("最小水平能见度".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(elementName + "(m)");
                    } else if ("other".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        if ("积雪深度".equals(elementName)) {
                            tvTableElement.setText(elementName + "(cm)");
                        } else if ("现在天气".equals(elementName)) {
                            tvTableElement.setText(elementName);
                        } else if ("云底高度".equals(elementName)) {
                            tvTableElement.setText(elementName + "(米)");
                        } else if ("蒸发".equals(elementName)) {
                            tvTableElement.setText(elementName + "(mm)");
                        }else {
                            tvTableElement.setText(elementName + "(成)");
                        }
                    } else if ("wind".equals(elementType)) {
                        alt.setVisibility(View.VISIBLE);
                        windd.setVisibility(View.VISIBLE);
                        // Wind reads its name from subWindElements at the same index. The header
                        // drops "风向", so "2分钟平均风向风速" is shown as "2分钟平均风速(m/s)".
                        elementName = subWindElements.get(subElementIndex).getName();
                        tvTableElement.setText((elementName.contains("风向") ? elementName.replace("风向", "") : elementName) + "(m/s)");
                    } else if ("comprehensive".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        elementName = subElements.get(subElementIndex).getName();
                        if (elementName.contains("总云量")) {
                            tvTableElement.setText(elementName + "(成)");
                        } else if (elementName.contains("云底高度")) {
                            tvTableElement.setText(elementName + "(米)");
                        } else if (elementName.contains("积雪深度")) {
                            tvTableElement.setText(elementName + "(cm)");
                        } else if (elementName.contains("雪压")) {
                            tvTableElement.setText(elementName + "(kg/㎡)");
                        } else {
                            tvTableElement.setText(elementName);
                        }
                    }

                    // Non-national stations take their 3, 6, 12 and 24 hour totals from
                    // virusArriveList. 1-hour and accumulated totals fall through to the later
                    // branches.
                    if (!AutoStationUtil.isCountryStation(stationType) && ("过去3小时降水".equals(elementName) || "过去6小时降水".equals(elementName) || "过去12小时降水".equals(elementName) || "过去24小时降水".equals(elementName))) {
                        if (virusArriveList != null && virusArriveList.size() > 0) {
                            for (VirusDataBean dataBean : virusArriveList) {
                                Double value = dataBean.getPre();
                                if (value == null) {
                                    continue;
                                } else if (value == 999990) {//出现999990判0
                                    value = 0d;
                                } else if (value > 9999 || value <= 0) {
                                    continue;
                                }
                                String station_Name = dataBean.getName();
                                String city = dataBean.getCity();

                                // The Double is turned into a float through its string form.
                                AutoStationTableBean bean = new AutoStationTableBean(station_Name, city, Float.parseFloat(value + ""));
                                valList.add(bean);
                            }
                        }
                    } else if ("comprehensive".equals(elementType)) {
                        elementName = subElements.get(subElementIndex).getName();
                        if (comprehArriveList != null && comprehArriveList.size() > 0) {
                            for (SurfComprehData dataBean : comprehArriveList) {
                                String city = dataBean.getCity();
                                String station = dataBean.getName();
                                Float value;
                                if ("总云量".equals(elementName)) {
                                    value = (float) dataBean.getCloCov();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                    // Raw cover is divided by 10 and rounded to a whole number.
                                    // For example, 85 becomes 8.5 and rounds to 9; 84 gives 8.4
                                    // and becomes 8.
                                    value = (float) Math.round(value / 10f);
                                } else if ("云底高度".equals(elementName)) {
                                    value = (float) dataBean.getCloHeightLom();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("雨凇".equals(elementName)) {
                                    value = (float) dataBean.getGlaze();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("雾凇".equals(elementName)) {
                                    value = (float) dataBean.getSori();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("电线积冰-现象".equals(elementName)) {
                                    value = (float) dataBean.getEice();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("露".equals(elementName)) {
                                    value = (float) dataBean.getDew();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("霜".equals(elementName)) {
                                    value = dataBean.getFrost();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("积雪".equals(elementName)) {
                                    value = dataBean.getGss();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("积雪深度".equals(elementName)) {
                                    value = dataBean.getSnowDepth();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("雪压".equals(elementName)) {
                                    value = dataBean.getSnowPrs();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("结冰".equals(elementName)) {
                                    value = (float) dataBean.getIce();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("雾".equals(elementName)) {
                                    value = (float) dataBean.getFog();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                                AutoStationTableBean bean = new AutoStationTableBean(station, city, value);
                                valList.add(bean);
                            }
                        }
                    } else if (AutoStationUtil.isOneMinute(hourType)) {
                        if (minuteArriveList != null && minuteArriveList.size() > 0) {
                            for (DsStationBean dataBean : minuteArriveList) {
                                Float value = 0f;
                                String ordinaryElement = "";
                                if ("累计降水".equals(elementName)) {
                                    // Null readings are mapped to 999999 so the > 99999 range
                                    // check after this chain drops them. 999999 is parsed through
                                    // a string because the getters can return null.
                                    value = Float.parseFloat("" + (dataBean.getSUM_PRE() == null ? 999999 : dataBean.getSUM_PRE()));
                                } else if ("逐分钟降水".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getPRE() == null ? 999999 : dataBean.getPRE()));
                                } else if ("当前气温".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getTEM() == null ? 999999 : dataBean.getTEM()));
                                } else if ("本站气压".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getPRS() == null ? 999999 : dataBean.getPRS()));
                                } else if ("相对湿度".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getRHU() == null ? 999999 : dataBean.getRHU()));
                                } else if ("露点温度".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getDPT() == null ? 999999 : dataBean.getDPT()));
                                } else if ("1分钟平均能见度".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getVIS_HOR_1MI() == null ? 999999 : dataBean.getVIS_HOR_1MI()));
                                } else if ("最小水平能见度".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getVIS_Min() == null ? 999999 : dataBean.getVIS_Min()));
                                } else if ("2分钟平均风向风速".equals(elementName)) {
                                    String s1m = "" + (dataBean.getWIN_S_Avg_2mi() == null ? 999999 : dataBean.getWIN_S_Avg_2mi());
                                    value = Float.parseFloat(s1m);
                                    ordinaryElement = value + "(" + Utils.windSpeedToLevelStr(value) + ")";
                                } else if ("10分钟平均风向风速".equals(elementName)) {
                                    String s1m = "" + (dataBean.getWIN_S_Avg_10mi() == null ? 999999 : dataBean.getWIN_S_Avg_10mi());
                                    value = Float.parseFloat(s1m);
                                    ordinaryElement = value + "(" + Utils.windSpeedToLevelStr(value) + ")";
                                } else if ("最大风向风速".equals(elementName)) {
                                    String s1m = "" + (dataBean.getWIN_S_Max() == null ? 999999 : dataBean.getWIN_S_Max());
                                    value = Float.parseFloat(s1m);
                                    ordinaryElement = value + "(" + Utils.windSpeedToLevelStr(value) + ")";
                                } else if ("瞬时风向风速".equals(elementName)) {
                                    String s1m = "" + (dataBean.getWIN_S_INST() == null ? 999999 : dataBean.getWIN_S_INST());
                                    value = Float.parseFloat(s1m);
                                    ordinaryElement = value + "(" + Utils.windSpeedToLevelStr(value) + ")";
                                } else if ("极大风向风速".equals(elementName)) {
                                    String s1m = "" + (dataBean.getWIN_S_Inst_Max() == null ? 999999 : dataBean.getWIN_S_Inst_Max());
                                    value = Float.parseFloat(s1m);
                                    ordinaryElement = value + "(" + Utils.windSpeedToLevelStr(value) + ")";
                                }

                                String city = dataBean.getCity();
                                String station = dataBean.getStation_Name();
                                // Precipitation rows at exactly 0 are dropped, but other minute
                                // elements keep 0. Calm wind and 0 °C are valid readings there.
                                if ("累计降水".equals(elementName) || "逐分钟降水".equals(elementName)) {
                                    if (value > 99999 || value <= 0)
                                        continue;
                                } else {
                                    if (value > 99999 || value < 0) {
                                        continue;
                                    }
                                }

                                AutoStationTableBean bean = new AutoStationTableBean(station, city, value, ordinaryElement);
                                valList.add(bean);
                            }
                        }
                    } else {
                        String ordinaryElement = "";
                        Float value = 0f;
                        String city = "";
                        String station = "";
                        String dd = "";
                        String altStr = "";

                        if (curSurfData != null && curSurfData.size() > 0) {
                            // Declared once outside the loop and never reset per row. A
                            // sub-element that does not assign a flag keeps -1 for every row,
                            // which routes them all to the OK checkbox.
                            int qQCFlag = -1;
                            for (SurfData dataBean : curSurfData) {
                                // Reset per station so a value, direction or altitude from the
                                // previous row cannot carry into a row whose branch does not set
                                // it.
                                value = 0f;
                                city = "";
                                station = "";
                                dd = "";
                                altStr = "";
                                ordinaryElement = "";

                                if ("pre".equals(elementType)) {
                                    SurfPreData surfPreData = dataBean.getSurfPreData();
                                    if ("过去1小时降水".equals(elementName)) {
                                        value = surfPreData.getPre1H();
                                        qQCFlag = surfPreData.getQpre1H();
                                    } else if ("过去3小时降水".equals(elementName)) {
                                        value = surfPreData.getPre3H();
                                        qQCFlag = surfPreData.getQpre3H();
                                    } else if ("过去6小时降水".equals(elementName)) {
                                        value = surfPreData.getPre6H();
                                        qQCFlag = surfPreData.getQpre6H();
                                    } else if ("过去12小时降水".equals(elementName)) {
                                        value = surfPreData.getPre12H();
                                        qQCFlag = surfPreData.getQpre12H();
                                    } else if ("过去24小时降水".equals(elementName)) {
                                        value = surfPreData.getPre24H();
                                        qQCFlag = surfPreData.getQpre24H();
                                    } else if ("累计降水".equals(elementName)) {
                                        value = surfPreData.getPre();
                                        qQCFlag = surfPreData.getQpre();
                                    }

                                    if (value == null) {
                                        continue;
                                    } else if (value == 999990) {
                                        value = 0f;
                                    } else if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("temp".equals(elementType)) {
                                    SurfTempData surfTempData = dataBean.getSurfTempData();
                                    if ("当前气温".equals(elementName)) {
                                        value = surfTempData.getTemperature();
                                        qQCFlag = surfTempData.getQtem();
                                    } else if ("最高气温".equals(elementName)) {
                                        value = surfTempData.getTempMax();
                                        qQCFlag = surfTempData.getQtemMax();
                                    } else if ("最低气温".equals(elementName)) {
                                        value = surfTempData.getTempMin();
                                        qQCFlag = surfTempData.getQtemMin();
                                    } else if ("24小时变温".equals(elementName)) {
                                        value = surfTempData.getTempChange24H();
                                        qQCFlag = surfTempData.getQtemChange24H();
                                    } else if ("过去24小时最高气温".equals(elementName)) {
                                        value = surfTempData.getTempMax24H();
                                        qQCFlag = surfTempData.getQtemMax24H();
                                    } else if ("过去24小时最低气温".equals(elementName)) {
                                        value = surfTempData.getTempMin24H();
                                        qQCFlag = surfTempData.getQtemMin24H();
                                    }

                                    // Temperatures have no lower bound here because negative
                                    // readings are valid. Only null and values above 9999 are
                                    // rejected.
                                    if (value == null) {
                                        continue;
                                    } else if (value > 9999) {
                                        continue;
                                    }
                                } else if ("prs".equals(elementType)) {
                                    SurfPrsData surfPrsData = dataBean.getSurfPrsData();
                                    if ("本站气压".equals(elementName)) {
                                        value = surfPrsData.getPressure();
                                        qQCFlag = surfPrsData.getQprs();
                                    } else if ("海平面气压".equals(elementName)) {
                                        value = surfPrsData.getPrsSea();
                                        qQCFlag = surfPrsData.getQprsSea();
                                    } else if ("最高气压".equals(elementName)) {
                                        value = surfPrsData.getPrsMax();
                                        qQCFlag = surfPrsData.getQprsMax();
                                    } else if ("最低气压".equals(elementName)) {
                                        value = surfPrsData.getPrsMin();
                                        qQCFlag = surfPrsData.getQprsMin();
                                    } else if ("3小时变压".equals(elementName)) {
                                        value = surfPrsData.getPrsChange3H();
                                        qQCFlag = surfPrsData.getQprsChange3H();
                                    } else if ("24小时变压".equals(elementName)) {
                                        value = surfPrsData.getPrsChange24H();
                                        qQCFlag = surfPrsData.getQprsChange24H();
                                    }

                                    // Pressure rows must lie above 0 and at most 99999.
                                    if (value == null) {
                                        continue;
                                    } else if (value > 99999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("hum".equals(elementType)) {
                                    SurfHumData surfHumData = dataBean.getSurfHumData();
                                    if ("相对湿度".equals(elementName)) {
                                        value = surfHumData.getHumidity();
                                        qQCFlag = surfHumData.getQrhu();
                                        // Relative humidity drops 0, the minimum-humidity branch
                                        // keeps 0, and dew point has no lower bound because it can
                                        // be negative.
                                        if (value == null || value > 9999 || value <= 0) {
                                            continue;
                                        }
                                    } else if ("最小相对湿度".equals(elementName)) {
                                        value = surfHumData.getHumMin();
                                        qQCFlag = surfHumData.getQrhuMin();
                                        if (value == null || value > 9999 || value < 0) {
                                            continue;
                                        }
                                    } else if ("露点温度".equals(elementName)) {
                                        value = surfHumData.getDpt();
                                        qQCFlag = surfHumData.getQdpt();
                                        if (value == null || value > 9999) {
                                            continue;
                                        }
                                    }
                                } else if ("vis".equals(elementType)) {
                                    SurfVisData surfVisData = dataBean.getSurfVisData();
                                    if ("1分钟平均能见度".equals(elementName)) {
                                        value = surfVisData.getVis1Mi();
                                        qQCFlag = surfVisData.getQvisHor1Mi();
                                    } else if ("10分钟平均水平能见度".equals(elementName)) {
                                        value = surfVisData.getVis10Mi();
                                        qQCFlag = surfVisData.getQvisHor10Mi();
                                    } else if ("最小水平能见度".equals(elementName)) {
                                        value = surfVisData.getVisMin();
                                        qQCFlag = surfVisData.getQvisMin();
                                    }

                                    if (value == null) {
                                        continue;
                                    } else if (value > 99999 || value < 0) {
                                        continue;
                                    }
                                } else if ("other".equals(elementType)) {
                                    SurfOtherData surfOtherData = dataBean.getSurfOtherData();
                                    if ("积雪深度".equals(elementName)) {
                                        value = surfOtherData.getSnowDepth();
                                        qQCFlag = surfOtherData.getQsnowDepth();
                                        // Snow depth 0 is kept in this table, unlike the any-time
                                        // snow table, which drops <= 0. The upper bound here is
                                        // 999.
                                        if (value == null || value > 999 || value < 0) {
                                            continue;
                                        }
                                    } else if ("现在天气".equals(elementName)) {
                                        String weather = surfOtherData.getWeatherCode();
                                        // Empty codes and codes containing "-" are skipped before
                                        // parsing. Any other non-numeric text would make
                                        // Float.parseFloat throw.
                                        if (TextUtils.isEmpty(weather) || weather.contains("-")) {
                                            continue;
                                        }
                                        value = Float.parseFloat(weather);
                                        if (value > 999 || value <= 0) {
                                            continue;
                                        }
                                    } else if ("总云量".equals(elementName)) {
                                        value = surfOtherData.getCloudCovTotal();
                                        qQCFlag = surfOtherData.getQcloCov();
                                        if (value == null || value > 999 || value <= 0) {
                                            continue;
                                        }
                                        // Plain division with no rounding: a raw 85 is shown as
                                        // 8.5 (成). The comprehensive branch rounds instead.
                                        value = value / 10;
                                    } else if ("低云量".equals(elementName)) {
                                        value = surfOtherData.getCloudCovLow();
                                        qQCFlag = surfOtherData.getQcloCovLow();
                                        if (value == null || value > 999 || value <= 0) {
                                            continue;
                                        }
                                        value = value / 10;
                                    } else if ("云底高度".equals(elementName)) {
                                        value = surfOtherData.getCloHeightLom();
                                        qQCFlag = surfOtherData.getQcloHeightLom();
                                        if (value == null || value > 99999 || value < 0) {
                                            continue;
                                        }
                                    } else if ("蒸发".equals(elementName)) {
                                        value = surfOtherData.getEvpBig();
                                        qQCFlag = surfOtherData.getQevpBig();
                                        if (value == null || value > 99999||value<=0) {
                                            continue;
                                        }
                                    }
                                } else if ("wind".equals(elementType)) {
                                    SurfWindData surfWindData = dataBean.getSurfWindData();
                                    altStr = Utils.deleteZero(dataBean.getAlt());
                                    if ("2分钟平均风向风速".equals(elementName)) {
                                        value = surfWindData.getWindS2Mi();
                                        // The table shows the speed followed by its level in
                                        // brackets, and the direction goes into a separate column.
                                        ordinaryElement = surfWindData.getWindS2Mi()+"" + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindS2Mi()) + ")";
                                        dd = Utils.getWindDirection(surfWindData.getWindD2Mi());
                                        qQCFlag = surfWindData.getQwinSAvg2Mi();
                                    } else if ("10分钟平均风向风速".equals(elementName)) {
                                        value = surfWindData.getWindS10Mi();
                                        ordinaryElement = surfWindData.getWindS10Mi()+"" + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindS10Mi()) + ")";
                                        dd = Utils.getWindDirection(surfWindData.getWindD10Mi());
                                        qQCFlag = surfWindData.getQwinSAvg10Mi();
                                    } else if ("最大风向风速".equals(elementName)) {
                                        value = surfWindData.getWindSMax();
                                        ordinaryElement = surfWindData.getWindSMax()+"" + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindSMax()) + ")";
                                        dd = Utils.getWindDirection(surfWindData.getWindDSMax());
                                        qQCFlag = surfWindData.getQwinSMax();
                                    } else if ("瞬时风向风速".equals(elementName)) {
                                        value = surfWindData.getWindSInst();
                                        ordinaryElement = surfWindData.getWindSInst() + "" + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindSInst()) + ")";
                                        dd = Utils.getWindDirection(surfWindData.getWindDInst());
                                        qQCFlag = surfWindData.getQwinSInst();
                                    } else if ("极大风向风速".equals(elementName)) {
                                        value = surfWindData.getWindSInstMax();
                                        ordinaryElement = surfWindData.getWindSInstMax() + "" + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindSInstMax()) + ")";
                                        dd = Utils.getWindDirection(surfWindData.getWindDInstMax());
                                        qQCFlag = surfWindData.getQwinSInstMax();
                                    }

                                    if (value == null) {
                                        continue;
                                    } else if (value > 999 || value < 0) {
                                        continue;
                                    }
                                }

                                // Rows are kept or dropped by quality flag: 1 follows the
                                // suspicious checkbox, 2 follows the error checkbox, and any other
                                // value follows the OK checkbox. That includes -1 when a branch
                                // never sets the flag, such as 现在天气.
                                if (qQCFlag == 1) {
                                    if (!cbSuspicious.isChecked()) {
                                        continue;
                                    }
                                } else if (qQCFlag == 2) {
                                    if (!cbError.isChecked()) {
                                        continue;
                                    }
                                } else {
                                    if (!cbOk.isChecked()) {
                                        continue;
                                    }
                                }

                                city = dataBean.getCity();
                                station = dataBean.getName();
                                AutoStationTableBean bean = new AutoStationTableBean(station, city, value, ordinaryElement,dd, altStr);
                                valList.add(bean);
                            }
                        }
                    }

                    //排序
                    final String finalName = elementName;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                            // Values are scaled by 10 and the difference is cut to an int, so two
                            // values less than 0.1 apart compare as equal. For example, 12.34
                            // against 12.30 gives (int)(0.4) = 0, and those rows keep their
                            // relative order. Rows go largest first, except for the "lowest" and
                            // "smallest" sub-elements listed on the next line.
                            int order = (int) (o2.getValue() * 10 - o1.getValue() * 10);
                            // These names must match the ones that switch the header arrow to
                            // sort_up further up. Otherwise the arrow and the actual order
                            // disagree.
                            if ("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) ||
                                    "最低气压".equals(finalName) || "最小水平能见度".equals(finalName) || "最小相对湿度".equals(finalName)) {
                                order = (int) (o1.getValue() * 10 - o2.getValue() * 10);
                            }
                            return order;
                        }
                    });
                    //排序并且筛选前一百的数据
                    if (valList != null && valList.size() >= 100) {
                        List<AutoStationTableBean> subList = valList.subList(0, 100);
                        valList = subList;
                    }

                    rvTable.setAdapter(new MyAdapter(valList, elementType));
                }

                // A one-element array lets the anonymous listener flip the flag while the local
                // stays effectively final. The state lives only as long as this popup.
                final boolean[] isReverse = {false};
                //设置点击排序事件
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first click always sorts ascending and marks the header red,
                        // whatever order the list was built in. Each later click flips between
                        // ascending and descending.
                        if (isReverse[0]) {
                            isReverse[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    // Same int cut of the scaled difference as the initial sort:
                                    // values under 0.1 apart count as equal here too.
                                    return (int) (o2.getValue() * 10 - o1.getValue() * 10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        } else {
                            isReverse[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return (int) (o1.getValue() * 10 - o2.getValue() * 10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        }
                    }
                });
                loadingView.dismiss();
                break;
            case R.id.iv_show_weather_code: //天气现象
                // With no weather codes collected, only a toast is shown and no dialog opens.
                if (weatherDialogStr == null || weatherDialogStr.size() <= 0) {
                    ToastUtil.showToast("暂无天气现象");
                    return;
                }
                AutoStationWeatherCodeDialog dialog = new AutoStationWeatherCodeDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("weatherCode", weatherDialogStr);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "weatherCode");
                break;
            case R.id.iv_voice_recognise:
                if (voiceView == null) {
                    voiceView = new VoiceView(this);
                }
                if (!voiceView.isShowing()) {
                    voiceView.show();
                }
                // The listener is set again on every click. Dismissing the dialog always stops
                // recognition, including when it was already showing.
                voiceView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        stop();
                    }
                });
                // The flag is set before recognition starts.
                isVoiceRecognised = true;
                start();
                break;
            case R.id.cb_show_river:
                // River mode is refused while area rainfall is the selected element.
                if (tvRainOverlay.getVisibility()==View.VISIBLE&&tvRainOverlay.isSelected()){
                    showToast("面雨量暂不支持河湖长");
                    return;
                }
                if (llSearch.getVisibility()==View.VISIBLE){
                    llSearch.setVisibility(View.GONE);
                    ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                // Turning river mode off only hides the polylines and keeps them in the list, so
                // turning it back on can show them again. The area code is cleared and data is
                // fetched unfiltered.
                if (isShowRiver){
                    iv_river.setVisibility(View.GONE);
                    flex_tags.setVisibility(View.GONE);
                    isShowRiver = false;
                    if (riverPolylines!=null &&riverPolylines.size()>0){
                        for (Polyline polyline:riverPolylines){
                            polyline.setVisible(false);
                        }
                    }
                    adCode ="";
                    if (isSingleType){
                        searchElementData(adCode);
                    }else {
                        requestAnyTimeData(adCode);
                    }
                }else {
                    isShowRiver = true;
                    iv_river.setVisibility(View.VISIBLE);
                    flex_tags.setVisibility(View.VISIBLE);
                    // On re-enable, the remembered river area code is restored and data is fetched
                    // again only if polylines exist. Otherwise the current data stays as it is.
                    if (riverPolylines!=null&&riverPolylines.size()>0){
                        for (Polyline polyline:riverPolylines){
                            polyline.setVisible(true);
                        }
                        adCode = adCodeNew;
                        if (isSingleType){
                            searchElementData(adCode);
                        }else {
                            requestAnyTimeData(adCode);
                        }
                    }
                }
                break;
            // Clears the search text, the area filter and the drawn lines, then fetches again
            // unfiltered in the current time mode.
            case R.id.iv_clear:
                autoCompleteTextView.setText("");
                adCode = "";
                clearPolyline();
                if (isSingleType){
                    searchElementData(adCode);
                }else {
                    requestAnyTimeData(adCode);
                }
                break;
            // A picked time is checked against the look-back window for the current hour type
            // before any fetch.
            case R.id.time_value://时间点选
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millSeconds) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // The picked time must be no more than 10 days before now, and future
                            // times pass. 10 * 24 * 3600 * 1000 = 864,000,000 ms is computed in
                            // int and still fits. A window of 25 days or more would overflow int
                            // before it is widened to long.
                            if (!(new Date().getTime() - millSeconds - 10 * 24 * 3600 * 1000 <= 0)) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH"));
                            // In hourly mode with area rainfall selected, a new time requests the
                            // rainfall overlay instead of station data.
                            if (tvRainOverlay.getVisibility()==View.VISIBLE&&tvRainOverlay.isSelected()){
                                requestRainOverlay();
                            }else {
                                searchElementData(adCode);
                            }
                        } else if (AutoStationUtil.isOneMinute(hourType)) {
                            // Minute data is limited to 5 days back: 5 * 24 * 3600 * 1000 =
                            // 432,000,000 ms.
                            if (!(new Date().getTime() - millSeconds - 5 * 24 * 3600 * 1000 <= 0)) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH:mm"));
                            Log.e("test", "requestMinuteData14");
                            requestMinuteData();
                        } else {
                            if (!(new Date().getTime() - millSeconds - 5 * 24 * 3600 * 1000 <= 0)) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH:mm"));
                            String time = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(time)){
                                // 分钟末位取整到0或5
                                String min = time.substring(time.length()-1, time.length());
                                String num = "0";
                                if (Double.parseDouble(min)<5){
                                    num = "0";
                                }else {
                                    num ="5";
                                }
                                etSingleTimeValue.setText(time.substring(0, time.length()-1)+num);
                            }
                            searchElementData(adCode);
                        }
                    }
                });
                break;
            // The start time uses the same look-back windows as the single-time picker.
            case R.id.et_time_value_start://起始时间点选
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millSeconds) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            if (!(new Date().getTime() - millSeconds - 10 * 24 * 3600 * 1000 <= 0)) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH"));
                        } else {
                            if (!(new Date().getTime() - millSeconds - 5 * 24 * 3600 * 1000 <= 0)) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.et_time_value_end://结束时间点选
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millSeconds) {
                        // Unlike the start field, the end time is accepted without a range check.
                        if (AutoStationUtil.isHourType(hourType)) {
                            etTimeValueEnd.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.prev://时间切换，上一时次
                prevTime();
                break;
            case R.id.next://时间切换，下一时次
                nextTime();
                break;
            // The screenshot is named after the toolbar title.
            case R.id.tv_download://截图
                if (mMapView != null) {
                    MyCollectionUtil.takeScreenShot(this, title.getText().toString());
                }
                break;
            case R.id.tv_pre://降水
                // The element tabs are mutually exclusive. Each case deselects every other tab and
                // hides the area-rainfall row.
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvComprehensive.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                // elementType and subElementIndex must be set before searchElementData, which
                // fetches for the current element.
                elementType = "pre";
                // Each element has its own sub-element list, so the index goes back to 0. An old
                // index could point past the end of a shorter list.
                subElementIndex = 0;
                isShowPop = true;
                // Both branches put the currently shown option first, so re-attaching the list
                // keeps that option as the spinner's first entry.
                if (AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                } else {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                }

                // Restores the full area list after the comprehensive element narrowed it to
                // Hubei. This is skipped when isTianTai is set.
                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                // Station types are restored only for the Hubei area.
                if (stationArr.length < 3 && AutoStationUtil.isHb(areaType)) {
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                }
                // Restores both time modes if an earlier element narrowed the list.
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, timeArr));
                }

                searchElementData(adCode);
                break;
            case R.id.tv_temp://气温
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvRainOverlay.setSelected(false);
                tvComprehensive.setSelected(false);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                } else {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                }

                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                if (stationArr.length < 3 && AutoStationUtil.isHb(areaType)) {
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_press://气压
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvComprehensive.setSelected(false);
                showColorMapBtn.setVisibility(View.GONE);
                if (AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                } else {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                }

                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                if (stationArr.length < 3 && AutoStationUtil.isHb(areaType)) {
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_hum://湿度
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvComprehensive.setSelected(false);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                } else {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                }

                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                if (stationArr.length < 3 && AutoStationUtil.isHb(areaType)) {
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "hum";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_vis://能见度
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvComprehensive.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                } else {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                }

                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                if (stationArr.length < 3 && AutoStationUtil.isHb(areaType)) {
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "vis";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_wind://风
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvComprehensive.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                elementType = "wind";
                if (AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                } else {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                }

                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                if (stationArr.length < 3 && AutoStationUtil.isHb(areaType)) {
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_other://其他要素
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(true);
                tvSnow.setSelected(false);
                tvComprehensive.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                isShowPop = true;
                // "Other" allows hourly data from national stations only, so the spinners and
                // their backing types are forced to match.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));

                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                // Replaces the station list without restoring it later. The next element tab
                // restores it only for the Hubei area.
                stationArr = new String[]{"国家站"};
                spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                hourType = "hour";
                stationType = "1";
                elementType = "other";
                subElementIndex = 0;
                searchElementData(adCode);
                break;
            case R.id.tv_snow://积雪
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(true);
                tvRainOverlay.setSelected(false);
                tvComprehensive.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                elementType = "other";
                subElementIndex = 0;
                isShowPop = true;
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                stationArr = new String[]{"国家站"};
                spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            case R.id.tv_comprehensive://综合
                Log.e("test", "onClick:tv_comprehensive");
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvComprehensive.setSelected(true);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));

                // Comprehensive data exists only for Hubei national stations in hourly mode. Area,
                // station and hour type are all forced, not just their spinners.
                areaArr = new String[]{"湖北省"};
                spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                stationArr = new String[]{"国家站"};
                spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));

                areaType = "hb";
                stationType = "1";
                hourType = "hour";
                elementType = "comprehensive";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_rain_overlay://面雨量
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvComprehensive.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                //隐藏
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                // The ranking table does not apply to area rainfall, so its button is greyed out
                // and disabled.
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);

                View contentView = View.inflate(this, R.layout.lv_list_view_army, null);
                final PopupWindow popupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                ListView listView = contentView.findViewById(R.id.list_view);
                //选择器第三的二个参数，一定是textView的布局id，否则报错
                listView.setAdapter(new ArrayAdapter<>(this,
                        R.layout.pop_spinner_layout, rainOverTimeStrArr));
                //给列表条目添加单击事件
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing an area-rainfall period turns river mode off and hides its
                        // polylines. The river toggle refuses to run while area rainfall is
                        // selected, so the two never show together.
                        iv_river.setVisibility(View.GONE);
                        flex_tags.setVisibility(View.GONE);
                        isShowRiver = false;
                        if (riverPolylines!=null &&riverPolylines.size()>0){
                            for (Polyline polyline:riverPolylines){
                                polyline.setVisible(false);
                            }
                        }
                        // rainOverTimeArr and rainOverTimeStrArr are matched by index: the list
                        // shows the label and the same position picks the request key. The two
                        // arrays must keep the same length and order.
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                // The period list opens under the single-element bar, and the fetch happens only
                // once an entry is picked.
                popupWindow.showAsDropDown(llSingleElement);
                break;
        }
    }


    /**
     * Every callback is empty, so registering this listener reacts to no player event.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onSlide(int entryIndex) {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onFrame(int entryIndex) {

        }
    }


    /**
     * 查询面雨量
     */
    private void requestRainOverlay() {
        clearMap();
        String timeTag = null;
        // In rolling mode timeTag stays null and the subtitle is not updated.
        if (isSingleType) {
            // The field text must match "yyyy-MM-dd HH" here.
            long singleTime = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String timestamp = DateUtils.format(singleTime, "yyyy年MM月dd日HH时");
            // The query tag is the chosen hour moved back 8 hours, sent as epoch millis. The
            // subtitle string is formatted before this shift, so it still shows the hour as typed
            // (BJT); for example, hour 14 is shown as 14时 while the tag carries hour 06.
            singleTime = DateUtils.addHours(singleTime, -8);
            timeTag = singleTime + "";
            // If areaPlanType is not in rainOverTimeArr, index stays 0 and the label reads as 1h.
            int index = 0;
            // rainOverTimeArr and rainOverTimeStrArr are parallel; they must keep the same length
            // and order.
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)) {
                    index = i;
                    break;
                }
            }
            subtitle.setText(timestamp + "BJT" + "\n" + rainOverTimeStrArr[index]);
        }

        RetrofitUtil.getService(MonitorService.class).getRainOverlay(areaPlan,areaPlanType,timeTag).enqueue(new DefaultCallBack<RainOverlayResponse>() {

            @Override
            protected void onSuccess(RainOverlayResponse response) {
                // A null response shows the no-data toast. A response without dataGeojson draws
                // nothing and shows no toast.
                if (response != null) {
                    RainDataGeoJsonResponse dataGeojson = response.getDataGeojson();
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> featuresGeoBeanList = dataGeojson.getFeatures();
                        for (FeaturesGeoBean geoBean : featuresGeoBeanList) {
                            double value = geoBean.getProperties().getValue();
                            String colorStr = "";
                            // Each period has its own thresholds. Lower bounds are inclusive and
                            // upper bounds exclusive, so 1.6 in pre1h falls in the second band.
                            // Values below 1, and NaN, fall to the near-white else branch. An
                            // areaPlanType outside these five leaves colorStr empty.
                            if(areaPlanType.equals("pre1h")){ //1h
                                if(value>=1&&value<1.6){
                                    colorStr = "rgb(166,242,143)";
                                }else if(value>=1.6&&value<7){
                                    colorStr = "rgb(61,186,61)";
                                }else if(value>=7&&value<15){
                                    colorStr = "rgb(97,184,255)";
                                }else if(value>=15&&value<40){
                                    colorStr = "rgb(0,0,225)";
                                }else if(value>=40&&value<50){
                                    colorStr = "rgb(250,0,250)";
                                }else if(value>=50){
                                    colorStr = "rgb(128,0,64)";
                                } else{
                                    colorStr = "rgb(245,243,241)";
                                }
                            }else if(areaPlanType.equals("pre3h")){
                                if(value>=1&&value<3){
                                    colorStr = "rgb(166,242,143)";
                                }else if(value>=3&&value<10){
                                    colorStr = "rgb(61,186,61)";
                                }else if(value>=10&&value<20){
                                    colorStr = "rgb(97,184,255)";
                                }else if(value>=20&&value<50){
                                    colorStr = "rgb(0,0,225)";
                                }else if(value>=50&&value<70){
                                    colorStr = "rgb(250,0,250)";
                                }else if(value>=70){
                                    colorStr = "rgb(128,0,64)";
                                } else{
                                    colorStr = "rgb(245,243,241)";
                                }
                            }else if(areaPlanType.equals("pre6h")){
                                if(value>=1&&value<4){
                                    colorStr = "rgb(166,242,143)";
                                }else if(value>=4&&value<13){
                                    colorStr = "rgb(61,186,61)";
                                }else if(value>=13&&value<25){
                                    colorStr = "rgb(97,184,255)";
                                }else if(value>=25&&value<60){
                                    colorStr = "rgb(0,0,225)";
                                }else if(value>=60&&value<120){
                                    colorStr = "rgb(250,0,250)";
                                }else if(value>=120){
                                    colorStr = "rgb(128,0,64)";
                                } else{
                                    colorStr = "rgb(245,243,241)";
                                }
                            }else if(areaPlanType.equals("pre12h")){
                                if(value>=1&&value<5){
                                    colorStr = "rgb(166,242,143)";
                                }else if(value>=5&&value<15){
                                    colorStr = "rgb(61,186,61)";
                                }else if(value>=15&&value<30){
                                    colorStr = "rgb(97,184,255)";
                                }else if(value>=30&&value<70){
                                    colorStr = "rgb(0,0,225)";
                                }else if(value>=70&&value<140){
                                    colorStr = "rgb(250,0,250)";
                                }else if(value>=140){
                                    colorStr = "rgb(128,0,64)";
                                } else{
                                    colorStr = "rgb(245,243,241)";
                                }
                            }else if(areaPlanType.equals("pre24h")){
                                if(value>=1&&value<10){
                                    colorStr = "rgb(166,242,143)";
                                }else if(value>=10&&value<25){
                                    colorStr = "rgb(61,186,61)";
                                }else if(value>=25&&value<50){
                                    colorStr = "rgb(97,184,255)";
                                }else if(value>=50&&value<100){
                                    colorStr = "rgb(0,0,225)";
                                }else if(value>=100&&value<250){
                                    colorStr = "rgb(250,0,250)";
                                }else if(value>=250){
                                    colorStr = "rgb(128,0,64)";
                                } else{
                                    colorStr = "rgb(245,243,241)";
                                }
                            }
                            List<List<Double>> polygonCoordinates = geoBean.getGeometry().getCoordinates();
                            PolygonOptions polygonOptions = new PolygonOptions();
                            for (int i = 0; i < polygonCoordinates.size(); i++) {
                                List<Double> polygon = polygonCoordinates.get(i);
                                // Each coordinate pair is [lon, lat], so index 1 is the latitude.
                                // All points of the feature form one ring.
                                polygonOptions.add(new LatLng(polygon.get(1),
                                        polygon.get(0)));
                            }

                            // An empty colorStr keeps this white default. Otherwise the text
                            // between the parentheses is taken, e.g. "rgb(61,186,61)" gives
                            // "61,186,61".
                            String colorTag = "255,255,255";
                            if (colorStr.contains("(")) {
                                colorTag = colorStr.substring(colorStr.indexOf("(") + 1, colorStr.lastIndexOf(")"));
                            }

                            // parseInt expects exactly three bare integers. A space after a comma
                            // in a colour string would throw here.
                            String[] colors = colorTag.split(",");
                            polygonOptions.strokeWidth(2).strokeColor(Color.RED)
                                    .fillColor(Color
                                            .rgb(Integer.parseInt(colors[0]),
                                                    Integer.parseInt(colors[1]),
                                                    Integer.parseInt(colors[2])));
                            Polygon polygon = aMap.addPolygon(polygonOptions);
                            polygonList.add(polygon);
                        }

                        // Labels are added in a second pass, one marker per feature, and kept in
                        // polygonMarkerList beside the polygons.
                        for (FeaturesGeoBean geoBean : featuresGeoBeanList) {
                            PropertiesBean properties = geoBean.getProperties();
                            String areaName = properties.getAreaName();
                            double lat = properties.getLat();
                            double lon = properties.getLon();
                            double value = properties.getValue();
                            // Rounds to one decimal, half up. new BigDecimal(double) takes the
                            // exact binary value, so 2.25 becomes 2.3, but 2.35 (stored as
                            // 2.3499…) becomes 2.3.
                            BigDecimal bigDecimal = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP);
                            value = bigDecimal.doubleValue();
                            MarkerOptions markerOption = new MarkerOptions();
                            //图标
                            View markerView = LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                            ((TextView) markerView.findViewById(R.id.tv_name)).setText(areaName);
                            ((TextView) markerView.findViewById(R.id.tv_value)).setText(Utils.deleteZero(value));
                            markerOption.icon(BitmapDescriptorFactory.fromView(markerView));
                            //位置
                            markerOption.position(new LatLng(lat, lon));
                            // Centres the label view on the area's point.
                            markerOption.anchor(0.5f, 0.5f);
                            Marker marker = aMap.addMarker(markerOption);
                            polygonMarkerList.add(marker);
                        }

                    }
                } else {
                    showToast("暂无数据");
                }
            }
        });
    }


    /**
     * 显示雷达图片
     */
    private void showRadarImg() {
        String startTime = etSingleTimeValue.getText().toString();
        long singleTime = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");

        // Radar frames are requested from 9 hours before the chosen hour. 9*1000*60*60 =
        // 32,400,000, which fits in an int.
        String before9Hour = DateUtils.format(singleTime - 9 * 1000 * 60 * 60, "yyyy-MM-dd HH");

        // The old overlay is removed and the old player stopped before the reload, so earlier
        // frames do not keep drawing over the new ones.
        if (gol != null) {
            gol.remove();
        }

        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        TileService tileService = RetrofitUtil.getService(TileService.class);
        String type = "";
        // Area names outside these three leave type empty.
        switch (areaTypeText) {
            case "华中区域":
                type = "hz";
                break;
            case "长江流域":
                type = "ly";
                break;
            case "湖北省":
                type = "hb";
                break;
        }
        Call<PageResult<RadarResponse>> radarCall = tileService.listRadar(before9Hour, type);
        radarCall.enqueue(new Callback<PageResult<RadarResponse>>() {


            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                // A screen already left starts no image load.
                if (isDestroyed()) {
                    return;
                }
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> body = response.body();
                    List<RadarResponse> content = body.getContent();
                    // dt values are compared with the current time converted to UTC, and frames
                    // later than now are dropped. The i-- keeps the loop on the element that moved
                    // into slot i after remove.
                    long time = DateUtils.bjToUtc(new Date().getTime());
                    for (int i = 0; i < content.size(); i++) {
                        Log.d("AutoStationActivity","onResponse: " + content.get(i).getDtStr());
                        long dc = Long.parseLong(content.get(i).getDt());
                        if (time < dc) {
                            content.remove(i);
                            i--;
                        }
                    }
                    // The count is taken after the filtering loop, so it excludes the dropped
                    // future frames. An empty result shows the no-radar toast.
                    final int imgCount = body.getContent().size();
                    if (imgCount != 0) {
                        Log.d("AutoStationActivity","onResponse: " + imgCount);
                        final ProgressDialog dialog = new ProgressDialog(AutoStationActivity.this);
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(imgCount);
                        // Cancelling the loading dialog cancels the list request, drops the loaded
                        // bitmaps and closes the whole screen.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog1) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                    }
                                }

                                if (radarCall != null) {
                                    radarCall.cancel();
                                }
                                bitmaps = null;
                                dialog1.dismiss();
                                finish();
                            }
                        });
                        dialog.show();
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[imgCount];
                        // The overlay bounds and camera always use the "hb" entry. The array is
                        // read as lower-left lat, lower-left lon, upper-right lat, upper-right
                        // lon, and the camera is centred on the midpoint.
                        float[] bound = AutoStationUtil.lonlatMap.get("hb");
                        GroundOverlayOptions goo = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(bound[0], bound[1], bound[2], bound[3]))
                                .transparency(0.2f);
                        gol = aMap.addGroundOverlay(goo);
                        aMap.moveCamera(CameraUpdateFactory
                                .newLatLng(new LatLng((bound[0] + bound[2]) / 2, (bound[1] + bound[3]) / 2)));
                        // Frames are filled in reverse list order: frame a shows item
                        // imgCount-1-a, so with 5 images frame 0 is item 4 and frame 4 is item 0.
                        // The title in playFrame uses the same mapping and must change with it.
                        for (int a = 0; a < imgCount; a++) {
                            Log.d("AutoStationActivity","ImageUrl: " + body.getContent().get(imgCount - 1 - a).getImageUrl());
                            final int finalA = a;
                            SimpleTarget<Bitmap> target = Glide.with(AutoStationActivity.this)
                                    .asBitmap()
                                    .load(body.getContent().get(imgCount - 1 - a).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // Loads can finish in any order, so each bitmap goes
                                            // into its own frame slot. Progress is the number of
                                            // filled slots, not the number of callbacks.
                                            bitmaps[finalA] = resource;
                                            dialog.setProgress(getCachedCount(bitmaps, imgCount));
                                            // Playback starts only when every slot holds a bitmap.
                                            // A failed image closes the dialog in onLoadFailed.
                                            if (loadAll()) {
                                                dialog.dismiss();
                                                try {
                                                    final PlayerAssistor.Option option = new PlayerAssistor.Option(imgCount);
                                                    option.setAutoStart(true);
                                                    option.setLoop(true);
                                                    // Frames advance every 500 ms and loop.
                                                    option.setDelay(500);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            // A frame index past the last image stops the
                                                            // player. bitmaps is null after the dialog is
                                                            // cancelled, so that case is skipped.
                                                            if (frame >= imgCount) {
                                                                playerAssistor.stop();
                                                            } else {
                                                                if (frame >= 0 && bitmaps != null) {
                                                                    if (bitmaps[frame] != null) {
                                                                        gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));
                                                                        // dt is UTC millis and is converted back to BJT for
                                                                        // the title.
                                                                        tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(Long.parseLong(body.getContent().get(imgCount - 1 - frame).getDt())))) + " " + "BJT");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.play();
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

                                        private int getCachedCount(Bitmap[] bitmaps, int count) {
                                            int num = 0;
                                            for (int i = 0; i < count; i++) {
                                                if (bitmaps[i] != null) {
                                                    num++;
                                                }
                                            }
                                            return num;
                                        }

                                        private boolean loadAll() {
                                            for (int i = 0; i < imgCount; i++) {
                                                if (bitmaps[i] == null) {
                                                    return false;
                                                }
                                            }
                                            return true;
                                        }
                                    });
                            targets.add(target);
                        }

                    } else {
                        ToastUtil.showToast("暂无雷达数据");
                    }
                } else {
                    ToastUtil.showToast("暂无雷达数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                ToastUtil.showToast("暂无雷达数据");
            }
        });
    }


    /**
     * Arguments are in latitude-then-longitude order, lower-left corner first.
     */
    private LatLngBounds getRadarBound(float lowerLeftLat, float lowerLeftLon, float upperRightLat, float upperRightLon) {
        LatLngBounds bounds = new LatLngBounds(new LatLng(lowerLeftLat, lowerLeftLon), new LatLng(upperRightLat, upperRightLon));
        return bounds;
    }

    //语音听写
    private void start() {
        autoCompleteTextView.setText("");
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-volume", false);
        String json = new JSONObject(params).toString();
        // The recognition parameters are sent as JSON; volume callbacks are turned off.
        asr.send("asr.start", json, null, 0, 0);
    }


    private void stop() {
        // The voice view is dismissed before recognition is told to stop.
        voiceView.dismiss();
        asr.send("asr.stop", null, null, 0, 0);
    }


    /**
     * 上一时刻
     */
    public void prevTime() {
        //单时刻与滚动时刻的上一时刻
        String prevtime = etSingleTimeValue.getText().toString();
        // Unparsable time text lands in the catch block and leaves the field as it was.
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                prevtime = Formator.getTimeStrByAmount(prevtime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                long currentTime = new Date().getTime();
                long prevTimeMillis = DateUtils.parseDate(prevtime, "yyyy-MM-dd HH").getTime();
                // The step is refused if the new hour is more than 10 days before now; the field
                // is then left unchanged. 10*24*60*60*1000 = 864,000,000, still within int range.
                long intervalMil = currentTime - prevTimeMillis - 10 * 24 * 60 * 60 * 1000;
                if (intervalMil > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                prevtime = Formator.getTimeStrByAmount(prevtime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, Calendar.MINUTE);
                long currentTime = new Date().getTime();
                long prevTimeMillis = DateUtils.parseDate(prevtime, "yyyy-MM-dd HH:mm").getTime();
                // One-minute data allows only 5 days back: 432,000,000 ms.
                long intervalMil = currentTime - prevTimeMillis - 5 * 24 * 60 * 60 * 1000;
                if (intervalMil > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                // Types other than hour and one-minute step back 5 minutes at a time.
                prevtime = Formator.getTimeStrByAmount(prevtime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE);
                long currentTime = new Date().getTime();
                long prevTimeMillis = DateUtils.parseDate(prevtime, "yyyy-MM-dd HH:mm").getTime();
                long intervalMil = currentTime - prevTimeMillis - 5 * 24 * 60 * 60 * 1000;
                if (intervalMil > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            etSingleTimeValue.setText(prevtime);
            // The rain overlay is refreshed only when its tab is shown and selected. Otherwise the
            // minute or element data is reloaded, and the radar is reloaded only while it is
            // playing.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else {
                if (AutoStationUtil.isOneMinute(hourType)) {
                    Log.e("test", "requestMinuteData13");
                    requestMinuteData();
                } else {
                    searchElementData(adCode);
                    // 雷达正在播放时同步刷新雷达图
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void nextTime() {
        String time = etSingleTimeValue.getText().toString();
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                // Hour types step by 1 and one-minute types by 1. Every other minute type steps by
                // 5, so the field must already hold a value in the matching pattern.
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
            } else {
                if (AutoStationUtil.isOneMinute(hourType)) {
                    time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, Calendar.MINUTE);
                } else {
                    time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, Calendar.MINUTE);
                }
            }
            String now = DateUtil.date2String(AutoStationUtil.isHourType(hourType) ? "yyyy-MM-dd HH" : "yyyy-MM-dd HH:mm");
            Log.d("AutoStationActivity", "nowTime: " + now);
            Log.d("AutoStationActivity", "time: " + time);
            Log.d("AutoStationActivity", "nowTime.compareTo(time): " + now.compareTo(time));
            // Both strings use the same zero-padded, most-significant-first pattern, so string
            // order matches time order at that granularity. A step that would land after the
            // current hour or minute is dropped: the field keeps its text and nothing is
            // requested.
            if (now.compareTo(time) >= 0) {

                etSingleTimeValue.setText(time);
                // A selected, visible rain overlay takes priority over the station data request.
                // The radar image is refreshed only while the player is running.
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else {
                    if (AutoStationUtil.isOneMinute(hourType)) {
                        Log.e("test", "requestMinuteData12");
                        requestMinuteData();
                    } else {
                        searchElementData(adCode);
                        if (playerAssistor != null && playerAssistor.isPlaying()) {
                            showRadarImg();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
        AutoStationTimeDialog autoStationTimeDialog = new AutoStationTimeDialog();
        // The pattern must match the one nextTime writes into the field for the current hour type.
        // The dialog receives the time as epoch milliseconds under "dateTime".
        long timeSt = 0;
        if (AutoStationUtil.isHourType(hourType)) {
            timeSt = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else {
            timeSt = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", timeSt);
        autoStationTimeDialog.setArguments(bundle);
        autoStationTimeDialog.setConfirmListener(onConfirmListener);
        autoStationTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    /**
     * 根据时间地区数据等信息请求数据
     *
     * @param time        时间
     * @param hourType    小时类型或分钟类型
     */
    public void getAutoStationData(String areaType, String stationType, String hourType, String elementType, String time) {
        Log.e("test", "getAutoStationData");
        // This branch checks the field this.elementType, not the parameter. subElements must be
        // non-empty and subElementIndex in range. The subtitle is drawn from curSurfData and
        // lackList of the previous load, so both must be non-null here.
        if (!AutoStationUtil.isCountryStation(stationType)
                && "pre".equals(this.elementType)
                && (subElements.get(subElementIndex).getName().equals("过去3小时降水")
                || subElements.get(subElementIndex).getName().equals("过去6小时降水")
                || subElements.get(subElementIndex).getName().equals("过去12小时降水")
                || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            showStationTimeSubTitle(curSurfData.size(), lackList.size());
            String curSubElementName = elementTextMap.get(this.elementType);
            isShowRadarIcon();
            setTitle(areaTypeText + stationTypeText + curSubElementName + "观测数据");
        } else if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(this.elementType) && isSingleType) {
            requestComprehData();
        } else {
            Services.getMonitorService().getSurfData(areaType, elementType, stationType, hourType, time).enqueue(new DefaultCallBack<WeatherData>(this) {

                @Override
                protected void onSuccess(WeatherData weatherData) {
                    curSurfData = weatherData.getArriveList();
                    lackList = weatherData.getLackSta();
                    // After an element switch, the first response builds the sub-element popup
                    // instead of drawing markers. The flag is then cleared, so later responses
                    // draw.
                    if (isShowPop) {
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList, curSurfData);
                    }

                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            });
        }
    }


    public void getAutoStationDataByCode(String adCode, String elementType, String stationType, String hourType, String time) {
        //请求气象数据
        if (!AutoStationUtil.isCountryStation(stationType)
                && (subElements.get(subElementIndex).getName().equals("过去3小时降水")
                || subElements.get(subElementIndex).getName().equals("过去6小时降水")
                || subElements.get(subElementIndex).getName().equals("过去12小时降水")
                || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("AutoStationActivity", "requestAnyTimeData: ");
        } else if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
            requestComprehData();
        } else {
            Call<WeatherData> call = Services.getMonitorService().getSurfDataByCode(adCode, elementType, stationType, hourType, time);
            Log.e("test", call.request().url().toString());
            // The loading view is dismissed in onComplete, which runs on success and on failure.
            promptDialog.showLoading();
            call.enqueue(new DefaultCallBack<WeatherData>(this) {

                @Override
                protected void onSuccess(WeatherData weatherData) {
                    curSurfData = weatherData.getArriveList();
                    lackList = weatherData.getLackSta();
                    if (isShowPop) {
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }

    }


    /**
     * An empty or null list clears the map and returns before markerOverlay is replaced.
     */
    private void addWindMarkerData(final List<SurfData> surfStationList, MeteoWindSubElement element, int unArriveCount) {
        clearMap();
        if (surfStationList == null || surfStationList.size() <= 0) {
            showStationTimeSubTitle(surfStationList == null ? 0 : surfStationList.size(), unArriveCount);
            return;
        }

        // A null element falls back to the first wind sub-element, so subWindElements must not be
        // empty.
        if (element == null) {
            element = subWindElements.get(0);
        }

        if (isShowT100()) {
            // Sorts by the chosen sub-element's speed, strongest first; a null speed counts as
            // 999999, so such stations come first. Any elementType other than "wind" leaves the
            // list unchanged.
            Collections.sort(surfStationList, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData o1, SurfData o2) {
                    int result = 0;
                    switch (elementType) {
                        case "wind":
                            SurfWindData o1Wind = o1.getSurfWindData();
                            SurfWindData o2Wind = o2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                result = (int) ((o2Wind.getWindS2Mi() == null ? 999999 : o2Wind.getWindS2Mi()) * 10 - (o1Wind.getWindS2Mi() == null ? 999999 : o1Wind.getWindS2Mi()) * 10);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                result = (int) ((o2Wind.getWindS10Mi() == null ? 999999 : o2Wind.getWindS10Mi()) * 10 - (o1Wind.getWindS10Mi() == null ? 999999 : o1Wind.getWindS10Mi()) * 10);
                            } else if ("最大风向风速".equals(subElementType)) {
                                result = (int) ((o2Wind.getWindSMax() == null ? 999999 : o2Wind.getWindSMax()) * 10 - (o1Wind.getWindSMax() == null ? 999999 : o1Wind.getWindSMax()) * 10);
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                result = (int) ((o2Wind.getWindSInst() == null ? 999999 : o2Wind.getWindSInst()) * 10 - (o1Wind.getWindSInst() == null ? 999999 : o1Wind.getWindSInst()) * 10);
                            } else if ("极大风向风速".equals(subElementType)) {
                                result = (int) ((o2Wind.getWindSInstMax() == null ? 999999 : o2Wind.getWindSInstMax()) * 10 - (o1Wind.getWindSInstMax() == null ? 999999 : o1Wind.getWindSInstMax()) * 10);
                            }
                            break;
                    }
                    return result;
                }
            });
        }

        // 控制显示图例项 可疑 错误
        int nQCode_1 = 0;//可疑
        int nQCode_2 = 0;//错误

        int num = 0;
        List<WindElementItem> windList = new ArrayList<>();
        for (SurfData surfData : surfStationList) {
            float value = 0;
            float dir = 0;
            int sQcode = 0;
            try {
                // If any reflective call fails, value, dir and sQcode stay 0. The station is then
                // treated as good quality with value 0.
                value = (float) element.getSpeedMethod().invoke(surfData.getSurfWindData());
                dir = (float) element.getDirectionMethod().invoke(surfData.getSurfWindData());
                Method sMethod = element.getsQMethod();
                Method dMethod = element.getdQMethod();
                int dQcode = 0;
                if (sMethod != null) {
                    sQcode = (int) sMethod.invoke(surfData.getSurfWindData());
                }
                if (dMethod != null) {
                    dQcode = (int) dMethod.invoke(surfData.getSurfWindData());
                }
                // Only the speed quality code drives the counts and filtering. 1 means suspicious,
                // 2 means error, and any other code counts as OK.
                if (sQcode == 1)
                    nQCode_1++;
                if (sQcode == 2)
                    nQCode_2++;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Top-100 mode stops after 100 items and skips values above 999. This runs after the
            // sort, so the order decides which stations fill the quota.
            if (isShowT100()) {
                if (windList.size() >= 100) {
                    break;
                }
                if (value > 999) {
                    continue;
                }
            }
            // Values of 9999 or more are still placed, as 999999 for speed and direction. They
            // bypass the quality checkboxes and are not counted in num.
            if (value < 9999) {
                // In area mode, type "1" is checked before level "19", so a station matching both
                // is tagged "1".
                if (AutoStationUtil.isArea(stationType)) {
                    String type = surfData.getType();
                    String level = surfData.getLevel();
                    surfData.getName();
                    surfData.getSid();
                    if ("1".equals(type)) {
                        if (cbOk.isChecked() && sQcode != 1 && sQcode != 2) {
                            windList.add(new WindElementItem(surfData, value, dir, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        } else if (cbSuspicious.isChecked() && sQcode == 1) {
                            windList.add(new WindElementItem(surfData, value, dir, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        } else if (cbError.isChecked() && sQcode == 2) {
                            windList.add(new WindElementItem(surfData, value, dir, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && sQcode != 1 && sQcode != 2) {
                            windList.add(new WindElementItem(surfData, value, dir, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        } else if (cbSuspicious.isChecked() && sQcode == 1) {
                            windList.add(new WindElementItem(surfData, value, dir, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        } else if (cbError.isChecked() && sQcode == 2) {
                            windList.add(new WindElementItem(surfData, value, dir, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        }
                    } else {
                        if (cbOk.isChecked() && sQcode != 1 && sQcode != 2) {
                            windList.add(new WindElementItem(surfData, value, dir, cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        } else if (cbSuspicious.isChecked() && sQcode == 1) {
                            windList.add(new WindElementItem(surfData, value, dir, cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        } else if (cbError.isChecked() && sQcode == 2) {
                            windList.add(new WindElementItem(surfData, value, dir, cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        }
                    }
                } else {
                    if (cbOk.isChecked() && sQcode != 1 && sQcode != 2) {
                        windList.add(new WindElementItem(surfData, value, dir, cbStationName.isChecked(), cbStationNum.isChecked()));
                        ++num;
                    } else if (cbSuspicious.isChecked() && sQcode == 1) {
                        windList.add(new WindElementItem(surfData, value, dir, cbStationName.isChecked(), cbStationNum.isChecked()));
                        ++num;
                    } else if (cbError.isChecked() && sQcode == 2) {
                        windList.add(new WindElementItem(surfData, value, dir, cbStationName.isChecked(), cbStationNum.isChecked()));
                        ++num;
                    }
                }
            } else {
                // 数值越界
                windList.add(new WindElementItem(surfData, 999999, 999999, cbStationName.isChecked(), cbStationNum.isChecked()));
            }
        }

        // A checkbox is disabled when no station carries that code. Suspicious is also unchecked
        // then, while error keeps its checked state. Either box is re-checked only if its saved
        // flag is set and stations with that code exist.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            if (nQCode_2 == 0) {
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            if (nQCode_1 == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            // Shown count, then the rest: filtered-out arrived stations plus unarrived ones. For
            // example, 50 arrived, 40 shown and 3 unarrived gives 40 and 13.
            showStationTimeSubTitle(num, surfStationList.size() - num + unArriveCount);
        } else {
            showStationTimeSubTitle(surfStationList.size(), unArriveCount);
        }

        // A radius of 0 places every station on its own marker. This applies in top-100 mode and
        // for country stations outside the Cjly area. Otherwise stations within 10 dp are grouped.
        if (AutoStationUtil.isCjly(areaType)) {
            clusterRadius = isShowT100() ? 0 : 10;
        } else if (AutoStationUtil.isCountryStation(stationType)) {
            clusterRadius = 0;
        } else {
            clusterRadius = isShowT100() ? 0 : 10;
        }

        WindClusterOverlay overlay = new WindClusterOverlay(aMap, windList, DisplayUtil.dip2px(this, clusterRadius), this);
        overlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                // A cluster opens the dialog for its first item only.
                ElementItem elementItem = clusterItems.get(0);
                // 判断小时or分钟 刷新弹窗
                if (AutoStationUtil.isHourType(hourType)) {
                    AutoStationUtil.showElementHourDialog(AutoStationActivity.this, elementItem.getSurfData(), hourType, "wind", "");
                } else {
                    AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, elementItem.getSurfData(), hourType, "wind");
                }
            }
        });
        markerOverlay = overlay;
    }


    private void addAnyWindMarkerData(List<SurfAnyTimeData> surfStationList, final int lackSize, String startTime, String endTime) {
        clearMap();
        if (surfStationList != null && surfStationList.size() > 0) {
            // In top-100 mode the list is sorted first so that the 100-item cap below keeps the
            // strongest gusts.
            if (isShowT100()) {
                Collections.sort(surfStationList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData lhs, SurfAnyTimeData rhs) {
                        switch (elementType) {
                            case "wind":
                                // Sorts by maximum instantaneous wind speed, strongest first. Both
                                // speeds are scaled by 10 before the int cast so that a 0.1 gap
                                // still orders them. For example, rhs 12.3 and lhs 12.1 give 123 -
                                // 121 = 2, which is positive, so lhs goes after rhs. Other element
                                // types compare as equal and keep their order.
                                float lv = rhs.getWindMaxInstS() == null ? 999999f : rhs.getWindMaxInstS() * 10 - (lhs.getWindMaxInstS() == null ? 999999f : lhs.getWindMaxInstS()) * 10;
                                return (int) lv;
                        }
                        return 0;
                    }
                });
            }

            int qualityCount = 0;  // 质量控制为0的个数
            List<WindElementItem> windList = new ArrayList<WindElementItem>();
            for (SurfAnyTimeData surfData : surfStationList) {
                // These stay 0 when a getter returns null, because unboxing throws and the catch
                // swallows it. Such a station then passes the range checks below as a zero
                // reading.
                float windMaxInstS = 0;
                float windMaxInstD = 0;
                try {
                    windMaxInstS = surfData.getWindMaxInstS();
                    windMaxInstD = surfData.getWindMaxInstD();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isShowT100()) {
                    // The cap counts only items already accepted into windList, so skipped
                    // stations do not use up any of the 100 places.
                    if (windList.size() >= 100) {
                        break;
                    }
                    // In top-100 mode, values above 999 are dropped outright rather than drawn as
                    // the placeholder below.
                    if (windMaxInstS > 999) {
                        continue;
                    }
                }
                // Values of 9999 or more get a 999999 placeholder item at the end of this branch.
                // The quality checkboxes do not filter it and it is not added to qualityCount.
                if (windMaxInstS < 9999) {
                    WindElementItem windElementItem = null;
                    if (AutoStationUtil.isArea(this.stationType)) {
                        String type = surfData.getType();
                        String level = surfData.getLevel();
                        String name = surfData.getName();
                        String sid = surfData.getSid();
                        // The type check runs before the level check, so a station with type "1"
                        // never gets the "19" tag even if its level is "19".
                        if ("1".equals(type)) {
                            if (cbOk.isChecked()) {
                                qualityCount++;
                                windElementItem = new WindElementItem(surfData, windMaxInstS, windMaxInstD, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked()) {
                            } else if (cbError.isChecked()) {
                            }
                        } else if ("19".equals(level)) {
                            if (cbOk.isChecked()) {
                                qualityCount++;
                                windElementItem = new WindElementItem(surfData, windMaxInstS, windMaxInstD, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked()) {
                            } else if (cbError.isChecked()) {
                            }
                        } else {
                            if (cbOk.isChecked()) {
                                qualityCount++;
                                windElementItem = new WindElementItem(surfData, windMaxInstS, windMaxInstD, cbStationName.isChecked(), cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked()) {
                            } else if (cbError.isChecked()) {
                            }
                        }
                    } else {
                        if (cbOk.isChecked()) {
                            qualityCount++;
                            windElementItem = new WindElementItem(surfData, windMaxInstS, windMaxInstD, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }
                    }
                    if (windElementItem != null) {
                        windList.add(windElementItem);
                    }
                } else {
                    windList.add(new WindElementItem(surfData, 999999, 999999, cbStationName.isChecked(), cbStationNum.isChecked()));
                }
            }
            // Only the OK branches above create items, so qualityCount is the number shown. The
            // rest of the list plus lackSize make up the second figure. For example, 50 stations
            // with 40 counted and lackSize 5 give 40 and 15.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                showStationTimeSubTitle(qualityCount, surfStationList.size() - qualityCount + lackSize);
            } else {
                showStationTimeSubTitle(surfStationList.size(), lackSize);
            }

            // A radius of 0 draws every station on its own. Top-100 mode and country stations use
            // 0 so that no station is hidden inside a cluster.
            if (AutoStationUtil.isCjly(areaType)) {
                clusterRadius = isShowT100() ? 0 : 10;
            } else if (AutoStationUtil.isCountryStation(stationType)) {
                clusterRadius = 0;
            } else {
                clusterRadius = isShowT100() ? 0 : 10;
            }

            WindClusterOverlay currentOverlay = new WindClusterOverlay(aMap, windList,
                    DisplayUtil.dip2px(this, clusterRadius), this);
            currentOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker cluster, List<WindElementItem> clusterItems) {
                    // Only the first station of a tapped cluster opens a dialog. Hour or minute is
                    // chosen from hourType.
                    ElementItem clusterItem = clusterItems.get(0);
                    if(AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, elementType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, elementType, startTime, endTime);
                    }
                }
            });
            markerOverlay = currentOverlay;

        } else {
            // A null or empty list still refreshes the subtitle, with 0 stations shown and only
            // the lack count.
            showStationTimeSubTitle(surfStationList == null ? 0 : surfStationList.size(), lackSize);
        }
    }


    /**
     * Chooses the marker path by element and station type. The subElementIndex must be valid for
     * subWindElements in the wind branch and for subElements otherwise. lackList must not be null
     * in the wind branch, where its size is read.
     */
    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> surfStationList) {
        clearMap();
        if ("wind".equals(elementType)) {
            addWindMarkerData(surfStationList, subWindElements.get(subElementIndex), lackList.size());
        } else if ("区域站".equals(stationTypeText)) {
            addStationMarkersToMap(surfStationList, subElements.get(subElementIndex), lackList);
        } else {
            addLackMakerToMap(lackList);
            addStationMarkersToMap(surfStationList, subElements.get(subElementIndex));
        }
    }


    /**
     * Same dispatch as addMakerData, but for any-time data with a start and end time. lackList
     * must not be null in the wind branch.
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> surfAnyTimeDataList, String startDateStr, String endDateStr) {
        clearMap();

        if ("wind".equals(elementType)) {
            addAnyWindMarkerData(surfAnyTimeDataList, lackList.size(), startDateStr, endDateStr);
        } else if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(surfAnyTimeDataList, startDateStr, endDateStr, lackList);
        } else {
            addLackMakerToMap(lackList);
            addAnyTimeStationMarkersToMap(surfAnyTimeDataList, startDateStr, endDateStr);
        }
    }


    private void addLackMakerToMap(List<StaInfoEntity> lackList) {
        // Null or empty input returns before any overlay is created or any click listener is set.
        if (lackList == null || lackList.size() <= 0) {
            return;
        }
        Log.e("test", "lackList.size:" + lackList.size());
        //MultiPointOverlay对象
        MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
        //创建MultiPointOverlay对象
        int resId = R.layout.layout_red_marker;

        multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(resId, null)));
        // Anchors the icon at its bottom centre so the pin's tip sits on the station position.
        multiPointOverlayOptions.anchor(0.5f, 1.0f);
        lackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);

        //定义MultiPointItem列表
        List<MultiPointItem> multiPointItemList = new ArrayList<>();

        for (StaInfoEntity staInfo : lackList) {
            LatLng markerPosition = new LatLng(staInfo.getLat(), staInfo.getLon());
            // Station coordinates go through Utils.convertLatLng before they are placed on the
            // map.
            MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, markerPosition));
            multiPointItem.setObject(staInfo);
            multiPointItemList.add(multiPointItem);
        }

        lackMarkerOverlay.setItems(multiPointItemList);

        //注册MultiPointOverlay点击事件
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem pointItem) {
                Object object = pointItem.getObject();
                if (object instanceof StaInfoEntity) {
                    StaInfoEntity staInfoEntity = (StaInfoEntity) object;
                    showLackMakerInfo(staInfoEntity);
                }
                return true;
            }
        });
    }


    private void addLack2MakerToMap(List<SurfData> lackList) {
        // This is called before the empty check, so it runs even when no new points are drawn.
        clearLackStation();
        if (lackList == null || lackList.size() <= 0) {
            return;
        }
        //MultiPointOverlay对象
        MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
        //创建MultiPointOverlay对象
        int resId = R.layout.layout_red_marker;

        multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(resId, null)));
        multiPointOverlayOptions.anchor(0.5f, 1.0f);
        lack2MarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);

        //定义MultiPointItem列表
        List<MultiPointItem> multiPointItemList = new ArrayList<>();

        for (SurfData staInfo : lackList) {
            LatLng markerPosition = new LatLng(staInfo.getLat(), staInfo.getLon());
            MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, markerPosition));
            multiPointItem.setObject(staInfo);
            multiPointItemList.add(multiPointItem);
        }

        lack2MarkerOverlay.setItems(multiPointItemList);

        //注册MultiPointOverlay点击事件
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem pointItem) {
                Object object = pointItem.getObject();
                if (object instanceof SurfData) {
                    SurfData surfData = (SurfData) object;
                    showLackMakerInfo(surfData);
                }
                return true;
            }
        });
    }


    private void addLackComprehMakerToMap(List<SurfComprehAbsent> lackList) {
        clearLackStation();
        if (lackList == null || lackList.size() <= 0) {
            return;
        }
        //MultiPointOverlay对象
        MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
        //创建MultiPointOverlay对象
        int resId = R.layout.layout_red_marker;

        multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(resId, null)));
        multiPointOverlayOptions.anchor(0.5f, 1.0f);
        // Shares the lack2MarkerOverlay field with addLack2MakerToMap, so only one of the two
        // lack-point sets is held at a time.
        lack2MarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);

        //定义MultiPointItem列表
        List<MultiPointItem> multiPointItemList = new ArrayList<>();

        for (SurfComprehAbsent staInfo : lackList) {
            LatLng markerPosition = new LatLng(staInfo.getLat(), staInfo.getLon());
            MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, markerPosition));
            multiPointItem.setObject(staInfo);
            multiPointItemList.add(multiPointItem);
        }

        lack2MarkerOverlay.setItems(multiPointItemList);

        //注册MultiPointOverlay点击事件
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem pointItem) {
                Object object = pointItem.getObject();
                if (object instanceof SurfComprehAbsent) {
                    SurfComprehAbsent surfData = (SurfComprehAbsent) object;

                    AutoStationUtil.showLackStationInfo(AutoStationActivity.this, surfData);

                }
                return true;
            }
        });
    }


    /**
     * 严重缺测，在图上增红点-综合站
     */
    private void addComprehMarkers(List<SurfComprehData> surfComprehDataList, List<SurfComprehAbsent> lackList, MeteoSubElement meteoSubElement) {
        clearMap();
        // The sub-element supplies a getter that is called by reflection on each record. Its
        // result is read through its string form, so any numeric return type parses.
        Method method = meteoSubElement.getMethod();
        String name = meteoSubElement.getName();

        if (surfComprehDataList != null && surfComprehDataList.size() > 0) {
            List<TextElementItem> dataList = new ArrayList<>();
            try {
                for (int i = 0; i < surfComprehDataList.size(); i++) {
                    SurfComprehData surfComprehData = surfComprehDataList.get(i);
                    String type = surfComprehData.getType();
                    String level = surfComprehData.getLevel();
                    // A null getter result leaves the value at 0, so the station is still
                    // labelled.
                    Float value = 0f;
                    if (method.invoke(surfComprehData) != null) {
                        value = Float.parseFloat(method.invoke(surfComprehData) + "");
                    }
                    if (value != null) {
                        String valueStr = changeLabelValue(value, elementType);
                        TextElementItem textElementItem = null;
                        if ("comprehensive".equals(elementType)) {
                            // Total cloud cover uses the item constructor with the extra true
                            // flag.
                            if ("总云量".equals(subElements.get(subElementIndex).getName())) {
                                textElementItem = new TextElementItem(surfComprehData, valueStr, cbStationName.isChecked(), cbStationNum.isChecked(), true);
                            } else {
                                textElementItem = new TextElementItem(surfComprehData, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                            }
                        } else {
                            textElementItem = new TextElementItem(surfComprehData, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                        }
                        dataList.add(textElementItem);
                    }
                }
                TextMarkerClusterOverlay currentOverlay = new TextMarkerClusterOverlay(aMap, dataList,
                        clusterRadius, this);
                currentOverlay.setTextCriteria(null); //Text的样式
                currentOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker cluster, List<TextElementItem> clusterItems) {

                        SurfComprehData surfData = clusterItems.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(AutoStationActivity.this, surfData);

                    }
                });
                markerOverlay = currentOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Lack points are added after the data overlay, even when there is no data.
        addLackComprehMakerToMap(lackList);
        showStationTimeSubTitle(surfComprehDataList == null ? 0 : surfComprehDataList.size(), lackList == null ? 0 : lackList.size());
    }


    /**
     * Draws minute wind markers. sQ is read as a quality code: 1 counts as suspicious, 2 as error,
     * and any other value as OK. The sQ and dQ getters may be null, and sQ then stays 0.
     */
    private void addMinuteWindMaker(List<DsStationBean> dsStationBeanList, MeteoWindSubElement element) {
        if (dsStationBeanList != null && dsStationBeanList.size() > 0) {
            Method windSDirectionMethod = element.getDirectionMethod();
            Method windSValueMethod = element.getSpeedMethod();
            Method dQMethod = element.getdQMethod();
            Method sQMethod = element.getsQMethod();
            List<WindElementItem> windElementItemList = new ArrayList<>();
            int okSize = 0;
            int suspiciousCount = 0;
            int errorCount = 0;

            for (DsStationBean dsStationBean : dsStationBeanList) {
                float windValueF = 0;
                float windDirectionF = 0;
                int sQ = 0;
                // If a parse or reflection call fails, the values parsed before it are kept and
                // the rest stay 0. An unparsable speed therefore shows as 0.
                try {
                    windValueF = Float.parseFloat((String) windSValueMethod.invoke(dsStationBean));
                    windDirectionF = Float.parseFloat((String) windSDirectionMethod.invoke(dsStationBean));
                    int dQ = 0;
                    if (sQMethod != null) {
                        sQ = Integer.parseInt((String) sQMethod.invoke(dsStationBean));
                    }
                    if (dQMethod != null) {
                        dQ = Integer.parseInt((String) dQMethod.invoke(dsStationBean));
                    }
                    // The suspicious and error counts cover every station before checkbox
                    // filtering. They decide below whether those boxes can be used.
                    if (sQ == 1) {
                        suspiciousCount++;
                    } else if (sQ == 2) {
                        errorCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Speeds of 9999 or more are dropped here, with no placeholder as in the hourly
                // path.
                if (windValueF < 9999) {
                    WindElementItem windElementItem = null;
                    if (AutoStationUtil.isArea(this.stationType)) {
                        // A station appears only if the box for its quality class is checked.
                        // okSize counts every station shown, whatever its class.
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            okSize++;
                            windElementItem = new WindElementItem(dsStationBean, windValueF, windDirectionF, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            okSize++;
                            windElementItem = new WindElementItem(dsStationBean, windValueF, windDirectionF, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if (cbError.isChecked() && sQ == 2) {
                            okSize++;
                            windElementItem = new WindElementItem(dsStationBean, windValueF, windDirectionF, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else {
                            continue;
                        }
                    } else {
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            okSize++;
                            windElementItem = new WindElementItem(dsStationBean, windValueF, windDirectionF, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            okSize++;
                            windElementItem = new WindElementItem(dsStationBean, windValueF, windDirectionF, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if (cbError.isChecked() && sQ == 2) {
                            okSize++;
                            windElementItem = new WindElementItem(dsStationBean, windValueF, windDirectionF, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else {
                            continue;
                        }
                    }
                    if (windElementItem != null) {
                        windElementItemList.add(windElementItem);
                    }
                }
            }
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                // A box is enabled only when at least one station has that quality code. It is
                // re-checked from the remembered isErrorChecked or isSuspiciousChecked state.
                if (errorCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciousCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                showStationTimeSubTitle(okSize, stationLackList.size() + oneMinutearriveList.size() - okSize - okSize);
            } else {
                // stationLackList and oneMinutearriveList must be set before this runs, since
                // their sizes are read here.
                showStationTimeSubTitle(dsStationBeanList.size(), stationLackList.size() + oneMinutearriveList.size() - okSize - dsStationBeanList.size());
            }

            // Minute wind markers always cluster within a fixed 20 dp radius.
            clusterRadius = 20;

            WindClusterOverlay currentOverlay = new WindClusterOverlay(aMap, windElementItemList,
                    DisplayUtil.dip2px(this, clusterRadius), this);
            currentOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker cluster, List<WindElementItem> clusterItems) {

                    DsStationBean dsStationBean = clusterItems.get(0).getDsStationBean();

                    // Reads the name when the marker is tapped, so it follows the sub-element
                    // selected at that moment.
                    String name = subWindElements.get(subElementIndex).getName();

                    // The dialog takes the time currently typed in etSingleTimeValue, not the time
                    // the markers were loaded for.
                    AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, dsStationBean, hourType, "wind", etSingleTimeValue.getText().toString(), name);
                }
            });
            markerOverlay = currentOverlay;
        }
    }


    // Minute-level station markers, filtered by the quality check boxes
    private void addMinuteMaker(List<DsStationBean> dsStationBeans, MeteoSubElement subElementItem, int lackCnt) {
        // Both getters are invoked reflectively on each DsStationBean: one returns the displayed
        // value, the other returns the quality code as a String.
        Method method = subElementItem.getMethod();
        Method qMethod = subElementItem.getqMethod();
        Float fvalue = 0.0F;
        // The element is captured now, so a later click opens the dialog for the element these
        // markers were built with, even if elementType has changed since.
        final String finalEleType = elementType;
        SingleMeteoElement single = MeteoElementUtil.getSingleMeteoElement(finalEleType);

        if (dsStationBeans != null && dsStationBeans.size() > 0) {
            List<TextElementItem> dsList = new ArrayList<>();
            List<SurfData> addlackMaker = new ArrayList<>();


            int cnt = 0;
            int suspiciousCnt = 0;
            int errorCnt = 0;

            // Any failure inside the loop, such as a reflection error or a quality string that is
            // not a number, abandons the whole overlay. markerOverlay then keeps its previous
            // overlay, while the partial counts still feed the subtitle.
            try {
                for (int i = 0; i < dsStationBeans.size(); i++) {
                    DsStationBean ds = dsStationBeans.get(i);

                    Object value = method.invoke(ds);

                    int resValue = 0;
                    // The quality getter is expected to return a numeric String. A null quality
                    // leaves resValue at 0, which counts as correct.
                    if (qMethod.invoke(ds) != null) {
                        resValue = Integer.parseInt((String) qMethod.invoke(ds));
                    }


                    // Suspicious and error totals include stations with no value and stations
                    // hidden by the check boxes. They decide below whether each box can be ticked,
                    // so a box stays usable while unticked.
                    if (resValue == 1) {
                        suspiciousCnt++;
                    } else if (resValue == 2) {
                        errorCnt++;
                    }

                    if (value != null) {
                        fvalue = Float.parseFloat(value + "");
                    }

                    String valStr = null;
                    if (value != null && fvalue != null) {
                        valStr = changeLabelValue(fvalue, finalEleType);
                        if (AutoStationUtil.isArea(stationType)) {//区域
                            // The branches are exclusive, so a station lands in at most one
                            // category. "Correct" is any quality code other than 1 or 2, including
                            // the 0 used when no quality was read.
                            if (cbOk.isChecked() && resValue != 1 && resValue != 2) {//正确
                                cnt++;
                                dsList.add(new TextElementItem(ds, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && resValue == 1) {
                                cnt++;
                                dsList.add(new TextElementItem(ds, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && resValue == 2) {
                                cnt++;
                                dsList.add(new TextElementItem(ds, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        } else {//站点
                            if (cbOk.isChecked() && resValue != 1 && resValue != 2) {//正确
                                cnt++;
                                dsList.add(new TextElementItem(ds, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && resValue == 1) {
                                cnt++;
                                dsList.add(new TextElementItem(ds, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && resValue == 2) {
                                cnt++;
                                dsList.add(new TextElementItem(ds, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }

                    } else {
                        // A station without a value is shown as "lack" only while "correct" is
                        // ticked, and it is never added to cnt.
                        if (cbOk.isChecked()) {//是否选择"正确"
                            if (AutoStationUtil.isArea(stationType)) {//区域
                                dsList.add(new TextElementItem(ds, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else {//站点
                                dsList.add(new TextElementItem(ds, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }
                    }
                }
                // The overlay is built even when dsList is empty, replacing any earlier
                // markerOverlay.
                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, dsList, clusterRadius, this);
                overlay.setTextCriteria(single.getTextCriteria());

                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A cluster click opens the dialog for its first item only.
                        DsStationBean dsStationBean = clusterItems.get(0).getDsStationBean();
                        // subElements and subElementIndex are read at click time, so the index
                        // must still be in range when the user taps.
                        String type = subElements.get(subElementIndex).getName();
                        String sTime = etSingleTimeValue.getText().toString();
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, dsStationBean, hourType, finalEleType, sTime, type);
                    }
                });
                markerOverlay = overlay;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The quality boxes are re-enabled or disabled from this batch's counts whenever any
            // box is ticked or the quality panel is shown.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (errorCnt == 0) {
                    // The error box is only disabled and keeps its ticked state, whereas the
                    // suspicious box below is also unticked.
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));

                } else {
                    cbError.setEnabled(true);
                    // The remembered flag can only re-tick the box when errors reappear. It never
                    // unticks it.
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (suspiciousCnt == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                // Example: 10 stations in stationLackList plus 50 in oneMinutearriveList with 42
                // shown gives 42 and 18. Both lists must be non-null.
                showStationTimeSubTitle(cnt, stationLackList.size() + oneMinutearriveList.size() - cnt);
            } else {
                showStationTimeSubTitle(stationLackList.size() - addlackMaker.size(), lackCnt + addlackMaker.size());
            }
            if (addlackMaker.size() > 0) {
                addLack2MakerToMap(addlackMaker);
            }
        } else {
            // With a null or empty list, no station is shown and every entry in stationLackList
            // counts toward the second number.
            showStationTimeSubTitle(0, stationLackList.size());
        }
    }


    // Station markers for the selected element, filtered by the quality check boxes
    private void addStationMarkersToMap(List<SurfData> surfDataList, MeteoSubElement subElementItem) {
        Method method = subElementItem.getMethod();
        SingleMeteoElement single = null;
        final String finalEleType = elementType;
        // The "other" element needs weather codes set up before its element description and labels
        // are fetched.
        if (elementType.equals("other")) {
            initWeatherCode();
        }

        single = MeteoElementUtil.getSingleMeteoElement(finalEleType);

        if (surfDataList != null && surfDataList.size() > 0) {
            List<TextElementItem> dsList = new ArrayList<>();
            List<SurfData> addlackMaker = new ArrayList<>();
            int cnt = 0;
            int suspiciousCnt = 0;
            int errorCnt = 0;
            try {
                for (int i = 0; i < surfDataList.size(); i++) {
                    SurfData surf = surfDataList.get(i);
                    String type = surf.getType();
                    String level = surf.getLevel();
                    Object value;
                    int resValue = 0;
                    // Reset for each station. If the sub-element getter returns null, the label is
                    // built from -1.
                    Float fvalue = -1f;
                    // a station whose values cannot be read is skipped
                    try {
                        // The element getter returns an intermediate object, and both the quality
                        // getter and the sub-element getter are then invoked on that object, not
                        // on the SurfData. A quality result that is not an Integer throws here,
                        // and the station is skipped.
                        value = single.getElementMethod().invoke(surf);
                        // Without a quality getter, or with a null value, resValue stays 0 and the
                        // station counts as correct.
                        if (subElementItem.getqMethod() != null && value != null) {
                            resValue = (Integer) subElementItem.getqMethod().invoke(value);
                        }
                    } catch (Exception e) {
                        continue;
                    }

                    if (resValue == 1) {
                        suspiciousCnt++;
                    } else if (resValue == 2) {
                        errorCnt++;
                    }
                    // Quality totals were already raised above, so a station skipped here is still
                    // counted as suspicious or error but gets no marker and no cnt.
                    try {
                        if (method.invoke(value) != null) {
                            fvalue = Float.parseFloat(method.invoke(value) + "");
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    String valStr = null;
                    if (value != null && fvalue != null) {
                        valStr = changeLabelValue(fvalue, finalEleType);
                        if (AutoStationUtil.isArea(stationType)) {//区域

                            // Type "1" is tested before level "19", so a station matching both is
                            // tagged "1".
                            if ("1".equals(type)) {//国家站
                                if (cbOk.isChecked() && resValue != 1 && resValue != 2) {//正确
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && resValue == 1) {
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && resValue == 2) {
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }

                            } else if ("19".equals(level)) {//小型站
                                if (cbOk.isChecked() && resValue != 1 && resValue != 2) {//正确
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && resValue == 1) {
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && resValue == 2) {
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }

                            } else {//自动站
                                if (cbOk.isChecked() && resValue != 1 && resValue != 2) {//正确
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && resValue == 1) {
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && resValue == 2) {
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            }


                        } else {//站点
                            if (cbOk.isChecked() && resValue != 1 && resValue != 2) {//正确
                                cnt++;
                                dsList.add(new TextElementItem(surf, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && resValue == 1) {
                                cnt++;
                                dsList.add(new TextElementItem(surf, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && resValue == 2) {
                                cnt++;
                                dsList.add(new TextElementItem(surf, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }

                    } else {
                        if (cbOk.isChecked()) {//是否选择"正确"
                            if (AutoStationUtil.isArea(stationType)) {//区域
                                if ("1".equals(type)) {//国家站
                                    dsList.add(new TextElementItem(surf, "lack", "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if ("19".equals(level)) {//小型站
                                    dsList.add(new TextElementItem(surf, "lack", "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else {//自动站
                                    dsList.add(new TextElementItem(surf, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            } else {//站点
                                dsList.add(new TextElementItem(surf, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }


                        }
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, dsList, clusterRadius, this);

                overlay.setTextCriteria(single.getTextCriteria());
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        SurfData surfData = clusterItems.get(0).getSurfData();
                        // hourType is read at click time, not captured, so the choice between the
                        // hour and minute dialog follows the current setting.
                        if (AutoStationUtil.isHourType(hourType)) {
                            Log.d("AutoStationActivity", "name: " + subElements.get(subElementIndex).getName());
                            AutoStationUtil.showElementHourDialog(AutoStationActivity.this, surfData, hourType, finalEleType, stationTypeText);
                        } else {
                            AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, surfData, hourType, finalEleType);
                        }

                    }
                });
                markerOverlay = overlay;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (errorCnt == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));

                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (suspiciousCnt == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);

                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                // Example: 80 stations in curSurfData, 70 shown and 5 in lackList gives 70 and 15.
                // curSurfData is the field, not the list passed in, so both must describe the same
                // data.
                showStationTimeSubTitle(cnt, curSurfData.size() - cnt + lackList.size());
            } else {
                showStationTimeSubTitle(curSurfData.size() - addlackMaker.size(), lackList.size() + addlackMaker.size());

            }

            if (addlackMaker.size() > 0) {
                addLack2MakerToMap(addlackMaker);
            }

        } else {
            // With a null or empty list, no station is shown and lackList supplies the second
            // number.
            showStationTimeSubTitle(0, lackList.size());
        }

    }

    /**
     * Builds text markers for the current element and sub-element. Stations with a value are
     * sorted descending and stations without one follow. The list is then filtered by quality
     * checkbox, missing stations are added, the quality boxes and subtitle are updated, and the
     * cluster overlay is built.
     */
    private void addStationMarkersToMap(List<SurfData> surfData,MeteoSubElement subElement,List<StaInfoEntity> staInfos) {
        // 创建聚合点
        String curElementType = elementType;
        Method subElementMethod = subElement.getMethod();
        SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(curElementType);
        List<SurfData> data = new ArrayList<>();
        List<SurfData> noData = new ArrayList<>();
        // With null or empty surfData, no station with data gets a marker. Only missing-station
        // items can still be added.
        if (surfData != null && surfData.size() > 0) {
            // In top-100 mode the search panel is hidden.
            if (isShowT100()) {
                if (llSearch.getVisibility() == View.VISIBLE) {
                    llSearch.setVisibility(View.GONE);
                }
                ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            // A station whose sub-record for the current element is null is dropped from both
            // lists. So is a station whose subElementType matches none of the names below. Neither
            // kind gets a marker from this list.
            for (SurfData d:surfData){
                switch (curElementType) {
                    case "temp":
                        SurfTempData sd = d.getSurfTempData();
                        if(sd == null){
                            //如果为null，则跳出当前循环，继续下一轮循环
                            continue;
                        }
                        if ("当前气温".equals(subElementType)) {
                            // Values above 9999 count as no data. Pressure, 1-hour precipitation
                            // and the visibility sub-elements use 99999 instead.
                            if (sd.getTemperature() == null || sd.getTemperature() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (sd.getTempMax() == null || sd.getTempMax() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (sd.getTempMin() == null || sd.getTempMin() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }
                        break;
                    case "hum":
                        SurfHumData humData = d.getSurfHumData();
                        if(humData == null){
                            //如果为null，则跳出当前循环，继续下一轮循环
                            continue;
                        }
                        if ("相对湿度".equals(subElementType)) {
                            if (humData.getHumidity() == null || humData.getHumidity() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }

                        } else if ("露点温度".equals(subElementType)) {
                            if (humData.getDpt() == null || humData.getDpt() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }

                        }
                        break;
                    case "prs":
                        SurfPrsData prsData = d.getSurfPrsData();
                        if(prsData == null){
                            //如果为null，则跳出当前循环，继续下一轮循环
                            continue;
                        }
                        if(prsData.getPressure() == null || prsData.getPressure() > 99999){
                            noData.add(d);
                        }else{
                            data.add(d);
                        }
                        break;
                    case "pre":
                        SurfPreData pre = d.getSurfPreData();
                        if(pre == null){
                            //如果为null，则跳出当前循环，继续下一轮循环
                            continue;
                        }
                        if ("过去1小时降水".equals(subElementType)) {
                            if (pre.getPre1H() == null || pre.getPre1H() > 99999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        } else if ("过去3小时降水".equals(subElementType)) {
                            if (pre.getPre3H() == null || pre.getPre3H() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("过去6小时降水".equals(subElementType)) {
                            if (pre.getPre6H() == null || pre.getPre6H() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("过去12小时降水".equals(subElementType)) {
                            if (pre.getPre12H() == null || pre.getPre12H() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("过去24小时降水".equals(subElementType)) {
                            if (pre.getPre24H() == null || pre.getPre24H() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("累计降水".equals(subElementType)) {
                            if (pre.getPre() == null || pre.getPre() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }
                        break;
                    case "vis":
                        SurfVisData visData = d.getSurfVisData();
                        if(visData == null){
                            //如果为null，则跳出当前循环，继续下一轮循环
                            continue;
                        }
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (visData.getVis1Mi() == null || visData.getVis1Mi() > 99999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (visData.getVisMin() == null || visData.getVisMin() > 99999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (visData.getVis10Mi() == null || visData.getVis10Mi() > 99999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }
                        break;
                    case "wind":
                        SurfWindData wind = d.getSurfWindData();
                        if(wind == null){
                            //如果为null，则跳出当前循环，继续下一轮循环
                            continue;
                        }
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            if (wind.getWindS2Mi() == null || wind.getWindS2Mi() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (wind.getWindS10Mi() == null || wind.getWindS10Mi() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("最大风向风速".equals(subElementType)) {
                            if (wind.getWindSMax() == null || wind.getWindSMax() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("瞬时风向风速".equals(subElementType)) {
                            if (wind.getWindSInst() == null || wind.getWindSInst() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("极大风向风速".equals(subElementType)) {
                            if (wind.getWindSInstMax() == null || wind.getWindSInstMax() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            //降序排列
            Collections.sort(data, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData s1, SurfData s2) {
                    switch (curElementType) {
                        case "temp":
                            SurfTempData d1 = s1.getSurfTempData();
                            SurfTempData d2 = s2.getSurfTempData();
                            if ("当前气温".equals(subElementType)) {
                                //s2减s1  降序
                                return d2.getTemperature() == null ? 999999 : (int) (d2.getTemperature() * 10 - (d1.getTemperature() == null ? 999999 : d1.getTemperature()) * 10);
                            } else if ("最高气温".equals(subElementType)) {
                                return d2.getTempMax() == null ? 999999 : (int) (d2.getTempMax() * 10 - (d1.getTempMax() == null ? 999999 : d1.getTempMax()) * 10);
                            } else if ("最低气温".equals(subElementType)) {
                                return d2.getTempMin() == null ? 999999 : (int) (d2.getTempMin() * 10 - (d1.getTempMin() == null ? 999999 : d1.getTempMin()) * 10);
                            }
                            break;
                        case "hum":
                            SurfHumData m1 = s1.getSurfHumData();
                            SurfHumData m2 = s2.getSurfHumData();
                            if ("相对湿度".equals(subElementType)) {
                                //s2减s1  降序
                                return m2.getHumidity() == null ? 999999 : (int) (m2.getHumidity() * 10 - (m1.getHumidity() == null ? 999999 : m1.getHumidity()) * 10);
                            } else if ("露点温度".equals(subElementType)) {
                                return m2.getDpt() == null ? 999999 : (int) (m2.getDpt() * 10 - (m1.getDpt() == null ? 999999 : m1.getDpt()) * 10);
                            }
                            break;
                        case "prs":
                                SurfPrsData p1 = s1.getSurfPrsData();
                                SurfPrsData p2 = s2.getSurfPrsData();

                                // If a pressure record is null, this returns -1 without comparing
                                // values. Pressure is compared by sign only, with no scaling.
                                if (p1 == null || p2 == null) {
                                    return -1;
                                }
                                //s2减s1  降序
                                return p2.getPressure() - p1.getPressure() > 0 ? 1 : p2.getPressure() - p1.getPressure() < 0 ? -1 : 0;
                            case "pre":
                                SurfPreData pre1 = s1.getSurfPreData();
                                SurfPreData pre2 = s2.getSurfPreData();
                                if ("过去1小时降水".equals(subElementType)) {
                                    //s2减s1  降序
                                    return pre2.getPre1H() == null ? 999999 : (int) (pre2.getPre1H() * 10 - (pre1.getPre1H() == null ? 999999 : pre1.getPre1H()) * 10);
                                } else if ("过去3小时降水".equals(subElementType)) {
                                    return pre2.getPre3H() == null ? 999999 : (int) (pre2.getPre3H() * 10 - (pre1.getPre3H() == null ? 999999 : pre1.getPre3H()) * 10);
                                }else if ("过去6小时降水".equals(subElementType)) {
                                    return pre2.getPre6H() == null ? 999999 : (int) (pre2.getPre6H() * 10 - (pre1.getPre6H() == null ? 999999 : pre1.getPre6H()) * 10);
                                }else if ("过去12小时降水".equals(subElementType)) {
                                    return pre2.getPre12H() == null ? 999999 : (int) (pre2.getPre12H() * 10 - (pre1.getPre12H() == null ? 999999 : pre1.getPre12H()) * 10);
                                }else if ("过去24小时降水".equals(subElementType)) {
                                    return pre2.getPre24H() == null ? 999999 : (int) (pre2.getPre24H() * 10 - (pre1.getPre24H() == null ? 999999 : pre1.getPre24H()) * 10);
                                }else if ("累计降水".equals(subElementType)) {
                                    return pre2.getPre() == null ? 999999 : (int) (pre2.getPre() * 10 - (pre1.getPre() == null ? 999999 : pre1.getPre()) * 10);
                                }
                                break;
                        case "vis":
                            SurfVisData vis1 = s1.getSurfVisData();
                            SurfVisData vis2 = s2.getSurfVisData();
                            if ("1分钟平均能见度".equals(subElementType)) {
                                return vis2.getVis1Mi() == null ? 999999 : (int) (vis2.getVis1Mi() * 10 - (vis1.getVis1Mi() == null ? 999999 : vis1.getVis1Mi()) * 10);
                            } else if ("最小水平能见度".equals(subElementType)) {
                                return vis2.getVisMin() == null ? 999999 : (int) (vis2.getVisMin() * 10 - (vis1.getVisMin() == null ? 999999 : vis1.getVisMin()) * 10);
                            }
                            break;
                        case "wind":
                            SurfWindData wind1 = s1.getSurfWindData();
                            SurfWindData wind2 = s2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                return wind2.getWindS2Mi() == null ? 999999 : (int) (wind2.getWindS2Mi() * 10 - (wind1.getWindS2Mi() == null ? 999999 : wind1.getWindS2Mi()) * 10);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                return wind2.getWindS10Mi() == null ? 999999 : (int) (wind2.getWindS10Mi() * 10 - (wind1.getWindS10Mi() == null ? 999999 : wind1.getWindS10Mi()) * 10);
                            }else if ("最大风向风速".equals(subElementType)) {
                                return wind2.getWindSMax() == null ? 999999 : (int) (wind2.getWindSMax() * 10 - (wind1.getWindSMax() == null ? 999999 : wind1.getWindSMax()) * 10);
                            }else if ("瞬时风向风速".equals(subElementType)) {
                                return wind2.getWindSInst() == null ? 999999 : (int) (wind2.getWindSInst() * 10 - (wind1.getWindSInst() == null ? 999999 : wind1.getWindSInst()) * 10);
                            }else if ("极大风向风速".equals(subElementType)) {
                                return wind2.getWindSInstMax() == null ? 999999 : (int) (wind2.getWindSInstMax() * 10 - (wind1.getWindSInstMax() == null ? 999999 : wind1.getWindSInstMax()) * 10);
                            }
                            break;
                        default: break;
                    }
                    return 0;
                    }
                });
            // Stations whose value is null or above the threshold go after the sorted ones, in
            // their original order. The data list therefore only ever holds records with a value
            // for the current sub-element, and the comparator's null branches are not reached for
            // that key.
            data.addAll(noData);
        }
        List<TextElementItem> items = new ArrayList<>();
        int no_sus = 0;
        int no_err = 0;

        int throughNum = 0;

        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                try {
                    SurfData item = data.get(i);
                    Float finalValue = 0f;
                    Float value = 0f;
                    Object obj;
                    int qualityFlag = 0;
                    try {
                        // The element method takes the sub-record out of the SurfData, and the
                        // sub-element method takes the Float out of that record. The quality
                        // method, when present, returns the flag: 1 is suspicious, 2 is error, and
                        // anything else counts as normal.
                        Method elementMethod = element.getElementMethod();
                        obj = elementMethod.invoke(item);
                        if (obj != null) {
                            finalValue = (Float) subElementMethod.invoke(obj);
                        }
                        if (subElement.getqMethod() != null) {
                            qualityFlag = (Integer) subElement.getqMethod().invoke(obj);//质量控制
                        }else{
                            qualityFlag = 0;
                        }
                        //可疑站
                        if (qualityFlag == 1) {
                            ++no_sus;
                        } else if (qualityFlag == 2) {//错误站
                            ++no_err;
                        }
                    } catch (Exception e) {
                        continue;
                    }

                    if (isShowT100()) {
                        //取前100个
                        if (items.size() >= 100) {
                            break;
                        }else {
                            // In top-100 mode, out-of-range values are skipped rather than shown.
                            // Visibility is capped at 99999 and precipitation at 999990, which
                            // also rejects negatives. Every other element is capped at 999.
                            if ("vis".equals(curElementType)) {//能见度
                                if (finalValue == null || finalValue>99999) {
                                    continue;
                                }
                            } else if("pre".equals(curElementType)){//降水
                                if (finalValue == null || finalValue>99999*10 || finalValue<0) {
                                    continue;
                                }
                            } else {
                                if (finalValue == null || finalValue>999 ) {
                                    continue;
                                }
                            }
                        }
                    }
                    // When the sub-record is missing, or its value is null, the label is built
                    // from 0f.
                    if (obj != null && finalValue != null) {
                        value = finalValue;
                    }
                    String labelValue = changeLabelValue(value, curElementType);

                    String type = item.getType();
                    String level = item.getLevel();

                    // The station type is checked before the level, so type "1" wins even if the
                    // level is "19". Only these two cases pass a marker tag to TextElementItem.
                    if ("1".equals(type)) {
                        // A station is added only if the checkbox for its quality class is
                        // checked. Each station matches at most one branch, so it is never added
                        // twice.
                        if (cbOk.isChecked() && qualityFlag != 1 && qualityFlag != 2) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        } else if (cbSuspicious.isChecked() && qualityFlag == 1) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        } else if (cbError.isChecked()  && qualityFlag == 2) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && qualityFlag != 1 && qualityFlag != 2) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        } else if (cbSuspicious.isChecked() && qualityFlag == 1) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        } else if (cbError.isChecked()  && qualityFlag == 2) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        }
                    }else {
                        if (cbOk.isChecked() && qualityFlag != 1 && qualityFlag != 2) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        } else if (cbSuspicious.isChecked() && qualityFlag == 1) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        } else if (cbError.isChecked()  && qualityFlag == 2) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        }
                    }
                }catch (Exception e){
                        e.printStackTrace();
                        break;
                    }
                }
            }
        // Stations with missing data get the label "lack". They are only added when the
        // normal-station box is checked and the map is not in top-100 mode.
        if(cbOk.isChecked()){//缺测数据
            if (!isShowT100() && staInfos != null && staInfos.size()>0) {
                for (int i = 0; i < staInfos.size(); i++) {
                    StaInfoEntity item = staInfos.get(i);
                    String type = item.getType();
                    String level = item.getLevel();
                    if ("1".equals(type)) {
                        TextElementItem tItem = new TextElementItem(item,"lack", "1", cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(tItem);
                    } else if ("19".equals(level)) {
                        TextElementItem tItem = new TextElementItem(item,"lack", "19", cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(tItem);
                    }else {
                        TextElementItem tItem = new TextElementItem(item,"lack", cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(tItem);
                    }
                }
            }
        }
        // In top-100 mode, throughNum becomes the number of markers actually shown. subList
        // returns a view backed by items, not a copy.
        if (isShowT100()) {
            if (items.size() >= 100) {
                items = items.subList(0, 100);
                throughNum = 100;
            } else if (items.size() < 100) {
                throughNum = items.size();
            }
        }
        // Top-100 markers use a radius of 0. All other views use 20.
        clusterRadius = isShowT100() ? 0:20;
        // If there are no error stations, the error box is disabled and unchecked. Otherwise it is
        // re-enabled and re-checked only if isErrorChecked says the user had it on. The suspicious
        // box follows the same rule below.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            //错误站 显示错误站点个数
            if (no_err == 0) {
                cbError.setEnabled(false);
                cbError.setChecked(false);
                //灰色
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            //可疑站 显示可疑站点个数
            if (no_sus == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                //灰色
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }
            //地图上站点数量展示（错误/可疑/正常）
            showStationTimeSubTitle(throughNum, curSurfData.size()-throughNum+ staInfos.size());
        } else {//未勾选任何质量控制项且质量控制栏隐藏时
            // With no quality filter in use, the subtitle shows the raw station and
            // missing-station counts.
            showStationTimeSubTitle(curSurfData.size(), staInfos.size());
        }
            //加载markerOverlay
        TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
        overlay.setTextCriteria(element.getTextCriteria());
        overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of a clicked cluster is used. A non-null SurfData means a
                // station with data. Otherwise the station came from the missing-station list.
                SurfData data = clusterItems.get(0).getSurfData();
                StaInfoEntity entity = clusterItems.get(0).getData();
                if (data != null) {
                    // Hourly types open the hourly dialog, which also needs the station type text.
                    // Every other type opens the minute dialog.
                    if (AutoStationUtil.isHourType(hourType)) {
                        MeteoSubElement subElement = subElements.get(subElementIndex);
                        String subElementType = subElement.getName();
                        AutoStationUtil.showElementHourDialog(AutoStationActivity.this,
                                data, hourType, curElementType, stationTypeText);
                    }else{
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, data, hourType, curElementType);
                    }
                } else {
                    showLackMakerInfo(entity);
                }
            }
        });
        // The new overlay is kept in markerOverlay, so the field always holds the most recently
        // built one.
        markerOverlay = overlay;

    }


    /**
     * 将各站数据添加到地图上。
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> dataEntityList, final String startTime, final String endTime) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        // When the list is null, no overlay is built and markerOverlay keeps its previous value.
        if (dataEntityList != null) {
            List<TextAnyTimeElementItem> items = new ArrayList<>();
            for (SurfAnyTimeData entity : dataEntityList) {
                // If there is no getter or the call fails, the station is shown with the value 0
                // instead of being dropped.
                float floatValue = 0;
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        floatValue = (float) method.invoke(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextAnyTimeElementItem textAnyTimeElementItem = new TextAnyTimeElementItem(entity, changeLabelValue(floatValue, eleType), cbStationName.isChecked(), cbStationNum.isChecked());
                items.add(textAnyTimeElementItem);
            }
            TextAnyTimeMarkerClusterOverlay overlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
            overlay.setTextCriteria(meteoElement.getTextCriteria());
            overlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                    //点击事件,显示要素对话框
                    if (AutoStationUtil.isHourType(hourType)) {
                        // Only the first station in the cluster opens a dialog.
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    }
                }
            });
            markerOverlay = overlay;
        }
    }


    /**
     * 将各站数据添加到地图上，增加缺测显示
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> dataEntityList, final String startTime, final String endTime, List<StaInfoEntity> staInfoEntityList) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);

        List<TextAnyTimeElementItem> items = new ArrayList<>();
        // Unlike the other overload, a null or empty list still builds an overlay. That overlay
        // may hold only missing‑station markers, or nothing.
        if (dataEntityList != null && dataEntityList.size() > 0) {
            if (isShowT100()) {
                // Sorts largest value first. Each value is multiplied by 10 before the difference
                // is cut to int, so values closer than about 0.1 compare as equal and keep their
                // input order. For example, 30.5 and 28.2 give 305 − 282 = 23, a positive result,
                // so 30.5 is placed first. Any element type not listed returns 0 and leaves the
                // order unchanged.
                Collections.sort(dataEntityList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        //o2 缺值时返回 999999，o1 缺值时按 999999 计
                        float value = 999999;
                        switch (eleType) {
                            case "tempMax": {
                                if (o2.getTempMax() != null) {
                                    value = o2.getTempMax() * 10 - (o1.getTempMax() == null ? 999999 : o1.getTempMax()) * 10;
                                }
                                return (int) value;
                            }
                            case "tempMin": {
                                if (o2.getTempMin() != null) {
                                    value = o2.getTempMin() * 10 - (o1.getTempMin() == null ? 999999 : o1.getTempMin()) * 10;
                                }
                                return (int) value;
                            }
                            case "pre": {
                                if (o2.getPre() != null) {
                                    value = o2.getPre() * 10 - (o1.getPre() == null ? 999999 : o1.getPre()) * 10;
                                }
                                return (int) value;
                            }
                            case "humMin": {
                                if (o2.getMinHum() != null) {
                                    value = o2.getMinHum() * 10 - (o1.getMinHum() == null ? 999999 : o1.getMinHum()) * 10;
                                }
                                return (int) value;
                            }
                            case "humMax": {
                                if (o2.getMaxHum() != null) {
                                    value = o2.getMaxHum() * 10 - (o1.getMaxHum() == null ? 999999 : o1.getMaxHum()) * 10;
                                }
                                return (int) value;
                            }
                            case "wind": {
                                if (o2.getWindMaxInstS() != null) {
                                    value = o2.getWindMaxInstS() * 10 - (o1.getWindMaxInstS() == null ? 999999 : o1.getWindMaxInstS()) * 10;
                                }
                                return (int) value;
                            }
                            case "other": {
                                if (o2.getSnowDepth() != null) {
                                    value = o2.getSnowDepth() * 10 - (o1.getSnowDepth() == null ? 999999 : o1.getSnowDepth()) * 10;
                                }
                                return (int) value;
                            }
                            default: {
                                return 0;
                            }
                        }
                    }
                });
            }
            for (SurfAnyTimeData entity : dataEntityList) {
                // The value stays 0 when the element has no getter or when the call throws. The
                // station is still added, labelled with 0.
                float floatValue = 0;
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        floatValue = (float) method.invoke(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In top‑100 mode this relies on the descending sort above. Values over 999 are
                // skipped and do not count toward the limit. The loop stops once 100 items are
                // collected, so the result is the 100 largest remaining values.
                if (isShowT100()) {
                    if (items.size() < 100) {
                        if (floatValue > 999) {
                            continue;
                        }
                    } else {
                        break;
                    }
                }

                TextAnyTimeElementItem textAnyTimeElementItem;
                // The type check comes before the level check, so a station with type "1" and
                // level "19" is tagged "1".
                if ("1".equals(entity.getType())) {
                    textAnyTimeElementItem = new TextAnyTimeElementItem(entity, changeLabelValue(floatValue, eleType), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                } else if ("19".equals(entity.getLevel())) {
                    textAnyTimeElementItem = new TextAnyTimeElementItem(entity, changeLabelValue(floatValue, eleType), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                } else {
                    textAnyTimeElementItem = new TextAnyTimeElementItem(entity, changeLabelValue(floatValue, eleType), cbStationName.isChecked(), cbStationNum.isChecked());
                }
                items.add(textAnyTimeElementItem);
            }
        }

        // Missing stations are added only outside top‑100 mode, so the ranking never contains
        // "lack" markers.
        if (!isShowT100() && staInfoEntityList != null && staInfoEntityList.size() > 0) {
            TextAnyTimeElementItem textAnyTimeElementItem;
            for (int i = 0; i < staInfoEntityList.size(); i++) {
                StaInfoEntity entity = staInfoEntityList.get(i);
                String type = entity.getType();
                String level = entity.getLevel();
                if ("1".equals(type)) {
                    textAnyTimeElementItem = new TextAnyTimeElementItem(entity, "lack", "1");
                } else if ("19".equals(level)) {
                    textAnyTimeElementItem = new TextAnyTimeElementItem(entity, "lack", "19");
                } else {
                    textAnyTimeElementItem = new TextAnyTimeElementItem(entity, "lack");
                }
                items.add(textAnyTimeElementItem);
            }
        }

        // This overrides the radius chosen in searchElementData. In top‑100 mode a radius of 0
        // gives every ranked station its own marker; otherwise the radius is 20.
        clusterRadius = isShowT100() ? 0 : 20;
        TextAnyTimeMarkerClusterOverlay overlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
        overlay.setTextCriteria(meteoElement.getTextCriteria());
        overlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                //点击事件,显示要素对话框
                SurfAnyTimeData anyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity lackData = clusterItems.get(0).getData();
                if (anyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, anyTimeData, hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, anyTimeData, hourType, eleType, startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(lackData);
                }
            }
        });
        markerOverlay = overlay;
    }


    /**
     * 显示缺测点的信息
     *
     * @param lackData 缺测站点
     */
    private void showLackMakerInfo(StaInfoEntity lackData) {
        AutoStationUtil.showLackStationInfo(this, lackData);
    }


    /**
     * 显示缺测点的信息
     *
     * @param lackData 缺测站点
     */
    private void showLackMakerInfo(SurfData lackData) {
        AutoStationUtil.showLackStationInfo(this, lackData);
    }


    /**
     * 根据当前选择刷新标题、色斑图和站点数据
     *
     * @param adCode 行政区划编码，为空时查询全部站点
     */
    public void searchElementData(String adCode) {
        //综合要素时禁用该复选框
        if ("comprehensive".equals(elementType)) {
            cbOk.setChecked(false);
            cbOk.setEnabled(false);
            cbOk.setTextColor(getResources().getColor(R.color.gray0));
        } else {
            cbOk.setEnabled(true);
            // This only restores a saved checked state. It never unchecks, so leaving
            // "comprehensive" brings back the state kept in isOkChecked.
            if (isOkChecked) {
                cbOk.setChecked(true);
            }
            cbOk.setTextColor(getResources().getColor(R.color.dark_blue));
        }

        //显示色斑图时显示色卡复选框
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if (isSingleType && !"comprehensive".equals(elementType)) {
                llQuality.setVisibility(View.VISIBLE);
            } else {
                llQuality.setVisibility(View.GONE);
            }
        }

        // This may be null for an element with no entry in the map. The "其他" check tolerates that,
        // and the title would then show "null".
        String eleTypeTxt = elementTextMap.get(elementType);
        //"其他"要素显示为其子要素名称
        ivShowWeatherCode.setVisibility(View.GONE);
        if ("其他".equals(eleTypeTxt)) {
            eleTypeTxt = subElementType;
            if (eleTypeTxt.equals("现在天气")) {
                //当前为现在天气要显示天气代码按钮
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }
        setTitle(areaTypeText + stationTypeText + eleTypeTxt + "观测数据");

        // "1,2" must match exactly. Any other combination or order, such as "2,1", falls through
        // to radius 15.
        if ("hb".equals(areaType) && "1,2".equals(stationType)) {
            //湖北省大气站+湖北省极小气站，聚类半径为20
            clusterRadius = 20;
        } else if ("hb".equals(areaType) && "1".equals(stationType)) {
            //湖北省大气站
            clusterRadius = 0;
        } else {
            //其他的情况
            clusterRadius = 15;
        }
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

        String eleType = elementType;
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            //显示色斑图时
            Log.d("AutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);
            // When the popup is pending, this call opens it instead of drawing the color map.
            // Clearing the flag makes the next call draw.
            if (isShowPop) {
                initSubelementPop();
                isShowPop = false;
            } else {
                setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
                //地区站逐小时降水
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else {
                    // Area stations with hourly rainfall use their own sub‑element list. Otherwise
                    // country stations in hour mode use hourly sub‑elements, and every other case
                    // uses minute sub‑elements.
                    subElements = AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ? meteoElement.getSubHourElements() : meteoElement.getSubMinuteElements();
                }
                if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                    setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

                    if ("otherSnow".equals(elementType)) {
                        //其他——积雪深度
                        showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                    } else {
                        // subElementIndex must be a valid position in the list chosen just above.
                        // Switching lists without resetting the index can go out of range.
                        showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    }
                }
            }
        }

        //只显示时效站点
        if (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked())) {
            String singleTimeStr = etSingleTimeValue.getText().toString();
            // The hour format ends in HH, so ":00:00" is appended; the minute format ends in mm,
            // so only ":00" is added. Both yield a full time with seconds.
            String singleTime = AutoStationUtil.isHourType(hourType) ? Formator.getTimeStrByAmount(singleTimeStr, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, Calendar.HOUR_OF_DAY) + ":00:00" : Formator.getTimeStrByAmount(singleTimeStr, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, Calendar.HOUR_OF_DAY) + ":00";
            if (TextUtils.isEmpty(adCode)) {
                //查询全部站点数据
                getAutoStationData(areaType, stationType, hourType, elementType, singleTime);
            } else {
                getAutoStationDataByCode(adCode, elementType, stationType, hourType, singleTime);
            }
        }
        //雷达站点
        isShowRadarIcon();

        // Each call replaces the previous camera listener, so only one is active at a time.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);

                int minLevel = 4;
                // Zoom level 4 maps to progress 0. For example, zoom 12.7 gives (int)12.7 − 4 = 8,
                // and the label then shows 9.
                int progress = (int) zoom - minLevel;
                seekBar.setProgress(progress);

                // The progress is read back because the seek bar may clamp the value just set. The
                // label therefore follows the clamped value.
                progress = seekBar.getProgress();
                tvZoom.setText("" + (progress + 1));
                // The zoom is capped only for the margin below and not for the label. The top
                // margin is (8 − (zoom − 3)) × 10 dp: zoom 4 gives 70 dp, and zoom 9 or higher
                // gives 20 dp.
                if (zoom >= 10) {
                    zoom = 9.0f;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(
                        AutoStationActivity.this, 3), DisplayUtil.dip2px(AutoStationActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });
    }


    public void requestFirstElementData(String adCode) {
        //先清图
        clearMap();

        String eleTypeTxt = elementTextMap.get(elementType);
        //"其他"要素显示为其子要素名称
        ivShowWeatherCode.setVisibility(View.GONE);
        if ("其他".equals(eleTypeTxt)) {
            eleTypeTxt = subElementType;
            if (eleTypeTxt.equals("现在天气")) {
                //当前为现在天气要显示天气代码按钮
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }
        setTitle(areaTypeText + stationTypeText + eleTypeTxt + "观测数据");

        if ("hb".equals(areaType) && "1,2".equals(stationType)) {
            //湖北省大气站+湖北省极小气站，聚类半径为20
            clusterRadius = 20;
        } else if ("hb".equals(areaType) && "1".equals(stationType)) {
            //湖北省大气站
            clusterRadius = 0;
        } else {
            //其他的情况
            clusterRadius = 15;
        }
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

        String eleType = elementType;
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            //显示色斑图时
            Log.d("AutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);

            // This matches the display text rather than elementType. It relies on the "其他"
            // substitution above having replaced eleTypeTxt with the sub‑element name.
            if ("积雪深度".equals(eleTypeTxt)) {
                //其他——积雪深度
                showColorMap(hourType, areaType, stationType, eleType, "getSnowDepth");
            } else {
                // Unlike searchElementData, subElements is not chosen here. It must already have
                // been set, with subElementIndex in range, before this is called.
                showColorMap(hourType, areaType, stationType, eleType, subElements.get(subElementIndex).getMethod().getName());
            }
        }

        //只显示时效站点
        if (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked())) {
            String singleTimeStr = etSingleTimeValue.getText().toString();
            String singleTime = AutoStationUtil.isHourType(hourType) ? Formator.getTimeStrByAmount(singleTimeStr, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, Calendar.HOUR_OF_DAY) + ":00:00" : Formator.getTimeStrByAmount(singleTimeStr, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, Calendar.HOUR_OF_DAY) + ":00";
            if (TextUtils.isEmpty(adCode) || "".equals(adCode)) {
                //查询全部站点数据
                getAutoStationData(areaType, stationType, hourType, elementType, singleTime);
            } else {
                getAutoStationDataByCode(adCode, elementType, stationType, hourType, singleTime);
            }
        }
    }


    /**
     * Removes station, missing-station, polygon and rain-marker layers. Boundary and search
     * polylines are left on the map.
     */
    public void clearMap(){
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }


    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // Walks backwards so each removal leaves the lower indices unchanged. Each polygon is
            // taken off the map and then dropped from the list, so the list ends empty.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }


    public void clearRainMarker(){
        if(polygonMarkerList != null && polygonMarkerList.size() > 0){
            // Backwards walk for the same reason as clearPolygon. Each marker is removed from the
            // map before it leaves the list.
            for(int i= polygonMarkerList.size()-1;i>=0;i--){
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        }
    }


    public void clearLackStation(){
        // Fields are nulled after destroy, so the null checks skip an overlay that is already gone
        // on the next clear.
        if(lackMarkerOverlay != null){
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if(lack2MarkerOverlay != null){
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }


    public void clearStation(){
        if(markerOverlay != null){
            markerOverlay.onDestroy();
        }
        if(colorMapOverlay != null){
            colorMapOverlay.destroy();
        }
    }


    public void clearPolyline(){
        // Only the map objects are removed here. The list keeps its entries.
        if(searchPolylines != null && searchPolylines.size() > 0){
            for(int i = searchPolylines.size() -1;i >= 0; i--){
                searchPolylines.get(i).remove();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d("AutoStationActivity", "onDestroy: ");
        // aMap, mMapView and asr are used without null checks, so they must be set before the
        // activity can be destroyed.
        super.onDestroy();

        if(voiceView != null && voiceView.isShowing()){
            voiceView.dismiss();
        }
        if(markerOverlay != null){
            markerOverlay.onDestroy();
        }
        // Map objects are cleared before the view is destroyed, while the map still exists.
        aMap.clear();
        mMapView.onDestroy();
        boundaryExecutor.shutdown();

        // Recognition is cancelled before the listener is unregistered. A cancel result can still
        // reach this activity up to that point.
        asr.send("asr.cancel", "{}", null, 0, 0);
        asr.unregisterListener(this);

        if(playerAssistor != null){
            playerAssistor.stop();
        }
        if(gol != null){
            gol.remove();
        }
        bitmaps = null;
        if(searchPolylines != null && searchPolylines.size() > 0){
            // Backwards removal by index keeps the remaining indices valid, and it empties the
            // list.
            for(int i = searchPolylines.size() - 1; i >= 0; i--){
                searchPolylines.get(i).remove();
                searchPolylines.remove(i);
            }
        }

        if(cityPolylines != null){
            for(int i = cityPolylines.size() - 1; i >= 0; i--){
                cityPolylines.get(i).remove();
            }
        }

        if(countyPolylines != null){
            for(int i = countyPolylines.size() - 1; i >= 0; i--){
                countyPolylines.get(i).remove();
            }
        }

        if(huazhongPolylines != null){
            for(int i = huazhongPolylines.size() - 1; i >= 0; i--){
                huazhongPolylines.get(i).remove();
            }
        }



        if(cjlyPolylines != null){
            for(int i = cjlyPolylines.size() - 1; i >= 0; i--){
                cjlyPolylines.get(i).remove();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pre","pre");
        // The AMap MapView needs its own state saved along with the activity's.
        mMapView.onSaveInstanceState(outState);
        Log.d("AutoStationActivity", "onSaveInstanceState: ");
    }


    public String changeLabelValue(Float value,String elementType){
        String text = "";
        // A null value is treated as 0. For most elements that produces an empty label.
        if(value == null){
            value = 0f;
        }
        if("pre".equals(elementType)){
             // This sentinel must be tested before the "> 999" check, or it would be blanked
             // instead of shown as "0".
             if(value == 999990f){
                return "0";
            }else if(value == 0 || value > 999){
                return "";
            }else if(value== -0.1f){
                // 微量降水按标注*
                return "*";
            }else{
                // Rounds up to whole units, e.g. 0.3 -> "1", 12.1 -> "13".
                return String.valueOf((int)Math.ceil(value));
            }
        }else if("temp".equals(elementType) || "tempMax".equals(elementType) || "tempMin".equals(elementType)){
            if(value > 999){
                return "";
            }else if(value >= 0){
                // Non-negative values round to nearest. Negative values round down, e.g. -2.1 ->
                // "-3" and -2.5 -> "-3".
                return String.valueOf(Math.round(value));
            }else{
                return String.valueOf((int)Math.floor(value));
            }
        }else if("vis".equals(elementType)){
            // Rounded up to a whole number first, then shown in km with one decimal, e.g. 1450.2
            // -> 1451 -> "1.5". Whole kilometres drop the ".0", e.g. 2000 -> "2".
            text =  String.valueOf((int) Math.ceil(value));
            if(value == 999999 || value == 999998 || value == 999990){
                return "";
            }else{
                text = String.format("%.1f", Float.parseFloat(text)/1000f);
                if(text.contains(".0")){
                    text = text.split("\\.")[0];
                }
            }
        }else if("other".equals(elementType)){
            // For "other" and "comprehensive", subElements must be loaded and subElementIndex must
            // be in range.
            String subElementName = subElements.get(subElementIndex).getName();
            if("现在天气".equals(subElementName)){
                if(value >= 0 && value <= 9){
                    // Codes 0-9 get a leading zero, e.g. 5.0 -> "05.0" -> "05".
                    text = 0 + "" + value;
                    if(text.contains(".")){
                        text = text.substring(0, text.indexOf("."));
                    }
                }else{
                    if(value == 999999 || value == -1){
                        text = "";
                    }else{
                        text = "" + Math.round(value);
                    }
                }
            }else if("低云量".equals(subElementName) || "总云量".equals(subElementName)){
                if(value < 0 || value == 999999 || value == 999998 || value > 99999){
                    text = "";
                }else{
                    // Shown in tenths, rounded up, e.g. 75 -> "8". This matches the "成" unit in
                    // the subtitle.
                    text = "" + (int)Math.ceil(value/10);
                }
            }else{
                if(value < 0 || value == 999999 || value == 999998 || value > 99999){
                    text = "";
                }else{
                    text = Utils.deleteZero(value);
                }
            }
        }else if("comprehensive".equals(elementType)){
            String subElementName = subElements.get(subElementIndex).getName();
            if("总云量".equals(subElementName)){
                if(value < 0 || value == 999999 || value == 999998 || value > 99999){
                    text = "";
                }else{
                    text = "" + (int)Math.ceil(value/10f);
                }
            }else{
                // Unlike the other branches, 0 is blanked here as well as negatives.
                if(value <= 0 || value == 999999 || value == 999998 || value > 99999){
                    text = "";
                }else{
                    text = Utils.deleteZero(value);
                }
            }
        }else if("otherEvpBig".equals(elementType)){
            if(value < 0 || value == 999999 || value == 999998 || value > 99999){
                text = "";
            }else{
                // Reduced to one decimal before Utils.deleteZero.
                String value2 = String.format("%.1f", value);
                text = Utils.deleteZero(value2);
            }
        }else if("hum".equals(elementType)){
            // 相对湿度四舍五入
            if(value > 999){
                text = "";
            }else{
                if(value >= 0){
                    text =  String.valueOf(Math.round(value));
                }else{
                    text =  String.valueOf((int)Math.floor(value));
                }
            }
        } else{
            // Any other element is rounded up to a whole number. Only these sentinels are blanked.
            text =  String.valueOf((int) Math.ceil(value));
            if(value == 999999 ||
                    value == 999998 || value == 999990){
                text = "";
            }
        }
        return text;
    }


    private void showColorTimeSubTitle() {
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String unit;
        // Visibility labels are divided by 1000 in changeLabelValue, so the unit is km rather than
        // the element's own unit.
        if (elementUnit == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum")) {
                String name = subElements.get(subElementIndex).getName();
                // Dew point sits under "hum", but its labels are temperatures.
                if ("露点温度".equals(name)) {
                    unit = "℃";
                }
            }
        }

        String time = "";
        String subTitle;

        // The single-time field must match "yyyy-MM-dd HH" for hourly data and "yyyy-MM-dd HH:mm"
        // otherwise. Minutes are shown only in the second case.
        if (AutoStationUtil.isHourType(hourType)) {
            String value = etSingleTimeValue.getText().toString();
            long date = DateUtils.parseLongDate(value, "yyyy-MM-dd HH");
            time = DateUtils.format(date, "yyyy年MM月dd日HH时");
            time = time + "BJT";
            subTitle = time + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")";
        } else {
            String value = etSingleTimeValue.getText().toString();
            long date = DateUtils.parseLongDate(value, "yyyy-MM-dd HH:mm");
            time = DateUtils.format(date, "yyyy年MM月dd日HH时mm分");
            time = time + "BJT";
            subTitle = time + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")";
        }
        setSubtitle(subTitle);
    }


    private void showColorAnyTimeSubTitle() {
        String startTime = "";
        String endTime = "";
        // Start and end fields follow the same hourly and minute patterns as the single-time
        // field. Both strings get "BJT" and two trailing spaces before formatting.
        if (AutoStationUtil.isHourType(hourType)) {
            String startValue = etTimeValueStart.getText().toString();
            String endValue = etTimeValueEnd.getText().toString();

            long startDate = DateUtils.parseLongDate(startValue, "yyyy-MM-dd HH");
            long endDate = DateUtils.parseLongDate(endValue, "yyyy-MM-dd HH");

            startTime = DateUtils.format(startDate,"yyyy年MM月dd日HH时");
            startTime = startTime + "BJT";
            startTime = startTime + "  ";

            endTime = DateUtils.format(endDate,"yyyy年MM月dd日HH时");
            endTime = endTime + "BJT";
            endTime = endTime + "  ";
        } else {
            String startValue = etTimeValueStart.getText().toString();
            String endValue = etTimeValueEnd.getText().toString();

            long startDate = DateUtils.parseLongDate(startValue, "yyyy-MM-dd HH:mm");
            long endDate = DateUtils.parseLongDate(endValue, "yyyy-MM-dd HH:mm");

            startTime = DateUtils.format(startDate,"yyyy年MM月dd日HH时mm分");
            startTime = startTime + "BJT";
            startTime = startTime + "  ";

            endTime = DateUtils.format(endDate,"yyyy年MM月dd日HH时mm分");
            endTime = endTime + "BJT";
            endTime = endTime + "  ";
        }
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color), startTime, endTime));
    }


    private void showStationAnyTimeSubTitle(int minNum, int total) {
        String startTime = "";
        String endTime = "";
        if (AutoStationUtil.isHourType(hourType)) {
            String startValue = etTimeValueStart.getText().toString();
            String endValue = etTimeValueEnd.getText().toString();

            long startDate = DateUtils.parseLongDate(startValue, "yyyy-MM-dd HH");
            long endDate = DateUtils.parseLongDate(endValue, "yyyy-MM-dd HH");

            startTime = DateUtils.format(startDate,"yyyy年MM月dd日HH时");
            startTime = startTime + "BJT";
            startTime = startTime + "  ";

            endTime = DateUtils.format(endDate,"yyyy年MM月dd日HH时");
            endTime = endTime + "BJT";
            endTime = endTime + "  ";
        } else {
            String startValue = etTimeValueStart.getText().toString();
            String endValue = etTimeValueEnd.getText().toString();

            long startDate = DateUtils.parseLongDate(startValue, "yyyy-MM-dd HH:mm");
            long endDate = DateUtils.parseLongDate(endValue, "yyyy-MM-dd HH:mm");

            startTime = DateUtils.format(startDate,"yyyy年MM月dd日HH时mm分");
            startTime = startTime + "BJT";
            startTime = startTime + "  ";

            endTime = DateUtils.format(endDate,"yyyy年MM月dd日HH时mm分");
            endTime = endTime + "BJT";
            endTime = endTime + "  ";
        }
        // The last two arguments are minNum and minNum + total, e.g. 3 and 10 give 3 and 13.
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime), startTime, endTime, minNum, minNum+total));
    }


    private void showStationTimeSubTitle(int minNum, int total) {
        String time = "";
        if (AutoStationUtil.isHourType(hourType)) {

            long value = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(),"yyyy-MM-dd HH");

            time = DateUtils.format(value,"yyyy年MM月dd日HH时");
            time = time + "BJT";
            time = time + "  ";
        } else {
            long value = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(),"yyyy-MM-dd HH:mm");

            time = DateUtils.format(value,"yyyy年MM月dd日HH时mm分");
            time = time + "BJT";
            time = time + "  ";
        }

        // 获取当前单位
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String unit;
        if (elementUnit == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum")) {
                String name = subElements.get(subElementIndex).getName();
                if ("露点温度".equals(name)) {
                    unit = "℃";
                }
            }
        }

        if (elementType.equals("other")) {
            String item = subElements.get(subElementIndex).getName();
            // The weather-code image is shown only for this item. Every other branch hides it.
            if (item.equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), time, minNum, minNum+total, "现在天气"));
            } else if (item.equals("总云量") || item.equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                // Items under "other" not listed here leave both the subtitle and the weather-code
                // image unchanged.
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"成"));
            } else if (item.equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"米"));
            } else if (item.equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"cm"));
            } else if (item.equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"mm"));
            }
        }  else if ("comprehensive".equals(elementType)) {
            String item = subElements.get(subElementIndex).getName();
            if (item.equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"成"));
            } else if (item.equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"米"));
            } else if (item.equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"cm"));
            } else if (item.equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"kg/㎡"));
            } else {
                ivShowWeatherCode.setVisibility(View.GONE);
                // Comprehensive items without a fixed unit use the format without a unit argument.
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), time, minNum, minNum+total, subElements.get(subElementIndex).getName()));
            }
        } else {
            ivShowWeatherCode.setVisibility(View.GONE);
            // For wind, the MeteoWindSubElement object itself is formatted, so its toString is
            // what appears. Any exception here leaves the previous subtitle in place.
            try {
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),unit));
            } catch (Exception e) {
            }
        }
    }


    /**
     * 城市边界
     */
    private void showCityBoundary(boolean show) {
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //展示动作
                if (show) {
                    //无图层则创建，有图层则显示
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bounds.size(); i++) {
                            List<LatLon> tmp = bounds.get(i);
                            List<LatLng> latLngList = new ArrayList<>();
                            for (int j = 0; j < tmp.size(); j++) {
                                LatLng latLng = new LatLng(tmp.get(j).getLat(), tmp.get(j).getLon());
                                latLngList.add(latLng);
                            }
                            PolylineOptions options = new PolylineOptions()
                                    .width(3)
                                    .addAll(latLngList).color(Color.RED);
                            // The added lines are kept in the list so later calls can toggle them
                            // instead of drawing them again.
                            Polyline ploylines = aMap.addPolyline(options);
                            cityPolylines.add(ploylines);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                cityPolylines.get(i).setVisible(show);
                            }
                        }
                    }
                } else {
                    //有图层则隐藏
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(show);
                        }
                    }
                }
            }
        });
    }


    /**
     * 华中边界
     */
    private void showHuaZhongBoundary(boolean show) {
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //展示动作
                if (show) {
                    //无图层则创建，有图层则显示
                    if (huazhongPolylines == null || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<>();
                        // Only the first ring of the bound is drawn. Each point is a two-number
                        // list with longitude at index 0 and latitude at index 1, so [114.3, 30.6]
                        // becomes LatLng(30.6, 114.3).
                        List<List<Double>> tmp = (List) MyApplication.getHuaZhong().getBound().get(0);
                        List<LatLng> latLngList = new ArrayList<>();
                        for (int j = 0; j < tmp.size(); j++) {
                            LatLng latLng = new LatLng(tmp.get(j).get(1), tmp.get(j).get(0));
                            latLngList.add(latLng);
                        }
                        PolylineOptions options = new PolylineOptions()
                                .width(3)
                                .addAll(latLngList).color(Color.RED);
                        Polyline ploylines = aMap.addPolyline(options);
                        huazhongPolylines.add(ploylines);
                    } else {
                        if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                            for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                                huazhongPolylines.get(i).setVisible(show);
                            }
                        }
                    }
                } else {
                    //有图层则隐藏
                    if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                        for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                            huazhongPolylines.get(i).setVisible(show);
                        }
                    }
                }
            }
        });
    }


    /**
     * 县边界
     */
    private void showCountyBoundary(boolean show) {
        // Unlike the other boundaries, an existing county layer is toggled on the calling thread.
        // A missing one is built in the background with the requested visibility, so a hide
        // request still builds the layer, hidden.
        countyVisible = show;
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline poly : countyPolylines) {
                poly.setVisible(show);
            }
        } else {
            boundaryExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        countyPolylines = new CopyOnWriteArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCounty().getBound();
                        for (int i = 0; i < bounds.size(); i++) {
                            List<LatLon> tmp = bounds.get(i);
                            List<LatLng> latLngList = new ArrayList<>();
                            for (int j = 0; j < tmp.size(); j++) {
                                LatLng latLng = new LatLng(tmp.get(j).getLat(), tmp.get(j).getLon());
                                latLngList.add(latLng);
                            }
                            PolylineOptions options = new PolylineOptions()
                                    .width(2)
                                    .addAll(latLngList).color(Color.RED);
                            Polyline ploylines = aMap.addPolyline(options);
                            // Applies the latest requested state after adding, so a layer first
                            // built by a hide call, or hidden during the build, stays hidden.
                            countyPolylines.add(ploylines);
                            ploylines.setVisible(countyVisible);
                        }
                    }
                }

            });
        }

    }


    /**
     * 长江流域边界
     */
    private void showCjlyBoundary(boolean show) {
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //展示动作
                if (show) {
                    //无图层则创建，有图层则显示
                    if (cjlyPolylines == null || cjlyPolylines.size() == 0) {
                        cjlyPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getCjlyCounty().getBound();
                        for (int i = 0; i < bounds.size(); i++) {
                            List<LatLon> tmp = bounds.get(i);
                            List<LatLng> latLngList = new ArrayList<>();
                            for (int j = 0; j < tmp.size(); j++) {
                                LatLng latLng = new LatLng(tmp.get(j).getLat(), tmp.get(j).getLon());
                                latLngList.add(latLng);
                            }
                            PolylineOptions options = new PolylineOptions()
                                    .width(3)
                                    .addAll(latLngList).color(Color.RED);
                            Polyline ploylines = aMap.addPolyline(options);
                            cjlyPolylines.add(ploylines);
                        }
                    } else {
                        if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                            for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                                cjlyPolylines.get(i).setVisible(show);
                            }
                        }
                    }
                } else {
                    //有图层则隐藏
                    if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                        for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                            cjlyPolylines.get(i).setVisible(show);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        String logTxt = "";
        if (name.equals("asr.ready")) {
            // 引擎准备就绪，可以开始说话
            logTxt += "引擎准备就绪，可以开始说话";
        } else if (name.equals("asr.begin")) {
            // 检测到用户的已经开始说话
            logTxt += "检测到用户的已经开始说话";
        } else if (name.equals("asr.end")) {
            // 检测到用户的已经停止说话
            logTxt += "检测到用户的已经停止说话";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
        } else if (name.equals("asr.partial")) {
            // 语音识别临时结果回调
            logTxt += "识别临时识别结果";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
            // Partial events carry their JSON in params, and it is parsed here to pick up the
            // final result.
            parseAsrPartialJsonData(params);
        } else if (name.equals("asr.finish")) {
            // The voice dialog is closed on every finish event, whether recognition succeeded or
            // failed.
            voiceView.dismiss();

            // 识别结束
            logTxt += "识别结束";
            //关闭引擎
            asr.send("asr.stop", null, null, 0, 0);
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
            Log.d("AutoStationActivity", "Result Params:" + params);
            // The finish JSON is read for its description and error codes.
            parseAsrFinishJsonData(params);
        }
    }


    private void parseAsrPartialJsonData(String data) {
        Log.d("AutoStationActivity", "parseAsrPartialJsonData data:" + data);
        Gson gson = new Gson();
        AsrPartialJsonData asrPartialJsonData = gson.fromJson(data, AsrPartialJsonData.class);

        String resultType = asrPartialJsonData.getResult_type();
        Log.d("AutoStationActivity", "resultType:" + resultType);
        // Only a partial result typed "final_result" is kept. Later ones overwrite earlier ones,
        // so final_result holds the last one received.
        if (resultType != null && resultType.equals("final_result")) {
            //最终识别结果
            final_result = asrPartialJsonData.getBest_result();
            Log.d("AutoStationActivity", "parseAsrPartialJsonData-------final_result: " + final_result);
        }
    }


    private void parseAsrFinishJsonData(String data) {
        Log.d("AutoStationActivity", "parseAsrFinishJsonData data:" + data);
        Gson gson = new Gson();
        AsrFinishJsonData asrFinishJsonData = gson.fromJson(data, AsrFinishJsonData.class);
        String desc = asrFinishJsonData.getDesc();
        // Success is recognised only by this exact description text. Any other value, including a
        // missing one, takes the failure branch.
        if (desc != null && desc.equals("Speech Recognize success.")) {//语音识别成功
            //识别结果
            Log.d("AutoStationActivity", "parseAsrFinishJsonData========: " + final_result);
            // Writes the last final partial result into the search box. If none arrived during
            // this session, the text is whatever final_result held before.
            autoCompleteTextView.setText(final_result);
            // Puts the cursor after the recognised text so typing continues at the end.
            autoCompleteTextView.setSelection(final_result.length());
            isVoiceRecognised = false;
        } else {
            //识别失败
            String error = asrFinishJsonData.getError();
            String errorStr = "\n错误码:" + error;
            String sub_error = asrFinishJsonData.getSub_error();
            String sub_errorStr = "\n错误子码:" + sub_error;

            String tip = errorStr + sub_errorStr;

        }
    }


    /**
     * 河流适配器
     */
    class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes false for attachToRoot because the RecyclerView attaches item views itself.
            return new ViewHolder(LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.item_search_hot_text, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv.setText(rivers[position]);

            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // The first click selects a river and styles the clicked view directly. A
                        // click on a different river moves the selection and repaints all rows. A
                        // click on the row already selected does nothing.
                        if (!isOpen){
                           holder.tv.setBackground(getResources().getDrawable(R.drawable.bg_river_pre));
                           holder.tv.setTextColor(Color.WHITE);
                           isOpen=true;
                           selectIndex=position;
                           showSelectedRiver();
                        }else{
                            if (position!=selectIndex && isOpen==true){
                                selectIndex=position;
                                isOpen=true;
                                Log.e("test","selectIndex:"+selectIndex+"isOpen:"+isOpen);
                                // Repaints every row so the old selection loses its highlight and
                                // only selectIndex is drawn as selected.
                                notifyDataSetChanged();
                                showSelectedRiver();
                            }

                        }
                }

                private void showSelectedRiver() {
                    // The position indexes rivers, riverPath and riverCode together, so the three
                    // arrays must share the same order and length.
                    List<RiverBean.Features> river = MyApplication.getRiver(riverPath[position]);
                    Log.e("test", river.toString());
                    boundaryExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Old river outlines are removed before the new river loads, so only
                            // one river is drawn at a time.
                            if (riverPolylines != null && riverPolylines.size() > 0) {
                                for (Polyline poly : riverPolylines) {
                                    poly.remove();
                                }
                                riverPolylines.clear();
                            }
                            for (RiverBean.Features feature : river) {
                                RiverBean.Geometry geometry = feature.getGeometry();
                                // The coordinates are turned into text and parsed again with Gson,
                                // so the same field can be read at whatever nesting depth its
                                // geometry type needs.
                                String s = geometry.getCoordinates().toString();
                                Gson gson = new Gson();
                                //如果是面
                                if (geometry.getType().equals("Polygon")) {
                                    List<List<List<Double>>> coordinates = gson.fromJson(s
                                            , new TypeToken<List<List<List<Double>>>>() {
                                            }.getType());
                                    for (List<List<Double>> list1 : coordinates) {
                                        List<LatLng> latLngList = new ArrayList<>();
                                        for (int i = 0; i < list1.size(); i++) {
                                            // Index 1 is latitude and index 0 is longitude, so the
                                            // point [114.3, 30.6] maps to LatLng(30.6, 114.3).
                                            LatLng latLng = new LatLng(list1.get(i).get(1), list1.get(i).get(0));
                                            latLngList.add(latLng);
                                        }
                                        PolylineOptions options = new PolylineOptions()
                                                .width(5)
                                                .addAll(latLngList).color(Color.BLUE);
                                        Polyline ploylines = aMap.addPolyline(options);
                                        riverPolylines.add(ploylines);
                                    }
                                } else {//其他类型按多层坐标解析
                                    // Any type other than Polygon is read one level deeper, as a
                                    // list of polygons, each a list of rings. A geometry with a
                                    // different depth will not parse into this shape.
                                    List<List<List<List<Double>>>> coordinates = gson.fromJson(s
                                            , new TypeToken<List<List<List<List<Double>>>>>() {
                                            }.getType());
                                    for (List<List<List<Double>>> list2 : coordinates) {
                                        for (List<List<Double>> list3 : list2) {
                                            List<LatLng> latLngList = new ArrayList<>();
                                            for (int i = 0; i < list3.size(); i++) {
                                                LatLng latLng = new LatLng(list3.get(i).get(1), list3.get(i).get(0));
                                                latLngList.add(latLng);
                                            }
                                            PolylineOptions options = new PolylineOptions()
                                                    .width(5)
                                                    .addAll(latLngList).color(Color.BLUE);
                                            Polyline ploylines = aMap.addPolyline(options);
                                            riverPolylines.add(ploylines);
                                        }
                                    }
                                }
                                Log.e("test", s);
                            }
                        }
                    });
                    // Both codes are set to the selected river's code before the data request is
                    // sent.
                    adCode = riverCode[position];
                    adCodeNew = riverCode[position];

                    // isSingleType decides which request the selected river code is sent to.
                    if (isSingleType) {
                        searchElementData(riverCode[position]);
                    } else {
                        requestAnyTimeData(riverCode[position]);
                    }
                }
            });
            // Both branches must set the style because holders are recycled. Without the reset, a
            // reused view would keep the highlight of an earlier row.
            if (selectIndex!=-1 &&selectIndex==position && isOpen==true){
                holder.tv.setBackground(getResources().getDrawable(R.drawable.bg_river_pre));
                holder.tv.setTextColor(Color.WHITE);
            }else {
                holder.tv.setBackground(getResources().getDrawable(R.drawable.bg_river_normal));
                holder.tv.setTextColor(Color.BLACK);
            }
        }


        @Override
        public int getItemCount() {
            // The row count follows the rivers array, so the other river arrays must be at least
            // this long.
            return rivers.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.tv_item_text);

            }
        }
    }

    /**
     * 排名表格适配器: one row per station of the Top-100 popup, in list order. The value column
     * shows the row's text form when it has one (wind with its level, 现在天气), else the number;
     * wind rows also fill the direction and altitude columns that the popup shows for wind.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private final List<AutoStationTableBean> list;
        private final String elementType;

        MyAdapter(List<AutoStationTableBean> list, String elementType) {
            this.list = list;
            this.elementType = elementType;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.item_autostation_table, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AutoStationTableBean bean = list.get(position);
            holder.tvRank.setText(String.valueOf(position + 1));
            holder.tvName.setText(bean.getName());
            holder.tvCity.setText(bean.getCity());
            holder.tvValue.setText(TextUtils.isEmpty(bean.getStr()) ? Utils.deleteZero(bean.getValue()) : bean.getStr());
            boolean isWind = "wind".equals(elementType);
            holder.tvWindd.setVisibility(isWind ? View.VISIBLE : View.GONE);
            holder.tvAlt.setVisibility(isWind ? View.VISIBLE : View.GONE);
            holder.tvWindd.setText(bean.getStrWind());
            holder.tvAlt.setText(bean.getAlt());
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvRank, tvName, tvCity, tvValue, tvWindd, tvAlt;

            public ViewHolder(View itemView) {
                super(itemView);
                tvRank = itemView.findViewById(R.id.tv_rank);
                tvName = itemView.findViewById(R.id.tv_station_name);
                tvCity = itemView.findViewById(R.id.tv_city);
                tvValue = itemView.findViewById(R.id.tv_value);
                tvWindd = itemView.findViewById(R.id.tv_windd);
                tvAlt = itemView.findViewById(R.id.tv_alt);
            }
        }
    }
}
