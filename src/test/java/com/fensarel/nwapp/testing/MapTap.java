package com.fensarel.nwapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

/** For tests: a finger tap on the map at a place (the AMap stand-in turns it into a marker, point or map click), then the main looper idled. */
public final class MapTap {
    private MapTap() {
    }

    public static void tap(MapView mapView, LatLng position) {
        Point p = mapView.getMap().getProjection().toScreenLocation(position);
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
