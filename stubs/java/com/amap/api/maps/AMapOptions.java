// Stand-in for the AMap SDK (com.amap.api.maps.AMapOptions): the constant the code reads.
package com.amap.api.maps;

public final class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;

    private AMapOptions() {
    }
}
