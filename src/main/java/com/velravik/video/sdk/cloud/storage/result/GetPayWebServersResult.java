/*
 * Pairs the getPayWebServers command with a list of pay web servers; it carries no count.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.PayWebServer;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.GetPayWebServers.
 */
public class GetPayWebServersResult extends PlatformResult {

	/**
	 * Null after the requestId-only constructor.
	 */
	private List<PayWebServer> payWebServerList;

	public GetPayWebServersResult(int requestId) {
		super(requestId, PlatformCmd.getPayWebServers);
	}

	public GetPayWebServersResult(int requestId, List<PayWebServer> payWebServerList) {
		super(requestId, PlatformCmd.getPayWebServers);
		this.payWebServerList = payWebServerList;
	}

	/**
	 * Returns the stored list reference, not a copy.
	 */
	public List<PayWebServer> getPayWebServersList() {
		return payWebServerList;
	}
}
