/*
 * Labels monthly bars, three to a screen, with one empty item on each side and adapterStyle 3
 * passed to the base adapter. Month names come from the month_array resource, which is loaded
 * after the base constructor; it is still ready before any label is requested, because labels are
 * built only while binding. Times are split on '-' into year and month.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.Calendar;
import java.util.List;

public class ChartMonthAdapter extends ChartBaseAdapter {
    private static final int countScreen = 3;
    private String[] month_array;

    /**
     * @param mStyle 按参数查看类型
     */
    public ChartMonthAdapter(Context context, int mStyle, List<? extends BaseAvgConcentration> data, int gradientHeight) {
        super(context, 3, countScreen, mStyle, data, gradientHeight);
        HEARD_FILL = 1;
        END_FILL = 1;
        month_array = mContext.getResources().getStringArray(R.array.month_array);
    }


    @Override
    public String calcuteDataText(List<? extends BaseAvgConcentration> concentrationHourList, int position) {
        return decodeDate(concentrationHourList, position);
    }

    /**
     * The current month yields R.string.this_month, and other months of this year yield their
     * name. Earlier years add the year on a second line only for the first reading or when the
     * previous reading's year differs.
     */
    private String decodeDate(List<? extends BaseAvgConcentration> concentrationHourList, int position) {
        if (concentrationHourList != null && position < concentrationHourList.size()) {
            String date = concentrationHourList.get(position).getTime();
            MyLogger.wulog().v("devoceDate " + date);
            if (date != null && date.contains("-")) {
                String[] dates = date.split("-");
                Calendar calendar = Calendar.getInstance();
                // Calendar months are 0-based, so _month + 1 is what gets compared with the stored
                // month.
                int _month = calendar.get(Calendar.MONTH);
                int _year = calendar.get(Calendar.YEAR);
                if ((_year + "").equals(dates[0])) {//今年
                    int month = Integer.parseInt(dates[1]);
                    if (_month + 1 == month) {//本月
                        return mContext.getString(R.string.this_month);
                    } else {
                        return getMonth(date);
                    }
                } else {//往年
                    if (position > 0) {
                        String date1 = concentrationHourList.get(position - 1).getTime();
                        String year1 = date1.split("-")[0];
                        if (!(year1.equals(dates[0]))) {//年份相同不显示
                            return getMonth(date) + "\n" + dates[0];
                        }
                    } else {
                        return getMonth(date) + "\n" + dates[0];

                    }
                    return getMonth(date);
                }
            }
        }
        return "";
    }

    /**
     * Maps month parts "01" to "12" onto month_array entries 0 to 11. When the array does not have
     * exactly twelve entries, or the number is out of range, the raw month text such as "07" is
     * returned.
     */
    private String getMonth(String time) {
        if (StringUtil.isEmpty(time)) {
            return "";
        }
        if(time.contains("-")) {
            String[] dates = time.split("-");
            if (month_array != null && month_array.length == 12) {
                int month =Integer.parseInt(dates[1]);
                if(month>0&&month<=month_array.length){
                    return month_array[month-1];
                }
            }
            return dates[1];
        }
        return "";
    }

}
