/*
 * Shows a map screen with the user's location, red city boundary lines and a single text label
 * marker at a fixed point, plus a vertical zoom bar and zoom text. initView sets up the map,
 * limits zoom to 4–14, opens at zoom 6 and starts a background thread that draws the boundary
 * polylines. setListener uses the map and views created in initView, so it must run after it. On
 * each finished camera move, the zoom picks the label's colour or hides it, and it sets the seek
 * bar, the zoom text and that text's top margin. The lifecycle overrides forward to the MapView.
 */
package com.fensarel.nwapp.army;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.station.BoundaryData;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气识别页面的主界面
 */
public class WeatherIdentifiActivity extends BaseToolBarActivity {

    private TextView tvZoom;//地图的放大等级

    private MapView mapView;
    private AMap aMap;
    /**
     * Fixed position of the label marker, set once in the constructor and reused each time the
     * marker is rebuilt.
     */
    private LatLng eZhou;
    /**
     * Holds the current label marker so the camera listener can remove it before adding a new one,
     * keeping at most one on the map.
     */
    private Marker eZhouMarker;

    private ImageView ivImg;//上传的图片
    private ImageView ivPosition;//当前位置

    //设置地图缩放等级的拖动条
    private VerticalSeekBar seekBar;

    /**
     * One style object shared by initView and the position button; the button changes its type and
     * applies it again.
     */
    private MyLocationStyle myLocationStyle = null;

    //城市边界的数据
    private BoundaryData autoStationCity;
    /**
     * Cached boundary lines; each inner list becomes one separate polyline.
     */
    private List<List<LatLon>> cityBound;

    public WeatherIdentifiActivity() {
        super(R.layout.activity_weather_identifi, R.string.weather_identifi);
        eZhou = new LatLng(30.4,114.88);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mapView = findViewById(R.id.map_view);
        ivImg = findViewById(R.id.iv_img);

        // The MapView must receive onCreate with the saved state before getMap is used; it pairs
        // with the onResume, onPause and onDestroy forwarding below.
        mapView.onCreate(savedInstanceState);

        if (aMap == null){
            aMap = mapView.getMap();
        }

        aMap.getUiSettings().setTiltGesturesEnabled(false);//设置地图是否可以倾斜

        aMap.getUiSettings().setRotateGesturesEnabled(false);//设置地图是否允许手势旋转
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置缩放按钮是否显示

        myLocationStyle = new MyLocationStyle();
        //中心点不跟随位置移动
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，默认是false

        seekBar = findViewById(R.id.seekBar);
        tvZoom = findViewById(R.id.tv_zoom);

        // The range 4–14 matches the seek bar mapping progress = zoom - 4 in the camera listener,
        // which gives progress 0–10.
        aMap.setMaxZoomLevel(14);//设置地图最大倍数级别
        aMap.setMinZoomLevel(4);

        // Zoom and centre are set by two separate camera moves, so the map opens at zoom 6 centred
        // on (31.04, 112.5).
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6);
        //移动地图到某一级别
        aMap.moveCamera(cameraUpdate);
        //移动地图中心点到某一度
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04,112.5)));

        showCityBoundary();

    }

    @Override
    protected void setListener() {
        super.setListener();
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("选择照片");
            }
        });

        // The position button is looked up here rather than in initView, so it stays null until
        // setListener runs.
        ivPosition = findViewById(R.id.iv_my_position);
        ivPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches the shared style from the non-centring type set in initView to the
                // locate type and applies it again.
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
                aMap.setMyLocationStyle(myLocationStyle);
                aMap.setMyLocationEnabled(true);
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Runs repeatedly while the camera moves and only logs; all UI updates wait for
                // onCameraChangeFinish.
                float zoom = cameraPosition.zoom;
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                // The zoom picks the band: 8.5 gives the darker label, 7.2 gives the lighter one,
                // and 9.5 or 5 hide it through the else branch.
                if (zoom >= 8 && zoom <= 9 ){
                    if (eZhouMarker != null){
                        eZhouMarker.remove();
                    }

                    // The label is a TextView turned into a bitmap icon by fromView, so text and
                    // colour are fixed until the marker is rebuilt.
                    TextView textView = new TextView(WeatherIdentifiActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49,48,48));

                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);

                    eZhouMarker = aMap.addMarker(markerOption);

                } else if (zoom >= 6 && zoom < 8){
                    if (eZhouMarker != null){
                        eZhouMarker.remove();
                    }

                    TextView textView = new TextView(WeatherIdentifiActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66,66,66));

                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);

                    eZhouMarker = aMap.addMarker(markerOption);
                }else {
                    // Here the marker is only hidden, not removed; entering a band later removes
                    // it and adds a fresh visible one.
                    if (eZhouMarker != null){
                        eZhouMarker.setVisible(false);
                    }
                }


                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // The zoom is truncated before the offset, so zoom 7.6 gives progress 3, and the
                // text below then shows 4.
                seekBar.setProgress((int)zoom-4);

                int progress = seekBar.getProgress();
                tvZoom.setText("" + (progress + 1));
                // Zoom 10–14 is clamped to 9 so the margin formula never drops below 20dp.
                if(zoom >= 10){
                    zoom = 9;
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // The top margin is (8 - ((int)zoom - 3)) * 10 dp: zoom 4 gives 70dp, zoom 6 gives
                // 50dp and zoom 9 or above gives 20dp, so the text moves up as the zoom rises.
                params.setMargins(DisplayUtil.dip2px(WeatherIdentifiActivity.this,3), DisplayUtil.dip2px(WeatherIdentifiActivity.this,(8-((int)zoom-3))*10), 0, 0);
                tvZoom.setLayoutParams(params);
            }
        });
    }

    /**
     * 在地图上显示城市边界
     */
    private void showCityBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The boundary data is fetched from MyApplication only on the first call and
                // reused afterwards.
                if (autoStationCity == null){
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                // The list is replaced only when it is missing or empty, so an earlier non-empty
                // result is kept.
                if (cityBound == null || cityBound.size() == 0){
                    cityBound = new ArrayList<>();
                    cityBound = autoStationCity.getBound();
                }
                // Each inner list is turned into LatLng points and drawn as its own red polyline 3
                // wide; an empty outer list draws nothing.
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> bound = cityBound.get(i);

                    List<LatLng> points = new ArrayList<>();
                    for (int j = 0; j < bound.size(); j++) {
                        points.add(new LatLng(bound.get(j).getLat(),bound.get(j).getLon()));
                    }

                    PolylineOptions polylineOptions = new PolylineOptions()
                            .width(3)
                            .addAll(points)
                            .color(Color.RED);

                    aMap.addPolyline(polylineOptions);
                }

            }
        }).start();
    }

    //这几个生命周期方法是地图通用的父类生命周期的函数，必须要重写到Activity中
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override forwards to the MapView after the superclass call, as the map
        // view requires.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
