package com.zenlavex.homemate.ap;

/**
 * Settings of the AP-mode set-up: the names of the devices' own access points, and how the phone
 * talks to a device on its access point.
 * <p>
 * The phone joins the device's access point and opens a TCP connection to the network's gateway
 * address (the device) on {@link #AP_PORT}. Each packet is framed by {@link ApTcpClient} (head
 * "hd", length, type, CRC32, then the AES-encrypted JSON). Every request JSON carries "cmd" and
 * "serial"; the device answers with the same "cmd":
 * <ul>
 * <li>"getDevice": answer with the device's "modelId" and "mac".</li>
 * <li>"scanWifi": answer with "wifiList", an array of {"ssid","auth","enc","rssi"}.</li>
 * <li>"setWifi" with "ssid" and "password": answer with "result" (0 accepted).</li>
 * <li>"measure" with "mac" and "type" (0 start, 1 stop): answer with "result" and, on start,
 * "remainTime" in seconds; while measuring the device sends "measureData" packets with
 * "coConcentration", "hchoConcentration", "temperature" (tenths of a degree) and "humidity".</li>
 * </ul>
 */
public class ApConstant {

    /**
     * Name of the device's own access point (R.string.ap_default_ssid, set at launch).
     */
    public static String AP_DEFAULT_SSID = "";

    /**
     * Name of the other devices' access points (R.string.ap_other_default_ssid, set at launch).
     */
    public static String AP_OTHER_DEFAULT_SSID = "";

    /**
     * TCP port a device listens on while it is in AP mode.
     */
    public static int AP_PORT = 10001;

    /**
     * Packet type written into the head of a request.
     */
    public static final String PACKET_TYPE = "pk";

    /**
     * Key of the packets' AES encryption, the one ApTcpClient decrypts the answers with.
     */
    public static final String AP_KEY = "YOUR_AES_KEY_16B";

    public static final String CMD_GET_DEVICE = "getDevice";
    public static final String CMD_SCAN_WIFI = "scanWifi";
    public static final String CMD_SET_WIFI = "setWifi";
    public static final String CMD_MEASURE = "measure";
    public static final String CMD_MEASURE_DATA = "measureData";
}
