/*
 * Network failure raised by the HTTP client. The message is the kind's name, followed by ": " and
 * the cause when a cause exists.
 */
package com.velravik.video.sdk.http.exception;

/**
 * 网络异常。UnReachable 表示连不上服务器（域名无法解析、端口拒绝、连接超时），
 * NetworkUnstable 表示连上之后收发中断。
 */
public class HttpNetException extends HttpException {

	public enum NetException {
		UnReachable,
		NetworkUnstable
	}

	private final NetException exceptionType;

	public HttpNetException(NetException exceptionType, Throwable cause) {
		// Example: UnReachable with a ConnectException cause gives the message "UnReachable: "
		// followed by that exception's toString; with no cause, the message is just
		// "NetworkUnstable".
		super(ExceptionType.net, exceptionType.name() + (cause == null ? "" : ": " + cause), cause);
		this.exceptionType = exceptionType;
	}

	public NetException getExceptionType() {
		return exceptionType;
	}
}
