/*
 * Records in a private shared preferences file that a gateway's socket communication mode is local
 * network, storing the integer 0 under a key built from the gateway id.
 */
package com.zenlavex.searchgateway.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * 网关Socket通讯模式缓存
 */
public class GatewaySocketModeCache {


    private static final String TAG = GatewaySocketModeCache.class.getSimpleName();

    /**
     * " 设置网关Socket通讯模式为局域网"
     *
     * @param gatewayId 网关mac
     */
    public static void setLocal(Context context, String gatewayId) {
        // A null context or an empty id makes this a no-op. apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        if (context != null && !TextUtils.isEmpty(gatewayId)) {
            Log.d(TAG, "saveSocketMode()-Set " + gatewayId + " to local");
            SharedPreferences preferences = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // 0 表示局域网模式
            editor.putInt(getKey(gatewayId), 0);
            editor.apply();
        }
    }

    /**
     * Prefixes the id, e.g. id "A1" gives "socketModel_A1". Being protected, classes in this
     * package and subclasses can build the same key.
     */
    protected static String getKey(String gatewayId) {
        return "socketModel_" + gatewayId;
    }
}
