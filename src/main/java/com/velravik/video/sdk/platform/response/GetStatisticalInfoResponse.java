package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getDeviceStatisticalInfo.
 */
public class GetStatisticalInfoResponse {

	public String device_id;
	public String center_device_id;
	public String abnormal_msg;
	public int locking_num;
	public int unlocking_num;
	public int refuse_num;
}
