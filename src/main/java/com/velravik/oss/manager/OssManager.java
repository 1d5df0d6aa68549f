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
 * endpoint instead, e.g. "http://127.0.0.1:9000" for a stand-in on this machine's loopback. As
 * the SDK does for an IP endpoint, requests then name the bucket in the path and carry the
 * caller's host in their Host header.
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
		ClientConfiguration conf = new ClientConfiguration();
		String setting = System.getProperty(ENDPOINT_PROPERTY);
		if (TextUtils.isEmpty(setting)) {
			return new OSSClient(context, endPoint, provider, conf);
		}
		conf.setIpWithHeader(getHost(TextUtils.isEmpty(endPoint) ? setting : endPoint));
		return new OSSClient(context, setting, provider, conf);
	}

	/**
	 * The host of an endpoint given with or without scheme and path: "https://a.b/c" gives "a.b".
	 */
	private static String getHost(String endPoint) {
		String host = endPoint.replaceFirst("^[a-zA-Z]+://", "");
		int slash = host.indexOf('/');
		return slash < 0 ? host : host.substring(0, slash);
	}
}
