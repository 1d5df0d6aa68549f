/*
 * Maps login user names to avatar URLs in a dedicated "user_pic" preferences file, using the user
 * name itself as the key.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;

public class PicCache {
    private static final String SHAREDPREFERENCES_KEY = "user_pic";

    /**
     * 保存用户头像url
     *
     * @param context
     * @param userName 登陆用的用户名，有可能是手机或者邮箱
     * @param picUrl 头像url
     */
    public static void savePic(final Context context, String userName, String picUrl) {
        MyLogger.kLog().d("userName:" + userName + ",picUrl:" + picUrl);
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE).edit();
        // Only the context is checked; userName and picUrl are stored exactly as they arrive.
        editor.putString(userName, picUrl);
        editor.commit();
    }

    /**
     * 获取用户头像url
     *
     * @param context
     * @param userName 登陆用的用户名，有可能是手机或者邮箱
     * @return 头像url
     */
    public static String getPicUrl(final Context context, String userName) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
        // An unknown user name, like a null context above, yields an empty string rather than
        // null.
        return preferences.getString(userName, "");
    }
}
