/*
 * Shows soil-moisture observations from automatic stations on an AMap map inside a fragment hosted
 * by FarmActivityNew, with spinners for element and depth and an hour field. initView builds the
 * map and widgets, initData sets the current hour and draws boundary polylines on a worker thread,
 * and setListener wires the controls. Changes of element, depth or hour, becoming visible, and
 * resume all go through requestData. requestData clears the previous drawing, fetches that hour's
 * station list, and draws reported stations as value markers and missing stations as a multi-point
 * overlay, using a sequence counter so only the newest response draws. Taps on either kind of
 * station open SoilWaterDialog, and the host's title, subtitle and zoom widgets are updated from
 * here.
 */
package com.fensarel.nwapp.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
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
import com.fensarel.nwapp.bean.observestation.AswHumData;
import com.fensarel.nwapp.bean.observestation.AswSvmsData;
import com.fensarel.nwapp.bean.observestation.AswSvwcData;
import com.fensarel.nwapp.bean.observestation.AswSwwcData;
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.bean.observestation.StaLiveData;
import com.fensarel.nwapp.bean.station.BoundaryData;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.live.traffic.dialog.SoilWaterDialog;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * A fragment despite its name; it keeps the host activity to reach the host's views, fragment
 * manager, title and subtitle.
 */
public class SoilWaterActivity extends BaseFragment implements View.OnClickListener {
    /**
     * 基本参数
     */
    private MapView mMapView;
    private AMap aMap;
    private final static String TAG = "SoilWaterActivity";
    /**
     * Bundle handed to MapView.onCreate in initView.
     */
    private Bundle arguments;
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;

    /**
     * Display name of the current element, set by requestData and used in the title and the
     * screenshot name.
     */
    private String dataText;
    private BottomSheetBehavior behavior;

    /**
     * Every station marker added by addStationMarkersToMap; clearMarkers walks this list to take
     * them off the map.
     */
    private List<Marker> markerList;

    /**
     * 地图
     */
    private Marker arriveMarker;
    /**
     * Text label at eZhou, rebuilt at every camera stop inside the label zoom range.
     */
    private Marker eZhouMarker;

    /**
     * Overlay holding stations with no report; null whenever none is drawn, and clearLackStation
     * resets it.
     */
    private MultiPointOverlay lackMarkerOverlay;

    /**
     * 加载框
     */
    private LoadingView promptDialog;
    private NiceSpinner spElement, spLevel;


    /**
     * 地图默认值
     */
    private String province = "湖北省";
    /**
     * dataType and areaType go unchanged as the first two arguments of getAnion.
     */
    private String dataType = "ASW";
    private String areaType = "hb";
    /**
     * Order matches the level spinner, and addStationMarkersToMap matches these exact strings in
     * its switches; a renamed entry would leave the marker value at 0.0.
     */
    private String[] levels = {"10cm", "20cm", "30cm", "40cm", "50cm", "60cm", "80cm", "100cm"};

    /**
     * Indexed by unitPosition, which requestData sets in the same order as elements, so units[i]
     * belongs to elements[i].
     */
    private String[] units = {"%", "g/cm³", "%", "mm"};
    private int unitPosition = 0; // 默认显示 土壤相对湿度% 图例
    /**
     * Used only for the title and screenshot name; marker values read the level spinner's text
     * instead.
     */
    private int levelPosition = 0;
    /**
     * elementArr and elements are parallel arrays indexed by elementIndex: the first holds the
     * names shown in the spinner and title, the second the codes sent to the server and compared
     * in the drawing code.
     */
    private String[] elementArr = {"土壤相对湿度", "土壤体积含水量", "土壤重量含水率", "土壤有效水分贮存量"};
    private String[] elements = {"SRHU", "SVWC", "SWWC", "SVMS"};
    private int elementIndex = 0;
    private List<String> levelList;
    /**
     * Toggled by the cbLocation click; true means the location dot and iv_location are shown.
     */
    private boolean showLocation = true;
    private ImageView cbLocation;
    private MyLocationStyle myLocationStyle = null;
    private ImageView iv_location;
    private LatLng eZhou = new LatLng(30.4, 114.88);
    private FarmActivityNew farmActivityNew;
    private EditText etTimeValue;
    private FrameLayout ivColor;
    private VerticalSeekBar seekBar;
    private TextView tvZoom;

    /**
     * The host must not be null: initView looks up the seek bar and zoom text in it, and every
     * dialog, title and screenshot goes through it.
     */
    public SoilWaterActivity(FarmActivityNew farmActivityNew) {
        this.farmActivityNew = farmActivityNew;
    }

    @Override
    protected void initView() {
        super.initView();
        promptDialog = new LoadingView(getContext());
        mMapView = (MapView) $(R.id.map_view);
        // The map view needs onCreate before getMap; its resume, pause and destroy are forwarded
        // in the lifecycle methods below.
        mMapView.onCreate(arguments);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Keeps locating and rotates the dot with the device, without moving the camera to the
        // user.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);//连续定位
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//将自定义的 myLocationIcon 设定到 myLocationStyle 中
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的 Style

        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置

        etTimeValue = (EditText) $(R.id.time_value);
        spLevel = (NiceSpinner) $(R.id.sp_level);
        // 初始化 pos
        levelList = Arrays.asList(levels);
        spLevel.attachDataSource(levelList);
        ivColor = (FrameLayout) $(R.id.iv_color);

        // These two views come from the host's layout, not this fragment's; the camera listener
        // writes to both on every camera stop.
        seekBar = farmActivityNew.findViewById(R.id.seekBar);
        tvZoom = farmActivityNew.findViewById(R.id.tv_zoom);
        // The range 4 to 14 is what the seek bar arithmetic in onCameraChangeFinish assumes, with
        // zoom 4 mapping to progress 0.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);

        spElement = (NiceSpinner) $(R.id.sp_element);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, elementArr);
        spElement.setAdapter(adapter);

        // Inflated with the frame as parent only for layout params, then added by hand.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_live_asw, ivColor, false);
        ivColor.addView(view);
        // Zoom is set first, then the centre, as two separate camera moves.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(6));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));

    }


    @Override
    protected void initData() {
        super.initData();
        // The hour-only format here is the one requestData, showTimeDialog, prevTime and nextTime
        // all parse.
        String nowTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
        etTimeValue.setText(nowTime);
        // clearMarkers iterates this list, so requestData must not run before initData has created
        // it.
        markerList = new ArrayList<>();
        // Boundaries are drawn once here and never cleared by requestData.
        showCityBoundary();

    }

    @Override
    protected void setListener() {
        super.setListener();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                Log.d(TAG, "onCameraChange: " + "地图的放大级别为: " + "==" + position.zoom);

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Between 8 and 9 the label is redrawn in the darker grey, from 6 up to 8 in the
                // lighter grey; a stop at 7.5 removes the old label and adds a new one in the
                // lighter grey.
                float zoom = cameraPosition.zoom;
                if (zoom >= 8 && zoom <= 9) {
                    if (null != eZhouMarker) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(getContext());
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else if (zoom >= 6 && zoom < 8) {
                    if (null != eZhouMarker) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(getContext());
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else {
                    // Outside 6 to 9 the label is only hidden; the next stop inside the range
                    // removes it and adds a fresh, visible one.
                    if (null != eZhouMarker) {
                        eZhouMarker.setVisible(false);
                    }
                }

                Log.d(TAG, "onCameraChangeFinish: " + "放大的级别为: " + "==" + zoom);
                // Progress is the whole zoom minus the minimum 4: zoom 6.7 gives (int)6.7 = 6, so
                // progress 2.
                int progress1 = (int) zoom - 4;
                seekBar.setProgress(progress1);
                int progress = seekBar.getProgress();
                // The text is read back from the seek bar plus one, so it shows what the bar
                // accepted: zoom 4 reads "1", zoom 14 reads "11".
                tvZoom.setText((progress + 1) + "");
                // The cap only feeds the margin below, since the label and seek bar have already
                // used the real zoom.
                if (zoom >= 10) {
                    zoom = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // Top margin in dp is 20 - ((int)zoom - 9) * 10: zoom 9 and above give 20, zoom 6
                // gives 50, zoom 4 gives 70, moving the text with the bar.
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 3),
                        DisplayUtil.dip2px(getContext(), 80 - (60 + ((int) zoom - 9) * 10)), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });
        cbLocation = (ImageView) $(R.id.cb_show_location);
        iv_location = (ImageView) $(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and re-applies the style so the map picks up the new
                // showMyLocation value; locating itself carries on in both states.
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
                    aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的 Style
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
                    aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的 Style
                }
            }
        });
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        $(R.id.tv_download_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapView != null) {
                    // The screenshot name is built like the title, e.g. province + element name +
                    // "观测数据(20cm %)".
                    MyCollectionUtil.takeScreenShot(farmActivityNew,
                            province + dataText + "观测数据(" + levels[levelPosition] + " " + units[unitPosition] + ")");
                }
            }
        });
        spElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Re-reads the level index so the title and screenshot text match the spinner
                // before the new request.
                levelPosition = spLevel.getSelectedIndex();
                elementIndex = position;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The level spinner only updates levelPosition; the value shown on markers comes
                // from the spinner's text in addStationMarkersToMap.
                levelPosition = position;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Clears both kinds of station marker, shows the loader, then asks the server for the chosen
     * hour and element; the callback draws only if no newer call has started since.
     */
    private void requestData() {
        clearLackStation();
        clearMarkers();
        promptDialog.showLoading();
        // Each call takes a new number; the callbacks compare it with requestSeq to drop responses
        // from superseded requests.
        final int seq = ++requestSeq;
        // The field holds only the hour, so minutes and seconds are appended before parsing, and
        // the time is shifted with bjToUtc before being formatted for the server.
        String timeValue = etTimeValue.getText().toString() + ":00:00";
        long date = DateUtils.parseLongDate(timeValue, "yyyy-MM-dd HH:mm:ss");
        long times = DateUtils.bjToUtc(date);
        String currentPMTime = DateUtils.format(times, "yyyy-MM-dd HH:mm:ss");
        dataText = elementArr[elementIndex];
        String elementType = elements[elementIndex];
        // Maps the element code to its units entry: SRHU 0, SVWC 1, SWWC 2, SVMS 3, the same order
        // as elements.
        if ("SRHU".equals(elementType)) {
            unitPosition = 0;
        } else if ("SVWC".equals(elementType)) {
            unitPosition = 1;
        } else if ("SWWC".equals(elementType)) {
            unitPosition = 2;
        } else if ("SVMS".equals(elementType)) {
            unitPosition = 3;
        }
        RetrofitUtil.getService(TileService.class)
                .getAnion(areaType, dataType,
                        currentPMTime, elementType)
                .enqueue(new DefaultCallBack<StaLiveData>() {
                    @Override
                    protected void onSuccess(StaLiveData staLiveData) {
                        // A response whose request was superseded draws nothing, so a slow earlier
                        // reply cannot overwrite newer markers.
                        if (seq != requestSeq) {
                            return;
                        }
                        // A null body draws nothing; onComplete still dismisses the loader.
                        if (staLiveData != null) {
                            List<ObserveData> arriveList = staLiveData.getArriveList();
                            List<StaInfoOtherEntity> lackSta = staLiveData.getLackSta();
                            Log.d(TAG, "arriveList: " + arriveList.size());
                            Log.d(TAG, "lackSta: " + lackSta.size());
                            // The title belongs to the host, so it is only changed while this
                            // fragment is shown.
                            if (!hidden)
                                farmActivityNew.setTitle(province + dataText + "观测数据(" + levels[levelPosition] + " " + units[unitPosition] + ")");
                            // The missing-station count is passed on so the subtitle can add
                            // stations drawn grey to it.
                            addLackMakerToMap(lackSta, elementType);
                            addStationMarkersToMap(arriveList, elementType, lackSta.size());
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Only the newest request hides the loader, so an older one finishing
                        // cannot hide the loader of one still running.
                        if (seq == requestSeq) {
                            promptDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Counts requests so that only the latest response is drawn.
     */
    private int requestSeq;

    /**
     * Draws one marker per reported station, choosing the value from the element type and the
     * level spinner's text, then sets the subtitle counts and the marker click handler.
     */
    private void addStationMarkersToMap(List<ObserveData> arriveList, String elementType, int lackSize) {
        int amounts = 0;
        for (ObserveData observeData : arriveList) {
            MarkerOptions options = new MarkerOptions();
            LatLng latLng = new LatLng(observeData.getLat(), observeData.getLon());
            options.position(latLng);
            // Stays 0.0 when the spinner text matches no case, which getMyView then shows with no
            // number.
            Double values = 0.0;
            String levelText = spLevel.getText().toString();
            if ("SRHU".equals(elementType)) {
                AswHumData aswHumData = observeData.getAswHumData();
                if (aswHumData != null) {
                    switch (levelText) {
                        case "10cm":
                            values = aswHumData.getHum10();
                            break;
                        case "20cm":
                            values = aswHumData.getHum20();
                            break;
                        case "30cm":
                            values = aswHumData.getHum30();
                            break;
                        case "40cm":
                            values = aswHumData.getHum40();
                            break;
                        case "50cm":
                            values = aswHumData.getHum50();
                            break;
                        case "60cm":
                            values = aswHumData.getHum60();
                            break;
                        case "80cm":
                            values = aswHumData.getHum80();
                            break;
                        case "100cm":
                            values = aswHumData.getHum100();
                            break;
                    }
                    // Humidity above 100 is shown as 100: 105.2 becomes 100.0, while 99999 and
                    // above are left as they are and later drawn grey.
                    if (values > 100 && values < 99999) {
                        values = 100.0;
                    }
                } else {
                    // A station without this element's data gets no marker but is still part of
                    // arriveList.size() in the subtitle count.
                    continue;
                }
            } else if ("SVWC".equals(elementType)) {
                AswSvwcData aswSvwcData = observeData.getAswSvwcData();
                if (aswSvwcData != null) {
                    switch (levelText) {
                        case "10cm":
                            values = aswSvwcData.getSvwc10();
                            break;
                        case "20cm":
                            values = aswSvwcData.getSvwc20();
                            break;
                        case "30cm":
                            values = aswSvwcData.getSvwc30();
                            break;
                        case "40cm":
                            values = aswSvwcData.getSvwc40();
                            break;
                        case "50cm":
                            values = aswSvwcData.getSvwc50();
                            break;
                        case "60cm":
                            values = aswSvwcData.getSvwc60();
                            break;
                        case "80cm":
                            values = aswSvwcData.getSvwc80();
                            break;
                        case "100cm":
                            values = aswSvwcData.getSvwc100();
                            break;
                    }
                } else {
                    continue;
                }

            } else if ("SWWC".equals(elementType)) {
                AswSwwcData aswSwwcData = observeData.getAswSwwcData();
                if (aswSwwcData != null) {
                    switch (levelText) {
                        case "10cm":
                            values = aswSwwcData.getSwwc10();
                            break;
                        case "20cm":
                            values = aswSwwcData.getSwwc20();
                            break;
                        case "30cm":
                            values = aswSwwcData.getSwwc30();
                            break;
                        case "40cm":
                            values = aswSwwcData.getSwwc40();
                            break;
                        case "50cm":
                            values = aswSwwcData.getSwwc50();
                            break;
                        case "60cm":
                            values = aswSwwcData.getSwwc60();
                            break;
                        case "80cm":
                            values = aswSwwcData.getSwwc80();
                            break;
                        case "100cm":
                            values = aswSwwcData.getSwwc100();
                            break;
                    }
                    if (values > 100 && values < 99999) {
                        values = 100.0;
                    }
                } else {
                    continue;
                }
            } else if ("SVMS".equals(elementType)) {
                AswSvmsData aswSvmsData = observeData.getAswSvmsData();
                // Unlike SRHU and SWWC, SVMS and SVWC values are not capped at 100.
                if (aswSvmsData == null) {
                    continue;
                }
                switch (levelText) {
                    case "10cm":
                        values = aswSvmsData.getSvms10();
                        break;
                    case "20cm":
                        values = aswSvmsData.getSvms20();
                        break;
                    case "30cm":
                        values = aswSvmsData.getSvms30();
                        break;
                    case "40cm":
                        values = aswSvmsData.getSvms40();
                        break;
                    case "50cm":
                        values = aswSvmsData.getSvms50();
                        break;
                    case "60cm":
                        values = aswSvmsData.getSvms60();
                        break;
                    case "80cm":
                        values = aswSvmsData.getSvms80();
                        break;
                    case "100cm":
                        values = aswSvmsData.getSvms100();
                        break;
                }
            }

            // Values above 9999 get the grey icon and count as missing: with 50 reported stations
            // of which 3 are above 9999, the subtitle shows 47 reported and lackSize + 3 more
            // missing.
            if (values <= 9999.0) {
                options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_green_marker, values)));
            } else {
                amounts++;
                options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, values)));
            }
            options.setFlat(true);
            arriveMarker = aMap.addMarker(options);
            // The attached ObserveData is what the click handler reads and what clearMarkers uses
            // to pick markers to remove.
            arriveMarker.setObject(observeData);
            markerList.add(arriveMarker);
        }

        // The second argument is the missing count; showStationTimeSubTitle adds both for the
        // total.
        showStationTimeSubTitle(arriveList.size() - amounts, lackSize + amounts);
        // Set again on every draw, so the handler uses the elementType of the latest drawn
        // response.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //我们设置的 obj 对象是个 ObserveData 实体，这里直接将它取出
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData ProvinceMoistureArrivedStation = (ObserveData) object;

                    showArriveStationInfo(ProvinceMoistureArrivedStation, elementType);
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
    }

    /**
     * 绘制系统默认的1种marker背景图片
     */
    protected View getMyView(int layoutId, double amount) {
        // The value is shown rounded only when it lies strictly between 0 and 5000: 23.6 shows
        // "24", while 0 or 9999 leave the text empty.
        View markView = getLayoutInflater().inflate(layoutId, null);
        TextView txt = (TextView) markView.findViewById(R.id.tv_marker_value);
        //如果是已到达站数量要显示出来，如果是缺测，不显示
        if (amount > 0 && amount < 5000) {
            txt.setText(Math.round(amount) + "");
        }
        return markView;
    }

    /**
     * Draws stations that sent no report as one multi-point overlay sharing a single grey icon,
     * with a click handler that opens the same detail dialog.
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> lackSta, String elementType) {

        // Cleared again here so that calling this method on its own does not stack overlays.
        clearLackStation();
        if (lackSta != null && lackSta.size() > 0) {

            MultiPointOverlayOptions options = new MultiPointOverlayOptions();
            // A single icon for every point, inflated without a value, so missing stations carry
            // no number.
            options.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.anion_gray_marker, null)));
            options.anchor(0.5f, 0.5f);

            //绘制使用高速度的绘制方式
            lackMarkerOverlay = aMap.addMultiPointOverlay(options);

            List<MultiPointItem> items = new ArrayList<>();
            for (StaInfoOtherEntity lackSite : lackSta) {
                //将经纬度传递给新建的这个item

                LatLng latLng = new LatLng(lackSite.getLat(), lackSite.getLon());
                // These points pass through Utils.convertLatLng, while reported stations use their
                // raw coordinates.
                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                //传递气象站的对象，便于后面取出来，显示出站点ID等信息
                item.setObject(lackSite);
                items.add(item);
            }
            //最后将设置好的item绘制到覆盖物上，使其以拥有图标的样式显示出来
            lackMarkerOverlay.setItems(items);
            //设置 MultiPoint 各点的点击监听回调
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem pointItem) {
                    //我们设置的 obj 对象是个 StaInfoOtherEntity 实体，这里直接将它取出
                    Object object = pointItem.getObject();
                    if (object instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity lackStation = (StaInfoOtherEntity) object;
                        // Uses the StaInfoOtherEntity overload, so missing stations open
                        // SoilWaterDialog with the same keys as reported ones.
                        showArriveStationInfo(lackStation, elementType);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Every time change keeps levelPosition in step with the level spinner. Prev and next move the hour by
     * one.
     */
    @Override
    public void onClick(View v) {
        // Each case first syncs levelPosition with the level spinner so the title built after the
        // request shows the current depth.
        switch (v.getId()) {
            case R.id.prev:
                levelPosition = spLevel.getSelectedIndex();
                prevTime();
                break;
            case R.id.next:
                levelPosition = spLevel.getSelectedIndex();
                nextTime();
                break;
            case R.id.time_value:
                levelPosition = spLevel.getSelectedIndex();
                // The picked time is cut to the hour before being written back, then the data is
                // fetched again.
                showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTimeStamp) {
                        etTimeValue.setText(DateUtils.format(dateTimeStamp, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
                break;
        }
    }

    /**
     * 展示时间弹窗
     *
     * @param dateTime
     * @param listener
     */
    public void showTimeDialog(String dateTime, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        // The dialog reads its starting time from the "dateTime" argument as epoch milliseconds.
        long pickTimeMills = DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", pickTimeMills);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(listener);
        timeDialog.show(farmActivityNew.getSupportFragmentManager(), "editTimeDialog");

    }

    private void showArriveStationInfo(ObserveData observeData, String elementType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", observeData);
        // The unit comes from unitPosition as set by the last requestData, not from the element at
        // tap time.
        bundle.putString("unit", units[unitPosition]);
        bundle.putString("elementType", elementType);
        SoilWaterDialog arriveStationDialog = new SoilWaterDialog();
        arriveStationDialog.setArguments(bundle);
        arriveStationDialog.show(farmActivityNew.getSupportFragmentManager(), "arriveStationDialog");
    }

    private void showArriveStationInfo(StaInfoOtherEntity observeData, String elementType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", observeData);
        bundle.putString("unit", units[unitPosition]);
        bundle.putString("elementType", elementType);
        SoilWaterDialog arriveStationDialog = new SoilWaterDialog();
        arriveStationDialog.setArguments(bundle);
        arriveStationDialog.show(farmActivityNew.getSupportFragmentManager(), "arriveStationDialog");
    }

    /**
     * Opens TrafficStationLackInfoDialog with the station under the "staInfoEntity" key, unlike
     * the tap handlers above, which open SoilWaterDialog.
     */
    public void showLackStationInfo(StaInfoOtherEntity staInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        TrafficStationLackInfoDialog lackStationDialog = new TrafficStationLackInfoDialog();
        lackStationDialog.setArguments(bundle);
        lackStationDialog.show(farmActivityNew.getSupportFragmentManager(), "lackAutoStationDialog");

    }

    public void prevTime() {
        String time = etTimeValue.getText().toString();
        try {
            // Steps back one hour; if the text cannot be parsed the exception is printed and
            // neither the field nor the map changes.
            time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
            etTimeValue.setText(time);
            requestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextTime() {

        String time = etTimeValue.getText().toString();
        try {
            time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
            String nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            Log.d(TAG, "nowTime: " + nowTime);
            Log.d(TAG, "time: " + time);
            Log.d(TAG, "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // Both strings use the zero-padded "yyyy-MM-dd HH" form, so string order matches time
            // order; stepping past the current hour compares greater and is ignored.
            if (nowTime.compareTo(time) >= 0) {
                etTimeValue.setText(time);
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置观测时间
     */
    private void showStationTimeSubTitle(int arriveAmount, int lackAmount) {
        // The subtitle shows the hour as a Beijing-time label, the reported count and the total of
        // reported plus missing stations.
        String timeValue = etTimeValue.getText().toString();
        long date = DateUtils.parseLongDate(timeValue, "yyyy-MM-dd HH");
        String subTime = DateUtils.format(date, "yyyy年MM月dd日HH时") + " BJT  ";
        // Like the title, the subtitle is the host's and is only set while this fragment is shown.
        if (!hidden)
            farmActivityNew.setSubtitle(String.format(getResources().getString(R.string.trafficstation_subtitle_time), subTime, arriveAmount, arriveAmount + lackAmount));
    }

    /**
     * 删除缺报气象站图标
     */
    public void clearLackStation() {

        // destroy removes the overlay from the map; the field is nulled so the next draw creates a
        // new one.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }

    private void clearMarkers() {
        // Removes from the map each recorded marker that carries an ObserveData.
        for (int i = 0; i < markerList.size(); i++) {
            Marker marker = markerList.get(i);
            Object object = marker.getObject();
            if (object instanceof ObserveData) {
                marker.remove();
            }
        }
    }

    /**
     * Last value from onHiddenChanged; guards the title and subtitle writes.
     */
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("test", "onHiddenChanged: " + hidden);
        this.hidden = hidden;
        // Becoming visible fetches again so the host's title and subtitle match this fragment.
        if (!hidden) {
            requestData();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Every resume fetches the current selection again.
        requestData();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_soil_water;
    }

    /**
     * 将字符串转换为经纬度
     *
     * @param boundary 以 String 类型传入地理位置坐标
     * @return 以 LatLng 类型返回地理坐标
     */
    private List<LatLng> getPolylineFromString(String boundary) {
        List<LatLng> polyLines = new ArrayList<>();
        // Pairs are separated by ";" with longitude first: "114.3,30.6;114.4,30.7" gives points
        // (30.6, 114.3) and (30.7, 114.4); a pair without a comma throws.
        String[] latLngPairs = boundary.split(";");
        for (int i = 0; i < latLngPairs.length; i++) {
            String[] lalLng = latLngPairs[i].split(",");

            double lat = Double.parseDouble(lalLng[1]);
            double lon = Double.parseDouble(lalLng[0]);
            polyLines.add(new LatLng(lat, lon));
        }
        return polyLines;
    }

    private void showCityBoundary() {
        // The boundary comes from MyApplication once and is cached in the fields; each ring
        // becomes a red 3-pixel polyline.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                // The boundary list is taken only when the cache is null or empty, so later calls
                // reuse it.
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = new ArrayList<>();
                    cityBound = autoStationCity.getBound();
                }
                for (int i = 0; i < cityBound.size(); i++) {

                    List<LatLon> latLons = cityBound.get(i);

                    List<LatLng> toList = new ArrayList<>();
                    for (int idx = 0; idx < latLons.size(); idx++) {
                        toList.add(new LatLng(latLons.get(idx).getLat(), latLons.get(idx).getLon()));
                    }

                    PolylineOptions options = new PolylineOptions()
                            .width(3)
                            .addAll(toList)
                            .color(Color.RED);
                    aMap.addPolyline(options);
                }
            }
        }).start();


    }
}
