/*
 * Shows river water and rainfall station readings for one chosen hour on an AMap map, with river
 * lines, county boundaries and a place label drawn around them. Setup fills the hour field, wires
 * the checkboxes and draws the background lines on worker threads, then calls requestData.
 * requestData clears the old markers, bumps requestSeq, and fetches either water warning data or
 * precipitation data, depending on typeIndex. Water stations are sorted into red, orange and
 * normal groups and added as single markers tracked in markerList. Rainfall stations go into a
 * text cluster overlay held in markerOverlay. Every checkbox, time step or dialog confirm re-runs
 * requestData, and responses belonging to an older request are dropped.
 */
package com.fensarel.nwapp.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.element.MeteoElementUtil;
import com.fensarel.nwapp.bean.element.SingleMeteoElement;
import com.fensarel.nwapp.bean.live.PrecipitationData;
import com.fensarel.nwapp.bean.live.StPptnR;
import com.fensarel.nwapp.bean.live.WaterData;
import com.fensarel.nwapp.bean.live.WaterWarn;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.live.traffic.dialog.WaterWarnDialog;
import com.fensarel.nwapp.live.traffic.dialog.WaterWarnStPptnRDialog;
import com.fensarel.nwapp.map.cluster.ClusterClickListener;
import com.fensarel.nwapp.map.cluster.ClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.TextElementItem;
import com.fensarel.nwapp.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.test.RiverResponse;
import com.fensarel.nwapp.util.DateUtil;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Formator;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.view.LoadingView;
import com.fensarel.nwapp.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewWaterWarnActivity extends BaseToolBarActivity {

    private static final String TAG = "WaterWarnActivity";
    /**
     * Labels for the display types. Only the last index changes the request path in requestData,
     * switching it to precipitation; every other index fetches water data. getUnit appends units
     * to these same labels.
     */
    private String[] types = {"水位", "流量", "水势", "雨量"};
    /**
     * The starting value is replaced in initView by either 0 or the saved value, so it is never
     * used to choose a request.
     */
    private int typeIndex = 1;

    private CheckBox cbWaterLevel, cbFlow, cbDrop, cbWarnWaterLevel, cbStationName;
    private Button btnWarn;

    private LoadingView loadingView;
    private EditText etTime;
    /**
     * Latest water response list, kept so the warning button can rebuild its list without another
     * request.
     */
    private List<WaterWarn> waterWarns;   //河道水雨情数据
    /**
     * Radius handed to the rainfall TextMarkerClusterOverlay when it is created.
     */
    private int clusterRadius = 5;

    private MapView mapView;// 地图mapView
    private AMap aMap;
    /**
     * Each of these marker fields holds only the most recently added marker of its kind. Station
     * markers are removed through markerList instead.
     */
    private Marker eZhouMarker;
    private Marker normalMarker;
    private Marker orangeMarker;
    private Marker redMarker;

    private List<WaterWarn> normalList;//正常的数据
    private List<WaterWarn> orangeWarnList;
    private List<WaterWarn> redWarnList;


    /**
     * Every water marker added by addMarkerToMap is recorded here, so clearStation can remove them
     * before the next request draws its own.
     */
    private List<Marker> markerList;
    /**
     * Incremented by each requestData call. A callback compares its captured copy with this field
     * to tell whether a newer request has started since.
     */
    private int requestSeq;
    /**
     * Rainfall cluster overlay from the last precipitation response. clearStation destroys it
     * before a new request.
     */
    private ClusterOverlay markerOverlay;

    private VerticalSeekBar seekBar;//地图放大缩小
    private TextView tvZoom;

    private ImageView cbLocation;
    private ImageView iv_location;

    // 标志位是否显示定位图标
    private boolean showLocation=true;
    // 设置地图图标
    private MyLocationStyle myLocationStyle = null;


    /**
     * Hands the layout and title resource to the base toolbar activity.
     */
    public NewWaterWarnActivity() {
        super(R.layout.activity_new_water_warn, R.string.title_activity_water_warn);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadingView = new LoadingView(this);
        mapView = findViewById(R.id.map_view);
        // MapView needs the host's lifecycle calls forwarded, starting with this one. onResume,
        // onPause and onDestroy below forward the rest.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        Utils.applyCustomMapStyle(aMap);

        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);//去掉缩放按钮
        aMap.getUiSettings().setTiltGesturesEnabled(false);//3D视角关闭
        // 设置定位
        myLocationStyle = new MyLocationStyle();
        // 设置定位类型
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));// 设置定位的图标
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。


        seekBar=findViewById(R.id.seekBar);
        tvZoom=findViewById(R.id.tv_zoom);
        // Zoom is limited to 4–14. The camera listener converts zoom to seek bar progress by
        // subtracting the minimum of 4.
        aMap.setMaxZoomLevel(14f);
        aMap.setMinZoomLevel(4f);

        tvShare.setVisibility(View.VISIBLE);


        btnWarn = findViewById(R.id.btn_warn);


        etTime = findViewById(R.id.time_value);
        // This field holds the queried hour as a "yyyy-MM-dd HH" string. It is the only source of
        // the hour for requestData, nextTime, prevTime and the time dialog.
        etTime.setText(DateUtils.formatNow("yyyy-MM-dd HH"));

        cbWaterLevel = findViewById(R.id.cb_water_level);
        cbFlow = findViewById(R.id.cb_flow);
        cbDrop = findViewById(R.id.cb_drop);
        cbWarnWaterLevel = findViewById(R.id.cb_warn_water_level);
        cbStationName = findViewById(R.id.cb_station_name);



        markerList = new ArrayList<>();

        // A fresh start uses index 0, the water data path. A recreated activity restores the index
        // written in onSaveInstanceState.
        if (savedInstanceState == null) {
            typeIndex = 0;
        } else {
            typeIndex = savedInstanceState.getInt("typeIndex");
        }

        // Opening view is zoom 4.8, centred on 31.04° N, 112.5° E.
        CameraUpdate update2 = CameraUpdateFactory.zoomTo(4.8f);
        aMap.moveCamera(update2);
        CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(31.04,112.5));
        aMap.moveCamera(update);

        // requestData reads etTime and clears through markerList, so it has to run after both are
        // set above.
        requestData();

        showCjlyBoundary();//绘制长江流域行政区边界

        showCjRiver();


    }


    /**
     * Reads three river levels from MyApplication on a worker thread and adds one polyline per
     * feature. Level 1 lines are 10 px wide; levels 2 and 3 are 6 px. All three use the same
     * colour.
     */
    public void showCjRiver(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                RiverResponse river1 = MyApplication.getRiverLevel1();
                RiverResponse river2 = MyApplication.getRiverLevel2();
                RiverResponse river3 = MyApplication.getRiverLevel3();

                List<RiverResponse.FeaturesBean> features1 = river1.getFeatures();
                List<RiverResponse.FeaturesBean> features2 = river2.getFeatures();
                List<RiverResponse.FeaturesBean> features3 = river3.getFeatures();

                for (RiverResponse.FeaturesBean features : features1) {
                    PolylineOptions polylineOptions=new PolylineOptions();
                    for (List<Double> coordinates : features.getGeometry().getCoordinates()){
                        // Each coordinate pair is stored as [longitude, latitude], so the indices
                        // are swapped to build a LatLng.
                        LatLng latLon = new LatLng(coordinates.get(1),coordinates.get(0));
                        polylineOptions.add(latLon);

                    }
                    polylineOptions.width(10).color(Color.parseColor("#ACDDFC"));
                    aMap.addPolyline(polylineOptions);
                }
                for (RiverResponse.FeaturesBean features : features2) {
                    PolylineOptions polylineOptions=new PolylineOptions();
                    for (List<Double> coordinates : features.getGeometry().getCoordinates()){
                        LatLng latLon = new LatLng(coordinates.get(1),coordinates.get(0));
                        polylineOptions.add(latLon);

                    }
                    polylineOptions.width(6).color(Color.parseColor("#ACDDFC"));
                    aMap.addPolyline(polylineOptions);
                }
                for (RiverResponse.FeaturesBean features : features3) {
                    PolylineOptions polylineOptions=new PolylineOptions();
                    for (List<Double> coordinates : features.getGeometry().getCoordinates()){
                        LatLng latLon = new LatLng(coordinates.get(1),coordinates.get(0));
                        polylineOptions.add(latLon);

                    }
                    polylineOptions.width(6).color(Color.parseColor("#ACDDFC"));
                    aMap.addPolyline(polylineOptions);
                }
            }
        }).start();
    }



    /**
     * Fixed position of the text label that the camera listener shows at middle zoom levels.
     */
    private LatLng eZhou=new LatLng(30.400000,114.880000);
    @Override
    protected void setListener() {
        super.setListener();


        // Keeps the place label, the seek bar and the zoom text in step with the camera after each
        // move ends.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;

                // From zoom 8 to 9 the label is drawn darker, and from 6 up to 8 lighter. The old
                // marker is removed first, so only one label is ever on the map.
                if (zoom >= 8 && zoom <= 9) {
                    if(eZhouMarker!=null){
                        eZhouMarker.remove();
                    }

                    TextView textView = new TextView(NewWaterWarnActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOptions_ezhou = new MarkerOptions();
                    markerOptions_ezhou.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker=aMap.addMarker(markerOptions_ezhou);

                }else if (zoom >= 6 && zoom < 8) {
                    if(eZhouMarker!=null){
                        eZhouMarker.remove();
                    }

                    TextView textView = new TextView(NewWaterWarnActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOptions_ezhou = new MarkerOptions();
                    markerOptions_ezhou.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker=aMap.addMarker(markerOptions_ezhou);
                }else{
                    // Outside zoom 6–9 the label is only hidden. Zooming back into the range
                    // removes it and adds a fresh one.
                    if(eZhouMarker!=null){
                        eZhouMarker.setVisible(false);
                    }
                }

                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // Progress is the whole zoom level minus 4. For example, zoom 7.6 gives (int)7 − 4
                // = 3, and the text shows 4.
                seekBar.setProgress((int)zoom - 4);
                int pro = seekBar.getProgress();
                tvZoom.setText((pro + 1) + "");
                // Zoom 10 and above is treated as 9 for the margin below. The top margin is (8 −
                // (zoom − 3)) × 10 dp, so zoom 4 gives 70 dp, and zoom 9 through 14 give 20 dp.
                if (zoom >= 10) {
                    zoom = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(NewWaterWarnActivity.this, 3), DisplayUtil.dip2px(NewWaterWarnActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });



        cbLocation = findViewById(R.id.cb_show_location);
        iv_location=findViewById(R.id.iv_location);
        // Flips showLocation and re-applies the location style so the map shows or hides the
        // position dot. iv_location's visibility follows the same flag.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showLocation){
                    iv_location.setVisibility(View.GONE);
                    showLocation=false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);

                }else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation=true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);

                }
            }
        });



        // These buttons, the warning button and the time field are all handled in onClick below.
        $(R.id.next).setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.btn_table).setOnClickListener(this);

        btnWarn.setOnClickListener(this);

        etTime.setOnClickListener(this);

        tvDownload.setVisibility(View.VISIBLE);

        // Choosing water level unchecks rainfall and forces the water path with index 0. The click
        // has already toggled the box, so the setChecked line keeps that state. The data is
        // re-requested because the labels are drawn into the marker bitmaps.
        cbWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbWaterLevel.setChecked(cbWaterLevel.isChecked());
                requestData();
            }
        });

        cbFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbFlow.setChecked(cbFlow.isChecked());
                requestData();
            }
        });

        // Rainfall excludes the three water options. It sets typeIndex to the last index, which
        // sends requestData to the precipitation service.
        cbDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbFlow.setChecked(false);
                cbWaterLevel.setChecked(false);
                cbWarnWaterLevel.setChecked(false);//二选一
                typeIndex = types.length - 1;
                cbDrop.setChecked(cbDrop.isChecked());
                requestData();
            }
        });

        cbWarnWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbWarnWaterLevel.setChecked(cbWarnWaterLevel.isChecked());
                requestData();
            }
        });

        // Unlike the other boxes this uses a checked-change listener. Name labels are baked into
        // the marker images when they are built, so a re-request is needed to redraw them.
        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                requestData();
            }
        });

    }




    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                nextTime();
                break;
            case R.id.prev:
                prevTime();
                break;

            case R.id.btn_table:
                startActivity(new Intent(this, WaterWarnTableActivity.class));
                break;

            case R.id.btn_warn:
                // With no water data loaded, the button is hidden and nothing opens.
                if (waterWarns == null || waterWarns.size() == 0) {
                    btnWarn.setVisibility(View.GONE);
                    return;
                }
                List<WaterWarn> warnList = new ArrayList<>();

                // Same test as addMarkerToMap. A station counts if level_warn or flow_warn is
                // positive, or if a warn value is negative while its matching info value is
                // positive.
                for (WaterWarn warn : waterWarns) {
                    if (warn.getLevel_warn() != null && warn.getLevel_warn() > 0) {
                        warnList.add(warn);
                    } else if (warn.getFlow_warn() != null && warn.getFlow_warn() > 0) {
                        warnList.add(warn);
                    } else if (warn.getLevel_warn() != null && warn.getLevel_info() != null && warn.getLevel_warn() < 0 && warn.getLevel_info() > 0) {
                        warnList.add(warn);
                    } else if (warn.getFlow_warn() != null && warn.getFlow_info() != null && warn.getFlow_warn() < 0 && warn.getFlow_info() > 0) {
                        warnList.add(warn);
                    }
                }
                if (warnList.size() > 0) {
                    List<String> warnStrings = new ArrayList<>();

                    // The four conditions are checked independently here. A station over both a
                    // level and a flow threshold therefore produces two lines.
                    for (WaterWarn warn : warnList) {
                        if (warn.getLevel_warn() != null && warn.getLevel_warn() > 0) {
                            warnStrings.add(warn.getName() + "(" + warn.getSid() + ")，超过保证水位" + warn.getLevel_warn() + "m。" + "(" + warn.getDistrict() + ")");
                        }
                        if (warn.getFlow_warn() != null && warn.getFlow_warn() > 0) {
                            warnStrings.add(warn.getName() + "(" + warn.getSid() + ")，超过保证流量" + warn.getFlow_warn() + "m³/s。" + "(" + warn.getDistrict() + ")");
                        }
                        if (warn.getLevel_warn() != null && warn.getLevel_info() != null && warn.getLevel_warn() < 0 && warn.getLevel_info() > 0) {
                            warnStrings.add(warn.getName() + "(" + warn.getSid() + ")，超过警戒水位" + warn.getLevel_info() + "m。" + "(" + warn.getDistrict() + ")");
                        }
                        if (warn.getFlow_warn() != null && warn.getFlow_info() != null && warn.getFlow_warn() < 0 && warn.getFlow_info() > 0) {
                            warnStrings.add(warn.getName() + "(" + warn.getSid() + ")，超过警戒流量" + warn.getFlow_info() + "m³/s 。" + "(" + warn.getDistrict() + ")");
                        }
                    }

                    View inflate = View.inflate(this, R.layout.lv_list_view, null);
                    ListView listView = inflate.findViewById(R.id.list_view);
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < warnStrings.size(); i++) {
                        // 1 + i is added as integers before the string join, so the first entry
                        // starts "1、", not "01、".
                        list.add(1 + i + "、" + warnStrings.get(i));
                    }
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list));
                    // Full-screen focusable popup. A tap anywhere on its root layout dismisses it.
                    PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    inflate.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });

                    popupWindow.showAtLocation(mapView, Gravity.CENTER, 0, 0);
                }
                break;

            case R.id.time_value:
                // Opens the hour picker on the current value. Confirming writes the picked hour
                // back in the same pattern and reloads.
                showTimeDialog(String.valueOf(etTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long date) {
                        etTime.setText(DateUtils.format(date, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
                break;
        }
    }

    /**
     * Parses the displayed hour into milliseconds and passes it to the dialog under the "dateTime"
     * argument key.
     */
    public void showTimeDialog(String timeStr, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        long time;
        time = DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(listener);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    /**
     * Steps one hour forward, but only if the new string is not after the one DateUtil.date2String
     * gives for the same pattern. The fields are zero-padded and ordered from most significant, so
     * comparing the strings orders them like times.
     */
    public void nextTime() {
        String format = "yyyy-MM-dd HH";
        String currTime = etTime.getText().toString();
        String nextTime = Formator.getTimeStrByAmount(currTime, format, format, 1, Calendar.HOUR_OF_DAY);

        if (DateUtil.date2String(format).compareTo(nextTime) >= 0) {  //要 小于等于  当前的时间
            etTime.setText(nextTime);
            requestData();
        }
    }

    /**
     * Steps one hour back with no lower limit, then reloads.
     */
    public void prevTime() {
        String format = "yyyy-MM-dd HH";
        String currTime = etTime.getText().toString();
        String prevTime = Formator.getTimeStrByAmount(currTime, format, format, -1, Calendar.HOUR_OF_DAY);
        etTime.setText(prevTime);
        requestData();
    }

    /**
     * Shows the loader and clears the previous markers, then fetches the hour in etTime from the
     * service picked by typeIndex.
     */
    private void requestData() {
        if (loadingView != null) {
            loadingView.showLoading();
        } else {
            loadingView = new LoadingView(this);
            loadingView.showLoading();
        }
        clearStation();
        // The callbacks keep this number. A response that arrives after a newer request has
        // started is ignored, but onComplete still dismisses the loader.
        final int seq = ++requestSeq;
        // Completes the hour to a full timestamp: "yyyy-MM-dd HH" plus ":00:00" gives the
        // "yyyy-MM-dd HH:mm:ss" form that the reformat and the request both use.
        String dateTime = etTime.getText().toString() + ":00" + ":00";
        String formatTime = DateUtils.reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        if (typeIndex != types.length - 1) {
            Services.getMonitorService().getWaterWarnData(dateTime).enqueue(new DefaultCallBack<WaterData>() {
                @Override
                protected void onSuccess(WaterData waterData) {
                    if (seq != requestSeq) {
                        return;
                    }
                    if (waterData != null) {
                        // The subtitle shows list entries over the response's size. For example,
                        // 12 listed stations with size 340 gives "… BJT 12/340站"; with an empty
                        // list it is 0/340.
                        int size = waterData.getSize();
                        int dingchu = 0;
                        waterWarns = waterData.getWaterWarns();
                        if (waterWarns != null && waterWarns.size() > 0) {
                            dingchu = waterWarns.size();
                            addMarkerToMap(waterWarns);

                        }
                        setSubtitle(formatTime + " BJT " + dingchu + "/" + size + "站");
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    loadingView.dismiss();

                }
            });
        } else {
            // The warning list only covers water data, so the button is hidden on the rainfall
            // path.
            btnWarn.setVisibility(View.GONE);
            Services.getMonitorService().getPrecipitationData(dateTime).enqueue(new DefaultCallBack<PrecipitationData>() {
                @Override
                protected void onSuccess(PrecipitationData precipitationData) {
                    if (seq != requestSeq) {
                        return;
                    }
                    if (precipitationData != null) {
                        int size = precipitationData.getSize();
                        int dingchu = 0;
                        List<StPptnR> stPptnR = precipitationData.getStPptnR();
                        if (stPptnR != null && stPptnR.size() > 0) {
                            dingchu = stPptnR.size();
                            addstPptnRMarkerToMap(stPptnR);
                        }
                        setSubtitle(formatTime + " BJT " + dingchu + "/" + size + "站");
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    loadingView.dismiss();
                }
            });
        }
    }


    /**
     * On a worker thread, draws each county boundary from MyApplication as its own red polyline, 5
     * px wide.
     */
    private void showCjlyBoundary() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                List<List<LatLon>> allCountyBound = MyApplication.getCjlyCounty().getBound();


                for (int i = 0; i < allCountyBound.size(); i++) { //县的个数


                        List<LatLon> allCountyLinePoints = allCountyBound.get(i);
                        List<LatLng> latLngs = new ArrayList<>();

                        for (int j = 0; j < allCountyLinePoints.size(); j++) {
                            LatLng latLng = new LatLng(allCountyLinePoints.get(j).getLat(), allCountyLinePoints.get(j).getLon());
                            latLngs.add(latLng);
                        }

                        PolylineOptions options = new PolylineOptions().width(5).addAll(latLngs).color(Color.RED);
                        aMap.addPolyline(options);


                }


            }
        }).start();


    }



    /**
     * Builds one text item per rainfall station with a non-zero drp value, using the current
     * rainfall and name checkbox states. The items are clustered in a new overlay that is stored
     * in markerOverlay. Any exception while building is printed, and no overlay is stored.
     */
    private void addstPptnRMarkerToMap(List<StPptnR> objects) {
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement("drp");

        if (objects != null && objects.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            StPptnR warn;
            try {
                for (int i = 0; i < objects.size(); i++) {
                    warn = objects.get(i);

                    Double value = warn.getDrp();
                    if (value != null && value != 0) {
                        // The Double passes through a string into a Float. For example, 12.3
                        // becomes "12.3", then 12.3f, and changeLabelValue rounds it up to "13".
                        String valueStr = changeLabelValue(Float.parseFloat(value + ""), "drp");
                        TextElementItem item = new TextElementItem(warn, valueStr, cbDrop.isChecked(), cbStationName.isChecked());
                        items.add(item);
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                overlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A cluster click opens the detail for the first station in the cluster
                        // only.
                        StPptnR station = clusterItems.get(0).getStPptnRdata();
                        showMarkerDetail(station);
                    }
                });
                markerOverlay = overlay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addMarkerToMap(List<WaterWarn> objects) {

        // The three groups are rebuilt from scratch for each response.
        redWarnList = new ArrayList<>();
        orangeWarnList = new ArrayList<>();
        normalList = new ArrayList<>();

        for (WaterWarn water : objects) {
            // Red conditions are tested first. A station that meets a red and an orange condition
            // is placed only in red, and anything meeting neither goes to normal.
            if (water.getLevel_warn() != null && water.getLevel_warn() > 0) {//红色
                redWarnList.add(water);
            } else if (water.getFlow_warn() != null && water.getFlow_warn() > 0) {
                redWarnList.add(water);
            } else if (water.getLevel_warn() != null && water.getLevel_info() != null && water.getLevel_warn() < 0 && water.getLevel_info() > 0) {//橙色
                orangeWarnList.add(water);
            } else if (water.getFlow_warn() != null && water.getFlow_info() != null && water.getFlow_warn() < 0 && water.getFlow_info() > 0) {
                orangeWarnList.add(water);
            } else {
                normalList.add(water);//正常的
            }
        }

        // INVISIBLE, unlike the GONE used elsewhere, hides the button but keeps its layout space.
        if(redWarnList.size() > 0 || orangeWarnList.size() > 0){
            btnWarn.setVisibility(View.VISIBLE);
        }else {
            btnWarn.setVisibility(View.INVISIBLE);
        }




        if (redWarnList != null && redWarnList.size() > 0) {
            // Red markers cycle through animation frames built from layouts. Every red marker
            // shares this one frame list.
            ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
            View view0 = LayoutInflater.from(this).inflate(R.layout.layout_red0_marker, null);
            BitmapDescriptor bitmapDescriptor0 = BitmapDescriptorFactory.fromView(view0);
            bitmapDescriptors.add(bitmapDescriptor0);

            View view1 = LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null);
            BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory.fromView(view1);
            bitmapDescriptors.add(bitmapDescriptor1);

            View view2 = LayoutInflater.from(this).inflate(R.layout.layout_red2_marker, null);
            BitmapDescriptor bitmapDescriptor2 = BitmapDescriptorFactory.fromView(view2);
            bitmapDescriptors.add(bitmapDescriptor2);

            // The fourth frame reuses the red1 layout, so the cycle runs 0, 1, 2, 1 and then back
            // to 0.
            View view3 = LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null);
            BitmapDescriptor bitmapDescriptor3 = BitmapDescriptorFactory.fromView(view3);
            bitmapDescriptors.add(bitmapDescriptor3);


            WaterWarn waterWarn;
            for (int i = 0; i < redWarnList.size(); i++) {
                waterWarn = redWarnList.get(i);
                // Stations without both coordinates get no marker.
                if (waterWarn !=null&&waterWarn.getLat() != null && waterWarn.getLon() != null) {
                    LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.anchor(0.5f, 0.5f).position(latLng).icons(bitmapDescriptors).period(10);
                    redMarker = aMap.addMarker(markerOptions);
                    redMarker.setObject(waterWarn);

                    markerList.add(redMarker);
                }
            }

        }

        if (orangeWarnList != null && orangeWarnList.size() > 0) {

            ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
            View view0 = LayoutInflater.from(this).inflate(R.layout.layout_orange0_marker, null);
            BitmapDescriptor bitmapDescriptor0 = BitmapDescriptorFactory.fromView(view0);
            bitmapDescriptors.add(bitmapDescriptor0);

            View view1 = LayoutInflater.from(this).inflate(R.layout.layout_orange1_marker, null);
            BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory.fromView(view1);
            bitmapDescriptors.add(bitmapDescriptor1);

            WaterWarn waterWarn;
            for (int i = 0; i < orangeWarnList.size(); i++) {
                waterWarn = orangeWarnList.get(i);
                if (waterWarn !=null&&waterWarn.getLat() != null && waterWarn.getLon() != null) {
                    LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.anchor(0.5f, 0.5f).position(latLng).icons(bitmapDescriptors).period(10);
                    orangeMarker = aMap.addMarker(markerOptions);
                    orangeMarker.setObject(waterWarn);

                    markerList.add(orangeMarker);
                }
            }
        }

        if (normalList != null && normalList.size() > 0) {
            WaterWarn waterWarn;
            for (int i = 0; i < normalList.size(); i++) {
                waterWarn = normalList.get(i);

                if (waterWarn !=null&&waterWarn.getLat() != null && waterWarn.getLon() != null) {
                    LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions .position(latLng);
                    // Normal markers get a static image built by getMyView, showing whichever
                    // values the checkboxes currently select.
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.water_warn_mulit_marker, waterWarn)));
                    normalMarker = aMap.addMarker(markerOptions);
                    normalMarker.setObject(waterWarn);

                    markerList.add(normalMarker);
                }
            }
        }


        // Replaced on each water response. It consumes every marker click by returning true, and
        // opens details only for markers that carry a WaterWarn, so the place label does nothing.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof WaterWarn) {
                    showMarkerDetail((WaterWarn) object);
                }
                return true;
            }
        });

    }

    /**
     * Both detail dialogs receive their station under the same "WaterWarn" key.
     */
    private void showMarkerDetail(WaterWarn station) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", station);
        WaterWarnDialog dialog = new WaterWarnDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    private void showMarkerDetail(StPptnR station) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", station);
        WaterWarnStPptnRDialog dialog = new WaterWarnStPptnRDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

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
     * Clears all overlays before the MapView itself is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        aMap.clear();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initView, so the chosen data path survives recreation.
        outState.putInt("typeIndex", typeIndex);
        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);
    }

    /**
     * 生成水情站点的marker视图
     */
    protected View getMyView(int viewId, WaterWarn station) {
        // Each value label is shown only when its checkbox is ticked and the value lies strictly
        // between 0 and 99999. Otherwise the view is removed with GONE.
        View view = getLayoutInflater().inflate(viewId, null);

        Double flow = station.getFlow();
        Double water_potential = station.getWater_potential();
        Double water_level = station.getWater_level();
        Double caution_level = station.getAlert_level();

        TextView tv_warnLevel = view.findViewById(R.id.tv_water_warn_level);
        TextView tv_flow = view.findViewById(R.id.tv_flow);
        ImageView iv_direction = view.findViewById(R.id.iv_water_potemtial);
        TextView tv_waterLevel = view.findViewById(R.id.tv_water_level);
        TextView tv_stationName = view.findViewById(R.id.tv_station_name);

        if (cbFlow.isChecked()) {
            if (flow != null && flow > 0 && flow < 99999) {
                tv_flow.setVisibility(View.VISIBLE);
                tv_flow.setText(Utils.deleteZero(flow));
            } else {
                tv_flow.setVisibility(View.GONE);
            }
        } else {
            tv_flow.setVisibility(View.GONE);
        }

        if (cbWarnWaterLevel.isChecked()) {
            if (caution_level != null && caution_level > 0 && caution_level < 99999) {
                tv_warnLevel.setVisibility(View.VISIBLE);
                tv_warnLevel.setText(Utils.deleteZero(caution_level));
            } else {
                tv_warnLevel.setVisibility(View.GONE);
            }
        } else {
            tv_warnLevel.setVisibility(View.GONE);
        }

        if (cbWaterLevel.isChecked()) {
            if (water_level != null && water_level > 0 && water_level < 99999) {
                tv_waterLevel.setVisibility(View.VISIBLE);
                tv_waterLevel.setText(Utils.deleteZero(water_level));
            } else {
                tv_waterLevel.setVisibility(View.GONE);
            }
        } else {
            tv_waterLevel.setVisibility(View.GONE);
        }

        // Calling equals on the boxed constant also handles a null water_potential, which falls
        // through to the default image. The codes 4.0 and 5.0 are the same two that getMyView2
        // draws as the down and up arrows.
        if (Double.valueOf(4.0).equals(water_potential)) {
            iv_direction.setImageResource(R.mipmap.level_x);
        } else if (Double.valueOf(5.0).equals(water_potential)) {
            iv_direction.setImageResource(R.mipmap.level_s);
        } else {
            iv_direction.setImageResource(R.mipmap.level_h);
        }

        // When names are off, the view is removed. When on, it keeps its layout visibility and
        // gets the name.
        if (cbStationName.isChecked()) {
            tv_stationName.setText(station.getName());
        } else {
            tv_stationName.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 生成显示数值的marker视图
     */
    protected View getMyView(int viewId, double drp) {
        // The number is shown only for values strictly between 0 and 99999. For example, 0 or
        // 99999 hides the label.
        View view = getLayoutInflater().inflate(viewId, null);
        TextView tv_marker_value = view.findViewById(R.id.tv_marker_value);

        if (drp > 0 && drp < 99999) {
            tv_marker_value.setText(Utils.deleteZero(drp));
        } else {
            tv_marker_value.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 生成显示水势箭头的marker视图
     */
    protected View getMyView2(int viewId, double direction) {
        // 4.0 gives a grey down arrow, 5.0 a red up arrow, and any other value a grey dash.
        View view = getLayoutInflater().inflate(viewId, null);
        TextView tv_marker_value = view.findViewById(R.id.tv_marker_value);

        if (direction==4.0) {
            tv_marker_value.setTextColor(Color.parseColor("#555555"));//灰色
            tv_marker_value.setText("↓");
        }else if (direction==5.0) {
            tv_marker_value.setTextColor(Color.RED);//红色
            tv_marker_value.setText("↑");//上涨
        }else{
            tv_marker_value.setTextColor(Color.parseColor("#555555"));//灰色
            tv_marker_value.setText("—");//持平
        }
        return view;
    }

    /**
     * Turns a raw value into label text according to the element key. A null value is treated as
     * 0.
     */
    public String changeLabelValue(Float avg, String key) {
        if (avg == null) {
            avg = 0f;
        }

        // "pre" and "drp" follow the same rules. Values of 0 or above 999 give empty text, exactly
        // −0.1f gives "*", and anything else is rounded up to an integer, so 0.2 shows as "1".
        if ("pre".equals(key)) {
            if (avg == 0 || avg > 999) {
                return "";
            }
            if (avg == -0.1f) {
                return "*";
            }
            return String.valueOf((int) Math.ceil(avg));
        }

        if ("drp".equals(key)) {
            if (avg == 0 || avg > 999) {
                return "";
            }
            if (avg == -0.1f) {
                return "*";
            }
            return String.valueOf((int) Math.ceil(avg));
        }


        // Temperatures above 999 give empty text. Non-negative values are rounded to the nearest
        // integer. Negative values use Math.floor, which returns a double, so −2.5 shows as
        // "-3.0".
        if ("temp".equals(key) || "tempMax".equals(key) || "tempMin".equals(key)) {
            if (avg > 999) {
                return "";
            }
            if (avg >= 0) {
                return String.valueOf(Math.round(avg));//四舍五入
            } else {
                return String.valueOf(Math.floor(avg));//向下取整
            }
        }

        // Visibility is rounded up, divided by 1000 and shown to one decimal place. For example,
        // 12345.6 becomes 12346, then 12.346, then "12.3". Three listed values give empty text.
        if ("vis".equals(key)) {
            String valueStr = String.valueOf((int) Math.ceil(avg));
            if (avg == 999999 || avg == 999998 || avg == 999990) {
                return "";
            }
            return String.format("%.1f", Float.parseFloat(valueStr) / 1000);
        }

        // Any other key is rounded up to an integer, except for the same three values, which give
        // empty text.
        String valueStr = String.valueOf((int) Math.ceil(avg));
        if (avg == 999999 || avg == 999998 || avg == 999990) {
            return "";
        } else {
            return valueStr;
        }
    }


    /**
     * 清空站点消息
     */
    public void clearStation() {

        // Destroys the rainfall overlay and removes every water marker recorded in markerList, so
        // the map is empty before new data is drawn.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();//需要清除聚合中的marker
        }

        if (markerList != null && markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                markerList.get(i).remove();
            }
        }
    }

    /**
     * Adds a unit suffix to three of the type labels; for example, "流量" becomes "流量(单位:m³/s)".
     * "水势" is returned unchanged, and any other label gives an empty string.
     */
    public String getUnit(String type) {
        switch (type) {
            case "流量":
                type += "(单位:m³/s)";
                break;
            case "雨量":
                type += "(单位:mm)";
                break;
            case "水位":
                type += "(单位:m)";
                break;
            case "水势":
                break;
            default:
                type = "";
                break;
        }
        return type;
    }
}
