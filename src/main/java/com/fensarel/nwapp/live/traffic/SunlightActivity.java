/*
 * Shows sunshine-duration observations on an AMap map for one chosen day and area. They appear
 * either as a colour-map image laid over the map or as station markers, chosen by a radio group.
 * initView sets up the map and widgets, and initData puts yesterday's date in the date field and
 * makes the first request. After that, the area spinner, the radio group, the date field, the
 * prev/next buttons and a result with request code 110 all lead into requestData. requestData
 * clears what was drawn before, moves the camera for the area and sends one of two network
 * requests. Fields such as colorMapOverlay, markerList and the two multi-point overlays hold what
 * is on the map so the next request can remove it, while each area's boundary polylines are built
 * on first display and then only shown or hidden.
 */
package com.fensarel.nwapp.live.traffic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.ColorMapResponse;
import com.fensarel.nwapp.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.bean.observestation.StaLiveData;
import com.fensarel.nwapp.bean.station.BoundaryData;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.forecast.ForecastTimeDialog;
import com.fensarel.nwapp.live.autostation.AutoStationUtil;
import com.fensarel.nwapp.live.traffic.dialog.SunlightDialog;
import com.fensarel.nwapp.live.traffic.dialog.TrafficStationLackInfoDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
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

import org.angmarch.views.NiceSpinner;

/**
 * The constructor hands the layout and title resources to BaseToolBarActivity; tvShare,
 * tvDownload, subtitle, setSubtitle and showToast used below also come from that base class.
 */
public class SunlightActivity extends BaseToolBarActivity {
    private static final String TAG = "SunlightActivity";
    private MapView mMapView;
    private AMap aMap;
    /**
     * Suffix appended to the area display name when station data arrives, giving the toolbar
     * title.
     */
    private String title = "日照观测数据(日照时数 小时)";
    /**
     * Sent as the second argument of both the colour-map and the station request; nothing in this
     * class changes it.
     */
    private String dataType = "SSD";
    /**
     * areaType and areaText are overwritten from areas and areaArr at each requestData using
     * areaIndex, so these initial values only matter before the first request.
     */
    private String areaType = "hb";
    private String areaText = "湖北省";
    /**
     * areaArr and areas pair index for index: the spinner shows areaArr, and position i selects
     * code areas[i], so both arrays must keep the same length and order.
     */
    private String[] areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
    private String[] areas = new String[]{"hb", "hz", "cjly"};

    /**
     * Multi-point overlay for stations listed in lackSta; destroyed and set to null by
     * clearLackStation so it can be rebuilt on every request.
     */
    private MultiPointOverlay lackMarkerOverlay;
    /**
     * Multi-point overlay for arrived stations whose rz value falls outside [0, 24); cleared by
     * clearLack2Station.
     */
    private MultiPointOverlay lack2MarkerOverlay;

    private ImageView ivColor;
    private EditText etTimeValue;

    /**
     * Mirrors whether the location indicator is shown; it starts true to match
     * setMyLocationEnabled(true) in initView and is flipped by the cbLocation click.
     */
    private boolean showLocation = true;
    //用于显示当前的位置
    private MyLocationStyle myLocationStyle = null;

    /**
     * The single colour-map image on the map; destroyed at the start of each requestData and again
     * before a newly loaded bitmap is added.
     */
    private GroundOverlay colorMapOverlay;
    private LoadingView promptDialog;
    private VerticalSeekBar seekBar;
    private TextView tvZoom;
    private NiceSpinner spArea;
    /**
     * Text label drawn at eZhou; the camera listener removes and recreates it on each finished
     * camera move in the 6 to 9 zoom range.
     */
    private Marker eZhouMarker;
    private LatLng eZhou = new LatLng(30.4, 114.88);
    private RadioGroup rgDataType;
    private BoundaryData autoStationCity;
    private ImageView cbLocation;
    private ImageView iv_location;
    private List<List<LatLon>> cityBound;
    /**
     * Polylines for the areaArr[0] boundary; null until showCityBoundary(true) first builds them,
     * then reused and only toggled visible.
     */
    private List<Polyline> cityPolylines;
    /**
     * Index of the selected spinner entry; defaults to 0, so the first request uses areas[0] and
     * areaArr[0].
     */
    private int areaIndex;
    private List<Polyline> huazhongPolylines;
    private List<Polyline> cjlyPolylines;
    /**
     * Created in initData before the first requestData, because requestData calls clearMarkers,
     * which reads this list.
     */
    private List<Marker> markerList;

    public SunlightActivity() {
        super(R.layout.activity_sunlight, R.string.title_activity_sunlight);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
        mMapView = (MapView) $(R.id.map_view);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        // On first initView aMap is still null, so the map object is fetched from the view after
        // its onCreate.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        aMap.getUiSettings().setTiltGesturesEnabled(false);//关闭地图倾斜手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);//关闭旋转手势
        aMap.getUiSettings().setZoomControlsEnabled(false);//去掉放大缩小按钮

        myLocationStyle = new MyLocationStyle();
        // This location type keeps locating and rotates the icon without moving the camera to the
        // user, so the area framing set below is kept.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setMyLocationEnabled(true);

        seekBar = findViewById(R.id.seekBar);
        tvZoom = findViewById(R.id.tv_zoom);
        rgDataType = (RadioGroup) findViewById(R.id.rg_show_type);

        tvShare.setVisibility(View.VISIBLE);
        tvDownload.setVisibility(View.VISIBLE);

        // Zoom is limited to 4..14; the camera listener maps zoom onto the seek bar as progress =
        // zoom - 4.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);

        ivColor = (ImageView) $(R.id.iv_color);
        etTimeValue = (EditText) $(R.id.time_value);
        ivColor = (ImageView) $(R.id.iv_color);
        // The initial legend matches the station-marker branch of requestData, which sets the same
        // image.
        ivColor.setImageResource(R.mipmap.rizhao_legend);

        // Same zoom and centre as requestData uses for the "hb" area, which is index 0 and the
        // default.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(cameraUpdate);
        LatLng cer = new LatLng(31.04, 112.50);
        CameraUpdate mUpdata1 = CameraUpdateFactory.changeLatLng(cer);
        aMap.moveCamera(mUpdata1);
        // Index 0 is the default area, so its boundary is drawn from the start.
        showCityBoundary(true);
        spArea = findViewById(R.id.sp_area_tab);
        // The adapter is built on areaArr, so spinner positions line up with the indices of areas.
        spArea.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
    }

    @Override
    protected void initData() {
        super.initData();
        //获取当前时间
        long current = System.currentTimeMillis();
        String today = DateUtils.format(current, "yyyy-MM-dd");
        long yesterday = DateUtils.addHours(current, -24);
        long yesterday2 = DateUtils.addDays(current, -1);
        String yesterday3 = DateUtils.format(DateUtils.addDays(current, -1), "yyyy-MM-dd");
        // The date field starts at the day before now in yyyy-MM-dd; requestData reads this text
        // and appends " 00:00:00".
        etTimeValue.setText(yesterday3);
        // Must run before requestData below, since clearMarkers iterates this list.
        markerList = new ArrayList<>();
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                // Zoom in [8, 9] draws the label in a darker grey, [6, 8) in a lighter grey, and
                // any other zoom only hides the existing marker; the next in-range move removes
                // that hidden marker and adds a new one, so at most one label marker is kept.
                if (zoom >= 8 && zoom <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView tv = new TextView(SunlightActivity.this);
                    tv.setText("鄂州");
                    tv.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(tv)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else if (zoom >= 6 && zoom < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView tv = new TextView(SunlightActivity.this);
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
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // The cast truncates the zoom: a zoom of 6.7 gives progress 2, and the label then
                // shows progress + 1 = 3.
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");
                // Zoom is capped at 9 for the margin: top margin = 10 * (8 - ((int) zoom - 3)) dp,
                // e.g. zoom 4 gives 70 dp, zoom 6 gives 50 dp, and zoom 9 or more gives 20 dp, so
                // the label moves up as zoom grows.
                zoom = zoom >= 10 ? 9 : zoom;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(SunlightActivity.this, 3),
                        DisplayUtil.dip2px(SunlightActivity.this, 10 * (8 - ((int) zoom - 3))), 0, 0);
                tvZoom.setLayoutParams(layoutParams);

            }
        });

        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips showLocation, hides or shows the indicator image, and
                // re-applies the style to the map so the location dot follows the new setting.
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

        // These three views go to the activity's onClick, which dispatches by view id.
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);

        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // areaIndex is stored before requestData, which reads it. Position 0 shows only
                // the first boundary, 1 only the HuaZhong one, and any other position only the
                // cjly one.
                areaIndex = i;
                if (i == 0) {
                    showCityBoundary(true);
                    showHuaZhongBoundary(false);
                    showCjlyBoundary(false);
                } else if (i == 1) {
                    showCityBoundary(false);
                    showHuaZhongBoundary(true);
                    showCjlyBoundary(false);
                } else {
                    showCityBoundary(false);
                    showHuaZhongBoundary(false);
                    showCjlyBoundary(true);
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rgDataType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching between colour map and station markers reloads, since requestData
                // picks its request from the checked button.
                requestData();
            }
        });

    }

    /**
     * 请求接口，刷新地图数据
     */
    private void requestData() {
        // Everything drawn for the previous day, area or mode is removed before the new request,
        // so the two modes never show together.
        clearLackStation();
        clearLack2Station();
        clearMarkers();
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
        promptDialog.showLoading();
        String time = etTimeValue.getText().toString();
        // The server receives the day as "yyyy-MM-dd 00:00:00", built from the date field text.
        String strTime = time + " 00:00:00";
        areaText = areaArr[areaIndex];
        areaType = areas[areaIndex];
        CameraUpdate cameraUpdate = null;
        // Zoom per area: "hb" 6, "hz" 5.5, any other code 3.7; the centre is then set to the same
        // point for every area.
        if ("hb".equals(areaType)) {
            cameraUpdate = CameraUpdateFactory.zoomTo(6);
        } else if ("hz".equals(areaType)) {
            cameraUpdate = CameraUpdateFactory.zoomTo(5.5f);
        } else {
            cameraUpdate = CameraUpdateFactory.zoomTo(3.7f);
        }
        aMap.moveCamera(cameraUpdate);
        LatLng cer = new LatLng(31.04, 112.50);
        CameraUpdate mUpdata1 = CameraUpdateFactory.changeLatLng(cer);
        aMap.moveCamera(mUpdata1);
        // The colour-map button selects the image request; any other checked state takes the
        // station branch.
        if (rgDataType.getCheckedRadioButtonId() == R.id.show_colormap) {
            //加载图片
            ivColor.setImageResource(R.mipmap.sunlight_legend);
            subtitle.setVisibility(View.GONE);
            RetrofitUtil.getService(TileService.class)
                    .getRzColorMap(areaType, dataType, strTime, "")
                    .enqueue(new DefaultCallBack<ColorMapResponse>() {
                        @Override
                        protected void onSuccess(ColorMapResponse data) {
                            // An empty URL gives a toast and adds no image. Otherwise the overlay
                            // bounds come from AutoStationUtil.getColorMapBound with the
                            // response's min/max latitude and longitude, at transparency 0.3, and
                            // the bitmap is fetched with Glide.
                            if (TextUtils.isEmpty(data.getUrl())) {
                                showToast("色斑图加载失败");
                            } else if (!isDestroyed()) {
                                // A screen already left starts no image load.
                                GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                        .positionFromBounds(AutoStationUtil.getColorMapBound(areaType, data.getMinLat(), data.getMinLon(), data.getMaxLat(), data.getMaxLon()))
                                        .transparency(0.3f);
                                Glide.with(SunlightActivity.this).asBitmap().load(data.getUrl()).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        Log.d(TAG, "色斑图加载成功");
                                        // Destroying any earlier overlay before adding the new one
                                        // keeps only one colour-map image on the map.
                                        if (colorMapOverlay != null) {
                                            colorMapOverlay.destroy();
                                        }
                                        colorMapOverlay = aMap.addGroundOverlay(groundOverlayOptions);
                                        colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                                    }
                                });
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // Dismisses the loading view shown at the start of requestData.
                            promptDialog.dismiss();
                        }
                    });
        } else {
            ivColor.setImageResource(R.mipmap.rizhao_legend);
            subtitle.setVisibility(View.VISIBLE);
            RetrofitUtil.getService(TileService.class).getAnion(areaType, dataType, strTime, "").enqueue(new DefaultCallBack<StaLiveData>() {
                @Override
                protected void onSuccess(StaLiveData data) {
                    // The sid list is built only for the log line. The title, the overlay of
                    // lackSta stations and then the arrived markers follow; the lackSta count is
                    // passed on so the subtitle can count those stations as missing.
                    if (data != null) {
                        List<ObserveData> arriveList = data.getArriveList();
                        List<StaInfoOtherEntity> lackSta = data.getLackSta();
                        StringBuilder sb = new StringBuilder();
                        for (ObserveData observeData : arriveList) {
                            sb.append(observeData.getSid() + ",");
                        }
                        Log.d(TAG, areaType + ": " + sb.toString());
                        setTitle(areaText + title);
                        addLackMakerToMap(lackSta);
                        addStationMarkersToMap(arriveList, lackSta.size());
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
     * 按时数不同设置不同的颜色
     * 所有站点
     */
    private void addStationMarkersToMap(List<ObserveData> arriveList, int size) {
        // Arrived stations are split by rz: values in [0, 24) are normal, any other value goes to
        // lack1. The subtitle counts normal as arrived and size + lack1.size() as missing; e.g. 80
        // normal, 5 lack stations and 3 in lack1 give 80 of 88.
        List<ObserveData> normal = new ArrayList<>();
        List<ObserveData> lack1 = new ArrayList<>();
        for (ObserveData observeData : arriveList) {
            if (observeData.getSsdData().getRz() >= 0 && observeData.getSsdData().getRz() < 24) {
                normal.add(observeData);
            } else {
                lack1.add(observeData);
            }
        }
        //显示标题，包括站点达到率数据
        showStationTimeSubTitle(normal.size(), size + lack1.size());

        for (ObserveData observeData : normal) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(observeData.getLat(), observeData.getLon()));
            Double rz = observeData.getSsdData().getRz();
            // normal holds only rz values in [0, 24), so these stations get the green layout, with
            // the value printed by getMyView.
            if (rz < 24 && rz >= 0) {
                markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_green_marker, rz)));
            } else if (rz > 999 || rz < 0) {
                markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, rz)));
            }
            // Centres the icon on the station position.
            markerOptions.anchor(0.5f, 0.5f);
            Marker marker = aMap.addMarker(markerOptions);
            // The attached ObserveData lets the click listener tell station markers from others
            // and open their detail dialog.
            marker.setObject(observeData);
            markerList.add(marker);
        }
        // Arrived stations with out-of-range values are drawn with the gray overlay rather than as
        // markers.
        addLack2MakerToMap(lack1);
        //mapview注册mark点击事件
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData observeData = (ObserveData) object;
                    showArriveStationInfo(observeData);
                }
                return true;
            }
        });
    }

    /**
     * 按时数不同设置不同的颜色
     * 只有正常的站点
     */
    private void addStationMarkersToMap(List<ObserveData> arriveList) {
        // Unlike the other overload, this one has no subtitle or lack overlay, and its thresholds
        // differ: a value of exactly 0 takes the gray layout here.
        for (ObserveData observeData : arriveList) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(observeData.getLat(), observeData.getLon()));
            Double rz = observeData.getSsdData().getRz();
            if (rz < 24 && rz > 0) {
                markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_green_marker, rz)));
            } else if (rz > 999 || rz <= 0) {
                markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, rz)));
            }
            markerOptions.anchor(0.5f, 0.5f);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(observeData);
            markerList.add(marker);
        }
        //mapview注册mark点击事件
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData observeData = (ObserveData) object;
                    showArriveStationInfo(observeData);
                }
                return true;
            }
        });
    }

    /**
     * Inflates a marker layout and prints the value only when it lies strictly between 0 and 24;
     * e.g. 7.0 is passed as the text "7.0" to Utils.deleteZero, while 0 or 30 leaves the text view
     * unchanged.
     */
    protected View getMyView(int layout, double value) {
        View inflate = getLayoutInflater().inflate(layout, null);
        TextView tvValue = inflate.findViewById(R.id.tv_marker_value);
        if (value > 0 && value < 24) {
            tvValue.setText(Utils.deleteZero("" + value));
        }
        return inflate;
    }

    /**
     * 添加未到报站点
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> lackSta) {
        // Clearing first means repeated calls keep at most one overlay; a null or empty list adds
        // nothing. Every point shares one gray icon, and positions go through Utils.convertLatLng
        // before being added.
        clearLackStation();
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null)));
            overlayOptions.anchor(0.5f, 0.5f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (StaInfoOtherEntity staInfoEntity : lackSta) {
                LatLng latLng = new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng)); // 创建点对象
                item.setObject(staInfoEntity);
                items.add(item);
            }
            lackMarkerOverlay.setItems(items);
            // Both lack overlays install an identical point-click handler that dispatches on the
            // attached object's type, so whichever was set last serves points from either overlay.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof StaInfoOtherEntity) {
                        showLackStationInfo((StaInfoOtherEntity) object);
                    } else if (object instanceof ObserveData) {
                        showLackStationInfo((ObserveData) object);
                    }
                    return true;
                }
            });
        }

    }

    /**
     * 添加未到报站点
     */
    private void addLack2MakerToMap(List<ObserveData> lackSta) {
        // Same as addLackMakerToMap but for arrived stations with out-of-range values, kept in its
        // own overlay so both sets can be shown and cleared separately.
        clearLack2Station();
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null)));
            overlayOptions.anchor(0.5f, 0.5f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (ObserveData lack2 : lackSta) {
                LatLng latLng = new LatLng(lack2.getLat(), lack2.getLon());
                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng)); // 创建点对象
                item.setObject(lack2);
                items.add(item);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof StaInfoOtherEntity) {
                        showLackStationInfo((StaInfoOtherEntity) object);
                    } else if (object instanceof ObserveData) {
                        showLackStationInfo((ObserveData) object);
                    }
                    return true;
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // next and prev shift the date by one day; the date field opens a picker whose confirmed
        // date replaces the text and reloads the map.
        switch (view.getId()) {
            case R.id.next:
                // 下一个时间
                nextTime();
                break;
            case R.id.prev:
                // 上一个时间
                prevTime();
                break;
            case R.id.time_value:
                // 时间
                showTimeDialog(String.valueOf(etTimeValue.getText()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String date) {
                        etTimeValue.setText(date);
                        requestData();
                    }
                });
                break;
        }
    }

    /**
     * 显示时间的dialog
     */
    public void showTimeDialog(String time, final ForecastTimeDialog.OnConfirmListener onConfirmListener) {
        // The picker receives the current date text under the key "dateTime"; the listener is
        // called with the chosen date.
        ForecastTimeDialog editTimeDialog = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", time);
        editTimeDialog.setArguments(bundle);
        editTimeDialog.setConfirmListener(onConfirmListener);
        editTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * The sunshine detail dialog receives the station under the key "observeData".
     */
    private void showArriveStationInfo(ObserveData observeData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", observeData);
        SunlightDialog sunlightDialog = new SunlightDialog();
        sunlightDialog.setArguments(bundle);
        sunlightDialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    /**
     * Both showLackStationInfo overloads put their object under the same key "staInfoEntity", so
     * TrafficStationLackInfoDialog receives either type under that key.
     */
    public void showLackStationInfo(StaInfoOtherEntity staInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        TrafficStationLackInfoDialog autoStationLackInfoDialog = new TrafficStationLackInfoDialog();
        autoStationLackInfoDialog.setArguments(bundle);
        autoStationLackInfoDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public void showLackStationInfo(ObserveData observeData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", observeData);
        TrafficStationLackInfoDialog autoStationLackInfoDialog = new TrafficStationLackInfoDialog();
        autoStationLackInfoDialog.setArguments(bundle);
        autoStationLackInfoDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public void prevTime() {
        String time = etTimeValue.getText().toString();
        try {
            // Subtracts one day in the same yyyy-MM-dd format; if the text cannot be parsed the
            // exception is caught and printed, leaving the field and the map unchanged.
            String timeStr = Formator.getTimeStrByAmount(time, "yyyy-MM-dd", "yyyy-MM-dd", -1, Calendar.DAY_OF_YEAR);
            etTimeValue.setText(timeStr);
            requestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextTime() {
        String time = etTimeValue.getText().toString();
        try {
            // The next day is accepted only if it is not after today. Comparing the strings works
            // because zero-padded yyyy-MM-dd sorts in date order; when the next day equals today,
            // compareTo returns 0 and it is still accepted.
            String timeStr = Formator.getTimeStrByAmount(time, "yyyy-MM-dd", "yyyy-MM-dd", 1, Calendar.DAY_OF_YEAR);
            String nowTime = DateUtil.date2String("yyyy-MM-dd");
            Log.d(TAG, "nowTime: " + nowTime);
            Log.d(TAG, "time: " + timeStr);
            Log.d(TAG, "nowTime.compareTo(time): " + nowTime.compareTo(timeStr));
            if (nowTime.compareTo(timeStr) >= 0) {
                etTimeValue.setText(timeStr);
                //根据新时间去更新图片
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStationTimeSubTitle(int arriveStaSize, int sum) {
        // The field text is reparsed and reformatted as a "yyyy年MM月dd日" date with " BJT  "
        // appended. The format string gets that text, the arrived count, and arrived plus missing
        // as the total.
        String timeStr = DateUtils.format(DateUtils.parseLongDate(etTimeValue.getText().toString(),
                "yyyy-MM-dd"), "yyyy年MM月dd日") + " BJT  ";
        setSubtitle(String.format(getResources().getString(R.string.trafficstation_subtitle_time), timeStr, arriveStaSize, arriveStaSize + sum));
    }

    public void clearLackStation() {
        // Destroying and then nulling the overlay makes a second call do nothing.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }

    public void clearLack2Station() {
        if (lack2MarkerOverlay != null) {
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    private void clearMarkers() {
        //到报站
        for (int i = markerList.size() - 1; i >= 0; i--) {
            Marker marker = markerList.get(i);
            Object object = marker.getObject();
            if (object instanceof ObserveData) {
                marker.remove();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must receive the activity's lifecycle calls; resume and pause are passed on here
        // and destroy below.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Parses text such as "lon,lat;lon,lat" into points; each pair gives longitude first, so index
     * 1 becomes latitude.
     */
    private List<LatLng> getPolylineFromString(String string) {
        List<LatLng> list = new ArrayList<>();
        String[] split = string.split(";");
        for (int i = 0; i < split.length; i++) {
            String[] split2 = split[i].split(",");
            double latitude = Double.parseDouble(split2[1]);
            double longitude = Double.parseDouble(split2[0]);
            list.add(new LatLng(latitude, longitude));
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 110 reloads the map data when that result comes back.
        if (requestCode == 110) {
            requestData();
        }
    }

    /**
     * Runs on a new thread. The first show builds one red polyline from the first ring of the
     * HuaZhong bound, whose points are [longitude, latitude]; later shows and any hide only toggle
     * visibility, and a hide before the first build finds no list and does nothing.
     */
    private void showHuaZhongBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (huazhongPolylines == null || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<>();
                        // 华中区域边界为 [经度, 纬度] 数组
                        List<List<Double>> bound = MyApplication.getHuaZhong().getBound().get(0);
                        List<LatLng> list = new ArrayList<>();
                        for (int j = 0; j < bound.size(); j++) {
                            List<Double> latLon = bound.get(j);
                            LatLng latLng = new LatLng(latLon.get(1), latLon.get(0));
                            list.add(latLng);
                        }
                        PolylineOptions polylineOptions = new PolylineOptions()
                                .width(3.0f)
                                .addAll(list).color(Color.RED);
                        Polyline polyline = aMap.addPolyline(polylineOptions);
                        huazhongPolylines.add(polyline);
                    } else {
                        //显示
                        if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                            for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                                Polyline polyline = huazhongPolylines.get(i);
                                polyline.setVisible(isShow);
                            }
                        }
                    }
                } else {
                    //隐藏
                    if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                        for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = huazhongPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Like showHuaZhongBoundary, but every ring in the cjly bound becomes its own polyline, read
     * through LatLon getters instead of index pairs.
     */
    private void showCjlyBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cjlyPolylines == null || cjlyPolylines.size() == 0) {
                        cjlyPolylines = new ArrayList<>();
                        BoundaryData cjly = MyApplication.getCjlyCounty();
                        List<List<LatLon>> bound = cjly.getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latLons = bound.get(i);
                            List<LatLng> list = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                LatLon latLon = latLons.get(j);
                                LatLng latLng = new LatLng(latLon.getLat(), latLon.getLon());
                                list.add(latLng);
                            }
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(3.0f)
                                    .addAll(list).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cjlyPolylines.add(polyline);
                        }
                    } else {
                        //显示
                        if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                            for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                                Polyline polyline = cjlyPolylines.get(i);
                                polyline.setVisible(isShow);
                            }
                        }
                    }
                } else {
                    //隐藏
                    if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                        for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cjlyPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Like showCjlyBoundary but built from MyApplication.getAutoStationCity(); it is used for area
     * index 0, including the call from initView.
     */
    private void showCityBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        BoundaryData autoStationCity = MyApplication.getAutoStationCity();
                        List<List<LatLon>> bound = autoStationCity.getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latLons = bound.get(i);
                            List<LatLng> list = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                LatLon latLon = latLons.get(j);
                                LatLng latLng = new LatLng(latLon.getLat(), latLon.getLon());
                                list.add(latLng);
                            }
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(3.0f)
                                    .addAll(list).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        //显示
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                Polyline polyline = cityPolylines.get(i);
                                polyline.setVisible(isShow);
                            }
                        }
                    }
                } else {
                    //隐藏
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        }).start();


    }
}
