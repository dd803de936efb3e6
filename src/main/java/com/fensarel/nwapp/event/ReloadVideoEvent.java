/*
 * Carries one int weather code, given at construction and replaceable later through the setter.
 */
package com.fensarel.nwapp.event;

public class ReloadVideoEvent {

    private int weatherCode;

    public ReloadVideoEvent(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }
}
