/*
 * One station with its position, name and sid, an int status, and two int counts, scount and
 * ycount. Only getters exist; it is Serializable for passing as an extra.
 */
package com.fensarel.nwapp.bean;

import java.io.Serializable;

public class MonitorSendBean implements Serializable {

    private double lat;
    private double lon;
    private String name;
    private int scount;
    private String sid;
    private int status;
    private int ycount;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public int getScount() {
        return scount;
    }

    public String getSid() {
        return sid;
    }

    public int getStatus() {
        return status;
    }

    public int getYcount() {
        return ycount;
    }
}
