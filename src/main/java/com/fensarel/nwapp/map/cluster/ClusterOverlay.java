package com.fensarel.nwapp.map.cluster;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups items that lie within clusterSize pixels of each other on screen, at the map's current zoom,
 * and shows each group with one marker from getMarkerFromCluster. A radius of 0 gives every item its
 * own marker. The grouping runs on the main thread after the constructor, so that a subclass's fields
 * and setters (criteria, flags) are in place when its markers are drawn; it runs again when the zoom
 * changes. The overlay takes the map's camera and marker click listeners: a tap on a cluster's marker
 * goes to the ClusterClickListener, and a finished camera move to the OnCameraChangeListener.
 */
public abstract class ClusterOverlay<T extends ClusterItem> implements AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener {

    /**
     * Told when a camera move has ended, after the clusters are redrawn for the new zoom.
     */
    public interface OnCameraChangeListener {
        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    protected final AMap mAMap;
    protected final Context mContext;
    private final List<T> mClusterItems;
    private final int mClusterSize;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private List<Cluster<T>> mClusters = new ArrayList<>();
    private ClusterClickListener<T> mClusterClickListener;
    private OnCameraChangeListener mOnCameraChangeListener;
    private float mZoom = Float.NaN;
    private boolean mDestroyed;

    public ClusterOverlay(AMap aMap, int clusterSize, Context context) {
        this(aMap, new ArrayList<T>(), clusterSize, context);
    }

    public ClusterOverlay(AMap aMap, List<T> clusterItems, int clusterSize, Context context) {
        mAMap = aMap;
        mContext = context;
        mClusterItems = clusterItems == null ? new ArrayList<T>() : new ArrayList<>(clusterItems);
        mClusterSize = clusterSize;
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                assignClusters();
            }
        });
    }

    /**
     * The marker that shows a cluster, added to the map.
     */
    public abstract Marker getMarkerFromCluster(Cluster<T> cluster);

    /**
     * Called for a cluster that keeps the same items after a regrouping; it keeps its marker.
     */
    protected abstract void updateCluster(Cluster<T> cluster);

    public void setOnClusterClickListener(ClusterClickListener<T> clusterClickListener) {
        mClusterClickListener = clusterClickListener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener onCameraChangeListener) {
        mOnCameraChangeListener = onCameraChangeListener;
    }

    public List<Cluster<T>> getClusters() {
        return mClusters;
    }

    /**
     * Groups the items at the current zoom. Each item joins the first cluster whose first item is less
     * than clusterSize pixels away, else it starts a cluster. A cluster with the same items as before
     * keeps its marker; the other old markers are removed.
     */
    private void assignClusters() {
        if (mDestroyed) {
            return;
        }
        mZoom = mAMap.getCameraPosition().zoom;
        Projection projection = mAMap.getProjection();
        List<Cluster<T>> clusters = new ArrayList<>();
        List<Point> centres = new ArrayList<>();
        for (T item : mClusterItems) {
            Point point = projection.toScreenLocation(item.getPosition());
            Cluster<T> near = null;
            for (int i = 0; i < clusters.size() && near == null; i++) {
                Point centre = centres.get(i);
                if (Math.hypot(point.x - centre.x, point.y - centre.y) < mClusterSize) {
                    near = clusters.get(i);
                }
            }
            if (near == null) {
                clusters.add(new Cluster<>(item));
                centres.add(point);
            } else {
                near.addClusterItem(item);
            }
        }
        List<Cluster<T>> old = mClusters;
        mClusters = clusters;
        for (Cluster<T> cluster : clusters) {
            for (int i = 0; i < old.size() && cluster.getMarker() == null; i++) {
                if (old.get(i).getClusterItems().equals(cluster.getClusterItems())) {
                    cluster.setMarker(old.remove(i).getMarker());
                    updateCluster(cluster);
                }
            }
            if (cluster.getMarker() == null) {
                cluster.setMarker(getMarkerFromCluster(cluster));
            }
        }
        removeMarkers(old);
    }

    private static void removeMarkers(List<? extends Cluster<?>> clusters) {
        for (Cluster<?> cluster : clusters) {
            if (cluster.getMarker() != null) {
                cluster.getMarker().remove();
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (mDestroyed) {
            return;
        }
        if (cameraPosition.zoom != mZoom) {
            assignClusters();
        }
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (Cluster<T> cluster : mClusters) {
            if (cluster.getMarker() == marker) {
                if (mClusterClickListener != null) {
                    mClusterClickListener.onClick(marker, cluster.getClusterItems());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every marker of this overlay from the map; the overlay draws nothing more.
     */
    public void onDestroy() {
        mDestroyed = true;
        removeMarkers(mClusters);
        mClusters = new ArrayList<>();
        mClusterItems.clear();
    }
}
