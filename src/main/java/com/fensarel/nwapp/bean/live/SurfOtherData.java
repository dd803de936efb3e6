/*
 * One record under a datetime string of mixed values: Floats evpBig, snowDepth, cloudCovTotal,
 * cloudCovLow and cloHeightLom, a weatherCode string, and Integer fields whose names add a q
 * prefix. Every field is either boxed or a String, so each can be null on its own.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class SurfOtherData implements Serializable {

    private String datetime;
    private Float evpBig;
    private Float snowDepth;
    /**
     * weatherCode is kept as a String, so a code with leading zeros or non-digit characters is
     * held unchanged.
     */
    private String weatherCode;
    private Float cloudCovTotal;
    /**
     * The q names do not all repeat their neighbour's name: qcloCov sits next to cloudCovTotal and
     * qcloCovLow next to cloudCovLow, so match them with care.
     */
    private Integer qcloCov;
    private Float cloudCovLow;
    private Integer qcloCovLow;
    private Float cloHeightLom;
    private Integer qcloHeightLom;
    private Integer qevpBig;
    private Integer qsnowDepth;

    public String getDatetime() {
        return datetime;
    }

    public Float getEvpBig() {
        return evpBig;
    }

    public Float getSnowDepth() {
        return snowDepth;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public Float getCloudCovTotal() {
        return cloudCovTotal;
    }

    public Integer getQcloCov() {
        return qcloCov;
    }

    public Float getCloudCovLow() {
        return cloudCovLow;
    }

    public Integer getQcloCovLow() {
        return qcloCovLow;
    }

    public Float getCloHeightLom() {
        return cloHeightLom;
    }

    public Integer getQcloHeightLom() {
        return qcloHeightLom;
    }

    public Integer getQevpBig() {
        return qevpBig;
    }

    public Integer getQsnowDepth() {
        return qsnowDepth;
    }
}
