/*
 * Reads the device's network state: the connected Wi-Fi SSID and BSSID, a 0/1/2 connection code
 * that isWifi builds on, and the Wi-Fi IPv4 address. It also derives broadcast addresses, either
 * from the Wi-Fi DHCP lease or from every non-loopback IPv4 interface. The Wi-Fi helpers go
 * through the WifiManager system service, while getClientAddresses uses java.net interfaces and
 * needs no context. Most methods return null, 0 or an empty list when data is missing.
 * getPhoneIpv4 and getBroadcastIp expect a non-null context and manager.
 */
package com.zenlavex.searchgateway.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class HNetUtil {

	private static final String TAG = "HNetUtil";

	/**
	 * 获取当前连接的SSID
	 * @param context
	 * @return
	 */
	public static String getWifiSSID(Context context) {
		if (context != null) {
			WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				String ssid = null;
				if (wifiInfo != null) {
					ssid = wifiInfo.getSSID();
					// Empty SSIDs skip quote removal. A quoted name such as "home" is returned as
					// home.
					if (!TextUtils.isEmpty(ssid)) {
						ssid = removeDoubleQuotes(ssid);
					}
				}
				return ssid;
			}
		}
		return null;
	}

	/**
	 * 移除SSID中的双引号
	 * @param string
	 * @return
	 */
	public static String removeDoubleQuotes(String string) {
		if (string == null) return null;
		int length = string.length();
		// Strips only when both ends are quotes and the length exceeds 1, so a lone quote
		// character is returned unchanged and a pair of quotes becomes an empty string.
		if ((length > 1) && (string.charAt(0) == '"')
				&& (string.charAt(length - 1) == '"')){
			return string.substring(1, length - 1);
		}
		return string;
	}
	
	/**
	 * 获取当前连接的WIFI MAC地址(即BSSID)
	 * @param context
	 * @return
	 */
	public static String getWifiMAC(Context context) {
		if (context != null) {
			WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					/**
					 * 这里返回的是路由器的BSSID。
					 */
					return wifiInfo.getBSSID();
				}
			}
		}
		return null;
	}
	
	/**
	 * 判断网络连接情况
	 * @param context
	 * @return 返回0->未连接；1->wifi连接 ；2->gprs连接
	 */
	public static int judgeNetConnect(Context context) {

		if (context == null) {
			return 0;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		/**获得网络连接管理器*/
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		/**通过网络连接管理器获得一个当前活动的网络信息*/
		if (activeNetworkInfo == null) {
			return 0;
		}
		/**通过网络信息判断网络连接情况*/
		if (!activeNetworkInfo.isAvailable()) {
			return 0;
		}
		/**通过网络信息判断是否可以进行网络连接*/
		if (activeNetworkInfo.isConnected()) {
			// Every connected network that is not Wi-Fi, such as mobile data or ethernet, returns
			// 2.
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return 1;
			} else {
				return 2;
			}
		}
		return 0;

	}
	
	/**
	 * 判断是否连上wifi网络
	 * @param context
	 * @return ture：是；false：否
	 */
	public static boolean isWifi(Context context) {
		// True only when the active network is a connected Wi-Fi network; no context or no network
		// gives false.
		return judgeNetConnect(context) == 1;
	}
	
    /**
     * 获取手机IPV4格式的IP地址
     * @param context
     * @return
     */
    public static String getPhoneIpv4(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiinfo.getIpAddress();
        // getIpAddress stores the first octet in the lowest byte, so 0x0101A8C0 prints as
        // 192.168.1.1.
        String ip = String.format("%d.%d.%d.%d",
                (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
        return ip;
    }
    
    /**
     * 根据wifi管理器的DHCP信息计算广播地址
     * 
     * @param context
     *            上下文对象
     * @return
     */
     public static String getBroadcastIp(Context context) {
            String ip = null;
            WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo d = wifimanager.getDhcpInfo();
            if (d == null) {
                    HLogUtil.w(TAG, "getBroadcastIp()-dhcp is null.");
                    return null;
            }
            int broadcast = d.ipAddress & d.netmask;
            int host = broadcast | ~d.netmask;
            byte[] quads = new byte[4];
            for (int k = 0; k < 4; k++) {
                    // Takes the lowest byte first to match the DhcpInfo byte order, so quads[0] is
                    // the first octet.
                    quads[k] = (byte) ((host >> k * 8) & 0xFF);
            }
            try {
                    InetAddress adds = InetAddress.getByAddress(quads);
                    ip = adds.getHostAddress();
            } catch (Exception e) {
                    e.printStackTrace();
                    // Falls back to the limited broadcast address when the bytes cannot be turned
                    // into an address.
                    ip = "255.255.255.255";
            }
            return ip;
    }        
    
	/**
	 * 获取本机所有IPv4网络接口的广播地址
	 * @return
	 */
	public static List<String> getClientAddresses() {
		List<String> list = new ArrayList<String>();
		try {
			// The null check covers getNetworkInterfaces returning null when the machine has no
			// interfaces.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (InterfaceAddress ifaceAddr : intf.getInterfaceAddresses()) {
					InetAddress addr = ifaceAddr.getAddress();
					if (addr != null) {
						// Only non-loopback IPv4 entries can carry a broadcast address. Entries
						// whose getBroadcast is null are skipped.
						if ((addr instanceof Inet4Address) && !addr.isLoopbackAddress()) {
							InetAddress broadAddr = ifaceAddr.getBroadcast();
							if(broadAddr != null){
								list.add(broadAddr.getHostAddress());
							}
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// An exception stops the enumeration early, but the addresses gathered before it are still
		// returned.
		return list;
	}

}
