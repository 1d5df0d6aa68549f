/*
 * Routes a parsed model T and its response to a subclass callback: onSuccess needs a non-null
 * model and a successful response, and every other case goes to onFailure.
 */
package com.velravik.video.sdk.http.response.handler;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.response.Response;

/**
 * 接收解析成模型 T 的应答。子类须直接写出 T 的具体类型（HttpAsyncExecutor 据此解析应答）。
 */
public abstract class HttpModelHandler<T> {

	/**
	 * 请求成功且应答解析为 T 时调 onSuccess，否则调 onFailure。
	 */
	public void handleModelData(T data, Response response) {
		if (data != null && response != null && response.isSuccess()) {
			onSuccess(data, response);
			return;
		}
		// A null response, or one that carries no exception, falls back to a generic client
		// exception, so onFailure here never receives a null exception.
		HttpException e = response == null ? null : response.getException();
		if (e == null) {
			e = new HttpClientException(HttpClientException.ClientException.OtherException);
		}
		onFailure(e, response);
	}

	protected abstract void onSuccess(T data, Response response);

	protected abstract void onFailure(HttpException e, Response response);
}
