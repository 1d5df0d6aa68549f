package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getUploadObjectInfo.
 */
public class GetUpLoadObjectInfoResponse {

	public String object_name;
	public String cloud_object_name;
	public String site_path;
	public String bucket;
	public String host_name;
}
