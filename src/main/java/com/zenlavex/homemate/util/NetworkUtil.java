/*
 * Reports whether a network is available by delegating to NetUtil.isNetworkEnable.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetUtil.isNetworkEnable(context);
    }
}
