// Stand-in for the AMap SDK (com.amap.api.maps.model.Circle): a circle the map keeps until it is removed.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Circle {
    private final AMap map;
    private final CircleOptions options;
    private boolean visible = true;

    public Circle(AMap map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    public CircleOptions getOptions() {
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
