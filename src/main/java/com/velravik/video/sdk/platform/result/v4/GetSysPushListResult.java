/*
 * Holds a list of SysMsgInfo entries for a getSysPushListV4 request, tagged with
 * PlatformCmd.getSysPushList and the request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.SysMsgInfo;
import java.util.List;

/**
 * Result of Session.getSysPushListV4.
 */
public class GetSysPushListResult extends PlatformResult {

	/**
	 * Null after the id-only constructor; otherwise the caller's list, stored by reference rather
	 * than copied.
	 */
	private List<SysMsgInfo> sysMsgInfoList;

	public GetSysPushListResult(int requestId) {
		super(requestId, PlatformCmd.getSysPushList);
	}

	public GetSysPushListResult(int requestId, List<SysMsgInfo> sysMsgInfoList) {
		super(requestId, PlatformCmd.getSysPushList);
		this.sysMsgInfoList = sysMsgInfoList;
	}
}
