package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.GetPayWebServers.
 */
public class GetPayWebServersResponse {

	public String server;
	public int port;
	public String path;
}
