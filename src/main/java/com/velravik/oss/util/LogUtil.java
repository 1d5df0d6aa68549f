/*
 * Passes tag and message to android.util.Log, and a null message logs as "null".
 */
package com.velravik.oss.util;

import android.util.Log;

public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
