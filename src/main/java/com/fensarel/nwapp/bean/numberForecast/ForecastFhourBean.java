/*
 * Pairs one filepath String with a list of sxTimes Strings; the list may be null and its entries
 * are not parsed here.
 */
package com.fensarel.nwapp.bean.numberForecast;

import java.util.List;

public class ForecastFhourBean {

    private String filepath;
    private List<String> sxTimes;

    public String getFilepath() {
        return filepath;
    }

    public List<String> getSxTimes() {
        return sxTimes;
    }
}
