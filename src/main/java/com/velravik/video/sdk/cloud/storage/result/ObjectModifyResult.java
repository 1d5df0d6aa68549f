/*
 * Pairs the objectModify command with a map from string keys to ModifyState values for one
 * request.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.constant.ModifyState;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.Map;

/**
 * Result of VelravikCloud.objectModify.
 */
public class ObjectModifyResult extends PlatformResult {

	/**
	 * Null after the requestId-only constructor.
	 */
	private Map<String, ModifyState> modifyStateMap;

	public ObjectModifyResult(int requestId) {
		super(requestId, PlatformCmd.objectModify);
	}

	public ObjectModifyResult(int requestId, Map<String, ModifyState> modifyStateMap) {
		super(requestId, PlatformCmd.objectModify);
		this.modifyStateMap = modifyStateMap;
	}

	/**
	 * Returns the stored map reference, so changes made through it affect this result.
	 */
	public Map<String, ModifyState> getModifyStateMap() {
		return modifyStateMap;
	}
}
