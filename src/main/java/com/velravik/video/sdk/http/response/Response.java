/*
 * Holds what execute learned about one request: status, text and any HttpException. It can turn
 * the text into an object with Gson. Failure can come from execute, or later from a failed
 * getObject parse.
 */
package com.velravik.video.sdk.http.response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;

/**
 * 一次请求的结果：HTTP 状态码和应答文本，或者失败的异常。
 */
public class Response {

	private static final Gson GSON = new Gson();

	private final Request request;
	/**
	 * Stays 0 when no status was read, for example when the URL was invalid or the connection
	 * failed.
	 */
	private int httpStatus;
	private String result;
	private HttpException exception;

	public Response(Request request) {
		this.request = request;
	}

	public Request getRequest() {
		return request;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	/** 应答文本 */
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public HttpException getException() {
		return exception;
	}

	public void setException(HttpException exception) {
		this.exception = exception;
	}

	/** 请求已发出并收到 2xx 应答 */
	public boolean isSuccess() {
		// Success needs both no exception and a 2xx status. For example, status 0 from a failed
		// connection or status 404 both give false.
		return exception == null && httpStatus >= 200 && httpStatus < 300;
	}

	/**
	 * 以 Gson 把应答文本解析为 clazz 的对象。应答为空或不是该类型的 JSON 时返回 null，并记下异常。
	 */
	public <T> T getObject(Class<T> clazz) {
		// A null body returns null without recording any exception.
		if (result == null) {
			return null;
		}
		try {
			return GSON.fromJson(result, clazz);
		} catch (JsonParseException e) {
			// The first exception is kept, so a parse failure on a 500 reply leaves the
			// HttpServerException in place.
			if (exception == null) {
				exception = new HttpClientException(HttpClientException.ClientException.OtherException, e);
			}
			return null;
		}
	}

	@Override
	public String toString() {
		return "Response{" + request + ", status=" + httpStatus + ", result=" + result
				+ (exception == null ? "" : ", exception=" + exception) + "}";
	}
}
