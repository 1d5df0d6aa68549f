/*
 * Labels hourly bars, seven to a screen, with three empty items on each side. It passes
 * adapterStyle 0, so the base adapter plots averages only.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;

import com.zenlavex.homemate.bo.Concentration.AvgConcentrationHour;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;

import java.util.List;

public class ChartHourAdapter extends ChartBaseAdapter {
    private static final int countScreen = 7;

    /**
     * @param mStyle 按参数查看类型
     */
    public ChartHourAdapter(Context context, int mStyle, List<? extends BaseAvgConcentration> data, int gradientHeight) {
        super(context, 0, countScreen, mStyle, data, gradientHeight);
        HEARD_FILL = 3;
        END_FILL = 3;
    }


    @Override
    public String calcuteDataText(List<? extends BaseAvgConcentration> concentrationHourList, int position) {
        if (concentrationHourList != null) {
            if (position < concentrationHourList.size()) {
                BaseAvgConcentration baseAvgConcentration = concentrationHourList.get(position);
                if (baseAvgConcentration instanceof AvgConcentrationHour) {
                    String data = baseAvgConcentration.getTime();
                    if (data != null) {
                        if (!data.contains("-")) {
                            return "";
                        }
                        // Only AvgConcentrationHour readings whose time contains '-' get a label.
                        // The label is six characters starting at the last space, the space
                        // included, so a time ending in " 14:00:00" yields " 14:00".
                        int space = data.lastIndexOf(" ");
                        return data.substring(space, space + 6);
                    }
                }
            }
        }
        return "";
    }

}
