/*
 * Splits the Android security patch level string on dashes into integers; "2018-06-05" gives
 * [2018, 6, 5].
 */
package com.velravik.video.sdk.utils;

import android.os.Build;

public class SystemUtil {

	/**
	 * 系统安全补丁版本：Build.VERSION.SECURITY_PATCH（"年-月-日"）的各段数字。
	 */
	public static int[] getPatchVersions() {
		String patch = Build.VERSION.SECURITY_PATCH;
		if (patch == null || patch.length() == 0) {
			// An absent or empty patch string gives an empty array, not null.
			return new int[0];
		}
		String[] parts = patch.split("-");
		int[] versions = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// A non-numeric part makes Integer.parseInt throw NumberFormatException out of this
			// method.
			versions[i] = Integer.parseInt(parts[i].trim());
		}
		return versions;
	}
}
