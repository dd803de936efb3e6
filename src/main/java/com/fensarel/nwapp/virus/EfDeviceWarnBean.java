package com.fensarel.nwapp.virus;

import java.io.Serializable;

/**
 * One warning of an atmospheric electric-field device: the device (sid, name, position), the time,
 * the field strength and the warning level.
 */
public class EfDeviceWarnBean implements Serializable {

    private String sid;
    private String name;
    private double lat;
    private double lon;
    private String datetime;
    private Double value;
    private String level;

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getDatetime() {
        return datetime;
    }

    public Double getValue() {
        return value;
    }

    public String getLevel() {
        return level;
    }
}
