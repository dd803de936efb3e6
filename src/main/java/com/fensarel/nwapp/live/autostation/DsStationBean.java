package com.fensarel.nwapp.live.autostation;

public class DsStationBean {

    private double lat;
    private double lon;
    private String station_Id_C;
    private String station_Name;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getStation_Id_C() {
        return station_Id_C;
    }

    public String getStation_Name() {
        return station_Name;
    }
}
