package com.fensarel.nwapp.citymanager;

import com.fensarel.nwapp.bean.FindAreaByLatLon;

/**
 * App-wide state of the location: the last located area and whether a city forecast is shown.
 */
public class AppGlobal {

    private static final AppGlobal instance = new AppGlobal();

    private FindAreaByLatLon location;
    private boolean cityForecast;

    public static AppGlobal getInstance() {
        return instance;
    }

    public void setLocation(FindAreaByLatLon location) {
        this.location = location;
    }

    public void setCityForecast(boolean cityForecast) {
        this.cityForecast = cityForecast;
    }
}
