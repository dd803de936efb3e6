package com.fensarel.nwapp.bean.live;

public class SurfOtherData {

    private String datetime;
    private Float evpBig;
    private Float snowDepth;
    private String weatherCode;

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
}
