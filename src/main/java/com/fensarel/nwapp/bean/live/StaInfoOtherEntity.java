/*
 * Station identity and place: strings sid and name, a nullable Double alt, and double lat and lon
 * that read 0.0 when missing, so a missing coordinate looks like a real zero.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class StaInfoOtherEntity implements Serializable {

    private Double alt;
    private double lat;
    private double lon;
    private String name;
    private String sid;

    public Double getAlt() {
        return alt;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }
}
