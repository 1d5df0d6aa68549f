package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getUserOrderCloudList; create_time is in seconds.
 */
public class GetUserOrderCloudListResponse {

	public String order_id;
	public String service_id;
	public int service_type;
	public int service_state;
	public String service_name;
	public int space_size;
	public int time_len;
	public int num;
	public String country;
	public String currency;
	public long create_time;
	public int state;
	public double total_fee;
}
