/*
 * Maps the kind of device service, cloud storage (1) or push (2), to its code and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 设备服务类型
 */
public enum DeviceServiceType {

    CLOUD_STORAGE(1), //云存储
    PUSH(2);          //消息推送

    private int num;

    DeviceServiceType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 service_type 值对应的 DeviceServiceType
     *
     * @return 无效值返回 null
     */
    public static DeviceServiceType getServiceType(int num) {
        // Scans both constants. A code of 0 or 3 matches neither, so the result is null.
        for (DeviceServiceType deviceServiceType : values()) {
            if (deviceServiceType.num == num) {
                return deviceServiceType;
            }
        }
        return null;
    }
}
