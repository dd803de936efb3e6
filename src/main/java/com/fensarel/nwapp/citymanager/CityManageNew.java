/*
 * Extends LitePalSupport, so an instance can be saved and loaded as a database row, and implements
 * Serializable, so it can also be written with Java serialization. Every field has a setter, but
 * locationCity has no getter here.
 */
package com.fensarel.nwapp.citymanager;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A saved city (a LitePal row): its name, place and last weather.
 */
public class CityManageNew extends LitePalSupport implements Serializable {

    private String cityName;
    private String locationCity;
    /**
     * temp and weatherCode are Strings, not numbers, so callers get text and must parse it
     * themselves.
     */
    private String temp;
    private String weatherType;
    private String weatherCode;
    /**
     * lat and lon are primitives that read 0.0 until set.
     */
    private double lat;
    private double lon;
    /**
     * hubei defaults to false; isHubei and setHubei are its only access.
     */
    private boolean hubei;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public boolean isHubei() {
        return hubei;
    }

    public void setHubei(boolean hubei) {
        this.hubei = hubei;
    }
}
