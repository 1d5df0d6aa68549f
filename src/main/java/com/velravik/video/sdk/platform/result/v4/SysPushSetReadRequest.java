package com.velravik.video.sdk.platform.result.v4;

/**
 * The request of Session.sysPushSetReadV4. It is the same body as the platform's
 * {@link com.velravik.video.sdk.platform.request.SysPushSetReadRequest}, under the name that
 * Session's v4 part imports.
 */
public class SysPushSetReadRequest extends com.velravik.video.sdk.platform.request.SysPushSetReadRequest {

	public SysPushSetReadRequest(int requestId, int id) {
		super(requestId, id);
	}
}
