/*
 * One station record of the kind listed in WeatherAnyTimeData.arriveList: identity and place (sid,
 * name, city, type, level, alt, lat, lon) plus measured values. Every measured value, and alt, is
 * a boxed Float, so null marks a value that did not arrive, while lat and lon are primitive
 * doubles that default to 0.0. Any arithmetic on these Floats needs a null check first, or
 * unboxing throws NullPointerException.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class SurfAnyTimeData implements Serializable {

    private double lat;
    private String level;
    private double lon;
    /**
     * maxHum and minHum are separate nullable fields; nothing here checks that minHum is not above
     * maxHum.
     */
    private Float maxHum;
    private Float minHum;
    private String name;
    private Float pre;
    private String sid;
    private Float snowDepth;
    private Float tempMax;
    private Float tempMin;
    private String type;
    /**
     * windMaxInstS and windMaxInstD are independent Floats, so one can be null while the other
     * holds a value.
     */
    private Float windMaxInstS;
    private Float alt;
    private String city;
    private Float evpBig;
    private Float windMaxInstD;

    public double getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public double getLon() {
        return lon;
    }

    public Float getMaxHum() {
        return maxHum;
    }

    public Float getMinHum() {
        return minHum;
    }

    public String getName() {
        return name;
    }

    public Float getPre() {
        return pre;
    }

    public String getSid() {
        return sid;
    }

    public Float getSnowDepth() {
        return snowDepth;
    }

    public Float getTempMax() {
        return tempMax;
    }

    public Float getTempMin() {
        return tempMin;
    }

    public String getType() {
        return type;
    }

    public Float getWindMaxInstS() {
        return windMaxInstS;
    }

    public Float getAlt() {
        return alt;
    }

    public String getCity() {
        return city;
    }

    public Float getEvpBig() {
        return evpBig;
    }

    public Float getWindMaxInstD() {
        return windMaxInstD;
    }
}
