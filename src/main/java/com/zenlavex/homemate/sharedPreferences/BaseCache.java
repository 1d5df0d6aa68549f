/*
 * Static helpers that read and write SharedPreferences through the application context, either in
 * a default file or in a named one, plus a builder for keys joined with "_". Every write commits
 * synchronously and returns false when there is no context or the commit fails. Every read returns
 * the given default, or 0 and false for the versions without one, when there is no context.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * Base of the caches that keep their values in SharedPreferences without a context argument. They
 * use the application context; without it nothing is written and every read gives its default.
 */
public class BaseCache {

    /**
     * 默认的缓存文件
     */
    private static final String DEFAULT_NAME = "ViHome_SPF";

    /**
     * Key part of the values kept for the app's user rather than for a family.
     */
    protected static final String UID = "uid";

    /**
     * Joins the parts with "_", e.g. getKey("uid1", "tv") gives "uid1_tv".
     */
    public static String getKey(String... parts) {
        // No parts give "", and a null part is appended as the text "null".
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                key.append("_");
            }
            key.append(parts[i]);
        }
        return key.toString();
    }

    /**
     * 以用户为单位的关键字
     */
    public static String getCommonKey(String uid) {
        // E.g. uid "u1" gives the key "common_u1".
        return getKey("common", uid);
    }

    private static SharedPreferences getPreferences(String name) {
        Context context = ViHomeApplication.getAppContext();
        // The application context can be null when these are called before the application has set
        // it.
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean putString(String key, String value) {
        return putString(DEFAULT_NAME, key, value);
    }

    public static boolean putString(String name, String key, String value) {
        SharedPreferences preferences = getPreferences(name);
        // && skips the editor when there is no context, so the result is false without a write.
        return preferences != null && preferences.edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return getString(DEFAULT_NAME, key, defValue);
    }

    public static String getString(String name, String key, String defValue) {
        SharedPreferences preferences = getPreferences(name);
        // Missing context and missing key both give defValue.
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences preferences = getPreferences(DEFAULT_NAME);
        return preferences != null && preferences.edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences preferences = getPreferences(DEFAULT_NAME);
        return preferences == null ? defValue : preferences.getInt(key, defValue);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences preferences = getPreferences(DEFAULT_NAME);
        return preferences != null && preferences.edit().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        SharedPreferences preferences = getPreferences(DEFAULT_NAME);
        // There is no default argument: a missing key or missing context gives 0.
        return preferences == null ? 0 : preferences.getLong(key, 0);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences preferences = getPreferences(DEFAULT_NAME);
        return preferences != null && preferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences preferences = getPreferences(DEFAULT_NAME);
        return preferences == null ? defValue : preferences.getBoolean(key, defValue);
    }

    /**
     * Removes the key from the default file.
     */
    public static boolean clear(String key) {
        // Removes one key only, unlike clearAll, which empties a whole file.
        return remove(DEFAULT_NAME, key);
    }

    public static boolean remove(String name, String key) {
        SharedPreferences preferences = getPreferences(name);
        return preferences != null && preferences.edit().remove(key).commit();
    }

    /**
     * Removes every key of the named file.
     */
    public static boolean clearAll(String name) {
        SharedPreferences preferences = getPreferences(name);
        // Empties only the named file; other files, including the default one, are not touched.
        return preferences != null && preferences.edit().clear().commit();
    }
}
