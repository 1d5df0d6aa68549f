package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getDeviceServers.
 */
public class GetDeviceServersResponse {

	public String device_id;
	public String server;
	public int port;
	public String path;
}
