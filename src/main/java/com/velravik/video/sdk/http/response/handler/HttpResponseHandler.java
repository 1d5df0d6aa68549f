/*
 * Routes a raw response to onSuccess or onFailure by its success flag.
 */
package com.velravik.video.sdk.http.response.handler;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.response.Response;

/**
 * 接收原始应答。
 */
public abstract class HttpResponseHandler {

	/**
	 * 请求成功时调 onSuccess，否则调 onFailure。
	 */
	public void handleResponse(Response response) {
		// The response must not be null, since it is dereferenced at once. No fallback exception
		// is built, so onFailure gets getException exactly as returned.
		if (response.isSuccess()) {
			onSuccess(response);
		} else {
			onFailure(response.getException(), response);
		}
	}

	protected abstract void onSuccess(Response response);

	protected abstract void onFailure(HttpException e, Response response);
}
