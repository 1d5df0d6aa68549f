/*
 * Records whether each gateway uid is online as a boolean in the shared "ViHome_SPF" preferences
 * file. Two public setters funnel into one private writer, and the reader treats any unknown uid
 * as offline.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * Description: 获取网关状态
 */

public class GatewayOnlineCache {
    private static final String TAG = GatewayOnlineCache.class.getSimpleName();

    public static void setOnline(Context context, String uid) {
        setOnline(context, uid,true);
    }

    public static void setOffline(Context context, String uid) {
        setOnline(context, uid,false);
    }

    private static void setOnline(Context context, String uid, boolean online) {
        // The log line runs before validation, so rejected calls are logged too.
        MyLogger.commLog().d("setOnline()-"+uid+" isOnline:"+online);
        if (context == null || StringUtil.isEmpty(uid)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE)
                .edit();
        final String key = getKey(uid);
        editor.putBoolean(key, online);
        editor.commit();
    }

    /**
     * Gateway is online or not
     *
     * @param context
     * @param uid
     * @return
     */
    public static boolean isOnline(Context context, String uid) {
        if (context == null || StringUtil.isEmpty(uid)) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        // A uid that was never marked returns false, the same as one explicitly set offline.
        return preferences.getBoolean(getKey(uid), false);
    }

    private static String getKey(String uid) {
        // Uid "abc" is stored under "abc_online".
        return uid + "_online";
    }

}
