/*
 * Records a reply whose status is outside 200–299; the message reads, for example, "HTTP status
 * 500".
 */
package com.velravik.video.sdk.http.exception;

/**
 * 服务器异常：应答的 HTTP 状态码不是 2xx。
 */
public class HttpServerException extends HttpException {

	private final int statusCode;

	public HttpServerException(int statusCode) {
		super(ExceptionType.server, "HTTP status " + statusCode, null);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
