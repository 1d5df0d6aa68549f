/*
 * Keeps one boolean under "isNewVersion" in "ViHome_SPF" that says whether a newer app version was
 * found. One method sets it and one reads it, with false as the default.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <P>Description : 是不是发现了新版本</P>
 */
public class FindNewVersion {

    private static final String IsNewVersion = "isNewVersion";

    /**
     * 设置是不是发现了新版本
     *
     * @param context      上下文环境
     * @param isNewVersion true代表发现了新版本
     */
    public static void setIsNewVersion(Context context, boolean isNewVersion) {
        // A null context skips the write, so the earlier value stays.
        if (context == null) return;
        SharedPreferences sharePreferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putBoolean(IsNewVersion, isNewVersion);
        editor.commit();
    }

    /**
     * 获取是不是发现了新版本
     *
     * @param context 上下环境
     * @return 是不是发现了新版本
     */
    public static boolean getIsNewVersion(Context context) {
        // Returns false both for a null context and when the flag was never set.
        if (context == null) return false;
        SharedPreferences sharePreferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        return sharePreferences.getBoolean(IsNewVersion, false);
    }
}
