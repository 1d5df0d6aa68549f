package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.checkMsgIsLinkRecord.
 */
public class CheckMsgIsLinkRecordResponse {

	public String msg_id;
	public int is_link;
}
