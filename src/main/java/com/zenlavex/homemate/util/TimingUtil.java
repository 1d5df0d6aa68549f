/*
 * Finds, for one device, the stored timing with isPause equal to 1 that fires soonest, and formats
 * it as a short day, time and on/off label. getRecentTiming loads the device's timings through
 * TimingDao and asks getLatestTimeInMills for each candidate's next firing time. It writes the
 * winning time into that timing's createTime. getRecentTimingText reads createTime back, so its
 * day text reflects the computed time only for a timing that has gone through getRecentTiming.
 * getLatestTimeInMills falls back to getTimeInMillis, the next daily occurrence, when no weekday
 * repeat applies.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.dao.TimingDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TimingUtil extends BaseUtil {

    /**
     * 返回最近的暂停计时/定时.
     *
     * @param device 设备
     * @return 定时实体
     */
    public static Timing getRecentTiming(Device device) {
        // Null is returned both for a null device and when no timing passes the isPause filter
        // below.
        Timing timing = null;
        if (device == null) {
            return timing;
        }
        TimingDao timingDao = new TimingDao();
        List<Timing> timingList = timingDao.selTimingsByDevice(device.getUid(), device.getDeviceId());
        List<Timing> targetList = new ArrayList<Timing>();
        for (Timing item : timingList) {
            if (item.getIsPause() == 1) {
                targetList.add(item);
            }
        }

        // Starting at Long.MAX_VALUE lets the first candidate always win; the strict comparison
        // keeps the earlier list entry on a tie.
        long timeInMillis = Long.MAX_VALUE;
        for (int i = 0; i < targetList.size(); i++) {
            Timing item = targetList.get(i);
            long time = getLatestTimeInMills(item);
            if (time < timeInMillis) {
                timeInMillis = time;
                // createTime carries the computed firing time to getRecentTimingText; every item
                // that is the running minimum when visited is overwritten, not only the final
                // winner.
                item.setCreateTime(timeInMillis);
                timing = item;
            }
        }
        return timing;
    }

    /**
     * 获取设备最近的暂停计时/定时文本显示信息<br/>
     *
     * @param timing 定时实体
     * @return 字符串
     */
    public static String getRecentTimingText(Timing timing) {
        StringBuilder sb = new StringBuilder();
        if (timing != null) {
            // Any command other than exactly "on" gets the off label.
            String action = getString(timing.getCommand().equals("on")
                    ? R.string.timing_action_on : R.string.timing_action_off);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timing.getCreateTime());
            // The day category comes from the computed time in createTime, but the displayed clock
            // time comes from the timing's own hour and minute.
            int timingDateFormatType = DateUtil.getTimingDateFormat(calendar);
            String day;
            // 0：今天，1：明天，2：后天，其他：具体日期
            if (timingDateFormatType == 0) {
                day = TimeUtil.getTime(context, timing.getHour(), timing.getMinute());
            } else if (timingDateFormatType == 1) {
                day = getString(R.string.timing_tomorrow)
                        + TimeUtil.getTime(context, timing.getHour(), timing.getMinute());
            } else if (timingDateFormatType == 2) {
                day = getString(R.string.timing_thedayaftertomorrow)
                        + TimeUtil.getTime(context, timing.getHour(), timing.getMinute());
            } else {
                // 1月2月...12月
                String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                // 1号2号...31号
                String date = String.valueOf(calendar.get(Calendar.DATE));
                // Calendar.MONTH is zero-based, hence the +1; both parts are padded to two digits,
                // so March 5 becomes "03-05".
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (date.length() == 1) {
                    date = "0" + date;
                }
                day = month + "-" + date + " "
                        + TimeUtil.getTime(context, timing.getHour(), timing.getMinute());
            }
            sb.append(day + " " + action);
        }
        // A null timing yields an empty string, not null.
        return sb.toString();
    }

    /**
     * 获取最近的时间毫秒数
     *
     * @param timing
     * @return 最近的时间毫秒数
     */
    private static long getLatestTimeInMills(Timing timing) {
        long timeInMillis = getTimeInMillis(timing);
        Map<Integer, Integer> timingWeek = WeekUtil.weekIntToMap(timing.getWeek());
        long latestTimeInMills = timeInMillis;
        // An empty week map, or a non-positive value under key 0, means the plain daily time is
        // used.
        if (timingWeek.isEmpty() || timingWeek.get(0) <= 0) {
            return timeInMillis;
        } else {
            int currentDayOfWeek = 0;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, timing.getHour());
            calendar.set(Calendar.MINUTE, timing.getMinute());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar numbers Sunday as 1; this remaps to Monday 1 through Sunday 7, the scale
            // the week map values are compared in.
            if (currentDayOfWeek == 1) {
                currentDayOfWeek = 7;
            } else {
                currentDayOfWeek = currentDayOfWeek - 1;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Unlike getTimeInMillis, this is today's hour and minute even if already past; the
            // day offset below handles that case.
            long calendarTimeInMillis = calendar.getTimeInMillis();
            List<Long> latestWeekList = new ArrayList<Long>();
            for (int i = 1; i < 8; i++) {
                Integer intValue = timingWeek.get(i);
                if (intValue != null) {
                    int day = 0;
                    // Days until the matching weekday, e.g. today Wednesday (3) and entry Monday
                    // (1) gives 1 + 7 - 3 = 5; the same weekday gives 0 if the time is still ahead
                    // or exactly now, else 7.
                    if (intValue > currentDayOfWeek) {
                        //比当前时间大
                        day = intValue - currentDayOfWeek;
                    } else if (intValue == currentDayOfWeek) {
                        if (currentTimeMillis > calendarTimeInMillis) {//当前时段已错过
                            day = intValue + 7 - currentDayOfWeek;
                        } else {//当前时段未错过
                            day = 0;
                        }
                    } else {
                        //比当前时间小
                        day = intValue + 7 - currentDayOfWeek;
                    }
                    long latestWeek = calendarTimeInMillis + day * 24 * 60 * 60 * 1000;
                    latestWeekList.add(latestWeek);
                }
            }

            //找到latestWeekList中，最小的时间毫秒数
            long minLatestTimeInMills = Long.MAX_VALUE;
            // The earliest weekday candidate wins; with no entries under keys 1 to 7 the list is
            // empty and the daily time is returned.
            for (int i = 0; i < latestWeekList.size(); i++) {
                long timeInMills1 = latestWeekList.get(i);
                if (timeInMills1 < minLatestTimeInMills) {
                    minLatestTimeInMills = timeInMills1;
                    latestTimeInMills = timeInMills1;
                }
            }
            return latestTimeInMills;
        }
    }

    /**
     * 获取每天定时的时间毫秒数.
     *
     * @param timing 定时表
     * @return
     */
    private static long getTimeInMillis(Timing timing) {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timing.getHour());
        calendar.set(Calendar.MINUTE, timing.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        // A time before now moves one day (86,400,000 ms) ahead, e.g. at 14:30 a 08:00 timing
        // resolves to 08:00 tomorrow.
        if (timeInMillis < currentTimeMillis) {
            timeInMillis = timeInMillis + 86400000L;
        }
        return timeInMillis;
    }
}
