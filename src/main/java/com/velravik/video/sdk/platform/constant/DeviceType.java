package com.velravik.video.sdk.platform.constant;

/**
 * 设备类型 (局域网搜索和连接时使用的类型值)
 */
public enum DeviceType {

    ALL(0),           //全部类型, 仅用于搜索
    IPC(1),           //网络摄像机
    DVR(2),           //DVR
    NVR(3),           //NVR
    DVR_1(4),         //单路 DVR
    NVR_1(5),         //单路 NVR
    DVR_2(6),         //多路合成 DVR
    NVR_2(7),         //多路合成 NVR
    DVR_IRREGULAR(8), //非规则布局 DVR
    NVR_IRREGULAR(9), //非规则布局 NVR
    DOOR_BELL(10);    //门铃

    private int num;

    DeviceType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 设备类型值对应的 DeviceType
     *
     * @return 无效值返回 null
     */
    public static DeviceType getDeviceType(int num) {
        for (DeviceType deviceType : values()) {
            if (deviceType.num == num) {
                return deviceType;
            }
        }
        return null;
    }
}
