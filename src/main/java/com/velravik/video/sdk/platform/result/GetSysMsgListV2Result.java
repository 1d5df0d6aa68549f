/*
 * Tags itself with the getSysMsgListV2 command and carries a request id plus, when supplied, a
 * list of SystemMsgNew.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.SystemMsgNew;
import java.util.List;

/**
 * Result of Session.getSysMsgListV2.
 */
public class GetSysMsgListV2Result extends PlatformResult {

	/**
	 * Null after the one-argument constructor, while the other stores the caller's list reference.
	 */
	private List<SystemMsgNew> sysMsgList;

	public GetSysMsgListV2Result(int requestId) {
		super(requestId, PlatformCmd.getSysMsgListV2);
	}

	public GetSysMsgListV2Result(int requestId, List<SystemMsgNew> sysMsgList) {
		super(requestId, PlatformCmd.getSysMsgListV2);
		this.sysMsgList = sysMsgList;
	}
}
