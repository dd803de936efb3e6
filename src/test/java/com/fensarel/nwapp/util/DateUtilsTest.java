/*
 * Plain JUnit checks of the date helpers: UTC to Beijing time at +8 hours, parsing, shifting and
 * rounding, failed parses, and calendar-day comparisons.
 */
package com.fensarel.nwapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilsTest {

    @Test
    public void utcTimesTurnIntoBeijingTimeAcrossMidnight() {
        // 18:30 UTC plus 8 hours is 02:30 on the next day, so the date rolls from 03-01 to 03-02.
        assertEquals("2024-03-02 02:30", DateUtils.utcToBj("2024-03-01 18:30", "yyyy-MM-dd HH:mm"));
        assertEquals("0302 02", DateUtils.reformat("2024-03-01 18:30:00", "yyyy-MM-dd HH:mm:ss", "MMdd HH", 8));
        long utc = DateUtils.parseLongDate("2024-03-01 18:30", "yyyy-MM-dd HH:mm");
        assertEquals(utc, DateUtils.bjToUtc(DateUtils.utcToBj(utc)));
        assertEquals("2024-03-01 16", DateUtils.format(DateUtils.addHours(utc, -2), "yyyy-MM-dd HH"));
        // 18:29:59 rounds down to the previous five-minute mark, 18:25:00.
        assertEquals("18:25:00", DateUtils.format(DateUtils.getTimeRound5Min(DateUtils.parseLongDate("2024-03-01 18:29:59", "yyyy-MM-dd HH:mm:ss")), "HH:mm:ss"));
    }

    @Test
    public void textThatDoesNotMatchThePatternGivesNoTime() {
        // A pattern mismatch gives 0 from parseLongDate and an empty string from reformat, not an
        // exception.
        assertEquals(0, DateUtils.parseLongDate("03/01", "yyyy-MM-dd"));
        assertEquals("", DateUtils.reformat("03/01", "yyyy-MM-dd", "MM-dd"));
    }

    @Test
    public void dayIntervalsCountCalendarDays() {
        long now = System.currentTimeMillis();
        Calendar lateYesterday = Calendar.getInstance();
        lateYesterday.add(Calendar.DAY_OF_YEAR, -1);
        lateYesterday.set(Calendar.HOUR_OF_DAY, 23);
        // Counts calendar days, not 24-hour spans. At 08:00 today, yesterday at 23:xx is only
        // about nine hours back, yet gives -1.
        assertEquals(-1, DateUtils.calcDaysInterval(now, lateYesterday.getTimeInMillis()));
        assertTrue(DateUtils.isYesterday(lateYesterday.getTimeInMillis()));
        assertTrue(DateUtils.isToday(now));
        // 2024 is a leap year, so the day after 02-29 is 03-01.
        assertEquals("2024-03-01", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate("2024-02-29", "yyyy-MM-dd"), 1), "yyyy-MM-dd"));
    }

    @Test
    public void timeTextShiftsByTheGivenCalendarField() throws Exception {
        // One hour before midnight on 03-01 lands on 02-29 at 23.
        assertEquals("2024-02-29 23", Formator.getTimeStrByAmount("2024-03-01 00", "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY));
        assertEquals("2024-03-01 12:00:00", DateUtil.format("yyyy-MM-dd HH:00:00",
                DateUtil.calculateByHour(DateUtils.parseDate("2024-03-01 00", "yyyy-MM-dd HH"), 12)));
    }
}
