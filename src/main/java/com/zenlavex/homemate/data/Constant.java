package com.zenlavex.homemate.data;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 常量. The server address is a setting: it is read from the server_domain and server_default_ip
 * resources, and the launch screen sets it again from the same resources.
 */
public class Constant {
    /**
     * 服务器域名
     */
    public static String SERVER_DOMAIN = getSetting(R.string.server_domain);
    /**
     * 服务器默认IP, used when the domain cannot be resolved
     */
    public static String SERVER_DEFAULT_IP = getSetting(R.string.server_default_ip);
    /**
     * 客户端来源(应用名), set through UserApi.init
     */
    public static String SOURCE = "";
    /**
     * 0: app, 1: sdk
     */
    public static int SDK = 0;
    /**
     * 登录主机时的客户端类型
     */
    public static final int CLIENT_TYPE = 0;
    /**
     * 是否支持wifi设备与zigbee设备联动
     */
    public static boolean SUPPORT_WIFI_ZIGBEE_LINKAGE = true;
    /**
     * 是否支持wifi设备与zigbee设备的情景
     */
    public static boolean SUPPORT_WIFI_ZIGBEE_SCENE = true;

    private static String getSetting(int resId) {
        Context context = ViHomeApplication.getAppContext();
        return context == null ? null : context.getString(resId);
    }
}
