/*
 * Shows the venue map: one circle and one marker per venue centre, plus a single multi-point
 * overlay holding every competition venue, all read from lists held by MyApplication. Tapping a
 * marker opens VenueSecurityPlateActivity for that centre, and tapping a point opens
 * VenueSecurityDetailActivity for that venue. Each marker and point carries its bean through
 * setObject, and the click listeners read it back with getObject and an instanceof check. The
 * TextureMapView receives onCreate here and resume, pause and destroy from the fragment's own
 * lifecycle callbacks.
 */
package com.fensarel.nwapp.army;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.army.bean.VenueCenterBean;
import com.fensarel.nwapp.army.bean.VenueDataBean;

import java.util.ArrayList;
import java.util.List;

public class VenueMapFragment extends Fragment {

    private static final String TAG = "VenueMapFragment";
    private TextureMapView mapView;
    private AMap aMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_venue_map, container, false);
        mapView = view.findViewById(R.id.map_view);
        // The map view must receive onCreate with the saved state before getMap and any overlay
        // calls.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        UiSettings mUiSettings =aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setRotateGesturesEnabled(false);//禁止旋转手势

        // The zoom is applied first and the centre second; each update changes only its own part
        // of the camera.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(9);//设置缩放
        aMap.moveCamera(zoom);
        //地图的中心点
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.600,114.305)));

        List<VenueCenterBean> beans = MyApplication.getVenueCenterBeanList();
        for (int i = 0; i < beans.size(); i++) {
            VenueCenterBean bean = beans.get(i);
            // The beans hold longitude and latitude separately, and LatLng takes latitude first,
            // so the order is swapped below.
            double lon = bean.getLon();
            double lat = bean.getLat();
            //添加园区标志圆圈
            CircleOptions options = new CircleOptions();
            // Draws a circle of radius 10000 around each centre, filled with the accent colour and
            // outlined in red.
            options.center(new LatLng(lat, lon)).radius(10000).fillColor(getResources().getColor(R.color.colorAccent)).strokeWidth(5).strokeColor(getResources().getColor(R.color.red));
            aMap.addCircle(options);


            MarkerOptions markerOptions = new MarkerOptions();
            // Anchor (0, 1) puts the icon's bottom-left corner on the centre point instead of its
            // middle.
            markerOptions.anchor(0.0f,1.0f);
            markerOptions.position(new LatLng(lat, lon));
            //设置图标
            switch (i) {
                case 0:
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_zhuankou));
                    break;
                case 1:
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_huangjiahu));
                    break;
                case 2:
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_guanggu));
                    break;
                case 3:
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_houhu));
                    break;
            }
            Marker marker = aMap.addMarker(markerOptions);
            // Attaching the bean lets the marker listener find which centre was tapped.
            marker.setObject(bean);
        }

        //添加比赛点
        MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
        // Anchor (0.5, 0.5) centres each point's icon on its coordinate.
        overlayOptions.anchor(0.5f, 0.5f);
        overlayOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_closing_ceremony));
        List<MultiPointItem> items = new ArrayList<>();
        List<VenueDataBean> dataBeans = MyApplication.getVenueDataBeanList();
        // The children of every venue group are flattened into one list, so a single overlay draws
        // them all with the same icon.
        for (int i = 0; i < dataBeans.size(); i++) {
            VenueDataBean dataBean = dataBeans.get(i);
            List<VenueDataBean.ChildrenBean> children = dataBean.getChildren();
            for (int j = 0; j < children.size(); j++) {
                VenueDataBean.ChildrenBean bean = children.get(j);
                double lat = bean.getLat();
                double lon = bean.getLon();

                MultiPointItem item = new MultiPointItem(new LatLng(lat, lon));
                // This bean is what the point listener later passes on as the "ChildrenBean"
                // extra.
                item.setObject(bean);
                items.add(item);
            }
        }
        MultiPointOverlay overlay = aMap.addMultiPointOverlay(overlayOptions);
        overlay.setItems(items);
        //设置点的点击方法  点就是 赛事场馆
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {//覆盖物对象被点击时的回调方法
                Object object = multiPointItem.getObject();
                // Points without a ChildrenBean are ignored, but the tap is still reported as
                // handled.
                if (object instanceof VenueDataBean.ChildrenBean) {
                    VenueDataBean.ChildrenBean bean = (VenueDataBean.ChildrenBean) object;
                    Intent intent = new Intent(getActivity(), VenueSecurityDetailActivity.class);
                    intent.putExtra("ChildrenBean", bean);
                    startActivity(intent);
                }
                // Returning true marks the tap as consumed by this listener.
                return true;
            }
        });

        //点击标志准备信息
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                // Only markers tagged with a VenueCenterBean navigate; the bean goes out under the
                // key "venue", which VenueSecurityPlateActivity reads.
                if (object instanceof VenueCenterBean) {
                    VenueCenterBean bean = (VenueCenterBean) object;
                    Intent intent = new Intent(getActivity(), VenueSecurityPlateActivity.class);
                    intent.putExtra("venue", bean);
                    startActivity(intent);
                }
                return true;
            }
        });

        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
        // The texture map view is driven by the fragment's resume, pause and destroy callbacks.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
