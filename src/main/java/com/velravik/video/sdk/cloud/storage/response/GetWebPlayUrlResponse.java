package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getWebPlayUrl.
 */
public class GetWebPlayUrlResponse {

	public String object_id;
	public String server;
	public int port;
	public String path;
	public String param;
}
