// Stand-in for the AMap SDK (com.amap.api.maps.model.Polygon): an area the map keeps until it is removed.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Polygon {
    private final AMap map;
    private final PolygonOptions options;
    private boolean visible = true;

    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        this.options = options;
    }

    public PolygonOptions getOptions() {
        return options;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
