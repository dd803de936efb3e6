/*
 * Holds a lat and lon pair as primitive doubles, each 0.0 when unset.
 */
package com.fensarel.nwapp.bean.station;

public class LatLon {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
