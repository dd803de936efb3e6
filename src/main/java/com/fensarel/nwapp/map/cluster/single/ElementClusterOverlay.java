/*
 * Draws each cluster of ElementItem-based points as one AMap marker. The icon comes from the
 * subclass through getBitmapDes, and the position comes from the cluster's first item. The
 * ClusterOverlay base holds the map, the context and the items; this class only builds markers,
 * and its cluster update does nothing.
 */
package com.fensarel.nwapp.map.cluster.single;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp.map.cluster.Cluster;
import com.fensarel.nwapp.map.cluster.ClusterOverlay;
import com.fensarel.nwapp.util.Utils;

import java.util.List;

public abstract class ElementClusterOverlay<T extends ElementItem> extends ClusterOverlay<T> {
    public ElementClusterOverlay(AMap aMap, int clusterSize, Context context) {
        super(aMap, clusterSize, context);
    }

    public ElementClusterOverlay(AMap aMap, List<T> clusterItems, int clusterSize, Context context) {
        super(aMap, clusterItems, clusterSize, context);
    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Only the first item decides icon and position, and an empty cluster would make get(0)
        // throw IndexOutOfBoundsException.
        List<T> items = cluster.getClusterItems();
        T first = items.get(0);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.6f).icon(getBitmapDes(first))
                .position(Utils.convertLatLng(mContext, first.getPosition()));
        return mAMap.addMarker(markerOptions);
    }

    protected abstract BitmapDescriptor getBitmapDes(T fir);

    @Override
    protected void updateCluster(Cluster<T> cluster) {

    }
}
