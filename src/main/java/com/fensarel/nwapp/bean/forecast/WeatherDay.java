/*
 * Day and night weather codes as boxed Integers, so either may be null when absent.
 */
package com.fensarel.nwapp.bean.forecast;

import java.io.Serializable;

public class WeatherDay implements Serializable {

    private Integer weatherDayCode;
    private Integer weatherNightCode;

    public Integer getWeatherDayCode() {
        return weatherDayCode;
    }

    public Integer getWeatherNightCode() {
        return weatherNightCode;
    }
}
