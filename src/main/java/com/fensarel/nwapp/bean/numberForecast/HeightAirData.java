/*
 * Wraps an UpperAirBean under data, whose Feature in turn holds a single String.
 */
package com.fensarel.nwapp.bean.numberForecast;

public class HeightAirData {

    private UpperAirBean data;

    public UpperAirBean getData() {
        return data;
    }
}
