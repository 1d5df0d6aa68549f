/*
 * Stores one boolean per uid recording whether the default smart scene has been shown. It uses the
 * application context and a preferences file separate from the common one. The save uses apply, so
 * the disk write is asynchronous but the new value is visible to isDefaultSceneShowed at once.
 * Both methods lock on a string literal, and because literals are interned, they share that
 * monitor with any other code locking on the same text.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 智能场景数据缓存
 */

public class SmartSceneCache {


    private static final String TAG = SmartSceneCache.class.getSimpleName();
    private static final String KEY_SMART_SCENE = "SmartSceneCacheKey";


    /**
     * 缓存默认智能场景显示状态
     * @param uid user id
     * @param flag show staus
     */
    public static void saveDefaultSceneShow( String uid, boolean flag) {
        Context context = ViHomeApplication.getAppContext();
        if (context == null) return;
        synchronized ("ViHome_SPF") {
            SharedPreferences share = context.getSharedPreferences(KEY_SMART_SCENE, 0);
            SharedPreferences.Editor editor = share.edit();
            editor.putBoolean(getKey(uid),  flag);
            editor.apply();
        }
    }

    public static boolean isDefaultSceneShowed(String uid) {
        // An empty uid reads as not shown without opening the preferences. The save does not check
        // the uid, so a null uid is stored under "null_SmartSceneKey".
        if (StringUtil.isEmpty(uid)){
            return false;
        }
        Context context = ViHomeApplication.getAppContext();
        if (context == null) return false;
        synchronized ("ViHome_SPF") {
            SharedPreferences share = context.getSharedPreferences(KEY_SMART_SCENE, 0);
            return share.getBoolean(getKey(uid), false);
        }
    }

    private static String getKey(String uid) {
        // For uid "u1" the key is "u1_SmartSceneKey".
        return uid + "_SmartSceneKey";
    }

}
