/*
 * One record with a long datetime, an int hour, double lat and lon, place strings litProv, litCity
 * and litCnty, and nullable Doubles litCurrent and mars3.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class ThunderAdtd implements Serializable {

    /**
     * datetime and hour are primitives, so a missing value reads 0; nothing here checks that hour
     * agrees with datetime.
     */
    private long datetime;
    private int hour;
    private double lat;
    private String litCity;
    private String litCnty;
    /**
     * litCurrent is boxed and comes back null when absent, as does mars3.
     */
    private Double litCurrent;
    private String litProv;
    private double lon;
    private Double mars3;

    public long getDatetime() {
        return datetime;
    }

    public int getHour() {
        return hour;
    }

    public double getLat() {
        return lat;
    }

    public String getLitCity() {
        return litCity;
    }

    public String getLitCnty() {
        return litCnty;
    }

    public Double getLitCurrent() {
        return litCurrent;
    }

    public String getLitProv() {
        return litProv;
    }

    public double getLon() {
        return lon;
    }

    public Double getMars3() {
        return mars3;
    }
}
