/*
 * Holds PushMsg entries keyed by string for a getDevicePushListV4 request, tagged with
 * PlatformCmd.getDevicePushList.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.Map;

/**
 * Result of Session.getDevicePushListV4.
 */
public class GetDevicePushListReuslut extends PlatformResult {

	/**
	 * Null after the id-only constructor; otherwise the caller's map itself, with its keys and
	 * iteration order as given.
	 */
	private Map<String, PushMsg> pushMsgMap;

	public GetDevicePushListReuslut(int requestId) {
		super(requestId, PlatformCmd.getDevicePushList);
	}

	public GetDevicePushListReuslut(int requestId, Map<String, PushMsg> pushMsgMap) {
		super(requestId, PlatformCmd.getDevicePushList);
		this.pushMsgMap = pushMsgMap;
	}
}
