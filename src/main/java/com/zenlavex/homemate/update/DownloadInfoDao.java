package com.zenlavex.homemate.update;

import android.content.Context;

/**
 * The one download-info object of the app; Downloader's threads wait on it while paused.
 */
public class DownloadInfoDao {
    private static DownloadInfoDao sInstance;

    private DownloadInfoDao() {
    }

    public static synchronized DownloadInfoDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadInfoDao();
        }
        return sInstance;
    }
}
