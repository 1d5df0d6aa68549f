/*
 * Holds a list of HomeMember entries for a listHomeMemberV4 request, tagged with
 * PlatformCmd.listHomeMember and the request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.HomeMember;
import java.util.List;

/**
 * Result of Session.listHomeMemberV4.
 */
public class ListHomeMemberResult extends PlatformResult {

	/**
	 * Null after the id-only constructor; otherwise the caller's list, stored by reference rather
	 * than copied.
	 */
	private List<HomeMember> homeMemberList;

	public ListHomeMemberResult(int requestId) {
		super(requestId, PlatformCmd.listHomeMember);
	}

	public ListHomeMemberResult(int requestId, List<HomeMember> homeMemberList) {
		super(requestId, PlatformCmd.listHomeMember);
		this.homeMemberList = homeMemberList;
	}
}
