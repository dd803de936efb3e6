/*
 * Pairs a filename with a forecastProduct String; both read null when unset.
 */
package com.fensarel.nwapp.bean.product;

public class EmergencyBean {

    private String filename;
    private String forecastProduct;

    public String getFilename() {
        return filename;
    }

    public String getForecastProduct() {
        return forecastProduct;
    }
}
