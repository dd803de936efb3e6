package com.fensarel.nwapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseActivity;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * Weather and map helpers shared by the screens.
 */
public class Utils {

    /** Upper bounds (m/s) of the wind force levels 0 to 16; faster is level 17. */
    private static final double[] WIND_LEVEL_MAX = {0.2, 1.5, 3.3, 5.4, 7.9, 10.7, 13.8, 17.1, 20.7, 24.4, 28.4, 32.6, 36.9, 41.4, 46.1, 50.9, 56.0};
    private static final String[] WIND_DIRECTIONS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    private static final int[] WIND_DIRECTION_ICONS = {R.mipmap.wind_dir_n, R.mipmap.wind_dir_ne, R.mipmap.wind_dir_e,
            R.mipmap.wind_dir_se, R.mipmap.wind_dir_s, R.mipmap.wind_dir_sw, R.mipmap.wind_dir_w, R.mipmap.wind_dir_nw};

    /**
     * The number without trailing zeros: "12.50" gives "12.5", "3.0" gives "3"; text that is not
     * a number comes back as it is.
     */
    public static String deleteZero(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        try {
            return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String deleteZero(double number) {
        return deleteZero(String.valueOf(number));
    }

    /** A float as it was given: 12.4f gives "12.4", not the digits of its double. */
    public static String deleteZero(float number) {
        return deleteZero(String.valueOf(number));
    }

    /**
     * The wind force level of a speed in m/s, e.g. 4.2 gives "3级".
     */
    public static String windSpeedToLevelStr(double speed) {
        int level = 0;
        while (level < WIND_LEVEL_MAX.length && speed > WIND_LEVEL_MAX[level]) {
            level++;
        }
        return level + "级";
    }

    /**
     * The index of the wind barb image of a speed in m/s: one step per 2 m/s, rounded.
     */
    public static int getWindBarLevel(float speed) {
        return Math.round(speed / 2);
    }

    /**
     * The wind direction (degrees, 0 = from north) as one of eight names, e.g. 45 gives "东北风".
     */
    public static String getWindDirection(double degrees) {
        return WIND_DIRECTIONS[sector(degrees)];
    }

    public static int getWindDirectionResource(double degrees) {
        return WIND_DIRECTION_ICONS[sector(degrees)];
    }

    private static int sector(double degrees) {
        double normal = ((degrees % 360) + 360) % 360;
        return (int) Math.round(normal / 45) % 8;
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtil.getStatusBarHeight(context);
    }

    /**
     * This install's id: made once and kept as the uuid the session check sends.
     */
    public static String getDeviceUuid(Context context) {
        String uuid = SpUtil.getMyUuid(context);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtil.saveUuid(context, uuid);
        }
        return uuid;
    }

    /**
     * The monitoring maps show the plain base map.
     */
    public static void applyCustomMapStyle(AMap aMap) {
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
    }

    /**
     * Sets the screen's background to the colour of the weather code's kind: clear, cloudy,
     * rain, snow or fog and dust.
     */
    public static void setGSBackgroudByWeatherCode(BaseActivity activity, int weatherCode) {
        int background;
        if (weatherCode == 0) {
            background = R.color.core_weather_clear;
        } else if (weatherCode == 6 || (weatherCode >= 13 && weatherCode <= 17) || (weatherCode >= 26 && weatherCode <= 28)) {
            background = R.color.core_weather_snow;
        } else if ((weatherCode >= 3 && weatherCode <= 12) || weatherCode == 19 || (weatherCode >= 21 && weatherCode <= 25)) {
            background = R.color.core_weather_rain;
        } else if (weatherCode == 18 || weatherCode == 20 || (weatherCode >= 29 && weatherCode <= 32) || weatherCode == 53) {
            background = R.color.core_weather_fog;
        } else {
            background = R.color.core_weather_cloudy;
        }
        activity.setBackGroundResource(background);
    }

    /**
     * A GPS (WGS-84) point in the map's GCJ-02 coordinates; points outside China stay as they are.
     */
    public static LatLng convertLatLng(Context context, LatLng gps) {
        double lat = gps.latitude;
        double lon = gps.longitude;
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return gps;
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lon + dLon);
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
