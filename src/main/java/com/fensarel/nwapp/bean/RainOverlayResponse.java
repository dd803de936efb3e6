/*
 * Wraps one RainDataGeoJsonResponse in dataGeojson through a plain getter and setter; it stays
 * null until set.
 */
package com.fensarel.nwapp.bean;

public class RainOverlayResponse {

    private RainDataGeoJsonResponse dataGeojson;

    public RainDataGeoJsonResponse getDataGeojson() {
        return dataGeojson;
    }

    public void setDataGeojson(RainDataGeoJsonResponse dataGeojson) {
        this.dataGeojson = dataGeojson;
    }

}
