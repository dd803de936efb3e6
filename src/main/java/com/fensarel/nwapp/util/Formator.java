package com.fensarel.nwapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Time text shifting.
 */
public class Formator {

    /**
     * Reads the time in one pattern, adds amount of the Calendar field and writes it in another.
     */
    public static String getTimeStrByAmount(String time, String fromPattern, String toPattern, int amount, int field) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat(fromPattern).parse(time));
        calendar.add(field, amount);
        return new SimpleDateFormat(toPattern).format(calendar.getTime());
    }
}
