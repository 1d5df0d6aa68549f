package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.checkDeviceStreamType.
 */
public class CheckDeviceStreamTypeResponse {

	public String device_id;
	public int is_stream;
}
