/*
 * Holds the log upload address: a fixed HTTPS constant built with the configured port, and a
 * mutable static that starts equal to it.
 */
package com.velravik.video.sdk.platform.logput;

import com.velravik.video.sdk.platform.base.ServerPorts;

/**
 * 日志上传服务器的地址。LOG_SERVER 是当前使用的地址，域名解析后 Session 把其中的主机换成 IP。
 */
public class LogPut {

	public static final String LOG_PUT_SERVER_HTTPS = "https://log.service.example:" + ServerPorts.LOG_PUT_HTTPS_PORT + "/api/log";

	public static String LOG_SERVER = LOG_PUT_SERVER_HTTPS;
}
