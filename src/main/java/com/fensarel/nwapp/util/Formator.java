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
    public static String getTimeStrByAmount(String time, String fromPattern, String toPattern, int amount, int field) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(fromPattern).parse(time));
        } catch (ParseException e) {
            // unchecked: AutoStationActivity calls this outside any try; the other callers catch Exception
            throw new IllegalArgumentException(e);
        }
        calendar.add(field, amount);
        return new SimpleDateFormat(toPattern).format(calendar.getTime());
    }
}
