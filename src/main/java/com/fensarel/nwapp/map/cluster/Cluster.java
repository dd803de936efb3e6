package com.fensarel.nwapp.map.cluster;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Items that lie close together on screen, shown by one marker. The first item is the one the cluster
 * was started from; distances are measured from it.
 */
public class Cluster<T extends ClusterItem> {
    private final List<T> clusterItems = new ArrayList<>();
    private Marker marker;

    public Cluster(T first) {
        clusterItems.add(first);
    }

    public void addClusterItem(T item) {
        clusterItems.add(item);
    }

    public List<T> getClusterItems() {
        return clusterItems;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
