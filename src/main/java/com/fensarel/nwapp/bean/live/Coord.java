package com.fensarel.nwapp.bean.live;

public class Coord {

    private float lat;
    private float lon;

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }
}
