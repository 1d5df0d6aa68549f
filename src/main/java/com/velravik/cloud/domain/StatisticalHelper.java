package com.velravik.cloud.domain;

import com.velravik.video.sdk.cloud.storage.constant.ServiceState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;

import java.util.List;

/**
 * Picks the summary of each service out of the statistics list. A service the list does not name
 * (for example one never paid for) comes back as a summary in state NOT_OPEN, so every getter
 * returns an info.
 */
public class StatisticalHelper {

	private List<StatisticalCloudInfo> mList;

	public StatisticalHelper(List<StatisticalCloudInfo> list) {
		mList = list;
	}

	public StatisticalCloudInfo getPersonalSpaceInfo() {
		return getInfo(ServiceType.PERSONAL_CLOUD_STORAGE);
	}

	public StatisticalCloudInfo getPushServiceInfo() {
		return getInfo(ServiceType.PUSH);
	}

	public StatisticalCloudInfo getDoorbellServiceInfo() {
		return getInfo(ServiceType.DOORBELL);
	}

	public StatisticalCloudInfo getIpcamServiceInfo() {
		return getInfo(ServiceType.IPCAM);
	}

	private StatisticalCloudInfo getInfo(ServiceType type) {
		if (mList != null) {
			for (StatisticalCloudInfo info : mList) {
				if (info != null && info.getServiceType() == type) {
					return info;
				}
			}
		}
		StatisticalCloudInfo notOpen = new StatisticalCloudInfo();
		notOpen.setServiceType(type);
		notOpen.setServiceState(ServiceState.NOT_OPEN);
		return notOpen;
	}
}
