// Stand-in for the AMap SDK (com.amap.api.maps.Projection): a plain linear mapping between lat/lon and the
// pixels of the map view, centred on the camera target, 256 * 2^zoom pixels for 360 degrees.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public final class Projection {
    private final LatLng target;
    private final double pixelsPerDegree;
    private final int width;
    private final int height;

    /**
     * Only the target and zoom are read; bearing and tilt are ignored, unlike the AMap SDK, whose
     * screen positions turn and tilt with the camera.
     */
    Projection(CameraPosition camera, int width, int height) {
        this.target = camera.target;
        this.pixelsPerDegree = pixelsPerDegree(camera.zoom);
        this.width = width;
        this.height = height;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - target.longitude) * pixelsPerDegree),
                (int) Math.round(height / 2.0 - (latLng.latitude - target.latitude) * pixelsPerDegree));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - height / 2.0) / pixelsPerDegree,
                target.longitude + (point.x - width / 2.0) / pixelsPerDegree);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, fromScreenLocation(new Point(width, height)), fromScreenLocation(new Point(0, 0)),
                farRight, new LatLngBounds(nearLeft, farRight));
    }
}
