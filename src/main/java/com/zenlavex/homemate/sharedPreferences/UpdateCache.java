/*
 * Stores one flag recording whether the database update finished. It is kept in its own
 * preferences file and reached through a SharedPreferences instance cached in a static field on
 * first use. The context passed on that first call decides which instance is cached, and contexts
 * passed later are ignored. getBoolean returns false until the flag has been saved.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能：用于控制app更新时数据库是否完成更新
 */
public class UpdateCache {
    private static final String UPDATE_KEY = "finish";
    private static final String ORVIBOUPDATE = "update";
    private static SharedPreferences mSharedPreferences;

    private static SharedPreferences getmSharedPreferences(Context context) {
        // The field is filled only once. After that, the context argument is no longer used.
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(ORVIBOUPDATE, 0);
        }
        return mSharedPreferences;
    }

    public static void setBoolean(Context context, boolean finish) {
        mSharedPreferences = getmSharedPreferences(context);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        //用putBoolean的方法保存数据
        mEditor.putBoolean(UPDATE_KEY, finish);
        //提交
        mEditor.commit();
    }

    public static boolean getBoolean(Context context) {
        mSharedPreferences = getmSharedPreferences(context);
        return mSharedPreferences.getBoolean(UPDATE_KEY, false);
    }
}
