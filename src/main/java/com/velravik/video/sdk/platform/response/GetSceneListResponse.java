package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getSceneList.
 */
public class GetSceneListResponse {

	public int scene_id;
	public String scene_name;
	public int type;
	public int checked;
}
