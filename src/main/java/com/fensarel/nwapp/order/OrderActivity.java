/*
 * Shows work-order counts per area on an AMap map and lets the user switch among four order
 * statuses. initView sets up the map, the click handlers and the city boundary lines, then
 * initData calls request, which fetches the counts, fills the four summary tabs and calls addMap
 * to place labelled markers at matching local stations. Tapping a marker hides it, draws a
 * highlighted copy in its place, fetches and shades that area's boundary and opens a summary
 * panel; tapping empty map undoes all three. The fields status, result1, areaCountList,
 * olderMarker, lastMarker and searchPolylines carry state between these callbacks, and the panel
 * title or startWorkDetail opens WorkDetailOrder with the area names.
 */
package com.fensarel.nwapp.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.FindArea;
import com.fensarel.nwapp.bean.LocalStation;
import com.fensarel.nwapp.bean.order.WorkDesc;
import com.fensarel.nwapp.bean.order.WorkOrderCount;
import com.fensarel.nwapp.bean.station.BoundaryData;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.net.api.WorkOrderService;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderActivity extends BaseToolBarActivity {


    private ImageView refresh;
    private ImageView mine;
    private ImageView more;
    private MapView mapView;
    private UiSettings mUiSettings;
    private TextView to_order_detail;
    private TextView tv_unHandler;
    private TextView tv_inhandler;
    private TextView tv_resolved;
    private TextView tv_close;
    /**
     * Summary panel for the tapped area, made visible by a marker tap and hidden again by a tap on
     * empty map.
     */
    private LinearLayout ll_order_dialog;

    /**
     * Tab underline views; onClick keeps exactly one of them visible, matching the chosen status.
     */
    private View digital_v0, digital_v1, digital_v2, digital_v3;
    private TextView digital_tv0, digital_tv1, digital_tv2, digital_tv3;

    /**
     * Set only by a successful request; null until then, which is why startWorkDetail falls back
     * to a one-entry name list.
     */
    private WorkOrderCount.Result result1;
    /**
     * Per-area counts from the last successful request; addMap rebuilds the markers from this
     * cached list, so switching tabs needs no new request.
     */
    private List<WorkOrderCount.AreaCountList> areaCountList;

    private AMap aMap;
    private List<List<LatLon>> cityBound;
    private BoundaryData autoStationCity;
    /**
     * Red boundary lines drawn by showCityBoundary.
     */
    private List<Polyline> cityPolylines;
    private Polyline cityPolyLine;

    /**
     * Shaded boundary polygons of the tapped area; emptied by addMap, by a tap on empty map and
     * before a new boundary is drawn.
     */
    private List<Polygon> searchPolylines = new ArrayList<>();

    private int status = 1;//1：未接手 2：处理中 3：已解决 4：已关闭
    /**
     * Highlighted copy of the tapped marker; it has no attached object, so onMarkerClick ignores
     * taps on it.
     */
    Marker olderMarker;
    /**
     * Original area marker hidden while its highlight is shown, made visible again on the next
     * marker or map tap.
     */
    private Marker lastMarker;
    public OrderActivity() {
        // Hands the layout and the title string to the base toolbar activity.
        super(R.layout.activity_order, R.string.order_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvDownload.setVisibility(View.VISIBLE);
        tvShare.setVisibility(View.VISIBLE);

        LinearLayout digital_ll0 = findViewById(R.id.digital_ll0);
        LinearLayout digital_ll1 = findViewById(R.id.digital_ll1);
        LinearLayout digital_ll2 = findViewById(R.id.digital_ll2);
        LinearLayout digital_ll3 = findViewById(R.id.digital_ll3);
        RelativeLayout rl_unHandler = findViewById(R.id.rl_unhandler);
        RelativeLayout rl_inhandler = findViewById(R.id.rl_inhandler);
        RelativeLayout rl_resolved = findViewById(R.id.rl_resolved);
        RelativeLayout rl_close = findViewById(R.id.rl_close);
        ll_order_dialog = findViewById(R.id.ll_order_dialog);
        to_order_detail = findViewById(R.id.to_order_detail);
        tv_unHandler = findViewById(R.id.tv_unhandler);
        tv_inhandler = findViewById(R.id.tv_inhandler);
        tv_resolved = findViewById(R.id.tv_resolved);
        tv_close = findViewById(R.id.tv_close);

        refresh = findViewById(R.id.refresh);
        mine = findViewById(R.id.mine);
        more = findViewById(R.id.more);

        digital_v0 = findViewById(R.id.digital_v0);
        digital_v1 = findViewById(R.id.digital_v1);
        digital_v2 = findViewById(R.id.digital_v2);
        digital_v3 = findViewById(R.id.digital_v3);

        digital_tv0 = findViewById(R.id.count_tv0);
        digital_tv1 = findViewById(R.id.count_tv1);
        digital_tv2 = findViewById(R.id.count_tv2);
        digital_tv3 = findViewById(R.id.count_tv3);

        digital_ll0.setOnClickListener(this);
        digital_ll1.setOnClickListener(this);
        digital_ll2.setOnClickListener(this);
        digital_ll3.setOnClickListener(this);

        refresh.setOnClickListener(this);
        mine.setOnClickListener(this);
        more.setOnClickListener(this);


        mapView = findViewById(R.id.map);
        // The MapView receives the saved state in onCreate before getMap is called on it.
        mapView.onCreate(savedInstanceState);

        // aMap is fetched once from the view and kept for all later drawing.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        mUiSettings = aMap.getUiSettings();
        // Rotation, tilt, zoom buttons, the location button and, further down, the compass are all
        // turned off, leaving pan and pinch zoom.
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        // Initial zoom of 6.2; the centre is set separately after the location style.
        CameraUpdate cu = CameraUpdateFactory.zoomTo((float) 6.2);
        aMap.moveCamera(cu);
        aMap.showBuildings(false);

        aMap.getUiSettings().setCompassEnabled(false);

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点。
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        // Centres the camera on a fixed coordinate once location has been enabled.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.60)));

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // the highlighted marker carries no area data
                if (marker.getObject() == null) {
                    // Returning false leaves the tap to the map's default handling, so tapping the
                    // highlight does nothing here.
                    return false;
                }
                // Removing the old highlight and showing the previously hidden marker keeps at
                // most one area highlighted at a time.
                if (olderMarker != null) {
                    olderMarker.remove();
                }
                if (lastMarker != null && !lastMarker.isVisible()) {
                    lastMarker.setVisible(true);
                }
                WorkOrderCount.AreaCountList areaCountList = (WorkOrderCount.AreaCountList) marker.getObject();
                MarkerOptions markerOptions = new MarkerOptions();
                View view = LayoutInflater.from(OrderActivity.this).inflate(R.layout.order_work_marker_blue, null);
                TextView count = view.findViewById(R.id.count);
                // The label uses the count for the current status; with status 2, an area named A
                // and 5 orders in progress, it reads "A 5".
                switch (status) {
                    case 1:
                        count.setText(areaCountList.getAreaName() + " " + areaCountList.getUnHandle());
                        break;
                    case 2:
                        count.setText(areaCountList.getAreaName() + " " + areaCountList.getInHandle());
                        break;
                    case 3:
                        count.setText(areaCountList.getAreaName() + " " + areaCountList.getResolved());
                        break;
                    case 4:
                        count.setText(areaCountList.getAreaName() + " " + areaCountList.getClosed());
                        break;
                }
                markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                // Lat and lon were written into the object by addMap, so the highlight lands
                // exactly on the tapped marker.
                markerOptions.position(new LatLng(areaCountList.getLat(), areaCountList.getLon()));
                olderMarker = aMap.addMarker(markerOptions);

                MonitorService monitorService = RetrofitUtil.getService(MonitorService.class);
                String s = areaCountList.getAreaName();
                // Any area name containing this text is reduced to it before the boundary lookup.
                if (s.contains("恩施")) {
                    s = "恩施";
                }
                Call<FindArea> findAreaCall = monitorService.findByAreaName(s);
                Log.e("test", findAreaCall.request().url().toString());
                findAreaCall.enqueue(new Callback<FindArea>() {
                    @Override
                    public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                        // An empty body or an empty feature list ends silently, keeping whatever
                        // polygons are already drawn.
                        FindArea findArea = response.body();
                        if (findArea == null) {
                            return;
                        }
                        List<FindArea.Features> features1 = findArea.getFeatures();
                        if (features1 == null || features1.isEmpty()) {
                            return;
                        }
                        FindArea.Features features = features1.get(0);
                        // Only the first feature is used; when its adcode does not start with
                        // "42", a toast says only in-province station data can be queried and the
                        // old polygons stay.
                        String adCode = features.getProperties().getAdcode() + "";
                        if (!adCode.startsWith("42")) {
                            ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                            return;
                        }
                        // Old polygons are removed only after the response passes the checks
                        // above.
                        if (searchPolylines.size() > 0) {
                            for (Polygon polyline : searchPolylines) {
                                polyline.remove();
                            }
                        }
                        searchPolylines.clear();
                        if (features == null) {
                            ToastUtil.showToast("输入的城市不正确!");
                            return;
                        }
                        if (features.getGeometry().getCoordinates() == null || features.getGeometry().getCoordinates().get(0) == null) {
                            ToastUtil.showToast("输入的城市不正确!");
                            return;
                        }
                        adCode = features.getProperties().getAdcode() + "";
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        // Each entry of coordinates is one polygon, a list of rings of [lon, lat]
                        // pairs; only ring 0 of each is drawn, and index 1 is the latitude, so
                        // [112.6, 31.0] becomes LatLng(31.0, 112.6).
                        List<List<List<List<Double>>>> coordinates = features.getGeometry().getCoordinates();
                        List<LatLng> latLngs = new ArrayList<>();
                        for (List<List<List<Double>>> outerLists : coordinates) {
                            latLngs.clear();
                            List<List<Double>> innerLists = outerLists.get(0);
                            for (int i1 = 0; i1 < innerLists.size(); i1++) {
                                List<Double> doubles = innerLists.get(i1);
                                double lat = doubles.get(1);
                                double lon = doubles.get(0);

                                LatLng arrivalLatLng = new LatLng(lat, lon);
                                latLngs.add(arrivalLatLng);
                            }

                            // Stroke width 0 hides the outline, so only the translucent fill
                            // shows; one polygon is added per entry of coordinates.
                            PolygonOptions polylineOptions = new PolygonOptions().addAll(latLngs)
                                    .strokeColor(Color.RED)
                                    .strokeWidth(0)
                                    .fillColor(Color.parseColor("#33B71122"));
                            Polygon polyline = aMap.addPolygon(polylineOptions);
                            searchPolylines.add(polyline);
                        }
                    }

                    @Override
                    public void onFailure(Call<FindArea> call, Throwable t) {

                    }
                });
                // The panel always lists all four counts, whatever status is selected.
                to_order_detail.setText(areaCountList.getAreaName() + " 工单统计");
                tv_unHandler.setText("未接手\n" + areaCountList.getUnHandle());
                tv_inhandler.setText("处理中\n" + areaCountList.getInHandle());
                tv_resolved.setText("已解决\n" + areaCountList.getResolved());
                tv_close.setText("已关闭\n" + areaCountList.getClosed());
                ll_order_dialog.setVisibility(View.VISIBLE);
                // The listener is replaced on each tap, so the title opens the detail list for the
                // last tapped area.
                to_order_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // result1 is set whenever a marker exists, because addMap only places
                        // markers after request has stored it; the list is "全省" followed by each
                        // area name in response order.
                        String[] datas = new String[result1.getAreaCountList().size() + 1];
                        datas[0] = "全省";
                        for (int i = 0; i < result1.getAreaCountList().size(); i++) {
                            datas[i + 1] = result1.getAreaCountList().get(i).getAreaName();
                        }
                        Intent intent = new Intent(OrderActivity.this, WorkDetailOrder.class);
                        intent.putExtra("data", datas);
                        intent.putExtra("select", areaCountList.getAreaName());
                        startActivity(intent);
                    }
                });
                // Hiding the tapped marker lets only its highlight show, and returning true
                // consumes the tap.
                lastMarker = marker;
                marker.setVisible(false);
                return true;
            }
        });


        // A tap on empty map removes the highlight, shows the hidden marker again, drops the
        // shaded boundary and closes the panel.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (olderMarker != null) {
                    olderMarker.remove();
                }
                if (lastMarker != null) {
                    lastMarker.setVisible(true);
                }
                if (searchPolylines.size() > 0) {
                    for (Polygon polyline : searchPolylines) {
                        polyline.remove();
                    }
                    searchPolylines.clear();
                }
                ll_order_dialog.setVisibility(View.GONE);
            }
        });

        // Boundary lines are drawn and the "mine" icon is checked while initData's request is
        // still pending.
        showCityBoundary();

        mineSelect();

        rl_unHandler.setOnClickListener(this);
        rl_inhandler.setOnClickListener(this);
        rl_resolved.setOnClickListener(this);
        rl_close.setOnClickListener(this);
    }

    /**
     * Asks for the user's orders, passing the stored user name; when the status is "ok" and at
     * least one entry comes back, the icon switches to its selected image, otherwise it stays as
     * it is.
     */
    private void mineSelect() {
        WorkOrderService workOrderService = RetrofitUtil.getService(WorkOrderService.class);
        Call<WorkDesc> call = workOrderService.showPhoneDesc("1", 100, SpUtil.getUserName(this));
        call.enqueue(new DefaultCallBack<WorkDesc>() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            protected void onSuccess(WorkDesc workDesc) {
                if (workDesc.getStatus().equals("ok")) {
                    List<WorkDesc.DataList> dataList = workDesc.getResult().getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        mine.setImageDrawable(getResources().getDrawable(R.mipmap.ic_order_mine_select));
                    }
                }
            }

            @Override
            protected void onFail(Call<WorkDesc> call, Throwable t) {
                super.onFail(call, t);

            }
        });
    }

    /**
     * Reads the boundary data from MyApplication on a new thread and turns each list of LatLon
     * points into one red polyline 3 pixels wide, collected in cityPolylines.
     */
    private void showCityBoundary() {
        cityPolylines = new ArrayList<>();

        if (cityPolylines.size() != 0) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                autoStationCity = MyApplication.getAutoStationCity();
                cityBound = autoStationCity.getBound();

                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> cityLatLon = cityBound.get(i);
                    List<LatLng> cityLatLngs = new ArrayList<>();
                    for (int j = 0; j < cityLatLon.size(); j++) {
                        cityLatLngs.add(new LatLng(cityLatLon.get(j).getLat(), cityLatLon.get(j).getLon()));
                    }
                    PolylineOptions cityPolyLineOptions;
                    cityPolyLineOptions = new PolylineOptions().width(3).addAll(cityLatLngs).color(Color.RED);
                    cityPolyLine = aMap.addPolyline(cityPolyLineOptions);
                    cityPolylines.add(cityPolyLine);
                }
            }
        }).start();
    }

    @Override
    protected void initData() {
        super.initData();
        request();
    }

    private void request() {
        WorkOrderService workOrderService = RetrofitUtil.getService(WorkOrderService.class);
        Call<WorkOrderCount> workOrderCount = workOrderService.getWorkOrderCount();
        // Logs the request URL under the "test" tag.
        Log.e("test", workOrderCount.request().url().toString());
        workOrderCount.enqueue(new DefaultCallBack<WorkOrderCount>() {
            @Override
            protected void onSuccess(WorkOrderCount workOrderCount) {
                // Only an "ok" status updates the screen; each tab shows its count above the
                // status name, such as "7\n未接手".
                if (workOrderCount.getStatus().equals("ok")) {
                    result1 = workOrderCount.getResult();
                    digital_tv0.setText(result1.getUnHandle() + "\n未接手");
                    digital_tv1.setText(result1.getInHandle() + "\n处理中");
                    digital_tv2.setText(result1.getResolved() + "\n已解决");
                    digital_tv3.setText(result1.getClosed() + "\n已关闭");
                    areaCountList = workOrderCount.getResult().getAreaCountList();
                    addMap();
                }

            }
        });
    }

    /**
     * Clears every area marker, every shaded polygon and the highlight, and resets both marker
     * references, so each call redraws from a clean map; a null or empty areaCountList leaves the
     * map without markers.
     */
    private void addMap() {
        if (polygonMarkerList.size() > 0) {
            for (Marker marker : polygonMarkerList) {
                marker.remove();
            }
            polygonMarkerList.clear();
        }
        if (searchPolylines.size() > 0) {
            for (Polygon polyline : searchPolylines) {
                polyline.remove();
            }
            searchPolylines.clear();
        }
        if (olderMarker != null) {
            olderMarker.remove();
        }
        olderMarker = null;
        lastMarker = null;

        if (areaCountList == null || areaCountList.size() <= 0) {
            return;
        }

        // Each area is matched against every local station whose name contains the area name, so
        // one area can get several markers, or none when no station name matches.
        for (WorkOrderCount.AreaCountList count : areaCountList) {
            for (LocalStation.LackSta lackSta : MyApplication.getLocalStation().getLackSta()) {
                if (lackSta.getName().contains(count.getAreaName())) {
                    // skip areas without orders in the selected status
                    switch (status) {
                        case 1:
                            if (count.getUnHandle() <= 0) {
                                continue;
                            }
                            break;
                        case 2:
                            if (count.getInHandle() <= 0) {
                                continue;
                            }
                            break;
                        case 3:
                            if (count.getResolved() <= 0) {
                                continue;
                            }
                            break;
                        case 4:
                            if (count.getClosed() <= 0) {
                                continue;
                            }
                            break;
                    }

                    MarkerOptions markerOptions = new MarkerOptions();
                    View view = LayoutInflater.from(this).inflate(R.layout.order_work_marker_view, null);
                    TextView textView = view.findViewById(R.id.count);
                    if (status == 1) {
                        textView.setText(count.getAreaName() + " " + count.getUnHandle());
                    } else if (status == 2) {
                        textView.setText(count.getAreaName() + " " + count.getInHandle());
                    } else if (status == 3) {
                        textView.setText(count.getAreaName() + " " + count.getResolved());
                    } else if (status == 4) {
                        textView.setText(count.getAreaName() + " " + count.getClosed());
                    }
                    markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                    markerOptions.position(new LatLng(lackSta.getLat(), lackSta.getLon()));
                    Marker marker = aMap.addMarker(markerOptions);
                    // Writing the station's position back into the count lets onMarkerClick find
                    // it; when several stations match, the last one's position is kept.
                    count.setLat(lackSta.getLat());
                    count.setLon(lackSta.getLon());
                    // The attached count is what tells an area marker apart from the highlight in
                    // onMarkerClick.
                    marker.setObject(count);
                    polygonMarkerList.add(marker);
                }
            }
        }
    }

    /**
     * Area markers placed by addMap, removed as a group on the next addMap call.
     */
    List<Marker> polygonMarkerList = new ArrayList<>();


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.more:
                // -1 opens the detail list without a preselected area.
                startWorkDetail(-1);
                break;
            case R.id.refresh:
                initData();
                break;
            case R.id.mine://我的工单
                startActivity(new Intent(this, MineWorkOrder.class));
                break;
            // Panel rows open the detail list at tabs 0 to 3 in the order unhandled, in progress,
            // resolved, closed, with the panel's area preselected.
            case R.id.rl_unhandler:
                startWorkDetail(0);
                break;
            case R.id.rl_inhandler:
                startWorkDetail(1);
                break;
            case R.id.rl_resolved:
                startWorkDetail(2);
                break;
            case R.id.rl_close:
                startWorkDetail(3);
                break;
            // Each tab shows its underline, takes the accent text colour while the other three
            // turn grey, sets status and redraws the markers from the cached counts.
            case R.id.digital_ll0:
                digital_v0.setVisibility(View.VISIBLE);
                digital_v1.setVisibility(View.INVISIBLE);
                digital_v2.setVisibility(View.INVISIBLE);
                digital_v3.setVisibility(View.INVISIBLE);
                digital_tv0.setTextColor(Color.parseColor("#52A3FF"));
                digital_tv1.setTextColor(Color.parseColor("#999999"));
                digital_tv2.setTextColor(Color.parseColor("#999999"));
                digital_tv3.setTextColor(Color.parseColor("#999999"));
                status = 1;
                addMap();
                break;
            case R.id.digital_ll1:
                digital_v0.setVisibility(View.INVISIBLE);
                digital_v1.setVisibility(View.VISIBLE);
                digital_v2.setVisibility(View.INVISIBLE);
                digital_v3.setVisibility(View.INVISIBLE);
                digital_tv0.setTextColor(Color.parseColor("#999999"));
                digital_tv1.setTextColor(Color.parseColor("#52A3FF"));
                digital_tv2.setTextColor(Color.parseColor("#999999"));
                digital_tv3.setTextColor(Color.parseColor("#999999"));
                status = 2;
                addMap();
                break;
            case R.id.digital_ll2:
                digital_v0.setVisibility(View.INVISIBLE);
                digital_v1.setVisibility(View.INVISIBLE);
                digital_v2.setVisibility(View.VISIBLE);
                digital_v3.setVisibility(View.INVISIBLE);
                digital_tv0.setTextColor(Color.parseColor("#999999"));
                digital_tv1.setTextColor(Color.parseColor("#999999"));
                digital_tv2.setTextColor(Color.parseColor("#52A3FF"));
                digital_tv3.setTextColor(Color.parseColor("#999999"));
                status = 3;
                addMap();
                break;
            case R.id.digital_ll3:
                digital_v0.setVisibility(View.INVISIBLE);
                digital_v1.setVisibility(View.INVISIBLE);
                digital_v2.setVisibility(View.INVISIBLE);
                digital_v3.setVisibility(View.VISIBLE);
                digital_tv0.setTextColor(Color.parseColor("#999999"));
                digital_tv1.setTextColor(Color.parseColor("#999999"));
                digital_tv2.setTextColor(Color.parseColor("#999999"));
                digital_tv3.setTextColor(Color.parseColor("#52A3FF"));
                status = 4;
                addMap();
                break;
        }
    }

    /**
     * index is the 0-based tab the detail list opens at. Only an index of 0 or more sends a
     * preselected area.
     */
    private void startWorkDetail(int index) {
        // The names list is "全省" followed by the area names; without a successful request it holds
        // only that first entry.
        String[] datas;
        if (result1 != null) {
            datas = new String[result1.getAreaCountList().size() + 1];
            datas[0] = "全省";
            for (int i = 0; i < result1.getAreaCountList().size(); i++) {
                datas[i + 1] = result1.getAreaCountList().get(i).getAreaName();
            }
        } else {
            datas = new String[1];
            datas[0] = "全省";
        }
        Intent intent = new Intent(this, WorkDetailOrder.class);
        intent.putExtra("data", datas);
        intent.putExtra("index", index);
        if (index >= 0) {
            // The area is the panel title up to its first space, so "A 工单统计" sends "A".
            intent.putExtra("select", to_order_detail.getText().toString().split(" ")[0]);
        }
        startActivity(intent);
    }

    /**
     * Parses "lon,lat;lon,lat" text into points, so "112.6,31.0;113.1,30.5" gives two LatLngs with
     * latitude 31.0 and 30.5; a pair with fewer than two numbers or a non-number throws.
     */
    private List<LatLng> getPolylineFromString(String arrival) {
        List<LatLng> latLngs = new ArrayList<>();
        String[] locationArray = arrival.split(";");

        for (int i = 0; i < locationArray.length; i++) {
            String[] latlngStr = locationArray[i].split(",");
            double lat = Double.parseDouble(latlngStr[1]);
            double lng = Double.parseDouble(latlngStr[0]);
            LatLng arrivalLatLng = new LatLng(lat, lng);
            latLngs.add(arrivalLatLng);
        }

        return latLngs;
    }

    /**
     * Removes each shaded polygon from the map, but the list keeps its entries.
     */
    public void clearPolyline() {
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = 0; i < searchPolylines.size(); i++) {
                searchPolylines.get(i).remove();
            }
        }
    }
}
