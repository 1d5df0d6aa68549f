/*
 * Keeps a single "downloading" flag in "ViHome_SPF". It is written with saveDownloadFlag and read
 * with getDownloadFlag, which stores false the first time the key is missing.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <P>Description : 下载缓存</P>
 */
public class DownloadCache {

    private static final String IS_DOWNLOADING = "is_downloading";
    /**
     * Declared but not read or written by either method here.
     */
    private static final String CURRENT_TIME = "current_time";

    /**
     * 保存下载标识，判断是否正在下载
     *
     * @param isDownloading 是否正在下载
     */
    public static void saveDownloadFlag(Context context, boolean isDownloading) {
        if (context == null) return;
        SharedPreferences sharePreferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putBoolean(IS_DOWNLOADING, isDownloading);
        editor.commit();
    }

    /**
     * 获取下载标识
     *
     * @return
     */
    public static boolean getDownloadFlag(Context context) {
        if (context == null) return false;
        SharedPreferences sharePreferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        // A missing key is first stored as false, so the flag exists after the first read and
        // false is returned.
        if (sharePreferences.contains(IS_DOWNLOADING) == false) {
            saveDownloadFlag(context, false);
        }
        return context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getBoolean(IS_DOWNLOADING, false);
    }
}
