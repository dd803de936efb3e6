/*
 * Mutable holder for one day of a forecast: a numeric time dt, its text form dtstr, the day's
 * temperature range in Main and the day and night weather codes in WeatherDay, each read and
 * written through a plain getter and setter.
 */
package com.fensarel.nwapp.view.identified.bean;

public class ForecastDayWeather {

    private long dt;
    private String dtstr;
    private Main main;
    private WeatherDay weatherDay;

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public String getDtstr() {
        return dtstr;
    }

    public void setDtstr(String dtstr) {
        this.dtstr = dtstr;
    }

    public Main getMain() {
        return main;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public WeatherDay getWeatherDay() {
        return weatherDay;
    }

    public void setWeatherDay(WeatherDay weatherDay) {
        this.weatherDay = weatherDay;
    }
}
