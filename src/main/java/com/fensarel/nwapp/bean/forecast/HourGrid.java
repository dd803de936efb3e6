/*
 * One hour of a grid forecast: time dt with its text dtstr, an hour label, the temperature as text
 * and a weather code.
 */
package com.fensarel.nwapp.bean.forecast;

import java.io.Serializable;

public class HourGrid implements Serializable {

    private long dt;
    private String dtstr;
    private String hour;
    private String temperature;
    /**
     * A boxed Integer, so it may be null. Unlike the read-only dt and dtstr, it has a setter, as
     * do hour and temperature.
     */
    private Integer weatherCode;

    public long getDt() {
        return dt;
    }

    public String getDtstr() {
        return dtstr;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public Integer getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(Integer weatherCode) {
        this.weatherCode = weatherCode;
    }
}
