package com.zenlavex.searchgateway.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 局域网网关地址：搜索到网关时记下它的ip（内存中，按uid）。
 */
public class HGatewayHostManager {

    private static ConcurrentHashMap<String, String> sGatewayHosts = new ConcurrentHashMap<String, String>();

    /**
     * An empty uid or ip is ignored, so a blank value never replaces a stored one.
     */
    public static void saveGatewayHost(Context context, String uid, String ip) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(ip)) {
            return;
        }
        sGatewayHosts.put(uid, ip);
    }

    /**
     * @return 网关最近一次被搜索到的ip，没有时返回null
     */
    public static String getGatewayHost(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return sGatewayHosts.get(uid);
    }
}
