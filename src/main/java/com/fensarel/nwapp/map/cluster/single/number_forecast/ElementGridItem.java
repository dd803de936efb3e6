/*
 * A ClusterItem whose position is the LatLng given at construction; ClusterOverlay projects that
 * point to the screen when grouping.
 */
package com.fensarel.nwapp.map.cluster.single.number_forecast;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp.map.cluster.ClusterItem;

/**
 * One grid point of a gridded field.
 */
public class ElementGridItem implements ClusterItem {
    private LatLng mLatLng;

    public ElementGridItem(LatLng latLng) {
        mLatLng = latLng;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }
}
