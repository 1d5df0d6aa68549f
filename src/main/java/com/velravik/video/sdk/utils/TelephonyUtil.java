/*
 * Returns a device identifier: the telephony device id when readable, otherwise
 * Settings.Secure.ANDROID_ID, and otherwise an empty string.
 */
package com.velravik.video.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class TelephonyUtil {

	/**
	 * 设备标识：电话模块的设备号；没有权限或没有电话模块时用 ANDROID_ID；context 为 null 时为空串。
	 */
	public static String getDeviceId(Context context) {
		if (context == null) {
			return "";
		}
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			id = null;
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Callers never receive null: a missing ANDROID_ID also becomes "".
		return id == null ? "" : id;
	}
}
