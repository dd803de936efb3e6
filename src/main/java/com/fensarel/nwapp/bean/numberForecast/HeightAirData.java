package com.fensarel.nwapp.bean.numberForecast;

public class HeightAirData {

    private String data;

    public String getData() {
        return data;
    }
}
