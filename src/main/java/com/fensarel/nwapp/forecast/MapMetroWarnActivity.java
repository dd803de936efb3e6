/*
 * Shows the current weather warnings on an AMap map, along with a table that counts them by colour
 * and scope. initView sets up the map, the zoom slider, the region buttons and the listeners,
 * draws the city boundary and calls requestData. The network callback in requestData drops expired
 * warnings and sends warnings without a station id to a province card. It then fills the
 * colour-by-scope table and calls addTopMap. addTopMap filters validWarnList by the region in
 * areaIndex, groups the warnings by station number and draws one marker per station, with the
 * group stored as the marker object for the click listener to hand to InfoWinAdapter. The region
 * buttons share areaIndex, the boundary polyline lists and validWarnList, and they redraw markers
 * without a new request.
 */
package com.fensarel.nwapp.forecast;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.MetroWarnReponse;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.ForecastService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.WarningPicUtil;
import com.fensarel.nwapp.view.NoticeViewWHNew;
import com.fensarel.nwapp.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The layout's buttons register this activity as their click listener, so their taps all reach
 * onClick, and mapView receives the activity's lifecycle calls.
 */
public class MapMetroWarnActivity extends BaseToolBarActivity {


    /**
     * Flipped by cbLocation; its value is written into myLocationStyle and matched by the
     * visibility of iv_location.
     */
    private boolean showLocation = true;//是否显示定位图层
    /**
     * Built once in initView and reused by the location toggle, which changes its flag and sets it
     * on the map again.
     */
    private MyLocationStyle myLocationStyle = null;
    /**
     * 定位控件
     */
    private ImageView cbLocation;

    /**
     * Taken from mapView once in initView; every camera move, marker, polyline and listener on
     * this screen goes through it.
     */
    private AMap aMap;
    /**
     * 地图控件
     */
    private MapView mapView;
    /**
     * 缩放滑动插件
     */
    private VerticalSeekBar seekBar;
    /**
     * Shows the slider value plus one and is moved along the slider in onCameraChangeFinish so it
     * sits beside the thumb.
     */
    private TextView tvZoom;//放大等级TextView

    private ImageView iv_location;
    private LinearLayout ll_province;//省级预警卡片（可滚动）

    private NoticeViewWHNew warn_view;

    private TextView tvTbWarnTotal;//表格总计
    private TextView tvTbWarnProvinceTotal;//表格省级预警总数
    private TextView tvTbWarnCjTotal;//表格预警长江流域总数
    private TextView tvTbWarnHzTotal;//表格预警华中总数
    private TextView tvTbWarnCityTotal;//表格预警市级总数
    private TextView tvTbWarncountyTotal;//表格预警县级总数

    private TextView tvTbWarnRedTotal;//预警竖行总计
    private TextView tvTbWarnOrangeTotal;
    private TextView tvTbWarnYellowTotal;
    private TextView tvTbWarnBlueTotal;

    private TextView tvTbWarnRedProvince;//预警省级级红色
    private TextView tvTbWarnRedCj;//预警长江流域级红色
    private TextView tvTbWarnRedHz;//预警华中级红色
    private TextView tvTbWarnRedCity;//预警市级级红色
    private TextView tvTbWarnRedCounty;//预警县级级红色

    private TextView tvTbWarnOrangeProvince;//预警省级级橙色
    private TextView tvTbWarnOrangeCj;//预警长江流域级橙色
    private TextView tvTbWarnOrangeHz;//预警华中级橙色
    private TextView tvTbWarnOrangeCity;//预警市级级橙色
    private TextView tvTbWarnOrangeCounty;//预警县级级橙色

    private TextView tvTbWarnYellowProvince;//预警省级级黄色
    private TextView tvTbWarnYellowCj;//预警长江流域级黄色
    private TextView tvTbWarnYellowHz;//预警华中级黄色
    private TextView tvTbWarnYellowCity;//预警市级级黄色
    private TextView tvTbWarnYellowCounty;//预警县级级黄色

    private TextView tvTbWarnBlueProvince;//预警省级级蓝色
    private TextView tvTbWarnBlueCj;//预警长江流域级蓝色
    private TextView tvTbWarnBlueHz;//预警华中级蓝色
    private TextView tvTbWarnBlueCity;//预警市级级蓝色
    private TextView tvTbWarnBlueCounty;//预警县级级蓝色

    private TextView tvNowtime;//当前时间
    private TableLayout tbWarn;//预警图例表格
    private TextView tvValidWarn;//有效预警
    private ImageView ivPanel;//预警图例伸缩小箭头
    private ImageView ivRefresh;//刷新预警
    private ImageView ivMore;//预警更多
    private ImageView iv_hb;//湖北省级
    private ImageView iv_cj;//长江流域
    private ImageView iv_hz;//华中


    /**
     * Rebuilt on each successful response with the unexpired warnings that carry a station id; the
     * region buttons redraw markers from it without a new request.
     */
    private List<MetroWarnReponse> validWarnList = new ArrayList<MetroWarnReponse>();//总的预警数据（需要展示在地图上的数据）
    /**
     * Refilled with validWarnList's entries after each response.
     */
    private List<MetroWarnReponse> warnList = new ArrayList<MetroWarnReponse>();

    /**
     * Each list is null until its boundary is first shown, emptied by requestData, and filled by
     * the matching show method on its own thread; a non-empty list means the lines already exist
     * and only need their visibility set.
     */
    private List<Polyline> cityPolylines;//市县边界
    private List<Polyline> huazhongPolylines;//华中区域边界
    private List<Polyline> cjlyPolylines;//长江流域边界



    /**
     * Label marker for Ezhou, replaced each time the camera stops at zoom 6 to 9 and hidden
     * outside that range.
     */
    private Marker eZhouMarker;//地图画鄂州文本
    private LatLng eZhou = new LatLng(30.40, 114.88);//鄂州经纬度

    /**
     * Marker whose info window was opened last, by a click or by the automatic open in addTopMap;
     * a tap on the map closes that window.
     */
    private Marker oldMarker;

    /**
     * Warning passed in under the "metro" extra, or null; when set, addTopMap opens the info
     * window of the marker at its station.
     */
    private MetroWarnReponse metro;
    /**
     * Selected region: 1 keeps pid 81 to 83, 2 also keeps 84, 3 also keeps 85. It starts at 1 to
     * match the boundary drawn in initView.
     */
    int areaIndex = 1;
    /**
     * Markers from earlier addTopMap calls; each call removes them from the map before adding its
     * own.
     */
    List<Marker> markerList = new ArrayList<>();



    public MapMetroWarnActivity() {
        super(R.layout.activity_map_metro_warn, R.string.main_forecast_service_title);
    }

    /**
     * Builds the map before anything else, because the listeners, camera moves and boundary
     * threads below all use aMap.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mapView = findViewById(R.id.map_view);
        // MapView needs the activity's saved state forwarded before getMap is used; the other
        // lifecycle calls are forwarded in onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);
        //初始化地图
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Rotation, tilt, the compass and the built-in location button are turned off so the map
        // stays flat and north-up, with location handled by this screen's own buttons.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        myLocationStyle = new MyLocationStyle();
        // This style type draws the user's position and heading without moving the camera to it on
        // each location update, so the view chosen by the region buttons is kept.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

//初始化滑动控件
        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);
        ll_province = (LinearLayout) findViewById(R.id.ll_province);
        warn_view = (NoticeViewWHNew) findViewById(R.id.warn_view);
        // Zoom is held between 4 and 14, and onCameraChangeFinish maps that range onto the slider
        // as progress = zoom - 4.
        aMap.setMaxZoomLevel(14); //设置地图的最大放大级别
        aMap.setMinZoomLevel(4); //设置地图的最小放大级别
        // tvShare and tvDownload belong to the base toolbar and are made visible here.
        tvShare.setVisibility(View.VISIBLE);
        tvValidWarn = (TextView) findViewById(R.id.tv_valid_warn);
        iv_hb = (ImageView) findViewById(R.id.iv_hb);
        iv_cj = (ImageView) findViewById(R.id.iv_cj);
        iv_hz = (ImageView) findViewById(R.id.iv_hz);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivPanel = (ImageView) findViewById(R.id.iv_panel);
        tbWarn = (TableLayout) findViewById(R.id.tb_warn);
        tvNowtime = (TextView) findViewById(R.id.tv_now_time);
        tvTbWarnTotal = (TextView) findViewById(R.id.tv_warn_totle);
        tvTbWarnProvinceTotal = (TextView) findViewById(R.id.tv_warn_province_total);//省级总数
        tvTbWarnCjTotal = (TextView) findViewById(R.id.tv_warn_cj_total);//长江流域总数
        tvTbWarnHzTotal = (TextView) findViewById(R.id.tv_warn_hz_total);//华中总数
        tvTbWarnCityTotal = (TextView) findViewById(R.id.tv_warn_city_total);//市级总数
        tvTbWarncountyTotal = (TextView) findViewById(R.id.tv_warn_county_total);//县级总数
        tvTbWarnRedTotal = (TextView) findViewById(R.id.tv_warn_red_total);
        tvTbWarnOrangeTotal = (TextView) findViewById(R.id.tv_warn_orange_total);
        tvTbWarnYellowTotal = (TextView) findViewById(R.id.tv_warn_yellow_total);
        tvTbWarnBlueTotal = (TextView) findViewById(R.id.tv_warn_blue_total);

        tvTbWarnRedProvince = (TextView) findViewById(R.id.tv_warn_red_province);//预警省级级红色
        tvTbWarnRedCj = (TextView) findViewById(R.id.tv_warn_red_cj);//预警长江流域级红色
        tvTbWarnRedHz = (TextView) findViewById(R.id.tv_warn_red_hz);//预警华中级红色
        tvTbWarnRedCity = (TextView) findViewById(R.id.tv_warn_red_city);//预警市级级红色
        tvTbWarnRedCounty = (TextView) findViewById(R.id.tv_warn_red_county);//预警县级级红色

        tvTbWarnOrangeProvince = (TextView) findViewById(R.id.tv_warn_orange_province);//预警省级级橙色
        tvTbWarnOrangeCj = (TextView) findViewById(R.id.tv_warn_orange_cj);//预警长江流域级橙色
        tvTbWarnOrangeHz = (TextView) findViewById(R.id.tv_warn_orange_hz);//预警华中级橙色
        tvTbWarnOrangeCity = (TextView) findViewById(R.id.tv_warn_orange_city);//预警市级级橙色
        tvTbWarnOrangeCounty = (TextView) findViewById(R.id.tv_warn_orange_county);//预警县级级橙色

        tvTbWarnYellowProvince = (TextView) findViewById(R.id.tv_warn_yellow_province);//预警省级级黄色
        tvTbWarnYellowCj = (TextView) findViewById(R.id.tv_warn_yellow_cj);//预警长江流域级黄色
        tvTbWarnYellowHz = (TextView) findViewById(R.id.tv_warn_yellow_hz);//预警华中级黄色
        tvTbWarnYellowCity = (TextView) findViewById(R.id.tv_warn_yellow_city);//预警市级级黄色
        tvTbWarnYellowCounty = (TextView) findViewById(R.id.tv_warn_yellow_county);//预警县级级黄色

        tvTbWarnBlueProvince = (TextView) findViewById(R.id.tv_warn_blue_province);//预警省级级蓝色
        tvTbWarnBlueCj = (TextView) findViewById(R.id.tv_warn_blue_cj);//预警长江流域级蓝色
        tvTbWarnBlueHz = (TextView) findViewById(R.id.tv_warn_blue_hz);//预警华中级蓝色
        tvTbWarnBlueCity = (TextView) findViewById(R.id.tv_warn_blue_city);//预警市级级蓝色
        tvTbWarnBlueCounty = (TextView) findViewById(R.id.tv_warn_blue_county);//预警县级级蓝色

        ImageView ivMyPosition = (ImageView) findViewById(R.id.iv_my_position);
        ivMore.setOnClickListener(this);
        ivMyPosition.setOnClickListener(this);
        iv_hb.setOnClickListener(this);
        iv_cj.setOnClickListener(this);
        iv_hz.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivPanel.setOnClickListener(this);
        tvDownload.setVisibility(View.VISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screenshot is taken only after the map has been created.
                if(aMap!=null) {
                    MyCollectionUtil.takeScreenShot(MapMetroWarnActivity.this,"预警地图");     //截屏分享
                }
            }
        });
        // Zoom and centre are set in two moves; the same pair (zoom 6 at 31.04, 112.50) is reused
        // by the Hubei and Central China buttons and the position button.
        CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(mCameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The object is the station's warning list set in addTopMap. The map holds one
                // info window adapter for all markers, so it is replaced with one for this list
                // before the window opens; returning true marks the click as handled.
                List<MetroWarnReponse> list = (List<MetroWarnReponse>) marker.getObject();
                InfoWinAdapter infoWinAdapter = new InfoWinAdapter(MapMetroWarnActivity.this, list);
                aMap.setInfoWindowAdapter(infoWinAdapter);
                oldMarker=marker;
                oldMarker.showInfoWindow();
                return true;
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Only the last opened window is tracked, so only that one is closed.
                if(oldMarker!=null&&oldMarker.isInfoWindowShown()) {
                    oldMarker.hideInfoWindow();
                }
            }
        });

        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips showLocation, hides or shows the on-screen indicator, and sets the changed
                // style on the map again so the flag takes effect.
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
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Used only for logging; all layout work waits for the camera to stop.
                float aFloat = cameraPosition.zoom;
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + aFloat);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Zoom 8 to 9 redraws the Ezhou label in a darker grey, 6 up to 8 in a lighter
                // grey, and any other zoom hides it. The old marker is removed before a new one is
                // added, so one label exists at a time. A zoom such as 9.5 is above 9 and falls
                // into the hide branch.
                float v = cameraPosition.zoom;
                if (v >= 8 && v <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(MapMetroWarnActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else if (v >= 6 && v < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(MapMetroWarnActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else {
                    if (null != eZhouMarker) {
                        eZhouMarker.setVisible(false);
                    }
                }

                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + v);
                // Example: zoom 6.7 casts to 6, giving progress 2 and a label of 3; at the minimum
                // zoom 4 the progress is 0 and the label shows 1.
                seekBar.setProgress((int) v - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText("" + (progress + 1));
                // Zoom is capped at 9 only for the label position, so from 10 to 14 the label
                // stays where it sits at 9.
                if (v >= 10) {
                    v = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // The top margin in dp is (8 - (zoom - 3)) * 10: zoom 4 gives 70, zoom 6 gives 50,
                // and zoom 9 or above gives 20, so the label moves up as zoom grows.
                layoutParams.setMargins(DisplayUtil.dip2px(MapMetroWarnActivity.this, 3), DisplayUtil.dip2px(MapMetroWarnActivity.this, (8 - ((int) v - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });

        // The Hubei boundary matches the starting areaIndex of 1; requestData then clears the map
        // and sends the first warning request.
        showCityBoundary(true);
        requestData();//请求预警数据
    }



    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // getSerializableExtra returns null when the extra is absent, and then no info window
        // opens on its own.
        metro = (MetroWarnReponse) parms.getSerializableExtra("metro");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView must receive resume, pause and destroy from the activity to start, stop
        // and release its map rendering.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_more:
                Intent intent = new Intent(this, MetroWarnActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_my_position:
                // Returns to the selected region's default view: zoom 5 for the Yangtze basin and
                // zoom 6 otherwise, all at the same centre.
                switch (areaIndex) {
                    case 1:
                        //移动地图到默认中心点
                        CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(6);
                        aMap.moveCamera(mCameraUpdate);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));
                        break;
                    case 2:
                        CameraUpdate mCameraUpdate2 = CameraUpdateFactory.zoomTo(5);
                        aMap.moveCamera(mCameraUpdate2);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));
                        break;
                    case 3:
                        CameraUpdate mCameraUpdate3 = CameraUpdateFactory.zoomTo(6);
                        aMap.moveCamera(mCameraUpdate3);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));
                        break;
                }
                break;
            case R.id.iv_hb:
                // Each region button highlights its own icon, stores areaIndex, shows only its own
                // boundary set and redraws the markers from the warnings already loaded, without a
                // new request.
                iv_hb.setImageDrawable(getResources().getDrawable(R.mipmap.ic_hb_pre));
                iv_cj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_cj_normal));
                iv_hz.setImageDrawable(getResources().getDrawable(R.mipmap.ic_hz_normal));
                areaIndex = 1;
                showCityBoundary(true);//显示湖北省边界
                showCjlyBoundary(false);//隐藏长江流域边界
                showHuaZhongBoundary(false);//隐藏华中边界
                CameraUpdate mCameraUpdate4 = CameraUpdateFactory.zoomTo(6);
                aMap.moveCamera(mCameraUpdate4);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));
                // The markers are filtered again because the new areaIndex changes which pid
                // values are kept.
                addTopMap(validWarnList);
                break;
            case R.id.iv_cj:
                iv_hb.setImageDrawable(getResources().getDrawable(R.mipmap.ic_hb_normal));
                iv_cj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_cj_pre));
                iv_hz.setImageDrawable(getResources().getDrawable(R.mipmap.ic_hz_normal));
                areaIndex = 2;
                showCityBoundary(false);//隐藏湖北省边界
                showCjlyBoundary(true);//显示长江流域边界
                showHuaZhongBoundary(false);//隐藏华中边界
                CameraUpdate mCameraUpdate5 = CameraUpdateFactory.zoomTo(5);
                aMap.moveCamera(mCameraUpdate5);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));
                addTopMap(validWarnList);
                break;
            case R.id.iv_hz:
                iv_hb.setImageDrawable(getResources().getDrawable(R.mipmap.ic_hb_normal));
                iv_cj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_cj_normal));
                iv_hz.setImageDrawable(getResources().getDrawable(R.mipmap.ic_hz_pre));
                areaIndex = 3;
                showCityBoundary(false);//隐藏湖北省边界
                showCjlyBoundary(false);//隐藏长江流域边界
                showHuaZhongBoundary(true);//显示华中边界
                CameraUpdate mCameraUpdate6 = CameraUpdateFactory.zoomTo(6);
                aMap.moveCamera(mCameraUpdate6);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));
                addTopMap(validWarnList);
                break;
            case R.id.iv_panel:
                // Collapses or expands the legend table and swaps the arrow icon to match the new
                // state.
                if (tbWarn.getVisibility() == View.VISIBLE) {
                    tbWarn.setVisibility(View.GONE);
                    ivPanel.setImageResource(R.mipmap.ic_arrow);
                } else {
                    tbWarn.setVisibility(View.VISIBLE);
                    ivPanel.setImageResource(R.mipmap.ic_arrow_up);
                }
                break;
            case R.id.iv_refresh:
                requestData();
                break;
        }
    }

    /**
     * Clears the map, stamps the current time and requests every warning; the response handler
     * rebuilds the stored lists, the province card, the legend table and the markers.
     */
    private void requestData() {
        aMap.clear();//移除地图上所有覆盖物(折线等)
        // Emptied, not nulled, so the boundaries are drawn again on their next show, and a boundary
        // thread still drawing keeps a list to add to.
        cityPolylines = new ArrayList<Polyline>();
        huazhongPolylines = new ArrayList<Polyline>();
        cjlyPolylines = new ArrayList<Polyline>();
        tvNowtime.setText(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));//设置当前时间
        showCityBoundary();
        DateUtils.addHours(new Date().getTime(), -24);
        // A new list is made for each request and filled inside the callback, so each response
        // starts the province card from empty.
        List<MetroWarnReponse> warnListProvince = new ArrayList<MetroWarnReponse>();//省级预警数据
        // Sent asynchronously with enqueue; everything that depends on the data happens in
        // onSuccess.
        Call<List<MetroWarnReponse>> call = RetrofitUtil.getService(ForecastService.class).
                getWarnData("", "", "", "","", true);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> list) {
                // When the list is null, the earlier validWarnList is kept, so the table and
                // markers below are rebuilt from the previous data.
                if (null != list) {
                    validWarnList = new ArrayList<MetroWarnReponse>();
                    warnList = new ArrayList<MetroWarnReponse>();
                    String currentTimeStr = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    for (int i = 0; i < list.size(); i++) {
                        MetroWarnReponse metroWarnReponse = list.get(i);
                        // The expiry check compares strings, not dates. It works only because both
                        // sides use the fixed-width, zero-padded "yyyy-MM-dd HH:mm:ss" form, so
                        // text order matches time order (for example "09:05:00" sorts before
                        // "10:00:00"). A warning whose expiry equals the current second is still
                        // kept; one with no expiry is left out.
                        if (!TextUtils.isEmpty(metroWarnReponse.getFtime()) && (currentTimeStr.compareTo(metroWarnReponse.getFtime())) <= 0) {//数据库的失效时间是否大于系统当前时间
                            // A warning with no station id has no point to mark, so it goes to the
                            // province card instead of the map.
                            if (TextUtils.isEmpty(metroWarnReponse.getSid())) {//未来24小时全省有效预警发布的数据类型，没有没站号
                                warnListProvince.add(metroWarnReponse);
                            } else {
                                validWarnList.add(metroWarnReponse);
                            }
                        }
                    }
                }
                // Only the first province warning is given to the card, through subList(0, 1); a
                // tap on it opens the detail screen with the warning under "metroData".
                if (warnListProvince.size()>0) {
                    ll_province.setVisibility(View.VISIBLE);
                    warn_view.addNoticeNew(warnListProvince.subList(0,1));
                    warn_view.setOnWarnClickListener(new NoticeViewWHNew.OnWarnClickListener() {
                        @Override
                        public void onWarnClick(MetroWarnReponse metro) {
                            Intent intent = new Intent(MapMetroWarnActivity.this, MetroWarnDetailActivity.class);
                            intent.putExtra("metroData", metro);
                            startActivity(intent);
                        }
                    });
                } else {
                    ll_province.setVisibility(View.GONE);
                }
                warnList.addAll(validWarnList);
                // Both totals count every stored warning, including any whose colour or pid
                // matches no table cell.
                tvValidWarn.setText(validWarnList.size() + "条");
                tvTbWarnTotal.setText("共" + validWarnList.size());// 显示图例旁边预警总数
                // Twenty counters, one per colour-and-scope cell, which start at zero on each
                // response.
                int warn_red_province = 0;
                int warn_red_cj = 0;
                int warn_red_hz = 0;
                int warn_red_city = 0;
                int warn_red_county = 0;
                int warn_orange_province = 0;
                int warn_orange_cj = 0;
                int warn_orange_hz = 0;
                int warn_orange_city = 0;
                int warn_orange_county = 0;
                int warn_yellow_province = 0;
                int warn_yellow_cj = 0;
                int warn_yellow_hz = 0;
                int warn_yellow_city = 0;
                int warn_yellow_county = 0;
                int warn_blue_province = 0;
                int warn_blue_cj = 0;
                int warn_blue_hz = 0;
                int warn_blue_city = 0;
                int warn_blue_county = 0;


                // Each warning adds to at most one cell, picked first by warnclass and then by
                // pid. Example: red/82, red/83 and yellow/84 give red city 1, red county 1 and
                // yellow Yangtze 1; the row totals are red 2 and yellow 1; the column totals are
                // city 1, county 1 and Yangtze 1.
                for (MetroWarnReponse metro : validWarnList) {
                    String warnClass = metro.getWarnclass();
                    String scope = metro.getPid();//类型，81：湖北省级范围的预警，82：市级预警，83：县级预警，84：长江流域预警,85:华中预警
                    if ("红色".equals(warnClass)) {//红色预警
                        if ("81".equals(scope)) {
                            warn_red_province++;
                        } else if ("82".equals(scope)) {
                            warn_red_city++;
                        } else if ("83".equals(scope)) {
                            warn_red_county++;
                        } else if ("84".equals(scope)) {
                            warn_red_cj++;
                        } else if ("85".equals(scope)) {
                            warn_red_hz++;
                        }
                    } else if ("橙色".equals(warnClass)) {
                        if ("81".equals(scope)) {
                            warn_orange_province++;
                        } else if ("82".equals(scope)) {
                            warn_orange_city++;
                        } else if ("83".equals(scope)) {
                            warn_orange_county++;
                        } else if ("84".equals(scope)) {
                            warn_orange_cj++;
                        } else if ("85".equals(scope)) {
                            warn_orange_hz++;
                        }
                    } else if ("黄色".equals(warnClass)) {
                        if ("81".equals(scope)) {
                            warn_yellow_province++;
                        } else if ("82".equals(scope)) {
                            warn_yellow_city++;
                        } else if ("83".equals(scope)) {
                            warn_yellow_county++;
                        } else if ("84".equals(scope)) {
                            warn_yellow_cj++;
                        } else if ("85".equals(scope)) {
                            warn_yellow_hz++;
                        }
                    } else if ("蓝色".equals(warnClass)) {
                        if ("81".equals(scope)) {
                            warn_blue_province++;
                        } else if ("82".equals(scope)) {
                            warn_blue_city++;
                        } else if ("83".equals(scope)) {
                            warn_blue_county++;
                        } else if ("84".equals(scope)) {
                            warn_blue_cj++;
                        } else if ("85".equals(scope)) {
                            warn_blue_hz++;
                        }
                    }

                }
                // Each column total adds the four colours of one scope; the row totals below add
                // the five scopes of one colour.
                tvTbWarnProvinceTotal.setText("省级" + (warn_red_province + warn_orange_province + warn_yellow_province + warn_blue_province));
                tvTbWarnCjTotal.setText("长江" + (warn_red_cj + warn_orange_cj + warn_yellow_cj + warn_blue_cj));//长江流域
                tvTbWarnHzTotal.setText("华中" + (warn_red_hz + warn_orange_hz + warn_yellow_hz + warn_blue_hz));//华中
                tvTbWarnCityTotal.setText("市级" + (warn_red_city + warn_orange_city + warn_yellow_city + warn_blue_city));
                tvTbWarncountyTotal.setText("县级" + (warn_red_county + warn_yellow_county + warn_orange_county + warn_blue_county));
                tvTbWarnRedTotal.setText("红" + (warn_red_province + warn_red_city + warn_red_county + warn_red_cj + warn_red_hz));
                tvTbWarnOrangeTotal.setText("橙" + (warn_orange_province + warn_orange_city + warn_orange_county + warn_orange_cj + warn_orange_hz));
                tvTbWarnYellowTotal.setText("黄" + (warn_yellow_province + warn_yellow_city + warn_yellow_county + warn_yellow_cj + warn_yellow_hz));
                tvTbWarnBlueTotal.setText("蓝" + (warn_blue_province + warn_blue_city + warn_blue_county + warn_blue_cj + warn_blue_hz));
                tvTbWarnRedProvince.setText("" + warn_red_province);
                tvTbWarnRedCj.setText("" + warn_red_cj);
                tvTbWarnRedHz.setText("" + warn_red_hz);
                tvTbWarnRedCity.setText("" + warn_red_city);
                tvTbWarnRedCounty.setText("" + warn_red_county);
                tvTbWarnOrangeProvince.setText("" + warn_orange_province);
                tvTbWarnOrangeCj.setText("" + warn_orange_cj);
                tvTbWarnOrangeHz.setText("" + warn_orange_hz);
                tvTbWarnOrangeCity.setText("" + warn_orange_city);
                tvTbWarnOrangeCounty.setText("" + warn_orange_county);
                tvTbWarnYellowProvince.setText("" + warn_yellow_province);
                tvTbWarnYellowCj.setText("" + warn_yellow_cj);
                tvTbWarnYellowHz.setText("" + warn_yellow_hz);
                tvTbWarnYellowCity.setText("" + warn_yellow_city);
                tvTbWarnYellowCounty.setText("" + warn_yellow_county);
                tvTbWarnBlueProvince.setText("" + warn_blue_province);
                tvTbWarnBlueCj.setText("" + warn_blue_cj);
                tvTbWarnBlueHz.setText("" + warn_blue_hz);
                tvTbWarnBlueCity.setText("" + warn_blue_city);
                tvTbWarnBlueCounty.setText("" + warn_blue_county);
                // Markers are drawn last, from the same list the counts came from.
                addTopMap(validWarnList);
            }
        });
    }

    /**
     * Replaces the warning markers with one marker per station for the region in areaIndex.
     */
    private void addTopMap(List<MetroWarnReponse> mWarnList) {
        // The earlier markers are taken off the map first, so switching regions leaves no markers
        // from the previous filter.
        if (markerList != null && markerList.size() > 0) {
            for (Marker marker : markerList) {
                marker.remove();
            }
        }
        List<MetroWarnReponse> tmpList = new ArrayList<>();
        // pid 81 to 83 is kept in every region, and 84 or 85 is added for region 2 or 3; equals is
        // called on getPid(), so every warning needs a non-null pid.
        for (MetroWarnReponse metro : mWarnList) {
            if (areaIndex == 1) {//显示湖北省级范围
                if (metro.getPid().equals("81") || metro.getPid().equals("82") || metro.getPid().equals("83")) {
                    tmpList.add(metro);
                }
            } else if (areaIndex == 2) {//显示长江流域级范围
                if (metro.getPid().equals("81") || metro.getPid().equals("82") || metro.getPid().equals("83") || metro.getPid().equals("84")) {
                    tmpList.add(metro);
                }
            } else if (areaIndex == 3) {//显示华中级范围
                if (metro.getPid().equals("81") || metro.getPid().equals("82") || metro.getPid().equals("83") || metro.getPid().equals("85")) {
                    tmpList.add(metro);
                }
            }
        }
        if (tmpList.size() > 0) {
            // Grouping keeps response order within each station, so the first warning of a group
            // supplies the icon and title. Example: two warnings at one station and one at another
            // give two markers, and the first marker carries a two-item list.
            Map<String, List<MetroWarnReponse>> groupList = new HashMap<>();
            for (MetroWarnReponse metro : tmpList) {
                String stationiId = metro.getStationNum();
                if (groupList.containsKey(stationiId)) {
                    groupList.get(stationiId).add(metro);
                } else {
                    List<MetroWarnReponse> arrayList = new ArrayList<>();
                    arrayList.add(metro);
                    groupList.put(stationiId, arrayList);
                }
            }
            // HashMap key order is unspecified, so markers are added in no fixed order.
            for (String key : groupList.keySet()) {
                List<MetroWarnReponse> mList = groupList.get(key);
                MetroWarnReponse metroWarnReponse = mList.get(0);
                String stationNum = metroWarnReponse.getStationNum();
                // The icon is looked up by warning type + colour + "预警", the same text used as the
                // marker title.
                String warnTypeColor = metroWarnReponse.getWarntype() + metroWarnReponse.getWarnclass() + "预警";
                int warningPic = WarningPicUtil.getWarningPic(warnTypeColor);
                // anchor(0.5, 0.5) centres the icon on the station's coordinates.
                MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(metroWarnReponse.getLatitude(), metroWarnReponse.getLongitude()))
                        .title(metroWarnReponse.getWarntype() + metroWarnReponse.getWarnclass() + "预警")
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromView(getMarkerView(warningPic)));
                markerOptions.infoWindowEnable(true);
                Marker marker = aMap.addMarker(markerOptions);
                // The whole group is stored on the marker so a later click can list every warning
                // at that station.
                marker.setObject(mList);
                markerList.add(marker);
                // metro here is the field from the intent, because the earlier loop's variable is
                // out of scope. When its station matches this group, the window opens at once and
                // the marker becomes oldMarker so a map tap can close it.
                if (metro != null) {
                    String warnStaionId = metro.getStationNum();
                    if (!TextUtils.isEmpty(warnStaionId)) {
                        if (warnStaionId.equals(stationNum)) {
                            InfoWinAdapter infoWinAdapter = new InfoWinAdapter(MapMetroWarnActivity.this, mList);
                            aMap.setInfoWindowAdapter(infoWinAdapter);
                            marker.showInfoWindow();
                            oldMarker = marker;
                        }
                    }
                }
            }
        }

    }
    /**
     * 生成预警标记的视图
     */

    private View getMarkerView(int drawable) {
        // Inflated without a parent only so that BitmapDescriptorFactory.fromView can render it
        // into the marker bitmap.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_warn, null);
        ImageView iv = view.findViewById(R.id.iv);
        iv.setImageResource(drawable);
        return view;
    }

    /**
     * 显示华中范围边界
     *
     * @param isShow true:显示，false：隐藏
     */
    private void showHuaZhongBoundary(final boolean isShow) {
        // A new thread is started for each call; hiding does nothing when the lines have never
        // been built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // The polylines are built the first time they are shown after the screen opens
                    // or refreshes. After that, later calls only toggle their visibility.
                    if (null == huazhongPolylines || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<Polyline>();
                        // Only the first ring of the Central China bound is drawn, as one red
                        // line. Each point is a [longitude, latitude] pair, so index 1 becomes the
                        // latitude: [112.5, 31.0] gives LatLng(31.0, 112.5).
                        List<List<Double>> countyList = (List) MyApplication.getHuaZhong().getBound().get(0);
                        List<LatLng> latlon = new ArrayList<>();
                        for (int p = 0; p < countyList.size(); p++) {
                            List<Double> latlonList = countyList.get(p);
                            LatLng location = new LatLng(latlonList.get(1), latlonList.get(0));
                            latlon.add(location);
                        }
                        PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latlon).color(Color.RED);
                        //添加到折线
                        Polyline polyline = aMap.addPolyline(polylineOptions);
                        huazhongPolylines.add(polyline);
                    } else {
                        if (null != huazhongPolylines && huazhongPolylines.size() > 0) {
                            for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                                huazhongPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    if (null != huazhongPolylines && huazhongPolylines.size() > 0) {
                        for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                            huazhongPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 显示长江范围边界
     *
     * @param isShow true:显示，false：隐藏
     */
    private void showCjlyBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // Same build-once rule as the Central China lines: a null or empty list means
                    // draw, and otherwise only the visibility changes.
                    if (null == cjlyPolylines || cjlyPolylines.size() == 0) {
                        cjlyPolylines = new ArrayList<Polyline>();
                        // Each bound entry is a separate ring and becomes its own red polyline of
                        // width 3; LatLon exposes latitude and longitude by name, so no index swap
                        // is needed.
                        List<List<LatLon>> countyList = MyApplication.getCjlyCounty().getBound();
                        for (int i = 0; i < countyList.size(); i++) {
                            List<LatLon> long_latlons = countyList.get(i);
                            List<LatLng> latlon = new ArrayList<>();
                            for (int p = 0; p < long_latlons.size(); p++) {
                                LatLng location = new LatLng(long_latlons.get(p).getLat(), long_latlons.get(p).getLon());
                                latlon.add(location);
                            }
                            PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latlon).color(Color.RED);
                            //添加到折线
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cjlyPolylines.add(polyline);
                        }
                    } else {
                        if (null != cjlyPolylines && cjlyPolylines.size() > 0) {
                            for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                                cjlyPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    // Hiding before the first show finds no lines and does nothing; lines are only
                    // ever built by a show.
                    if (null != cjlyPolylines && cjlyPolylines.size() > 0) {
                        for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                            cjlyPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 显示市级边界
     *
     * @param isShow true:显示，false：隐藏
     */
    private void showCityBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (null == cityPolylines || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<Polyline>();
                        // Drawn from the city bound data held by MyApplication, one polyline per
                        // ring, in the same way as the Yangtze lines.
                        List<List<LatLon>> countyList = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < countyList.size(); i++) {
                            List<LatLon> long_latlons = countyList.get(i);
                            List<LatLng> latlon = new ArrayList<>();
                            for (int p = 0; p < long_latlons.size(); p++) {
                                LatLng location = new LatLng(long_latlons.get(p).getLat(), long_latlons.get(p).getLon());
                                latlon.add(location);
                            }
                            PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latlon).color(Color.RED);
                            //添加到折线
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        if (null != cityPolylines && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                cityPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    // As with the other boundary sets, hiding only changes visibility, so the
                    // lines stay in memory and on the map for the next show.
                    if (null != cityPolylines && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        }).start();
    }

    private void showCityBoundary() {
    }

}
