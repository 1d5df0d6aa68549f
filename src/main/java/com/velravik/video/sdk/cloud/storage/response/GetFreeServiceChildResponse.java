package com.velravik.video.sdk.cloud.storage.response;

/**
 * One service of a free package (an element of package_param).
 */
public class GetFreeServiceChildResponse {

	public String service_id;
	public int service_type;
	public int service_state;
	public String service_name;
	public int space_size;
	public int time_len;
	public int num;
}
