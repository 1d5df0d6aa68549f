/*
 * Drives Wi-Fi provisioning through a native library: start first pushes network settings with
 * nativeSetWifiInfo and, only if that returns 0, launches one of two native send routines chosen
 * by the phone model. All state is static, so there is one provisioning run and one result
 * listener at a time. nativeOnReceiveResult forwards native results to that listener, and stop
 * clears it before stopping native code.
 */
package com.velravik.video.jni;

import android.os.Build;

public class DanaAirLink {
    private static OnAirLinkResultListener listener;

    static {
        System.loadLibrary("VelravikAirLink");
    }

    /**
     * Models compared case-insensitively against Build.MODEL to choose nativeStartFtcV3 over
     * nativeStart.
     */
    private static String ftc_v3_device_model[] = {"sm-g9250", "sm-g9280", "sm-g9208", "sm-g9287"};


    public static int start(NetConfigInfo info, long sessionId, OnAirLinkResultListener l) {
        listener = l;
        // Passes isLocal false and no password; the four-argument overload passes true with its
        // password. A nonzero setup result is returned as is, without starting.
        int ret = nativeSetWifiInfo(info, false, null, sessionId);
        if (ret == 0) {
            if (checkUseFtcV3AirLink())
                ret = nativeStartFtcV3();
            else
                ret = nativeStart();
        }
        return ret;
    }

    public static int start(NetConfigInfo info, String password, long sessionId, OnAirLinkResultListener l) {
        listener = l;
        int ret = nativeSetWifiInfo(info, true, password, sessionId);
        if (ret == 0) {
            if (checkUseFtcV3AirLink())
                ret = nativeStartFtcV3();
            else
                ret = nativeStart();
        }
        return ret;
    }

    private static boolean checkUseFtcV3AirLink() {
        int n = ftc_v3_device_model.length;
        String brand = Build.MODEL;
        for (int i = 0; i < n; i++) {
            // Example: a Build.MODEL of SM-G9250 lowercases to sm-g9250 and matches the first
            // entry.
            if (ftc_v3_device_model[i].toLowerCase().equals(brand.toLowerCase()))
                return true;
        }
        return false;
    }

    public static int stop() {
        // Cleared first so results arriving after stop are not delivered.
        listener = null;
        return nativeStop();
    }

    public static class NetConfigInfo {

        private int enctype;
        private boolean dhcp;
        private String ssid = "";
        private String pwd = "";
        private String ip = "";
        private String netmask = "";
        private String gateway = "";
        private String dns1 = "";
        private String dns2 = "";

        /**
         * ssid:无线网络名称
         * pwd:密码
         * enctype:加密类型
         */
        public NetConfigInfo(String ssid, String pwd, int enctype) {
            this.ssid = ssid;
            this.pwd = pwd;
            this.enctype = enctype;
            // This constructor selects DHCP; a null ssid or pwd becomes an empty string so native
            // code receives non-null values.
            this.dhcp = true;
            if (this.ssid == null)
                this.ssid = "";
            if (this.pwd == null)
                this.pwd = "";
        }

        public NetConfigInfo(String ssid, String pwd, int enctype, String ip,
                             String netmask, String gateway, String dns1, String dns2) {
            this.ssid = ssid;
            this.pwd = pwd;
            this.enctype = enctype;
            // Static addressing: every null string argument is replaced with an empty string.
            this.dhcp = false;
            this.ip = ip;
            this.netmask = netmask;
            this.gateway = gateway;
            this.dns1 = dns1;
            this.dns2 = dns2;
            if (this.ssid == null)
                this.ssid = "";
            if (this.pwd == null)
                this.pwd = "";
            if (this.ip == null)
                this.ip = "";
            if (this.netmask == null)
                this.netmask = "";
            if (this.gateway == null)
                this.gateway = "";
            if (this.dns1 == null)
                this.dns1 = "";
            if (this.dns2 == null)
                this.dns2 = "";
        }
    }

    public interface OnAirLinkResultListener {
        public void onReceiveAirLinkResult(int result);
    }

    private native static int nativeSetWifiInfo(NetConfigInfo info, boolean isLocal, String password, long sessionId);

    private native static int nativeStart();

    private native static int nativeStop();

    private native static int nativeStartFtcV3();

    private static void nativeOnReceiveResult(int result) {
        if (listener != null) {
            listener.onReceiveAirLinkResult(result);
        }
    }
}
