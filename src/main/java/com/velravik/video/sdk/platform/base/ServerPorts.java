package com.velravik.video.sdk.platform.base;

/**
 * 平台服务器的端口。CMS 端口不通时，Session 在 CMS_SERVER_PORTS_ARRAY 中换用下一个，
 * 并把 CMS_SERVER_PORT 改为它。
 */
public class ServerPorts {

	public static String CMS_SERVER_PORT = "443";

	public static final String[] CMS_SERVER_PORTS_ARRAY = {"443", "8443", "9443"};

	public static final String CLOUD_SERVER_PORT = "8081";

	public static final String LOG_PUT_HTTPS_PORT = "443";

	/**
	 * true：端口不通时先由 CheckPortRunnable 探测可用端口再重发；false：直接轮换到下一个端口重发。
	 */
	public static boolean isPortsUnreachV2 = true;
}
