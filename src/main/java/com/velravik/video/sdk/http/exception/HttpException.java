/*
 * Abstract base for every HTTP failure stored in a Response. It records which side failed, so
 * callers can check getType first and then cast to the matching subclass for details.
 */
package com.velravik.video.sdk.http.exception;

/**
 * 请求失败的异常，getType 说明失败出在哪一方。
 */
public abstract class HttpException extends Exception {

	public enum ExceptionType {
		client,	// 客户端：参数、登录状态、应答解析
		net,	// 网络：连不上、中途断开
		server	// 服务器：HTTP 状态码不是成功
	}

	private final ExceptionType type;

	protected HttpException(ExceptionType type, String message, Throwable cause) {
		super(message, cause);
		this.type = type;
	}

	public ExceptionType getType() {
		return type;
	}
}
