package com.velravik.oss.task;

import com.velravik.oss.OssHttpClient;
import com.velravik.oss.exception.TokenFaileException;
import com.velravik.oss.manager.OssManager;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudTokenResult;

import java.util.List;

/**
 * One upload or download against OSS, run on a worker thread. It fetches the temporary cloud token
 * it signs with, and stops at the next check once cancel() was called.
 */
public abstract class LoadRunnable implements Runnable {

	protected OssHttpClient.TokenType mTokenType;
	protected OssManager mOssManager = OssManager.getInstance();
	protected volatile boolean mIsCancel = false;

	public LoadRunnable(OssHttpClient.TokenType mTokenType) {
		this.mTokenType = mTokenType;
	}

	public void cancel() {
		mIsCancel = true;
	}

	/**
	 * Asks the platform for the user's cloud token, blocking the calling thread.
	 */
	protected UserCloudToken getCloudToken() throws TokenFaileException {
		GetUserCloudTokenResult result = VelravikCloud.getVelravikCloud().getUserCloudToken(0);
		List<UserCloudToken> tokens = result.getUserCloudTokenList();
		if (result.getErrorCode() != 0 || tokens == null || tokens.isEmpty()) {
			throw new TokenFaileException("get cloud token failed, code " + result.getErrorCode());
		}
		return tokens.get(0);
	}
}
