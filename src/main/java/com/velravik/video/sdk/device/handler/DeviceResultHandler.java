package com.velravik.video.sdk.device.handler;

import com.velravik.video.sdk.device.result.DeviceResult;

/**
 * 设备操作结果句柄
 */
public interface DeviceResultHandler {

    void onSuccess(DeviceResult result);

    /**
     * @param errorCode the native result code; -1 where the SDK itself refused the request
     */
    void onFailure(DeviceResult result, int errorCode);
}
