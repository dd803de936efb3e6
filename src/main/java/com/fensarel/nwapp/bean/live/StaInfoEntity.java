/*
 * Station description with sid, name, type, level, city and a position; alt is a boxed Double that
 * is null when missing, while lat and lon are floats that read 0, and as floats they keep only
 * about seven significant digits, unlike the double coordinates of StaInfoOtherEntity.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class StaInfoEntity implements Serializable {

    private Double alt;
    private float lat;
    private String level;
    private float lon;
    private String name;
    private String sid;
    private String type;
    private String city;

    public Double getAlt() {
        return alt;
    }

    public float getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public float getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }

    public String getType() {
        return type;
    }

    public String getCity() {
        return city;
    }
}
