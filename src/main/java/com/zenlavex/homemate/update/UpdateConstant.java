package com.zenlavex.homemate.update;

import android.content.Context;

/**
 * Where the app asks for its update. The address is a setting: the system property
 * homemate.update.url (the full URL of the update check); without it there is no update check.
 */
public class UpdateConstant {
    public static final String PROPERTY_UPDATE_URL = "homemate.update.url";

    /**
     * The update check URL with this app's package name as the packagename parameter; null when
     * no update server is set.
     */
    public static String getUpdateUrl(Context context) {
        String url = System.getProperty(PROPERTY_UPDATE_URL);
        if (url == null || url.length() == 0) {
            return null;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + UpdateInfo.PACKAGENAME + "=" + context.getPackageName();
    }
}
