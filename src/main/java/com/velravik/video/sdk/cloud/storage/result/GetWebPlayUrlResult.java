/*
 * Pairs the getWebPlayUrl command with the parts of a play address (object id, server, port, path,
 * param) kept as separate fields, with no getters here.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of VelravikCloud.getWebPlayUrl.
 */
public class GetWebPlayUrlResult extends PlatformResult {

	private String objectId;
	private String server;
	private int port;
	private String path;
	private String param;

	public GetWebPlayUrlResult(int requestId) {
		super(requestId, PlatformCmd.getWebPlayUrl);
	}

	/**
	 * Copies each part as given; under the first constructor, port stays 0 and the strings stay
	 * null.
	 */
	public GetWebPlayUrlResult(int requestId, String objectId, String server, int port, String path, String param) {
		super(requestId, PlatformCmd.getWebPlayUrl);
		this.objectId = objectId;
		this.server = server;
		this.port = port;
		this.path = path;
		this.param = param;
	}
}
