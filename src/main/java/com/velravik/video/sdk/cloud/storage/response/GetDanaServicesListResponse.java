package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getDanaServiceList.
 */
public class GetDanaServicesListResponse {

	public String service_id;
	public int service_type;
	public int service_state;
	public String service_name;
	public String desc;
}
