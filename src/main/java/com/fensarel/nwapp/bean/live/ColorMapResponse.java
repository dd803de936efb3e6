/*
 * A url string with a bounding box given by the minimum and maximum latitude and longitude, all
 * doubles. It has getters only and no setters, and nothing here checks that min is below max.
 */
package com.fensarel.nwapp.bean.live;

public class ColorMapResponse {

    private double maxLat;
    private double maxLon;
    private double minLat;
    private double minLon;
    private String url;

    public double getMaxLat() {
        return maxLat;
    }

    public double getMaxLon() {
        return maxLon;
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public String getUrl() {
        return url;
    }
}
