/*
 * Stores an integer connection mode per uid in the app's common preferences file, under keys from
 * the inherited getKey. When no mode is stored or an input is missing, the mode defaults to 1, and
 * isLocal reports true only for a stored 0. Only the save falls back to the application instance
 * when given a null context; the two readers return their defaults instead. All three lock on the
 * same string literal. The save uses apply, so its disk write is asynchronous.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.GatewaySocketModeCache;

/**
 * Socket连接模式缓存
 */
public class SocketModeCache extends GatewaySocketModeCache {
    private static final String TAG = SocketModeCache.class.getSimpleName();

    public static void saveSocketMode(Context context, String uid, int mode) {
        if (context == null) {
            // The application instance stands in as the Context when the caller passes none.
            context = ViHomeApplication.getInstance();
        }

        if (context == null || StringUtil.isEmpty(uid)) {
            return;
        }

        MyLogger.commLog().d("saveSocketMode()-Set " + uid + " socketMode to " + mode);
        synchronized ("ViHome_SPF") {
            SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
            SharedPreferences.Editor editor = share.edit();
            editor.putInt(getKey(uid), mode);
            editor.apply();
        }
    }

    public static int getSocketMode(Context context, String uid) {
        int mode = 1;//MODE_REMOTE
        if (context == null || StringUtil.isEmpty(uid)) {
            // Logs the inputs and returns the default mode of 1 without reading preferences.
            MyLogger.commLog().e("getSocketMode()-context:" + context + ",uid:" + uid + ",mode:" + mode);
            return mode;
        }
        synchronized ("ViHome_SPF") {
            SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
            mode = share.getInt(getKey(uid), 1);
            return mode;
        }
    }

    public static boolean isLocal(Context context, String uid) {
        if (context == null || StringUtil.isEmpty(uid)) {
            return false;
        }
        synchronized ("ViHome_SPF") {
            SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
            int mode = share.getInt(getKey(uid), 1);
            // A missing key reads as 1, so a uid that was never saved is not local.
            return mode == 0;
        }
    }
}
