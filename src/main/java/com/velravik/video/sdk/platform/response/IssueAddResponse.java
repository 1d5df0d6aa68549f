package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.addFeedbackIssue.
 */
public class IssueAddResponse {

	public int issue_id;
}
