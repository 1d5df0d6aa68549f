/*
 * Keeps one host per gateway uid and one per server user name in two static in-memory maps, plus a
 * separate single current server host, all shared by every caller in the process. Saves write to
 * memory, and server hosts also go to HostCache when a context is given. Reads check memory first
 * and fall back to HGatewayHostManager or HostCache only when the memory value is missing or
 * empty. A value found by the fallback is not copied back into memory.
 */
package com.zenlavex.homemate.data;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.sharedPreferences.HostCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.searchgateway.core.HGatewayHostManager;

import java.util.concurrent.ConcurrentHashMap;

/**
* @Description: 管理网关，服务器的ip,域名等
*/
public class HostManager {

    private static final String TAG = HostManager.class.getSimpleName();

    /**记录服务器的域名或IP*/
    private static ConcurrentHashMap<String, String> sServerHosts = new ConcurrentHashMap<>();

    /**记录网关的IP*/
    private static ConcurrentHashMap<String, String> sGatewayHosts = new ConcurrentHashMap<>();

    /**
     * Volatile so a host set by saveCurrentServerHost on one thread is seen by
     * getCurrentServerHost on another; it is not tied to any user name in sServerHosts.
     */
    private volatile static String sCurrentServerHost = null;

    public static void saveGatewayHost(Context context, String uid, String ip) {

        // Rejecting an empty uid or ip keeps every stored value non-empty, which getGatewayHost
        // relies on when it treats an empty result as a miss.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(ip)){
            return;
        }
        sGatewayHosts.put(uid, ip);
    }

    public static String getGatewayHost(Context context, String uid) {
        if (TextUtils.isEmpty(uid)){
            return null;
        }
        String ip = null;
        if (sGatewayHosts.containsKey(uid)){
            ip = sGatewayHosts.get(uid);
        }
        if (TextUtils.isEmpty(ip)){
            ip = HGatewayHostManager.getGatewayHost(context, uid);
        }
        return ip;
    }

    public static void saveHost(Context context, String userName, String host) {
        MyLogger.commLog().d("saveHost()-userName:" + userName + ",host:" + host);
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(host)){
            return;
        }
        sServerHosts.put(userName, host);
        // With a null context the host stays only in memory, so it is gone once the process ends.
        if (context != null) {
            HostCache.saveUserServerHost(context, userName, host);
        } else {
            MyLogger.commLog().e("saveHost()-userName:" + userName + ",host:" + host + ",context is null.");
        }
    }

    public static String getHost(Context context, String userName) {
        if (TextUtils.isEmpty(userName)){
            return null;
        }
        String host = null;
        if (sServerHosts.containsKey(userName)){
            host = sServerHosts.get(userName);
        }
        if (TextUtils.isEmpty(host)){
            host = HostCache.getUserServerHost(context, userName);//getUserServerHost : 包含缓存读取服务器IP 操作
        }
        MyLogger.commLog().d("getHost()-context:" + context + ",userName:" + userName + ",host:" + host);
        return host;
    }

    /**
     * 获取当前选用的服务器
     *
     * @return 当前选用的服务器信息
     */
    public static String getCurrentHost(String userName) {
        // Reads memory only, unlike getHost: until saveHost runs in this process it returns null
        // even if HostCache holds a host for the user.
        if (TextUtils.isEmpty(userName) || !sServerHosts.containsKey(userName)) {
            return null;
        }
        return sServerHosts.get(userName);
    }

    /**
     * 保存当前服务器
     *
     * @param host 当前服务器
     */
    public static void saveCurrentServerHost(String host) {
        sCurrentServerHost = host;
    }

    /**
     * 获取当前服务器
     *
     * @return 当前服务器
     */
    public static String getCurrentServerHost() {
        return sCurrentServerHost;
    }

    //重置当前服务器
    public static void resetCurrentServerHost() {
        sCurrentServerHost = null;
    }

}
