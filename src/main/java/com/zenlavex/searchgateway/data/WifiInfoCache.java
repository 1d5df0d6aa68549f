/*
 * Stores, per gateway id, the Wi-Fi SSID string passed to saveGatewayWifiSSID in a private shared
 * preferences file. getGatewayWifiSSID returns that string, or null when nothing was stored.
 */
package com.zenlavex.searchgateway.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Wifi信息缓存
 */
public class WifiInfoCache {

    /**
     * 缓存名称
     */
    private static final String NAME = "HomeMate_Gateway_WIFI_MAC";


    /**
     * 保存网关所在wifi的ssid
     */
    public static void saveGatewayWifiSSID(Context context, String gatewayId,String ssid) {
        // An empty SSID is not written, so any SSID stored earlier for this id is kept. commit()
        // writes synchronously.
        if (context != null && !TextUtils.isEmpty(gatewayId) && !TextUtils.isEmpty(ssid)) {
            SharedPreferences preferences = context.getSharedPreferences(
                    NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getWifiSSIDKey(gatewayId), ssid);
            editor.commit();
        }
    }

    /**
     * 获得网关锁定的wifi的ssid
     *
     * @return wifi的ssid
     */
    public static String getGatewayWifiSSID(Context context, String gatewayId) {
        String ip = null;
        if (context != null && !TextUtils.isEmpty(gatewayId)) {
            SharedPreferences preferences = context.getSharedPreferences(
                    NAME, Context.MODE_PRIVATE);
            // Null for a null context, an empty id, or an id never saved.
            ip = preferences.getString(getWifiSSIDKey(gatewayId), null);
        }
        return ip;
    }

    /**
     * 网关锁定的wifi ssid的key
     */
    private static String getWifiSSIDKey(String gatewayId) {
        // The key is the prefix plus the id, e.g. "gatewayCache_wifi_mac_A1" for id "A1".
        return "gatewayCache_wifi_mac_" + gatewayId;
    }
}
