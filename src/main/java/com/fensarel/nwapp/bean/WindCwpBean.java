/*
 * A single point as latitude and longitude doubles, with getters only.
 */
package com.fensarel.nwapp.bean;

public class WindCwpBean {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
