/*
 * Surface-layer counterpart of the grid overlay base. Each cluster becomes one AMap marker built
 * from its first item: the subclass's getBitmapDes gives the icon, and the item's position is
 * passed through Utils.convertLatLng with the overlay context.
 */
package com.fensarel.nwapp.map.cluster.single.number_forecast;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp.map.cluster.Cluster;
import com.fensarel.nwapp.map.cluster.SurfaceBaseClusterOverlay;
import com.fensarel.nwapp.util.Utils;

import java.util.List;

/**
 * 地面格点聚合管理器
 */

public abstract class ElementSurfaceClusterOverlay<T extends ElementSurfaceItem> extends SurfaceBaseClusterOverlay<T> {
    public ElementSurfaceClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public ElementSurfaceClusterOverlay(AMap amap, List<T> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }

    /**
     * No-op hook, so nothing here reacts when a cluster is updated.
     */
    @Override
    protected void updateCluster(Cluster<T> cluster) {
    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Other items in the cluster are ignored, and an empty cluster throws
        // IndexOutOfBoundsException.
        ElementSurfaceItem item = cluster.getClusterItems().get(0);
        final MarkerOptions markerOptions = new MarkerOptions();
        // Centring the anchor puts the middle of the icon on the point.
        markerOptions.anchor(0.5f, 0.5f)
                .icon(getBitmapDes((T) item))
                .position(Utils.convertLatLng(mContext,item.getPosition()));
        return mAMap.addMarker(markerOptions);
    }

    /**
     * 获取自定义View的BitmapDes
     */
    protected abstract BitmapDescriptor getBitmapDes(T item);
}
