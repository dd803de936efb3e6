/*
 * One station with its identity and place, plus one record each of SurfHumData, SurfOtherData,
 * SurfPreData, SurfPrsData, SurfTempData, SurfVisData and SurfWindData. Any of these seven
 * references can be null, so a caller checks a group before reading its fields.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class SurfData implements Serializable {

    /**
     * alt is a boxed Double and may be null, while lat and lon are primitive doubles that read 0.0
     * when missing.
     */
    private Double alt;
    private double lat;
    private String level;
    private double lon;
    private String name;
    private String sid;
    /**
     * Each group object carries its own datetime string, so the groups of one station can hold
     * different times.
     */
    private SurfHumData surfHumData;
    private SurfOtherData surfOtherData;
    private SurfPreData surfPreData;
    private SurfPrsData surfPrsData;
    private SurfTempData surfTempData;
    private SurfVisData surfVisData;
    private SurfWindData surfWindData;
    private String city;
    private String type;

    public Double getAlt() {
        return alt;
    }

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

    public SurfHumData getSurfHumData() {
        return surfHumData;
    }

    public SurfOtherData getSurfOtherData() {
        return surfOtherData;
    }

    public SurfPreData getSurfPreData() {
        return surfPreData;
    }

    public SurfPrsData getSurfPrsData() {
        return surfPrsData;
    }

    public SurfTempData getSurfTempData() {
        return surfTempData;
    }

    public SurfVisData getSurfVisData() {
        return surfVisData;
    }

    public SurfWindData getSurfWindData() {
        return surfWindData;
    }

    public String getCity() {
        return city;
    }

    public String getType() {
        return type;
    }
}
