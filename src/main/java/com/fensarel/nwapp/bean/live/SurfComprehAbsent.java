package com.fensarel.nwapp.bean.live;

public class SurfComprehAbsent {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
