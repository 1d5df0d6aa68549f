/*
 * Labels weekly bars, four to a screen, with two empty items in front and one behind, and passes
 * adapterStyle 2 to the base adapter. Times are split on '_' into a year and a week number. Each
 * week is shown by its Monday and Sunday dates, using a calendar whose weeks start on Monday. The
 * current week yields R.string.this_week, and earlier years also show the year on a second line
 * for the first reading or wherever the year changes.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChartWeekAdapter extends ChartBaseAdapter {
    private static final int countScreen = 4;

    /**
     * @param mStyle 按参数查看类型
     */
    public ChartWeekAdapter(Context context, int mStyle, List<? extends BaseAvgConcentration> data, int gradientHeight) {
        super(context, 2, countScreen, mStyle, data, gradientHeight);
        HEARD_FILL = 2;
        END_FILL = 1;
    }

    @Override
    public String calcuteDataText(List<? extends BaseAvgConcentration> concentrationHourList, int position) {
        return decodeData(concentrationHourList, position);
    }

    private String decodeData(List<? extends BaseAvgConcentration> concentrationHourList, int position) {
        if (concentrationHourList != null && position < concentrationHourList.size()) {
            String date = concentrationHourList.get(position).getTime();
            if (date != null && date.contains("_")) {
                StringBuffer stringBuffer = new StringBuffer();
                String[] dates = date.split("_");
                // "M/d" prints month and day without leading zeros.
                SimpleDateFormat format = new SimpleDateFormat("M/d");
                Calendar calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);//以周几为一周第一天
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);//周一
                // Monday-first weeks with a one-day minimum make week 1 the week that holds
                // January 1. setTime then loads the current moment but keeps both of these
                // settings.
                calendar.setMinimalDaysInFirstWeek(1);//确定周是否包含1月1号
                calendar.setTime(new Date());
                int _year = calendar.get(Calendar.YEAR);
                if ((_year + "").equals(dates[0])) {//今年
                    // Today's week number under those rules, compared with the stored week number.
                    int wwek = calendar.get(Calendar.WEEK_OF_YEAR);
                    int week = Integer.parseInt(dates[1]);
                    if (wwek == week) {//本星期
                        return stringBuffer.append(mContext.getString(R.string.this_week)).toString();
                    } else {
                        calendar.setFirstDayOfWeek(Calendar.MONDAY);//以周几为一周第一天
                        // getTime resolves the year, week number and day of week together into the
                        // Monday of the stored week.
                        calendar.set(Calendar.YEAR, Integer.parseInt(dates[0]));
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);//周一为每周第一天
                        calendar.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(dates[1]));
                        stringBuffer.append(format.format(calendar.getTime()));
                        // Because weeks start on Monday, Sunday here is six days after the Monday
                        // just printed, so the label takes the form "M/d~M/d".
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);//周日为每周最后一天
                        return stringBuffer.append("~").append(format.format(calendar.getTime())).toString();
                    }
                } else {//往年
                    calendar.setFirstDayOfWeek(Calendar.MONDAY);//以周几为一周第一天
                    // Same Monday-to-Sunday range as for this year, but the target year comes from
                    // the stored time instead of today.
                    calendar.set(Calendar.YEAR, Integer.parseInt(dates[0]));
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);//周一为每周第一天
                    calendar.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(dates[1]));
                    stringBuffer.append(format.format(calendar.getTime()));

                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);//周日为每周最后一天
                    stringBuffer.append("~");
                    stringBuffer.append(format.format(calendar.getTime()));
                    // The year is added only where it changes, so a run of weeks from one earlier
                    // year names that year once.
                    if (position > 0) {
                        String date1 = concentrationHourList.get(position - 1).getTime();
                        String year1 = date1.split("_")[0];
                        if (!(year1.equals(dates[0]))) {//上一个和当前数据的年份不同才显示
                            stringBuffer.append("\n");
                            stringBuffer.append(dates[0]);
                        }
                    } else {
                        stringBuffer.append("\n");
                        stringBuffer.append(dates[0]);
                    }
                    return stringBuffer.toString();
                }
            }
        }
        return "";
    }

}
