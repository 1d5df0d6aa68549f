/*
 * Keeps an integer push-message count per caller-chosen key suffix in the shared "ViHome_SPF"
 * file. The count reads as 0 when it is absent or when the context is null.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description 消息推送数量缓存
 */

public class InfoPushCountCache {

    @SuppressWarnings("unused")
    private static final String TAG = "InfoPushCountCache";
    /**
     * 消息计数
     */
    private static final String INFOPUSHCOUNT = "infoPushCount";

    public static void saveInfoPushCount(Context context, String keyAppend, int count) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        // The count is written as given; negative values are not rejected.
        editor.putInt(getKey(keyAppend), count);
        editor.commit();
    }

    public static int getInfoPushCount(Context context, String keyAppend) {
        if (context == null) {
            return 0;
        }
        SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        return preferences.getInt(getKey(keyAppend), 0);
    }

    private static String getKey(String keyAppend) {
        // The suffix goes first: "home" gives "homeinfoPushCount", and a null suffix gives
        // "nullinfoPushCount" through Java string concatenation.
        return keyAppend + INFOPUSHCOUNT;
    }

}
