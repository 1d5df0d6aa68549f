package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getSceneDeviceWorkState.
 */
public class GetSceneDeviceStateResponse {

	public String device_id;
	public int device_state;
}
