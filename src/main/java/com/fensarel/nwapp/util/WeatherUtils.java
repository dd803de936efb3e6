/*
 * Turns numeric weather codes into display resources: an icon ID and a short Chinese label for the
 * same code. The icon lookup takes either a day/night flag or a time in milliseconds; with a time,
 * the local hour first decides the flag and then the same switch runs. The icon and text switches
 * are separate, so a new code must be added to both, and they already differ: codes -1 and -2 have
 * icons but an empty label.
 */
package com.fensarel.nwapp.util;

import com.fensarel.nwapp.R;

import java.util.Calendar;
import java.util.Date;

public class WeatherUtils {
    /**
     * Reads the hour of millis in the device's default time zone, so the same instant can count as
     * day on one device and as night on another. Hours 6 through 21 inclusive count as day: 05:59
     * gives hour 5 and night, 21:59 gives hour 21 and day, and 22:00 gives night.
     */
    private static boolean isDay(long millis){
        int hour;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour <= 21;
    }

    /**
     * Overload for callers that hold a timestamp; it only derives the day flag and delegates.
     */
    public static int cvtWeatherCode2Icon(int weathercode, long millis) {
        boolean day = isDay(millis);
        return cvtWeatherCode2Icon(weathercode, day);
    }

    /**
     * Only codes 0, 1, 3 and 13 have separate night icons; every other code ignores day. Unknown
     * codes, including 33 to 52, anything above 53 and anything below -2, return wp_na rather than
     * 0, so the result is always a resource ID.
     */
    public static int cvtWeatherCode2Icon(int weathercode, boolean day) {
        int resid;
        switch (weathercode) {
            case 0: {
                resid = day?R.mipmap.wp_m00:R.mipmap.wpn_m00;
                break;
            }
            case 1: {
                resid = day?R.mipmap.wp_m01:R.mipmap.wpn_m01;
                break;
            }
            case 2: {
                resid = R.mipmap.wp_m02;
                break;
            }
            case 3: {
                resid = day?R.mipmap.wp_m03:R.mipmap.wpn_m03;
                break;
            }
            case 4: {
                resid = R.mipmap.wp_m04;
                break;
            }
            case 5: {
                resid = R.mipmap.wp_m05;
                break;
            }
            case 6: {
                resid = R.mipmap.wp_m06;
                break;
            }
            case 7: {
                resid = R.mipmap.wp_m07;
                break;
            }
            case 8: {
                resid = R.mipmap.wp_m08;
                break;
            }
            case 9: {
                resid = R.mipmap.wp_m09;
                break;
            }
            case 10: {
                resid = R.mipmap.wp_m10;
                break;
            }
            case 11: {
                resid = R.mipmap.wp_m11;
                break;
            }
            case 12: {
                resid = R.mipmap.wp_m12;
                break;
            }
            case 13: {
                resid = day?R.mipmap.wp_m13:R.mipmap.wpn_m13;
                break;
            }
            case 14: {
                resid = R.mipmap.wp_m14;
                break;
            }
            case 15: {
                resid = R.mipmap.wp_m15;
                break;
            }
            case 16: {
                resid = R.mipmap.wp_m16;
                break;
            }
            case 17: {
                resid = R.mipmap.wp_m17;
                break;
            }
            case 18: {
                resid = R.mipmap.wp_m18;
                break;
            }
            case 19: {
                resid = R.mipmap.wp_m19;
                break;
            }
            case 20: {
                resid = R.mipmap.wp_m20;
                break;
            }
            // Codes 21 to 28 are ranges between two levels and reuse the icon of the heavier
            // level: 21, whose text joins those of 7 and 8, shows wp_m08, and 26, whose text joins
            // 14 and 15, shows wp_m15.
            case 21: {
                resid = R.mipmap.wp_m08;
                break;
            }
            case 22: {
                resid = R.mipmap.wp_m09;
                break;
            }
            case 23: {
                resid = R.mipmap.wp_m10;
                break;
            }
            case 24: {
                resid = R.mipmap.wp_m11;
                break;
            }
            case 25: {
                resid = R.mipmap.wp_m12;
                break;
            }
            case 26: {
                resid = R.mipmap.wp_m15;
                break;
            }
            case 27: {
                resid = R.mipmap.wp_m16;
                break;
            }
            case 28: {
                resid = R.mipmap.wp_m17;
                break;
            }
            case 29: {
                resid = R.mipmap.wp_m29;
                break;
            }
            case 30: {
                resid = R.mipmap.wp_m30;
                break;
            }
            case 31: {
                resid = R.mipmap.wp_m31;
                break;
            }
            case 32: {
                resid = R.mipmap.wp_m32;
                break;
            }
            case 53: {
                resid = R.mipmap.wp_m53;
                break;
            }
            // The negative codes are not weather: -1 and -2 select the sunrise and sunset icons
            // and have no label in cvtWeatherCode2Text.
            case -1: {
                resid = R.mipmap.sunrise;
                break;
            }
            case -2: {
                resid = R.mipmap.sunset;
                break;
            }
            default:
                resid = R.mipmap.wp_na;
                break;
        }
        return resid;
    }

    /**
     * Returns the Chinese label for a code, with no day or night variant. Any code not listed,
     * including -1, -2 and 33 to 52, yields an empty string, so a caller showing the label beside
     * the icon can get an icon with no text.
     */
    public static String cvtWeatherCode2Text(int weathercode) {
        String txt;
        switch (weathercode) {
            case 0: {
                txt = "晴天";
                break;}
            case 1: {
                txt = "多云";
                break;}
            case 2: {
                txt = "阴";
                break;}
            case 3: {
                txt = "阵雨";
                break;}
            case 4:{
                txt = "雷阵雨";
                break;}
            case 5:{
                txt = "雷阵雨伴有冰雹";
                break;
            }
            case 6:{ txt = "雨夹雪";
                break;
            }
            case 7:{ txt ="小雨";
                break;
            }
            case 8:{ txt ="中雨";
                break;
            }
            case 9:{ txt = "大雨";
                break;
            }
            case 10:{ txt = "暴雨";
                break;
            }
            case 11:{
                txt = "大暴雨";
                break;
            }
            case 12:{
                txt = "特大暴雨";
                break;
            }
            case 13:{
                txt = "阵雪";
                break;
            }
            case 14:{
                txt = "小雪";
                break;
            }
            case 15:{
                txt = "中雪";
                break;
            }
            case 16: {
                txt = "大雪";
                break;
            }
            case 17: {
                txt = "暴雪";
                break;
            }
            case 18: {
                txt = "雾";
                break;
            }
            case 19:{
                txt = "冻雨";
                break;
            }
            case 20: {
                txt = "沙尘暴";
                break;
            }
            // Range labels join the labels of two neighbouring single-level codes with a hyphen:
            // 21 is 7 then 8, 25 is 11 then 12, and 28 is 16 then 17. For each of them the icon
            // switch shows the second code's icon.
            case 21: {
                txt ="小雨-中雨";
                break;
            }
            case 22: {
                txt = "中雨-大雨";
                break;
            }
            case 23: {
                txt = "大雨-暴雨";
                break;
            }
            case 24: {
                txt = "暴雨-大暴雨";
                break;
            }
            case 25:{
                txt = "大暴雨-特大暴雨";
                break;
            }
            case 26: {
                txt = "小雪-中雪";
                break;
            }
            case 27: {
                txt = "中雪-大雪";
                break;
            }
            case 28: {
                txt ="大雪-暴雪";
                break;
            }
            case 29: {
                txt = "浮尘";
                break;
            }
            case 30:{
                txt = "扬沙";
                break;
            }
            case 31:{
                txt = "强沙尘暴";
                break;
            }
            case 32: {
                txt = "轻雾";
                break;
            }
            case 53: {
                txt = "霾";
                break;
            }
            // Empty rather than null, so callers can use the result directly without a null check.
            default:
                txt = "";
                break;
        }
        return txt;
    }
}
