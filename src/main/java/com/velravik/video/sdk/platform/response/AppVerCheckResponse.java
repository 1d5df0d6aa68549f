package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getClientVersionInfo.
 */
public class AppVerCheckResponse {

	public String soft_ver;
	public String downurl;
	public String file_md5;
	public String update_log;
	public long update_time;
}
