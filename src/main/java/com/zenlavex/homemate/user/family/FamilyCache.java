/*
 * Stores the current family ID per user in the key/value storage inherited from BaseCache. Each
 * entry's key is a fixed prefix joined to the uid by an underscore, so different users never share
 * a value.
 */
package com.zenlavex.homemate.user.family;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.BaseCache;

/**
 * 家庭缓存
 */
public class FamilyCache extends BaseCache {
    private static final String CURRENT_FAMILY_ID_KEY = "currentFamilyIdKey";

    /**
     * 保存当前家庭ID
     *
     * @param context
     * @param currentFamilyId
     */
    public void saveCurrentFamilyId(Context context, String uid, String currentFamilyId) {
        putString(getCurrentFamilyIdKey(uid), currentFamilyId);
    }

    /**
     * 得到当前家庭ID
     *
     * @param context
     * @return 家庭ID
     */
    public String getCurrentFamilyId(Context context, String uid) {
        return getString(getCurrentFamilyIdKey(uid));
    }

    /**
     * 得到当前家庭ID缓存关键字
     *
     * @return 关键字
     */
    public static String getCurrentFamilyIdKey(String uid) {
        // Example: uid "u1" gives "currentFamilyIdKey_u1"; a null uid gives
        // "currentFamilyIdKey_null" through string concatenation.
        return CURRENT_FAMILY_ID_KEY + "_" + uid;
    }
}
