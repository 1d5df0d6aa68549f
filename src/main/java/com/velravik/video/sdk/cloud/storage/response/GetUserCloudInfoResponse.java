/*
 * Holds one entry as plain public fields, with no methods, defaults or checks, so any field the
 * answer lacks stays null for text and 0 for numbers.
 */
package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getUserCloudInfo; times are in seconds.
 */
public class GetUserCloudInfoResponse {

	public String id;
	public String cloud_id;
	public String order_id;
	public String service_id;
	public int service_type;
	public int service_state;
	public String service_name;
	public String desc;
	public int space_size;
	/**
	 * used_space_size is a long while space_size is an int, so the used amount can hold values
	 * past the int range.
	 */
	public long used_space_size;
	public int time_len;
	public String device_id;
	public int chan_no;
	public int b_used;
	public String country;
	public long start_time;
	public long expire_time;
	public String site_path;
	public int save_site;
	public String cloud_url;
	public String cloud_bucket;
	public String photo_param;
	public String photo_url;
}
