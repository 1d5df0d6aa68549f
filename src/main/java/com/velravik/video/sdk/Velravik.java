/*
 * Static entry point for SDK-wide context. getContext finds the process's Application by
 * reflection. getManufactureCode reads a manifest meta-data value through that Context, so it
 * returns an empty string whenever getContext yields null. The session and the API type are passed
 * straight through.
 */
package com.velravik.video.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.sdk.platform.entity.Session;

/**
 * SDK 的上下文：应用的 Context、当前会话、接口类型和厂商代码。
 */
public class Velravik {

	private static final String META_MANUFACTURE_CODE = "manufacture_code";

	/**
	 * 应用的 Context，取自当前进程的 Application；进程里还没有 Application 时为 null。
	 */
	public static Context getContext() {
		try {
			// This is a reflective call to the framework's current-application accessor. Any
			// failure, such as a missing class or method, is printed and yields null rather than
			// throwing.
			Object app = Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			return app == null ? null : ((Context) app).getApplicationContext();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 当前会话；未登录过时为 null。
	 */
	public static Session getSession() {
		return Session.getSession();
	}

	public static ApiType getApiType() {
		return ApiType.VELRAVIK;
	}

	/**
	 * 厂商代码，取自应用清单的 meta-data "manufacture_code"；没有时为空串。
	 */
	public static String getManufactureCode() {
		Context ctx = getContext();
		if (ctx == null) {
			return "";
		}
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A missing meta-data bundle and a missing key both give an empty string. A non-string
			// value, such as an integer, is turned into text by String.valueOf.
			if (metaData == null || metaData.get(META_MANUFACTURE_CODE) == null) {
				return "";
			}
			return String.valueOf(metaData.get(META_MANUFACTURE_CODE));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
