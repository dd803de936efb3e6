/*
 * Shows PM1, PM2.5, PM10, negative-ion and aerosol station readings by the hour, or acid-rain pH
 * by the day, one element at a time on a map. The selected flags of the six element tabs are the
 * mode flags that the code reads throughout, and the time field is both what the user sees and the
 * source of every request time. The tabs, the area spinner, prev/next and the time dialogs set
 * dataType, the area and the field text, then call a request method that clears markers, swaps the
 * legend and queries TileService. The callback hands the station lists to an add method that
 * colors markers by band, grays out gaps, sets the subtitle and installs the dialog click
 * listener.
 */
package com.fensarel.nwapp.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp.bean.observestation.AerosolData;
import com.fensarel.nwapp.bean.observestation.AerosolEntity;
import com.fensarel.nwapp.bean.observestation.AerosolResult;
import com.fensarel.nwapp.bean.observestation.AerosolResultData;
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.bean.observestation.ObserveDataNew;
import com.fensarel.nwapp.bean.observestation.StaLiveData;
import com.fensarel.nwapp.bean.observestation.StaLiveDataFilter;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.forecast.ForecastTimeDialog;
import com.fensarel.nwapp.live.traffic.dialog.AcidDialog;
import com.fensarel.nwapp.live.traffic.dialog.AerosolStationInfoDialog;
import com.fensarel.nwapp.live.traffic.dialog.AnionDialog;
import com.fensarel.nwapp.live.traffic.dialog.AtmosphereDialog;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.live.traffic.dialog.TrafficStationLackInfoDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtil;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Formator;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.view.LoadingView;
import com.fensarel.nwapp.view.VerticalSeekBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class AtmosphereActivity extends BaseToolBarActivity {

    private static final String TAG = "AtmosphereAct";

    /**
     * Area label used in titles. Every request method except requestAerosolData reassigns it from
     * areaArr[areaIndex] before building the title, so this starting value is replaced by the
     * first request.
     */
    private String province = "湖北省";
    /**
     * Data set code sent as the second argument of getAnion and staLiveDataFilter. The tab,
     * time-dialog and prev/next paths set it to CAWN for the PM tabs, ANION for negative ions and
     * AR for acid rain. The aerosol request does not send it.
     */
    private String dataType = "CAWN";
    /**
     * Area code sent to the service and kept equal to areas[areaIndex]. The negative-ion and
     * aerosol tabs pin it to hb.
     */
    private String areaType = "hb";

    /**
     * Title labels indexed by levelPosition and paired element for element with unit. The PM
     * request methods only ever choose indices 0 to 2.
     */
    private String[] levels = new String[]{"PM1质量浓度", "PM2.5质量浓度", "PM10质量浓度", "负离子", "酸雨"};
    private String[] unit = new String[]{"μg/m³", "μg/m³", "μg/m³", "个/立方厘米", "PH"};

    private AMap aMap;
    private MapView mMapView;
    private EditText etTimeValue;
    private TextView tvPM1, tvPm25, tvPm10, tvAerosol, tvAnion, tvAcid;
    private FrameLayout ivColor;
    private LinearLayout ll_single_element;
    private ImageView ivPanel;
    private NiceSpinner spArea;
    private NiceSpinner spAerosol;
    private LoadingView promptDialog;
    /**
     * Area names paired by index with areas and with the spinner positions. The negative-ion and
     * aerosol tabs swap in a one-element array, and the PM and acid tabs restore the three entries
     * when fewer than two remain, so areaArr.length shows which set the spinner holds.
     */
    private String[] areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
    /**
     * Aerosol element names. Index 0 is air flow in L/min, and indices 1 to 7 are the
     * concentrations in ng/m³ that addAerosolMarker reads as nm370 through nm950, in this order.
     */
    private String[] aerosolArr = new String[]{"空气流量", "370浓度", "470浓度", "520浓度", "590浓度", "660浓度", "880浓度", "950浓度"};
    private String[] areas = new String[]{"hb", "hz", "cjly"};
    /**
     * Last position picked in the area spinner. It indexes both areaArr and areas, so those two
     * arrays must stay aligned.
     */
    private int areaIndex;

    /**
     * Kept as a field so the location toggle can flip showMyLocation on the same style object and
     * apply it again.
     */
    private MyLocationStyle myLocationStyle = null;

    /**
     * Index into levels and unit. It starts at 1 to match the PM2.5 tab, which initView selects.
     */
    private int levelPosition = 1;

    /**
     * Individual markers for stations that have values. clearMarkers empties it. Every add method
     * except addAerosolMarker replaces it with a fresh list; addAerosolMarker appends to it.
     */
    private List<Marker> arriveMarkerList;
    /**
     * Individual gray markers for aerosol stations that have no entity. Only addAerosolMarker
     * fills it; the other modes put their missing stations into the overlays below.
     */
    private List<Marker> lackMarkerList;
    /**
     * Multi-point overlay of the stations the service lists as missing, built by addLackMakerToMap
     * or addAtmosphereLackMakerToMap. The field holds only the last overlay built, and
     * clearMarkers removes it.
     */
    private MultiPointOverlay lackMarkerOverlay;
    /**
     * Multi-point overlay of stations that arrived without a usable PM value, built by
     * addOtherLackMakerToMap or addPm25LackMakerToMap.
     */
    private MultiPointOverlay otherLackMarkerOverlay;
    /**
     * Boundary polylines for each area. They are built lazily on the boundary executor and
     * afterwards only toggled, and each list stays null until its first show.
     */
    private List<Polyline>  cjlyPolylines;
    private List<Polyline> cityPolylines;
    /**
     * A single worker runs the boundary tasks one at a time in submission order, so a hide queued
     * after a show sees the list that the show built.
     */
    private final ExecutorService boundaryExecutor = Executors.newSingleThreadExecutor();
    private List<Polyline> huazhongPolylines;
    /**
     * Anchor of the text label that onCameraChangeFinish draws at zoom levels 6 to 9.
     */
    private LatLng eZhou = new LatLng(30.4, 114.88);

    /**
     * Bottom sheet whose state changes only swap the arrow icon in ivPanel.
     */
    private BottomSheetBehavior behavior;

    public AtmosphereActivity() {
        super(R.layout.activity_atmosphere, R.string.title_activity_atmosphere);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        promptDialog = new LoadingView(this);


        mMapView = (MapView) $(R.id.map_view);
        // The MapView needs the saved state passed to onCreate before getMap is used and any
        // overlay is added. onResume, onPause and onDestroy below pass on the rest of the
        // lifecycle.
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // Hubei is the default area, so its boundaries are queued at once. The task runs on the
        // boundary executor and may finish after initView returns.
        showCityBoundary(true);


        // Tilt and rotation gestures are off, so the map stays flat and north-up while the user
        // pans and zooms.
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        aMap.getUiSettings().setZoomControlsEnabled(false);


        etTimeValue = (EditText) $(R.id.time_value);

        tvPM1 = findViewById(R.id.tv_pm1);
        tvPm25 = findViewById(R.id.tv_pm25);
        tvPm10 = findViewById(R.id.tv_pm10);
        tvAerosol = findViewById(R.id.tv_aerosol);
        tvAnion = findViewById(R.id.tv_anion);
        tvAcid = findViewById(R.id.tv_acid);

        // PM2.5 is the starting mode. This selected flag is what requestPm25Data, called from
        // initData, and every later mode check read.
        tvPm25.setSelected(true);
        ivColor = (FrameLayout) $(R.id.iv_color);
        ll_single_element = (LinearLayout) $(R.id.ll_single_element);

        ivPanel = (ImageView) $(R.id.iv_panel);

        spArea = findViewById(R.id.sp_area_tab);
        spAerosol = findViewById(R.id.sp_aerosol);
        // The same element list backs the popup that the aerosol tab opens. Titles and units read
        // the selected index of spAerosol, so the popup keeps that index in step.
        spAerosol.attachDataSource(Arrays.asList(aerosolArr));

        // Zoom is held between 4 and 14. onCameraChangeFinish maps this range onto the seek bar
        // and the label offset, so changing the limits changes that arithmetic.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);

        seekBar = findViewById(R.id.seekBar);
        tvZoom = findViewById(R.id.tv_zoom);

        // The cached aerosol data starts empty, so switching aerosol elements before the first
        // aerosol response draws nothing.
        data = new ArrayList<>();
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, areaArr);
        spArea.setAdapter(arrayAdapter);

        $(R.id.tv_download_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aMap != null) {
                    // The screenshot is named after the current toolbar title, which the request
                    // and marker methods keep in step with the mode.
                    MyCollectionUtil.takeScreenShot(AtmosphereActivity.this, String.valueOf(title.getText()));
                }

            }
        });


        tvShare.setVisibility(View.VISIBLE);

        // 定位
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // The rotate-no-center type keeps updating and rotating the location dot without moving
        // the camera. The camera is then placed by hand at zoom 6 over the fixed start point.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        CameraUpdate update = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(update);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));

        behavior = BottomSheetBehavior.from(findViewById(R.id.ll_toggle_bar));
        // The panel starts expanded. The callback reacts only to the expanded and collapsed
        // states; other states leave the icon unchanged.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        ivPanel.setImageResource(R.mipmap.panel_down);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        ivPanel.setImageResource(R.mipmap.panel_up);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The field starts at the current hour in yyyy-MM-dd HH, the format every hourly mode
        // parses. Acid mode later trims it to a date.
        String now = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");

        etTimeValue.setText(now);


        // The marker lists must exist before the first request, because requestPm25Data starts
        // with clearMarkers, which walks both lists.
        arriveMarkerList = new ArrayList<>();
        lackMarkerList = new ArrayList<>();

        requestPm25Data();

    }

    @Override
    protected void setListener() {
        super.setListener();

        // The time field, prev/next and all six tabs go to onClick, which switches on the view id.
        etTimeValue.setOnClickListener(this);

        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        tvPm25.setOnClickListener(this);
        tvPM1.setOnClickListener(this);
        tvPm10.setOnClickListener(this);
        tvAerosol.setOnClickListener(this);
        tvAcid.setOnClickListener(this);
        tvAnion.setOnClickListener(this);
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes both areaArr and areas, so a list shrunk to Hubei
                // alone can only yield position 0, which is hb.
                areaIndex = position;
                areaType = areas[areaIndex];
                // Exactly one of the three boundary sets is shown for the chosen area. The show
                // and hide tasks queue on the boundary executor in the order written.
                if ("hb".equals(areaType)) {
                    showCityBoundary(true);
                    showHuaZhongBoundary(false);
                    showCjlyBoundary(false);
                }
                if ("hz".equals(areaType)) {
                    showCityBoundary(false);
                    showHuaZhongBoundary(true);
                    showCjlyBoundary(false);
                }

                if ("cjly".equals(areaType)) {
                    showCityBoundary(false);
                    showHuaZhongBoundary(false);
                    showCjlyBoundary(true);
                }

                // Negative ions and aerosol are offered for Hubei only, so their tabs are hidden
                // for the other two areas and shown again for hb.
                if (!"hb".equals(areaType)) {

                    tvAerosol.setVisibility(View.GONE);
                    spAerosol.setVisibility(View.GONE);
                    tvAnion.setVisibility(View.GONE);
                } else {

                    tvAnion.setVisibility(View.VISIBLE);
                    tvAerosol.setVisibility(View.VISIBLE);
                }


                // Reloads the current element for the new area. Each tab case in onClick selects
                // exactly one tab, so at most one of these requests runs. PM1 and PM10 go through
                // staLiveDataFilter, and PM2.5 goes through the plain query.
                if (tvPM1.isSelected() || tvPm10.isSelected()) {
                    requestAtmosphereData();
                }

                if (tvPm25.isSelected()) {

                    requestPm25Data();
                }


                if (tvAnion.isSelected()) {

                    requestAnionData();
                }

                if (tvAcid.isSelected()) {

                    requestAcidData();
                }

                if (tvAerosol.isSelected()) {

                    requestAerosolData();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // showLocation records whether the dot is shown. Each tap inverts it, shows or
                // hides the iv_location icon and applies the style again so the map picks up the
                // change.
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

        spAerosol.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Switching aerosol element redraws from the cached response without a new
                // request. clearMarkers runs first because addAerosolMarker appends and takes its
                // subtitle counts from the list sizes.
                clearMarkers();
                if (data != null && data.size() > 0)
                    addAerosolMarker(data, position);
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + zoom);


            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                // On each finished move within zoom 6 to 9 the old label is removed and a new one
                // is added, so labels do not stack. At 8 to 9 the text color is darker than at 6
                // to below 8; at zoom 7.5, for example, the lighter branch runs. Outside that
                // range the label is only hidden.
                if (zoom >= 8 && zoom <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }

                    TextView textView = new TextView(AtmosphereActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else if (zoom >= 6 && zoom < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }

                    TextView textView = new TextView(AtmosphereActivity.this);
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
                // Seek bar progress is the integer zoom minus 4, so the minimum zoom 4 is progress
                // 0. The label shows progress plus 1: at zoom 6.7 the progress is 2 and the label
                // reads 3.
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText("" + (progress + 1));
                // Zoom is capped at 9 only for the label offset, after the bar has been set, so
                // the label stops moving above zoom 9 while the bar keeps tracking up to zoom 14.
                if (zoom >= 10) {
                    zoom = 9;
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // The top margin in dp is (8 - (zoom - 3)) * 10 with zoom truncated. Zoom 4 gives
                // 70, zoom 6 gives 50, and any zoom from 9 up gives 20, so the label moves up as
                // the map zooms in.
                params.setMargins(DisplayUtil.dip2px(AtmosphereActivity.this, 3f), DisplayUtil.dip2px(AtmosphereActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(params);
            }
        });
    }

    private void requestAcidData() {

        // The previous mode's markers and overlays are cleared and the acid legend is swapped in
        // before the query, so elements never mix on the map.
        clearMarkers();
        promptDialog.showLoading();
        ivColor.removeAllViews();
        View view = LayoutInflater.from(this).inflate(
                R.layout.colorcard_live_ar, ivColor, false);
        ivColor.addView(view);
        String time3 = etTimeValue.getText().toString();
        // Acid rain is daily: here the field holds yyyy-MM-dd, and midnight is appended as
        // written, with no hour shift unlike the hourly modes.
        final String ar_time = time3 + " 00:00:00";
        province = areaArr[areaIndex];
        areaType = areas[areaIndex];
        RetrofitUtil.getService(TileService.class).getAnion(areaType, dataType, ar_time, "").enqueue(new DefaultCallBack<StaLiveData>() {
            @Override
            protected void onSuccess(StaLiveData data) {
                if (data != null) {
                    List<ObserveData> arriveList = data.getArriveList();
                    List<StaInfoOtherEntity> lackSta = data.getLackSta();
                    List<ObserveData> arriveListNew = new ArrayList<>();
                    for (ObserveData observeData : arriveList) {
                        // Stations whose pH or precipitation is above 9999 are kept out of
                        // arriveListNew by the empty branch and are counted as missing. For
                        // example, 30 arrivals with 4 such values and 6 missing stations give a
                        // subtitle of 26 of 36.
                        if (observeData.getArData().getPhrain() > 9999 || observeData.getArData().getPre() > 9999) {

                        } else {
                            arriveListNew.add(observeData);
                        }
                    }
                    Log.d(TAG, "arriveList: " + arriveList.size());
                    Log.d(TAG, "arriveListNew: " + arriveListNew.size());
                    Log.d(TAG, "lackSta: " + lackSta.size());

                    int lackStaNumber = lackSta.size();

                    // The number of filtered entries, added to the service's missing count for the
                    // subtitle.
                    int lackStaNumber2 = arriveList.size() - arriveListNew.size();
                    setTitle(province + "酸雨日观测数据(PH值)");
                    showStationTimeSubTitle(arriveListNew.size(), lackStaNumber + lackStaNumber2);
                    addLackMakerToMap(lackSta);

                    // The marker method receives the full arriveList, so the filtered stations are
                    // still drawn, and their color is decided there.
                    addAcidMarkersToMap(arriveList);


                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    private void requestAnionData() {

        clearMarkers();
        promptDialog.showLoading();
        ivColor.removeAllViews();
        View view = LayoutInflater.from(this).inflate(
                R.layout.colorcard_live_anion, ivColor, false);
        ivColor.addView(view);
        // province comes from areaArr, which the ion tab has shrunk to its single Hubei entry.
        province = areaArr[areaIndex];
        setTitle(province + "大气负离子观测数据(个/立方厘米)");
        String time33 = etTimeValue.getText().toString();
        // The field's hour gets a :00:00 suffix, is parsed to epoch millis, passed through
        // DateUtils.bjToUtc and formatted back. Only this mode uses that conversion instead of the
        // fixed 9-hour shift.
        long l1 = DateUtils.parseLongDate(time33 + ":00:00", "yyyy-MM-dd HH:mm:ss");
        long bjZonedDate = DateUtils.bjToUtc(l1);
        String today = DateUtils.format(bjZonedDate, "yyyy-MM-dd HH:mm:ss");
        RetrofitUtil.getService(TileService.class).getAnion(areaType, dataType, today, "").enqueue(new DefaultCallBack<StaLiveData>() {
            @Override
            protected void onSuccess(StaLiveData data) {
                if (data != null) {
                    List<ObserveData> arriveList = data.getArriveList();
                    List<StaInfoOtherEntity> lackSta = data.getLackSta();
                    Log.d(TAG, "arriveList: " + arriveList.size());
                    Log.d(TAG, "lackSta: " + lackSta.size());

                    // No values are filtered here, so every arrival counts as arrived and the
                    // missing count comes straight from the service.
                    showStationTimeSubTitle(arriveList.size(), lackSta.size());
                    addLackMakerToMap(lackSta);

                    addAnionMarkersToMap(arriveList);


                }
            }

            @Override
            protected void onComplete() {
                promptDialog.dismiss();
                super.onComplete();
            }
        });
    }

    private void requestAtmosphereData() {

        clearMarkers();
        promptDialog.showLoading();
        ivColor.removeAllViews();
        View view = LayoutInflater.from(this).inflate(
                R.layout.colorcard_live_atmosphere, ivColor, false);
        ivColor.addView(view);
        String time3 = etTimeValue.getText().toString();

        long l = DateUtils.parseLongDate(time3 + ":00:00", "yyyy-MM-dd HH:mm:ss");
        // The request time is the field hour moved back 9 hours. Field hour 14 is sent as 05:00:00
        // of the same day, and hour 03 as 18:00:00 of the previous day.
        long bjZonedDate = DateUtils.addHours(l, -9);
        String today = DateUtils.format(bjZonedDate, "yyyy-MM-dd HH:mm:ss");
        province = areaArr[areaIndex];
        // k names the element for staLiveDataFilter, and levelPosition picks the title label. PM1
        // is the fall-through. The PM2.5 branch is reached because the time dialog and prev/next
        // reload every PM tab through this method.
        String k = "PM1";
        if (tvPm25.isSelected()) {
            k = "PM2.5";
            levelPosition = 1;
        } else if (tvPm10.isSelected()) {
            k = "PM10";
            levelPosition = 2;
        } else {
            levelPosition = 0;
        }


        setTitle(province + "大气成分观测数据(" + levels[levelPosition] + " " + unit[levelPosition] + ")");
        areaType = areas[areaIndex];
        RetrofitUtil.getService(TileService.class).staLiveDataFilter(areaType, dataType, today, k).enqueue(new DefaultCallBack<StaLiveDataFilter>() {
            @Override
            protected void onSuccess(StaLiveDataFilter data) {
                if (data != null) {
                    List<ObserveDataNew> arriveList = data.getArriveList();
                    List<StaInfoOtherEntity> lackSta = data.getLackSta();
                    Log.d(TAG, "arriveList: " + arriveList.size());
                    Log.d(TAG, "lackSta: " + lackSta.size());

                    // Missing stations go to the gray overlay, and their count is passed on so the
                    // subtitle can add it to the arrivals whose values turn out unusable.
                    addAtmosphereLackMakerToMap(lackSta);

                    addAtmosphereMarkersToMap(arriveList, lackSta.size());
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Uses the same time shift and legend as requestAtmosphereData, but queries getAnion with an
     * empty element and hands ObserveData records to addPm25MarkersToMap. It runs at start-up,
     * from the PM2.5 tab, and on area changes while PM2.5 is selected.
     */
    private void requestPm25Data() {

        clearMarkers();
        promptDialog.showLoading();
        ivColor.removeAllViews();
        View view = LayoutInflater.from(this).inflate(
                R.layout.colorcard_live_atmosphere, ivColor, false);
        ivColor.addView(view);
        String time3 = etTimeValue.getText().toString();

        long l = DateUtils.parseLongDate(time3 + ":00:00", "yyyy-MM-dd HH:mm:ss");
        long bjZonedDate = DateUtils.addHours(l, -9);
        String today = DateUtils.format(bjZonedDate, "yyyy-MM-dd HH:mm:ss");
        province = areaArr[areaIndex];

        if (tvPm25.isSelected()) {
            levelPosition = 1;
        } else if (tvPm10.isSelected()) {
            levelPosition = 2;
        } else {
            levelPosition = 0;
        }


        setTitle(province + "大气成分观测数据(" + levels[levelPosition] + " " + unit[levelPosition] + ")");
        areaType = areas[areaIndex];
        // getAnion serves the PM2.5, negative-ion and acid requests alike; dataType and the time
        // string choose what comes back.
        RetrofitUtil.getService(TileService.class).getAnion(areaType, dataType, today, "").enqueue(new DefaultCallBack<StaLiveData>() {
            @Override
            protected void onSuccess(StaLiveData data) {
                if (data != null) {
                    List<ObserveData> arriveList = data.getArriveList();
                    List<StaInfoOtherEntity> lackSta = data.getLackSta();
                    Log.d(TAG, "arriveList: " + arriveList.size());
                    Log.d(TAG, "lackSta: " + lackSta.size());

                    addAtmosphereLackMakerToMap(lackSta);

                    addPm25MarkersToMap(arriveList, lackSta.size());
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Last aerosol station list received. Aerosol element switches redraw from it without a new
     * request. It is null until the first aerosol response and is kept when a later response has
     * no result.
     */
    private List<AerosolData> data;

    private void requestAerosolData() {

        clearMarkers();
        promptDialog.showLoading();
        ivColor.removeAllViews();
        View view = LayoutInflater.from(this).inflate(
                R.layout.colorcard_live_asw, ivColor, false);
        ivColor.addView(view);
        String time3 = etTimeValue.getText().toString();

        long l = DateUtils.parseLongDate(time3 + ":00:00", "yyyy-MM-dd HH:mm:ss");
        long bjZonedDate = DateUtils.addHours(l, -9);
        String today = DateUtils.format(bjZonedDate, "yyyy-MM-dd HH:mm:ss");
        // Index 0 is flow in L/min and every other element is in ng/m³. addAerosolMarker replaces
        // this title once data arrives.
        String unit = "L/min";
        if (spAerosol.getSelectedIndex() != 0)
            unit = "ng/m³";
        setTitle("湖北省气溶胶观测数据(" + aerosolArr[spAerosol.getSelectedIndex()] + unit + ")");
        // Only the time is sent; the aerosol query takes no area or data type, and the tab pins
        // the area to Hubei.
        RetrofitUtil.getService(TileService.class).getAerosol(today).enqueue(new DefaultCallBack<AerosolResultData>() {
            @Override
            protected void onSuccess(AerosolResultData aerosolResultData) {
                if (aerosolResultData != null) {
                    AerosolResult result = aerosolResultData.getResult();
                    // An empty envelope or result leaves the cached data and the map as they are
                    // and shows a subtitle of 0 of 0.
                    if (result != null) {
                        data = result.getData();
                        addAerosolMarker(data, spAerosol.getSelectedIndex());
                    } else {
                        showStationTimeSubTitle(0, 0);
                    }
                } else {
                    showStationTimeSubTitle(0, 0);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Appends to the marker lists rather than replacing them, so every caller runs clearMarkers
     * first. The subtitle counts are the list sizes after the loop.
     */
    private void addAerosolMarker(List<AerosolData> data, int position) {
        for (int i = 0; i < data.size(); i++) {
            MarkerOptions markerOptions = new MarkerOptions();
            AerosolData aerosolData = data.get(i);
            AerosolEntity aerosolEntity = aerosolData.getAerosolEntity();
            StaInfoOtherEntity staInfoOtherEntity = aerosolData.getStaInfoOtherEntity();
            if (aerosolEntity != null) {

                // Position, name and altitude are copied from the station onto the aerosol entity,
                // so the marker object alone carries what AerosolStationInfoDialog receives.
                aerosolEntity.setLat(staInfoOtherEntity.getLat());
                aerosolEntity.setLon(staInfoOtherEntity.getLon());
                aerosolEntity.setName(staInfoOtherEntity.getName());
                aerosolEntity.setAlt(staInfoOtherEntity.getAlt());


                Double aerosolDouble;
                // position follows aerosolArr: 0 is flow, 1 to 6 are nm370 to nm880, and any other
                // value reads nm950.
                if (position == 0) {
                    aerosolDouble = aerosolEntity.getFlow();
                } else if (position == 1) {
                    aerosolDouble = aerosolEntity.getNm370();
                } else if (position == 2) {
                    aerosolDouble = aerosolEntity.getNm470();
                } else if (position == 3) {
                    aerosolDouble = aerosolEntity.getNm520();
                } else if (position == 4) {
                    aerosolDouble = aerosolEntity.getNm590();
                } else if (position == 5) {
                    aerosolDouble = aerosolEntity.getNm660();
                } else if (position == 6) {
                    aerosolDouble = aerosolEntity.getNm880();
                } else {
                    aerosolDouble = aerosolEntity.getNm950();
                }


                // Values from 0 to 999999 get a green marker labeled with the rounded value;
                // 1234.6, for example, shows 1235. Anything outside that range gets a plain gray
                // marker with no number.
                if (aerosolDouble >= 0 && aerosolDouble <= 999999) {
                    markerOptions.icon(BitmapDescriptorFactory
                            .fromView(getAerosolView(R.layout.radiation_dark_green_marker, aerosolDouble)));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory
                            .fromView(LayoutInflater.from(this).inflate(
                                    R.layout.anion_gray_marker, null)));
                }
                markerOptions.position(new LatLng(staInfoOtherEntity.getLat(), staInfoOtherEntity.getLon()));
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(aerosolEntity);
                arriveMarkerList.add(marker);
            } else {

                // A station with no aerosol entity becomes an individual gray marker in
                // lackMarkerList, not an overlay point, and carries the station entity for the
                // missing-station dialog.
                markerOptions.position(new LatLng(staInfoOtherEntity.getLat(), staInfoOtherEntity.getLon()))
                        .icon(BitmapDescriptorFactory
                                .fromView(LayoutInflater.from(this).inflate(
                                        R.layout.anion_gray_marker, null)));
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(staInfoOtherEntity);
                lackMarkerList.add(marker);
            }

        }
        String unit = "L/min";
        // The unit follows the spinner index while the label follows position. Each caller either
        // passes the spinner index or sets it to position first, so the two agree.
        if (spAerosol.getSelectedIndex() != 0)
            unit = "ng/m³";
        String title1 = "湖北省气溶胶观测数据(" + aerosolArr[position] + " " + unit + ")";
        setTitle(title1);
        showStationTimeSubTitle(arriveMarkerList.size(), lackMarkerList.size());

        // Replaces any marker listener installed by the previous mode. AerosolEntity markers open
        // the aerosol dialog and station entities open the missing-station dialog. Returning true
        // marks the click as handled, so the map skips its default marker behavior.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof StaInfoOtherEntity) {
                    StaInfoOtherEntity entity = (StaInfoOtherEntity) object;
                    showAerosolStationInfo(entity);
                } else if (object instanceof AerosolEntity) {
                    AerosolEntity entity = (AerosolEntity) object;
                    showAerosolStationInfo(entity);
                }
                return true;
            }
        });
    }

    private void addAcidMarkersToMap(List<ObserveData> arriveList) {
        arriveMarkerList = new ArrayList<>();
        for (int i = 0; i < arriveList.size(); i++) {
            MarkerOptions marker = new MarkerOptions();
            ObserveData observeData = arriveList.get(i);
            marker.position(new LatLng(observeData.getLat(), observeData.getLon()));
            Double v = observeData.getArData().getPhrain();
            Double v2 = observeData.getArData().getPre();
            // The pH is rounded half-up to one decimal for banding only, and the label uses the
            // raw value. For example, 5.64 becomes 5.6 and stays in the blue band from 4.5 to 5.6.
            // Precipitation above 9999 is checked first and gives gray whatever the pH.
            BigDecimal b = new BigDecimal(v);
            Double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

            if (v2 > 9999) {
                marker.icon(BitmapDescriptorFactory
                        .fromView(getARMyView(R.layout.anion_gray_marker, observeData.getArData().getPhrain())));
            } else if (f1 < 4.5) {
                marker.icon(BitmapDescriptorFactory
                        .fromView(getARMyView(R.layout.anion_red_marker, observeData.getArData().getPhrain())));
            } else if (f1 >= 4.5 && f1 <= 5.6) {
                marker.icon(BitmapDescriptorFactory
                        .fromView(getARMyView(R.layout.radiation_dark_blue_marker, observeData.getArData().getPhrain())));
            } else if (f1 > 5.6 && f1 < 15) {
                marker.icon(BitmapDescriptorFactory
                        .fromView(getARMyView(R.layout.radiation_dark_green_marker, observeData.getArData().getPhrain())));
            } else if (f1 > 999 || v2 > 9999) {
                marker.icon(BitmapDescriptorFactory
                        .fromView(getARMyView(R.layout.anion_gray_marker, observeData.getArData().getPhrain())));
            }

            Marker m = aMap.addMarker(marker);
            m.setObject(observeData);
            arriveMarkerList.add(m);
        }


        // Acid markers open AcidDialog with the station's ObserveData. Gray missing-station points
        // are handled by the multi-point listener that addLackMakerToMap installed.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData entity = (ObserveData) object;
                    showAcidStationInfo(entity);
                }
                return true;
            }
        });
    }

    private void addAtmosphereMarkersToMap(List<ObserveDataNew> arriveList, int lackStaNumber) {
        arriveMarkerList = new ArrayList<>();
        List<ObserveDataNew> arriveNull = new ArrayList<>();
        // The three branches apply the same banding to PM1, PM2.5 or PM10, chosen by the selected
        // tab, with PM10 as the fall-through.
        if (tvPM1.isSelected()) {

            for (int i = 0; i < arriveList.size(); i++) {
                MarkerOptions marker = new MarkerOptions();
                ObserveDataNew observeData = arriveList.get(i);

                marker.position(new LatLng(observeData.getLat(), observeData.getLon()));
                Double pm1 = observeData.getCawnData().getPm1();

                // A null reading is handled like a missing station: it goes into arriveNull, is
                // drawn in the gray overlay and is counted as missing rather than arrived.
                if (pm1 == null) {
                    arriveNull.add(observeData);
                    continue;
                }
                // Bands in μg/m³: 0 to 35 green, above 35 to 75 light yellow, to 115 dark yellow,
                // to 150 red, to 250 serious, then above 250 and below 999 dark red. A reading of
                // 35.4 is light yellow, but getMyView rounds its label to 35.
                if (pm1 >= 0 && pm1 <= 35) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.radiation_dark_green_marker, pm1)));
                } else if (pm1 > 35 && pm1 <= 75) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_light_yellow_marker, pm1)));
                } else if (pm1 > 75 && pm1 <= 115) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_dark_yellow_marker, pm1)));
                } else if (pm1 > 115 && pm1 <= 150) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.layout_red_marker, pm1)));
                } else if (pm1 > 150 && pm1 <= 250) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_serious_marker, pm1)));
                } else if (pm1 > 250 && pm1 < 999) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_dark_red_marker, pm1)));
                } else {

                    arriveNull.add(observeData);
                    continue;
                }
                Marker m = aMap.addMarker(marker);
                m.setObject(observeData);
                arriveMarkerList.add(m);
            }
        } else if (tvPm25.isSelected()) {
            for (int i = 0; i < arriveList.size(); i++) {
                MarkerOptions marker = new MarkerOptions();
                ObserveDataNew observeData = arriveList.get(i);
                marker.position(new LatLng(observeData.getLat(), observeData.getLon()));
                Double pm25 = observeData.getCawnData().getPm25();

                if (pm25 == null) {
                    arriveNull.add(observeData);
                    continue;
                }


                if (pm25 >= 0 && pm25 <= 35) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.radiation_dark_green_marker, pm25)));
                } else if (pm25 > 35 && pm25 <= 75) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_light_yellow_marker, pm25)));
                } else if (pm25 > 75 && pm25 <= 115) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_dark_yellow_marker, pm25)));
                } else if (pm25 > 115 && pm25 <= 150) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.layout_red_marker, pm25)));
                } else if (pm25 > 150 && pm25 <= 250) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_serious_marker, pm25)));
                } else if (pm25 > 250 && pm25 < 999) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_dark_red_marker, pm25)));
                } else {

                    arriveNull.add(observeData);
                    continue;
                }
                Marker m = aMap.addMarker(marker);
                m.setObject(observeData);
                arriveMarkerList.add(m);
            }
        } else {
            for (int i = 0; i < arriveList.size(); i++) {
                MarkerOptions marker = new MarkerOptions();
                ObserveDataNew observeData = arriveList.get(i);

                marker.position(new LatLng(observeData.getLat(), observeData.getLon()));
                Double pm10 = observeData.getCawnData().getPm10();

                if (pm10 == null) {
                    arriveNull.add(observeData);
                    continue;
                }

                if (pm10 >= 0 && pm10 <= 35) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.radiation_dark_green_marker, pm10)));
                } else if (pm10 > 35 && pm10 <= 75) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_light_yellow_marker, pm10)));
                } else if (pm10 > 75 && pm10 <= 115) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_dark_yellow_marker, pm10)));
                } else if (pm10 > 115 && pm10 <= 150) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.layout_red_marker, pm10)));
                } else if (pm10 > 150 && pm10 <= 250) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_serious_marker, pm10)));
                } else if (pm10 > 250 && pm10 < 999) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_dark_red_marker, pm10)));
                } else {

                    arriveNull.add(observeData);
                    continue;
                }

                Marker m = aMap.addMarker(marker);
                m.setObject(observeData);
                arriveMarkerList.add(m);
            }

        }

        // Stations without a usable value are drawn once after the loop, as a single overlay.
        addOtherLackMakerToMap(arriveNull);

        // Arrived counts only the drawn stations, and missing adds the unusable ones to the
        // service's count. For example, 50 arrivals with 3 unusable and 5 missing give 47 of 55.
        showStationTimeSubTitle(arriveList.size() - arriveNull.size(), lackStaNumber + arriveNull.size());


        // ObserveDataNew markers open AtmosphereDialog. Taps on the gray overlay points go through
        // the multi-point listener, not this one.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();

                if (object instanceof ObserveDataNew) {
                    ObserveDataNew entity = (ObserveDataNew) object;
                    showAtmosphereArriveStationInfo(entity);
                } else if (object instanceof StaInfoOtherEntity) {
                    ObserveData entity = (ObserveData) object;
                    showAerosolStationInfo(entity);
                }

                return true;
            }
        });
    }


    private void addPm25MarkersToMap(List<ObserveData> arriveList, int lackStaNumber) {
        arriveMarkerList = new ArrayList<>();
        List<ObserveData> arriveNull = new ArrayList<>();
        // Draws only while the PM2.5 tab is selected. With another tab the loop is skipped,
        // arriveNull stays empty, and the subtitle counts every arrival as arrived.
        if (tvPm25.isSelected()) {
            for (int i = 0; i < arriveList.size(); i++) {
                MarkerOptions marker = new MarkerOptions();
                ObserveData observeData = arriveList.get(i);
                marker.position(new LatLng(observeData.getLat(), observeData.getLon()));
                Double pm25 = observeData.getCawnData().getPm25();

                if (pm25 == null) {
                    arriveNull.add(observeData);
                    continue;
                }


                // Uses the same bands as addAtmosphereMarkersToMap, applied to the ObserveData
                // records of the plain query.
                if (pm25 >= 0 && pm25 <= 35) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.radiation_dark_green_marker, pm25)));
                } else if (pm25 > 35 && pm25 <= 75) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_light_yellow_marker, pm25)));
                } else if (pm25 > 75 && pm25 <= 115) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_dark_yellow_marker, pm25)));
                } else if (pm25 > 115 && pm25 <= 150) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.layout_red_marker, pm25)));
                } else if (pm25 > 150 && pm25 <= 250) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_serious_marker, pm25)));
                } else if (pm25 > 250 && pm25 < 999) {

                    marker.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.atmosphere_dark_red_marker, pm25)));
                } else {

                    arriveNull.add(observeData);
                    continue;
                }
                Marker m = aMap.addMarker(marker);
                m.setObject(observeData);
                arriveMarkerList.add(m);
            }
        }

        // Unusable PM2.5 readings share the overlay field with addOtherLackMakerToMap; only one of
        // the two runs per request.
        addPm25LackMakerToMap(arriveNull);
        showStationTimeSubTitle(arriveList.size() - arriveNull.size(), lackStaNumber + arriveNull.size());

        // PM2.5 markers open AtmosphereDialog through showPm25StationInfo, which passes the
        // ObserveData form of the record under the same key.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData entity = (ObserveData) object;
                    showPm25StationInfo(entity);
                } else if (object instanceof StaInfoOtherEntity) {
                    ObserveData entity = (ObserveData) object;
                    showAerosolStationInfo(entity);
                }

                return true;
            }
        });
    }


    /**
     * Inflates a fresh layout for each marker, because BitmapDescriptorFactory.fromView turns each
     * view into its own icon. The value is rounded to a whole number and written only when above 0
     * and at most 999999, so a reading of 0 keeps the layout's own text.
     */
    protected View getMyView(int resId, double value) {
        View view = getLayoutInflater().inflate(resId,
                null);

        TextView textview = view.findViewById(R.id.tv_marker_value);
        if (value > 0 && value <= 999999) {
            textview.setText(Math.round(value) + "");
        }

        return view;
    }

    /**
     * Unlike getMyView, it writes the rounded value unconditionally, so a reading of 0 shows 0.
     * Its caller passes only values from 0 to 999999.
     */
    protected View getAerosolView(int resId, double value) {
        View view = getLayoutInflater().inflate(resId,
                null);

        TextView textview = view.findViewById(R.id.tv_marker_value);

        textview.setText(Math.round(value) + "");


        return view;
    }

    protected View getARMyView(int resId, double ph) {
        View view = getLayoutInflater().inflate(resId,
                null);

        TextView textview = view.findViewById(R.id.tv_marker_value);
        // The pH is shown with one decimal only when it is above 0 and below 20, and a trailing .0
        // is cut off. For example, 5.0 shows 5 and 4.36 shows 4.4. Outside that range the layout
        // text stays as inflated.
        if (ph > 0 && ph < 20) {
            String format = String.format("%.1f", ph);
            Log.d(TAG, "getMyView: " + format);
            if (format.contains(".0")) {
                format = format.substring(0, format.indexOf(".0"));
            }

            textview.setText(format);
        }
        return view;
    }

    /**
     * The service's missing stations become one multi-point overlay with a gray icon centered on
     * each point. Overlay points go through Utils.convertLatLng, while the individual markers
     * elsewhere use raw coordinates. A null or empty list adds nothing and leaves the earlier
     * listener in place.
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> lackSta) {
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions mOverlayOptions = new MultiPointOverlayOptions();
            mOverlayOptions.icon(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(this).inflate(
                            R.layout.anion_gray_marker, null)));
            mOverlayOptions.anchor(0.5f, 0.5f);

            lackMarkerOverlay = aMap.addMultiPointOverlay(mOverlayOptions);

            List<MultiPointItem> itemList = new ArrayList<>();

            for (StaInfoOtherEntity current : lackSta) {
                LatLng latLng = new LatLng(current.getLat(), current.getLon());
                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng));
                item.setObject(current);
                itemList.add(item);
            }

            lackMarkerOverlay.setItems(itemList);

            // The map holds a single multi-point listener, so this replaces any set by a previous
            // mode. Taps on these points open the missing-station dialog.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem item) {
                    Object object = item.getObject();
                    if (object instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity entity = (StaInfoOtherEntity) object;
                        showAerosolStationInfo(entity);
                    }

                    return true;
                }
            });
        }
    }

    /**
     * Same as addLackMakerToMap, but with the atmosphere gray icon; both PM request paths use it
     * for the service's missing stations.
     */
    private void addAtmosphereLackMakerToMap(List<StaInfoOtherEntity> lackSta) {
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions mOverlayOptions = new MultiPointOverlayOptions();
            mOverlayOptions.icon(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(this).inflate(
                            R.layout.atmosphere_gray_marker, null)));
            mOverlayOptions.anchor(0.5f, 0.5f);

            lackMarkerOverlay = aMap.addMultiPointOverlay(mOverlayOptions);

            List<MultiPointItem> itemList = new ArrayList<>();

            for (StaInfoOtherEntity current : lackSta) {
                LatLng latLng = new LatLng(current.getLat(), current.getLon());
                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng));
                item.setObject(current);
                itemList.add(item);
            }

            lackMarkerOverlay.setItems(itemList);

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem item) {
                    Object object = item.getObject();
                    if (object instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity entity = (StaInfoOtherEntity) object;
                        showAerosolStationInfo(entity);
                    } else if (object instanceof ObserveData) {
                        ObserveData entity = (ObserveData) object;
                        showAerosolStationInfo(entity);
                    }

                    return true;
                }
            });
        }
    }

    /**
     * Ion counts per cubic centimeter: below 100 red, 100 to 499 orange, 500 to 1199 green, 1200
     * to 9998 blue, and 9999 or more gray. Every station gets a marker, so this mode adds no
     * unusable-value overlay.
     */
    private void addAnionMarkersToMap(List<ObserveData> arriveList) {
        arriveMarkerList = new ArrayList<>();
        for (int i = 0; i < arriveList.size(); i++) {
            MarkerOptions marker = new MarkerOptions();
            ObserveData observeData = arriveList.get(i);
            marker.position(new LatLng(observeData.getLat(), observeData.getLon()));
            Integer anion = observeData.getAnionData().getAnion();
            if (anion < 100) {
                marker.icon(BitmapDescriptorFactory
                        .fromView(getAnionMyView(R.layout.anion_red_marker, observeData.getAnionData().getAnion())));
            } else if (anion >= 100 && anion < 500) {
                marker.icon(BitmapDescriptorFactory
                        .fromView(getAnionMyView(R.layout.anion_orange_marker, observeData.getAnionData().getAnion())));
            } else if (anion >= 500 && anion < 1200) {
                marker.icon(BitmapDescriptorFactory
                        .fromView(getAnionMyView(R.layout.anion_green_marker, observeData.getAnionData().getAnion())));
            } else if (anion >= 1200 && anion < 9999) {
                marker.icon(BitmapDescriptorFactory
                        .fromView(getAnionMyView(R.layout.anion_blue_marker, observeData.getAnionData().getAnion())));
            } else {
                marker.icon(BitmapDescriptorFactory
                        .fromView(getAnionMyView(R.layout.anion_gray_marker, observeData.getAnionData().getAnion())));
            }


            Marker m = aMap.addMarker(marker);
            m.setObject(observeData);
            arriveMarkerList.add(m);
        }

        // Ion markers open AnionDialog. The gray points keep the listener from addLackMakerToMap.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData entity = (ObserveData) object;
                    showAnionStationInfo(entity);
                }
                return true;
            }
        });
    }

    /**
     * Stations that arrived with a null or out-of-range PM value go into their own gray overlay,
     * so it can show alongside the missing-station overlay. Its listener replaces the one set by
     * addAtmosphereLackMakerToMap, so taps on either overlay arrive here; the StaInfoOtherEntity
     * branch serves the missing-station points.
     */
    private void addOtherLackMakerToMap(List<ObserveDataNew> arriveNull) {
        if (arriveNull != null && arriveNull.size() > 0) {
            MultiPointOverlayOptions mOverlayOptions = new MultiPointOverlayOptions();
            mOverlayOptions.icon(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(this).inflate(
                            R.layout.atmosphere_gray_marker, null)));
            mOverlayOptions.anchor(0.5f, 0.5f);

            otherLackMarkerOverlay = aMap.addMultiPointOverlay(mOverlayOptions);

            List<MultiPointItem> itemList = new ArrayList<>();

            for (ObserveDataNew current : arriveNull) {
                LatLng latLng = new LatLng(current.getLat(), current.getLon());
                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng));
                item.setObject(current);
                itemList.add(item);
            }

            otherLackMarkerOverlay.setItems(itemList);

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem item) {
                    Object object = item.getObject();
                    if (object instanceof ObserveData) {
                        ObserveData entity = (ObserveData) object;
                        showAerosolStationInfo(entity);
                    } else if (object instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity entity = (StaInfoOtherEntity) object;
                        showAerosolStationInfo(entity);
                    }

                    return false;
                }
            });
        }
    }


    /**
     * Counterpart of addOtherLackMakerToMap for the ObserveData records of the PM2.5 path; taps on
     * its points open the missing-station dialog with the record.
     */
    private void addPm25LackMakerToMap(List<ObserveData> arriveNull) {
        if (arriveNull != null && arriveNull.size() > 0) {
            MultiPointOverlayOptions mOverlayOptions = new MultiPointOverlayOptions();
            mOverlayOptions.icon(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(this).inflate(
                            R.layout.atmosphere_gray_marker, null)));
            mOverlayOptions.anchor(0.5f, 0.5f);

            otherLackMarkerOverlay = aMap.addMultiPointOverlay(mOverlayOptions);

            List<MultiPointItem> itemList = new ArrayList<>();

            for (ObserveData current : arriveNull) {
                LatLng latLng = new LatLng(current.getLat(), current.getLon());
                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng));
                item.setObject(current);
                itemList.add(item);
            }

            otherLackMarkerOverlay.setItems(itemList);

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem item) {
                    Object object = item.getObject();
                    if (object instanceof ObserveData) {
                        ObserveData entity = (ObserveData) object;
                        showAerosolStationInfo(entity);
                    } else if (object instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity entity = (StaInfoOtherEntity) object;
                        showAerosolStationInfo(entity);
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The field text and the current hour are read before the switch because the tab cases
        // convert the field from whatever format the previous mode left in it.
        String time = etTimeValue.getText().toString();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);


        switch (v.getId()) {

            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            case R.id.time_value:

                // Hourly modes use AutoStationTimeDialog, which gets the field parsed as
                // yyyy-MM-dd HH. Acid mode uses ForecastTimeDialog, which gets the date text as it
                // is. In both cases the chosen time is written to the field before the reload.
                if (tvPM1.isSelected() || tvPm10.isSelected() || tvPm25.isSelected()) {
                    showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(long selectTime) {
                            etTimeValue.setText(DateUtils.format(selectTime, "yyyy-MM-dd HH"));
                            dataType = "CAWN";
                            requestAtmosphereData();
                        }
                    });

                } else if (tvAnion.isSelected()) {
                    showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(long selectTime) {
                            etTimeValue.setText(DateUtils.format(selectTime, "yyyy-MM-dd HH"));
                            dataType = "ANION";
                            requestAnionData();
                        }
                    });
                } else if (tvAerosol.isSelected()) {
                    showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(long selectTime) {
                            etTimeValue.setText(DateUtils.format(selectTime, "yyyy-MM-dd HH"));
                            requestAerosolData();
                        }
                    });
                } else {
                    showTimeDialog(String.valueOf(etTimeValue.getText()), new ForecastTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String time) {
                            etTimeValue.setText(time);
                            dataType = "AR";
                            requestAcidData();
                        }
                    });
                }


                break;

            case R.id.tv_pm1:
                // Each tab case sets exactly one selected flag, which keeps the mode checks
                // elsewhere mutually exclusive.
                tvPM1.setSelected(true);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvAnion.setSelected(false);
                tvAcid.setSelected(false);
                tvAerosol.setSelected(false);
                spAerosol.setVisibility(View.GONE);
                dataType = "CAWN";


                // The PM and acid tabs restore the three areas only when a Hubei-only tab had
                // shrunk the list; areaIndex keeps its old value.
                if (areaArr.length < 2) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spArea.attachDataSource(Arrays.asList(areaArr));
                }


                // A field that contains a space already holds an hour and is kept. A date-only
                // field, left by acid mode, gets the current hour added in millis: at hour 15 that
                // is 15 * 3600000 = 54000000 ms, giving hour 15 of that day. At most 82800000 is
                // added, at hour 23, so the int product does not overflow.
                long lastTime1 = time.indexOf(" ") != -1 ? DateUtils.parseLongDate(time, "yyyy-MM-dd HH") : DateUtils.parseLongDate(time, "yyyy-MM-dd") + hour * 60 * 60 * 1000;
                String ar_time = DateUtils.format(lastTime1, "yyyy-MM-dd HH");
                etTimeValue.setText(ar_time);

                requestAtmosphereData();

                break;
            case R.id.tv_pm25:
                tvPM1.setSelected(false);
                tvPm25.setSelected(true);
                tvPm10.setSelected(false);
                tvAnion.setSelected(false);
                tvAcid.setSelected(false);
                tvAerosol.setSelected(false);
                spAerosol.setVisibility(View.GONE);
                dataType = "CAWN";


                if (areaArr.length < 2) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spArea.attachDataSource(Arrays.asList(areaArr));
                }

                lastTime1 = time.indexOf(" ") != -1 ? DateUtils.parseLongDate(time, "yyyy-MM-dd HH") : DateUtils.parseLongDate(time, "yyyy-MM-dd") + hour * 60 * 60 * 1000;
                ar_time = DateUtils.format(lastTime1, "yyyy-MM-dd HH");
                etTimeValue.setText(ar_time);

                requestPm25Data();

                break;
            case R.id.tv_pm10:
                tvPM1.setSelected(false);
                tvPm10.setSelected(true);
                tvPm25.setSelected(false);
                tvAnion.setSelected(false);
                tvAcid.setSelected(false);
                tvAerosol.setSelected(false);
                spAerosol.setVisibility(View.GONE);
                dataType = "CAWN";


                if (areaArr.length < 2) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spArea.attachDataSource(Arrays.asList(areaArr));
                }


                lastTime1 = time.indexOf(" ") != -1 ? DateUtils.parseLongDate(time, "yyyy-MM-dd HH") : DateUtils.parseLongDate(time, "yyyy-MM-dd") + hour * 60 * 60 * 1000;
                ar_time = DateUtils.format(lastTime1, "yyyy-MM-dd HH");
                etTimeValue.setText(ar_time);

                requestAtmosphereData();

                break;

            case R.id.tv_acid:
                tvPM1.setSelected(false);
                tvPm25.setSelected(false);
                tvAnion.setSelected(false);
                tvAcid.setSelected(true);
                tvAerosol.setSelected(false);
                tvPm10.setSelected(false);

                if (areaArr.length < 2) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spArea.attachDataSource(Arrays.asList(areaArr));
                }

                spAerosol.setVisibility(View.GONE);

                dataType = "AR";

                // Acid mode shows only a day. The field is parsed in whichever format it holds and
                // written back as yyyy-MM-dd, dropping the hour.
                String ar_time_acid = DateUtils.format(time.indexOf(" ") != -1 ? DateUtils.parseLongDate(time, "yyyy-MM-dd HH") : DateUtils.parseLongDate(time, "yyyy-MM-dd"), "yyyy-MM-dd");
                etTimeValue.setText(ar_time_acid);
                requestAcidData();

                break;

            case R.id.tv_aerosol:
                tvPM1.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvAnion.setSelected(false);
                tvAcid.setSelected(false);
                tvAerosol.setSelected(true);

                // The aerosol tab opens a 150dp list of elements below the tab, shifted 50dp left.
                // Picking an element sets the spinner index, clears markers, redraws from the
                // cached data and closes the popup.
                final PopupWindow popupWindow;

                View     popupView = View.inflate(this, R.layout.lv_list_view_army_150, null);

                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                popupWindow.setWidth(DisplayUtil.dip2px(this, 150));
                ListView listView = popupView.findViewById(R.id.list_view);
                List<String> channelList = new ArrayList<>();

                ArrayAdapter<String> arrayAdapterChannel = new ArrayAdapter<>(this, R.layout.pop_spinner_layout_150, aerosolArr);
                listView.setAdapter(arrayAdapterChannel);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        spAerosol.setSelectedIndex(position);
                        clearMarkers();
                        if (data != null && data.size() > 0)
                            addAerosolMarker(data, position);
                        popupWindow.dismiss();
                    }
                });

                popupWindow.showAsDropDown(tvAerosol, -DisplayUtil.dip2px(this, 50), 0);


                // Aerosol is Hubei only, so the area list shrinks to one entry and areaType is
                // pinned to hb. The data request runs at once, before any choice in the popup.
                areaArr = new String[]{"湖北省"};
                spArea.attachDataSource(Arrays.asList(areaArr));
                areaType = "hb";

                lastTime1 = time.indexOf(" ") != -1 ? DateUtils.parseLongDate(time, "yyyy-MM-dd HH") : DateUtils.parseLongDate(time, "yyyy-MM-dd") + hour * 60 * 60 * 1000;
                ar_time = DateUtils.format(lastTime1, "yyyy-MM-dd HH");
                etTimeValue.setText(ar_time);

                requestAerosolData();

                break;
            case R.id.tv_anion:
                tvPM1.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvAnion.setSelected(true);
                tvAcid.setSelected(false);
                tvAerosol.setSelected(false);
                spAerosol.setVisibility(View.GONE);
                dataType = "ANION";

                // Negative ions are Hubei only as well and are pinned the same way as aerosol.
                areaArr = new String[]{"湖北省"};
                spArea.attachDataSource(Arrays.asList(areaArr));
                areaType = "hb";

                lastTime1 = time.indexOf(" ") != -1 ? DateUtils.parseLongDate(time, "yyyy-MM-dd HH") : DateUtils.parseLongDate(time, "yyyy-MM-dd") + hour * 60 * 60 * 1000;
                ar_time = DateUtils.format(lastTime1, "yyyy-MM-dd HH");
                etTimeValue.setText(ar_time);

                requestAnionData();

                break;

        }
    }

    private void showAcidStationInfo(ObserveData entity) {
        Bundle bundle = new Bundle();
        // Each detail dialog gets its record as a Serializable under a fixed key. The PM, ion and
        // acid dialogs share the fragment tag arriveStationDialog.
        bundle.putSerializable("observeData", entity);
        AcidDialog dialog = new AcidDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }


    /**
     * The overload is chosen by listener type. This one passes the field text as a string and is
     * used by acid mode, where the field holds a date only.
     */
    public void showTimeDialog(String currentTime, ForecastTimeDialog.OnConfirmListener listener) {
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", currentTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    public void showTimeDialog(String currentTime, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        // This overload parses the field as yyyy-MM-dd HH into millis, so it is used only while
        // the field holds an hour, as in the hourly modes.
        long timeMillis = DateUtils.parseLongDate(currentTime, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", timeMillis);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    private void showAtmosphereArriveStationInfo(ObserveDataNew entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", entity);
        AtmosphereDialog dialog = new AtmosphereDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }


    /**
     * Opens the same AtmosphereDialog as showAtmosphereArriveStationInfo, but with the ObserveData
     * record of the PM2.5 path.
     */
    private void showPm25StationInfo(ObserveData entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", entity);
        AtmosphereDialog dialog = new AtmosphereDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    private void showAnionStationInfo(ObserveData entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", entity);
        AnionDialog dialog = new AnionDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    /**
     * The three overloads are picked by the static argument type. Station entities and ObserveData
     * records open TrafficStationLackInfoDialog, while AerosolEntity opens
     * AerosolStationInfoDialog; all use the key staInfoEntity and the tag lackAutoStationDialog.
     */
    public void showAerosolStationInfo(StaInfoOtherEntity staInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        TrafficStationLackInfoDialog dialog = new TrafficStationLackInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public void showAerosolStationInfo(ObserveData entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", entity);
        TrafficStationLackInfoDialog dialog = new TrafficStationLackInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public void showAerosolStationInfo(AerosolEntity aerosolEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", aerosolEntity);
        AerosolStationInfoDialog dialog = new AerosolStationInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }


    public void prevTime() {

        String time = etTimeValue.getText().toString();
        try {
            // Steps back one hour in the hourly modes or one day in acid mode and reloads, with no
            // lower limit. Every PM tab reloads through requestAtmosphereData, whichever PM
            // element is selected.
            if (tvPM1.isSelected() || tvPm10.isSelected() || tvPm25.isSelected()) {
                String prevTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);


                etTimeValue.setText(prevTime);
                dataType = "CAWN";
                requestAtmosphereData();

            } else if (tvAnion.isSelected()) {

                String prevTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                etTimeValue.setText(prevTime);
                dataType = "ANION";
                requestAnionData();
            } else if (tvAerosol.isSelected()) {
                String prevTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                etTimeValue.setText(prevTime);
                requestAerosolData();
            } else {

                String prevTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd", "yyyy-MM-dd", -1, Calendar.DATE);


                etTimeValue.setText(prevTime);
                dataType = "AR";
                requestAcidData();
            }
        } catch (Exception e) {
            // When the field fails to parse, its text stays unchanged and no request is sent; the
            // exception is only printed.
            e.printStackTrace();
        }
    }

    public void nextTime() {
        String time = etTimeValue.getText().toString();
        try {
            String nextTime;
            String nowTime;
            // Acid mode steps and compares by day; every other mode steps and compares by hour
            // against the current clock.
            if (tvAcid.isSelected()) {
                nextTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd", "yyyy-MM-dd", 1, Calendar.DATE);
                nowTime = DateUtil.date2String("yyyy-MM-dd");

            } else {

                nextTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            }
            Log.d(TAG, "nowTime: " + nowTime);
            Log.d(TAG, "time: " + nextTime);
            Log.d(TAG, "nowTime.compareTo(time): " + nowTime.compareTo(nextTime));
            // Both strings use one zero-padded, fixed-width format, so string order matches time
            // order. The step is taken only if it does not pass the current hour or day: with the
            // current hour at 10, a step to hour 10 is allowed and a step to hour 11 is refused.
            if (nowTime.compareTo(nextTime) >= 0) {
                etTimeValue.setText(nextTime);
                // The dispatch order differs from prevTime, but the tab flags are exclusive, so
                // the same request runs.
                if (tvPM1.isSelected() || tvPm10.isSelected() || tvPm25.isSelected()) {
                    dataType = "CAWN";
                    requestAtmosphereData();
                } else if (tvAerosol.isSelected()) {
                    requestAerosolData();
                } else if (tvAnion.isSelected()) {
                    dataType = "ANION";
                    requestAnionData();
                } else {
                    dataType = "AR";
                    requestAcidData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The second argument is the number of stations without data, not a total. The string receives
     * arriveStaSize and arriveStaSize + lackStaSize, so (17, 8) reads 17 of 25. The time is parsed
     * with the format of the selected mode, so the tab flags and the field format must agree when
     * this runs.
     */
    private void showStationTimeSubTitle(int arriveStaSize, int lackStaSize) {
        String time = etTimeValue.getText().toString();
        String timeStr;
        if (tvPM1.isSelected() || tvPm10.isSelected() || tvPm25.isSelected() ||
                tvAnion.isSelected() || tvAerosol.isSelected()) {
            // BJT is appended as fixed text. The displayed time is the field value, not the
            // shifted time sent to the service.
            timeStr = DateUtils.format(DateUtils.parseLongDate(time, "yyyy-MM-dd HH"), "yyyy年MM月dd日HH时") + " BJT  ";
        } else {
            timeStr = DateUtils.format(DateUtils.parseLongDate(time, "yyyy-MM-dd"), "yyyy年MM月dd日") + " BJT  ";
        }
        setSubtitle(String.format(getResources()
                .getString(R.string.trafficstation_subtitle_time), timeStr, arriveStaSize, arriveStaSize + lackStaSize));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause keeps the MapView's rendering in step with the activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed first. Then the boundary executor stops accepting tasks while still
        // running queued ones, so no show call may follow onDestroy without being rejected.
        mMapView.onDestroy();
        boundaryExecutor.shutdown();
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Parses semicolon-separated lon,lat pairs with longitude first. For example,
     * "114.3,30.6;114.4,30.7" gives two points with latitudes 30.6 and 30.7. A pair with no second
     * number throws ArrayIndexOutOfBoundsException, and text that is not a number throws
     * NumberFormatException.
     */
    private List<LatLng> getPolylineFromString(String border) {
        List<LatLng> latLngList = new ArrayList<>();
        String[] latLons = border.split(";");
        for (int i = 0; i < latLons.length; i++) {
            String[] latlon = latLons[i].split(",");
            double lat = Double.parseDouble(latlon[1]);
            double lon = Double.parseDouble(latlon[0]);
            latLngList.add(new LatLng(lat, lon));
        }
        return latLngList;
    }


    protected View getAnionMyView(int resId, int anion) {
        View view = getLayoutInflater().inflate(resId,
                null);

        TextView textview = view.findViewById(R.id.tv_marker_value);
        // The count is printed as a plain integer only from 1 to 2999. A blue station at 5000, for
        // example, shows no number.
        if (anion > 0 && anion < 3000) {
            textview.setText(anion + "");
        }
        return view;
    }

    public void clearMarkers() {
        // Each list is walked from the end so that removing by index keeps the remaining indices
        // valid; both lists end empty. They must be non-null, so this must not run before
        // initData.
        for (int i = arriveMarkerList.size() - 1; i >= 0; i--) {
            Marker marker = arriveMarkerList.get(i);
            marker.remove();
            marker.destroy();
            arriveMarkerList.remove(i);
        }

        for (int i = lackMarkerList.size() - 1; i >= 0; i--) {
            Marker marker = lackMarkerList.get(i);
            marker.remove();
            marker.destroy();
            lackMarkerList.remove(i);
        }

        // The overlays are removed and destroyed, but the fields keep pointing at them until an
        // add method assigns new ones.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.remove();
            lackMarkerOverlay.destroy();
        }


        if (otherLackMarkerOverlay != null) {
            otherLackMarkerOverlay.remove();
            otherLackMarkerOverlay.destroy();
        }


    }

    private void showHuaZhongBoundary(boolean isShow) {
        // Boundaries are built once, on the first show, and afterwards only toggled visible; an
        // empty list counts as not built. Calls run in turn on one background thread.
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (huazhongPolylines == null || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<>();
                        // Only the first ring of MyApplication.getHuaZhong()'s bound is drawn.
                        // Each point is a [lon, lat] pair, so index 1 is the latitude.
                        List<List<Double>> bound111 = (List) MyApplication
                                .getHuaZhong().getBound().get(0);
                        List<LatLng> latLngList = new ArrayList<>();
                        for (int i = 0; i < bound111.size(); i++) {
                            List<Double> doubles = bound111.get(i);
                            latLngList.add(new LatLng(doubles.get(1), doubles
                                    .get(0)));
                        }
                        PolylineOptions options = new PolylineOptions()
                                .width(3).addAll(latLngList).color(Color.RED);
                        Polyline polyline = aMap.addPolyline(options);
                        huazhongPolylines.add(polyline);
                    } else if (huazhongPolylines != null
                            && huazhongPolylines.size() > 0) {
                        // Hiding and showing again only flip visibility; these polylines are never
                        // removed here.
                        for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = huazhongPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                } else {
                    if (huazhongPolylines != null
                            && huazhongPolylines.size() > 0) {
                        for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = huazhongPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        });
    }

    private void showCjlyBoundary(boolean isShow) {
        // Same build-once-then-toggle scheme as showHuaZhongBoundary, but every ring of the bound
        // becomes its own red polyline of width 3, built from LatLon objects.
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cjlyPolylines == null || cjlyPolylines.size() == 0) {
                        cjlyPolylines = new ArrayList<>();
                        List<List<LatLon>> bound111 = MyApplication.getCjlyCounty().getBound();
                        for (int i = 0; i < bound111.size(); i++) {
                            List<LatLon> latlons = bound111.get(i);

                            List<LatLng> latLngList = new ArrayList<>();
                            for (int j = 0; j < latlons.size(); j++) {
                                latLngList.add(new LatLng(latlons.get(j)
                                        .getLat(), latlons.get(j).getLon()));
                            }

                            PolylineOptions options = new PolylineOptions()
                                    .width(3).addAll(latLngList).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(options);
                            cjlyPolylines.add(polyline);
                        }
                    } else if (cjlyPolylines != null
                            && cjlyPolylines.size() > 0) {
                        for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cjlyPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                } else {
                    if (cjlyPolylines != null
                            && cjlyPolylines.size() > 0) {
                        for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cjlyPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        });
    }

    private void showCityBoundary(boolean isShow) {
        // Draws every ring from MyApplication.getAutoStationCity() the same way as
        // showCjlyBoundary. initView queues it with true for the default area.
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound111 = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bound111.size(); i++) {
                            List<LatLon> latlons = bound111.get(i);

                            List<LatLng> latLngList = new ArrayList<>();
                            for (int j = 0; j < latlons.size(); j++) {
                                latLngList.add(new LatLng(latlons.get(j)
                                        .getLat(), latlons.get(j).getLon()));
                            }

                            PolylineOptions options = new PolylineOptions()
                                    .width(3).addAll(latLngList).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(options);
                            cityPolylines.add(polyline);
                        }
                    } else if (cityPolylines != null
                            && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                } else {
                    if (cityPolylines != null
                            && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        });
    }

    /**
     * Vertical zoom indicator, set only by onCameraChangeFinish.
     */
    private VerticalSeekBar seekBar;
    /**
     * Label beside the bar. It shows progress plus 1 and is positioned by a top margin.
     */
    private TextView tvZoom;
    private ImageView cbLocation;
    /**
     * Current text label at eZhou. It is replaced on each finished move within zoom 6 to 9 and
     * only hidden outside that range.
     */
    private Marker eZhouMarker;
    /**
     * Whether the location dot is shown; each tap on the toggle inverts it.
     */
    private boolean showLocation = true;
    private ImageView iv_location;

}
