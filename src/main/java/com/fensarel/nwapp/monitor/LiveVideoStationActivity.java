/*
 * Shows video stations on a map: the map gets a fixed zoom and center, region boundaries are
 * drawn, and station data arrives through two chained requests. The liveStation response fills
 * innerMap with sid-to-value pairs and is passed to filterStation. The surface-data response from
 * filterStation supplies candidate stations, and only those whose sid is a key in the first
 * response are kept in lackSta and drawn as markers. The name and sid checkboxes redraw every
 * marker from lackSta with labels shown or hidden. Clicking a marker swaps it for a highlight
 * marker and opens an info window built from the station and its innerMap value, and any later map
 * touch undoes this.
 */
package com.fensarel.nwapp.monitor;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.fensarel.nwapp.forecast.CameraInfoWin4LiveVideoAdapter;
import com.fensarel.nwapp.live.traffic.dialog.LiveCameraDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

/**
 * 视频站点功能
 */
public class LiveVideoStationActivity extends BaseToolBarActivity {

    private static final String TAG = "LiveVideoActivity";
    private MapView mapView;
    private AMap aMap;
    /**
     * Markers drawn by the list overload of addMakerData, kept so clearMarker can remove them
     * before each redraw.
     */
    private List<Marker> markerList;
    /**
     * Label flags read whenever a marker view is built; the two checkboxes set them.
     */
    private boolean isShowStationName;
    private boolean isShowStationSid;
    private CheckBox cbStationName;
    private CheckBox cbStationSid;
    private ImageView cbLocation;
    /**
     * Whether the location dot is shown; starts true and is flipped by the location button.
     */
    private boolean showLocation = true;
    private ImageView iv_location;
    private MyLocationStyle myLocationStyle=null;
    /**
     * Stations left after filtering, the source for every redraw; null until the surface-data
     * request succeeds, so a checkbox change before then only clears markers.
     */
    private List<StaInfoEntity> lackSta;
    private LoadingView loadingView;
    /**
     * Values merged from the liveStation response and keyed by sid; the clicked station's entry is
     * passed to the info window adapter as a String.
     */
    private Map<String,Object> innerMap=new HashMap<>();
    public LiveVideoStationActivity() {
        super(R.layout.activity_live_camera, R.string.live_video_title);
    }
    /**
     * oldMarker is the highlight marker added on click and lastMaker is the station marker hidden
     * under it, so the next click or touch can revert both.
     */
    private Marker oldMarker,lastMaker;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mapView = findViewById(R.id.map_view);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The MapView must receive the activity's lifecycle calls, starting with this one;
        // onResume, onPause, onSaveInstanceState and onDestroy below forward the rest.
        mapView.onCreate(savedInstanceState);

        UiSettings uiSettings = aMap.getUiSettings();
        // Rotation, tilt and compass are off so the map stays north-up and flat, while the
        // built-in locate button stays on.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);
        tvShare.setVisibility(View.VISIBLE);
        tvDownload.setVisibility(View.VISIBLE);

            // The style is kept in a field because the location button changes it and sets it on
            // the map again.
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);// 设置定位蓝点的展示模式
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));// 设置小蓝点的图标
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
        markerList = new ArrayList<>();
        // Zoom 6.3 is applied first, then the camera is moved to the fixed center without changing
        // that zoom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6.3f);
        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04d, 112.5d)));//湖北
        // Boundaries are built on a background thread, and added to the map on the UI thread
        // unless the screen is gone by then, while the station requests run asynchronously, so neither waits for the other.
        showCityBoundary();
        getElementList();
    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation=findViewById(R.id.cb_show_location);
        iv_location=findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(showLocation){//隐藏定位
                    iv_location.setVisibility(View.GONE);
                    showLocation=false;
                    // A changed style only takes effect once it is set on the map again, so each
                    // branch re-applies it; iv_location visibility follows the same flag.
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }else{//显示定位
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation=true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });

        cbStationName = findViewById(R.id.cb_station_name);
        cbStationSid = findViewById(R.id.cb_station_sid);
        cbStationSid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationSid = isChecked;
                // The label text is baked into each marker's bitmap, so a toggle rebuilds all
                // markers from lackSta.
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
        // The clicked marker is replaced by a highlight icon at the same position and hidden. The
        // map touch listener later shows it again.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Removing the previous highlight and showing the previously hidden marker first
                // keeps at most one station highlighted.
                if(oldMarker!=null){
                    oldMarker.remove();
                }
                if(lastMaker!=null&&!lastMaker.isVisible()){
                    lastMaker.setVisible(true);
                }

                LatLng latLng = marker.getPosition();
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_camera_select));
                // A centered anchor makes the highlight sit exactly over the station marker, which
                // uses the same anchor.
                markerOption.anchor(0.5f, 0.5f);
                markerOption.position(latLng);
                oldMarker = aMap.addMarker(markerOption);
                lastMaker = marker;
                if (marker.getObject() instanceof StaInfoEntity) {
                    Log.e("test","StaInfoEntity");
                    StaInfoEntity staInfoEntity = (StaInfoEntity) marker.getObject();
                    // A new adapter is installed on every click, carrying the innerMap entry for
                    // this station's sid, so the info window shown next belongs to this station.
                    CameraInfoWin4LiveVideoAdapter adapter = new CameraInfoWin4LiveVideoAdapter(LiveVideoStationActivity.this, (String) innerMap.get(staInfoEntity.getSid()), staInfoEntity);
                    aMap.setInfoWindowAdapter(adapter);
                    lastMaker.showInfoWindow();
                }
                // The station marker is hidden after its info window is requested; returning false
                // leaves the map's own click handling in place.
                marker.setVisible(false);
                return false;
            }
        });
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) { //移动地图时检测点击的InfoWindow是否已显示出来
                // On any touch while the info window is open, the window is hidden, the hidden
                // station marker is shown again and the highlight is dropped.
                if (aMap != null) {
                    if (lastMaker != null && lastMaker.isInfoWindowShown()) {
                        lastMaker.hideInfoWindow();
                        lastMaker.setVisible(true);
                        if(oldMarker!=null){
                            oldMarker.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * 重新绘制单个站点的Marker
     *
     * @param staInfoEntity
     */
    private void addMakerData(StaInfoEntity staInfoEntity) {
         if (staInfoEntity != null) {
             float lat = staInfoEntity.getLat();
             float lon = staInfoEntity.getLon();
             MarkerOptions markerOptions = new MarkerOptions();
             String stationName = staInfoEntity.getName();
             String sid = staInfoEntity.getSid();
             markerOptions.position(new LatLng(lat, lon));
             View markerView = LayoutInflater.from(this).inflate(R.layout.live_camera_marker_view, null, false);
             TextView tvStationName = markerView.findViewById(R.id.tv_station_name);
             TextView tvStationSid = markerView.findViewById(R.id.tv_station_sid);
             if(isShowStationName){
                 tvStationName.setVisibility(View.VISIBLE);
                 tvStationName.setText(stationName);
             } else {
                 tvStationName.setVisibility(View.GONE);
             }

             if(isShowStationSid){
                 tvStationSid.setVisibility(View.VISIBLE);
                 tvStationSid.setText(sid);
             } else {
                 tvStationSid.setVisibility(View.GONE);
             }

             markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
             markerOptions.anchor(0.5f, 0.5f);
             aMap.addMarker(markerOptions).setObject(staInfoEntity);
         }
    }

    /**
     * Opens LiveCameraDialog with the station serialized in its arguments under staInfoEntity, the
     * same string being used as the fragment tag.
     */
    public void showCameraDialog(StaInfoEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", entity);
        LiveCameraDialog dialog = new LiveCameraDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "staInfoEntity");
    }
    private void getElementList() {
        // A new loading view is shown here. The liveStation callback dismisses it only when its
        // onSuccess never ran; otherwise the surface-data callback in filterStation does.
        loadingView=new LoadingView(this);
        loadingView.showLoading();
        Call<JSONArray> call1 = RetrofitUtil.getServiceNoApi(MonitorService.class).getLiveVideoStationsInfo();
        call1.enqueue(new DefaultCallBack<JSONArray>(this) {
            @Override
            protected void onSuccess(JSONArray data) {
            }
            @Override
            protected void onComplete() {
                super.onComplete();
            }
        });
        Call<JSONArray> call4= RetrofitUtil.getServiceNoApi(MonitorService.class).liveStation();

        call4.enqueue(new DefaultCallBack<JSONArray>(this) {
            // Set once onSuccess hands off to filterStation, so onComplete leaves the loading view
            // to the second request.
            private boolean surfRequested;
            @Override
            protected void onSuccess(JSONArray data) {
                // innerMap is cleared and refilled from every object in the response, and a later
                // object wins on a shared key; e.g. [{"A":"x"},{"B":"y"}] gives {A=x, B=y}.
                innerMap.clear();
                for(int i=0;i<data.size();i++){
                    Map<String, Object> tempMap=data.getJSONObject(i).getInnerMap();
                    innerMap.putAll(tempMap);
                }
                surfRequested = true;
                filterStation(data);
            }
            @Override
            protected void onComplete() {
                super.onComplete();
                if(!surfRequested&&loadingView!=null&&loadingView.isShowing()){
                    loadingView.dismiss();
                }
            }
        });
    }

    private void filterStation(JSONArray  effectiveStationList ){
        // The request takes fixed arguments; its lackSta list is the candidate set, narrowed below
        // to the sids in effectiveStationList.
        Call<WeatherData> call3 = Services.getMonitorService().getSurfData("hb", "pre", "1", "hour", "2018-05-10 08:00:00");

        Log.e("test", call3.request().url().toString());
            call3.enqueue(new DefaultCallBack<WeatherData>(this) {
                @Override
                protected void onSuccess(WeatherData data) {
                    // The result is stored in lackSta before drawing so later checkbox toggles
                    // redraw the same set.
                    lackSta = filterStationData(data.getLackSta(), effectiveStationList);
                    addMakerData(lackSta);
                }
                @Override
                protected void onComplete() {
                    super.onComplete();
                    // This dismissal ends the loading started in getElementList.
                    if(loadingView!=null&&loadingView.isShowing()){
                        loadingView.dismiss();
                    }
                }
            });
    }


    /**
     * Keeps each station from lackSta whose sid appears as a key in any object of
     * effectiveStationList, in lackSta order; e.g. lackSta [A, C] against [{"A":..},{"B":..}]
     * yields [A]. The match is exact string equality on getSid(), which must not be null.
     */
    private List<StaInfoEntity> filterStationData(List<StaInfoEntity> lackSta , JSONArray effectiveStationList) {
        List<StaInfoEntity> filterEntity= new ArrayList<>();
        for(int i = 0; i<lackSta.size();i++){
            StaInfoEntity staInfo = lackSta.get(i);
            String objSid = staInfo.getSid();
            for(int j=0;j<effectiveStationList.size();j++){
                JSONObject jsonObject=effectiveStationList.getJSONObject(j);
                Map<String,Object> tempMap= jsonObject.getInnerMap();
                Set<String>  key= tempMap.keySet();
                for(String  sid:key){
                    if(objSid.equals(sid)){
                        filterEntity.add(staInfo);
                    }
                }
            }
        }

        return filterEntity;
    }

    /**
     * 绘制Marker
     */
    private void addMakerData(List<StaInfoEntity> effectiveStation) {
        // Markers from the previous draw are removed first, so a null or empty list leaves the map
        // with no station markers.
        clearMarker();
        if (effectiveStation != null && effectiveStation.size() > 0) {
            for (StaInfoEntity bean : effectiveStation) {
                Log.e("test",bean.getName());
                float lat = bean.getLat();
                float lon = bean.getLon();
                MarkerOptions markerOptions = new MarkerOptions();
                String stationName = bean.getName();
                String sid = bean.getSid();
                markerOptions.position(new LatLng(lat, lon));

                // Each marker gets its own inflated view, turned into a bitmap by fromView, so the
                // labels reflect the flags only as they were at draw time.
                View markerView = LayoutInflater.from(this).inflate(R.layout.live_camera_marker_view, null, false);

                TextView tvStationName = markerView.findViewById(R.id.tv_station_name);
                TextView tvStationSid= markerView.findViewById(R.id.tv_station_sid);
                if(isShowStationName){
                    tvStationName.setVisibility(View.VISIBLE);
                    tvStationName.setText(stationName);
                } else{
                    tvStationName.setVisibility(View.GONE);
                }

                if(isShowStationSid) {
                    tvStationSid.setVisibility(View.VISIBLE);
                    tvStationSid.setText(sid);
                } else{
                    tvStationSid.setVisibility(View.GONE);
                }

                markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
                markerOptions.anchor(0.5f, 0.5f);
                Marker marker = aMap.addMarker(markerOptions);
                // The entity is attached so the click listener can read it back through getObject.
                marker.setObject(bean);
                markerList.add(marker);
            }
        }
    }

    /**
     * 清除地图上的图标
     */
    private void clearMarker() {
        if (markerList != null && markerList.size() > 0) {
            // Walking from the end means remove(i) never shifts an element that has not been
            // visited yet.
            for (int i = markerList.size() - 1; i >= 0; i--) {
                Marker marker = markerList.get(i);
                marker.remove();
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
     * Boundary data and its point lists, fetched once from MyApplication and reused if
     * showCityBoundary runs again.
     */
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;
    //绘制城市边界
    private void showCityBoundary() {
        // The point conversion runs off the UI thread, and each finished polyline is posted to the
        // UI thread separately, once per boundary list.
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
                    List<LatLng> latLngs = new ArrayList<>();
                    for (int j = 0; j < bound.size(); j++) {
                        // LatLon entries become map LatLng in stored order, so each polyline
                        // follows its boundary list point by point.
                        latLngs.add(new LatLng(bound.get(j).getLat(), bound.get(j).getLon()));
                    }
                    PolylineOptions lineOptions = new PolylineOptions()
                            .width(3).addAll(latLngs).color(Color.RED);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) {
                                aMap.addPolyline(lineOptions);
                            }
                        }
                    });
                }
            }
        }).start();
    }


}
