/*
 * Stores one server key and per-user or per-session secret keys in a dedicated
 * "sharedpreferences_key" preferences file, separate from the shared "ViHome_SPF" file. Every
 * method except the key helper holds the KEY lock, so reads and writes here run one at a time.
 * clear() wipes the whole file, removing the server key along with every stored secret. All writes
 * except clear() use commit().
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * Description :密钥缓存
 */
public class KeyCache {
    private static final String TAG = KeyCache.class.getSimpleName();

    /**
     * The name of the preferences file, not a key inside it; the entries use KEY and the "key_"
     * prefix.
     */
    private static final String SHAREDPREFERENCES_KEY = "sharedpreferences_key";

    public static void clear(Context context) {
        // Locks on the interned literal "zenlavexServerKey", the same monitor the other methods use.
        // apply() writes in the background, unlike the commit() calls below.
        synchronized (KEY) {
            SharedPreferences.Editor editor = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
        }
    }

    /**
     * Serves both as the preferences key for the server key and as the lock object for every
     * method here.
     */
    private static final String KEY = "zenlavexServerKey";

    public static void saveServerKey(Context context,String key) {
        MyLogger.kLog().i("Save server secret");
        // A null context is logged and ignored; unlike saveSecretKey, this method does not check
        // the key for emptiness.
        if (context == null) {
            MyLogger.kLog().e("context is null");
            return;
        }
        synchronized (KEY) {
            SharedPreferences.Editor editor = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE).edit();
            editor.putString(KEY, key);
            editor.commit();
        }
    }

    /**
     * 获取服务器公钥
     */
    public static String getServerKey(Context context) {
        if (context == null) {
            return null;
        }
        synchronized (KEY) {
            SharedPreferences preferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
            // Returns null when no server key has been saved, or after clear().
            return preferences.getString(KEY, null);
        }
    }

    /**
     * 保存用户私钥
     */
    public static void saveSecretKey(Context context, String uidOrSessionId, String key) {
        MyLogger.kLog().i("uidOrSessionId=" + uidOrSessionId);
        // All three arguments must be present, so an empty key never replaces a stored secret.
        if (context == null || StringUtil.isEmpty(uidOrSessionId) || StringUtil.isEmpty(key)) {
            return;
        }
        synchronized (KEY) {
            SharedPreferences.Editor editor = context
                    .getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE).edit();
            editor.putString(getKey(uidOrSessionId), key);
            editor.commit();
        }
    }

    /**
     * 获取用户私钥
     */
    public static String getSecretKey(Context context, String uidOrSessionId) {
        // Each failed precondition is logged separately before returning null, so the log shows
        // which argument was missing.
        if (context == null) {
            MyLogger.commLog().e("getSecretKey()-error.context = null");
            return null;
        }
        if (StringUtil.isEmpty(uidOrSessionId)) {
            MyLogger.commLog().e("getSecretKey()-error.uidOrSessionId = null");
            return null;
        }
        synchronized (KEY) {
            SharedPreferences preferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
            // Returns null when no secret exists for this id.
            return preferences.getString(getKey(uidOrSessionId), null);
        }
    }

    /**
     * 存储数据时使用的key
     *
     * @param uidOrSessionId 代表用户或者登录的网关ID
     * @return 加上"key_"前缀的key
     */
    private static String getKey(String uidOrSessionId) {
        // For example, "abc" maps to "key_abc". The prefix keeps these entries apart from the
        // server key stored under "zenlavexServerKey".
        return "key_" + uidOrSessionId;
    }
}
