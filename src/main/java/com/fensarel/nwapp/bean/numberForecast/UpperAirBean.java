package com.fensarel.nwapp.bean.numberForecast;

public class UpperAirBean {

    private HeightAirData feature;

    public HeightAirData getFeature() {
        return feature;
    }
}
