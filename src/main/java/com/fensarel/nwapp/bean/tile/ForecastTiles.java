/*
 * Describes a set of forecast images that share one start time and one geographic box. The box is
 * given by minimum and maximum latitude and longitude as floats, and the images are held as a list
 * of ForecastItem.
 */
package com.fensarel.nwapp.bean.tile;

import java.util.List;

public class ForecastTiles {

    /**
     * start_dt is a long, not text, so callers work with it as a number instead of parsing a
     * string.
     */
    private long start_dt;
    private float lat_max;
    private float lat_min;
    private float lon_max;
    private float lon_min;
    /**
     * The setter stores the list reference it is given. Nothing here copies, sorts or checks the
     * list, and it is null until setImages is called.
     */
    private List<ForecastItem> images;

    public long getStart_dt() {
        return start_dt;
    }

    public void setStart_dt(long start_dt) {
        this.start_dt = start_dt;
    }

    public float getLat_max() {
        return lat_max;
    }

    public void setLat_max(float lat_max) {
        this.lat_max = lat_max;
    }

    public float getLat_min() {
        return lat_min;
    }

    public void setLat_min(float lat_min) {
        this.lat_min = lat_min;
    }

    public float getLon_max() {
        return lon_max;
    }

    public void setLon_max(float lon_max) {
        this.lon_max = lon_max;
    }

    public float getLon_min() {
        return lon_min;
    }

    public void setLon_min(float lon_min) {
        this.lon_min = lon_min;
    }

    public List<ForecastItem> getImages() {
        return images;
    }

    public void setImages(List<ForecastItem> images) {
        this.images = images;
    }
}
