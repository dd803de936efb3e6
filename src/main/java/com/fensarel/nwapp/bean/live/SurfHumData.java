/*
 * One record under a datetime string with Floats dpt, humMin and humidity, a time string
 * rhuMinOtime, and Integer fields qrhu, qrhuMin and qdpt.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class SurfHumData implements Serializable {

    private String datetime;
    private Float dpt;
    private Float humMin;
    private Float humidity;
    private String rhuMinOtime;
    /**
     * The Integer q fields are boxed, so an absent one is null rather than 0.
     */
    private Integer qrhu;
    private Integer qrhuMin;
    private Integer qdpt;

    public String getDatetime() {
        return datetime;
    }

    public Float getDpt() {
        return dpt;
    }

    public Float getHumMin() {
        return humMin;
    }

    public Float getHumidity() {
        return humidity;
    }

    public String getRhuMinOtime() {
        return rhuMinOtime;
    }

    public Integer getQrhu() {
        return qrhu;
    }

    public Integer getQrhuMin() {
        return qrhuMin;
    }

    public Integer getQdpt() {
        return qdpt;
    }
}
