/*
 * Tags itself with the servicetypeList command and records which FeedbackQueryService was asked
 * about, plus the FeedbackService list when one is supplied. Unlike its siblings it has no
 * request-id-only constructor.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.FeedbackQueryService;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.FeedbackService;
import java.util.List;

/**
 * Result of Session.getFeedbackService.
 */
public class GetFeedbackServiceResult extends PlatformResult {

	/**
	 * Set by both constructors, so it is present even when feedbackServiceList is null.
	 */
	private FeedbackQueryService service;
	private List<FeedbackService> feedbackServiceList;

	public GetFeedbackServiceResult(int requestId, FeedbackQueryService service) {
		super(requestId, PlatformCmd.servicetypeList);
		this.service = service;
	}

	public GetFeedbackServiceResult(int requestId, FeedbackQueryService service, List<FeedbackService> feedbackServiceList) {
		super(requestId, PlatformCmd.servicetypeList);
		this.service = service;
		this.feedbackServiceList = feedbackServiceList;
	}
}
