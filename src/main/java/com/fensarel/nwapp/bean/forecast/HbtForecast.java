package com.fensarel.nwapp.bean.forecast;

public class HbtForecast {

    private String aqiLevel;
    private double lat;
    private double lon;
    private String name;
    private String primaryPollution;

    public String getAqiLevel() {
        return aqiLevel;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryPollution() {
        return primaryPollution;
    }
}
