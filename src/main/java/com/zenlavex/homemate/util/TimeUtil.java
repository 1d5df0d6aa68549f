package com.zenlavex.homemate.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换. Timers, countdowns and the clothes horse keep times of day as minutes since midnight
 * or as hour and minute; messages carry seconds, the camera platform milliseconds.
 */
public class TimeUtil {

    /**
     * Minutes since midnight to {hour, minute}: 450 gives {7, 30}.
     */
    public static int[] getTimeByMin(int minutes) {
        return new int[]{minutes / 60, minutes % 60};
    }

    /**
     * {hour, minute} to "HH:mm": {7, 30} gives "07:30".
     */
    public static String getTime(int[] time) {
        return format24(time[0], time[1]);
    }

    /**
     * "HH:mm" when the phone uses the 24-hour clock, otherwise "h:mm AM/PM" (13:05 gives "1:05 PM").
     */
    public static String getTime(Context context, int hour, int minute) {
        if (context == null || DateFormat.is24HourFormat(context)) {
            return format24(hour, minute);
        }
        String amPm = hour < 12 ? "AM" : "PM";
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.US, "%d:%02d %s", hour12, minute, amPm);
    }

    /**
     * "HH:mm" whatever the phone's clock setting.
     */
    public static String getTime24(Context context, int hour, int minute) {
        return format24(hour, minute);
    }

    private static String format24(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * The hour of day ("00"-"23") of a time in milliseconds.
     */
    public static String getHour(long millis) {
        return format(millis, "HH");
    }

    /**
     * The year and month ("yyyy-MM") of a time in milliseconds, the form the month energy records
     * are kept in (the month charts split it on "-").
     */
    public static String getYM(long millis) {
        return format(millis, "yyyy-MM");
    }

    /**
     * A time in seconds as "yyyy-MM-dd HH:mm".
     */
    public static String secondToDateString(int seconds) {
        return format(seconds * 1000L, "yyyy-MM-dd HH:mm");
    }

    /**
     * A time in milliseconds as "HH:mm:ss".
     */
    public static String millisecondToForMatTime(long millis) {
        return format(millis, "HH:mm:ss");
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd".
     */
    public static String millisecondToForMatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * A time in milliseconds on the 24-hour clock: "HH:mm:ss" with seconds, otherwise "HH:mm".
     */
    public static String millisecondToFor24Time(long millis, boolean showSecond) {
        return format(millis, showSecond ? "HH:mm:ss" : "HH:mm");
    }

    /**
     * A date text in the given pattern to milliseconds; 0 when it does not parse.
     */
    public static long date2TimeStamp(String date, String pattern) {
        if (StringUtil.isEmpty(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            MyLogger.commLog().e("date2TimeStamp()-date:" + date + ",pattern:" + pattern);
            return 0;
        }
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
