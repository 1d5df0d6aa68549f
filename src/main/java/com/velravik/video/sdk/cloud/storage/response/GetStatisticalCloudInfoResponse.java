package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getStatisticalCloudInfo.
 */
public class GetStatisticalCloudInfoResponse {

	public int service_type;
	public int state;
	public int space_size;
	public long used_space_size;
	public int num;
	public int used_num;
	public int time_len;
}
