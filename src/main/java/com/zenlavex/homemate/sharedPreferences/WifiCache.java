/*
 * Keeps one Wi-Fi password per SSID in the private "wifi" preferences file, under the key
 * "password_" followed by the SSID. savePassword writes the value and getPassword reads it back.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class WifiCache {

    private final static String KEY = "wifi";
    private final static String KEY_PASSWORD = "password_";
    private static final String KEY_MD5_PASSWORD = "md5_password_";

    public static void savePassword(Context context, String ssid, String password) {
        if (context == null || ssid == null)
            return;
        SharedPreferences preferences = context.getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putString(KEY_PASSWORD + ssid, password);
            // commit writes synchronously, so a getPassword call made right after this one sees
            // the new value.
            editor.commit();
        }
    }

    public static String getPassword(Context context, String ssid) {
        SharedPreferences preferences = context.getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        if (preferences == null)
            return null;
        // Returns null when no password was saved for this SSID.
        return preferences.getString(KEY_PASSWORD + ssid, null);
    }

}
