/*
 * Saves and reads one integer under a single fixed key in the app's common preferences file.
 * Without a context the setter does nothing and the getter returns 0, which is also the value
 * before anything is saved.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class ServerVersion {
    private static final String ServerVersion = "serverVersion";

    public static void setServerVersion(Context context, int Version) {
        if (context == null)
            return;
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(ServerVersion, Version);
        editor.commit();
    }

    public static int getServerVersion(Context context) {
        if (context == null)
            return 0;
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        return share.getInt(ServerVersion, 0);
    }
}
