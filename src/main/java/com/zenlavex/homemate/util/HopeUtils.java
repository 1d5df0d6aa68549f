/*
 * Reports whether the running device is a particular tablet. The manufacturer must exactly equal
 * one of two strings and the model must contain one of them.
 */
package com.zenlavex.homemate.util;

import android.os.Build;

/**
 * @Description HOPE工具类
 */
public class HopeUtils {

    /**
     * 判断是否是HOPE平板
     * @return
     */
    public static boolean judgeIsHope(){
        String manufacturer_type = Build.MANUFACTURER;
        String model_type = Build.MODEL;
        if (manufacturer_type.equals("HOPE") || manufacturer_type.equals("AUDIO")) {
            if (model_type.contains("HOPE") || model_type.contains("AUDIO")) {
                return  true;
            }
        }
        return false;
    }
}
