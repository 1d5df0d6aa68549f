/*
 * Asynchronous result of ICloudStateBiz.getDeviceCloudStates: the state list, or an error message.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;

import java.util.List;

public interface GetCloudStateCallback {
    void onSuccess(List<CloudStateInfo> cloudStateInfos);

    void onFailed(String errorMsg);
}
