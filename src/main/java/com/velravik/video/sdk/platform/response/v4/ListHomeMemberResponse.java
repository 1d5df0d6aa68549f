package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.listHomeMemberV4.
 */
public class ListHomeMemberResponse {

	public String home_guid;
	public int join_type;
	public int is_confirm;
	public int mem_type;
	public String remark;
	public String user_guid;
}
