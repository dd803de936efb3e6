// Stand-in for the AMap SDK (com.amap.api.maps.CameraUpdate): a move of the camera, made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int[] padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int... padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this move, on a view of the given size; a bounds move fits the bounds into the view. */
    CameraPosition apply(CameraPosition from, int width, int height, float minZoom, float maxZoom) {
        LatLng newTarget = target == null ? from.target : target;
        float newZoom = zoom == null ? from.zoom : zoom;
        if (bounds != null) {
            newTarget = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            double w = width - padding[0] - padding[1];
            double h = height - padding[2] - padding[3];
            double lonSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
            double ppd = Math.min(lonSpan > 0 ? w / lonSpan : Double.MAX_VALUE, latSpan > 0 ? h / latSpan : Double.MAX_VALUE);
            if (ppd > 0 && ppd < Double.MAX_VALUE) {
                newZoom = (float) (Math.log(ppd / Projection.pixelsPerDegree(0)) / Math.log(2));
            }
        }
        return new CameraPosition(newTarget, Math.max(minZoom, Math.min(maxZoom, newZoom)), from.tilt, from.bearing);
    }
}
