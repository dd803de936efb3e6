package com.fensarel.nwapp.bean.live;

public class SurfTempData {

    private String datetime;
    private Float tempChange24H;
    private Float tempMax;
    private Float tempMax24H;
    private String tempMaxTime;
    private Float tempMin;
    private Float tempMin24H;
    private String tempMinTime;
    private Float temperature;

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
}
