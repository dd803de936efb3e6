// Stand-in for the AMap SDK (com.amap.api.maps.model.MyLocationStyle): how the own position is shown.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER = 6;

    /**
     * Starts as LOCATION_TYPE_LOCATE in this stub, unlike the AMap SDK, whose MyLocationStyle
     * starts as LOCATION_TYPE_LOCATION_ROTATE.
     */
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean showMyLocation = true;
    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }
}
