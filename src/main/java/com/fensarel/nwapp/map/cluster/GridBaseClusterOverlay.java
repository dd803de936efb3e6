/*
 * An abstract ClusterOverlay whose constructors pass straight to the parent, so grouping, marker
 * reuse and click and camera handling all work as in ClusterOverlay.
 */
package com.fensarel.nwapp.map.cluster;

import android.content.Context;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * The cluster overlay of grid-point values; grouping as in ClusterOverlay.
 */
public abstract class GridBaseClusterOverlay<T extends ClusterItem> extends ClusterOverlay<T> {
    /**
     * Starts with no items; the first grouping is posted to the main thread by the parent
     * constructor.
     */
    public GridBaseClusterOverlay(AMap aMap, int clusterSize, Context context) {
        super(aMap, clusterSize, context);
    }

    public GridBaseClusterOverlay(AMap aMap, List<T> clusterItems, int clusterSize, Context context) {
        super(aMap, clusterItems, clusterSize, context);
    }
}
