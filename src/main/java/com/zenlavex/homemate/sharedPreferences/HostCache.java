/*
 * Caches network endpoints in the shared "ViHome_SPF" preferences file: a DNS host, a server host,
 * per-gateway IP and port, per-uid IDC server hosts and one current IDC host. The DNS, server and
 * gateway methods lock on the interned literal "ViHome_SPF", so they run one at a time with each
 * other and with any code synchronizing on that same literal. The uid and IDC methods at the end
 * take no lock. Gateway IP reads ask IpCache first and only then fall back to the IP stored here
 * by saveHost.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.IpCache;

/**
 * Description Host缓存
 */

public class HostCache {
    private static final String TAG = HostCache.class.getSimpleName();

    public static void saveDNSHost(Context context, String dnsHost) {
        MyLogger.commLog().d("saveDNSHost()-host=" + dnsHost);
        // A null context is replaced by the application context; the method returns only if that
        // is null as well.
        if (context == null) {
            context = ViHomeApplication.getAppContext();
            MyLogger.commLog().w("saveDNSHost()-context is null,reobtain from application:" + context);
        }
        if (context == null) {
            return;
        }
        // Empty hosts are ignored, so this method can replace a stored DNS host but never clear
        // it.
        if (StringUtil.isEmpty(dnsHost)) {
            return;
        }
        synchronized ("ViHome_SPF") {
            SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
            final String key = getDNSHostKey();
            editor.putString(key, dnsHost);
            editor.commit();
        }
    }

    public static String getDNSHost(Context context) {
        if (context == null) {
            context = ViHomeApplication.getAppContext();
            MyLogger.commLog().w("getDNSHost()-context is null,reobtain from application:" + context);
        }
        if (context == null) {
            return null;
        }
        synchronized ("ViHome_SPF") {
            SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            String dnsdomain = getDNSHostKey();
            // Falls back to Constant.SERVER_DOMAIN when no DNS host has been saved.
            return preferences.getString(dnsdomain, Constant.SERVER_DOMAIN);
        }
    }

    public static void saveHost(Context context, String gatewayUid, String host,
                                int port) {
        MyLogger.commLog().d("saveHost()-uid=" + gatewayUid + ",gatewayIp:" + host + ",port:" + port);
        if (context == null) {
            context = ViHomeApplication.getAppContext();
            MyLogger.commLog().w("saveHost()-context is null,reobtain from application:" + context);
        }
        // Only the uid is validated; host may be empty or null and port may be any int, and both
        // are written in one commit.
        if (context == null || StringUtil.isEmpty(gatewayUid)) {
            return;
        }
        synchronized ("ViHome_SPF") {
            SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
            // For uid "gw1" the entries are "gw1gatewayIp" and "gw1gatewayPort".
            editor.putString(getKey(gatewayUid, IP), host);
            editor.putInt(getKey(gatewayUid, PORT), port);
            editor.commit();
        }
    }

    public static String getGatewayIp(Context context, String gatewayUid) {
        MyLogger.commLog().d("getGatewayIp()-uid=" + gatewayUid);
        if (context == null) {
            context = ViHomeApplication.getAppContext();
            MyLogger.commLog().w("getGatewayIp()-context is null,reobtain from application:" + context);
        }
        if (context == null || StringUtil.isEmpty(gatewayUid)) {
            return null;
        }
        // IpCache takes priority; a non-empty IP from it is returned without reading these
        // preferences.
        String gatewayIp = IpCache.getGatewayIp(context, gatewayUid);
        if (StringUtil.isEmpty(gatewayIp)) {
            synchronized ("ViHome_SPF") {
                SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
                // Returns the IP saved by saveHost, or null if none was saved.
                return preferences.getString(getKey(gatewayUid, IP), null);
            }
        }
        return gatewayIp;
    }

    public static int getGatewayPort(Context context, String gatewayUid) {
        // Unlike the other getters, a null context is not replaced by the application context; it
        // returns 260 here, as does an empty uid.
        if (context == null || StringUtil.isEmpty(gatewayUid)) {
            return 260;
        }
        synchronized ("ViHome_SPF") {
            SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            // With a valid context and uid but no saved port the default is 10001.
            return preferences.getInt(getKey(gatewayUid, PORT), 10001);
        }
    }

    public static void saveServerHost(String host) {
        MyLogger.commLog().d("saveServerHost()-ip=" + host);
        // Always uses the application context; the method has no context parameter.
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            return;
        }
        if (StringUtil.isEmpty(host)) {
            return;
        }
        synchronized ("ViHome_SPF") {
            SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
            final String key = getServerKey();
            editor.putString(key, host);
            editor.commit();
        }
    }

    public static String getServerHost() {
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            return Constant.SERVER_DOMAIN;
        }
        synchronized ("ViHome_SPF") {
            SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            String serverKey = getServerKey();
            // Defaults to Constant.SERVER_DOMAIN, the same default as getDNSHost, although the two
            // hosts are stored under different keys.
            return preferences.getString(serverKey, Constant.SERVER_DOMAIN);
        }
    }

    //-----------------------------------------------------------------------------------------------//

    /*缓存的键，网关ip和网关port*/
    private static final String IP = "gatewayIp";
    private static final String PORT = "gatewayPort";

    private static String getKey(String gatewayUid, String key) {
        // Plain concatenation with no separator: the uid comes first, then the suffix constant.
        return gatewayUid + key;
    }


    /**
     * 取的DNS域名的key
     *
     * @return
     */
    private static String getDNSHostKey() {
        // A fixed key, so the app holds a single DNS host rather than one per gateway.
        return "dnsDommainHost";
    }

    private static final String IP_SERVER = "ZenlavexServerIp";

    /**
     * 取的服务器ip的key
     *
     * @return
     */
    private static String getServerKey() {
        // A fixed key shared by saveServerHost and getServerHost.
        return "ZenlavexServerBestIP";
    }

    //----------------------------------------------------------------------------------------------//

    private static final String SERVER_HOST_PREFIX = "serverHost_";


    /**
     * 保存对于 uid 的 idc 服务器信息.
     *
     * @param uid
     * @param serverHost
     */
    public static void saveUserServerHost(Context context, String uid, String serverHost) {
        // A null context or an empty uid or host skips the write; unlike the gateway methods
        // above, no lock is taken.
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(serverHost)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        final String key = getUserServerHostKey(uid);
        editor.putString(key, serverHost);
        editor.commit();
    }

    /**
     * 返回保存在SharedPreference中对应 uid 连接的 idc server ip
     *
     * @param context
     * @param uid
     * @return idc server ip
     */
    public static String getUserServerHost(Context context, String uid) {
        if (context != null && !TextUtils.isEmpty(uid)) {
            SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            // Returns null when no host has been saved for this uid.
            return preferences.getString(getUserServerHostKey(uid), null);
        }
        return null;
    }

    /**
     * 获取保存在sharedPreference对应uid的key
     *
     * @param uid
     * @return
     */
    private static String getUserServerHostKey(String uid) {
        // Uid "u1" maps to "serverHost_u1".
        return SERVER_HOST_PREFIX + uid;
    }

    /**
     * A single app-wide key that does not depend on a uid, unlike the per-uid hosts above.
     */
    private static final String CURRENT_IDC_SERVER_HOST = "CURRENT_IDC_SERVER_HOST";

    /**
     * 保存当前的idcServerHost
     *
     * @param context
     * @param idcServerHost
     */
    public static void saveCurrentIDCServerHost(Context context, String idcServerHost) {
        // Empty hosts are rejected, so this method cannot clear the current host.
        if (context == null || TextUtils.isEmpty(idcServerHost)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        final String key = CURRENT_IDC_SERVER_HOST;
        editor.putString(key, idcServerHost);
        editor.commit();
    }

    /**
     * 获取当前的idcServerHost
     *
     * @param context
     * @return
     */
    public static String getCurrentIDCServerHost(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            // Returns null until saveCurrentIDCServerHost has stored a value.
            return preferences.getString(CURRENT_IDC_SERVER_HOST, null);
        }
        return null;
    }

}
