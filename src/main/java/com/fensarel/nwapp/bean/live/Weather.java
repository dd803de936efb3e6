package com.fensarel.nwapp.bean.live;

public class Weather {

    private String weatherCode;
    private String weatherMsg;

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherMsg() {
        return weatherMsg;
    }
}
