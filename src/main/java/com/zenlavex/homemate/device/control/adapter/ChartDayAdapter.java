/*
 * Labels one-per-day bars, seven to a screen, with three empty items on each side and adapterStyle
 * 1 passed to the base adapter. Each time is split on '-' into year, month and day and compared
 * with the device's current date. The result is the today string, a month/day label, or, for other
 * years, a month/day label with the year on a second line.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;

import java.util.Calendar;
import java.util.List;

public class ChartDayAdapter extends ChartBaseAdapter {
    private static final int countScreen = 7;

    /**
     * @param mStyle 按参数查看类型
     */
    public ChartDayAdapter(Context context, int mStyle, List<? extends BaseAvgConcentration> data, int gradientHeight) {
        super(context, 1, countScreen, mStyle, data, gradientHeight);
        HEARD_FILL = 3;
        END_FILL = 3;

    }


    @Override
    public String calcuteDataText(List<? extends BaseAvgConcentration> concentrationHourList, int position) {
        return decodeDate(concentrationHourList, position);
    }

    /**
     * Today yields R.string.today. This year strips one leading zero from both month and day, so
     * the parts "03" and "05" give "3/5". Earlier years show the year only on the first reading or
     * where it differs from the previous reading's year, so each year appears once per run.
     */
    private String decodeDate(List<? extends BaseAvgConcentration> concentrationHourList, int position) {
        if (concentrationHourList != null && position < concentrationHourList.size()) {
            if (position < 0) {
                return "";
            }
            String date = concentrationHourList.get(position).getTime();
            StringBuffer stringBuffer = new StringBuffer();
            Calendar calendar = Calendar.getInstance();
            int _day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar months start at 0, hence the + 1 to match the stored month.
            int _month = calendar.get(Calendar.MONTH) + 1;
            int _year = calendar.get(Calendar.YEAR);
            String[] dates = date.split("-");
            int year = Integer.parseInt(dates[0]);
            if (_year == year) {//今年
                if (_month == Integer.parseInt(dates[1]) && _day == Integer.parseInt(dates[2])) {//今天
                    return mContext.getString(R.string.today);
                } else {
                    stringBuffer.append(dates[1].startsWith("0") ? dates[1].substring(1) : dates[1]).append("/")
                            .append(dates[2].startsWith("0") ? dates[2].substring(1) : dates[2]);
                    return stringBuffer.toString();
                }
            } else {//往年
                stringBuffer.append(dates[1].startsWith("0") ? dates[1].substring(1) : dates[1]);//月
                stringBuffer.append("/");
                stringBuffer.append(dates[2].startsWith("0") ? dates[2].substring(1) : dates[2]);//天
                if (position > 0) {
                    String date1 = concentrationHourList.get(position - 1).getTime();
                    String year1 = date1.split("-")[0];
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
        return "";
    }

}
