/*
 * Converts between the online integer and a device's online state, through getValue and
 * getOnlineType.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 设备在线状态
 */
public enum OnlineType {

    OFFLINE(0), //离线
    ONLINE(1);  //在线

    private int value;

    OnlineType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 online 值对应的 OnlineType
     *
     * @return 无效值返回 null
     */
    public static OnlineType getOnlineType(int value) {
        for (OnlineType onlineType : values()) {
            if (onlineType.value == value) {
                return onlineType;
            }
        }
        // Only 0 and 1 match; other codes such as 2 give null.
        return null;
    }
}
