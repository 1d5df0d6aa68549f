/*
 * Stores the session's username and password in a private SharedPreferences file and reads them
 * back. Every method reaches the file through getPreferences, which yields null until Velravik has
 * a context. In that case saving does nothing and both getters return null.
 */
package com.velravik.video.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.platform.entity.Session;

/**
 * 缓存云存储使用的账号和密码（SharedPreferences）。
 */
public class CacheUtil {

	private static final String PREF_NAME = "Velravik_Cloud";
	private static final String KEY_ACC_NAME = "cloud_acc_name";
	private static final String KEY_ACC_PSW = "cloud_acc_psw";

	public static void saveCloudAccInfo(Session session) {
		SharedPreferences pref = getPreferences();
		// A null session or a missing context makes the save a silent no-op, so earlier cached
		// values stay.
		if (pref == null || session == null) {
			return;
		}
		// Both keys go in one editor; apply() commits to memory at once and writes to disk
		// asynchronously.
		pref.edit()
				.putString(KEY_ACC_NAME, session.getUsername())
				.putString(KEY_ACC_PSW, session.getPassword())
				.apply();
	}

	/** @return 缓存的账号；没有时为 null */
	public static String getCacheCloudAccName() {
		SharedPreferences pref = getPreferences();
		return pref == null ? null : pref.getString(KEY_ACC_NAME, null);
	}

	/** @return 缓存的密码；没有时为 null */
	public static String getCacheCloudAccPsw() {
		SharedPreferences pref = getPreferences();
		return pref == null ? null : pref.getString(KEY_ACC_PSW, null);
	}

	private static SharedPreferences getPreferences() {
		Context context = Velravik.getContext();
		// MODE_PRIVATE keeps the file readable only by this app's uid.
		return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
