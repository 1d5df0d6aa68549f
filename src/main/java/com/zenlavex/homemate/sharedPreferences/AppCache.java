/*
 * Records the app's version code in "ViHome_SPF" so a later read can be compared with the running
 * version. saveAppVersion reads the current code from AppTool and writes it only when it differs
 * from the stored one. getAppVersion returns the stored code, or -1 when none is stored.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.AppTool;

/**
 * <P>Description : App信息</P>
 */
public class AppCache {

    private static final String APP = "appData";

    /**
     * 保存App版本号
     *
     * @param context
     */
    public static void saveAppVersion(Context context) {
        if (context == null)  return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                Context.MODE_PRIVATE);
        // The current version code is compared with the stored one, and the commit is skipped when
        // they match. For example, stored 12 and current 12 means no write; stored -1 (absent) and
        // current 12 writes 12.
        int appCode = AppTool.getAppVersionCode(context);
        int appInfo = sharedPreferences.getInt(APP, -1);
        if (appCode != appInfo) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(APP, appCode);
            editor.commit();
        }
    }

    /**
     * 获取App版本号
     *
     * @param context
     * @return 返回app对应的版本号信息,未获取到则返回-1
     */
    public static int getAppVersion(Context context) {
        // A null context returns -1, the same value as "never saved".
        if (context == null) return -1;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context
                .MODE_PRIVATE);
        return  sp.getInt(APP, -1);
    }
}
