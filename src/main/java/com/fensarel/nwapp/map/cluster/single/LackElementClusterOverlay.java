/*
 * Renders each cluster of LackClusterItem points as one AMap marker placed at the first item's
 * position, with the bitmap supplied by the subclass through getBitmapDes. Clustering and marker
 * storage belong to ClusterOverlay, and updateCluster does nothing, so a cluster update leaves the
 * marker's look alone.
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

public abstract class LackElementClusterOverlay<T extends LackClusterItem> extends ClusterOverlay<T> {
    public LackElementClusterOverlay(AMap aMap, int clusterSize, Context context) {
        super(aMap, clusterSize, context);
    }

    public LackElementClusterOverlay(AMap aMap, List<T> clusterItems, int clusterSize, Context context) {
        super(aMap, clusterItems, clusterSize, context);
    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        List<T> items = cluster.getClusterItems();
        T first = items.get(0);
        MarkerOptions markerOptions = new MarkerOptions();
        // A vertical anchor of 0.8 puts the point 80% of the way down the icon, so most of the
        // label sits above the station.
        markerOptions.anchor(0.5f, 0.8f).icon(getBitmapDes(first))
                .position(Utils.convertLatLng(mContext, first.getPosition()));
        return mAMap.addMarker(markerOptions);
    }

    protected abstract BitmapDescriptor getBitmapDes(T fir);

    @Override
    protected void updateCluster(Cluster<T> cluster) {

    }
}
