/*
 * Checks TimeUtil conversions. 450 minutes is 7 h 30 min (7 × 60 + 30), 1439 is 23:59, and hours
 * and minutes are zero-padded in text. A fixed local date-time gives its month key, hour and date
 * text, and round-trips through date2TimeStamp; unparseable text yields 0.
 */
package com.zenlavex.homemate.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Times of day kept as minutes since midnight (clothes horse, timers) and the month key of the
 * energy records.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void minutesSinceMidnightToHourMinuteAndText() {
        assertArrayEquals(new int[]{7, 30}, TimeUtil.getTimeByMin(450));
        assertArrayEquals(new int[]{23, 59}, TimeUtil.getTimeByMin(1439));
        assertEquals("07:30", TimeUtil.getTime(TimeUtil.getTimeByMin(450)));
        assertEquals("00:05", TimeUtil.getTime24(null, 0, 5));
    }

    @Test
    public void monthKeyHourAndDateText() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current seconds and milliseconds, so millis is a whole number of
        // seconds. The equality with date2TimeStamp and the division by 1000 both rely on that.
        calendar.clear();
        calendar.set(2017, Calendar.MARCH, 5, 9, 4, 0);
        long millis = calendar.getTimeInMillis();
        assertEquals("2017-03", TimeUtil.getYM(millis));
        assertEquals("09", TimeUtil.getHour(millis));
        assertEquals("2017-03-05 09:04", TimeUtil.secondToDateString((int) (millis / 1000)));
        assertEquals(millis, TimeUtil.date2TimeStamp("2017-03-05 09:04:00", "yyyy-MM-dd HH:mm:ss"));
        assertEquals(0, TimeUtil.date2TimeStamp("not a date", "yyyy-MM-dd HH:mm:ss"));
    }
}
