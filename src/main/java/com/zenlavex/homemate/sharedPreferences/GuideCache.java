/*
 * Saves the app's current version code under "last_guide_show_version" in the shared "ViHome_SPF"
 * file and reads it back. Callers get the version code last saved by saveGuideAppCurrentVersion.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.AppTool;

/**
 * @ClassName GuideCache
 * @Description 引导页缓存
 */
public class GuideCache {

    private static final String APP_VERSION = "last_guide_show_version";

    /**
     * 存储app版本号
     *
     * @param context
     */
    public static void saveGuideAppCurrentVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // The value comes from AppTool.getAppVersionCode at call time; no parameter lets a
            // caller store another version.
            editor.putInt(APP_VERSION, AppTool.getAppVersionCode(context));
            editor.commit();
        }
    }

    /**
     * 获取app版本号
     *
     * @param context
     * @return
     */
    public static int getGuideAppVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        if (preferences != null) {
            // Returns 0 when no version has been saved.
            return preferences.getInt(APP_VERSION, 0);
        }
        return 0;
    }
}
