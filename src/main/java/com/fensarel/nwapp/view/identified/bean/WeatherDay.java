/*
 * Pairs a day weather code with a night one; both are Integer so either can be null, and the
 * constructor is the only shown code that assigns them.
 */
package com.fensarel.nwapp.view.identified.bean;

public class WeatherDay {

    private Integer weatherDayCode;
    private Integer weatherNightCode;

    public Integer getWeatherDayCode() {
        return weatherDayCode;
    }

    public Integer getWeatherNightCode() {
        return weatherNightCode;
    }

    public WeatherDay(Integer weatherDayCode, Integer weatherNightCode) {
        this.weatherDayCode = weatherDayCode;
        this.weatherNightCode = weatherNightCode;
    }
}
