/*
 * Stores the latest weather results in one cache named home_weather, each kind under its own key.
 * Callers write a Message, a CurrentWeather, an hourly grid or a daily grid, and each write
 * replaces the previous value for that key. Reads exist for the Message and the CurrentWeather and
 * cast the stored object back to its type.
 */
package com.fensarel.nwapp.cache;

import com.fensarel.nwapp.bean.forecast.HourGridMessage;
import com.fensarel.nwapp.bean.forecast.MessageDay;
import com.fensarel.nwapp.bean.live.CurrentWeather;
import com.fensarel.nwapp.bean.live.Message;

import org.litepal.LitePalApplication;

public class WeatherCache {
    private static ACache aCache = ACache.get(LitePalApplication.getContext(), WeatherCache.CACHE_KEY);

    public static Message getMessage() {
        return (Message) aCache.getAsObject(KEY_CURRENT);
    }

    public static void cacheMessage(Message messageCurrent) {
        aCache.put(KEY_CURRENT, messageCurrent);
    }

    /**
     * Uses a different key from cacheMessage, so caching one leaves the other intact.
     */
    public static void cacheCurrentMessage(CurrentWeather currentWeather) {
        aCache.put(KEY_LOCATION_CURRENTWEATHER, currentWeather);
    }

    public static CurrentWeather getCurrentWeather() {
        return (CurrentWeather) aCache.getAsObject(KEY_LOCATION_CURRENTWEATHER);
    }

    /**
     * Hourly and daily grids go under separate keys, so one never replaces the other.
     */
    public static void cacheHourGrid(HourGridMessage hourGridMessage) {
        aCache.put(KEY_HOURGRID, hourGridMessage);
    }

    public static void cacheDailyGrid(MessageDay messageDaygrid) {
        aCache.put(KEY_DAILYGRID, messageDaygrid);
    }


    private static final String CACHE_KEY = "home_weather";

    /**
     * Values are found only by these exact strings, so renaming one leaves data saved under the
     * old name unreachable here.
     */
    private static final String KEY_CURRENT = "current";
    private static final String KEY_DAILYGRID = "dailygrid";
    private static final String KEY_FORECAST = "forecast";
    private static final String KEY_HOURGRID = "hourgrid";
    private static final String KEY_MESSAGE_DAY = "message_day";
    private static final String KEY_RAIN_FORECAST = "rain_forecast";
    private static final String KEY_WARNING = "warning";
    private static final String KEY_LOCATION_CURRENTWEATHER = "location_current_weather";

}
