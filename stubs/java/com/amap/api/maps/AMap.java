// Stand-in for the AMap SDK (com.amap.api.maps.AMap). The real map is a native renderer with a vendor key and
// is not rebuilt: this one draws no tiles. It keeps what the code adds (markers, overlays, lines, areas, the
// camera) so that it can be read back, and it calls the code's listeners: map loaded once its MapView is laid
// out, camera change on every camera move, marker, point and map clicks on a tap of the MapView, info windows.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_NIGHT = 3;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMultiPointClickListener {
        boolean onPointClick(MultiPointItem item);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    /** Everything added and not yet removed, in the order it was added. */
    private final List<Object> overlays = new java.util.concurrent.CopyOnWriteArrayList<>(); // the code also adds lines from worker threads
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private float minZoom = 3;
    private float maxZoom = 20;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildings = true;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private boolean loaded;
    private OnMapLoadedListener onMapLoadedListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMultiPointClickListener onMultiPointClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapTouchListener onMapTouchListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** The map content approval number comes with the vendor's map data, which the stand-in has none of. */
    public String getMapContentApprovalNumber() {
        return "";
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, mapView.getWidth(), mapView.getHeight(), minZoom, maxZoom);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
            onCameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** The stand-in does not animate: the camera is where the move ends. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void showBuildings(boolean show) {
        buildings = show;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(this, options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(this, options));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(new Polygon(this, options));
    }

    public Circle addCircle(CircleOptions options) {
        return add(new Circle(this, options));
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return add(new GroundOverlay(this, options));
    }

    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        return add(new MultiPointOverlay(this, options));
    }

    /** A tile layer is kept as its options; the stand-in fetches no tiles. */
    public void addTileOverlay(TileOverlayOptions options) {
        add(options);
    }

    private <T> T add(T overlay) {
        overlays.add(overlay);
        return overlay;
    }

    /** Called by a marker, line, area or overlay that removes itself. */
    public void removeOverlay(Object overlay) {
        overlays.remove(overlay);
    }

    /** Everything added and not removed yet, in the order it was added. */
    public List<Object> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public void clear() {
        showInfoWindow(null);
        overlays.clear();
    }

    /** The visible markers whose position lies inside the view. */
    public List<Marker> getMapScreenMarkers() {
        Projection projection = getProjection();
        List<Marker> markers = new ArrayList<>();
        for (Object overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).isVisible()) {
                Point p = projection.toScreenLocation(((Marker) overlay).getPosition());
                if (p.x >= 0 && p.y >= 0 && p.x <= mapView.getWidth() && p.y <= mapView.getHeight()) {
                    markers.add((Marker) overlay);
                }
            }
        }
        return markers;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMultiPointClickListener(OnMultiPointClickListener listener) {
        onMultiPointClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /**
     * Shows the marker's info window (the adapter's view, else its contents, else the title) above it in the
     * MapView; null hides the one shown.
     */
    public void showInfoWindow(Marker marker) {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowMarker = null;
        if (marker == null) {
            return;
        }
        View view = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (view == null && infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null && marker.getTitle() != null) {
            TextView title = new TextView(mapView.getContext());
            title.setText(marker.getTitle());
            view = title;
        }
        if (view == null) {
            return;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        Point p = getProjection().toScreenLocation(marker.getPosition());
        BitmapDescriptor icon = marker.getOptions().getIcon();
        int iconTop = icon == null ? 0 : Math.round(marker.getOptions().getAnchorV() * icon.getHeight());
        view.setX(p.x - view.getMeasuredWidth() / 2f);
        view.setY(p.y - iconTop - view.getMeasuredHeight());
        mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        infoWindow = view;
        infoWindowMarker = marker;
    }

    /** The MapView is laid out: the map counts as loaded once. */
    void onLayout() {
        if (!loaded) {
            loaded = true;
            if (onMapLoadedListener != null) {
                onMapLoadedListener.onMapLoaded();
            }
        }
    }

    void onTouch(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
    }

    /** A tap at (x, y) of the MapView: the top marker there, else a point of a multi-point overlay, else the map. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Object overlay = overlays.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).isVisible()) {
                Marker marker = (Marker) overlay;
                MarkerOptions options = marker.getOptions();
                if (hits(projection, marker.getPosition(), options.getIcon(), options.getAnchorU(), options.getAnchorV(), x, y)) {
                    if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                        marker.showInfoWindow();
                    }
                    return;
                }
            }
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Object overlay = overlays.get(i);
            if (overlay instanceof MultiPointOverlay) {
                MultiPointOverlay points = (MultiPointOverlay) overlay;
                MultiPointOverlayOptions options = points.getOptions();
                for (MultiPointItem item : points.getItems()) {
                    if (hits(projection, item.getLatLng(), options.getIcon(), options.getAnchorU(), options.getAnchorV(), x, y)) {
                        if (onMultiPointClickListener != null) {
                            onMultiPointClickListener.onPointClick(item);
                        }
                        return;
                    }
                }
            }
        }
        showInfoWindow(null);
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private static boolean hits(Projection projection, LatLng position, BitmapDescriptor icon, float anchorU,
                                float anchorV, float x, float y) {
        Point p = projection.toScreenLocation(position);
        int w = icon == null ? 1 : icon.getWidth();
        int h = icon == null ? 1 : icon.getHeight();
        float left = p.x - anchorU * w;
        float top = p.y - anchorV * h;
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }
}
