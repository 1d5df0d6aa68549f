package com.velravik.cloud.utils;

import android.util.Log;

/**
 * Log lines of the cloud module; the one-argument forms log under the tag "VelravikCloud".
 */
public class LogUtil {

	private static final String TAG = "VelravikCloud";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
