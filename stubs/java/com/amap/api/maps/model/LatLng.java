// Stand-in for the AMap SDK (com.amap.api.maps.model.LatLng): a plain point in degrees.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    /** Clamps the latitude to [-90, 90] and wraps the longitude into [-180, 180). */
    public LatLng(double latitude, double longitude) {
        this(latitude, longitude, true);
    }

    /** Without the check, the values are kept as given. */
    public LatLng(double latitude, double longitude, boolean check) {
        this.latitude = check ? Math.max(-90, Math.min(90, latitude)) : latitude;
        this.longitude = check && (longitude < -180 || longitude >= 180) ? ((longitude + 180) % 360 + 360) % 360 - 180 : longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
