/*
 * Base class for the static API classes. It holds the application context, reads the current
 * user's identity from UserCache, and lets callers switch the global develop-mode flag.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.sharedPreferences.UserCache;

public class ZenlavexApi {
    protected static final Context context = ViHomeApplication.getAppContext();
    /**
     * userName and uid are read once, when the class is initialised, so they keep those values.
     * The getters below re-read UserCache on every call and reflect later logins.
     */
    protected static String userName = UserCache.getCurrentUserName(context);
    protected static String uid = UserCache.getCurrentMainUid(context);

    protected static String getUserName(){
        return UserCache.getCurrentUserName(context);
    }

    protected static String getUserId() {
        return UserCache.getCurrentUserId(context);
    }

    protected static String getUid() {
        return UserCache.getCurrentMainUid(context);
    }

    public static void setDebugMode(boolean isDebug) {
        // Sets the global Conf.MODE_DEVELOP flag, which affects all readers of that field.
        Conf.MODE_DEVELOP = isDebug;
    }

}
