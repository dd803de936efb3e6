// Stand-in for the AMap SDK (com.amap.api.maps.model.Marker): a marker the map keeps until it is removed.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private boolean visible = true;
    private boolean removed;
    private Object object;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setTitle(String title) {
        options.title(title);
    }

    public String getTitle() {
        return options.getTitle();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public void showInfoWindow() {
        if (!removed && options.isInfoWindowEnable()) {
            map.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            map.showInfoWindow(null);
        }
    }

    public boolean isInfoWindowShown() {
        return map.getInfoWindowMarker() == this;
    }

    public void remove() {
        hideInfoWindow();
        removed = true;
        map.removeOverlay(this);
    }

    /**
     * In this stub destroy only removes the marker, the same as remove; in the AMap SDK it also
     * frees the marker's icon images.
     */
    public void destroy() {
        remove();
    }
}
