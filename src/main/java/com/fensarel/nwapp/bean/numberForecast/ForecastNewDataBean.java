/*
 * Holds one result String and nothing else; it is null when unset.
 */
package com.fensarel.nwapp.bean.numberForecast;

public class ForecastNewDataBean {

    private String result;

    public String getResult() {
        return result;
    }
}
