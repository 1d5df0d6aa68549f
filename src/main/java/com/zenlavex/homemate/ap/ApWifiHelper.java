/*
 * Wraps WifiManager for joining a device's access point and then a chosen network. It covers
 * scanning for an SSID by substring, building and enabling open, WEP or WPA configurations, and
 * reading the current SSID, IP address and DHCP gateway. isAPConnected combines getSSID and
 * getDhcpIp to decide whether the phone sits on the device's access point. SSIDs are compared
 * unquoted and stored quoted, through ApUtil's quote helpers.
 */
package com.zenlavex.homemate.ap;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.util.List;

public class ApWifiHelper {
    private static final String TAG = ApWifiHelper.class.getSimpleName();

    private WifiManager mWifiManager;
    public static final String TYPE_NONE = "NONE";
    public static final String TYPE_WPA = "WPA";
    public static final String TYPE_WEP = "WEP";

    public ApWifiHelper(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public void disConnectWifi() {
        boolean isDisconnectWifi = mWifiManager.disconnect();
        Log.d(TAG, "disConnectWifi()-isDisconnectWifi:" + isDisconnectWifi);
    }

    public void enableWifi() {
        if (mWifiManager != null && !mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
            Log.d(TAG, "enableWifi()-isWifiEnabled:" + true);
        }
    }

    /**
     * 扫描WiFi，找到名称包含matchKey的wifi
     */
    public String scanWifiNameStartWith(String matchKey) {
        // Returns the first SSID that contains matchKey anywhere, unquoted; it returns "empty"
        // when there are no results or only one with an all-zero BSSID, and "" when matchKey is
        // null, the scan cannot start or nothing matches. Results come from getScanResults right
        // after startScan is requested, so they may be from an earlier scan.
        if (matchKey == null) return "";
        enableWifi();
        if (mWifiManager != null && mWifiManager.startScan()) {
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            if (scanResults != null && !scanResults.isEmpty()) {
                if (scanResults.size() == 1 && scanResults.get(0).BSSID.equals("00:00:00:00:00:00")) {
                    return "empty";
                }
                for (ScanResult scanResult : scanResults) {
                    String ssid = scanResult.SSID;
                    if (ssid == null) continue;
                    Log.d(TAG, "scanWifiNameStartWith()-ssid:" + ssid);
                    ssid = ApUtil.removeDoubleQuotes(ssid);
                    if (ssid.contains(matchKey)) {
                        return ssid;
                    }
                }
            } else {
                return "empty";
            }
        } else {
            Log.e(TAG, "scanWifiNameStartWith()-scan fail");
        }
        return "";
    }


    /**
     * Finds the saved configuration whose SSID and network id both match the current connection,
     * and counts it as open only when none of WPA_PSK, WPA_EAP or IEEE8021X is allowed and WEP key
     * 0 is null. It returns false when there are no saved networks or no configuration matches.
     */
    public boolean currentWifiSecurityIsNone() {
        List<WifiConfiguration> wifiConfigurations = mWifiManager.getConfiguredNetworks();
        if (wifiConfigurations == null) return false;
        WifiInfo connectionInfo = getWifiInfo();
        String ssid = ApUtil.removeDoubleQuotes(connectionInfo.getSSID());

        for (WifiConfiguration wifiConfig : wifiConfigurations) {
            String configSsid = ApUtil.removeDoubleQuotes(wifiConfig.SSID);
            if (ssid.equals(configSsid)
                    && connectionInfo.getNetworkId() == wifiConfig.networkId) {
                if (!wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
                        && !wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                        && !wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                    return wifiConfig.wepKeys[0] == null;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 连接指定名称的开放AP
     */
    public boolean connectAp(String ssid) {
        // Adds an open network with top priority; a -1 from addNetwork means it was rejected, so
        // false is returned. Passing true to enableNetwork asks the system to connect to this
        // network and disable the others, and the result is reconnect's, which only tells whether
        // the request was accepted.
        Log.i(TAG, "connectAp()-ssid:" + ssid);
        if (!TextUtils.isEmpty(ssid)) {
            WifiConfiguration config = new WifiConfiguration();
            config.allowedAuthAlgorithms.clear();
            config.allowedGroupCiphers.clear();
            config.allowedKeyManagement.clear();
            config.allowedPairwiseCiphers.clear();
            config.allowedProtocols.clear();
            config.SSID = ApUtil.addDoubleQuotes(ssid);

            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.priority = Integer.MAX_VALUE;
            int networkId = mWifiManager.addNetwork(config);
            if (networkId == -1) return false;
            mWifiManager.enableNetwork(networkId, true);
            return mWifiManager.reconnect();  //更新WIFI连接状态.                
        }
        return false;
    }

    public void connectWifi(int networkId) {
        Log.d(TAG, "connectWifi()-networkId:" + networkId);
        // Reuses a network that is already saved, identified by its id.
        mWifiManager.enableNetwork(networkId, true);
        mWifiManager.reconnect();
    }

    public String getSecurityType(EntityWifi entityWifi) {
        String entityAuth = entityWifi.getAuth();
        String entityEnc = entityWifi.getEnc();
        if (((entityAuth != null && !entityAuth.equals("OPEN")) || (entityEnc != null && !entityEnc.equals("NONE")))) {
            if (entityAuth != null && !entityAuth.contains("WPA")) {
                return TYPE_WEP;
            } else {
                return TYPE_WPA;
            }
        } else {
            return TYPE_NONE;
        }

    }

    /**
     * 连接到指定的WiFi
     */
    public void connectWifi(String ssid, String pwd, String type) {
        // When the SSID is already saved, createWifiInfo returns that configuration, so pwd and
        // type have no effect.
        WifiConfiguration configuration = createWifiInfo(ssid, pwd, type);
        int networkId = mWifiManager.addNetwork(configuration);
        mWifiManager.enableNetwork(networkId, true);
        mWifiManager.reconnect();
    }

    /**
     * 创建WIFI信息 type为NONE、WPA或者WEP
     */
    private WifiConfiguration createWifiInfo(String SSID, String Password,
                                             String type) {
        Log.d(TAG, "createWifiInfo()-SSID:" + SSID + " type:" + type);
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        configuration.SSID = ApUtil.addDoubleQuotes(SSID);

        // Returning the saved configuration discards the one built above; type is only read when
        // there is no saved entry and must then be non-null, and an unknown type leaves a config
        // with only the quoted SSID.
        WifiConfiguration tempConfiguration = exist(SSID);
        if (tempConfiguration != null) {
            return tempConfiguration;
        } else if (type.equals(TYPE_NONE)) {
            // An open network gets an empty WEP key and no key management.
            configuration.wepKeys[0] = "";
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        } else if (type.equals(TYPE_WEP)) {
            configuration.hiddenSSID = true;
            // The quoted key is taken as ASCII text rather than hex, and hiddenSSID lets the
            // network be joined when it does not broadcast its name.
            configuration.wepKeys[0] = ApUtil.addDoubleQuotes(Password);
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        } else if (type.equals(TYPE_WPA)) {
            // A quoted preSharedKey is read as a passphrase; TKIP and CCMP are both allowed for
            // group and pairwise ciphers.
            configuration.preSharedKey = ApUtil.addDoubleQuotes(Password);
            configuration.hiddenSSID = true;
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            configuration.status = WifiConfiguration.Status.ENABLED;
        }
        return configuration;
    }

    /**
     * 查看以前是否已经配置过该WiFi
     */
    private WifiConfiguration exist(String SSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager
                .getConfiguredNetworks();
        if (existingConfigs == null) return null;
        for (WifiConfiguration existingConfig : existingConfigs) {
            // Saved configurations store the SSID in quotes, so the argument is quoted before the
            // exact, case-sensitive comparison.
            if (existingConfig.SSID.equals(ApUtil.addDoubleQuotes(SSID))) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * 获取wifi连接的名称
     *
     * @return 没有wifi 连接时，返回null
     */
    public String getSSID() {
        // Returns null only when getConnectionInfo returns null; otherwise it returns whatever
        // SSID text the system reports, without quotes.
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null) {
            String ssid = ApUtil.removeDoubleQuotes(wifiInfo.getSSID());
            Log.d(TAG, "getSSID()-ssid:" + ssid);
            return ssid;
        }
        return null;
    }

    /**
     * 判断AP连接是否成功
     * <li><strong>wifi的名称为空或包含defaultSsid</strong></li>
     * <li><strong>网关ip以AP默认网段开头</strong></li>
     */
    public boolean isAPConnected(String defaultSsid) {
        String ssid = getSSID();
        // Passes when the SSID is empty or contains defaultSsid; for example "HM_1234" with
        // defaultSsid "HM" passes.
        if (!(TextUtils.isEmpty(ssid) || ssid.contains(defaultSsid))) return false;
        String dhcpIp = getDhcpIp();
        return !(dhcpIp == null || dhcpIp.equals("0.0.0.0")) && (dhcpIp.startsWith("172.31.254") || dhcpIp.startsWith("192.168.5.1"));
    }

    /**
     * 返回wifi的IP地址
     *
     * @return wifi未连接时，返回null
     */
    public String getWifiIp() {
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null) {
            String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
            Log.d(TAG, "getWifiIp()-ip:" + ip);
            return ip;
        }
        return null;
    }

    /**
     * 获得 WIFI 信息
     */
    public WifiInfo getWifiInfo() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        Log.d(TAG, "getWifiInfo()-wifiInfo:" + wifiInfo);
        return wifiInfo;
    }

    /**
     * 获取wifi的网关IP
     *
     * @return 未获取到dhcp信息时，返回null
     */
    public String getDhcpIp() {
        DhcpInfo dhcpInfo = getDhcpInfo();
        if (dhcpInfo != null) {
            String dhcpIp = Formatter.formatIpAddress(dhcpInfo.gateway);
            Log.d(TAG, "getDhcpIp()-dhcpIp:" + dhcpIp);
            return dhcpIp;
        }
        return null;
    }

    /**
     * 获得 DHCP 信息
     */
    public DhcpInfo getDhcpInfo() {
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        Log.d(TAG, "getDhcpInfo()-dhcpInfo:" + dhcpInfo);
        return dhcpInfo;
    }
}
