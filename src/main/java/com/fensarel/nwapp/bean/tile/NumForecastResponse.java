/*
 * Holds dtStr, fhour and imageUrl as Strings; it is Serializable, and with no serialVersionUID the
 * derived one changes if the fields do.
 */
package com.fensarel.nwapp.bean.tile;

public class NumForecastResponse implements java.io.Serializable {

    private String dtStr;
    private String fhour;
    private String imageUrl;

    public String getDtStr() {
        return dtStr;
    }

    public String getFhour() {
        return fhour;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
