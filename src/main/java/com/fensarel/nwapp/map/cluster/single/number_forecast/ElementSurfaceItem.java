/*
 * Surface cluster item placed by the first two space-separated tokens of its input line, which it
 * also keeps whole as its value.
 */
package com.fensarel.nwapp.map.cluster.single.number_forecast;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp.map.cluster.ClusterItem;

public class ElementSurfaceItem implements ClusterItem {
    private LatLng mLatLng;
    private String value;

    public ElementSurfaceItem(String value) {
        // Token 0 is the longitude and token 1 the latitude, so "116.4 39.9 ..." gives
        // LatLng(39.9, 116.4). Missing or non-numeric tokens throw.
        String[] split = value.split(" ");
        String lat = split[1];
        String lon = split[0];
        mLatLng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
        this.value=value;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public LatLng getmLatLng() {
        return mLatLng;
    }

    public void setmLatLng(LatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
