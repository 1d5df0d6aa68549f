package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getCloudStoragePlan.
 */
public class RecordGetResponse {

	public int total_days;
}
