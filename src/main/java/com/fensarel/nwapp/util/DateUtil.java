package com.fensarel.nwapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers with the pattern first.
 */
public class DateUtil {

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Now, in the given pattern.
     */
    public static String date2String(String pattern) {
        return format(pattern, new Date());
    }

    public static String date2String(String pattern, Date date) {
        return format(pattern, date);
    }

    /**
     * Reads the text in one pattern and writes it in another.
     */
    public static String dateStr2Str(String text, String fromPattern, String toPattern) throws ParseException {
        return format(toPattern, new SimpleDateFormat(fromPattern).parse(text));
    }

    /**
     * The date shifted by the given hours.
     */
    public static Date calculateByHour(Date date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar.getTime();
    }
}
