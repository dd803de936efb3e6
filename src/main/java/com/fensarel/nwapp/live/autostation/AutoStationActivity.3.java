package com.fensarel.nwapp.live.autostation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.baidu.speech.EventListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.util.AssetsDatabaseManager;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.view.CustomRadioButton;
import com.fensarel.nwapp.view.LoadingView;
import com.fensarel.nwapp.view.VerticalSeekBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {
    //行政区划数组
    private String[] areaArr = {"湖北省", "华中区域","长江流域"};
    private String flag;
    private String area;
    private MapView mMapView;//地图
    private AMap aMap;//地图
    private ImageView cbLocation;//是否显示定位
    private MyLocationStyle myLocationStyle = null;//定位样式

    private RecyclerView flex_tags;
    private RadioGroup anyTimeElementTab;
    private RadioGroup showTypeTab;
    private ImageView prev, next;
    private CustomRadioButton anyTimePreButton;
    private CustomRadioButton crAnytimesnow;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;


    private Map<String, String> elementTextMap;

    private BottomSheetBehavior behavior;
    private String[] stationArr = {"国家站", "考核站", "区域站"};
    private LinearLayout llSingleElement;
    private TextView tvPre, tvTemp, tvPress, tvHum, tvVis, tvWind, tvOther;
    private TextView tvSnow;
    private TextView tvComprehensive;//综合判识
    private TextView tvRainOverlay;//各雨量叠加

    private NiceSpinner spAreaTab;//区域标签
    private NiceSpinner spStationTab;//站点标签
    private NiceSpinner spTimeTab;//时次标签
    private NiceSpinner spHourTab;//根据时次的不同，获得相应的值
    private NiceSpinner spRainOverlayTab;//各雨量叠加 小时值

    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "1分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28",
            "39", "43", "56",};

    private CheckBox cbOk;
    private CheckBox cbColorCardOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private LinearLayout llQuality;
    private FrameLayout ivColor;
    private LinearLayout ll_select;
    private LinearLayout llIcons;
    private CheckBox cbPanel;
    private CheckBox cbState;
    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private CustomRadioButton any_time_windMax;
    private CustomRadioButton rbAnyTimeEvgBig;
    private CustomRadioButton rbAnyTimeRainlay;
    private VerticalSeekBar seekBar;
    private TextView tvZoom;
    private ImageView ivMyPosition;
    private TextView tvRadarTitle;
    private ImageView iv_location;
    private ImageView iv_river;//长江流域的图标
    private ImageView ivStationRadar;//雷达位置渲染
    private ImageView ivStationQuery;
    private ImageView ivStationXj;
    private ImageView ivTableRank;

    private AutoCompleteTextView autoCompleteTextView;//上部悬浮的搜索站号
    private boolean showLocation = true;
    private ImageView ivShowWeatherCode;

    private CustomRadioButton showColorMapBtn;
    private ViewGroup layoutColorCard;
    private CheckBox showColorCardCheckBox;

    private LinearLayout llSingleTime;
    private LinearLayout llStartAndEndTime;
    private LinearLayout llSearch;
    private LinearLayout llRainOverlay;
    private Button btnAnyTimeQuery;
    private ImageView ivSearch;//上部悬浮搜索图标

    LoadingView promptDialog;

    private List<Polygon> polygonList;

    private List<Polyline> searchPolylines;

    private List<Polyline> cjlyPolylines;

    private List<DsStationBean> minuteArriveList;

    private ImageView ivClear;//清空编辑框中的内容

    private ImageView ivVoice;//语音识别图标
    private RadioGroup rgShowAreaTypeTab;

    private ImageView cb_show_river;
    private Marker eZhouMarker;
    private Marker jingShanMarker;
    private LatLng eZhou = new LatLng(30.4, 114.88);
    private LatLng jingShan = new LatLng(31.022400, 113.110740);

    private SQLiteDatabase db;
    /**
     * The subquery builds two comma-joined strings per city. citypy joins province, city and their
     * pinyin and abbreviations; py adds the county and its pinyin forms. The search text is placed
     * between sql1 and sql2, which turns it into a LIKE '%text%' pattern.
     */
    String sql1="select * from "
            +" (select *,"
            +"   province||','||city||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr as citypy, "
             +" province||','||city||','||county||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr||','||py_county||','||py_county_abbr as py  "
             +" from city) as p where p.citypy like '%'||'";

    String sql2="'||'%'";
    /**
     * This adds a second condition, so a row also matches when the county-level string py contains
     * the text.
     */
    String sql3="or p.py like '%'||'";

    private boolean isTianTai=false;
    private List<Marker> polygonMarkerList;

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
        myLocationStyle.myLocationType(5);//定位蓝点的定位模式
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


}
