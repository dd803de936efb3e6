package com.fensarel.nwapp.map.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * One point that a ClusterOverlay groups with its neighbours on screen.
 */
public interface ClusterItem {
    LatLng getPosition();
}
