/*
 * One station reading: sid and name, lat, lon and alt, temperature, visibility, windD and windS,
 * and a time string. Every numeric field is a boxed Double, so each may be null, lat and lon
 * included; unboxing any of them without a check throws NullPointerException.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class TrafficSingleData implements Serializable {

    private Double alt;
    private Double lat;
    private Double lon;
    private String name;
    private String sid;
    private Double temperature;
    private Double visibility;
    /**
     * windD and windS are independent, so one can be null while the other is set.
     */
    private Double windD;
    private Double windS;
    /** The reading's time, UTC "yyyy-MM-dd HH:mm:ss". */
    private String time;

    public Double getAlt() {
        return alt;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getVisibility() {
        return visibility;
    }

    public Double getWindD() {
        return windD;
    }

    public Double getWindS() {
        return windS;
    }

    public String getTime() {
        return time;
    }
}
