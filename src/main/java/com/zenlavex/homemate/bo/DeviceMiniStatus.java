/*
 * Small public-field snapshot of one device's state for a user: on/off, online status and a
 * millisecond update time. toString also renders that time as a date through DateUtil.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.DateUtil;

import java.io.Serializable;

/**
 * 设备状态
 *
 */
public class DeviceMiniStatus implements Serializable {
	public String uid;
	public String deviceId;
	public int value1 = -1;// 0:ON 1:OFF
	public int offline = -1;// 0:offline 1:online
	public long updateTime = -1;

	public DeviceMiniStatus() {
	}

	public DeviceMiniStatus(String uid, String deviceId, int value1, int offline, long updateTime) {
		this.uid = uid;
		this.deviceId = deviceId;
		this.value1 = value1;
		this.offline = offline;
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		// Any value other than 0 or 1, including the -1 default, keeps the text "unknow"; offline
		// is mapped the same way below.
		String value = "unknow";
		if (value1 == 0) {
			value = "on";
		} else if (value1 == 1) {
			value = "off";
		}

		String onlineText = "unknow";
		if (offline == 0) {
			onlineText = "offline";
		} else if (offline == 1) {
			onlineText = "online";
		}
		return "DeviceMiniStatus{" +
				"uid='" + uid + '\'' +
				"deviceId='" + deviceId + '\'' +
				", value1=" + value1 + "(" + value + ")" +
				", offline=" + offline + "(" + onlineText + ")" +
				", updateTime=" + updateTime + "(" + DateUtil.millisecondToDateString(updateTime) + ")" +
				'}';
	}
}
