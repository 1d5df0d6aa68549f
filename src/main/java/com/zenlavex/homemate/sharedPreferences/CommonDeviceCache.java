/*
 * Keeps boolean settings in a separate "commondevice" preferences file, read and written by key.
 * The SharedPreferences is loaded once and kept in a static field.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

//通用配置
public class CommonDeviceCache {

    public static final String SP_NAME = "commondevice";     //sp文件名
    /**
     * Set on the first call to getSharePreferences and reused afterwards; the Context passed later
     * is then ignored.
     */
    public static SharedPreferences mSharedPreferences;

    public static SharedPreferences getSharePreferences(Context context) {
        if (mSharedPreferences == null) {
            // Only the first caller's context is used to open the file; a null context on that
            // first call would throw here.
            mSharedPreferences = context.getSharedPreferences(SP_NAME
                    , Context.MODE_PRIVATE);
        }

        return mSharedPreferences;
    }

    public static boolean getBoolean(Context context, String key) {
        mSharedPreferences = getSharePreferences(context); //获取sp文件
        // Keys never written read as false.
        return mSharedPreferences.getBoolean(key, false); //读取文件
    }

    public static void putBoolean(Context context, String key, boolean value) {
        mSharedPreferences = getSharePreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
