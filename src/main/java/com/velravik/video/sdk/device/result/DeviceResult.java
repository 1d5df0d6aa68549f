package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * 设备操作结果: the caller's request id (the callback argument of the Connection call) and the
 * command it answers.
 */
public class DeviceResult {

    private int requestId;
    private DeviceCmd requestCommand;

    public DeviceResult(int requestId, DeviceCmd requestCommand) {
        this.requestId = requestId;
        this.requestCommand = requestCommand;
    }

    public int getRequestId() {
        return requestId;
    }

    public DeviceCmd getRequestCommand() {
        return requestCommand;
    }
}
