package com.velravik.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velravik.cloud.constant.SupportType;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.SiteUrlInfo;
import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.FreeServiceInfo;

import java.util.List;

/**
 * State the cloud screens share: the application context and local database, the free service
 * offer, and the site and credentials of the user's cloud space.
 */
public class VelravikCloudModule {

	/** Which services the service tiles screen offers. */
	public static SupportType supportType = SupportType.ALL;

	private static Context sContext;
	private static VelravikCloudModule instance;

	/** The free service has been claimed. */
	public boolean isGet = false;

	private List<FreeServiceInfo> mFreeServiceInfos;
	/** null until OssManager.init has run for the user. */
	private SiteUrlInfo mSiteUrlInfo;
	private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

	private VelravikCloudModule() {
	}

	public static synchronized VelravikCloudModule getInstance() {
		if (instance == null) {
			instance = new VelravikCloudModule();
		}
		return instance;
	}

	/**
	 * Keeps the application context and opens the local database. The cloud screens call this
	 * when they open; a call with another application starts over with it.
	 */
	public static synchronized void init(Context context) {
		Context app = context.getApplicationContext();
		if (sContext != app) {
			sContext = app;
			DBService.init(app);
		}
	}

	public static Context getContext() {
		return sContext;
	}

	public ApiType getApiType() {
		return Velravik.getApiType();
	}

	public String getCoreCode() {
		return VelravikCloud.getVelravikCloud().getCoreCode();
	}

	public List<FreeServiceInfo> getFreeServiceInfos() {
		return mFreeServiceInfos;
	}

	public void setFreeServiceInfos(List<FreeServiceInfo> freeServiceInfos) {
		mFreeServiceInfos = freeServiceInfos;
	}

	public SiteUrlInfo getSiteUrlInfo() {
		return mSiteUrlInfo;
	}

	public void setSiteUrlInfo(SiteUrlInfo siteUrlInfo) {
		mSiteUrlInfo = siteUrlInfo;
	}

	public Handler getMainThreadHandler() {
		return mMainThreadHandler;
	}
}
