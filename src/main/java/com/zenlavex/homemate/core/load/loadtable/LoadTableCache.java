/*
 * Keeps each table's latest update time as a long in one SharedPreferences file, whose name is
 * also the prefix of every entry's key. Entries are keyed either by uid plus "_" plus the table
 * name, or by a key the caller builds, such as the update-time key LoadTable passes. The readers
 * return -1 when the context is null, the key or table name is empty, nothing is stored or reading
 * fails. LoadTable treats -1 as "read from the beginning". Writes use commit, so they finish
 * before the call returns.
 */
package com.zenlavex.homemate.core.load.loadtable;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.Map;

/**
 * 记录读表最后一次更新时间
 */
public class LoadTableCache {

    private static final String TAG = LoadTableCache.class.getSimpleName();

    /**
     * 最后一次更新时间
     */
    public static void saveTableLatestUpdateTime(Context context, String uid, String tableName, long latestUpdateTime) {
        MyLogger.commLog().d("saveTableLatestUpdateTime()-" + uid
                + "用户下" + tableName + "'s latestUpdateTime is " + latestUpdateTime + "s");
        // Only the table name is checked. With uid "a" and table "device", the entry key is the
        // prefix followed by "a_device".
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        try {
            SharedPreferences spf = context.getSharedPreferences(getSpfKey(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            editor.putLong(getKey(uid, tableName), latestUpdateTime);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by LoadTable with the target's update-time key, right after a table's last page has
     * arrived.
     */
    public static void saveTableLatestUpdateTime(Context context, String key, long latestUpdateTime) {
        MyLogger.kLog().d("key:" + key + ",latestUpdateTime:" + latestUpdateTime);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            SharedPreferences spf = context.getSharedPreferences(getSpfKey(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            editor.putLong(getKey(key), latestUpdateTime);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除读表时间
     * Removes the time saved under key and those under the keys that start with key + "_", such
     * as a gateway uid's tables.
     */
    public static void clearTableLatestUpdateTime(Context context, String key) {
        if (StringUtil.isEmpty(key)){
            return;
        }
        try {
            SharedPreferences spf = context.getSharedPreferences(getSpfKey(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            // Iterates a copy returned by getAll, and all removals are applied together by the
            // single commit below.
            for (String spfKey : spf.getAll().keySet()) {
                if (spfKey.equals(getKey(key)) || spfKey.startsWith(getKey(key) + "_")) {
                    editor.remove(spfKey);
                }
            }
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 rather than 0 when nothing is stored, so callers can tell a missing time from a
     * stored 0.
     */
    public static long getTableLatestUpdateTime(Context context, String uidOrUserId, String tableName) {
        MyLogger.kLog().d("uidOrUserId:" + uidOrUserId + ",tableName:" + tableName);
        if (context == null || TextUtils.isEmpty(tableName)) {
            return -1;
        }
        try {
            SharedPreferences spf = context.getSharedPreferences(getSpfKey(), Context.MODE_PRIVATE);
            return spf.getLong(getKey(uidOrUserId, tableName), -1);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static long getTableLatestUpdateTime(Context context, String key) {
        MyLogger.kLog().d("key:" + key);
        if (context == null || TextUtils.isEmpty(key)) {
            return -1;
        }
        try {
            SharedPreferences spf = context.getSharedPreferences(getSpfKey(), Context.MODE_PRIVATE);
            // The key is prefixed the same way saveTableLatestUpdateTime(context, key, time)
            // prefixes it, so the two must be given the same raw key.
            return spf.getLong(getKey(key), -1);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static void logAllTableUpdateTime(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences spf = context.getSharedPreferences(getSpfKey(), Context.MODE_PRIVATE);
        // Dumps every stored entry at error level for inspection. The key and table checks used by
        // the other methods are not applied here.
        Map allUpdateTimes = spf.getAll();
        MyLogger.commLog().e("logAllTableUpdateTime()-allUpdateTimes:" + allUpdateTimes);
    }

    private static String getKey(String uidOrUserId, String tableName) {
        return getSpfKey() + uidOrUserId + "_" + tableName;
    }

    private static String getKey(String key) {
        return getSpfKey() + key;
    }


    private static String getSpfKey() {
        // The same string names the preferences file and prefixes every key inside it.
        return "HomeMate_LoadTable_cache_";
    }


}
