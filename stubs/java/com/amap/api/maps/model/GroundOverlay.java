// Stand-in for the AMap SDK (com.amap.api.maps.model.GroundOverlay): an image overlay the map keeps until it
// is removed.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class GroundOverlay {
    private final AMap map;
    private final GroundOverlayOptions options;
    private boolean visible = true;

    public GroundOverlay(AMap map, GroundOverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public GroundOverlayOptions getOptions() {
        return options;
    }

    public void setImage(BitmapDescriptor image) {
        options.image(image);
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

    public void destroy() {
        remove();
    }
}
