package com.velravik.cloud.utils;

import android.content.Context;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.domain.SiteUrlInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;

/**
 * Keeps where the user's cloud files live, for the OSS links and transfers of the screens.
 */
public class OssManager {

	/**
	 * Takes the bucket, host, picture host and folder of the user's cloud space into the
	 * module's site info. The credentials are filled in when the cloud token arrives.
	 */
	public static void init(Context context, UserCloudInfo info) {
		VelravikCloudModule.init(context);
		SiteUrlInfo siteUrlInfo = new SiteUrlInfo();
		siteUrlInfo.cloud_buket = info.getCloudBucket();
		siteUrlInfo.host_name = info.getCloudUrl();
		siteUrlInfo.photo_url = info.getPhotoUrl();
		siteUrlInfo.site_path = info.getSitePath();
		VelravikCloudModule.getInstance().setSiteUrlInfo(siteUrlInfo);
	}
}
