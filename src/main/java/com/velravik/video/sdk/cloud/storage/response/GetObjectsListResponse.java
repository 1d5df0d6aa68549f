package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getObjectsList.
 */
public class GetObjectsListResponse {

	public String id;
	public String object_name;
	public String pre_dir_id;
	public double object_size;
	public int object_type;
	public String flag;
	public long create_time;
	public String cloud_object_name;
}
