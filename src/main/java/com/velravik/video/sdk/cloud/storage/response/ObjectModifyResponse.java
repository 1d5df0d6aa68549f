package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.objectModify.
 */
public class ObjectModifyResponse {

	public String object_id;
	public int state;
}
