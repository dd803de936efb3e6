/*
 * Shows lightning locations on an AMap map in three modes picked by a radio group: two-dimensional
 * points over a chosen number of past hours, three-dimensional points or a density image over a
 * typed time range, and a list of monitoring reports shown as PDF pages. Spinner, tab and button
 * listeners set the shared fields typeIndex, typeArrIndex, hourIndex and province, then call
 * requestData. requestData clears the lightning points, device markers, circles and density image
 * before sending Retrofit requests, and their callbacks draw point overlays, a ground overlay,
 * device markers and the subtitle. Boundary polylines are built once on a single background thread
 * and afterwards only shown or hidden. The three indexes survive recreation through the saved
 * state bundle.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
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
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.live.ColorMapResponse;
import com.fensarel.nwapp.bean.live.ThunderAdtd;
import com.fensarel.nwapp.bean.live.ThunderAdtdData;
import com.fensarel.nwapp.bean.live.ThunderStatisBean;
import com.fensarel.nwapp.bean.live.ThunderStatisInfo;
import com.fensarel.nwapp.bean.live.ThunderThree;
import com.fensarel.nwapp.bean.live.ThunderThreeData;
import com.fensarel.nwapp.bean.product.Product;
import com.fensarel.nwapp.bean.product.ProductResponse;
import com.fensarel.nwapp.bean.station.BoundaryData;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.doc.fragments.PdfFragment;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.live.traffic.dialog.ThunderStaticsInfoDialog;
import com.fensarel.nwapp.live.traffic.dialog.ThunderTwoMarkerInfoDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.DownloadListener;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.DownloadUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.view.CustomRadioButton;
import com.fensarel.nwapp.view.LoadingView;
import com.fensarel.nwapp.view.VerticalSeekBar;
import com.fensarel.nwapp.virus.EfDeviceWarnBean;
import com.fensarel.nwapp.virus.EfDeviceWarnResponse;
import com.fensarel.nwapp.virus.VirusEfDeviceDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

/**
 * 闪电定位
 */
public class LightningActivity extends BaseToolBarActivity {

    private static final String TAG = "LightningActivity";
    /**
     * Map controller taken from mapView in initView; every overlay, marker and polyline in this
     * class is added through it.
     */
    private AMap aMap;
    private MapView mapView;
    private NiceSpinner spTime;
    private NiceSpinner spType;
    private LinearLayout llStartAndEndTime;
    private EditText etEndTime;
    private EditText etStartTime;
    private Button btnQuery;
    private NiceSpinner spArea;
    private ImageView ivStatics;
    private ImageView ivEfDevice;
    private NiceSpinner spMonitorTimes;
    private FrameLayout llMap;
    private LinearLayout llContainer;
    private LinearLayout llSelectTab;
    private RadioGroup rgElementTab;
    /**
     * Screenshot names and titles for the two location modes, indexed by typeIndex, with 0 for
     * two-dimensional and 1 for three-dimensional.
     */
    private String[] types = {"二维闪电定位", "三维闪电定位"};
    /**
     * Labels of the hour spinner; each position pairs with the same position in hourType, so the
     * two arrays must keep the same length and order.
     */
    private String[] hours = {"过去1小时", "过去3小时", "过去6小时", "过去12小时",
            "过去24小时", "过去48小时", "过去72小时"};
    /**
     * Display kinds of the 3D mode, indexed by typeArrIndex; the last entry selects the density
     * image path, which is tested as typeArr.length - 1, so an entry added after it would take
     * over that path.
     */
    private String[] typeArr = {"闪电分布图", "时空分布图", "密度分布图"};
    /**
     * Hour counts sent to the server or subtracted from now; for example position 3 of hours pairs
     * with "12", so a 2D request then asks for 12 hours.
     */
    private String[] hourType = {"1", "3", "6", "12", "24", "48", "72"};
    /**
     * Area labels shown in spArea, paired by position with the codes in areas; initView replaces
     * both with single-entry arrays when an area extra was passed.
     */
    private String[] areaArr = {"湖北省", "华中区域","周边八省"};
    private String[] areas = {"hb","hz","zbbs"};

    /**
     * Report file names and URLs filled together by requestMonitor, so position i of each, and of
     * productList, refers to the same product.
     */
    private List<String> timeList;
    private List<String> urlList;

    /**
     * Point overlays for positive and negative strokes, shared by the 2D and 3D drawing;
     * clearLackStation destroys them and sets them back to null.
     */
    private MultiPointOverlay plusMarkerOverlay;
    private MultiPointOverlay minusMarkerOverlay;

    /**
     * Per-hour overlays of the 3D time view, one per non-empty hour; emptied by clearLackStation.
     */
    private List<MultiPointOverlay> overlayList;

    /**
     * Position chosen in spArea, used only to look up the code in areas.
     */
    private int areaIndex;
    /**
     * Indexes both hours and hourType; it comes from the time spinner or the saved state.
     */
    private int hourIndex;
    /**
     * typeIndex picks 2D (0) or 3D (1) and typeArrIndex picks the 3D display kind in typeArr; both
     * are saved in onSaveInstanceState with hourIndex.
     */
    private int typeIndex = 0, typeArrIndex = 0;
    private FragmentManager fm;
    private LoadingView loadingView;
    /**
     * City and regional boundary lines are built lazily on boundaryExecutor; once a list is
     * non-empty its lines are only shown or hidden, never rebuilt.
     */
    private List<Polyline> cityPolylines;

    private List<List<LatLon>> cityBound;
    private BoundaryData autoStationCity;
    private List<Polyline> huazhongPolylines;
    private VerticalSeekBar seekBar;
    private TextView tvZoom;
    private List<Product> productList;
    private PdfFragment pdfFragment;
    private ImageView iv_location;
    /**
     * Whether the location dot is shown; starts true to match the style set in initView and flips
     * on each tap of cbLocation.
     */
    private boolean showLocation = true;
    private ImageView cbLocation;
    private MyLocationStyle myLocationStyle = null;
    /**
     * Fixed position of the text label that the camera listener draws at mid zoom levels.
     */
    private LatLng eZhou = new LatLng(30.4, 114.88);
    private Marker eZhouMarker;
    private ImageView ivColor;
    private String area;
    private ImageView ivDeviceColorCard;
    /**
     * Starts false while device markers are visible; each tap of ivEfDevice passes the current
     * value to hideShowMarkerAndCircle and then flips it, so true means the markers are hidden.
     */
    private boolean isShowDevice;

    /**
     * Device markers from requestEfDevice, together with circleList, are emptied by clearMaker and
     * clearCircle before each new request.
     */
    private List<Marker> markerList;
    private List<Circle> circleList;
    private List<Marker> thunderList;
    /**
     * Last statistics reply, replaced on every 3D request, set to null when the reply body is
     * null, and handed to the statistics dialog on tap.
     */
    private ThunderStatisBean statisBean;
    /**
     * Comma-joined province names sent with every lightning and statistics request; changed by the
     * area and type spinners and by an area extra.
     */
    private String province = "湖北省";
    /**
     * Density image currently on the map, removed by clearGroundOverlay.
     */
    private GroundOverlay groundOverlay;
    /**
     * One worker thread, so boundary show and hide tasks run one at a time in the order submitted;
     * shut down in onDestroy.
     */
    private final ExecutorService boundaryExecutor = Executors.newSingleThreadExecutor();

    public LightningActivity() {
        super(R.layout.activity_lightning, R.string.title_activity_lightning);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // The area extra only has to be non-empty and its content is not read further; it switches
        // province to the eight-province list, and initView later narrows the area spinner to the
        // matching single entry.
        if (intent != null) {
            String s = intent.getStringExtra("area");
            area = s;
            if (!TextUtils.isEmpty(area)) {
                province = "湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省";
            }
        }
    }

    /**
     * Sets up the map, spinners and restored indexes, then attaches the area and type listeners;
     * both listeners end in requestData, so any selection refreshes the map.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadingView = new LoadingView(this);
        mapView = findViewById(R.id.map_view);
        // MapView needs onCreate with the saved state before getMap returns a usable map; the
        // activity forwards resume, pause, destroy and save to it further down.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // Tilt and rotation stay off, so the map is always flat and north-up; zoom is shown on the
        // custom seek bar instead of the built-in buttons.
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        //设置隐藏缩放控件
        aMap.getUiSettings().setZoomControlsEnabled(false);
        tvShare.setVisibility(View.VISIBLE);

        // 自定义定位小蓝点
        myLocationStyle = new MyLocationStyle();
        // This location type keeps locating and turning the dot without moving the map to it, so
        // the framing set below is kept.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        timeList = new ArrayList<>();
        urlList = new ArrayList<>();

        spTime = findViewById(R.id.sp_time);
        spType = findViewById(R.id.sp_type);
        llStartAndEndTime = findViewById(R.id.ll_time_end_start);
        ivDeviceColorCard = findViewById(R.id.iv_device_color_card);
        etEndTime = findViewById(R.id.et_time_value_end);
        etStartTime = findViewById(R.id.et_time_value_start);
        btnQuery = findViewById(R.id.btn_anytime_query);
        ivStatics = findViewById(R.id.iv_statics);
        ivEfDevice = findViewById(R.id.iv_efdevice);
        ivColor = findViewById(R.id.iv_color);
        spMonitorTimes = findViewById(R.id.sp_time_tab);
        llMap = findViewById(R.id.ll_map);
        llContainer = findViewById(R.id.ll_container);
        llSelectTab = findViewById(R.id.ll_select_tab);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hours);
        spTime.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, typeArr);
        spType.setAdapter(adapter1);

        // A saved typeIndex is only tested for being non-zero, so any non-zero value restores the
        // 3D title and mode; a fresh start opens in 2D.
        if (savedInstanceState != null && savedInstanceState.getInt("typeIndex") != 0) {
            setTitle("三维闪电定位");
            typeIndex = 1;
        } else {
            setTitle("二维闪电定位");
            typeIndex = 0;
        }

        // Zero and a missing key give the same result here, because getInt returns 0 for an absent
        // key.
        if (savedInstanceState != null && savedInstanceState.getInt("hourIndex") != 0) {
            hourIndex = savedInstanceState.getInt("hourIndex");
        } else {
            hourIndex = 0;
        }

        if (savedInstanceState != null && savedInstanceState.getInt("typeArrIndex") != 0) {
            typeArrIndex = savedInstanceState.getInt("typeArrIndex");
        } else {
            typeArrIndex = 0;
        }

        rgElementTab = findViewById(R.id.rg_element_tag);

        spTime.setSelectedIndex(hourIndex);
        spArea = findViewById(R.id.sp_area_tab);

        markerList = new ArrayList<>();
        circleList = new ArrayList<>();
        thunderList = new ArrayList<>();
        overlayList = new ArrayList<>();
        fm = this.getSupportFragmentManager();
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, areaArr);
        spArea.setAdapter(areaAdapter);

        // The time range fields start at the last hour, for example now 14:30 gives a start of
        // 13:30 and an end of 14:30, both written in yyyy-MM-dd HH:mm as the rest of this class
        // parses them.
        long time = System.currentTimeMillis();
        String startTime = DateUtils.format(DateUtils.addHours(time, -1), "yyyy-MM-dd HH:mm");
        String endTime = DateUtils.format(time, "yyyy-MM-dd HH:mm");
        etEndTime.setText(endTime);
        etStartTime.setText(startTime);
        seekBar = findViewById(R.id.seekBar);
        tvZoom = findViewById(R.id.tv_zoom);

        // Zoom is held between 4 and 14; the camera listener maps this range to seek bar progress
        // 0 to 10.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);

        // Initial framing at zoom 6.5 centred on (31.04, 112.50), the same centre each area choice
        // returns to.
        CameraUpdate update = CameraUpdateFactory.zoomTo(6.5f);
        aMap.moveCamera(update);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));

        // City boundaries are drawn for the default area; the work runs on boundaryExecutor, not
        // in this call.
        showCityBoundary(true);

        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The area code, not the label, picks the case, so labels can change as long as
                // areas stays aligned with areaArr by position.
                areaIndex = position;
                String areaType = areas[areaIndex];
                CameraUpdate update = CameraUpdateFactory.zoomTo(6.0f);
                // Each case sets the zoom and the province list sent with requests; "zbbs" leaves
                // the boundary lines as they are, and an unmatched code keeps zoom 6.0 and the
                // previous province.
                switch (areaType) {
                    case "hz": {
                        update = CameraUpdateFactory.zoomTo(5.2f);
                        province = "湖北省,湖南省,河南省";
                        showHuaZhongBoundary(true);
                        showCityBoundary(false);
                    }
                    break;
                    case "hb": {
                        update = CameraUpdateFactory.zoomTo(6.0f);
                        province = "湖北省";
                        showHuaZhongBoundary(false);
                        showCityBoundary(true);
                    }
                    break;
                    case "zbbs": {
                        update = CameraUpdateFactory.zoomTo(4.8f);
                        province = "湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省";
                    }
                    break;
                    default:
                        break;
                }
                // The camera moves before requestData, and requestData clears the old points
                // before new ones arrive, so new points appear in the new framing.
                aMap.moveCamera(update);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shows the distribution legend, 1 the hour legend and 2 the density
                // legend; the same images are used when typeArrIndex is restored at the end of
                // initView.
                if (position == 0){
                    ivColor.setImageResource(R.mipmap.ic_lightning_color);
                } else if (position == 1){
                    ivColor.setImageResource(R.mipmap.ic_thunder_hour_color);
                } else {
                    ivColor.setImageResource(R.mipmap.ic_thunder_card_color);
                }
                typeArrIndex = position;
                // The density image covers one area only, so position 2 narrows the area spinner
                // to one entry and fixes province; other positions restore whatever areaArr holds,
                // which is the single eight-province entry when an area extra was given.
                if (position == 2){
                    spArea.setText("湖北省");
                    province = "湖北省";
                    spArea.attachDataSource(Arrays.asList("湖北省"));
                }else {
                    spArea.attachDataSource(Arrays.asList(areaArr));
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Replacing both arrays keeps areas aligned with areaArr, so the area listener maps
        // position 0 to "zbbs".
        if (!TextUtils.isEmpty(area)) {
            areaArr = new String[]{"周边八省"};
            areas = new String[]{"zbbs"};
            areaAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, areaArr);
            spArea.setAdapter(areaAdapter);
        }

        // Restores the display kind after recreation with the same legend and area narrowing as
        // the type listener; index 0 needs no work because it is the default.
        if (typeArrIndex != 0) {
            spType.setSelectedIndex(typeArrIndex);
            ivColor.setImageResource(typeArrIndex == 1 ? R.mipmap.ic_thunder_hour_color : R.mipmap.ic_thunder_card_color);
            if (typeArrIndex == 2) {
                spArea.setText("湖北省");
                province = "湖北省";
                spArea.attachDataSource(Arrays.asList("湖北省"));
            }
        }
    }

    /**
     * 清除marker
     */
    private void clearMaker() {
        // Removes each marker from the map and from its list, walking from the end so removal by
        // index never shifts an entry still to be visited; both lists end empty, and empty or null
        // lists are skipped.
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).remove();
                markerList.remove(i);
            }
        }

        if (thunderList != null && thunderList.size() > 0) {
            for (int i = thunderList.size() - 1; i >= 0; i--) {
                thunderList.get(i).remove();
                thunderList.remove(i);
            }
        }
    }

    /**
     * 清除Circle
     */
    private void clearCircle() {
        // Same end-first removal as clearMaker, for circles.
        if (circleList != null && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                circleList.get(i).remove();
                circleList.remove(i);
            }
        }
    }

    /**
     * Removes the density image from the map and releases it; the field keeps its old reference
     * until the next image is assigned.
     */
    private void clearGroundOverlay() {
        if (groundOverlay != null) {
            groundOverlay.remove();
            groundOverlay.destroy();
        }
    }

    /**
     * Attaches the remaining listeners and, near the end, checks the starting tab, which sends the
     * first request.
     */
    @Override
    protected void setListener() {
        super.setListener();

        // onCameraChange only logs; all work happens in onCameraChangeFinish once the camera
        // settles.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoomLevel = cameraPosition.zoom;
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + zoomLevel);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoomLevel = cameraPosition.zoom;
                // Zoom 8 to 9 and zoom 6 up to 8 both redraw the label, with slightly darker text
                // at the closer range; the old marker is removed first so only one label exists.
                // Outside 6 to 9 the label is only hidden, and the next redraw replaces it.
                if (zoomLevel >= 8 && zoomLevel <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(LightningActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else if (zoomLevel >= 6 && zoomLevel < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(LightningActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else {
                    if (eZhouMarker != null) {
                        eZhouMarker.setVisible(false);
                    }
                }
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoomLevel);

                // Progress is the whole zoom level minus 4; for example zoom 6.5 gives progress 2
                // and the text "3". The text is read back from the bar, so it follows any value
                // the bar itself adjusts.
                seekBar.setProgress((int) zoomLevel - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");
                // The cap at 9 applies only to the margin below, so the label stops moving beyond
                // zoom 9.
                if (zoomLevel >= 10) {
                    zoomLevel = 9;
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // Top margin in dp is (8 - (level - 3)) * 10 with level the whole zoom: zoom 4
                // gives 70, zoom 6.5 gives 50 and zoom 9 or more gives 20, moving the label up the
                // vertical bar as zoom grows.
                lp.setMargins(DisplayUtil.dip2px(LightningActivity.this, 3), DisplayUtil.dip2px(LightningActivity.this, (8 - ((int) zoomLevel - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(lp);
            }
        });

        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);

        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The style object is changed and then set on the map again so the new visibility
                // takes effect; iv_location is toggled with it.
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);//设置是否显示定位小蓝点
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);//设置是否显示定位小蓝点
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });

        tvDownload.setVisibility(View.VISIBLE);

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the report tab the file behind the spinner's current entry is downloaded,
                // using the productList index that matches it, and nothing happens before reports
                // arrive; on the map tabs a screenshot is saved under the current mode's name.
                if (aMap != null) {
                    if (rgElementTab.getCheckedRadioButtonId() == R.id.cb_monitor_pub) {
                        if (productList != null) {
                            int selectedIndex = spMonitorTimes.getSelectedIndex();
                            downloadProduct(productList, selectedIndex, "");
                        }
                    } else {
                        MyCollectionUtil.takeScreenShot(LightningActivity.this, types[typeIndex]);
                    }
                }
            }
        });

        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In 3D mode the typed range is reset to the chosen number of hours before now,
                // for example position 2 ("6") gives a start six hours back; 2D mode sends the
                // hour count itself in requestData.
                hourIndex = position;
                if (typeIndex == 1) {
                    long time = System.currentTimeMillis();
                    String startTime = DateUtils.format(DateUtils.addHours(time, -Integer.parseInt(hourType[hourIndex])), "yyyy-MM-dd HH:mm");
                    String endTime = DateUtils.format(time, "yyyy-MM-dd HH:mm");
                    etEndTime.setText(endTime);
                    etStartTime.setText(startTime);
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spMonitorTimes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes timeList and urlList, which requestMonitor fills in step;
                // each selection replaces the page in fl_container with a new PdfFragment for that
                // URL.
                String s = timeList.get(position);
                FragmentTransaction transaction = fm.beginTransaction();
                PdfFragment pdf = new PdfFragment();
                Bundle bundle = new Bundle();
                bundle.putString("path", urlList.get(position));
                pdf.setArguments(bundle);
                transaction.replace(R.id.fl_container, pdf).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rgElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each map tab sets typeIndex, the title and the visible panels before requesting
                // data; the report tab leaves typeIndex unchanged, hides the map and loads reports
                // instead of calling requestData.
                FragmentTransaction transaction = fm.beginTransaction();
                switch (checkedId) {
                    case R.id.cb_monitor_pub:
                        setTitle("雷电监测报告");
                        subtitle.setVisibility(View.INVISIBLE);
                        llMap.setVisibility(View.GONE);
                        llSelectTab.setVisibility(View.GONE);
                        llContainer.setVisibility(View.VISIBLE);
                        requestMonitor("质量通报", "湖北省雷电监测报告");
                        break;
                    case R.id.cb_two_thunder:
                        typeIndex = 0;
                        setTitle("二维闪电定位");
                        subtitle.setVisibility(View.VISIBLE);
                        llStartAndEndTime.setVisibility(View.GONE);
                        ivDeviceColorCard.setVisibility(View.INVISIBLE);
                        ivStatics.setVisibility(View.INVISIBLE);
                        spType.setVisibility(View.INVISIBLE);
                        ivEfDevice.setVisibility(View.INVISIBLE);
                        llMap.setVisibility(View.VISIBLE);
                        llSelectTab.setVisibility(View.VISIBLE);
                        llContainer.setVisibility(View.GONE);
                        requestData();
                        break;
                    // 3D mode shows the time range row, statistics icon and display-kind spinner,
                    // all read by the 3D branch of requestData.
                    case R.id.cb_three_thunder:
                        typeIndex = 1;
                        setTitle("三维闪电定位");
                        subtitle.setVisibility(View.VISIBLE);
                        llStartAndEndTime.setVisibility(View.VISIBLE);
                        ivStatics.setVisibility(View.VISIBLE);
                        ivEfDevice.setVisibility(View.INVISIBLE);
                        spType.setVisibility(View.VISIBLE);
                        llMap.setVisibility(View.VISIBLE);
                        llSelectTab.setVisibility(View.VISIBLE);
                        llContainer.setVisibility(View.GONE);
                        requestData();
                        break;
                    default:
                        break;
                }
            }
        });

        ((CustomRadioButton) rgElementTab.getChildAt(1)).setChecked(true);

        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                // The object is whichever bean the drawing methods stored on the point, so 2D and
                // 3D points each open their own detail; returning true marks the tap as handled.
                Object object = multiPointItem.getObject();
                if (object instanceof ThunderAdtd) {
                    ThunderAdtd thunderAdtd = (ThunderAdtd) object;
                    showMarkerDetail(thunderAdtd);
                } else if (object instanceof ThunderThree) {
                    ThunderThree thunderAdtd = (ThunderThree) object;
                    showThunderThreeMarkerDetail(thunderAdtd);
                }
                return true;
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only device markers carry an EfDeviceWarnBean; other markers, such as the place
                // label, open nothing, and true is returned for all of them.
                Object object = marker.getObject();
                if (object instanceof EfDeviceWarnBean) {
                    EfDeviceWarnBean bean = (EfDeviceWarnBean) object;
                    showEfDeviceDialog(bean);
                }
                return true;
            }
        });

        etStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the time already in the field; the confirmed time is written
                // back in the same format so requestData and the query button can parse it.
                showTimeDialog(String.valueOf(etStartTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etStartTime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                    }
                });
            }
        });

        etEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(String.valueOf(etEndTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etEndTime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                    }
                });
            }
        });

        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the 3D requests for the typed range whatever the current mode: layers are
                // cleared, then device markers, statistics and either the density image or the 3D
                // points are requested. Only the point or image request dismisses the loading
                // view.
                loadingView.showLoading();
                clearLackStation();
                clearMaker();
                clearCircle();
                clearGroundOverlay();
                String startTime = etStartTime.getText().toString();
                String endTime = etEndTime.getText().toString();
                // Both ends are parsed with the pattern used to write them and sent as the decimal
                // text of the long values.
                long startTimeLong = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm");
                long endTimeLong = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm");
                requestEfDevice(startTimeLong + "", endTimeLong + "");

                // The statistics reply is only stored; the dialog reads it when the statistics
                // icon is tapped.
                RetrofitUtil.getService(MonitorService.class).getStatisInfo(startTimeLong + "", endTimeLong + "", province)
                        .enqueue(new DefaultCallBack<ThunderStatisInfo>() {
                            @Override
                            protected void onSuccess(ThunderStatisInfo data) {
                                if (data != null) {
                                    ThunderStatisBean result = data.getResult();
                                    statisBean = result;
                                } else {
                                    statisBean = null;
                                }
                            }
                        });

                // The last display kind draws the density image instead of points.
                if (typeArrIndex == typeArr.length - 1) {
                    RetrofitUtil.getService(MonitorService.class).loadDensityMap("" + startTimeLong, "" + endTimeLong, "")
                            .enqueue(new DefaultCallBack<ColorMapResponse>() {
                                @Override
                                protected void onSuccess(ColorMapResponse topicResponse) {
                                    // A screen already left starts no image load.
                                    if (topicResponse != null && !isDestroyed()) {
                                        String url = topicResponse.getUrl();
                                        Glide.with(LightningActivity.this)
                                                .asBitmap()
                                                .load(url)
                                                .into(new SimpleTarget<Bitmap>() {
                                                          @Override
                                                          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                              GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
                                                              // The fixed box is shifted per area by
                                                              // getColorMapBound, and the image is centred on it
                                                              // at 0.4 transparency.
                                                              groundOverlayOptions.positionFromBounds(getColorMapBound(province, 28.791f, 108.369f, 33.900f, 116.347f));
                                                              groundOverlayOptions.anchor(0.5f, 0.5f).image(BitmapDescriptorFactory.fromBitmap(resource)).transparency(0.4f);
                                                              // Kept in groundOverlay so clearGroundOverlay can
                                                              // remove the image on the next refresh or on
                                                              // destroy; an earlier reply's image goes first.
                                                              clearGroundOverlay();
                                                              groundOverlay = aMap.addGroundOverlay(groundOverlayOptions);
                                                              setSubtitle(etStartTime.getText().toString() + "---" + etEndTime.getText().toString() + " BJT");
                                                          }
                                                      }
                                                );
                                    }
                                }

                                @Override
                                protected void onComplete() {
                                    super.onComplete();
                                    loadingView.dismiss();
                                }
                            });
                } else {
                    Services.getMonitorService().getThreeThunderHourData(startTimeLong + "", endTimeLong + "", province)
                            .enqueue(new DefaultCallBack<ThunderThreeData>() {
                                @Override
                                protected void onSuccess(ThunderThreeData data) {
                                    if (data != null) {
                                        addThunderThreeMarkerToMap(data);
                                        // The subtitle shows the range the server reports and the
                                        // count of strokes returned.
                                        setSubtitle(data.getStartTime() + "---" + data.getEndTime() + " BJT" +
                                                "\n" + data.getDisplayList().size() + "条闪电数据");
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
        });

        ivStatics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the last stored statistics with the province list the screen currently
                // holds; statisBean stays null until a 3D statistics reply arrives.
                showStaticsInfoDetail(statisBean, province);
            }
        });

        ivEfDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the flag before flipping it: the first tap passes false and hides
                // markers and circles, the next passes true and shows them again; the red icon
                // appears while they are shown and the plain one while hidden.
                hideShowMarkerAndCircle(isShowDevice);
                if (isShowDevice) {
                    isShowDevice = false;
                    ivEfDevice.setImageResource(R.mipmap.ic_efdevice_red);
                } else {
                    isShowDevice = true;
                    ivEfDevice.setImageResource(R.mipmap.ic_efdevice);
                }
            }
        });
    }

    /**
     * Only sets visibility on each device marker and circle without removing them, so clearMaker
     * and clearCircle still find them later.
     */
    private void hideShowMarkerAndCircle(boolean visible) {
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).setVisible(visible);
            }
        }

        if (circleList != null && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                circleList.get(i).setVisible(visible);
            }
        }
    }

    /**
     * Central refresh used by the spinners and tabs: it shows the loading view, clears the
     * lightning points, device markers, circles and density image, then requests by typeIndex. 2D
     * sends the hour count from hourType with province; 3D uses the typed start and end times. The
     * loading view is dismissed in onComplete of the point or image request.
     */
    private void requestData() {
        loadingView.showLoading();
        clearLackStation();
        clearMaker();
        clearCircle();
        clearGroundOverlay();
        // hourIndex must lie within hourType; it only comes from the spinner position or the saved
        // state.
        String s = hourType[hourIndex];
        if (typeIndex == 0) {
            Services.getMonitorService().getTwoThunderHourData(s, province).enqueue(new DefaultCallBack<ThunderAdtdData>() {
                @Override
                protected void onSuccess(ThunderAdtdData data) {
                    if (data != null) {
                        addThunderTwoMarkerToMap(data);
                        setSubtitle(data.getStartTime() + "---" + data.getEndTime() + " BJT" +
                                "\n" + data.getDisplayList().size() + "条闪电数据");
                    }
                }

                @Override
                protected void onComplete() {
                    loadingView.dismiss();
                    super.onComplete();
                }
            });
        } else if (typeIndex == 1) {
            String startTime = etStartTime.getText().toString();
            String endTime = etEndTime.getText().toString();
            long startTimeLong = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm");
            long endTimeLong = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm");
            // 3D also refreshes the device markers and the statistics behind ivStatics, alongside
            // the drawing request.
            requestEfDevice(startTimeLong + "", endTimeLong + "");
            RetrofitUtil.getService(MonitorService.class).getStatisInfo(startTimeLong + "", endTimeLong + "", province)
                    .enqueue(new DefaultCallBack<ThunderStatisInfo>() {
                        @Override
                        protected void onSuccess(ThunderStatisInfo data) {
                            if (data != null) {
                                ThunderStatisBean result = data.getResult();
                                statisBean = result;
                            } else {
                                statisBean = null;
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                        }
                    });
            // Same density path as the query button; inside the load callback the new image
            // replaces any earlier one.
            if (typeArrIndex == typeArr.length - 1) {
                RetrofitUtil.getService(MonitorService.class).loadDensityMap("" + startTimeLong, "" + endTimeLong, "")
                        .enqueue(new DefaultCallBack<ColorMapResponse>() {
                            @Override
                            protected void onSuccess(ColorMapResponse topicResponse) {
                                // A screen already left starts no image load.
                                if (topicResponse != null && !isDestroyed()) {
                                    String url = topicResponse.getUrl();
                                    Glide.with(LightningActivity.this)
                                            .asBitmap()
                                            .load(url)
                                            .into(new SimpleTarget<Bitmap>() {
                                                      @Override
                                                      public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                          GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
                                                          groundOverlayOptions.positionFromBounds(getColorMapBound(province, 28.791f, 108.369f, 33.900f, 116.347f));
                                                          groundOverlayOptions.anchor(0.5f, 0.5f).image(BitmapDescriptorFactory.fromBitmap(resource)).transparency(0.4f);
                                                          clearGroundOverlay();
                                                          groundOverlay = aMap.addGroundOverlay(groundOverlayOptions);
                                                          setSubtitle(etStartTime.getText().toString() + "---" + etEndTime.getText().toString() + " BJT");
                                                      }
                                                  }

                                            );
                                }
                            }

                            @Override
                            protected void onComplete() {
                                super.onComplete();
                                loadingView.dismiss();
                            }
                        });
            } else {
                Services.getMonitorService().getThreeThunderHourData(startTimeLong + "", endTimeLong + "", province)
                        .enqueue(new DefaultCallBack<ThunderThreeData>() {
                            @Override
                            protected void onSuccess(ThunderThreeData data) {
                                if (data != null) {
                                    addThunderThreeMarkerToMap(data);
                                    setSubtitle(data.getStartTime() + "---" + data.getEndTime() + " BJT" +
                                            "\n" + data.getDisplayList().size() + "条闪电数据");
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
    }

    /**
     * Fetches the report list for a type and tag, fills the spinner and shows the first report. An
     * empty or null page gives a toast and leaves timeList and urlList as they were; a network
     * failure also gives a toast.
     */
    private void requestMonitor(String type, String tag) {
        Services.getDocumentService().productList(type, tag)
                .enqueue(new DefaultCallBack<ProductResponse>() {
                    @Override
                    protected void onSuccess(ProductResponse topicResponse) {
                        if (topicResponse != null) {
                            PageResult<Product> data = topicResponse.getData();
                            if (data != null) {
                                productList = data.getContent();
                                if (productList != null && productList.size() > 0) {
                                    // 列表与 productList 的下标需保持一致
                                    timeList.clear();
                                    urlList.clear();
                                    for (int i = 0; i < productList.size(); i++) {
                                        Product product = productList.get(i);
                                        timeList.add(product.getFilename());
                                        urlList.add(product.getUrl());
                                    }
                                    // The spinner and the page container are made visible only
                                    // once at least one report exists.
                                    spMonitorTimes.attachDataSource(timeList);
                                    spMonitorTimes.setVisibility(View.VISIBLE);
                                    findViewById(R.id.fl_container).setVisibility(View.VISIBLE);
                                    pdfFragment = new PdfFragment();
                                    Bundle bundle = new Bundle();
                                    // The first report is shown at once, matching the first entry
                                    // of the spinner. The answer may come after the screen is
                                    // left, so the page is added allowing state loss.
                                    bundle.putString("path", productList.get(0).getUrl());
                                    pdfFragment.setArguments(bundle);
                                    fm.beginTransaction()
                                            .replace(R.id.fl_container, pdfFragment)
                                            .commitAllowingStateLoss();
                                } else {
                                    showToast("雷电监测报告获取失败");
                                }
                            } else {
                                showToast("雷电监测报告获取失败");
                            }
                        }
                    }

                    @Override
                    protected void onFail(Call<ProductResponse> call, Throwable t) {
                        super.onFail(call, t);
                        showToast("雷电监测报告获取失败");
                    }
                });
    }

    /**
     * Splits strokes by the sign of getIntens, positive to the plus list and zero or negative to
     * the minus list; the split is only drawn for display kind 0. Each point stores its
     * ThunderThree for the tap listener.
     */
    private void addThunderThreeMarkerToMap(ThunderThreeData adtdData) {
        List<ThunderThree> displayList = adtdData.getDisplayList();
        List<ThunderThree> plusList = new ArrayList<>();
        List<ThunderThree> minusList = new ArrayList<>();
        for (ThunderThree threeThunder : displayList) {
            if (threeThunder.getIntens() > 0) {
                plusList.add(threeThunder);
            } else {
                minusList.add(threeThunder);
            }
        }
        // Index 0 splits the points by polarity and index 1 colours them by hour. The density
        // index draws nothing here, because requestData sends that case to the ground-overlay path
        // instead. The points of an earlier reply are cleared first, so two replies never stack.
        clearLackStation();
        if (typeArrIndex == 0) {
            // An overlay is created only for a non-empty side, so its field can stay null, which
            // clearLackStation checks for.
            if (plusList.size() > 0) {
                MultiPointOverlayOptions plusOption = new MultiPointOverlayOptions();
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View plusLayout = layoutInflater.inflate(R.layout.layout_plus_marker, null);
                plusOption.icon(BitmapDescriptorFactory.fromView(plusLayout));
                plusOption.anchor(0.5f, 0.5f);
                // This field holds a single overlay and is shared with the 2D drawing; the
                // clearLackStation above destroys the one it held.
                plusMarkerOverlay = aMap.addMultiPointOverlay(plusOption);

                List<MultiPointItem> plusMarkers = new ArrayList<>();
                for (ThunderThree threeThunder : plusList) {
                    LatLng latLng = new LatLng(threeThunder.getLatitude(), threeThunder.getLongitude());
                    MultiPointItem item = new MultiPointItem(latLng);
                    item.setObject(threeThunder);
                    plusMarkers.add(item);
                }
                plusMarkerOverlay.setItems(plusMarkers);
            }
            if (minusList.size() > 0) {
                MultiPointOverlayOptions minusOption = new MultiPointOverlayOptions();
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View minusLayout = layoutInflater.inflate(R.layout.layout_minus_marker, null);
                minusOption.icon(BitmapDescriptorFactory.fromView(minusLayout));
                minusOption.anchor(0.5f, 0.5f);
                minusMarkerOverlay = aMap.addMultiPointOverlay(minusOption);

                List<MultiPointItem> minusMarkers = new ArrayList<>();
                for (ThunderThree threeThunder : minusList) {
                    LatLng latLng = new LatLng(threeThunder.getLatitude(), threeThunder.getLongitude());
                    MultiPointItem item = new MultiPointItem(latLng);
                    item.setObject(threeThunder);
                    minusMarkers.add(item);
                }
                minusMarkerOverlay.setItems(minusMarkers);
            }
        } else if (typeArrIndex == 1) {
            // 24 buckets indexed by getHour; each value must lie in 0 to 23, or get throws
            // IndexOutOfBoundsException.
            List<List<ThunderThree>> adtdByHour = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                adtdByHour.add(new ArrayList<ThunderThree>());
            }
            for (ThunderThree threeThunder : displayList) {
                adtdByHour.get(threeThunder.getHour()).add(threeThunder);
            }
            for (List<ThunderThree> adtdHours : adtdByHour) {
                if (adtdHours.size() == 0) {
                    continue;
                }
                LayoutInflater inflater = LayoutInflater.from(this);
                View inflate = inflater.inflate(R.layout.lightning_marker_view, null, false);
                ImageView imageView = inflate.findViewById(R.id.iv_marker);
                // All strokes in a bucket share one hour, so the first one gives the tint; for
                // example hour 12 gives #ff0000 from getColor.
                int color = getColor(adtdHours.get(0).getHour());
                imageView.setColorFilter(color);
                MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
                overlayOptions.icon(BitmapDescriptorFactory.fromView(inflate));
                // No anchor is set for these overlays, unlike the centred plus and minus icons.
                MultiPointOverlay multiPointOverlay = aMap.addMultiPointOverlay(overlayOptions);

                List<MultiPointItem> maerkers = new ArrayList<>();
                for (ThunderThree adtd : adtdHours) {
                    MultiPointItem multiPointItem = new MultiPointItem(new LatLng(adtd.getLatitude(), adtd.getLongitude()));
                    multiPointItem.setObject(adtd);
                    maerkers.add(multiPointItem);
                }
                multiPointOverlay.setItems(maerkers);
                // Kept in overlayList so clearLackStation can destroy it on the next refresh.
                overlayList.add(multiPointOverlay);
            }
        }
    }

    /*
        < 1 小时 00ffff
        1 - 2 小时 00ffb4
        2 - 3 小时 00ff78
        3 - 4 小时 00ff3c
        4 -  5 小时 00ff00
        5 -  6 小时 3cff00
        6 -  7 小时 78ff00
        7 -  8 小时 b4ff00
        8 -  9 小时 ffff00
        9 -  10 小时 ffb400
        10 -  11 小时 ff7800
        11 -  12 小时 ff3c00
        12 -  13 小时 ff0000
        13 -  14 小时 ff0078
        14 -  15 小时 4e00ff
        15 -  16 小时 4800ff
        16 -  17 小时 000cff
        17 -  18小时 0000ff
        18 -  19 小时 0018ff
        19 -  20 小时 002aff
        20 -  21 小时 003cff
        21 -  22 小时 0078ff
        22 -  23 小时 00b4ff
        23 -  24 小时 00d2ff
     */
    public int getColor(Integer hour) {
        // Picks the colour by testing hour ranges in order; 23, null and any value outside 0 to 22
        // fall through to the starting #00d2ff. For example hour 9 matches the tenth test and
        // returns #ffb400, parsed to an int with full alpha.
        String colorStr = "#00d2ff";
        if (hour != null) {
            if (hour >= 0 && hour < 1) {
                colorStr = "#00ffff";
            } else if (hour >= 1 && hour < 2) {
                colorStr = "#00ffb4";
            } else if (hour >= 2 && hour < 3) {
                colorStr = "#00ff78";
            } else if (hour >= 3 && hour < 4) {
                colorStr = "#00ff3c";
            } else if (hour >= 4 && hour < 5) {
                colorStr = "#00ff00";
            } else if (hour >= 5 && hour < 6) {
                colorStr = "#3cff00";
            } else if (hour >= 6 && hour < 7) {
                colorStr = "#78ff00";
            } else if (hour >= 7 && hour < 8) {
                colorStr = "#b4ff00";
            } else if (hour >= 8 && hour < 9) {
                colorStr = "#ffff00";
            } else if (hour >= 9 && hour < 10) {
                colorStr = "#ffb400";
            } else if (hour >= 10 && hour < 11) {
                colorStr = "#ff7800";
            } else if (hour >= 11 && hour < 12) {
                colorStr = "#ff3c00";
            } else if (hour >= 12 && hour < 13) {
                colorStr = "#ff0000";
            } else if (hour >= 13 && hour < 14) {
                colorStr = "#ff0078";
            } else if (hour >= 14 && hour < 15) {
                colorStr = "#4e00ff";
            } else if (hour >= 15 && hour < 16) {
                colorStr = "#4800ff";
            } else if (hour >= 16 && hour < 17) {
                colorStr = "#000cff";
            } else if (hour >= 17 && hour < 18) {
                colorStr = "#0000ff";
            } else if (hour >= 18 && hour < 19) {
                colorStr = "#0018ff";
            } else if (hour >= 19 && hour < 20) {
                colorStr = "#002aff";
            } else if (hour >= 20 && hour < 21) {
                colorStr = "#003cff";
            } else if (hour >= 21 && hour < 22) {
                colorStr = "#0078ff";
            } else if (hour >= 22 && hour < 23) {
                colorStr = "#00b4ff";
            }
        }
        return Color.parseColor(colorStr);
    }

    /**
     * 添加二维闪电点到高德地图
     */
    private void addThunderTwoMarkerToMap(ThunderAdtdData adtdData) {
        // Clears the previous 2D or 3D points first, then splits by the sign of getLitCurrent:
        // positive to the plus overlay, zero or negative to the minus overlay. Each point stores
        // its ThunderAdtd so the multi-point tap listener can open its detail.
        clearLackStation();
        List<ThunderAdtd> displayList = adtdData.getDisplayList();
        List<ThunderAdtd> plusList = new ArrayList<>();
        List<ThunderAdtd> minusList = new ArrayList<>();
        for (ThunderAdtd thunderAdtd : displayList) {
            if (thunderAdtd.getLitCurrent() > 0) {
                plusList.add(thunderAdtd);
            } else {
                minusList.add(thunderAdtd);
            }
        }
        if (plusList.size() > 0) {
            MultiPointOverlayOptions plusOption = new MultiPointOverlayOptions();
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View plusLayout = layoutInflater.inflate(R.layout.layout_plus_marker, null);
            plusOption.icon(BitmapDescriptorFactory.fromView(plusLayout));
            plusOption.anchor(0.5f, 0.5f);
            // Same shared field as in the 3D drawing, cleared at the top of this method before
            // it is drawn again.
            plusMarkerOverlay = aMap.addMultiPointOverlay(plusOption);

            List<MultiPointItem> plusMarkers = new ArrayList<>();
            for (ThunderAdtd thunderAdtd : plusList) {
                // The bean gives latitude and longitude separately, passed in LatLng's own order.
                LatLng latLng = new LatLng(thunderAdtd.getLat(), thunderAdtd.getLon());
                MultiPointItem item = new MultiPointItem(latLng);
                item.setObject(thunderAdtd);
                plusMarkers.add(item);
            }
            plusMarkerOverlay.setItems(plusMarkers);
        }
        if (minusList.size() > 0) {
            MultiPointOverlayOptions minusOption = new MultiPointOverlayOptions();
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View minusLayout = layoutInflater.inflate(R.layout.layout_minus_marker, null);
            minusOption.icon(BitmapDescriptorFactory.fromView(minusLayout));
            minusOption.anchor(0.5f, 0.5f);
            minusMarkerOverlay = aMap.addMultiPointOverlay(minusOption);

            List<MultiPointItem> minusMarkers = new ArrayList<>();
            for (ThunderAdtd thunderAdtd : minusList) {
                LatLng latLng = new LatLng(thunderAdtd.getLat(), thunderAdtd.getLon());
                MultiPointItem item = new MultiPointItem(latLng);
                item.setObject(thunderAdtd);
                minusMarkers.add(item);
            }
            minusMarkerOverlay.setItems(minusMarkers);
        }
    }

    /**
     * The statistics bean and province go in as serializable arguments; a null bean is passed
     * through as is.
     */
    private void showStaticsInfoDetail(ThunderStatisBean bean, String province) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderStatisBean", bean);
        bundle.putSerializable("province", province);
        ThunderStaticsInfoDialog dialog = new ThunderStaticsInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    private void showMarkerDetail(ThunderAdtd adtd) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderAdtd", adtd);
        ThunderTwoMarkerInfoDialog dialog = new ThunderTwoMarkerInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * 3D strokes reuse the 2D detail dialog under the key "ThunderThree" instead of "ThunderAdtd".
     */
    private void showThunderThreeMarkerDetail(ThunderThree adtd) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderThree", adtd);
        ThunderTwoMarkerInfoDialog dialog = new ThunderTwoMarkerInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * The device bean is handed to the dialog as a serializable argument under "EfDeviceWarnBean".
     */
    private void showEfDeviceDialog(EfDeviceWarnBean bean) {
        VirusEfDeviceDialog efDeviceDialog = new VirusEfDeviceDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EfDeviceWarnBean", bean);
        efDeviceDialog.setArguments(bundle);
        efDeviceDialog.show(getSupportFragmentManager(), "showEfDeviceDialog");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view receives the activity's resume and pause so it starts and stops with the
        // screen.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Overlays and markers are removed while the map still exists, before mapView.onDestroy;
        // shutdown lets an already queued boundary task finish but accepts no new ones.
        clearCircle();
        clearLackStation();
        clearMaker();
        clearGroundOverlay();
        boundaryExecutor.shutdown();
        mapView.onDestroy();
        // Dismisses the loading view if a request was still running.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Parses "lon,lat;lon,lat" text, longitude first: "114.3,30.6;114.4,30.7" gives the points
     * (30.6, 114.3) and (30.7, 114.4). An empty string or a pair without a comma throws
     * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
     */
    private List<LatLng> getPolylineFromString(String lineString) {
        List latLngs = new ArrayList<LatLng>();
        String[] split = lineString.split(";");
        for (int i = 0; i < split.length; i++) {
            String[] latLngStr = split[i].split(",");
            double lat = Double.parseDouble(latLngStr[1]);
            double lng = Double.parseDouble(latLngStr[0]);
            latLngs.add(new LatLng(lat, lng));
        }
        return latLngs;
    }

    /**
     * Destroys the plus, minus and per-hour point overlays and resets their fields, so the drawing
     * methods start with no points on the map; with nothing drawn it does nothing.
     */
    public void clearLackStation() {
        if (plusMarkerOverlay != null) {
            plusMarkerOverlay.destroy();
            plusMarkerOverlay = null;
        }
        if (minusMarkerOverlay != null) {
            minusMarkerOverlay.destroy();
            minusMarkerOverlay = null;
        }

        if (overlayList != null && overlayList.size() > 0) {
            for (int i = overlayList.size() - 1; i >= 0; i--) {
                MultiPointOverlay multiPointOverlay = overlayList.get(i);
                multiPointOverlay.destroy();
                overlayList.remove(i);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        // These three keys are read back in initView; province and the typed times are not saved
        // here.
        outState.putInt("typeIndex", typeIndex);
        outState.putInt("hourIndex", hourIndex);
        outState.putInt("typeArrIndex", typeArrIndex);

        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);
    }

    public void showTimeDialog(String searchTime, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        // The field text is parsed with the pattern used to write it and passed as "dateTime" so
        // the dialog opens on that time.
        long timeLong = DateUtils.parseLongDate(searchTime, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", timeLong);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(listener);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    public LatLngBounds getColorMapBound(String prov, float minLat, float minLon, float maxLat, float maxLon) {
        LatLngBounds bounds = null;
        float swLat = 0, swLng = 0, neLat = 0, neLng = 0;
        // Only exact strings match a case; any other value, including the comma-joined lists the
        // province field can hold, keeps all four offsets at zero and returns the box as given.
        switch (prov) {
            case "湖北省": {
                swLat = -0.45f;
                swLng = -0.6f;
                neLat = -0.15f;
                neLng = 0.55f;
            }
            break;
            case "周边八省": {
                swLat = -4.10f;
                swLng = -1.55f;
                neLat = 3.55f;
                neLng = 1.75f;
            }
            break;
            case "华中区域": {
                swLat = -0.6f;
                swLng = 0.2f;
                neLat = 0.35f;
                neLng = 0.1f;
            }
            break;
        }
        // The first and third float arguments go into the latitude slot of LatLng, and the second
        // and fourth go into the longitude slot. For 湖北省 with
        // the box used by the callers, south-west becomes (28.791 − 0.45, 108.369 − 0.6) =
        // (28.341, 107.769). North-east becomes (33.900 − 0.15, 116.347 + 0.55) = (33.75,
        // 116.897).
        bounds = new LatLngBounds(new LatLng(minLat + swLat, minLon + swLng), new LatLng(maxLat + neLat, maxLon + neLng));
        return bounds;
    }

    /**
     * Runs on boundaryExecutor, so calls take effect in the order made. The first show builds one
     * red line of width 3 from the first ring of the stored boundary; later calls only set
     * visibility, and hiding before anything was built does nothing.
     */
    private void showHuaZhongBoundary(boolean isShow) {
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (huazhongPolylines == null || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<>();
                        List<List<Double>> locations = (List) MyApplication.getHuaZhong().getBound().get(0);
                        List<LatLng> latLngs = new ArrayList<>();
                        for (int i = 0; i < locations.size(); i++) {
                            List<Double> latLng = locations.get(i);
                            // Each stored point is a two-item list with longitude at index 0 and
                            // latitude at index 1.
                            LatLng location = new LatLng(latLng.get(1), latLng.get(0));
                            latLngs.add(location);
                        }
                        PolylineOptions options = new PolylineOptions()
                                .width(3)
                                .addAll(latLngs)
                                .color(Color.RED);
                        Polyline polyline = aMap.addPolyline(options);
                        huazhongPolylines.add(polyline);
                    } else {
                        if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                            for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                                huazhongPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                        for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                            huazhongPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        });
    }

    /**
     * Works like showHuaZhongBoundary, but each ring of the city boundary becomes its own line,
     * and points come from LatLon beans with named getters.
     */
    private void showCityBoundary(boolean isShow) {
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> locations = bound.get(i);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int j = 0; j < locations.size(); j++) {
                                LatLng location = new LatLng(locations.get(j).getLat(), locations.get(j).getLon());
                                latLngs.add(location);
                            }
                            PolylineOptions options = new PolylineOptions()
                                    .width(3)
                                    .addAll(latLngs)
                                    .color(Color.RED);
                            Polyline polyline = aMap.addPolyline(options);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                cityPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the file name from the product name, its nametime cut at the first dot and the
     * lower-cased format, with doc saved as pdf: name "R", nametime "0800.5" and format "DOC" give
     * "R0800.pdf". position must be valid for showList; the result is only reported by toast and
     * log.
     */
    public void downloadProduct(List<Product> showList, int position, String tagName) {
        DownloadUtil downloadUtil = new DownloadUtil(this);
        Product product = showList.get(position);
        String name = product.getName();
        String nametime = product.getNametime();
        String time;
        if (nametime.contains(".")) {
            time = nametime.substring(0, nametime.indexOf("."));
        } else {
            time = nametime;
        }
        String format = product.getFormat().toLowerCase();
        if ("doc".equals(format)) {
            format = "pdf";
        }
        downloadUtil.downloadFile(product.getUrl(), name + time + "." + format, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart: 开始下载");
            }

            @Override
            public void onProgress(int currentLength) {
                Log.d(TAG, "onProgress:下载进度 " + currentLength);
            }

            @Override
            public void onFinish(String path) {
                Log.d(TAG, "onFinish: 下载成功" + path);
                showToast("收藏成功");
            }

            @Override
            public void onFailure() {
                showToast("下载失败");
                Log.d(TAG, "onFailure: 下载失败");
            }
        });
    }

    /**
     * The electric-field devices that warned in the period, as markers holding their
     * EfDeviceWarnBean (a tap opens VirusEfDeviceDialog); the device toggle shows and hides them.
     */
    private void requestEfDevice(String startTime, String endTime) {
        // Each device becomes a marker at its position holding its bean, added to markerList so
        // clearMaker removes it on the next refresh; a null body or list adds nothing.
        Services.getMonitorService().getEfDeviceData(startTime, endTime).enqueue(new DefaultCallBack<EfDeviceWarnResponse>() {
            @Override
            protected void onSuccess(EfDeviceWarnResponse data) {
                if (data != null && data.getData() != null) {
                    for (EfDeviceWarnBean bean : data.getData()) {
                        Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(bean.getLat(), bean.getLon()))
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_efdevice)));
                        marker.setObject(bean);
                        markerList.add(marker);
                    }
                }
            }
        });
    }

}
