/*
 * Holds one station record: its position as two doubles, its name and id, and the observe and
 * value strings. Only getters exist, and value stays a String, so callers parse it and must handle
 * text that isn't a number.
 */
package com.fensarel.nwapp.army.bean;

public class SpecialElementDataBean {

    private double lat;
    private double lon;
    private String observe;
    private String staName;
    private String staid;
    private String value;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getObserve() {
        return observe;
    }

    public String getStaName() {
        return staName;
    }

    public String getStaid() {
        return staid;
    }

    public String getValue() {
        return value;
    }
}
