/*
 * Static helpers that parse and format dates, read the device's time zone or a named one, and turn
 * countdowns into text. Each formatting method builds its own SimpleDateFormat, so no formatter
 * state is shared between calls or threads. All of them use the default zone and locale.
 * getCountdownInt turns a start time in epoch seconds plus a length in minutes into remaining
 * seconds, which calculatTime, calculatTimeWithoutZero, getHour and getMinute split into parts.
 * getTimeZoneMapById takes apart the "GMT±HH:MM" text that getTimeZoneById builds.
 */
package com.zenlavex.homemate.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DateUtil {
    private static final String TAG = "DateUtil";

    /**
     * 判断输入的字符串是否为有效的日期格式.
     *
     * @param strDate 输入的日期字符串，形如：20120507
     * @return true:可以转换为日期、false:格式不正确无法转换
     */
    public static boolean isValidDate(String strDate) {
        // Eight characters is the length of the shortest accepted forms, yyyyMMdd and yyyy-M-d, so
        // charAt(4) below stays in range.
        if ((strDate == null) || (strDate.length() < 8))
            return false;

        SimpleDateFormat formatter = null;
        try {
            // The fifth character picks the pattern family: '-' or '/' selects four separated
            // patterns, and anything else selects only the compact yyyyMMdd.
            char ch = strDate.charAt(4);
            String[] formatStrs = null;
            // 允许使用'-' 或 '/' 作为分隔符, 但必须一致
            if (ch == '-' || ch == '/') {
                // Both separator slots use the same character, so for '-' the patterns are
                // yyyy-MM-dd, yyyy-MM-d, yyyy-M-dd and yyyy-M-d, and a mixed string such as
                // 2012-05/07 matches none of them.
                StringBuilder fs = new StringBuilder("yyyy");
                fs.append(ch);
                fs.append("MM");
                fs.append(ch);
                fs.append("dd");
                String formatStr1 = fs.toString();
                fs.setLength(0);
                fs.append("yyyy");
                fs.append(ch);
                fs.append("MM");
                fs.append(ch);
                fs.append("d");
                String formatStr2 = fs.toString();
                fs.setLength(0);
                fs.append("yyyy");
                fs.append(ch);
                fs.append("M");
                fs.append(ch);
                fs.append("dd");
                String formatStr3 = fs.toString();
                fs.setLength(0);
                fs.append("yyyy");
                fs.append(ch);
                fs.append("M");
                fs.append(ch);
                fs.append("d");
                String formatStr4 = fs.toString();
                formatStrs = new String[4];
                formatStrs[0] = formatStr1;
                formatStrs[1] = formatStr2;
                formatStrs[2] = formatStr3;
                formatStrs[3] = formatStr4;
            } else {
                formatStrs = new String[1];
                formatStrs[0] = "yyyyMMdd";
            }

            // Patterns are tried in order: 2012-5-07 parses under yyyy-MM-dd but reformats to
            // 2012-05-07, then reformats to 2012-05-7, and is accepted by yyyy-M-dd. A
            // ParseException from any pattern ends the whole check with false.
            for (int i = 0; i < formatStrs.length; i++) {
                formatter = new SimpleDateFormat(formatStrs[i]);
                // Non-lenient parsing throws for out-of-range fields such as month 13 or February
                // 30 instead of rolling them into the next month or year.
                formatter.setLenient(false);
                // DateFormat.parse may stop before the end of the text and accepts other digit
                // counts, so reformatting and comparing accepts a string only when it matches this
                // pattern exactly, with no trailing characters.
                String formatDateStr = formatter.format(formatter.parse(strDate));
                if (strDate.equals(formatDateStr)) {
                    return true;
                }
            }

        } catch (ParseException ex) {
            return false;
        }
        return false;
    }


    /**
     * The formatter is lenient by default, so 2012-13-01 00:00:00 rolls into January of the next
     * year. Any failure, including a null argument, is swallowed and yields 0.
     */
    public static long dateStrToMillisecond(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        long millisecond = 0;
        try {
            Date date = simpleDateFormat.parse(dateString);
            millisecond = date.getTime();
        } catch (Exception e) {
        }
        return millisecond;
    }

    public static String millisecondToDateString(long millisecond) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(millisecond);
    }

    public static String millisecondToDateString(long millisecond, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(millisecond);
    }


    public static String getNowStr2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return sdf.format(new Date());
    }

    public static String getNowStr1() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * 获取移动设备本地时区，格林威治+8区域则返回int8，西八区为int248
     *
     * @return
     */
    public static int getTimeZone() {
        // The zone's short standard-time name is either offset text such as GMT+08:00 or an
        // abbreviation without a sign. In the second case the raw offset divided by one hour is
        // used, which truncates toward zero.
        TimeZone tm = Calendar.getInstance().getTimeZone();
        String str = tm.getDisplayName(false, java.util.TimeZone.SHORT);
        int index;
        int multiple;
        int offset = tm.getRawOffset() / (60 * 60 * 1000);
        index = str.indexOf("+");
        multiple = 1;
        if (index == -1) {
            index = str.indexOf("-");
            multiple = -1;
        }
        if (index != -1) {
            // Only the two digits after the sign are read, so minutes are dropped: GMT+05:30 gives
            // 5 and GMT-03:30 gives -3.
            offset = Integer.valueOf(str.substring(index + 1, index + 3))
                    * multiple;
        }
        // Masking keeps the low byte, so negative offsets come back in two's complement form: +8
        // returns 8 and -8 returns 248.
        return (0xff & offset);
    }

    /**
     * 要给String类型的TimeZone
     *
     * @param id ,参数例如:"America/New_York","Asia/Shanghai"
     * @return GMT+08:00 String 类型
     */
    public static String getTimeZoneById(String id) {
        TimeZone tz = TimeZone.getTimeZone(id);
        GregorianCalendar gc = new GregorianCalendar(tz);
        long tzOffest1 = gc.getTimeInMillis();

        // The offset is taken at the current instant, so it includes daylight saving when that is
        // in effect now; America/New_York gives GMT-04:00 in summer and GMT-05:00 in winter.
        int offset = tz.getOffset(tzOffest1);
        // Integer division truncates toward zero, so abs works on each part of a negative offset:
        // -19800000 ms gives hour 5 and minute abs(-330 % 60) = 30, which formats as GMT-05:30.
        int hour = Math.abs((offset) / (60 * 60 * 1000));
        int min = Math.abs((offset / 60000) % 60);
        String hourStr = String.format("%02d", hour);
        String minStr = String.format("%02d", min);
        String temp = (offset >= 0 ? "+" : "-");
        return "GMT"+ temp + hourStr + ":" + minStr;
    }


    /**
     * 返回时区Id对应的时区的时区信息
     * @param id
     * @return tzInteger表示整数部分，tzdecimal表示小数部门，如果是0就是整数
     * daylight表示是否有夏令时
     */
    public static Map<String, Integer> getTimeZoneMapById(String id) {
        // The text from getTimeZoneById always has its sign at index 3, so the hours come from
        // indexes 4 and 5 and the sign from multiple.
        Map<String, Integer> map = new HashMap<String, Integer>();
        int offset = 8; //缺省时区为8
        int multiple;
        Integer daylight =0;
        Integer tzDecimal;
        String ids = getTimeZoneById(id);
        ids = ids.trim();
        TimeZone tz = TimeZone.getTimeZone(id);
        // This reports whether daylight saving is in effect at this moment, so a zone that
        // observes it still gives 0 outside its summer period.
        boolean inDaylight = tz.inDaylightTime(new Date());
        daylight = (inDaylight ? 1 : 0);
        int index = ids.indexOf("+");
        multiple = 1;
        if (index == -1) {
            index = ids.indexOf("-");
            multiple = -1;
        }
        if (index != -1) {
            offset = Integer.parseInt(ids.substring(index + 1, index + 3)
                    .trim())
                    * multiple;

        }
        // The slice holds the colon and the first minute digit, e.g. ':3' for GMT+05:30. Stripping
        // non-digits leaves 3, so tzdecimal becomes 5 for a 30- or 45-minute offset and 0 for
        // ':0'.
        String s1 = ids.substring(index + 3, index + 5)
                .replaceAll("\\D+", "").replaceAll("\r", "")
                .replaceAll("\n", "").trim();
        tzDecimal = Integer.valueOf(s1) != 0 ? 5 : 0;
        map.put("tzInteger", offset); //时区整数
        map.put("tzdecimal", tzDecimal); //时区小数，0证明是整数
        map.put("daylight", daylight);//是否有夏令时，1为有
        return map;
    }


    /**
     * 获取默认的时区Id，例如"America/New_York"
     */
    public static String getTimeZoneIdDefault() {
        return Calendar.getInstance().getTimeZone().getID();
    }

    public static String getTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(new Date());
    }

    /**
     * 将当前时间设置为指定的时和分，并设置成hh:mm a的格式。12小时制
     *
     * @param hour
     * @param minute
     * @return
     */
    public static String getTime(int hour, int minute) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        Date date = new Date();
        // The deprecated setters change only the hour and minute of today's date and roll
        // out-of-range values over. hh:mm a then gives 12-hour text with the locale's marker, e.g.
        // 13 and 5 give 01:05 PM in an English locale.
        date.setHours(hour);
        date.setMinutes(minute);
        return dateFormat.format(date);
    }


    /**
     * 返回“yyyy-MM-dd”格式的日期
     *
     * @param date
     * @return
     */
    public static String YYYY_MM_DD(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        // applyPattern() 用于设置日期的格式，如 yyyy-MM-dd，yyyy年 MM月 hh:mm:ss a等
        dateFormat.applyPattern("yyyy-MM-dd");
        // 返回"yyyy-MM-dd"格式的日期
        return dateFormat.format(date);
    }

    /**
     * 计算calendar与今天相距的天数。
     *
     * @param calendar 要比较的日期，时分秒会被清零
     * @return 今天与calendar相距的天数，单位为天。
     */
    public static int getTimingDateFormat(Calendar calendar) {
        // Both calendars are cleared to midnight. HOUR_OF_DAY, HOUR and AM_PM are all set to 0, so
        // midnight results whichever hour field Calendar resolves from.
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.HOUR, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
        ca.set(Calendar.AM_PM, 0);

        // This changes the caller's Calendar object, which is left at midnight of its own day
        // after the call.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, 0);

        // Rounds to the nearest whole day, so a 23- or 25-hour day still counts as one: tomorrow
        // gives 1, yesterday -1, and today 0.
        return (int) Math.round((calendar.getTimeInMillis() - ca.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
    }

    /**
     * 返回UTC时间
     *
     * @return sec
     */
    public static int getUTCTime() {
        // Returns whole seconds since the epoch; the int cast wraps to a negative value once that
        // count passes Integer.MAX_VALUE.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * @ 返回时区+夏令时偏移
     */
    public static int getTimeOffset() {
        // The standard offset and the current daylight saving shift are added in milliseconds, and
        // the sum is returned in seconds: UTC+8 without daylight saving logs 28800000 and returns
        // 28800.
        Calendar rightNow = Calendar.getInstance();
        int zoneOffset = rightNow.get(Calendar.ZONE_OFFSET);
        int dstOffset = rightNow.get(Calendar.DST_OFFSET);
        MyLogger.kLog().d("timeOffset = " + (zoneOffset + dstOffset));
        return (zoneOffset + dstOffset) / 1000;
    }

    /**
     * @ 返回夏令时偏移
     */
    public static int getDstOffset() {
        int dstOffset = Calendar.getInstance().get(Calendar.DST_OFFSET);
        MyLogger.commLog().d("getDstOffset() - dstOffset:" + dstOffset);
        return dstOffset / 1000;
    }

    /**
     * @ 返回时区偏移,(GMT偏移)
     */
    public static int getZoneOffset() {
        Calendar rightNow = Calendar.getInstance();
        // This is the standard offset only, without daylight saving, e.g. -18000 for UTC-5 all
        // year.
        int zoneOffset = rightNow.get(Calendar.ZONE_OFFSET);
        MyLogger.commLog().d("getTimeOffset() - zoneOffset = " + zoneOffset);
        return zoneOffset / 1000;
    }

    public static int getCountdownInt(int startSec, int minutes) {
        // Gives the seconds left until startSec plus the duration, clamped at 0 once that point
        // has passed: start 1000, 10 minutes and now 1300 give 1600 - 1300 = 300.
        int endSec = minutes * 60 + startSec;
        int currentSec = getUTCTime();
        if (currentSec < endSec) {
            return endSec - currentSec;
        }
        return 0;
    }

    /**
     * 获取小时数。
     *
     * @param countdownInt
     * @return
     */
    private static int getHour(int countdownInt) {
        int hour = 0;
        int temp = 0;
        // For non-negative input the result equals countdownInt / 3600, because seconds and temp
        // here are remainders below 60: 3725 gives 1.
        hour = countdownInt / (60 * 60);
        temp = countdownInt - hour * 60 * 60;
        temp = temp / 60;
        int seconds = countdownInt - (hour * 3600) - (temp * 60);
        int minute = temp;
        if (seconds >= 60) {
            minute += (seconds % 60) / 60;
        }
        if (minute >= 60) {
            minute = minute % 60;
            hour += (minute % 60) / 60;
        }
        return hour;
    }

    /**
     * @param countdownInt seconds
     * @return
     */
    public static int getMinute(int countdownInt) {
        int hour = 0;
        int temp = 0;
        // Returns the whole minutes within the current hour: 3725 gives 2, and 5400 gives 30, not
        // 90.
        hour = countdownInt / (60 * 60);
        temp = countdownInt - hour * 60 * 60;
        temp = temp / 60;
        int seconds = countdownInt - (hour * 3600) - (temp * 60);
        int minute = temp;
        if (seconds >= 60) {
            minute += (seconds % 60) / 60;
        }
        if (minute >= 60) {
            minute = minute % 60;
            hour += (minute % 60) / 60;
        }
        return minute;
    }


    /**
     * 格式化秒倒计时，格式为XX:XX:XX
     *
     * @param countdownInt
     * @return "00:10:00"
     */
    private static String calculatTime(int countdownInt) {
        int hour = 0;
        int minute = 0;
        int seconds = 0;
        int temp = 0;

        // Each part is padded to two digits and hours are not capped: 3725 gives 01:02:05, 90000
        // gives 25:00:00 and 360000 gives 100:00:00.
        hour = countdownInt / (60 * 60);
        temp = countdownInt - hour * 60 * 60;
        minute = temp / 60;
        seconds = temp - minute * 60;

        if (seconds >= 60) {
            seconds = seconds % 60;
            minute += seconds / 60;
        }

        if (minute >= 60) {
            minute = minute % 60;
            hour += minute / 60;
        }

        String mHour = "00";
        String mMin = "00";
        String mSec = "00";

        if (hour < 10) {
            mHour = "0" + String.valueOf(hour);
        } else {
            mHour = String.valueOf(hour);
        }
        if (minute < 10) {
            mMin = "0" + String.valueOf(minute);
        } else {
            mMin = String.valueOf(minute);
        }
        if (seconds < 10) {
            mSec = "0" + String.valueOf(seconds);
        } else {
            mSec = String.valueOf(seconds);
        }
        return mHour + ":" + mMin + ":" + mSec;
    }

    private static String calculatTimeWithoutZero(int countdownInt) {
        int hour = 0;
        int minute = 0;
        int seconds = 0;
        int temp = 0;

        hour = countdownInt / (60 * 60);
        temp = countdownInt - hour * 60 * 60;
        minute = temp / 60;
        seconds = temp - minute * 60;

        if (seconds >= 60) {
            seconds = seconds % 60;
            minute += seconds / 60;
        }

        if (minute >= 60) {
            minute = minute % 60;
            hour += minute / 60;
        }

        String mHour = "";
        String mMin = "00";
        String mSec = "00";

        // The else belongs to the inner if, so the hour part and its colon appear only when hours
        // are above 0: 1525 gives 25:25 and 3725 gives 01:02:05.
        if (hour > 0) if (hour < 10) {
            mHour = "0" + String.valueOf(hour) + ":";
        } else {
            mHour = String.valueOf(hour) + ":";
        }
        if (minute < 10) {
            mMin = "0" + String.valueOf(minute) + ":";
        } else {
            mMin = String.valueOf(minute) + ":";
        }
        if (seconds < 10) {
            mSec = "0" + String.valueOf(seconds);
        } else {
            mSec = String.valueOf(seconds);
        }
        return mHour + mMin + mSec;
    }


    /**
     * @param startSec 开始时间
     * @param minutes  倒计时时间
     * @return 剩余倒计时
     */
    public static String getRemainCountdownString(int startSec, int minutes) {
        return calculatTime(getCountdownInt(startSec, minutes));
    }

    /**
     * @param minutes
     * @return
     */
    public static String getCountdownString(int minutes) {
        return calculatTime(minutes * 60);
    }

    /**
     * @param sec 秒
     * @return
     */
    public static String getCountdownStringBySecTime(int sec) {
        return calculatTime(sec);
    }

    /**
     * @param sec 秒
     * @return 去除0的格式，例如 25:45
     */
    public static String getCountdownStringWithoutZeroBySecTime(int sec) {
        return calculatTimeWithoutZero(sec);
    }


    /**
     * @param startSec 开始时间
     * @param minutes  倒计时时间
     * @return 剩余倒计时
     */
    public static int getRemainCountdownHour(int startSec, int minutes) {
        return getHour(getCountdownInt(startSec, minutes));
    }

    /**
     * @param startSec 开始时间
     * @param minutes  倒计时时间
     * @return 剩余倒计时
     */
    public static int getRemainCountdownMinute(int startSec, int minutes) {
        return getMinute(getCountdownInt(startSec, minutes));
    }

    /**
     * @param minutes
     * @return
     */
    public static int getCountdownHour(int minutes) {
        return getHour(minutes * 60);
    }

    /**
     * @param minutes
     * @return
     */
    public static int getCountdownMinute(int minutes) {
        return getMinute(minutes * 60);
    }


    /**
     * @return
     * @Title: isEnergyRemindTime
     * @Description: 是否在用电提醒的时间段,9:00-16:00
     */
    public static boolean isEnergyRemindTime() {
        Calendar c = Calendar.getInstance();
        // Minutes since local midnight are compared with 540 (09:00) and 960 (16:00), both
        // inclusive, so 16:00 counts but 16:01 does not.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int total = hour * 60 + minute;
        if (total >= 540 && total <= 960) {
            return true;
        }
        return false;
    }


    /**
     * 根据时间返回今天是星期几
     *
     * @param date
     * @return Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday对应1.2.3.4.5.6.7
     */
    public static int getWeekOfDate(Date date) {
        // 自定义一周的顺序，下标0为周日
        int[] daysOfWeek = {7, 1, 2, 3, 4, 5, 6};
        int w = 0;
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // daysOfWeek: Sunday gives 7, Monday 1 and Saturday 6. A null date uses the current day.
        w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return daysOfWeek[w];
    }

    /**
     * 获取定时的开始时间和结束时间
     *
     * @return
     */
    public static int getStartTimeAndEndTime() {
        // The current local time is packed as hours times 100 plus minutes, e.g. 09:05 gives 905
        // and 23:59 gives 2359.
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String arg = formatter.format(date);
        String[] temArr = arg.split(":");
        int result = Integer.valueOf(temArr[0]) * 100
                + Integer.valueOf(temArr[1]);
        return result;
    }
}
