package com.fensarel.nwapp.live.autostation;

public class DsStationBean {

    private String lat;
    private String lon;
    private String station_Id_C;
    private String station_Name;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getStation_Id_C() {
        return station_Id_C;
    }

    public String getStation_Name() {
        return station_Name;
    }
}
