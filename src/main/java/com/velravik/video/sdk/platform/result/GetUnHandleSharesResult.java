/*
 * Tags itself with the getUnHandledShares command and carries a request id, a list whose elements
 * are GetUnHandledSharesResponse objects, and a count.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.response.GetUnHandledSharesResponse;
import java.util.List;

/**
 * Result of Session.getUnHandleShares.
 */
public class GetUnHandleSharesResult extends PlatformResult {

	private List<GetUnHandledSharesResponse> unHandledShares;
	/**
	 * Set by the caller rather than from the list's size, and it is 0, with the list null, after
	 * the one-argument constructor.
	 */
	private int count;

	public GetUnHandleSharesResult(int requestId) {
		super(requestId, PlatformCmd.getUnHandledShares);
	}

	public GetUnHandleSharesResult(int requestId, List<GetUnHandledSharesResponse> unHandledShares, int count) {
		super(requestId, PlatformCmd.getUnHandledShares);
		this.unHandledShares = unHandledShares;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
