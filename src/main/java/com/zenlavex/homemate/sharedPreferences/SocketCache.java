/*
 * Records one millisecond timestamp per host in its own preferences file. saveSocketCurrentTime
 * stamps the current time. Reads and writes are serialized on the LOCK string constant. With no
 * application context or an empty host, the save does nothing and the read returns -1, which is
 * also what a host that was never saved returns.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.StringUtil;

/**
 * Socket连接相关缓存.
 */
public class SocketCache {

    private static final String LOCK = "lock";

    private static final String SharedPreferencesName = "HomeMate_Socket_Cache";

    public static void saveSocketCurrentTime(String host) {
        saveSocketTime(host, System.currentTimeMillis());
    }

    public static void saveSocketTime(String host, long time) {
        Context context = ViHomeApplication.getAppContext();
        if (context == null || StringUtil.isEmpty(host)) {
            return;
        }
        try {
            synchronized (LOCK) {
                SharedPreferences share = context.getSharedPreferences(SharedPreferencesName, 0);
                SharedPreferences.Editor editor = share.edit();
                editor.putLong(getSocketTimeKey(host), time);
                editor.commit();
            }
        } catch (Exception e) {
            // Exceptions from the write are printed and swallowed, so callers never see a failure.
            e.printStackTrace();
        }
    }

    public static long getSocketTime(String host) {
        Context context = ViHomeApplication.getAppContext();
        if (context == null || StringUtil.isEmpty(host)) {
            return -1;
        }
        synchronized (LOCK) {
            SharedPreferences share = context.getSharedPreferences(SharedPreferencesName, 0);
            // -1 marks a host with no recorded time.
            return share.getLong(getSocketTimeKey(host), -1);
        }
    }

    //------------------------------------Key------------------------------------//

    private static String getSocketTimeKey(String host) {
        // For host "gw" the key is "SOCKET_TIME_HOST_gw".
        return "SOCKET_TIME_HOST_" + host;
    }


}
