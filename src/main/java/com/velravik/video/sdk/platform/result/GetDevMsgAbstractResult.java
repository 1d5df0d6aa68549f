/*
 * Pairs a request id with the getDevMsgAbstract command tag and, in its two-argument form, a map
 * from string keys to DeviceMsgAbstractInfo.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.DeviceMsgAbstractInfo;
import java.util.Map;

/**
 * Result of Session.getDevMsgAbstract.
 */
public class GetDevMsgAbstractResult extends PlatformResult {

	/**
	 * Holds the caller's map reference exactly as passed, and is null after the one-argument
	 * constructor.
	 */
	private Map<String, DeviceMsgAbstractInfo> abstractInfoMap;

	public GetDevMsgAbstractResult(int requestId) {
		super(requestId, PlatformCmd.getDevMsgAbstract);
	}

	public GetDevMsgAbstractResult(int requestId, Map<String, DeviceMsgAbstractInfo> abstractInfoMap) {
		super(requestId, PlatformCmd.getDevMsgAbstract);
		this.abstractInfoMap = abstractInfoMap;
	}
}
