package com.fensarel.nwapp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class StringUtil {
    /**
     * 去掉字符串的最后一个字符
     * @param oldCity
     * @return 新字符
     */
    public static String setCity(String oldCity){
        // Drops exactly one trailing character. An empty string throws
        // StringIndexOutOfBoundsException, and null throws NullPointerException.
        return oldCity.substring(0, oldCity.length()-1);
    }

    // 第一个省
    public static String afterOfProvince(String text) {
        // indexOf returns -1 when the character is absent, so index + 1 is 0 and the whole text
        // comes back. Only the text after the first match is kept.
        int index = text.indexOf("省");
        return text.substring(index + 1);
    }

    /**
     * 判断字符串是否 为null或者字符内容为null或者为空字符串
     *
     * @param str
     * @return boolean
     */
    public static boolean isNullOrNullStrOrBlankStr(String str) {
        return isNullOrNullStr(str) || isNullOrBlankStr(str);
    }

    /**
     * 判断字符串是否 为空字符串
     *
     * @param str
     * @return 空字符串返回true,不为空字符串返回false
     */
    public static boolean isNullOrBlankStr(String str) {
        // Whitespace-only strings count as blank because of trim().
        return null == str || str.trim().length() == 0 || str.trim().equals("");
    }

    /**
     * 判断字符串是否 为"null"的字符串
     *
     * @param str
     * @return 是"null"的字符串返回true,不是返回false
     */
    public static boolean isNullOrNullStr(String str) {
        // "NULL" and "Null" also match, through toLowerCase().
        return null == str || "null".equals(str.toLowerCase());
    }

    /**
     * 如果字符串为null或者""或者"null" 返回一个默认值
     *
     * @param str
     * @param defaultValue
     * @return
     */
    public static String getNotNullStr(String str, String defaultValue) {
        // 默认值为null
        defaultValue = (defaultValue == null) ? "" : defaultValue;
        // 如果str为null或者""或者"null" 返回defaultValue
        return isNullOrNullStrOrBlankStr(str) ? defaultValue : str;
    }

    /**
     * 将UTC毫秒时间加8小时后转化为最短时间HH:mm
     * @param time
     * @return
     */
    public static String utcToBJShortTime(long time){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);
        // The 8 hours are added in UTC. For example, 0 ms formats as "08:00"
        // whatever the device's default zone is.
        calendar.add(Calendar.HOUR_OF_DAY, 8);
        String localTime=format.format(calendar.getTime());
        return localTime;
    }


}
