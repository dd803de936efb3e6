/*
 * Shows, on an AMap map, the data-transmission status of stations for one monitored element at one
 * chosen time, with each station's receive and send states drawn as a two-colour marker. The
 * element list is fetched once, merged by group name into monitorList and fed to two spinners.
 * Picking an element or sub-item sets dataTypec and code, and requestData then fetches
 * receive/send records for the time in etTimeValue. The length of that time text (10, 13, 16 or
 * other) picks the format used for parsing, for prev/next stepping and for the subtitle. The last
 * reply is cached so the name/sid checkboxes can redraw markers without a new request.
 */
package com.fensarel.nwapp.monitor;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.MonitorElementBean;
import com.fensarel.nwapp.bean.MonitorElementEntity;
import com.fensarel.nwapp.bean.MonitorSendBean;
import com.fensarel.nwapp.bean.MonitorSendRecBean;
import com.fensarel.nwapp.bean.MonitorSendRecEntity;
import com.fensarel.nwapp.bean.station.BoundaryData;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.live.traffic.dialog.TransmissionMonitorDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Formator;
import com.fensarel.nwapp.view.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import retrofit2.Call;

/**
 * 数据监控-数据传输监控
 */
public class TransmissionMonitorActivity extends BaseToolBarActivity {

    private final static String TAG = "TransmissionMonitorAct";

    /**
     * Location indicator image whose visibility is toggled together with showLocation by the
     * cb_show_location click handler.
     */
    private ImageView iv_location;

    //工具条
    private EditText etTimeValue;
    /**
     * spElement lists one entry per merged element group; spSubname lists the comma-split
     * sub-names of the selected group, so its positions index nameArr and codeListArr.
     */
    private NiceSpinner spElement, spSubname;
    //地图
    private MapView mapView;
    private ImageView cbLocation;
    private AMap aMap;
    /**
     * Starts true to match setMyLocationEnabled(true) in initView; each click on cbLocation flips
     * it and re-applies myLocationStyle.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    /**
     * Boundary rings, each a list of points; filled on the boundary worker thread and read there
     * only.
     */
    private List<List<LatLon>> cityBound;
    private List<Polyline> cityPolylines;
    private BoundaryData autoStationCity;
    private CheckBox cbStationName;
    private CheckBox cbStationSid;
    /**
     * Both flags start false, so markers show neither name nor sid until a checkbox is ticked;
     * every marker build reads them.
     */
    private boolean isShowStationName;
    private boolean isShowStationSid;
    /**
     * Markers currently on the map; clearMarkers empties it before each redraw so markers from an
     * older reply are not kept.
     */
    private List<Marker> markerList;
    /**
     * Element groups after merging in getElementList; spElement positions index this list
     * directly.
     */
    private List<MonitorElementBean> monitorList;
    /**
     * Display names parallel to monitorList, used both as spinner data and as the dialog title
     * source by selected index.
     */
    private List<String> monitorNameList;
    /**
     * Station/code argument sent with the request; always set from codeArr, normally its first
     * entry or the entry at the sub-item position.
     */
    private String code;
    private String[] codeArr;
    /**
     * Data type argument sent with the request; the sub-item spinner sets it from codeListArr by
     * position.
     */
    private String dataTypec;
    /**
     * Comma-split codeList of the selected group, or a one-element array holding the group name
     * when codeList is empty.
     */
    private String[] codeListArr;
    /**
     * Allowed "HH:mm" slots of the selected element, sorted latest first by arraySort; only set
     * when transIntervals has a comma, otherwise it keeps its previous value. prevTime and
     * nextTime step through it for 16-character times.
     */
    private String[] hourMinuteArr;
    private String[] nameArr;
    /**
     * Loading view of the newest request; its identity marks which reply is current.
     */
    private LoadingView loadingView;
    /**
     * Last successful reply, reused by addMarkerToMap when a checkbox changes; null until the
     * first reply arrives.
     */
    private MonitorSendRecEntity response;

    /**
     * Hands the layout and title resources to BaseToolBarActivity, which inflates the screen
     * before initView runs.
     */
    public TransmissionMonitorActivity() {
        super(R.layout.activity_transmission_monitor, R.string.transmission_monitor_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etTimeValue = findViewById(R.id.time_value);
        spElement = findViewById(R.id.sp_element);
        spSubname = findViewById(R.id.sp_sub_name);
        mapView = findViewById(R.id.map_view);
        // MapView needs the saved state forwarded before getMap is used, otherwise the map is not
        // created.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //设置地图属性
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        tvShare.setVisibility(View.VISIBLE);
        tvDownload.setVisibility(View.VISIBLE);
        //高德定位服务
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        //地图定位到湖北省
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6.3f);
        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));

        // Must exist before showCityBoundary starts its thread.
        cityPolylines = new ArrayList<>();
        showCityBoundary();
        // Default time is the current hour in "yyyy-MM-dd HH" form (13 characters), after
        // DateUtils.bjToUtc, the same basis every "latest time" check below uses.
        String currentTimeStr = DateUtils.format(DateUtils.bjToUtc(System.currentTimeMillis()), "yyyy-MM-dd HH");
        etTimeValue.setText(currentTimeStr);
        // Created before getElementList, whose reply fills monitorNameList and calls requestData,
        // which writes to markerList.
        markerList = new ArrayList<>();
        monitorNameList = new ArrayList<>();
        getElementList();
    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // Turning the indicator off keeps location enabled but calls showMyLocation(false) on the
        // shared style and sets it again, because the map only picks up style changes through
        // setMyLocationStyle.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        cbStationName = findViewById(R.id.cb_station_name);
        cbStationSid = findViewById(R.id.cb_station_sid);
        findViewById(R.id.prev).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.time_value).setOnClickListener(this);
        // Choosing an element resets the time text to a form matching its timesType, rebuilds the
        // sub-item arrays and spinner, then requests data for the first sub-item.
        spElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores selections made before getElementList has filled monitorList.
                if (monitorList != null && monitorList.size() > 0) {
                    MonitorElementBean bean = monitorList.get(position);
                    String name = bean.getName();
                    String timesType = bean.getTimesType();
                    String transIntervals = bean.getTransIntervals();
                    //时间度量单位：小时
                    if (timesType.indexOf("HH") != -1 || timesType.indexOf("FRE") != -1) {
                        String currentTimeStr = DateUtils.format(DateUtils.bjToUtc(System.currentTimeMillis()), "yyyy-MM-dd HH");
                        etTimeValue.setText(currentTimeStr);
                    }
                    //时间度量单位：天
                    else if (timesType.indexOf("DD") != -1 && TextUtils.isEmpty(transIntervals)) {
                        //如果是要素酸雨，则获取的是前一天的时间
                        if (name.indexOf("酸雨") != -1) {
                            // Subtracts one day in milliseconds (86,400,000) before formatting,
                            // giving the previous date in "yyyy-MM-dd".
                            String currentTimeStr = DateUtils.format(DateUtils.bjToUtc(System.currentTimeMillis()) - 24 * 60 * 60 * 1000, "yyyy-MM-dd");
                            etTimeValue.setText(currentTimeStr);
                        } else {
                            String currentTimeStr = DateUtils.format(DateUtils.bjToUtc(System.currentTimeMillis()), "yyyy-MM-dd");
                            etTimeValue.setText(currentTimeStr);
                        }

                    } else if (timesType.indexOf("DD") != -1 && !TextUtils.isEmpty(transIntervals)) {
                        if (transIntervals.indexOf(",") != -1) {
                            String[] split = transIntervals.split(",");
                            long currentTimeMillis = DateUtils.bjToUtc(System.currentTimeMillis());
                            String currentDateStr = DateUtils.format(currentTimeMillis, "yyyy-MM-dd");
                            String currentTimeStr = DateUtils.format(currentTimeMillis, "HH:mm");
                            String[] sortArr = arraySort(split);
                            hourMinuteArr = sortArr;
                            for (int i = 0; i < hourMinuteArr.length; i++) {
                                String time = hourMinuteArr[i];
                                // String comparison is valid here because both sides are
                                // zero-padded "HH:mm".
                                if (time.compareTo(currentTimeStr) < 0) {
                                    etTimeValue.setText(currentDateStr + " " + time);
                                    break;
                                }
                            }
                        }
                    }
                    String codeList = bean.getCodeList();
                    String nameList = bean.getNameList();
                    // An empty nameList falls back to the group name, so nameArr always has at
                    // least one entry for the title and spinner.
                    if (TextUtils.isEmpty(nameList)) {
                        nameArr = new String[]{name};
                    } else {
                        nameArr = nameList.split(",");
                    }
                    setTitle("湖北省" + nameArr[0]);
                    if (TextUtils.isEmpty(codeList)) {
                        codeListArr = new String[]{name};
                    } else {
                        codeListArr = codeList.split(",");
                    }
                    // Replacing the sub-item data source resets its selection; the request below
                    // uses index 0 to match.
                    spSubname.attachDataSource(Arrays.asList(nameArr));
                    code = bean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        codeArr = new String[]{code};
                    } else {
                        codeArr = code.split(",");
                    }
                    // When codeList has more than one entry, its first entry overrides dataTypeC
                    // in both branches; otherwise dataTypeC is used as is.
                    dataTypec = bean.getDataTypeC();
                    if (TextUtils.isEmpty(dataTypec)) {
                        String dataTypeCList = bean.getCodeList();
                        if (!TextUtils.isEmpty(dataTypeCList) && dataTypeCList.indexOf(",") != -1) {
                            dataTypec = dataTypeCList.split(",")[0];
                        }
                    } else {
                        String dataTypeCList = bean.getCodeList();
                        if (!TextUtils.isEmpty(dataTypeCList) && dataTypeCList.indexOf(",") != -1) {
                            dataTypec = dataTypeCList.split(",")[0];
                        }
                    }
                    // The first code goes with the first sub-item shown in spSubname.
                    code = codeArr[0];
                    requestData(dataTypec, code);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A sub-item picks its data type by position from codeListArr; codeArr can be shorter, so
        // a position past its end falls back to index 0. Example: three codeList entries and one
        // code, position 2 uses codeArr[0] and nameArr[0] for the title.
        spSubname.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (codeListArr != null && codeListArr.length > 0) {
                    dataTypec = codeListArr[position];
                    if (position >= codeArr.length) {
                        code = codeArr[0];
                        setTitle("湖北省" + nameArr[0]);
                    } else {
                        code = codeArr[position];
                        setTitle("湖北省" + nameArr[position]);
                    }
                    requestData(dataTypec, code);
                }
            }
        });
        // Both checkboxes only redraw markers from the cached reply; no new request is made, so
        // time and counters stay as they were.
        cbStationSid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationSid = isChecked;
                addMarkerToMap(response);
            }
        });
        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationName = isChecked;
                addMarkerToMap(response);
            }
        });
        // Each marker carries its send record as its object; returning true marks the click as
        // handled, so only the transmission dialog opens.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof MonitorSendBean) {
                    MonitorSendBean send = (MonitorSendBean) object;
                    showTransmissionDialog(send);
                }
                return true;
            }
        });
    }


    //弹出综合传输详细信息
    private void showTransmissionDialog(MonitorSendBean o) {
        // The dialog receives the clicked send record, the selected element's display name, the
        // current time text and the active data type.
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", o);
        bundle.putString("name", monitorNameList.get(spElement.getSelectedIndex()));
        bundle.putString("time", etTimeValue.getText().toString());
        bundle.putString("dataTypec", dataTypec);
        TransmissionMonitorDialog dialog = new TransmissionMonitorDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    protected void initData() {
        super.initData();
        hourMinuteArr = new String[0];
    }

    //获取综合传输监控要素信息
    private void getElementList() {
        RetrofitUtil.getService(MonitorService.class).getTransmissionMonitorElement().enqueue(new DefaultCallBack<MonitorElementEntity>() {
            @Override
            protected void onSuccess(MonitorElementEntity response) {
                if (response != null) {
                    List<MonitorElementBean> result = response.getResult();
                    // Rebuilt on each reply; monitorNameList is appended to, not cleared.
                    monitorList = new ArrayList<>();
                    if (result != null && result.size() > 0) {
                        for (int i = 0; i < result.size(); i++) {
                            MonitorElementBean elementBean = result.get(i);
                            String groupname = elementBean.getGroupname();
                            String name = elementBean.getName();
                            String nameList = elementBean.getNameList();
                            // Items without a nameList get their own name, so the split below
                            // always has text to work on.
                            if (TextUtils.isEmpty(nameList)) {
                                elementBean.setNameList(name);
                            }
                            //如果是高空要素，则需要在每个高度上加上name
                            if (groupname.indexOf("高空") != -1) {
                                String[] split = elementBean.getNameList().split(",");
                                StringBuilder elementNameBuilder = new StringBuilder();
                                for (int j = 0; j < split.length; j++) {
                                    String heightLevel = split[j];
                                    String newHeightLevel = name + "-" + heightLevel;
                                    if (j == split.length - 1) {
                                        elementNameBuilder.append(newHeightLevel);
                                    } else {
                                        elementNameBuilder.append(newHeightLevel + ",");
                                    }
                                }
                                elementBean.setNameList(elementNameBuilder.toString());
                            }
                            // Merges into the first earlier bean with the same groupname: its name
                            // becomes the group name, and code, codeList, dataTypeC and nameList
                            // each get this item's value appended with a comma, or take it when
                            // empty. Example: codes "a" then "b" in one group give "a,b". Items
                            // from a new group are added as is.
                            boolean isAdd = true;
                            for (MonitorElementBean bean : monitorList) {
                                String item = bean.getGroupname();
                                String code = bean.getCode();
                                String codeList = bean.getCodeList();
                                String dataTypeC = bean.getDataTypeC();
                                String nameList1 = bean.getNameList();
                                if (!TextUtils.isEmpty(item)) {
                                    if (groupname.equals(item)) {
                                        isAdd = false;
                                        bean.setName(groupname);
                                        if (TextUtils.isEmpty(code)) {
                                            bean.setCode(elementBean.getCode());
                                        } else {
                                            bean.setCode(code + "," + elementBean.getCode());
                                        }
                                        if (TextUtils.isEmpty(codeList)) {
                                            bean.setCodeList(elementBean.getCodeList());
                                        } else {
                                            bean.setCodeList(codeList + "," + elementBean.getCodeList());
                                        }
                                        if (TextUtils.isEmpty(dataTypeC)) {
                                            bean.setDataTypeC(elementBean.getDataTypeC());
                                        } else {
                                            bean.setDataTypeC(dataTypeC + "," + elementBean.getDataTypeC());
                                        }
                                        if (TextUtils.isEmpty(nameList1)) {
                                            bean.setNameList(elementBean.getNameList());
                                        } else {
                                            bean.setNameList(nameList1 + "," + elementBean.getNameList());
                                        }
                                    }
                                }
                            }
                            if (isAdd) {
                                monitorList.add(elementBean);
                            }
                        }

                        // Names are read after merging, so a merged group shows its group name
                        // while a single-item group keeps its element name.
                        for (MonitorElementBean bean : monitorList) {
                            String name = bean.getName();
                            monitorNameList.add(name);
                        }
                        spElement.attachDataSource(monitorNameList);
                        // Sets up the first group directly instead of waiting for a spinner
                        // callback; unlike the spinner handler, dataTypec here is simply the first
                        // codeListArr entry.
                        MonitorElementBean elementBean = monitorList.get(0);
                        String name = elementBean.getName();
                        String codeList = elementBean.getCodeList();
                        String nameList = elementBean.getNameList();
                        if (TextUtils.isEmpty(nameList)) {
                            nameArr = new String[]{name};
                        } else {
                            nameArr = nameList.split(",");
                        }

                        if (TextUtils.isEmpty(codeList)) {
                            codeListArr = new String[]{name};
                        } else {
                            codeListArr = codeList.split(",");
                        }
                        spSubname.attachDataSource(Arrays.asList(nameArr));
                        setTitle("湖北省" + nameArr[0]);

                        String code = elementBean.getCode();
                        if (TextUtils.isEmpty(code)) {
                            codeArr = new String[]{code};
                        } else {
                            codeArr = code.split(",");
                        }
                        TransmissionMonitorActivity.this.code = codeArr[0];
                        dataTypec = codeListArr[0];
                        requestData(dataTypec, TransmissionMonitorActivity.this.code);
                    }
                }
            }
        });
    }


    //请求综合传输监控数据
    public void requestData(String dataType, String stationCode) {
        if (loadingView != null) {
            loadingView.dismiss();
        }
        loadingView = new LoadingView(this);
        // Captured per call; a later call replaces loadingView, so the comparison in onSuccess
        // drops replies from older requests.
        final LoadingView requestLoadingView = loadingView;
        loadingView.showLoading();
        clearMarkers();
        String timeStr = etTimeValue.getText().toString();
        String timeTextStr = "";
        long timeValue = 0;
        // Text length picks the pattern: 10 is a date, 13 adds the hour, 16 adds minutes, anything
        // else is read with seconds. Date-only text is still shown with an hour field in the
        // subtitle.
        if (timeStr.length() == 10) {
            timeTextStr = DateUtils.reformat(timeStr, "yyyy-MM-dd", "yyyy年MM月dd日HH时");
            timeValue = DateUtils.parseLongDate(timeStr, "yyyy-MM-dd");
        } else if (timeStr.length() == 13) {
            timeTextStr = DateUtils.reformat(timeStr, "yyyy-MM-dd HH", "yyyy年MM月dd日HH时");
            timeValue = DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH");
        } else if (timeStr.length() == 16) {
            timeTextStr = DateUtils.reformat(timeStr, "yyyy-MM-dd HH:mm", "yyyy年MM月dd日HH时mm分");
            timeValue = DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm");
        } else {
            timeTextStr = DateUtils.reformat(timeStr, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时mm分ss秒");
            timeValue = DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm:ss");
        }
        String finalTimeStr = timeTextStr;

        RetrofitUtil.getService(MonitorService.class).getTransmissionMonitorSendRec(timeValue, dataType, stationCode).
                enqueue(new DefaultCallBack<MonitorSendRecEntity>() {
                    @Override
                    protected void onSuccess(MonitorSendRecEntity response) {
                        // A newer request has started; its own loading view and markers stay
                        // untouched.
                        if (requestLoadingView != loadingView) {
                            return;
                        }
                        if (response != null) {
                            // Cached for addMarkerToMap so checkbox changes can redraw without
                            // another request.
                            TransmissionMonitorActivity.this.response = response;
                            MonitorSendRecBean result = response.getResult();
                            List<MonitorSendBean> recive = result.getRecive();
                            List<MonitorSendBean> send = result.getSend();
                            // s and y sum actual and expected receive counts over all receive
                            // entries; ss and yy sum actual and expected send counts only over the
                            // send records matched to a receive station.
                            int y = 0, s = 0, yy = 0, ss = 0;
                            int colorBefore = R.color.green;
                            int colorAfter = R.color.green;
                            if (recive != null && recive.size() > 0) {
                                for (MonitorSendBean bean : recive) {
                                    int status = bean.getStatus();
                                    int scount = bean.getScount();
                                    y += bean.getYcount();
                                    s += scount;
                                    // Status maps to colour: 0 gray, 1 green, 2 orange, 3 red. Any
                                    // other value keeps the colour left by the previous station,
                                    // green at the start.
                                    if (status == 0) {
                                        colorBefore = R.color.gray1;
                                    } else if (status == 1) {
                                        colorBefore = R.color.green;
                                    } else if (status == 2) {
                                        colorBefore = R.color.orange1;
                                    } else if (status == 3) {
                                        colorBefore = R.color.red;
                                    }
                                    String sid = bean.getSid();
                                    String name = bean.getName();
                                    // Matching is by sid, and a receive station with no matching
                                    // send record gets no marker and adds nothing to ss or yy.
                                    if (send != null && send.size() > 0) {
                                        for (MonitorSendBean sendBean : send) {
                                            String sid1 = sendBean.getSid();
                                            if (sid.equals(sid1)) {
                                                int status1 = sendBean.getStatus();
                                                int ycount = sendBean.getYcount();
                                                int scount1 = sendBean.getScount();
                                                yy += ycount;
                                                ss += scount1;
                                                if (status1 == 0) {
                                                    colorAfter = R.color.gray1;
                                                } else if (status1 == 1) {
                                                    colorAfter = R.color.green;
                                                } else if (status1 == 2) {
                                                    colorAfter = R.color.orange1;
                                                } else if (status1 == 3) {
                                                    colorAfter = R.color.red;
                                                }

                                                double lat = sendBean.getLat();
                                                double lon = sendBean.getLon();
                                                LatLng latLng = new LatLng(lat, lon);
                                                MarkerOptions options = new MarkerOptions();
                                                // Anchor 0.5/0.5 centres the marker view on the
                                                // station coordinate.
                                                options.position(latLng).anchor(0.5f, 0.5f);
                                                //根据接收传输状态和发送传输状态设置标注的背景颜色
                                                View view = LayoutInflater.from(TransmissionMonitorActivity.this).inflate(R.layout.transmission_monitor_marker_view, null, false);
                                                ImageView ivBg = view.findViewById(R.id.iv_marker);
                                                TextView tvStationName = view.findViewById(R.id.tv_station_name);
                                                TextView tvStationCode = view.findViewById(R.id.tv_station_sid);
                                                if (isShowStationName) {
                                                    tvStationName.setVisibility(View.VISIBLE);
                                                    tvStationName.setText(name);
                                                } else {
                                                    tvStationName.setVisibility(View.GONE);
                                                }
                                                if (isShowStationSid) {
                                                    tvStationCode.setVisibility(View.VISIBLE);
                                                    tvStationCode.setText(sid);
                                                } else {
                                                    tvStationCode.setVisibility(View.GONE);
                                                }
                                                // The marker background is a left-to-right gradient
                                                // from the receive colour to the send colour with
                                                // rounded corners of 5 dp.
                                                int[] colors = new int[2];
                                                colors[0] = getResources().getColor(colorBefore);
                                                colors[1] = getResources().getColor(colorAfter);
                                                GradientDrawable mGroupDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                                                mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
                                                mGroupDrawable.setCornerRadius(DisplayUtil.dip2px(TransmissionMonitorActivity.this, 5));
                                                ivBg.setImageDrawable(mGroupDrawable);
                                                // The inflated view is turned into a bitmap icon, so
                                                // it must be fully set up before this call.
                                                options.icon(BitmapDescriptorFactory.fromView(view));
                                                Marker marker = aMap.addMarker(options);
                                                // The send record becomes the marker's object, which
                                                // the marker click listener reads for the dialog.
                                                marker.setObject(sendBean);
                                                markerList.add(marker);
                                                //每个接收站只取第一个匹配的发送站
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // The subtitle shows the formatted time with " UTC" and the four
                            // totals as actual/expected pairs.
                            setSubtitle(finalTimeStr + " UTC\n" + "实收/应收:" + s + "/" + y + ",实发/应发:" + ss + "/" + yy);
                        }
                        // Only reached for the current request, so loadingView is the same object
                        // as requestLoadingView here.
                        loadingView.dismiss();
                    }

                    @Override
                    protected void onFail(Call<MonitorSendRecEntity> call, Throwable t) {
                        super.onFail(call, t);
                        // Dismisses the view of this request even if a newer one has started.
                        requestLoadingView.dismiss();
                    }
                });

    }

    /**
     * Redraws markers from a cached response without touching the counters or the subtitle. Like
     * requestData, only the first send entry whose sid matches a receive station gets a marker.
     */
    private void addMarkerToMap(MonitorSendRecEntity response) {
        clearMarkers();
        // Nothing cached yet: markers are only cleared.
        if (response == null) {
            return;
        }
        MonitorSendRecBean result = response.getResult();
        List<MonitorSendBean> recive = result.getRecive();
        List<MonitorSendBean> send = result.getSend();
        int colorBefore = R.color.green;
        int colorAfter = R.color.green;
        if (recive != null && recive.size() > 0) {
            for (MonitorSendBean bean : recive) {
                // Same status-to-colour rule as requestData; a status outside 0–3 carries the
                // previous colour forward.
                int status = bean.getStatus();
                if (status == 0) {
                    colorBefore = R.color.gray1;
                } else if (status == 1) {
                    colorBefore = R.color.green;
                } else if (status == 2) {
                    colorBefore = R.color.orange1;
                } else if (status == 3) {
                    colorBefore = R.color.red;
                }
                String sid = bean.getSid();
                String name = bean.getName();
                if (send != null && send.size() > 0) {
                    for (MonitorSendBean sendBean : send) {
                        String sid1 = sendBean.getSid();
                        if (sid.equals(sid1)) {
                            int status1 = sendBean.getStatus();
                            if (status1 == 0) {
                                colorAfter = R.color.gray1;
                            } else if (status1 == 1) {
                                colorAfter = R.color.green;
                            } else if (status1 == 2) {
                                colorAfter = R.color.orange1;
                            } else if (status1 == 3) {
                                colorAfter = R.color.red;
                            }
                            double lat = sendBean.getLat();
                            double lon = sendBean.getLon();
                            LatLng latLng = new LatLng(lat, lon);
                            MarkerOptions options = new MarkerOptions();
                            options.position(latLng).anchor(0.5f, 0.5f);
                            //根据接收传输状态和发送传输状态设置标注的背景颜色
                            View view = LayoutInflater.from(TransmissionMonitorActivity.this).inflate(R.layout.transmission_monitor_marker_view, null, false);
                            ImageView ivBg = view.findViewById(R.id.iv_marker);
                            TextView tvStationName = view.findViewById(R.id.tv_station_name);
                            TextView tvStationCode = view.findViewById(R.id.tv_station_sid);
                            if (isShowStationName) {
                                tvStationName.setVisibility(View.VISIBLE);
                                tvStationName.setText(name);
                            } else {
                                tvStationName.setVisibility(View.GONE);
                            }
                            if (isShowStationSid) {
                                tvStationCode.setVisibility(View.VISIBLE);
                                tvStationCode.setText(sid);
                            } else {
                                tvStationCode.setVisibility(View.GONE);
                            }
                            int[] colors = new int[2];
                            colors[0] = getResources().getColor(colorBefore);
                            colors[1] = getResources().getColor(colorAfter);
                            GradientDrawable mGroupDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                            mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
                            mGroupDrawable.setCornerRadius(DisplayUtil.dip2px(TransmissionMonitorActivity.this, 5));
                            ivBg.setImageDrawable(mGroupDrawable);
                            options.icon(BitmapDescriptorFactory.fromView(view));
                            Marker marker = aMap.addMarker(options);
                            marker.setObject(sendBean);
                            markerList.add(marker);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * The time field opens a picker, and prev and next step the time; every path that changes the
     * time calls requestData.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.time_value:
                String timeValueStr = String.valueOf(etTimeValue.getText());
                showTimeDialog(timeValueStr, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long value) {
                        // Times later than the current bjToUtc time are refused with a toast and
                        // no request.
                        if (value <= DateUtils.bjToUtc(System.currentTimeMillis())) {
                            // The picked value is always written in hour form (13 characters),
                            // whatever format the element used before.
                            etTimeValue.setText(DateUtils.format(value, "yyyy-MM-dd HH"));
                            requestData(dataTypec, code);
                        } else {
                            showToast("所选时间超出范围!");
                        }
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

    //显示选择时间dialog
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long dateTime;
        if (time.length() == 10) {
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd");
        } else if (time.length() == 13) {
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else if (time.length() == 16) {
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        } else {
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(confirmListener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Steps the time back by one unit of its format, or to the previous slot when it has 16
     * characters and slots exist, then requests data. An exception from parsing or formatting is
     * printed and no request is made.
     */
    public void prevTime() {
        String time = etTimeValue.getText().toString();
        try {
            if (time.length() == 10) {
                String prev = Formator.getTimeStrByAmount(time, "yyyy-MM-dd", "yyyy-MM-dd", -1, Calendar.DAY_OF_YEAR);
                etTimeValue.setText(prev);
            } else if (time.length() == 13) {
                String prev = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                etTimeValue.setText(prev);
            } else if (time.length() == 16) {
                long parseLongDate = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
                // Slots are latest first, so stepping back moves to i + 1. From the last, earliest
                // slot it wraps to slot 0 of the previous day. Example with slots 18:00, 12:00,
                // 06:00: "D 06:00" becomes "D-1 18:00", and "D 12:00" becomes "D 06:00".
                if (hourMinuteArr != null && hourMinuteArr.length > 0) {
                    for (int i = 0; i < hourMinuteArr.length; i++) {
                        String slot = hourMinuteArr[i];
                        // Matches by substring, so the first slot found in the text wins; if none
                        // matches, the text is unchanged but data is still requested.
                        if (time.indexOf(slot) != -1) {
                            if (i >= hourMinuteArr.length - 1) {
                                String str = hourMinuteArr[0];
                                String dateStr = DateUtils.format(DateUtils.addDays(parseLongDate, -1), "yyyy-MM-dd");
                                etTimeValue.setText(dateStr + " " + str);
                            } else {
                                String text = hourMinuteArr[i + 1];
                                String dateStr = DateUtils.format(parseLongDate, "yyyy-MM-dd");
                                String datetime = dateStr + " " + text;
                                long currentTimeMillis = DateUtils.bjToUtc(System.currentTimeMillis());
                                // The earlier slot is still checked against the current time; if
                                // it is not earlier, a toast is shown and the method returns
                                // without requesting.
                                if (DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm") < currentTimeMillis) {
                                    etTimeValue.setText(dateStr + " " + text);
                                } else {
                                    showToast("当前时间已为最新时间");
                                    return;
                                }
                            }
                            break;
                        }
                    }
                } else {
                    // With no slots loaded, as after initData, minute-level times move by one
                    // minute.
                    String prev = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, Calendar.MINUTE);
                    etTimeValue.setText(prev);
                }
            } else {
                String prev = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", -1, Calendar.SECOND);
                etTimeValue.setText(prev);
            }
            requestData(dataTypec, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of prevTime: one unit forward or the next later slot, refusing any result after the
     * current bjToUtc time with a toast and an early return that skips the request.
     */
    public void nextTime() {
        String time = etTimeValue.getText().toString();
        try {
            if (time.length() == 10) {
                String next = Formator.getTimeStrByAmount(time, "yyyy-MM-dd", "yyyy-MM-dd", 1, Calendar.DAY_OF_YEAR);
                etTimeValue.setText(next);
            } else if (time.length() == 13) {
                String next = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                etTimeValue.setText(next);
            } else if (time.length() == 16) {
                long parseLongDate = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
                if (hourMinuteArr != null && hourMinuteArr.length > 0) {
                    for (int i = 0; i < hourMinuteArr.length; i++) {
                        String slot = hourMinuteArr[i];
                        if (time.indexOf(slot) != -1) {
                            // At slot 0, the latest, it moves to the earliest slot of the next
                            // day. Example with 18:00, 12:00, 06:00: "D 18:00" becomes "D+1 06:00"
                            // if that is not after now.
                            if (i <= 0) {
                                String nextTimeStr = hourMinuteArr[hourMinuteArr.length - 1];
                                long currentTimeMillis = DateUtils.bjToUtc(System.currentTimeMillis());
                                String daysStr = DateUtils.format(DateUtils.addDays(parseLongDate, 1), "yyyy-MM-dd");
                                long nextDate = DateUtils.parseLongDate(daysStr + " " + nextTimeStr, "yyyy-MM-dd HH:mm");
                                if (nextDate > currentTimeMillis) {
                                    showToast("当前时间已为最新时间");
                                    return;
                                }
                                etTimeValue.setText(daysStr + " " + nextTimeStr);
                            } else {
                                // Otherwise the later slot is at i - 1 on the same date, e.g. "D
                                // 06:00" becomes "D 12:00".
                                String nextTimeStr = hourMinuteArr[i - 1];
                                long currentTimeMillis = DateUtils.bjToUtc(System.currentTimeMillis());
                                String date = DateUtils.format(parseLongDate, "yyyy-MM-dd") + " " + nextTimeStr;
                                long currentDate = DateUtils.parseLongDate(date, "yyyy-MM-dd HH:mm");
                                if (currentDate > currentTimeMillis) {
                                    showToast("当前时间已为最新时间");
                                    return;
                                }
                                etTimeValue.setText(DateUtils.format(parseLongDate, "yyyy-MM-dd") + " " + nextTimeStr);
                            }
                            break;
                        }
                    }
                } else {
                    String next = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, Calendar.MINUTE);
                    etTimeValue.setText(next);
                }
            } else {
                String next = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", 1, Calendar.SECOND);
                etTimeValue.setText(next);
            }
            requestData(dataTypec, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView does not follow the activity lifecycle by itself, so resume, pause, saved state
        // and destroy are forwarded.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Boundary data is read on a worker thread. autoStationCity and cityBound are loaded once and
     * reused on later calls. Each boundary ring is drawn on the UI thread, unless the screen is gone
     * by then, as a 3-pixel red polyline.
     */
    private void showCityBoundary() {
        // The worker thread only reads data and builds options; the map itself is only changed
        // inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = autoStationCity.getBound();
                }

                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> bound = cityBound.get(i);
                    List<LatLng> data = new ArrayList<>();
                    for (int j = 0; j < bound.size(); j++) {
                        data.add(new LatLng(bound.get(j).getLat(), bound.get(j).getLon()));
                    }
                    // Built on the worker thread and captured by the UI runnable; each ring gets
                    // its own posted runnable.
                    PolylineOptions polylineOptions = new PolylineOptions().
                            width(3).addAll(data).color(Color.RED);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) {
                                aMap.addPolyline(polylineOptions);
                            }
                        }
                    });
                }
            }

        }).start();
    }

    /**
     * Walks backwards so remove(i) never shifts an index still to be visited; each marker is
     * removed from the map and destroyed before it leaves the list.
     */
    public void clearMarkers() {
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                Marker marker = markerList.get(i);
                marker.remove();
                marker.destroy();
                markerList.remove(i);
            }
        }
    }

    //时间对象从大到小排序(降序排列)
    public static String[] arraySort(String[] arr) {
        for (int i = 0; i < arr.length - 1; i++) {
            for (int j = 0; j < arr.length - i - 1; j++) {
                if (arr[j].compareTo(arr[j + 1]) < 0) {
                    String temp = arr[j];
                    arr[j] = arr[j + 1];
                    arr[j + 1] = temp;
                }
            }
        }
        return arr;
    }
}
