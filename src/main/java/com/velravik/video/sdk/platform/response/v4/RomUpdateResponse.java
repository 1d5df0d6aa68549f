/*
 * Holds one device's separate wifi and rom update result codes.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * The answer to Session.romUpdateV4.
 */
public class RomUpdateResponse {

	public String device_id;
	public int update_wifi_result;
	public int update_rom_result;
}
