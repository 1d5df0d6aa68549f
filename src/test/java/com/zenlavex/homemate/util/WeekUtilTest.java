package com.zenlavex.homemate.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

/**
 * The week mask of timers and the robot cleaner (bit 0 Sunday, bits 1-6 Monday to Saturday).
 */
public class WeekUtilTest {

    @Test
    public void selectedDaysToMaskAndTimerMap() {
        int week = WeekUtil.getXrobotSelectedWeekInt(Arrays.asList(1, 7));
        assertEquals(3, week);
        Map<Integer, Integer> map = WeekUtil.weekIntToMap(week | 128);
        assertEquals(Integer.valueOf(3), map.get(0));
        assertEquals(Integer.valueOf(1), map.get(1));
        assertEquals(Integer.valueOf(7), map.get(7));
        assertNull(map.get(2));
        // a timer that runs once has no day bits
        assertEquals(Integer.valueOf(0), WeekUtil.weekIntToMap(128).get(0));
    }

    @Test
    public void oneDayLeftAndRecordPlanDays() {
        assertTrue(WeekUtil.isOnlyOneDayInWeek(128 | 4));
        assertFalse(WeekUtil.isOnlyOneDayInWeek(3));
        assertFalse(WeekUtil.isOnlyOneDayInWeek(128));
        // bit 6 is the record plan's first day, bits 0-5 the following ones
        assertArrayEquals(new boolean[]{true, true, false, false, false, false, true},
                WeekUtil.weekIntoBoolean(0x40 | 0x01 | 0x20));
    }
}
