/*
 * Passes debug messages straight to Android's Log.d under the given tag.
 */
package com.oblatix.push.sdk.utils;

import android.util.Log;

/**
 * 推送SDK的日志
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
