package com.zenlavex.homemate.util;

import android.content.Context;

/**
 * wifi工具
 */
public class WifiUtil {

    /**
     * 当前连接的wifi名称(不带引号), null without a Wi-Fi connection info
     */
    public static String getWifiSSID(Context context) {
        return NetUtil.getWifiSSID(context);
    }
}
