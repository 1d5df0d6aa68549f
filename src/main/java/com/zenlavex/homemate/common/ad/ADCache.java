/*
 * Keeps one raw ad-info JSON string per user in the private "ViHome_SPF" preferences, under the
 * key "homemate_ad_info_" plus the user id. Reading parses the stored string back through
 * ADModel.parseADInfoJson. Both directions do nothing but log when the context is null or the user
 * id is empty.
 */
package com.zenlavex.homemate.common.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.util.MyLogger;

/**
 * 广告信息缓存
 */
public class ADCache {

    /**
     * 广告信息
     */
    public static final String KEY_ADINFO = "homemate_ad_info";

    /**
     * 保存广告信息
     * @param context
     * @param userId
     * @param adInfoJson json格式的广告信息，JsonObject
     */
    public static void saveADInfo(Context context, String userId, String adInfoJson) {
        if (context != null && !TextUtils.isEmpty(userId)) {
            MyLogger.kLog().d("adInfoJson:" + adInfoJson + ",userId:" + userId);
            // commit writes synchronously. A later getADInfo for the same user therefore sees this
            // value.
            SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
            editor.putString(getKey(userId), adInfoJson);
            editor.commit();
        } else {
            MyLogger.kLog().e("context:" + context + ",userId:" + userId);
        }
    }

    /**
     * 获取广告信息
     * @param context
     * @param userId
     * @return
     */
    public static ADInfo getADInfo(Context context, String userId) {
        if (context != null && !TextUtils.isEmpty(userId)) {
            SharedPreferences setting = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            // Gives null when nothing was saved for this user, and the parser then turns that into
            // a null ADInfo.
            String adInfoJson = setting.getString(getKey(userId), null);
            MyLogger.kLog().d("adInfoJson:" + adInfoJson);
            return ADModel.parseADInfoJson(adInfoJson);
        } else {
            MyLogger.kLog().e("context:" + context + ",userId:" + userId);
        }
        return null;
    }

    private static String getKey(String userId) {
        // The user id is appended, so users never share an entry; for example, user "u1" maps to
        // "homemate_ad_info_u1".
        return KEY_ADINFO + "_" + userId;
    }
}
