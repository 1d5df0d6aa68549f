/*
 * Holds nothing beyond PlatformResult; the constructor pairs the request id with the issueAddAtt
 * command for the attachment upload.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.addFeedbackIssueAttachment.
 */
public class AddFeedbackIssueAttachmentResult extends PlatformResult {

	public AddFeedbackIssueAttachmentResult(int requestId) {
		super(requestId, PlatformCmd.issueAddAtt);
	}
}
