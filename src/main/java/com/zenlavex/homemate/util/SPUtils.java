package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads a value of the type of its default from the app's shared preferences.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    /**
     * The stored value under key, read as the type of defaultObject (String, Integer, Boolean,
     * Float or Long); defaultObject when nothing is stored or the type is another.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        if (context == null) {
            return defaultObject;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return defaultObject;
    }
}
