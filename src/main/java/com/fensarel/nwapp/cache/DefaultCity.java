package com.fensarel.nwapp.cache;

/**
 * The city the home screen shows: its name and where it lies.
 */
public class DefaultCity {

    private final float lat;
    private final float lon;
    private final String cityName;

    public DefaultCity(float lat, float lon, String cityName) {
        this.lat = lat;
        this.lon = lon;
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
