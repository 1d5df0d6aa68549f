/*
 * Fetches a device cloud-storage token synchronously through VelravikCloud, returning the first
 * token or throwing when there is none.
 */
package com.velravik.video.sdk.utils;

import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.video.sdk.cloud.storage.result.GetUserDeviceCloudTokenResult;

import java.util.List;

/**
 * 取设备云存储的访问令牌（同步，阻塞调用线程）。
 */
public class VelravikCloudToken {

	public static VelravikCloudToken newInstance() {
		return new VelravikCloudToken();
	}

	/**
	 * @return 平台给出的第一个令牌
	 * @throws IllegalStateException 请求失败或平台没有给出令牌
	 */
	public UserCloudToken getDeviceCloudToken() {
		// Blocks the calling thread until the platform answers, so it must not be called from the
		// main thread.
		GetUserDeviceCloudTokenResult result = VelravikCloud.getVelravikCloud().getUserDeviceCloudToken(0);
		List<UserCloudToken> tokens = result.getUserCloudTokenList();
		// A non-zero error code, or a null or empty token list, raises IllegalStateException
		// carrying the code.
		if (result.getErrorCode() != 0 || tokens == null || tokens.isEmpty()) {
			throw new IllegalStateException("get device cloud token failed, code " + result.getErrorCode());
		}
		// Any further tokens in the list are ignored.
		return tokens.get(0);
	}
}
