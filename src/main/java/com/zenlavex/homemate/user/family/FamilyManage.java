/*
 * Looks up the current user's main family id: the user id from UserCache selects a key in
 * FamilyCache, and the string stored under that key is returned; the result is null when the user
 * id or the key is empty.
 */
package com.zenlavex.homemate.user.family;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * 家庭统一管理类.
 */
public class FamilyManage {

    /**
     * 获取当前用户的主家庭id
     */
    public static String getCurrentFamilyId(Context context) {
        String userId = UserCache.getCurrentUserId(context);
        String familyId = null;
        if (!TextUtils.isEmpty(userId)) {
            // 从缓存中获取主家庭（当前家庭）的Id
            String familyIdKey = FamilyCache.getCurrentFamilyIdKey(userId);
            if (!TextUtils.isEmpty(familyIdKey)) {
                familyId = FamilyCache.getString(familyIdKey);
            }
        }
        return familyId;
    }
}
