/*
 * Shows an AMap map with rotation and tilt locked, zoomed to level 6 and centred on latitude
 * 30.14, longitude 109. On top of it, each feature of the contour data from
 * MyApplication.getContourMars() is drawn as a filled polygon without a border. The activity
 * forwards onCreate, onResume and onDestroy to the MapView, whose lifecycle depends on these
 * calls.
 */
package com.fensarel.nwapp;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.fensarel.nwapp.test.ContourHuangshiResponse;

import java.util.List;

public class TestActivity extends AppCompatActivity {
    private static final String TAG = "TestActivity";
    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mapView = findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // aMap is always null on a fresh activity, so the map is taken from the view here.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
//        不能旋转
        uiSettings.setRotateGesturesEnabled(false);
//        不能倾斜
        uiSettings.setTiltGesturesEnabled(false);
//        拖动缩放地图到指定位置

        aMap.moveCamera(CameraUpdateFactory.zoomTo(6));
        // This is a separate camera move after the zoom, so the zoom level from the first move
        // stays when the centre changes. LatLng takes latitude first: 30.14, then 109.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 109)));


        List<ContourHuangshiResponse.FeaturesBean> featuresBeanList = MyApplication.getContourMars().getFeatures();
        for (ContourHuangshiResponse.FeaturesBean featuresBean : featuresBeanList) {
            PolygonOptions polygonOptions = new PolygonOptions();
            ContourHuangshiResponse.FeaturesBean.GeometryBean geometry = featuresBean.getGeometry();
            String fillColor = featuresBean.getProperties().getFillColor();
            // Only the first coordinate list of each geometry is drawn. Any later lists are
            // skipped.
            List<List<Double>> coordinates = geometry.getCoordinates().get(0);
            for (int i = 0; i < coordinates.size(); i++) {
                List<Double> coordinate = coordinates.get(i);
                // Each point is stored longitude first, for example [109.0, 30.14], while LatLng
                // wants latitude first, so the indexes are swapped.
                Double lat = coordinate.get(1);
                Double lng = coordinate.get(0);
                polygonOptions.add(new LatLng(lat, lng));
            }
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything it cannot parse.
            polygonOptions.fillColor(Color.parseColor(fillColor));
            // A zero stroke width leaves only the fill, so neighbouring bands are drawn without
            // outlines.
            polygonOptions.strokeWidth(0);
            aMap.addPolygon(polygonOptions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
