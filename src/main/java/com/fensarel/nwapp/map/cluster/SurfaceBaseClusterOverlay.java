/*
 * An abstract ClusterOverlay that only forwards its constructors, so surface station plots are
 * grouped and drawn exactly as ClusterOverlay does.
 */
package com.fensarel.nwapp.map.cluster;

import android.content.Context;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * The cluster overlay of surface station plots; grouping as in ClusterOverlay.
 */
public abstract class SurfaceBaseClusterOverlay<T extends ClusterItem> extends ClusterOverlay<T> {
    public SurfaceBaseClusterOverlay(AMap aMap, int clusterSize, Context context) {
        super(aMap, clusterSize, context);
    }

    /**
     * ClusterOverlay copies clusterItems, so later changes to the caller's list do not reach the
     * overlay.
     */
    public SurfaceBaseClusterOverlay(AMap aMap, List<T> clusterItems, int clusterSize, Context context) {
        super(aMap, clusterItems, clusterSize, context);
    }
}
