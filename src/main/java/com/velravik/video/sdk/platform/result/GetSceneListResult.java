/*
 * Tags itself with the getSceneList command and has four shapes: request id only, a success with a
 * Scene list, a server error code, or a client-side HttpException.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Scene;
import java.util.List;

/**
 * Result of Session.getSceneList.
 */
public class GetSceneListResult extends PlatformResult {

	private List<Scene> sceneList;
	/**
	 * Set only by the HttpException constructor.
	 */
	private HttpException exception;

	public GetSceneListResult(int requestId) {
		super(requestId, PlatformCmd.getSceneList);
	}

	public GetSceneListResult(int requestId, List<Scene> sceneList) {
		super(requestId, PlatformCmd.getSceneList);
		this.sceneList = sceneList;
	}

	public GetSceneListResult(int requestId, int errorCode) {
		// Leaves both sceneList and exception null, so a caller seeing a code from this form gets
		// no HttpException from getException.
		super(requestId, PlatformCmd.getSceneList, errorCode);
	}

	/** A request that got no answer: code -1 with the client's exception, as the other blocking forms give. */
	public GetSceneListResult(int requestId, HttpException exception) {
		super(requestId, PlatformCmd.getSceneList, -1);
		this.exception = exception;
	}

	public HttpException getException() {
		return exception;
	}
}
