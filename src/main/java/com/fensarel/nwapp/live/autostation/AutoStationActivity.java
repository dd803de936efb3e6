package com.fensarel.nwapp.live.autostation;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private static final String TAG = "AutoStationActivity";

    private RadioGroup anyTimeElementTab;
    private NiceSpinner spHourTab, spAreaTab, spStationTab, spRainOverlayTab, spTimeTab;
    private TextView tvOther, tvTemp, tvHum, tvPress, tvZoom, tvWind, tvRadarTitle, tvVis, tvSnow, tvPre, tvComprehensive, tvRainOverlay;
    private Map<String, String> elementTextMap;

    private LinearLayout ll_select;
    private String[] areaArr = {"湖北省", "华中区域", "长江流域"};
    private String[] stationArr = {"国家站", "考核站", "区域站"};
    private String[] timeArr = {"单时次", "任意时次"};

    private String[] hourArr = {"小时", "1分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56",};

    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};

    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};

    private String areaType = "hb";
    private String stationType = "1";

    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";

    private boolean isSingleType = true;

    private int subElementIndex = 0;

    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";

    private boolean isShowRadar = true;

    List<AutoStationTableBean> valList = null;

    private boolean isOkChecked = true;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";

    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    private static SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMDHM_CN);

    private FrameLayout ivColor;
    private ViewGroup layoutColorCard;

    private LinearLayout llStartAndEndTime, llSingleTime, llIcons, llSearch,
            llSingleElement, llQuality;
    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd;
    private Button btnAnyTimeQuery;

    private ImageView next, prev, cbLocation, ivStationRadar, ivTableRank, cb_show_river, iv_river, ivStationQuery, ivStationXj, ivClear,
            ivShowWeatherCode, ivMyPosition, iv_location, ivVoice, ivSearch;

    private CheckBox cbPanel, cbStationName, cbStationNum, cbState, cbError, cbOk, cbSuspicious, cbColorCardOk;
    private CheckBox showColorCardCheckBox;

    private RadioGroup showTypeTab, rgShowAreaTypeTab;
    private CustomRadioButton showColorMapBtn, crAnytimesnow, rbAnyTimeRainlay, rbAnyTimeEvgBig, anyTimePreButton,
            any_time_windMax;
    private MapView mMapView;
    private AMap aMap;
    private VerticalSeekBar seekBar;

    private Bitmap[] bitmaps;

    private BottomSheetBehavior behavior;
    private String flag;
    private List<SurfData> curSurfData;

    private boolean isShowPop;
    private List<SimpleTarget<Bitmap>> targets;
    private ClusterOverlay markerOverlay;
    private int clusterRadius = 0;
    private List<Polyline> searchPolylines, cityPolylines, countyPolylines, huazhongPolylines, cjlyPolylines;
    private List<Polyline> riverPolylines = new ArrayList<>();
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
    private EventManager asr;
    String final_result = "";

    private RecyclerView flex_tags;

    private PlayerAssistor playerAssistor;

    private Call<WeatherData> lackCall;// 获取缺测

    String adCode = "";
    String adCodeNew = "";
    private String area;
    private boolean isTianTai = false;

    private List<StaInfoEntity> stationLackList;

    private List<StaInfoEntity> lackList;

    private Call<AutoStationResponse> oneMuniteSumPreData;
    private Call<AutoStationResponse> oneMuniteDataPreData;
    private List<SurfData> oneMinutearriveList;

    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private Marker eZhouMarker, jingShanMarker;

    // 城市检索用的 SQL 片段
    String sql1 = "select * from  (select *,   province||','||city||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr as citypy,  province||','||city||','||county||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr||','||py_county||','||py_county_abbr as py   from city) as p where p.citypy like '%'||'";
    String sql2 = "'||'%'";
    String sql3 = "or p.py like '%'||'";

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
    public int selectIndex = -1;
    public boolean isOpen = false;
    String[] cityArr = null;
    List<String> codeArr = new ArrayList<>();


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
        showColorMap(null, areaType, elementId, hourType,
                null);
    }

    private String areaPlan = "10", areaPlanType = "pre1h";
    private boolean isShowColorCard = false;
    private LinearLayout llRainOverlay;
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private LatLng eZhou = new LatLng(30.4, 114.88);
    private LatLng jingShan = new LatLng(31.0224, 113.11074);
}
