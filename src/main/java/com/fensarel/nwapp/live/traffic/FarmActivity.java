/*
 * Shows hourly farm microclimate readings on an AMap map embedded in a host page. For the chosen
 * hour and element, stations with readings become value markers and missing stations become one
 * grey multi-point overlay. initView builds the map, spinner and colour card and starts a thread
 * that draws red city boundary lines. setListener wires the camera, location, time and spinner
 * controls; the time, prev, next and spinner controls, onResume and onHiddenChanged all reload
 * through requestData. The host FarmActivityNew owns the zoom bar, its label, the title and the
 * subtitle, which this class writes only while it is not hidden.
 */
package com.fensarel.nwapp.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseFragment;
import com.fensarel.nwapp.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp.bean.observestation.FarmData;
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.bean.observestation.StaLiveData;
import com.fensarel.nwapp.bean.station.BoundaryData;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.live.traffic.dialog.FarmDialog;
import com.fensarel.nwapp.live.traffic.dialog.ObserveLackInfoDialog;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

/**
 * A BaseFragment whose setup is split over the initView, initData and setListener overrides.
 * markerList is only created in initData, and clearMarkers iterates it, so initData must run
 * before the first requestData from onResume, the spinner or onHiddenChanged.
 */
public class FarmActivity extends BaseFragment implements View.OnClickListener {

    /**
     * Backs the spinner's entries; it is built from levels, so spinner indexes and levels indexes
     * are the same.
     */
    private List<String> levelList;
    /**
     * Holds the colour card layout that initView inflates into it.
     */
    private FrameLayout ivColor;
    private MapView mMapView;
    private Bundle arguments;
    private AMap aMap;
    /**
     * dataType and areaType are sent unchanged as the first two arguments of every getAnion
     * request.
     */
    private String dataType = "FARM";
    private String areaType = "hb";
    /**
     * Holds the selected hour as "yyyy-MM-dd HH"; requestData, prevTime, nextTime, the time dialog
     * and the subtitle all parse or extend this exact pattern.
     */
    private EditText etTimeValue;
    private NiceSpinner spLevel;
    private VerticalSeekBar seekBar;
    /**
     * Spinner labels; addStationMarkersToMap switches on the spinner's displayed text, so each
     * entry must equal one of its case strings exactly or the marker gets no icon chosen.
     */
    private String[] levels = {"雨量", "风向风速", "温度", "湿度", "气压", "CO2浓度","光合有效辐射", "日照时数", "总辐射", "蒸发量", "10cm土壤温度", "20cm土壤温度", "30cm土壤温度", "40cm土壤温度", "50cm土壤温度", "60cm土壤温度", "10cm土壤湿度", "20cm土壤湿度", "30cm土壤湿度", "40cm土壤湿度", "50cm土壤湿度", "60cm土壤湿度"};
    /**
     * Unit for each entry of levels at the same index (22 of each), used only in the title, e.g.
     * index 2 gives the "温度" label with "℃".
     */
    private String[] units = {"mm", "m/s", "℃", "%RH", "hPa", "ppm", "W/m2", "H", "W/m2", "mm", "℃", "℃", "℃", "℃", "℃", "℃", "%RH", "%RH", "%RH", "%RH", "%RH", "%RH"};
    /**
     * Only the most recent station marker; markerList holds all of them for clearing.
     */
    private Marker arriveMarker;
    private Marker lackMarker;
    /**
     * Overlay for missing stations, or null when none is drawn or it has been destroyed.
     */
    private MultiPointOverlay lackMarkerOverlay;
    private TextView tvZoom;
    /**
     * Starts at 2 to match setSelectedIndex(2) in initView, so the first title shows the same
     * element the spinner shows before any selection.
     */
    private int levelPosition = 2;
    private BottomSheetBehavior behavior;
    /**
     * Whether the user's position is shown; flipped by each click on cbLocation.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private ImageView cbLocation;
    private ImageView iv_location;
    /**
     * autoStationCity and cityBound cache the boundary data the first time showCityBoundary's
     * thread loads it.
     */
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;
    private Marker eZhouMarker;
    /**
     * Fixed position of the "鄂州" text label that the camera listener redraws at zoom 6 to 9.
     */
    private LatLng eZhou = new LatLng(30.40, 114.88 );
    /**
     * The host page; it supplies the zoom bar and label and receives title and subtitle text.
     */
    FarmActivityNew farmActivityNew ;
    /**
     * The host is passed in here and used from initView onward, so it must be non-null.
     */
    public FarmActivity(FarmActivityNew farmActivityNew) {
        this.farmActivityNew = farmActivityNew;
    }

    @Override
    protected void initView() {
        super.initView();
        promptDialog = new LoadingView(getContext());
        mMapView= (MapView) $(R.id.map_view);
        // The MapView gets onCreate before getMap, matching the onResume, onPause and onDestroy
        // forwarding further down.
        mMapView.onCreate(arguments);
        if(aMap==null){
            aMap=mMapView.getMap();
        }
        // Tilt, rotation and the built-in zoom buttons are all turned off; the map stays flat and
        // north-up.
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        myLocationStyle = new MyLocationStyle();
        // The location dot follows position and heading but does not move the camera, so the
        // chosen view is kept.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        etTimeValue = (EditText) $(R.id.time_value);
        spLevel = (NiceSpinner) $(R.id.sp_level);
        ivColor = (FrameLayout) $(R.id.iv_color);
        // The zoom bar and its label are the host's, as on the soil water page.
        seekBar = farmActivityNew.findViewById(R.id.seekBar);
        tvZoom = farmActivityNew.findViewById(R.id.tv_zoom);
        // Inflated without attaching to ivColor so it can be added explicitly on the next line.
        View mAsw = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_live_asw, ivColor, false);
        ivColor.addView(mAsw);
        levelList = Arrays.asList(levels);
        spLevel.attachDataSource(levelList);
        // Index 2 pairs with levelPosition's starting value.
        spLevel.setSelectedIndex(2);
        // Zoom is limited to 4 through 14; the camera listener maps this to seek bar progress 0
        // through 10.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);
        // Opens at zoom 6 centred on (31.04, 112.5).
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6f);
        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5 )));
        // The boundary lines are built on a separate thread, so they may appear after the first
        // markers.
        showCityBoundary();


    }

    @Override
    protected void initData() {
        super.initData();
        // Current hour in the same "yyyy-MM-dd HH" form the rest of the class parses.
        String curTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
        etTimeValue.setText(curTime);
        // Must exist before any requestData, since clearMarkers walks this list.
        markerList = new ArrayList<>();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only onCameraChangeFinish acts; onCameraChange just logs the zoom while the camera
        // moves.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoomLevel = cameraPosition.zoom;
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + zoomLevel);

            }
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoomLevel = cameraPosition.zoom;
                // The label is rebuilt in a darker colour for zoom 8 to 9 and a lighter one for 6
                // up to 8. The old marker is removed first, so at most one label exists.
                if (zoomLevel >= 8 && zoomLevel <= 9 ){
                    if (eZhouMarker != null){
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(getContext());
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions  eZhouMarkerOptions = new MarkerOptions();
                    eZhouMarkerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(eZhouMarkerOptions);
                }else if (zoomLevel >= 6 && zoomLevel < 8){
                    if (eZhouMarker != null){
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(getContext());
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions  eZhouMarkerOptions = new MarkerOptions();
                    eZhouMarkerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(eZhouMarkerOptions);
                }else {
                    // Outside 6 to 9 the label is only hidden; the next in-range finish removes it
                    // and adds a fresh one.
                    if (eZhouMarker != null){
                        eZhouMarker.setVisible(false);
                    }
                }

                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoomLevel);
                // Progress is the whole zoom minus 4; zoom 6.7 gives progress 2, and the label
                // shows 3 because one is added.
                seekBar.setProgress((int) zoomLevel - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");
                float tempZoom = zoomLevel;
                // Zoom is capped at 9 for the margin calculation, so the label stops moving above
                // zoom 9.
                tempZoom = tempZoom >= 10 ? 9 : tempZoom;
                //调整
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // Top margin is 10 × (8 − (zoom − 3)) dp using the whole capped zoom. Zoom 4 gives
                // 70 dp, zoom 6 gives 50 dp, and zoom 9 or more gives 20 dp, so the label climbs
                // as the map zooms in.
                params.setMargins(DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), 10 * (8 - ((int) tempZoom - 3))), 0, 0);
                tvZoom.setLayoutParams(params);
            }
        });

        cbLocation = (ImageView) $(R.id.cb_show_location);
        iv_location = (ImageView) $(R.id.iv_location);
        // Each click flips showLocation and sets both the location icon's visibility and the map's
        // own dot. The style is set on the map again so the map applies the change.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(showLocation){
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });



        // Clicks on the time field and the prev and next buttons all go to this class's onClick.
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        // Keeps the chosen index for the title and reloads. The markers themselves are chosen from
        // the spinner's text, not from this index.
        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                levelPosition = i;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Last value from onHiddenChanged; while true, responses still draw markers but leave the
     * host's title and subtitle alone.
     */
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("test", "onHiddenChanged: " + hidden);
        this.hidden = hidden;
        // Becoming visible reloads the data, which also sets the title and subtitle again.
        if (!hidden) {
            requestData();
        }
    }

    /**
     * The request still pending from an earlier load, cancelled when a new one is sent or the
     * page is destroyed.
     */
    private Call<StaLiveData> call;

    /**
     * Old lack points and station markers are cleared before the request is sent, so a failed or
     * empty response leaves the map empty rather than stale. An earlier request still pending is
     * cancelled, so only the last one draws.
     */
    private void requestData() {
        Log.e("test", "requestData");
        clearLackStation();
        clearMarkers();
        promptDialog.showLoading();
        // Adds zero minutes and seconds to the hour text, turning "yyyy-MM-dd HH" into "yyyy-MM-dd
        // HH:00:00".
        String time = etTimeValue.getText().toString() +":00:00" ;

        if (call != null) {
            call.cancel();
        }
        // The replaced call is kept here so the next request or onDestroy can cancel it.
        call = RetrofitUtil.getService(TileService.class).getAnion(areaType, dataType, time, "");
        call.enqueue(new DefaultCallBack<StaLiveData>() {

                    @Override
                    protected void onSuccess(StaLiveData data) {
                        // A null body draws nothing; the map stays as cleared above.
                        if (data != null) {
                            List<ObserveData> arriveList = data.getArriveList();
                            List<StaInfoOtherEntity> lackArea = data.getLackSta();
                            // Both lists are read for their size here, so the response is expected
                            // to carry both.
                            Log.d(TAG, "arriveList: " + arriveList.size());
                            Log.d(TAG, "lackSta: " + lackArea.size());
                            if (!hidden) {
                                // The title shows the element and unit at levelPosition, e.g. "温度
                                // ℃" for index 2.
                                farmActivityNew.setTitle("农田小气候观测数据(" + levels[levelPosition] + " " + units[levelPosition] + ")");
                            }
                            addLackMakerToMap(lackArea);
                            // The lack count is passed on so the subtitle's missing total includes
                            // stations from both lists.
                            addStationMarkersToMap(arriveList,lackArea.size());
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Hides the loading view that requestData showed before sending.
                        promptDialog.dismiss();
                    }
                });
    }


    /**
     * Station markers from the last draw; clearMarkers removes their map markers before each
     * request.
     */
    private List<Marker> markerList;

    /**
     * 将数据添加并显示在地图上，数据到达站点的作为mark显示在地图上
     *
     * @param arriveList
     */
    private void addStationMarkersToMap(List<ObserveData> arriveList, int lackSize) {
        //正常站点数量
        int arriveSize = 0;
        // Each station gets one marker at its raw latitude and longitude. It uses the green layout
        // when the selected element's value is in range and the grey one otherwise, and carries
        // its ObserveData for the click handler.
        for (ObserveData observeData : arriveList) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(observeData .getLat(), observeData .getLon()));
            FarmData farmData = observeData.getFarmData();
            // Empty text becomes 0. Non-empty text goes through parseInt, so these integer fields
            // are expected as whole-number text; "12.5" would throw out of this method.
            Integer humidity = TextUtils.isEmpty(farmData.getHumidity()) ? 0 : Integer.parseInt(farmData.getHumidity());
            Integer co2 = TextUtils.isEmpty(farmData.getCo2()) ? 0 : Integer.parseInt(farmData.getCo2());
            Integer airPressure = TextUtils.isEmpty(farmData.getAirPressure()) ? 0 : Integer.parseInt(farmData.getAirPressure());
            Integer evaporation = TextUtils.isEmpty(farmData.getEvaporation()) ? 0 : Integer.parseInt(farmData.getEvaporation());
            Integer par = TextUtils.isEmpty(farmData.getPar()) ? 0 : Integer.parseInt(farmData.getPar());
            Integer radiTotal = TextUtils.isEmpty(farmData.getRadiTotal()) ? 0 : Integer.parseInt(farmData.getRadiTotal());
            Integer rainfall = TextUtils.isEmpty(farmData.getRainfall()) ? 0 : Integer.parseInt(farmData.getRainfall());
            // Sunshine text is divided by 60 and rounded, e.g. "150" gives 2.5, which rounds to 3.
            Integer sunHours = TextUtils.isEmpty(farmData.getSunHours()) ? 0 : (int) Math.round(Double.parseDouble(farmData.getSunHours()) / 60);
            // An empty temperature becomes 999999, outside the (−100, 100) check, so it draws
            // grey. getMyView also leaves its text blank because it is not below 9999.
            Double temperature = TextUtils.isEmpty(farmData.getTemperature()) ? 999999 : Double.parseDouble(farmData.getTemperature());
            Integer windDirection = TextUtils.isEmpty(farmData.getWindDirection()) ? 0 : Integer.parseInt(farmData.getWindDirection());
            Double windSpeed = TextUtils.isEmpty(farmData.getWindSpeed()) ? 0 : Double.parseDouble(farmData.getWindSpeed());
            Double soilTemp10 = TextUtils.isEmpty(farmData.getSoilTemp10()) ? 0 : Double.parseDouble(farmData.getSoilTemp10());
            Double soilTemp20 = TextUtils.isEmpty(farmData.getSoilTemp20()) ? 0 : Double.parseDouble(farmData.getSoilTemp20());
            Double soilTemp30 = TextUtils.isEmpty(farmData.getSoilTemp30()) ? 0 : Double.parseDouble(farmData.getSoilTemp30());
            Double soilTemp40 = TextUtils.isEmpty(farmData.getSoilTemp40()) ? 0 : Double.parseDouble(farmData.getSoilTemp40());
            Double soilTemp50 = TextUtils.isEmpty(farmData.getSoilTemp50()) ? 0 : Double.parseDouble(farmData.getSoilTemp50());
            Double soilTemp60 = TextUtils.isEmpty(farmData.getSoilTemp60()) ? 0 : Double.parseDouble(farmData.getSoilTemp60());
            Double soilMoisture10 = TextUtils.isEmpty(farmData.getSoilMoisture10()) ? 0 : Double.parseDouble(farmData.getSoilMoisture10());
            Double soilMoisture20 = TextUtils.isEmpty(farmData.getSoilMoisture20()) ? 0 : Double.parseDouble(farmData.getSoilMoisture20());
            Double soilMoisture30 = TextUtils.isEmpty(farmData.getSoilMoisture30()) ? 0 : Double.parseDouble(farmData.getSoilMoisture30());
            Double soilMoisture40 = TextUtils.isEmpty(farmData.getSoilMoisture40()) ? 0 : Double.parseDouble(farmData.getSoilMoisture40());
            Double soilMoisture50 = TextUtils.isEmpty(farmData.getSoilMoisture50()) ? 0 : Double.parseDouble(farmData.getSoilMoisture50());
            Double soilMoisture60 = TextUtils.isEmpty(farmData.getSoilMoisture60()) ? 0 : Double.parseDouble(farmData.getSoilMoisture60());

            // Rainfall and wind speed accept 0 (>= 0), temperature accepts (−100, 100), and every
            // other element needs a value strictly above 0. So an empty field, which becomes 0,
            // counts as arrived only for rainfall and wind speed.
            switch (spLevel.getText().toString()) {
                case "雨量":
                    if (rainfall >= 0 && rainfall < 9999) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, rainfall)));
                        arriveSize++;
                        // Only this branch sets the arrive flag, which the marker click handler
                        // later reads to pick a dialog.
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, rainfall)));
                    }
                    break;
                case "风向风速":
                    // This element shows only wind speed; the parsed wind direction is not drawn.
                    if (windSpeed >= 0 && windSpeed < 9999) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, windSpeed)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, windSpeed)));
                    }
                    break;
                case "温度":
                    if (temperature > -100 && temperature < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, temperature)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, temperature)));
                    }
                    break;

                case "湿度":
                    // Humidity must be strictly between 0 and 100; a reading of exactly 100 draws
                    // grey and counts as missing.
                    if (humidity > 0 && humidity < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, humidity)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, humidity)));
                    }
                    break;

                case "气压":
                    if (airPressure > 0 && airPressure < 9999) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, airPressure)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, airPressure)));
                    }
                    break;

                case "CO2浓度":
                    // CO2 has a lower ceiling than the others: 998 draws green, 999 or more draws
                    // grey.
                    if (co2 > 0 && co2 < 999) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, co2)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, co2)));
                    }
                    break;

                case "光合有效辐射":
                    if (par > 0 && par < 9999) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, par)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, par)));
                    }
                    break;

                case "日照时数":
                    // Uses the rounded hours from above, so raw "20" rounds to 0 and fails, while
                    // "1400" rounds to 23 and passes.
                    if (sunHours > 0 && sunHours < 24) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, sunHours)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, sunHours)));
                    }
                    break;

                case "总辐射":
                    if (radiTotal > 0 && radiTotal < 9999) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, radiTotal)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, radiTotal)));
                    }
                    break;

                case "蒸发量":
                    if (evaporation > 0 && evaporation < 9999) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, evaporation)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, evaporation)));
                    }
                    break;

                case "10cm土壤温度":
                    // Soil temperatures must be above 0, so a reading of 0 ℃ or below draws grey
                    // and counts as missing.
                    if (soilTemp10 > 0 && soilTemp10 < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp10)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp10)));
                    }
                    break;

                case "20cm土壤温度":
                    if (soilTemp20 > 0 && soilTemp20 < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp20)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp20)));
                    }
                    break;

                case "30cm土壤温度":
                    if (soilTemp30 > 0 && soilTemp30 < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp30)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp30)));
                    }
                    break;

                case "40cm土壤温度":
                    if (soilTemp40 > 0 && soilTemp40 < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp40)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp40)));
                    }
                    break;

                case "50cm土壤温度":
                    if (soilTemp50 > 0 && soilTemp50 < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp50)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp50)));
                    }
                    break;

                case "60cm土壤温度":
                    if (soilTemp60 > 0 && soilTemp60 < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp60)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp60)));
                    }
                    break;

                case "10cm土壤湿度":
                    // Soil moisture uses the same open range (0, 100) as soil temperature.
                    if (soilMoisture10 > 0 && soilMoisture10 < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture10)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture10)));
                    }
                    break;

                case "20cm土壤湿度":
                    if (soilMoisture20 > 0 && soilMoisture20 < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture20)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture20)));
                    }
                    break;

                case "30cm土壤湿度":
                    if (soilMoisture30 > 0 && soilMoisture30 < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture30)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture30)));
                    }
                    break;

                case "40cm土壤湿度":
                    if (soilMoisture40 > 0 && soilMoisture40 < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture40)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture40)));
                    }
                    break;

                case "50cm土壤湿度":
                    if (soilMoisture50 > 0 && soilMoisture50 < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture50)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture50)));
                    }
                    break;

                case "60cm土壤湿度":
                    if (soilMoisture60 > 0 && soilMoisture60 < 100) {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture60)));
                        arriveSize++;
                        observeData.setArrive(true);
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture60)));
                    }
                    break;
            }

            // The ObserveData attached to the marker is what both clearMarkers and the click
            // handler look for.
            arriveMarker = aMap.addMarker(markerOption);
            arriveMarker.setObject(observeData);
            markerList.add(arriveMarker);
        }
        // Missing is the stations here that failed the range check plus the lack list. For
        // example, 30 stations with 27 in range and 5 lacking give 27 present out of a total of
        // 35.
        showStationTimeSubTitle(arriveSize, (arriveList.size() - arriveSize) + lackSize);
        // The listener is set again on every draw. Returning true marks the click as handled, so
        // the map does not do its own default action for the marker.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData data  = (ObserveData) object;
                    // Stations that passed the range check open FarmDialog; stations drawn grey
                    // open ObserveLackInfoDialog.
                    if (data.isArrive()) {
                        showArriveStationInfo(data);
                    } else {
                        showLackStation(data);
                    }
                }
                return true;
            }
        });

    }

    /**
     * Each call inflates a new view for one marker. Text is set only below 9999, so sentinel
     * values such as 999999 keep the layout's own text.
     */
    protected View getMyView(int viewResourceId, double value) {
        View markerView = getLayoutInflater().inflate(viewResourceId, null);
        TextView tvMarkerValue = markerView.findViewById(R.id.tv_marker_value);
        if (value < 9999) {
            //把字符串尾部为0的去掉
            tvMarkerValue.setText(Utils.deleteZero(value + ""));
        }
        return markerView;
    }

    /**
     * Integer readings unbox to this overload and Double readings to the one above. Whole numbers
     * are shown as they are, without trailing-zero handling.
     */
    protected View getMyView(int viewResourceId, int value) {
        View markerView = getLayoutInflater().inflate(viewResourceId, null);
        TextView tvMarkerValue = markerView.findViewById(R.id.tv_marker_value);
        if (value < 9999) {
            tvMarkerValue.setText(value + "");
        }
        return markerView;
    }

    /**
     * 将缺报观测站添加到地图上
     */
    private void addLackMakerToMap(final List<StaInfoOtherEntity> lackeList) {
        // Clearing here as well means a direct call replaces the overlay rather than stacking a
        // second one.
        clearLackStation();
        // With no missing stations, no overlay is created and the click listener from an earlier
        // draw stays set.
        if (lackeList == null || lackeList.size() <= 0) {
            return;
        }
        MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
        // All missing points share one grey icon centred on each position.
        overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.anion_gray_marker, null)));
        overlayOptions.anchor(0.5f, 0.5f);
        lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
        List<MultiPointItem> pointItemList = new ArrayList<>();
        for (StaInfoOtherEntity point : lackeList) {
            LatLng latLng = new LatLng(point.getLat(), point.getLon());
            // Missing-station coordinates pass through Utils.convertLatLng before display, unlike
            // the station markers, which use raw lat and lon.
            MultiPointItem pointItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
            // The entity stored on each point is what the click listener hands to
            // showLackStationInfo.
            pointItem.setObject(point);
            pointItemList.add(pointItem);
        }
        lackMarkerOverlay.setItems(pointItemList);
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                Object object = multiPointItem.getObject();
                if (object instanceof StaInfoOtherEntity) {
                    showLackStationInfo((StaInfoOtherEntity)object);
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_value:
                // The dialog opens at the hour in the field. On confirm, the field gets the picked
                // hour in the same pattern and the map reloads.
                showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timeMillis) {
                        etTimeValue.setText(DateUtils.format(timeMillis, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
        }
    }

    /**
     * 显示时间选择对话框
     */
    public void showTimeDialog(String dateTimeStr, AutoStationTimeDialog.OnConfirmListener onConfirmListener){
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        // The field text is turned into milliseconds and passed to the dialog under the "dateTime"
        // key.
        long dateTime = DateUtils.parseLongDate(dateTimeStr, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(onConfirmListener);
        timeDialog.show(getActivity().getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 显示站点信息
     * @param
     */
    private void showArriveStationInfo(ObserveData stationInfoEntity) {
        Bundle bundle=new Bundle();
        // The dialog receives the clicked station's ObserveData under the "observeData" key.
        bundle.putSerializable("observeData", stationInfoEntity);
        FarmDialog lackAutoStationDialog=new FarmDialog();
        lackAutoStationDialog.setArguments(bundle);
        lackAutoStationDialog.show(getActivity().getSupportFragmentManager(), "arriveStationDialog");
    }


    /**
     * 显示缺测站点信息
     * @param
     */
    public void showLackStationInfo(StaInfoOtherEntity staInfoEntity) {
        Bundle bundle=new Bundle();
        // Missing stations from the overlay pass their entity under the "staInfoEntity" key.
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        TrafficStationLackInfoDialog lackAutoStationDialog=new TrafficStationLackInfoDialog();
        lackAutoStationDialog.setArguments(bundle);
        lackAutoStationDialog.show(getActivity().getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public void showLackStation(ObserveData observeData) {
        Bundle bundle=new Bundle();
        // Uses the same key as showLackStationInfo but passes ObserveData, for stations that
        // arrived with an out-of-range value.
        bundle.putSerializable("staInfoEntity", observeData);
        ObserveLackInfoDialog lackAutoStationDialog=new ObserveLackInfoDialog();
        lackAutoStationDialog.setArguments(bundle);
        lackAutoStationDialog.show(getActivity().getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * 往前一个小时
     */
    public void prevTime(){
        String time = etTimeValue.getText().toString();
        try {
            // Moves the field back one hour in the field's own pattern.
            time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", - 1, Calendar.HOUR_OF_DAY);
            etTimeValue.setText(time);
            requestData();
        } catch (Exception e) {
            // When the text cannot be shifted, the field and map stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * 往后一个小时
     */
    public void nextTime(){
        String time = etTimeValue.getText().toString();
        try {
            time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH",  1, Calendar.HOUR_OF_DAY);
            // Current hour in the field's pattern, used as the upper limit.
            String nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            Log.d(TAG, "nowTime: " + nowTime);
            Log.d(TAG, "time: " + time);
            Log.d(TAG, "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // Fixed-width "yyyy-MM-dd HH" strings sort the same as the times they name, so string
            // comparison works. If the current hour is 14, stepping from 13 to 14 is allowed,
            // while stepping from 14 to 15 is ignored with no reload.
            if (nowTime.compareTo(time) >= 0){
                etTimeValue.setText(time);
                requestData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static final String TAG = "FarmActivity";
    private LoadingView promptDialog;

    private void showStationTimeSubTitle( int arriveStationSize, int lackStationSize) {
        // Re-parses the field and formats it as year, month, day and hour with a BJT suffix for
        // the subtitle.
        String str = DateUtils.format(DateUtils.parseLongDate(etTimeValue.getText().toString() , "yyyy-MM-dd HH"), "yyyy年MM月dd日HH时") + " BJT" + "  ";
        if (!hidden) {
            // The subtitle template gets the time text, the present count and the total of present
            // plus missing.
            farmActivityNew.setSubtitle(String.format(getResources().getString(R.string.trafficstation_subtitle_time), str, arriveStationSize , arriveStationSize + lackStationSize));
        }
    }

    public void clearLackStation() {
        if(lackMarkerOverlay != null){
            // Destroying the overlay removes every missing-station point at once. Setting the
            // field to null makes later calls do nothing until a new overlay exists.
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }

    private void clearMarkers() {
        // Removes from the map only markers that carry ObserveData, i.e. those added by
        // addStationMarkersToMap.
        for (int i = 0; i < markerList.size(); i++) {
            Marker marker = markerList.get(i);
            Object object = marker.getObject();
            if (object instanceof ObserveData) {
                marker.remove();
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        // Layout that holds the map, time field, prev and next buttons, spinner and colour card
        // container.
        return R.layout.activity_farm;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Every resume reloads, on top of the loads from the spinner, the time controls and
        // onHiddenChanged.
        requestData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs its lifecycle forwarded, paired with onResume above.
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending request is cancelled before the map is destroyed.
        if (call != null) {
            call.cancel();
        }
        mMapView.onDestroy();
    }

    private List<LatLng> getPolylineFromString(String polylines){
        List<LatLng> polylineList = new ArrayList<>();
        // Expects "lon,lat" pairs joined by ";", longitude first. For example,
        // "112.5,31.04;113.0,30.5" gives points (31.04, 112.5) and (30.5, 113.0). A piece without
        // a comma throws ArrayIndexOutOfBoundsException.
        String[] pointsStr = polylines.split(";");
        for (int x = 0 ; x < pointsStr.length ; x ++){
            String[] pointStr = pointsStr[x].split(",");
            double lat = Double.parseDouble(pointStr[1]);
            double lon = Double.parseDouble(pointStr[0]);
            //创建点
            LatLng point = new LatLng(lat, lon);
            polylineList.add(point);
        }
        return polylineList;
    }

    private void showCityBoundary(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Boundary data is fetched from MyApplication once and then reused from the fields
                // on later calls.
                if (autoStationCity == null){
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                // A cached non-empty bound list is reused; otherwise the list from autoStationCity
                // replaces it.
                if (cityBound == null || cityBound.size() == 0){
                    cityBound = new ArrayList<>();
                    cityBound = autoStationCity.getBound();
                }
                // Each inner list becomes its own polyline, so separate rings are not joined to
                // each other.
                for (int x = 0 ; x < cityBound.size() ; x ++){
                    PolylineOptions options;
                    List<LatLon> latLons = cityBound.get(x);
                    List<LatLng> cityPolyline = new ArrayList<>();
                    for (int y = 0 ; y < latLons.size() ; y ++){
                        LatLng point = new LatLng(latLons.get(y).getLat(), latLons.get(y).getLon());
                        cityPolyline.add(point);
                    }
                    // Lines are 3 px wide and red, and are drawn in the point order the data
                    // gives.
                    options = new PolylineOptions()
                            .width(3.0f)
                            .addAll(cityPolyline)
                            .color(Color.RED);
                    aMap.addPolyline(options);
                }
            }
        }).start();
    }
}
