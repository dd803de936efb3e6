/*
 * Turns each cluster of ElementTrafficItem points into a single AMap marker built from the
 * cluster's first item, with the icon left to the subclass through getBitmapDes. Clustering and
 * marker bookkeeping sit in ClusterOverlay, and updateCluster is empty, so no restyling happens
 * here when a cluster is updated.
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

public abstract class ElementTrafficClusterOverlay<T extends ElementTrafficItem> extends ClusterOverlay<T> {
    public ElementTrafficClusterOverlay(AMap aMap, int clusterSize, Context context) {
        super(aMap, clusterSize, context);
    }

    public ElementTrafficClusterOverlay(AMap aMap, List<T> clusterItems, int clusterSize, Context context) {
        super(aMap, clusterItems, clusterSize, context);
    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        List<T> items = cluster.getClusterItems();
        T first = items.get(0);

        MarkerOptions markerOptions = new MarkerOptions();

        // Anchor 0.5, 0.5 centres the icon on the point, unlike the vertical anchors of 0.6 and
        // 0.8 used by the sibling overlays.
        markerOptions.anchor(0.5f, 0.5f).icon(getBitmapDes(first))
                .position(Utils.convertLatLng(mContext, first.getPosition()));
        return mAMap.addMarker(markerOptions);
    }

    protected abstract BitmapDescriptor getBitmapDes(T fir);

    @Override
    protected void updateCluster(Cluster<T> cluster) {

    }
}
