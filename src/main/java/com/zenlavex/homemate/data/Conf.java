package com.zenlavex.homemate.data;

/**
 * 运行配置
 */
public class Conf {
    /**
     * 开发模式, set by the SDK's init
     */
    public static boolean MODE_DEVELOP = false;
    /**
     * 发布模式; when false the service logs more
     */
    public static boolean MODE_RELEASE = true;
    /**
     * 所有设备显示在线, set from the showOfflineFlag resource at launch
     */
    public static boolean VER_ALL_DEVICE_ONLINE = false;
}
