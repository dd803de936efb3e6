/*
 * The base record of a model air-quality forecast at one station for one hour: station sid, name,
 * coordinates, time and six pollutant concentrations. HbtWrfCamq and HbtWrfCmax extend it without
 * adding members.
 */
package com.fensarel.nwapp.bean.forecast;

import java.io.Serializable;

public class HbtPattern implements Serializable {

    /**
     * The pollutant fields are boxed Doubles, so each can be null on its own, while the primitive
     * lat and lon read 0.0 when unset.
     */
    private Double co;
    private double lat;
    private double lon;
    private String name;
    private Double no2;
    private Double o3;
    private Double pm10;
    private Double pm2d5;
    private String sid;
    private Double so2;
    /** The forecast hour, "yyyy-MM-dd HH:mm:ss" (the model runs of one station). */
    private String time;

    public Double getCo() {
        return co;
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

    public Double getNo2() {
        return no2;
    }

    public Double getO3() {
        return o3;
    }

    public Double getPm10() {
        return pm10;
    }

    public Double getPm2d5() {
        return pm2d5;
    }

    public String getSid() {
        return sid;
    }

    public Double getSo2() {
        return so2;
    }

    public String getTime() {
        return time;
    }
}
