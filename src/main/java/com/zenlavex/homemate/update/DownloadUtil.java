/*
 * Treats an update download as running only while the stored cache says downloading and not
 * finished.
 */
package com.zenlavex.homemate.update;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.AppDownloadCache;

public class DownloadUtil {
    public static boolean isDownloading(Context context, UpgradeBo upgradeBo) {
        return AppDownloadCache.isDownloading(context) && !AppDownloadCache.getFinish(context);
    }
}
