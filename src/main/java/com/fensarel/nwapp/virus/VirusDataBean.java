package com.fensarel.nwapp.virus;

public class VirusDataBean {

    private double lat;
    private String level;
    private double lon;
    private String name;
    private String sid;

    public double getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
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
