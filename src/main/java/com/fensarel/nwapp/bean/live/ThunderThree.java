/*
 * One record with a long datetime, an int hour, double latitude and longitude, place strings
 * province, district and country, a cgIc string, and nullable Doubles intens and slope.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class ThunderThree implements Serializable {

    /**
     * cgIc is a free string; nothing here restricts it to a fixed set of values.
     */
    private String cgIc;
    private String country;
    private long datetime;
    private String district;
    private int hour;
    private Double intens;
    /**
     * These are named latitude and longitude, unlike the lat and lon of ThunderAdtd, so code
     * handling both types cannot use the same getter names.
     */
    private double latitude;
    private double longitude;
    private String province;
    private Double slope;

    public String getCgIc() {
        return cgIc;
    }

    public String getCountry() {
        return country;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getDistrict() {
        return district;
    }

    public int getHour() {
        return hour;
    }

    public Double getIntens() {
        return intens;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public Double getSlope() {
        return slope;
    }
}
