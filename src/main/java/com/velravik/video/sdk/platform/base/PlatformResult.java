/*
 * Base result of a platform request, carrying the request id, the command and an error code.
 * Subclasses such as GetAuthUserInfoListResult add their own payload.
 */
package com.velravik.video.sdk.platform.base;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 平台请求的结果：请求 id、请求命令和错误码（0 为成功）。各请求的结果类继承它。
 */
public class PlatformResult {

	protected int requestId;
	protected PlatformCmd requestCommand;
	/**
	 * Left at 0 by the two-argument constructor, so a result built that way reads as success.
	 */
	protected int errorCode;

	public PlatformResult(int requestId, PlatformCmd requestCommand) {
		this.requestId = requestId;
		this.requestCommand = requestCommand;
	}

	public PlatformResult(int requestId, PlatformCmd requestCommand, int errorCode) {
		this(requestId, requestCommand);
		this.errorCode = errorCode;
	}

	public int getRequestId() {
		return requestId;
	}

	public PlatformCmd getRequestCommand() {
		return requestCommand;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
