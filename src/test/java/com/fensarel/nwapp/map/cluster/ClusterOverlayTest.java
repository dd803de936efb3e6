/*
 * Tests TextMarkerClusterOverlay on an 800 by 800 MapView centred at 30.6, 114.4 at zoom 10, with
 * three stations: two that merge at a cluster size of 15 and one far off. Building the overlay and
 * idling the main looper places its markers, which are counted from the map's overlays. The tests
 * cover grouping by cluster size, removal on onDestroy, regrouping on zoom with the camera
 * listener told, and taps on a cluster marker.
 */
package com.fensarel.nwapp.map.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.map.cluster.single.TextElementItem;
import com.fensarel.nwapp.map.cluster.single.TextMarkerClusterOverlay;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClusterOverlayTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MapView mapView;
    private AMap aMap;
    // Stations with their hourly values, as the automatic-station screen shows them. At zoom 10 the first
    // two lie about 5 px apart, the third some 250 px away.
    private final TextElementItem near1 = station("30.500", "114.300", "12.5");
    private final TextElementItem near2 = station("30.505", "114.305", "3");
    private final TextElementItem far = station("30.800", "114.500", "0.1");
    private final List<TextElementItem> items = Arrays.asList(near1, near2, far);

    /**
     * Builds a SurfData from JSON holding the coordinates, a name made of "S" plus the latitude
     * and a sid made of "5" plus the longitude, then wraps it with the given display value.
     */
    private static TextElementItem station(String lat, String lon, String value) {
        SurfData data = new Gson().fromJson("{\"lat\":" + lat + ",\"lon\":" + lon + ",\"name\":\"S" + lat
                + "\",\"sid\":\"5" + lon + "\"}", SurfData.class);
        return new TextElementItem(data, value, true, false);
    }

    @Before
    public void laidOutMapAtZoom10() {
        mapView = new MapView(context);
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        mapView.measure(size, size);
        mapView.layout(0, 0, 800, 800);
        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.6, 114.4)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
    }

    /**
     * Each call adds a new overlay to the same map; the idle runs the grouping, so the markers
     * exist on return.
     */
    private TextMarkerClusterOverlay overlay(int clusterSize) {
        TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, items, clusterSize, context);
        shadowOf(Looper.getMainLooper()).idle();
        return overlay;
    }

    /**
     * Keeps only markers, skipping any other kind of overlay on the map.
     */
    private List<Marker> markers() {
        List<Marker> markers = new ArrayList<>();
        for (Object o : aMap.getOverlays()) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    private void tap(LatLng position) {
        MapTap.tap(mapView, position);
    }

    @Test
    public void nearbyItemsShareOneMarkerFarOnesGetTheirOwnAndRadiusZeroSplitsAll() {
        // At size 15 the near pair share a marker and the far station has its own, giving 2.
        // onDestroy must remove every marker. At size 0 no stations merge, giving 3.
        TextMarkerClusterOverlay overlay = overlay(15);
        assertEquals(2, markers().size());

        overlay.onDestroy();
        assertEquals(0, markers().size());

        overlay(0);
        assertEquals(3, markers().size());
    }

    @Test
    public void zoomingInRegroupsAndTellsTheCameraListener() {
        TextMarkerClusterOverlay overlay = overlay(15);
        final CameraPosition[] told = new CameraPosition[1];
        overlay.setOnCameraChangeListener(new ClusterOverlay.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                told[0] = cameraPosition;
            }
        });
        // Six zoom levels up multiply screen distances by 64, so the near pair's roughly 5 px
        // becomes about 320 px and every station splits. The listener receives the final camera
        // position.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        assertEquals(3, markers().size());
        assertEquals(16f, told[0].zoom, 0f);
    }

    @Test
    public void aTapOnAClusterMarkerHandsItsItemsToTheListener() {
        TextMarkerClusterOverlay overlay = overlay(15);
        final List<List<TextElementItem>> clicks = new ArrayList<>();
        overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                clicks.add(clusterItems);
            }
        });
        // A tap on empty map, away from every marker, must not reach the listener.
        tap(new LatLng(30.2, 114.0));
        assertEquals(0, clicks.size());

        // The first marker is the near pair's cluster: tapping it hands over both items in input
        // order, and no info window opens.
        tap(markers().get(0).getPosition());
        assertEquals(Arrays.asList(Arrays.asList(near1, near2)), clicks);
        assertNull(aMap.getInfoWindowMarker());
    }
}
