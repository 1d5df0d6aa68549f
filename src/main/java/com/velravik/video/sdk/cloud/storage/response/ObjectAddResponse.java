package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.objectAdd.
 */
public class ObjectAddResponse {

	public String object_id;
}
