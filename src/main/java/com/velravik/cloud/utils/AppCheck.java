package com.velravik.cloud.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppCheck {

	/**
	 * True when an app with this package name is installed.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
