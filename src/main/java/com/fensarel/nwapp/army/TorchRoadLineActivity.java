/*
 * Shows a map centred on a fixed point at zoom 9, with tilt, rotation and the compass turned off,
 * and draws one textured polyline through fixed coordinates. The MapView gets onCreate in initView
 * and resume, pause and destroy from this activity's lifecycle callbacks.
 */
package com.fensarel.nwapp.army;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class TorchRoadLineActivity extends BaseToolBarActivity {

    private MapView mapView;
    private AMap aMap;


    public TorchRoadLineActivity() {
        super(R.layout.activity_torch_road_line, R.string.title_torch_road_line);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mapView = findViewById(R.id.map_view);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setTiltGesturesEnabled(false);//禁止地图倾斜
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);//禁止旋转手势
        // The centre is set first and the zoom second; each moveCamera changes only its own part
        // of the camera.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.592935,114.304215)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(9));

        PolylineOptions options = new PolylineOptions();//定义一个PolylineOptions类对象，设置绘制折线的一些绘制属性
        List<LatLng> toRLineLatLngs = new ArrayList<>();
        // The first and third points are the same, so the line runs out to the second point, comes
        // back, then goes on to the fourth.
        toRLineLatLngs.add(new LatLng(30.500483,114.171944));
        toRLineLatLngs.add(new LatLng(30.430222,114.295227));
        toRLineLatLngs.add(new LatLng(30.500483,114.171944));
        toRLineLatLngs.add(new LatLng(30.25223333,114.0562139));

        // The line is drawn with this texture instead of a plain colour.
        options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.ic_closing_ceremony));
        options.addAll(toRLineLatLngs);
        aMap.addPolyline(options);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume, pause and destroy keeps the map's rendering in step with the
        // activity.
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
