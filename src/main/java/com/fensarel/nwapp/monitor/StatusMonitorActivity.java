/*
 * Shows the monitoring status of one chosen station type, both as colored map markers and as a
 * scrollable table, and lets the user switch between the two views. initView sets up the map,
 * location dot and table style. initData fills the spinner, places the camera, starts drawing city
 * boundaries and requests the first type. Each successful request stores the result in list, and
 * addMarkerToMap rebuilds every marker from it and then calls showTableData to rebuild the table.
 * The field element holds the current request code and decides which marker branch, which table
 * columns and which dialog argument are used, so all three paths follow the last spinner choice.
 */
package com.fensarel.nwapp.monitor;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.draw.ImageResDrawFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.StatusMonitorResponse;
import com.fensarel.nwapp.bean.station.BoundaryData;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * initData and setListener use views and aMap assigned in initView, so initView has to run before
 * them.
 */
public class StatusMonitorActivity extends BaseToolBarActivity {

    private MapView mapView;
    private AMap aMap;
    private NiceSpinner spElement;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private CheckBox cbLocation;
    private Button btnSearch;

    /**
     * Markers currently on the map, kept so each redraw can remove them before adding new ones;
     * created in initData.
     */
    private List<Marker> markerList;
    /**
     * Result of the last successful request, or null until one arrives; the label checkboxes
     * redraw from it without a new request.
     */
    private List<StatusMonitorResponse.ResultBean> list;
    /**
     * Request code for the current spinner label, looked up in elementMap; it stays as set even
     * while a request for it is still running.
     */
    private String element;
    /**
     * Maps each spinner label to the code sent to getStatusMonitor and compared against in
     * addMarkerToMap and showTableData.
     */
    private Map<String, String> elementMap;
    private List<String> elementList;
    /**
     * Replaced by a new instance on every request; onComplete dismisses whichever instance the
     * field holds at that moment.
     */
    private LoadingView loadingView;
    private SmartTable<StatusMonitorResponse.ResultBean> cinradTable;
    private FrameLayout flContainer;
    private TextView tvTitle;
    /**
     * Kept as a field so the location checkbox can change its visibility flag and apply it again.
     */
    private MyLocationStyle myLocationStyle;
    /**
     * Boundary data and its rings are filled lazily on the boundary thread and reused when they
     * are already loaded.
     */
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;

    public StatusMonitorActivity() {
        // Passes the layout and the title string resources to the base toolbar activity.
        super(R.layout.activity_statue_monitor, R.string.title_activity_statue_monitor);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mapView = findViewById(R.id.map_view);
        // The map view has to receive onCreate with the saved state before getMap is used;
        // onSaveInstanceState below supplies that state.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        spElement = findViewById(R.id.sp_element);
        cbStationName = findViewById(R.id.cb_station_name);
        cbStationNum = findViewById(R.id.cb_station_num);
        cbLocation = findViewById(R.id.cb_show_location);
        // The custom style is applied before the gesture and control settings are changed.
        Utils.applyCustomMapStyle(aMap);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);//禁止倾斜
        uiSettings.setRotateGesturesEnabled(false);//禁止旋转
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        // tvShare and tvDownload are inherited from the base activity and are only made visible
        // here.
        tvShare.setVisibility(View.VISIBLE);
        tvDownload.setVisibility(View.VISIBLE);
        btnSearch = findViewById(R.id.btn_search);
        cinradTable = findViewById(R.id.smart_table);
        flContainer = findViewById(R.id.fl_container);
        tvTitle = findViewById(R.id.tv_title);
        // Styling is set up before any data arrives, so the first setTableData already uses it.
        configTable(cinradTable);
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);//连续定位，定位点依照设备方向旋转，视角不移动到地图中心点
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置连续定位模式下的定位蓝点，只在连续定位模式下生效，单次定位模式下不会显示定位蓝点。
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // Location starts enabled; the location checkbox later shows or hides the dot through
        // myLocationStyle.
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    @Override
    protected void initData() {
        super.initData();
        // Spinner positions index into elementList, so its order must match what attachDataSource
        // receives, and every label added here needs an entry in elementMap, since the looked-up
        // code is later used with equals.
        markerList = new ArrayList<>();
        elementList = new ArrayList<>();
        elementList.add("自动站");
        elementList.add("天气雷达");
        elementList.add("风廓线雷达");
        elementList.add("二维闪电");
        elementList.add("三维闪电");
        elementMap = new HashMap<>();
        elementMap.put("自动站", "autostaion");
        elementMap.put("天气雷达", "cinrad");
        elementMap.put("风廓线雷达", "wprd");
        elementMap.put("二维闪电", "thunder2d");
        elementMap.put("三维闪电", "thunder3d");
        spElement.attachDataSource(elementList);
        // The zoom is set first and the center is changed second; changeLatLng keeps the 6.3 zoom
        // and only moves the view to 31.04, 112.5.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6.3f);
        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));
        // Boundaries are drawn on a separate thread, so they may appear after the first markers.
        showCityBoundary();
        setTitle("状态监控");
        setSubtitle(elementList.get(0));
        // The first label gives the code "autostaion", matching the subtitle set just above, and
        // its request starts at once.
        element = elementMap.get(elementList.get(0));
        requestData(element);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The name and number text is baked into each marker bitmap when it is created, so
        // toggling a label rebuilds all markers from the cached list. With no data yet, list is
        // null and both addMarkerToMap and showTableData show the "无数据" toast.
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarkerToMap(list);
            }
        });
        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarkerToMap(list);
            }
        });
        spElement.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // position indexes elementList, which is also the spinner's data source, so it
                // resolves to the same label the user picked.
                String ele = elementList.get(position);
                setSubtitle(ele);
                element = elementMap.get(ele);
                // Old markers stay on the map until the new request succeeds, because
                // addMarkerToMap runs only from onSuccess.
                requestData(element);
            }
        });
        cbLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the flag on the style object has no effect until the style is passed to
                // the map again on the next line.
                myLocationStyle.showMyLocation(isChecked);
                aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The object is the ResultBean attached in addMarkerToMap; element is read at
                // click time, so it is the code of the current selection.
                Object object = marker.getObject();
                if (object instanceof StatusMonitorResponse.ResultBean) {
                    StatusMonitorResponse.ResultBean bean = (StatusMonitorResponse.ResultBean) object;
                    showLackStationInfo(bean, element);
                }
                // Returning true consumes the click, so the map's default marker handling is
                // skipped whether or not a dialog was opened.
                return true;
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as the view state: "显示表格" shows the table and switches
                // the label to "显示GIS", and the reverse switches back. A label matching neither
                // does nothing.
                if (btnSearch.getText().toString().equals("显示表格")) {
                    btnSearch.setText("显示GIS");
                    flContainer.setVisibility(View.GONE);
                    cinradTable.setVisibility(View.VISIBLE);
                } else if (btnSearch.getText().toString().equals("显示GIS")) {
                    btnSearch.setText("显示表格");
                    flContainer.setVisibility(View.VISIBLE);
                    cinradTable.setVisibility(View.GONE);
                }
            }
        });
    }

    private void requestData(String element) {
        // A new loading view is created and shown for each request, including each spinner change.
        loadingView = new LoadingView(this);
        loadingView.showLoading();
        // The call is enqueued asynchronously; onSuccess and onComplete come back through
        // DefaultCallBack.
        RetrofitUtil.getService(MonitorService.class).getStatusMonitor(element).enqueue(new DefaultCallBack<StatusMonitorResponse>() {
            @Override
            protected void onSuccess(StatusMonitorResponse response) {
                // A null response leaves list, the markers and the table as they were, and only
                // the loading view is dismissed.
                if (response != null) {
                    list = response.getResult();
                    addMarkerToMap(list);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // onComplete dismisses the loading view whatever the outcome of the request.
                if (loadingView != null) {
                    loadingView.dismiss();
                }
            }
        });
    }

    private void addMarkerToMap(List<StatusMonitorResponse.ResultBean> list) {
        // All existing markers are removed from the map and the tracking list is cleared before
        // any new ones are added, so repeated redraws from the checkboxes do not stack markers.
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                Marker marker = markerList.get(i);
                marker.remove();
            }
            markerList.clear();
        }
        if (list != null && list.size() > 0) {
            // The branch is chosen by the element field, not by the list argument, so the data is
            // drawn according to the current spinner code.
            if (element.equals("autostaion")) {
                // Counts stations whose status text contains "正常"; every other station counts as a
                // fault in the title. Example: 10 stations with 7 normal gives "总站数:10 故障数:3", and
                // orange, red and gray stations all count toward the 3.
                int normal = 0;
                for (StatusMonitorResponse.ResultBean bean : list) {
                    double lat = bean.getLat();
                    double lon = bean.getLon();
                    String name = bean.getStationName();
                    String sid = bean.getStationNo();
                    MarkerOptions options = new MarkerOptions();
                    // Anchor (0.5, 0.0) centers the icon horizontally and puts its top edge on the
                    // coordinate, so the marker hangs below the point.
                    options.anchor(0.5f, 0.0f);
                    options.position(new LatLng(lat, lon));
                    // A fresh view is inflated for each marker because fromView takes a bitmap
                    // snapshot of it; reusing one view would give every marker the last texts set.
                    View layout = LayoutInflater.from(this).inflate(R.layout.transmission_monitor_marker_view, null, false);
                    TextView tvName = layout.findViewById(R.id.tv_station_name);
                    TextView tvNum = layout.findViewById(R.id.tv_station_sid);
                    ImageView ivMarker = layout.findViewById(R.id.iv_marker);
                    ivMarker.setImageResource(R.drawable.ic_marker_green);
                    // The contains checks run in order and the first match wins: "正常" is green and
                    // counted, "异常" is orange, "缺测" is red, and any other text is gray.
                    String contentstatus = bean.getContentstatus();
                    if (contentstatus.contains("正常")) {
                        normal++;
                        ivMarker.setColorFilter(Color.GREEN);
                    } else if (contentstatus.contains("异常")) {
                        ivMarker.setColorFilter(Color.parseColor("#FC8C0D"));
                    } else if (contentstatus.contains("缺测")) {
                        ivMarker.setColorFilter(Color.RED);
                    } else {
                        ivMarker.setColorFilter(Color.GRAY);
                    }
                    // When a checkbox is off, its text view keeps whatever the inflated layout
                    // holds.
                    if (cbStationName.isChecked()) {
                        tvName.setText(name);
                    }
                    if (cbStationNum.isChecked()) {
                        // Concatenating with "" turns the station number into text, so a null
                        // number is shown as "null".
                        tvNum.setText(sid + "");
                    }
                    options.icon(BitmapDescriptorFactory.fromView(layout));
                    Marker marker = aMap.addMarker(options);
                    marker.setObject(bean);
                    markerList.add(marker);
                }
                tvTitle.setText("总站数:" + list.size() + " 故障数:" + (list.size() - normal));
            } else if (element.equals("cinrad")) {
                int normal = 0;
                for (StatusMonitorResponse.ResultBean bean : list) {
                    double lat = bean.getLat();
                    double lon = bean.getLon();
                    String name = bean.getStationName();
                    String code = bean.getRadarId();
                    MarkerOptions options = new MarkerOptions();
                    options.anchor(0.5f, 0.0f);
                    options.position(new LatLng(lat, lon));
                    View layout = LayoutInflater.from(this).inflate(R.layout.transmission_monitor_marker_view, null, false);
                    TextView tvName = layout.findViewById(R.id.tv_station_name);
                    TextView tvNum = layout.findViewById(R.id.tv_station_sid);
                    ImageView ivMarker = layout.findViewById(R.id.iv_marker);
                    ivMarker.setImageResource(R.drawable.ic_marker_green);
                    // systatus must be null-checked first, because the == comparisons below unbox
                    // it. The mapping is: null or an unlisted value gives gray, 3 gives orange, 1
                    // or 2 gives green and counts as normal, and 0 or 4 gives red. Example:
                    // statuses 1, 3, 4, null give normal 1 and "故障数:3".
                    Integer systatus = bean.getSystatus();
                    if (systatus == null) {
                        ivMarker.setColorFilter(Color.GRAY);
                    } else if (systatus == 3) {
                        ivMarker.setColorFilter(Color.parseColor("#FC8C0D"));
                    } else if (systatus == 1 || systatus == 2) {
                        ivMarker.setColorFilter(Color.GREEN);
                        normal++;
                    } else if (systatus == 0 || systatus == 4) {
                        ivMarker.setColorFilter(Color.RED);
                    } else {
                        ivMarker.setColorFilter(Color.GRAY);
                    }
                    if (cbStationName.isChecked()) {
                        tvName.setText(name);
                    }
                    if (cbStationNum.isChecked()) {
                        // Radar stations show their radar id in the number slot instead of a
                        // station number.
                        tvNum.setText(code + "");
                    }
                    options.icon(BitmapDescriptorFactory.fromView(layout));
                    Marker marker = aMap.addMarker(options);
                    marker.setObject(bean);
                    markerList.add(marker);
                }
                tvTitle.setText("总站数:" + list.size() + " 故障数:" + (list.size() - normal));
            } else if (element.equals("wprd")) {
                int normal = 0;
                for (StatusMonitorResponse.ResultBean bean : list) {
                    double lat = bean.getLat();
                    double lon = bean.getLon();
                    String name = bean.getStationName();
                    String code = bean.getRadarId();
                    MarkerOptions options = new MarkerOptions();
                    options.anchor(0.5f, 0.0f);
                    options.position(new LatLng(lat, lon));
                    View layout = LayoutInflater.from(this).inflate(R.layout.transmission_monitor_marker_view, null, false);
                    TextView tvName = layout.findViewById(R.id.tv_station_name);
                    TextView tvNum = layout.findViewById(R.id.tv_station_sid);
                    ImageView ivMarker = layout.findViewById(R.id.iv_marker);
                    ivMarker.setImageResource(R.drawable.ic_marker_green);
                    // Uses the same status-to-color mapping and normal count as the weather radar
                    // branch; only the order of the checks differs.
                    Integer systatus = bean.getSystatus();
                    if (systatus == null) {
                        ivMarker.setColorFilter(Color.GRAY);
                    } else if (systatus == 1 || systatus == 2) {
                        normal++;
                        ivMarker.setColorFilter(Color.GREEN);
                    } else if (systatus == 3) {
                        ivMarker.setColorFilter(Color.parseColor("#FC8C0D"));
                    } else if (systatus == 0 || systatus == 4) {
                        ivMarker.setColorFilter(Color.RED);
                    } else {
                        ivMarker.setColorFilter(Color.GRAY);
                    }
                    if (cbStationName.isChecked()) {
                        tvName.setText(name);
                    }
                    if (cbStationNum.isChecked()) {
                        tvNum.setText(code + "");
                    }
                    options.icon(BitmapDescriptorFactory.fromView(layout));
                    Marker marker = aMap.addMarker(options);
                    marker.setObject(bean);
                    markerList.add(marker);
                }
                tvTitle.setText("总站数:" + list.size() + " 故障数:" + (list.size() - normal));
            } else if (element.equals("thunder2d")) {
                for (StatusMonitorResponse.ResultBean bean : list) {
                    double lat = bean.getLatitude();
                    double lon = bean.getLongitude();
                    String name = bean.getStationName();
                    MarkerOptions options = new MarkerOptions();
                    options.anchor(0.5f, 0.0f);
                    options.position(new LatLng(lat, lon));
                    View layout = LayoutInflater.from(this).inflate(R.layout.transmission_monitor_marker_view, null, false);
                    TextView tvName = layout.findViewById(R.id.tv_station_name);
                    TextView tvNum = layout.findViewById(R.id.tv_station_sid);
                    ImageView ivMarker = layout.findViewById(R.id.iv_marker);
                    ivMarker.setImageResource(R.drawable.ic_state_light);
                    if (cbStationName.isChecked()) {
                        tvName.setText(name);
                    }
                    if (cbStationNum.isChecked()) {
                        // With the number checkbox on, the number slot is set to an empty string,
                        // since these stations have no number shown.
                        tvNum.setText("");
                    }
                    options.icon(BitmapDescriptorFactory.fromView(layout));
                    Marker marker = aMap.addMarker(options);
                    marker.setObject(bean);
                    markerList.add(marker);
                }
                // The count line is blanked for lightning stations, so a count from a previous
                // type does not linger.
                tvTitle.setText("");
            } else if (element.equals("thunder3d")) {
                // Same as the two-dimensional lightning branch: same position getters, same icon
                // and an empty count line.
                for (StatusMonitorResponse.ResultBean bean : list) {
                    double lat = bean.getLatitude();
                    double lon = bean.getLongitude();
                    String name = bean.getStationName();
                    MarkerOptions options = new MarkerOptions();
                    options.anchor(0.5f, 0.0f);
                    options.position(new LatLng(lat, lon));
                    View layout = LayoutInflater.from(this).inflate(R.layout.transmission_monitor_marker_view, null, false);
                    TextView tvName = layout.findViewById(R.id.tv_station_name);
                    TextView tvNum = layout.findViewById(R.id.tv_station_sid);
                    ImageView ivMarker = layout.findViewById(R.id.iv_marker);
                    ivMarker.setImageResource(R.drawable.ic_state_light);
                    if (cbStationName.isChecked()) {
                        tvName.setText(name);
                    }
                    if (cbStationNum.isChecked()) {
                        tvNum.setText("");
                    }
                    options.icon(BitmapDescriptorFactory.fromView(layout));
                    Marker marker = aMap.addMarker(options);
                    marker.setObject(bean);
                    markerList.add(marker);
                }
                tvTitle.setText("");
            }
        } else {
            // For a null or empty list the old markers are already gone; showTableData still runs
            // and shows its own toast, and sets no table data, so earlier rows stay in the table.
            showToast("无数据");
        }
        // The table is rebuilt from the same list right after the markers, so both views show the
        // same response.
        showTableData(list);
    }

    private void showTableData(List<StatusMonitorResponse.ResultBean> list) {
        // Each Column's second argument names the ResultBean field the table reads its cells from,
        // so renaming a bean field breaks the matching column.
        if (list != null && list.size() > 0) {
            if (element.equals("autostaion")) {
                Column<String> colStaName = new Column<>("站名", "stationName");
                // A fixed column stays pinned on the left while the other columns scroll sideways.
                colStaName.setFixed(true);
                Column<String> colStaCode = new Column<>("站号", "stationNo");
                Column<String> colCity = new Column<>("市", "city");
                Column<String> colCounty = new Column<>("县", "county");
                Column<String> colStatus = new Column<>("总体状态", "contentstatus");
                Column<String> colComStatus = new Column<>("通信状态", "communication");
                Column<String> colElecSta = new Column<>("电源状态", "power");
                Column<String> colDeviceSta = new Column<>("设备自检状态", "selftest");
                Column<String> colSensorSta = new Column<>("传感器工作状态", "sensor");
                // The empty table title is never drawn because configTable turns the table title
                // off.
                TableData<StatusMonitorResponse.ResultBean> tableData = new TableData<>("", list
                        , colStaName, colStaCode, colCity, colCounty, colStatus, colComStatus, colElecSta
                        , colDeviceSta, colSensorSta);
                // Setting new table data replaces the columns and rows of the previous type as a
                // whole.
                cinradTable.setTableData(tableData);
            } else if (element.equals("cinrad")) {
                Column<String> colStaName = new Column<>("雷达站", "stationName");
                colStaName.setFixed(true);
                // 15 dp is converted to pixels and used as both the width and the height of each
                // status icon.
                int margin = DisplayUtil.dip2px(this, 15);
                Column<Integer> colStatus = new Column<>("系统状态", "systatus", new ImageResDrawFormat<Integer>(margin, margin) {
                    @Override
                    protected Context getContext() {
                        return StatusMonitorActivity.this;
                    }

                    @Override
                    protected int getResourceID(Integer status, String s, int height) {
                        // The table maps status 3 to orange and 4 to red, and everything else to
                        // green, including 0. This is not the mapping the map markers use. A
                        // missing status draws no icon.
                        if (status == null) {
                            return 0;
                        } else if (status == 3) {
                            return R.drawable.ic_orange_marker;
                        } else if (status == 4) {
                            return R.drawable.ic_red_marker;
                        } else {
                            return R.drawable.ic_green_marker;
                        }
                    }
                });
                Column<String> colXmtPk = new Column<>("峰值功率(KW)", "xmtpkpower");
                Column<String> colFilter = new Column<>("滤波前后", "filter");
                Column<String> colCWDiff = new Column<>("CW偏差", "cw");
                Column<String> colRFDDiff = new Column<>("RFD偏差", "rfd1");
                Column<String> colKdDiff = new Column<>("kd偏差", "kd1");
                Column<String> colVelocity = new Column<>("速度1偏差", "velocity1");
                Column<String> colTE = new Column<>("噪声温度", "te");
                Column<String> colNF = new Column<>("噪声系数", "nf");
                Column<String> colSPLN = new Column<>("SYSCAL短", "sysspln");
                Column<String> colLPLN = new Column<>("SYSCAL长", "syslpln");
                Column<String> colTemp = new Column<>("XMT温度", "xmttemp");
                // Display order follows this argument list, not the declaration order; for
                // example, SYSCAL长 comes before SYSCAL短.
                TableData<StatusMonitorResponse.ResultBean> tableData = new TableData<>("", list, colStaName
                        , colStatus, colXmtPk, colFilter, colCWDiff, colRFDDiff, colKdDiff, colVelocity
                        , colTE, colNF, colLPLN, colSPLN, colTemp);
                cinradTable.setTableData(tableData);
            } else if (element.equals("wprd")) {
                Column<String> colStaName = new Column<>("雷达站", "stationName");
                colStaName.setFixed(true);
                int margin = DisplayUtil.dip2px(this, 15);
                // Each subsystem status column uses the same icon mapping: 3 gives the orange
                // icon, 4 the red icon, and any other value the green icon.
                Column<Integer> colSigProcSta = new Column<>("信号处理", "subSysCode10",
                        new ImageResDrawFormat<Integer>(margin, margin) {
                            @Override
                            protected Context getContext() {
                                return StatusMonitorActivity.this;
                            }

                            @Override
                            protected int getResourceID(Integer status, String s, int height) {
                                if (status == 3) {
                                    return R.drawable.ic_orange_marker;
                                } else if (status == 4) {
                                    return R.drawable.ic_red_marker;
                                } else {
                                    return R.drawable.ic_green_marker;
                                }
                            }
                        });
                // Same icon mapping as the signal processing column, applied to subSysCode11.
                Column<Integer> colMonitorSta = new Column<>("监控单元", "subSysCode11",
                        new ImageResDrawFormat<Integer>(margin, margin) {
                            @Override
                            protected Context getContext() {
                                return StatusMonitorActivity.this;
                            }

                            @Override
                            protected int getResourceID(Integer status, String s, int height) {
                                if (status == 3) {
                                    return R.drawable.ic_orange_marker;
                                } else if (status == 4) {
                                    return R.drawable.ic_red_marker;
                                } else {
                                    return R.drawable.ic_green_marker;
                                }
                            }
                        });
                // Same icon mapping, applied to subSysCode12.
                Column<Integer> colReceiverSta = new Column<>("接收机", "subSysCode12",
                        new ImageResDrawFormat<Integer>(margin, margin) {
                            @Override
                            protected Context getContext() {
                                return StatusMonitorActivity.this;
                            }

                            @Override
                            protected int getResourceID(Integer status, String s, int height) {
                                if (status == 3) {
                                    return R.drawable.ic_orange_marker;
                                } else if (status == 4) {
                                    return R.drawable.ic_red_marker;
                                } else {
                                    return R.drawable.ic_green_marker;
                                }
                            }
                        });
                // Same icon mapping, applied to subSysCode13.
                Column<Integer> colXmitSta = new Column<>("发射机", "subSysCode13",
                        new ImageResDrawFormat<Integer>(margin, margin) {
                            @Override
                            protected Context getContext() {
                                return StatusMonitorActivity.this;
                            }

                            @Override
                            protected int getResourceID(Integer status, String s, int height) {
                                if (status == 3) {
                                    return R.drawable.ic_orange_marker;
                                } else if (status == 4) {
                                    return R.drawable.ic_red_marker;
                                } else {
                                    return R.drawable.ic_green_marker;
                                }
                            }
                        });
                // Same icon mapping, applied to subSysCode14.
                Column<Integer> colTempSta = new Column<>("温度监测", "subSysCode14",
                        new ImageResDrawFormat<Integer>(margin, margin) {
                            @Override
                            protected Context getContext() {
                                return StatusMonitorActivity.this;
                            }

                            @Override
                            protected int getResourceID(Integer status, String s, int height) {
                                if (status == 3) {
                                    return R.drawable.ic_orange_marker;
                                } else if (status == 4) {
                                    return R.drawable.ic_red_marker;
                                } else {
                                    return R.drawable.ic_green_marker;
                                }
                            }
                        });
                // Same icon mapping, applied to subSysCode20.
                Column<Integer> colTrSta = new Column<>("TR/移相", "subSysCode20",
                        new ImageResDrawFormat<Integer>(margin, margin) {
                            @Override
                            protected Context getContext() {
                                return StatusMonitorActivity.this;
                            }

                            @Override
                            protected int getResourceID(Integer status, String s, int height) {
                                if (status == 3) {
                                    return R.drawable.ic_orange_marker;
                                } else if (status == 4) {
                                    return R.drawable.ic_red_marker;
                                } else {
                                    return R.drawable.ic_green_marker;
                                }
                            }
                        });
                // Plain text columns that show each named bean field as it is.
                Column<String> colTxPower = new Column<>("发射功率(W)", "nf");
                Column<String> colRxPower = new Column<>("接收功率(W)", "sysspln");
                Column<String> colSWR = new Column<>("驻波系数", "syslpln");
                Column<String> colXMTTemp = new Column<>("XMT温度", "xmttemp");
                Column<String> colRCVTemp = new Column<>("RCV温度", "xmttemp");
                Column<String> colTR1Temp = new Column<>("TR1温度", "xmttemp");
                Column<String> colTR2Temp = new Column<>("TR2温度", "xmttemp");
                // Station name first, then the six icon columns, then the text columns, in the
                // order given here.
                TableData<StatusMonitorResponse.ResultBean> tableData = new TableData<>("", list, colStaName
                        , colSigProcSta, colMonitorSta, colReceiverSta, colXmitSta, colTempSta, colTrSta
                        , colTxPower, colRxPower, colSWR, colXMTTemp, colRCVTemp, colTR1Temp, colTR2Temp);
                cinradTable.setTableData(tableData);
            } else if (element.equals("thunder2d")) {
                Column<String> colStaName = new Column<>("子站", "stationName");
                // obsTime is a Long passed to DateUtils.format with a full date-time pattern for
                // display.
                Column<Long> colTime = new Column<>("时间", "obsTime", new IFormat<Long>() {
                    @Override
                    public String format(Long aLong) {
                        return DateUtils.format(aLong, "yyyy-MM-dd HH:mm:ss");
                    }
                });
                // Setting the column fixed after the time column is created still pins it, since
                // it only changes the column object before TableData is built.
                colStaName.setFixed(true);
                Column<String> colValue = new Column<>("阈值", "threshold");
                Column<String> colPerformanceRate = new Column<>("通过率", "TCR");
                Column<String> colDop = new Column<>("DOP", "DOP");
                Column<String> colPR = new Column<>("频偏", "freqError");
                TableData<StatusMonitorResponse.ResultBean> tableData = new TableData<>("", list
                        , colStaName, colTime, colValue, colPerformanceRate, colDop, colPR);
                cinradTable.setTableData(tableData);
            } else if (element.equals("thunder3d")) {
                // The three-dimensional lightning table has exactly the same columns and
                // formatting as the two-dimensional one.
                Column<String> colStaName = new Column<>("子站", "stationName");
                Column<Long> colTime = new Column<>("时间", "obsTime", new IFormat<Long>() {
                    @Override
                    public String format(Long aLong) {
                        return DateUtils.format(aLong, "yyyy-MM-dd HH:mm:ss");
                    }
                });
                colStaName.setFixed(true);
                Column<String> colValue = new Column<>("阈值", "threshold");
                Column<String> colPerformanceRate = new Column<>("通过率", "TCR");
                Column<String> colDop = new Column<>("DOP", "DOP");
                Column<String> colPR = new Column<>("频偏", "freqError");
                TableData<StatusMonitorResponse.ResultBean> tableData = new TableData<>("", list
                        , colStaName, colTime, colValue, colPerformanceRate, colDop, colPR);
                cinradTable.setTableData(tableData);
            }
        } else {
            // Shown for a null or empty list; in that case the table is not touched.
            showToast("无数据");
        }
    }

    /**
     * Passes the clicked bean and the current code to StatusMonitorDialog as arguments;
     * putSerializable requires ResultBean to be Serializable. The keys "staInfoEntity" and
     * "element" must match what the dialog reads.
     */
    public void showLackStationInfo(StatusMonitorResponse.ResultBean bean, String element) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", bean);
        bundle.putString("element", element);
        StatusMonitorDialog dialog = new StatusMonitorDialog();
        dialog.setArguments(bundle);
        // The dialog is shown through the support fragment manager under the tag "Dialog".
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    @Override
    protected void onResume() {
        // The map view has to get each activity lifecycle call forwarded to it; these overrides do
        // that in step with the activity.
        super.onResume();
        //在activity执行onResume时执行mapView.onResume()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map view state that mapView.onCreate in initView receives on recreation.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }

    /**
     * 显示城市边界
     */
    private void showCityBoundary() {
        // Loads the boundary data from the application only if it is not cached yet, then adds one
        // red polyline, 3 wide, per ring. Example: two rings of 100 and 50 points give two
        // polylines with those point counts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                // The rings are taken from the boundary data only when none are cached, or when
                // the cached list is empty.
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = autoStationCity.getBound();
                }
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> lats = cityBound.get(i);
                    List<LatLng> list = new ArrayList<>();
                    for (int j = 0; j < lats.size(); j++) {
                        // Each LatLon is copied into the map's LatLng type, latitude first, to
                        // build one polyline.
                        list.add(new LatLng(lats.get(j).getLat(), lats.get(j).getLon()));
                    }
                    PolylineOptions options = new PolylineOptions().width(3).addAll(list).color(Color.RED);
                    aMap.addPolyline(options);
                }
            }
        }).start();
    }

    /**
     * Applies one fixed style to the table: zoom on with both bounds at 1.0f, no row or column
     * numbers, and no table title.
     */
    private void configTable(SmartTable smartTable) {
        smartTable.setZoom(true, 1.0f, 1.0f);
        TableConfig config = smartTable.getConfig();
        config.setShowXSequence(false);//不显示列序号
        config.setShowYSequence(false);//不显示行序号
        // Column headers use 12-size white text on the blue header background set below; cells use
        // 10-size black text.
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        // 16 dp is converted to pixels and used as the vertical padding of the column headers.
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
