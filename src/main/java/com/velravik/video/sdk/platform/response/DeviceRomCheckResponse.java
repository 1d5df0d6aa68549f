package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.checkDeviceRomVersion.
 */
public class DeviceRomCheckResponse {

	public String change_log;
	public long create_time;
	public String device_id;
	public int rom_status;
	public String rom_ver;
	public String rom_cur_ver;
	public String down_url;
	public String rom_md5;
}
