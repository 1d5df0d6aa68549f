/*
 * Keeps session ids in the app's common preferences file. There is one id per gateway, keyed by
 * "sessionId_" plus the uid, and one server id under a fixed key. The save methods always use
 * ViHomeApplication's application context. The getters accept a context and fall back to that
 * application context when given null. With no context at all, saves are logged and dropped, and
 * getters return null, as they also do for an absent key.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;

public class SessionIdCache {

    private static final String SERVER_SESSIONID = "OSessionId";
    // 网关SessionId按UID分开存储
    public static void saveGatewaySessionId(String uid, String sessionId) {
        MyLogger.commLog().d("saveGatewaySessionId()");
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            MyLogger.commLog().e("saveGatewaySessionId()-context is null.");
            return;
        }
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(getKey(uid), sessionId);
        // commit writes to disk before returning, so the id is persisted by the time this method
        // ends.
        editor.commit();
    }

    public static String getGatewaySessionId(Context context, String uid) {
        if (context == null) {
            // A null argument is replaced by the application context before the null check below.
            // The method fails only when both are missing.
            context = ViHomeApplication.getAppContext();
        }
        if (context == null) {
            MyLogger.commLog().e("saveServerSessionId()-context is null.");
            return null;
        }
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        return share.getString(getKey(uid), null);
    }

    public static void saveServerSessionId(String sessionId) {
        MyLogger.commLog().d("saveServerSessionId()");
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            MyLogger.commLog().e("saveServerSessionId()-context is null.");
            return;
        }
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        SharedPreferences.Editor editor = share.edit();
        // Stored under one fixed key, so each save replaces the previous server session id.
        editor.putString(SERVER_SESSIONID, sessionId);
        editor.commit();
    }

    public static String getServerSessionId(Context context) {
        if (context == null) {
            context = ViHomeApplication.getAppContext();
        }
        if (context == null) {
            MyLogger.commLog().e("saveServerSessionId()-context is null.");
            return null;
        }
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        return share.getString(SERVER_SESSIONID, null);
    }


    private static String getKey(String uid) {
        // For uid "abc" the key is "sessionId_abc". A null uid becomes "sessionId_null".
        return "sessionId_" + uid;
    }
}
