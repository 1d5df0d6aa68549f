/*
 * Persists values in SharedPreferences as strings and reads them back as the type of the caller's
 * default. set stores value.toString() and commits synchronously, returning whether the write
 * succeeded. get recovers the type from defaultValue's runtime class. clear removes every key with
 * an asynchronous apply.
 */
package com.zenlavex.homemate.device.HopeMusic.util;

import android.content.SharedPreferences;

public class SpUtil {
    private SharedPreferences sp;//SharedPreferences对象

    public SpUtil(SharedPreferences sp) {
        this.sp = sp;
    }


    public boolean set(String name, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, value.toString());
        return editor.commit();
    }

    /**
     * Returns defaultValue unchanged when the stored string equals its text, e.g. when the key is
     * absent. Otherwise it trims and parses, so stored " 12 " with default 0 yields Integer 12.
     * Unparsable numbers throw NumberFormatException, and any default type not listed below yields
     * null.
     */
    public Object get(String name, Object defaultValue) {
        String result = sp.getString(name, defaultValue.toString());
        if (defaultValue.toString().equals(result)) {
            return defaultValue;
        }
        result = result.trim();
        Object value = null;
        if (defaultValue instanceof Boolean) {
            value = Boolean.parseBoolean(result);
        } else if (defaultValue instanceof Float) {
            value = Float.parseFloat(result);
        } else if (defaultValue instanceof Long) {
            value = Long.parseLong(result);
        } else if (defaultValue instanceof Integer) {
            value = Integer.parseInt(result);
        } else if (defaultValue instanceof String) {
            value = result;
        }
        return value;
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
