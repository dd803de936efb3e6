package com.fensarel.nwapp.map.cluster.anytime;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.fensarel.nwapp.map.cluster.single.ElementClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.ElementItem;

import java.util.List;

/**
 * The element overlay for values over a chosen time range; each cluster is drawn from its first item
 * as in ElementClusterOverlay.
 */
public abstract class AnyTimeElementClusterOverlay<T extends ElementItem> extends ElementClusterOverlay<T> {
    public AnyTimeElementClusterOverlay(AMap aMap, int clusterSize, Context context) {
        super(aMap, clusterSize, context);
    }

    public AnyTimeElementClusterOverlay(AMap aMap, List<T> clusterItems, int clusterSize, Context context) {
        super(aMap, clusterItems, clusterSize, context);
    }
}
