/*
 * Tags a result with the checkMsgIsLinkRecord command and may carry a map from string keys to
 * Boolean flags.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.Map;

/**
 * Result of VelravikCloud.checkMsgIsLinkRecord.
 */
public class CheckMsgIsLinkRecordResult extends PlatformResult {

	/**
	 * Null after the requestId-only constructor.
	 */
	private Map<String, Boolean> msgLinkMap;

	public CheckMsgIsLinkRecordResult(int requestId) {
		super(requestId, PlatformCmd.checkMsgIsLinkRecord);
	}

	/**
	 * Stores the passed map itself rather than a copy.
	 */
	public CheckMsgIsLinkRecordResult(int requestId, Map<String, Boolean> msgLinkMap) {
		super(requestId, PlatformCmd.checkMsgIsLinkRecord);
		this.msgLinkMap = msgLinkMap;
	}
}
