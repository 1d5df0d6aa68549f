package com.zenlavex.homemate.device.velravik.secondstage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Whether a day key of the alarm lists ("yyyy-MM-dd", as AlarmMsgBiz groups them) is today or
 * yesterday, for the friendly day labels.
 */
public class FriendlyTimeUtil {
    private FriendlyTimeUtil() {
    }

    private static String dayKey(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    public static boolean isVelravikToday(String date) {
        return date != null && date.equals(dayKey(0));
    }

    public static boolean isVelravikYesterday(String date) {
        return date != null && date.equals(dayKey(1));
    }
}
