package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getCloudState.
 */
public class DeviceGetCloudStateResponse {

	public String device_id;
	public int chan_no;
	public int state;
}
