/*
 * Thin wrappers over android.util.Log at debug, info, warning and error level. Each level takes
 * either a literal message or a string resource id, which is resolved through the given context
 * before logging.
 */
package com.zenlavex.searchgateway.util;

import android.content.Context;
import android.util.Log;

/**
 * 调试输出工具类型
 */
public class HLogUtil {
	public static void d(Context context, String tag, int resid) {
		// Resolving the id needs a non-null context and an existing resource; otherwise the lookup
		// throws instead of logging.
		Log.d(tag, context.getResources().getString(resid));
	}

	public static void i(Context context, String tag, int resid) {
		Log.i(tag, context.getResources().getString(resid));
	}
	public static void w(Context context, String tag, int resid) {
		Log.w(tag, context.getResources().getString(resid));
	}
	public static void e(Context context, String tag, int resid) {
		Log.e(tag, context.getResources().getString(resid));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
