package com.velravik.video.sdk.cloud.storage.response;

/**
 * One package of the answer to VelravikCloud.getFreeService; package_param is JSON text holding an array of GetFreeServiceChildResponse.
 */
public class GetFreeServiceResponse {

	public int package_id;
	public long expire_time;
	public String package_param;
}
