package com.velravik.cloud.utils;

import com.velravik.cloud.VelravikCloudModule;

public class ErrorCode {

	/**
	 * Text of a platform error code, from the error code files; "unknown error" for a code they
	 * do not list.
	 */
	public static String getPlatformErrorString(int errorCode) {
		return ParseErrorCodeUtil.getErrorCodeMap(VelravikCloudModule.getContext())
				.get(errorCode, ParseErrorCodeUtil.UNKNOWN_ERROR);
	}
}
