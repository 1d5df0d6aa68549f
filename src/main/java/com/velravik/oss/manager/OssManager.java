package com.velravik.oss.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;

/**
 * Builds OSS clients signed with the temporary credentials the platform hands out.
 * <p>
 * The endpoint is the one the caller passes (the host name the platform gives for the object),
 * unless the system property {@link #ENDPOINT_PROPERTY} is set: then every client goes to that
 * endpoint instead, e.g. a stand-in on this machine's loopback.
 */
public class OssManager {

	public static final String ENDPOINT_PROPERTY = "velravik.oss.endpoint";

	private static OssManager instance;

	private OssManager() {
	}

	public static synchronized OssManager getInstance() {
		if (instance == null) {
			instance = new OssManager();
		}
		return instance;
	}

	public OSSClient getOssClient(Context context, UserCloudToken token, String endPoint) {
		return getOssClient(context, token.getCloudKeyId(), token.getCloudKeySecret(), token.getCloudToken(),
				token.getCloudExpireTime(), endPoint);
	}

	/**
	 * @param expireTime expiry of the credentials, in seconds since the epoch
	 */
	public OSSClient getOssClient(Context context, String accessId, String accessKey, String securityToken,
			long expireTime, String endPoint) {
		OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
				new OSSFederationToken(accessId, accessKey, securityToken, expireTime));
		return new OSSClient(context, getEndPoint(endPoint), provider, new ClientConfiguration());
	}

	public static String getEndPoint(String endPoint) {
		String setting = System.getProperty(ENDPOINT_PROPERTY);
		return TextUtils.isEmpty(setting) ? endPoint : setting;
	}
}
