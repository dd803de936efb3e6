package com.fensarel.nwapp.bean.forecast;

public class WeatherDay {

    private Integer weatherDayCode;
    private Integer weatherNightCode;

    public Integer getWeatherDayCode() {
        return weatherDayCode;
    }

    public Integer getWeatherNightCode() {
        return weatherNightCode;
    }
}
