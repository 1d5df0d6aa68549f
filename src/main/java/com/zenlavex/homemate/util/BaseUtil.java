/*
 * Resolves string resources by id through a Context taken from ViHomeProApp at class load.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.homemate.common.ViHomeProApp;

public class BaseUtil {
    protected static Context context = ViHomeProApp.getContext();

    public static String getString(int id) {
        return context.getString(id);
    }
}
