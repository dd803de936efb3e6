/*
 * One entry of SurfComprehResult's arriveList: station identity (sid, name, city, type, level),
 * place (lat, lon, alt), a long datetime and a set of int and float values. Every non-string field
 * is a primitive, so a field left out of the input reads as 0 and cannot be told apart from a
 * reported zero; only the five strings can be null.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class SurfComprehData implements Serializable {

    private float alt;
    /**
     * cloCov, cloHeightLom, dew, eice, fog, glaze, ice and sori are ints, so none of them can hold
     * a fractional part.
     */
    private int cloCov;
    private int cloHeightLom;
    /**
     * datetime is a long here, while each Surf*Data type keeps datetime as a String, so comparing
     * the two needs a conversion.
     */
    private long datetime;
    private int dew;
    private int eice;
    private int fog;
    private float frost;
    private int glaze;
    private float gss;
    private int ice;
    private double lat;
    private String level;
    private double lon;
    private String name;
    private String sid;
    private float snowDepth;
    private float snowPrs;
    private int sori;
    private String city;
    private String type;

    public float getAlt() {
        return alt;
    }

    public int getCloCov() {
        return cloCov;
    }

    public int getCloHeightLom() {
        return cloHeightLom;
    }

    public long getDatetime() {
        return datetime;
    }

    public int getDew() {
        return dew;
    }

    public int getEice() {
        return eice;
    }

    public int getFog() {
        return fog;
    }

    public float getFrost() {
        return frost;
    }

    public int getGlaze() {
        return glaze;
    }

    public float getGss() {
        return gss;
    }

    public int getIce() {
        return ice;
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

    public float getSnowDepth() {
        return snowDepth;
    }

    public float getSnowPrs() {
        return snowPrs;
    }

    public int getSori() {
        return sori;
    }

    public String getCity() {
        return city;
    }

    public String getType() {
        return type;
    }
}
