/*
 * Looks up the capabilities string of a Wi-Fi network by SSID among the WifiManager's latest scan
 * results.
 */
package com.zenlavex.homemate.device.velravik;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

public class VelravikWifiSet {

    public static String getCapabilities(WifiManager wifiManager, String ssid){
        if(wifiManager == null){
            return null;
        }
        List<ScanResult> results = wifiManager.getScanResults();//获取扫描结果
        if(results!=null&&results.size()>0){
            for (ScanResult scanResult: results){
                // The first result with an exactly equal SSID wins. A null manager, no results or
                // no match all give null.
                if(scanResult.SSID.equals(ssid)){
                    return scanResult.capabilities;
                }
            }
        }
        return null;
    }
}
