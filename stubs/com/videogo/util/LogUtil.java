// Stand-in for com.videogo.util.LogUtil of a camera SDK that no Maven registry serves: its error
// log, written from its callers, sent to android.util.Log.
package com.videogo.util;

import android.util.Log;

public class LogUtil {

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
