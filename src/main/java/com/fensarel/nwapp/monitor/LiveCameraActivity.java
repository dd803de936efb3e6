/*
 * Shows camera stations on a map as markers and lets the user inspect one. initView configures and
 * centers the map, starts drawing city boundaries on a worker thread and requests the station
 * list. The response is kept in lackSta and rendered by addMakerData, which both label check boxes
 * call again to redraw every marker with the new label settings. A marker click puts a selection
 * icon over the clicked marker, hides the original and shows an info window built from its station
 * entity. The MapView's create, resume and destroy calls are forwarded from the activity.
 */
package com.fensarel.nwapp.monitor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.WeatherData;
import com.fensarel.nwapp.bean.station.BoundaryData;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.forecast.CameraInfoWinAdapter;
import com.fensarel.nwapp.live.traffic.dialog.LiveCameraDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class LiveCameraActivity extends BaseToolBarActivity {
    private static final String TAG = "LiveCameraActivity";
    private MapView mapView;
    private AMap aMap;
    /**
     * Selection icon currently drawn on the map; it is removed before the next one is added.
     */
    private Marker oldMarker;
    /**
     * Station marker hidden under the selection icon; it is made visible again on the next click.
     */
    private Marker lastMarker;
    /**
     * Starts true to match the location dot enabled in initView, and is flipped by each tap on
     * cbLocation.
     */
    private boolean showLocation = true;
    private ImageView cbLocation;
    private ImageView iv_location;
    private MyLocationStyle myLocationStyle = null;
    private BoundaryData autoStationCity;
    /**
     * Cached boundary point lists, one per county-level city, loaded once and reused on later
     * calls.
     */
    private List<List<LatLon>> cityBound;

    private LoadingView loadingView;
    private CheckBox cbStationName;
    private CheckBox cbStationSid;
    private boolean isShowStationName;//是否显示站名
    private boolean isShowStationSid;//是否显示 数字名
    /**
     * Last fetched station list, kept so the check boxes can redraw the markers without a new
     * request.
     */
    private List<StaInfoEntity> lackSta;
    /**
     * Every station marker currently on the map, so clearMarker can remove all of them before a
     * redraw.
     */
    private List<Marker> markerList;

    public LiveCameraActivity() {
        super(R.layout.activity_live_camera, R.string.live_camera_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mapView = findViewById(R.id.map_view);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // MapView needs the activity's saved state passed on through onCreate; onResume and
        // onDestroy below forward the other lifecycle calls.
        mapView.onCreate(savedInstanceState);
        UiSettings uiSettings = aMap.getUiSettings();
        // Rotation and tilt gestures are off, so the map stays flat and north-up.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);//禁用指南针图标
        uiSettings.setMyLocationButtonEnabled(true);
        tvShare.setVisibility(View.VISIBLE);
        tvDownload.setVisibility(View.VISIBLE);
        myLocationStyle = new MyLocationStyle();
        //定位图标的显示方式
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        markerList = new ArrayList<>();

        // Zoom is applied first and the center second, as two separate camera moves without
        // animation.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(6.3f);
        //地图移动到 112.5,31.04
        aMap.moveCamera(zoom);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));
        showCityBoundary();
        //获取站点数据并显示
        getElementList();

    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches keep iv_location, the flag and the map's location dot in step, and
                // the style is passed to the map again after each change.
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
        // Each toggle stores its flag and redraws all markers from lackSta; before the first
        // response lackSta is null, so the redraw only clears.
        cbStationSid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationSid = isChecked;
                addMakerData(lackSta);
            }
        });
        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationName = isChecked;
                addMakerData(lackSta);
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only one selection is shown at a time: the previous selection icon is removed
                // and the station marker it covered is shown again before the clicked one is
                // handled.
                if (oldMarker != null) {
                    oldMarker.remove();
                }
                if (lastMarker != null&&!lastMarker.isVisible()) {
                    lastMarker.setVisible(true);
                }
                LatLng position = marker.getPosition();
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_camera_select));
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.position(position);
                // The new icon sits at the clicked marker's position with a centered anchor, the
                // same anchor the station markers use.
                oldMarker = aMap.addMarker(markerOptions);
                lastMarker = marker;
                // Only markers carrying a station entity get an info window; the selection icon is
                // added without an object.
                if (marker.getObject() instanceof StaInfoEntity) {
                    StaInfoEntity staInfoEntity = (StaInfoEntity) marker.getObject();
                    CameraInfoWinAdapter cameraInfoWinAdapter = new CameraInfoWinAdapter(LiveCameraActivity.this, staInfoEntity);
                    aMap.setInfoWindowAdapter(cameraInfoWinAdapter);
                    lastMarker.showInfoWindow();
                }
                marker.setVisible(false);
                // Returning false leaves the map's own click handling in place after this listener
                // runs.
                return false;
            }
        });

    }

    /**
     * Passes the station to the dialog as a serializable argument under the key staInfoEntity,
     * which also serves as the fragment tag.
     */
    public void showCameraDialog(StaInfoEntity staInfoEntity) {
        //Fragment Dialog
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        LiveCameraDialog liveCameraDialog = new LiveCameraDialog();
        liveCameraDialog.setArguments(bundle);
        liveCameraDialog.show(getSupportFragmentManager(), "staInfoEntity");
    }

    private void getElementList() {
        loadingView = new LoadingView(this);
        loadingView.showLoading();
        // The request parameters are fixed values; the loading view shown above is closed in
        // onComplete only if it is still showing.
        Services.getMonitorService().getSurfData("hb", "pre", "1", "hour", "2018-05-10 08:00:00")
                .enqueue(new DefaultCallBack<WeatherData>(this) {
                    @Override
                    protected void onSuccess(WeatherData data) {

                        // Stored in the field before drawing, so later label toggles redraw the
                        // same stations.
                        lackSta = data.getLackSta();
                        addMakerData(lackSta);
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                    }
                });
    }

    /**
     * Rebuilds all markers from scratch: each call clears the old ones first, so a null or empty
     * list leaves no station markers on the map. Each icon is a freshly inflated view, and the
     * entity is attached to its marker for the click handler.
     */
    private void addMakerData(List<StaInfoEntity> lackSta) {
        //清除之前的 marker
        clearMarker();
        if(lackSta!=null&&lackSta.size()>0){
            for (StaInfoEntity bean : lackSta) {
                float lat = bean.getLat();
                float lon = bean.getLon();
                MarkerOptions markerOptions = new MarkerOptions();
                String name = bean.getName();
                String sid = bean.getSid();
                markerOptions.position(new LatLng(lat, lon));
                View markerView = LayoutInflater.from(this).inflate(R.layout.live_camera_marker_view, null, false);
                TextView tvStationName = markerView.findViewById(R.id.tv_station_name);
                TextView tvStationSid = markerView.findViewById(R.id.tv_station_sid);
                // Text is set only on labels that are shown; hidden labels are left as inflated.
                if (isShowStationName) {
                    tvStationName.setVisibility(View.VISIBLE);
                    tvStationName.setText(name);
                } else {
                    tvStationName.setVisibility(View.GONE);
                }
                if (isShowStationSid) {
                    tvStationSid.setVisibility(View.VISIBLE);
                    tvStationSid.setText(sid);
                } else {
                    tvStationSid.setVisibility(View.GONE);
                }
                markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
                // A centered anchor puts the middle of the icon view on the station's coordinates.
                markerOptions.anchor(0.5f, 0.5f);
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(bean);
                markerList.add(marker);
            }
        }

    }

    private void clearMarker() {
        //去掉指定的
        if (markerList != null && markerList.size() > 0) {
            // Walks backwards so removing by index never shifts an element that has not been
            // visited yet.
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).remove();
                markerList.remove(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 县级市边界
     */
    private void showCityBoundary() {
        // Boundaries are built off the main thread and added to the map on it, unless the screen is
        // gone by then. Source data is fetched only while the cached field is empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = autoStationCity.getBound();
                }
                //每个边界都要添加进去
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> latLons = cityBound.get(i);//每个县市的所有点坐标
                    List<LatLng> latLngList = new ArrayList<>();
                    // Converts each point to an AMap LatLng, with latitude first and longitude
                    // second.
                    for (int x = 0; x < latLons.size(); x++) {
                        latLngList.add(new LatLng(latLons.get(x).getLat(), latLons.get(x).getLon()));
                    }
                    // Boundaries are drawn as 3-pixel red lines, not as filled areas.
                    PolylineOptions polylineOptions = new PolylineOptions()
                            .width(3).addAll(latLngList)
                            .color(Color.RED);
                    // Each boundary is posted to the UI thread on its own, so the lines appear one
                    // by one as they are built.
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
}
