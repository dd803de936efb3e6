/*
 * Holds weatherCode and weatherMsg as strings; either may be null, and nothing here maps one to
 * the other.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class Weather implements Serializable {

    private String weatherCode;
    private String weatherMsg;

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherMsg() {
        return weatherMsg;
    }
}
