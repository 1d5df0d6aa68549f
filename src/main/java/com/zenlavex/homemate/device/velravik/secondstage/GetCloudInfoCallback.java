/*
 * Asynchronous result of ICloudStateBiz.getDeviceCloudInfos: the cloud info list, or an error
 * message.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;

import java.util.List;

public interface GetCloudInfoCallback {
    void onSuccess(List<UserCloudInfo> userCloudInfos);

    void onFailed(String errorMsg);
}
