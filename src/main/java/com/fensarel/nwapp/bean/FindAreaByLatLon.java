/*
 * Place names (province, city, district) for a point, together with the point itself. It is
 * Serializable, so it can travel as an Intent extra.
 */
package com.fensarel.nwapp.bean;

import java.io.Serializable;

public class FindAreaByLatLon implements Serializable {

    private String city;
    private String district;
    /**
     * Floats keep about seven significant digits, so 114.305392 is held as roughly 114.30539.
     */
    private float lat;
    private float lon;
    private String province;

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public float getLat() {
        return lat;
    }

    /**
     * lat and lon are the only setters, so a caller can move the point while the names stay as
     * they were read.
     */
    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public String getProvince() {
        return province;
    }
}
