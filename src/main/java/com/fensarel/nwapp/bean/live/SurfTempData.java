/*
 * One record under a datetime string with Floats temperature, tempMax, tempMin, tempMax24H,
 * tempMin24H and tempChange24H, time strings tempMaxTime and tempMinTime, and an Integer
 * q-prefixed field for each of the six Floats.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class SurfTempData implements Serializable {

    private String datetime;
    /**
     * All values are boxed and may be null independently; nothing here checks that tempMin is not
     * above tempMax.
     */
    private Float tempChange24H;
    private Float tempMax;
    private Float tempMax24H;
    private String tempMaxTime;
    private Float tempMin;
    private Float tempMin24H;
    private String tempMinTime;
    private Float temperature;
    /**
     * The q names use the shorter stem tem (qtem for temperature, qtemMax for tempMax), so lookups
     * between a value and its q field go by that stem, not by the full name.
     */
    private Integer qtem;
    private Integer qtemMax;
    private Integer qtemMin;
    private Integer qtemChange24H;
    private Integer qtemMax24H;
    private Integer qtemMin24H;

    public String getDatetime() {
        return datetime;
    }

    public Float getTempChange24H() {
        return tempChange24H;
    }

    public Float getTempMax() {
        return tempMax;
    }

    public Float getTempMax24H() {
        return tempMax24H;
    }

    public String getTempMaxTime() {
        return tempMaxTime;
    }

    public Float getTempMin() {
        return tempMin;
    }

    public Float getTempMin24H() {
        return tempMin24H;
    }

    public String getTempMinTime() {
        return tempMinTime;
    }

    public Float getTemperature() {
        return temperature;
    }

    public Integer getQtem() {
        return qtem;
    }

    public Integer getQtemMax() {
        return qtemMax;
    }

    public Integer getQtemMin() {
        return qtemMin;
    }

    public Integer getQtemChange24H() {
        return qtemChange24H;
    }

    public Integer getQtemMax24H() {
        return qtemMax24H;
    }

    public Integer getQtemMin24H() {
        return qtemMin24H;
    }
}
