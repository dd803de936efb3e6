/*
 * One forecast day: a long time dt with its text dtstr, the Main readings and the WeatherDay
 * codes. dt is read-only, while dtstr, main and weatherDay have setters and can be replaced after
 * loading. Its Main and WeatherDay fields are Serializable too.
 */
package com.fensarel.nwapp.bean.forecast;

import java.io.Serializable;

public class ForecastDayWeather implements Serializable {

    private long dt;
    private String dtstr;
    private Main main;
    private WeatherDay weatherDay;

    public long getDt() {
        return dt;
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
