package com.fensarel.nwapp.map.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Told when the marker of a cluster is tapped, with the items of that cluster.
 */
public interface ClusterClickListener<T extends ClusterItem> {
    void onClick(Marker marker, List<T> clusterItems);
}
