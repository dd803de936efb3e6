/*
 * Properties of one LinefeaturesBean: markerNo and isoLineVal kept as Strings, plus a list of
 * SymbolBean entries that may be null.
 */
package com.fensarel.nwapp.bean.numberForecast;

import java.util.List;

public class FeaturesPropertiesBean {

    private String markerNo;
    private List<SymbolBean> symbol;
    private String isoLineVal;

    public String getMarkerNo() {
        return markerNo;
    }

    public List<SymbolBean> getSymbol() {
        return symbol;
    }

    public String getIsoLineVal() {
        return isoLineVal;
    }
}
