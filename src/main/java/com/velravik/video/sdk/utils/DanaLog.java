/*
 * Thin wrappers over android.util.Log at debug, info, warning and error levels. Each level has an
 * overload with a caller tag and an overload using the class's default tag.
 */
package com.velravik.video.sdk.utils;

import android.util.Log;

/**
 * SDK 的日志，输出到 logcat。不带 tag 的重载使用 "Velravik"。
 */
public class DanaLog {

	private static final String TAG = "Velravik";

	public static void d(String msg) {
		// String.valueOf turns a null message into the text "null", so the call to Log always gets
		// a string.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
