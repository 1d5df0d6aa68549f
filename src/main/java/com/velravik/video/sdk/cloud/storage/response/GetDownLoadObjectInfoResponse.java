package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getDownLoadObjectInfo.
 */
public class GetDownLoadObjectInfoResponse {

	public String object_id;
	public String host_name;
	public String bucket;
	public String site_path;
	public String cloud_object_name;
}
