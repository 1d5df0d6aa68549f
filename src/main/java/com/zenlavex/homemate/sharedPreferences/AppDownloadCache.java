/*
 * Keeps two flags of an install package download in a private SharedPreferences file: whether it
 * finished and whether it is still running. Each setter commits at once, and each getter returns
 * false for a key never written.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App安装包下载状态
 */
public class AppDownloadCache {

    private static final String NAME = "appDownload";
    private static final String FINISH = "finish";
    private static final String DOWNLOADING = "downloading";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存是否已下载完成
     */
    public static void saveFinish(Context context, boolean finish) {
        // commit writes synchronously on the calling thread, and its success flag is dropped.
        getPreferences(context).edit().putBoolean(FINISH, finish).commit();
    }

    public static boolean getFinish(Context context) {
        return getPreferences(context).getBoolean(FINISH, false);
    }

    /**
     * 保存是否正在下载
     */
    public static void setIsDownloading(Context context, boolean downloading) {
        // Like saveFinish, a failed commit goes unnoticed by the caller.
        getPreferences(context).edit().putBoolean(DOWNLOADING, downloading).commit();
    }

    public static boolean isDownloading(Context context) {
        return getPreferences(context).getBoolean(DOWNLOADING, false);
    }
}
