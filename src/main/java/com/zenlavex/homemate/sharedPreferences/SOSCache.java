/*
 * Reads a doorbell-enabled flag from another installed app's preferences. It creates a context for
 * that package and opens its "doorbell" preferences file. Any failure, such as that package not
 * being found, is printed and the method returns true.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;

/**
 *sos 数据存放位置
 */
public class SOSCache {

    private static final String DOORBELL = "doorbell";

    private static final String DOORBELL_ENABLED = "doorbell_enabled";

    public static boolean getDoorbellEnabled(Context context) {
        boolean doorbellEnabled = true;
        try {
            Context doorbellContext = context.createPackageContext("com.skyworth.smarthome_tv", Context.CONTEXT_IGNORE_SECURITY);
            doorbellEnabled = doorbellContext.getSharedPreferences(DOORBELL, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE | Context.MODE_MULTI_PROCESS).getBoolean(DOORBELL_ENABLED, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doorbellEnabled;
    }
}
