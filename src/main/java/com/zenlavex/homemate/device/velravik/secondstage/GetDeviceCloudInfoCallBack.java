/*
 * Reports a camera's cloud state and the user's cloud info as two separate results.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;

/**
 * Results of DeviceCloudServiceBiz for one camera.
 */
public interface GetDeviceCloudInfoCallBack {
    void getCloudInfoSuccess(CloudStateInfo cloudStateInfo);

    void getUserCloudInfoSuccess(UserCloudInfo userCloudInfo);

    /**
     * Each of the two results has its own failure method, so one can fail while the other
     * succeeds.
     */
    void getDevicecloudInfoFail(String errorMsg);

    void getUserCloudInfoFail(String errorMsg);
}
