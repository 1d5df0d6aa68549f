package com.zenlavex.homemate.util;

import android.content.Context;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 星期转换. A week is a bit mask as WeekRepeatView shows it: bit 0 is Sunday, bits 1-6 Monday to
 * Saturday. Bit 7 (128) is not a day. Day numbers run Monday=1 to Sunday=7.
 */
public class WeekUtil {
    private static final int DAYS_MASK = 0x7F;

    /**
     * The bit of a day number: Sunday (7) is bit 0, day d (1-6) bit d.
     */
    private static int bitOfDay(int day) {
        return day == 7 ? 0 : day;
    }

    private static boolean hasDay(int week, int day) {
        return (week & (1 << bitOfDay(day))) != 0;
    }

    /**
     * The selected day numbers (Monday=1 to Sunday=7) to a week mask: [1, 7] gives 3.
     */
    public static int getXrobotSelectedWeekInt(List<Integer> days) {
        int week = 0;
        if (days != null) {
            for (Integer day : days) {
                if (day != null && day >= 1 && day <= 7) {
                    week |= 1 << bitOfDay(day);
                }
            }
        }
        return week;
    }

    /**
     * The short names of the days in a week mask, Monday first, separated by spaces ("Mon Sun" for
     * 3 in English). No day gives "".
     */
    public static String getXrobotWeeks(Context context, int week) {
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int[] calendarDays = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
        StringBuilder builder = new StringBuilder();
        for (int day = 1; day <= 7; day++) {
            if (hasDay(week, day)) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(names[calendarDays[day - 1]]);
            }
        }
        return builder.toString();
    }

    /**
     * A timer's week as a map: key 0 holds the day bits (0 for a timer that runs once), and each
     * selected day number maps to itself. 129 (Sunday) gives {0=1, 7=7}.
     */
    public static Map<Integer, Integer> weekIntToMap(int week) {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(0, week & DAYS_MASK);
        for (int day = 1; day <= 7; day++) {
            if (hasDay(week, day)) {
                map.put(day, day);
            }
        }
        return map;
    }

    public static boolean isOnlyOneDayInWeek(int week) {
        return Integer.bitCount(week & DAYS_MASK) == 1;
    }

    /**
     * Keeps at least one day selected: when only one day is left, its box can no longer be tapped
     * off; otherwise every box can be tapped. The boxes run Monday to Sunday.
     */
    public static void weekCheckChangeNotAllNull(int week, List<? extends View> weekCheckBoxes) {
        if (weekCheckBoxes == null || weekCheckBoxes.size() != 7) {
            return;
        }
        boolean onlyOne = isOnlyOneDayInWeek(week);
        for (int day = 1; day <= 7; day++) {
            weekCheckBoxes.get(day - 1).setClickable(!(onlyOne && hasDay(week, day)));
        }
    }

    /**
     * A week mask to the camera platform's record plan days, the reverse of the record plan
     * screen's conversion: day[0] is bit 6, day[i] bit i - 1 (i from 1 to 6).
     */
    public static boolean[] weekIntoBoolean(int week) {
        boolean[] days = new boolean[7];
        days[0] = (week & (1 << 6)) != 0;
        for (int i = 1; i < 7; i++) {
            days[i] = (week & (1 << (i - 1))) != 0;
        }
        return days;
    }
}
