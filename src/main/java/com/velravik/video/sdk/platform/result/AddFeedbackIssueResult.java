/*
 * Reports a new feedback issue under the issueAdd command, carrying an issue id when the
 * two-argument constructor supplies one.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.addFeedbackIssue.
 */
public class AddFeedbackIssueResult extends PlatformResult {

	/**
	 * Stays 0 when only the request id is given, so getIssueId then returns 0.
	 */
	private int issueId;

	public AddFeedbackIssueResult(int requestId) {
		super(requestId, PlatformCmd.issueAdd);
	}

	public AddFeedbackIssueResult(int requestId, int issueId) {
		super(requestId, PlatformCmd.issueAdd);
		this.issueId = issueId;
	}

	public int getIssueId() {
		return issueId;
	}
}
