/*
 * Stores an AC temperature per device in "ViHome_SPF" under deviceId + "conditioner_temp". Reads
 * return 23 when nothing is stored.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.StringUtil;

/**
 * @Description : 保存空调温度,默认23度
 */
public class ConditionCache {

    private static final int DEFAULT_TEMPERATURE = 23;
    private static final String CONDITIONER_TEMP = "conditioner_temp";

    public static int getConditionerTemp(Context context, String deviceId) {
        // A null context or empty deviceId returns -1, which is different from the default of 23.
        if (context == null || StringUtil.isEmpty(deviceId)) return -1;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context
                .MODE_PRIVATE);
        return sp.getInt(deviceId + CONDITIONER_TEMP, DEFAULT_TEMPERATURE);
    }

    /**
     * Any int is stored as given; the range is not checked.
     */
    public static void setConditionerTemp(Context context, int temp, String deviceId) {
        if (context == null || StringUtil.isEmpty(deviceId)) return;
        SharedPreferences.Editor spe = context.getSharedPreferences("ViHome_SPF", Context
                .MODE_PRIVATE).edit();
        spe.putInt(deviceId + CONDITIONER_TEMP, temp);
        spe.commit();
    }
}
