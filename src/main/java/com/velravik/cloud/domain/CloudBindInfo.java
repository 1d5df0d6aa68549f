package com.velravik.cloud.domain;

import com.velravik.video.sdk.cloud.storage.constant.CloudProductType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;

import java.io.Serializable;

/**
 * A device channel together with the cloud service bound to it. Either side may be missing: a
 * service not bound to a device has no device, a device without a service has isHasService false.
 */
public class CloudBindInfo implements Serializable {

	public String deviceId;
	public int channel;
	public CloudProductType cloudProductType;
	public boolean isHasService;
	/** id of the service (user cloud info) */
	public String id;
	public String orderId;
	public ServiceType serviceType;
	public long expireTime;

	public CloudBindInfo(CloudDeviceInfo device, UserCloudInfo info) {
		if (device != null) {
			deviceId = device.getDeviceId();
			channel = device.getChannel();
			cloudProductType = device.getProductType();
		}
		if (info != null) {
			isHasService = true;
			id = info.getId();
			orderId = info.getOrderId();
			serviceType = info.getServiceType();
			expireTime = info.getExpireTime();
			if (device == null) {
				deviceId = info.getDeviceId();
				channel = info.getChannel();
			}
		}
	}
}
