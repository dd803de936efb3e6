/*
 * A forecast point: the AQI level text, coordinates, place name and primary pollutant.
 */
package com.fensarel.nwapp.bean.forecast;

import java.io.Serializable;

public class HbtForecast implements Serializable {

    private String aqiLevel;
    private double lat;
    private double lon;
    private String name;
    private String primaryPollution;
    /** The primary pollutant's concentration (the forecast table's column). */
    private Double primaryPollutionC;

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

    public Double getPrimaryPollutionC() {
        return primaryPollutionC;
    }
}
