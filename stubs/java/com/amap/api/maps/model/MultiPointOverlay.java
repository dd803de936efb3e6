// Stand-in for the AMap SDK (com.amap.api.maps.model.MultiPointOverlay): many points with one icon, kept by
// the map until removed.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class MultiPointOverlay {
    private final AMap map;
    private final MultiPointOverlayOptions options;
    private List<MultiPointItem> items = new ArrayList<>();

    public MultiPointOverlay(AMap map, MultiPointOverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public MultiPointOverlayOptions getOptions() {
        return options;
    }

    public void setItems(List<MultiPointItem> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public List<MultiPointItem> getItems() {
        return items;
    }

    public void remove() {
        map.removeOverlay(this);
    }

    public void destroy() {
        remove();
        items = new ArrayList<>();
    }
}
