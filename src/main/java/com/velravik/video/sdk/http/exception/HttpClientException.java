/*
 * Marks failures raised on the client side, each with a ClientException kind; that kind's name
 * becomes the exception message and the kind can be read back through getExceptionType.
 */
package com.velravik.video.sdk.http.exception;

/**
 * 客户端异常：请求没有发出，或应答无法解析。
 */
public class HttpClientException extends HttpException {

	public enum ClientException {
		ParameterException,	// 参数错误
		LoginStatusError,	// 未登录
		OtherException		// 其他，例如应答不是期望的 JSON
	}

	/**
	 * Stored separately from the message, so callers can switch on the kind instead of parsing
	 * text.
	 */
	private final ClientException exceptionType;

	public HttpClientException(ClientException exceptionType) {
		this(exceptionType, null);
	}

	public HttpClientException(ClientException exceptionType, Throwable cause) {
		super(ExceptionType.client, exceptionType.name(), cause);
		this.exceptionType = exceptionType;
	}

	public ClientException getExceptionType() {
		return exceptionType;
	}
}
