/*
 * Maps a device service's on/off state to the codes 0 (closed) and 1 (opened) and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 设备服务状态
 */
public enum DeviceServiceState {

    CLOSED(0), //关闭
    OPENED(1); //开启

    private int num;

    DeviceServiceState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 service_value 值对应的 DeviceServiceState
     *
     * @return 无效值返回 null
     */
    public static DeviceServiceState getDeviceServiceState(int num) {
        // Only 0 and 1 match a constant. Any other service_value, such as -1, returns null.
        for (DeviceServiceState deviceServiceState : values()) {
            if (deviceServiceState.num == num) {
                return deviceServiceState;
            }
        }
        return null;
    }
}
