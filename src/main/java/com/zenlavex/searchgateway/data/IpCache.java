/*
 * Stores and reads back, per gateway id, the last local network IP seen for that gateway, in a
 * private shared preferences file of its own. Saving first passes the same id and IP to
 * HGatewayHostManager.saveGatewayHost. Reading returns null when nothing was stored or the input
 * is unusable.
 */
package com.zenlavex.searchgateway.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.searchgateway.core.HGatewayHostManager;

/**
 * ip缓存
 */
public class IpCache {

    private static final String TAG = IpCache.class.getSimpleName();
    /**
     * 缓存名称
     */
    private static final String NAME = "HomeMate_Gateway_Host";


    /**
     * 保存网关上一次使用的局域网连接ip,该ip不一定有效
     */
    public static void saveGatewayIp(Context context, String gatewayId,String ip) {
        // A null context, an empty id or an empty IP skips both the host manager call and the
        // local write. commit() writes synchronously, so the value is on disk when this returns.
        if (context != null && !TextUtils.isEmpty(gatewayId) && !TextUtils.isEmpty(ip)) {
            HGatewayHostManager.saveGatewayHost(context,gatewayId,ip);
            SharedPreferences preferences = context.getSharedPreferences(
                    NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getIPKey(gatewayId), ip);
            editor.commit();
        }
    }

    /**
     * 获得网关ip地址
     *
     * @return 网关ip地址
     */
    public static String getGatewayIp(Context context, String gatewayId) {
        String ip = null;
        if (context != null && !TextUtils.isEmpty(gatewayId)) {
            SharedPreferences preferences = context.getSharedPreferences(
                    NAME, Context.MODE_PRIVATE);
            // Null when the context is null, the id is empty, or no IP was ever saved for this id.
            ip = preferences.getString(getIPKey(gatewayId), null);
        }
        return ip;
    }

    /**
     * 网关使用的局域网ip的key
     */
    private static String getIPKey(String gatewayId) {
        // Id "A1" gives the key "gatewayCache_ip_A1".
        return "gatewayCache_ip_" + gatewayId;
    }
}
