/*
 * Holds one grid forecast entry behind getters only; it implements Serializable without a
 * serialVersionUID, so Java derives one from the class shape, and changing the fields makes
 * earlier serialized copies unreadable.
 */
package com.fensarel.nwapp.bean.numberForecast;

import java.io.Serializable;

public class GridForecastBean implements Serializable {

    /**
     * cloud is a boxed Integer and the measurement fields are boxed Doubles, so each may be null,
     * while weatherCode is a primitive int that reads 0 when unset.
     */
    private Integer cloud;
    private long dt;
    private String dtstr;
    private Double pre;
    private Double rhu;
    private Double temperature;
    private Double vis;
    private int weatherCode;
    private Double windDirection;
    private Double windSpeed;

    public Integer getCloud() {
        return cloud;
    }

    public long getDt() {
        return dt;
    }

    public String getDtstr() {
        return dtstr;
    }

    public Double getPre() {
        return pre;
    }

    public Double getRhu() {
        return rhu;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getVis() {
        return vis;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public Double getWindDirection() {
        return windDirection;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }
}
