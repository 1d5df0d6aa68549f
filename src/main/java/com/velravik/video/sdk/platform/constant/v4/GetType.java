/*
 * Converts between the get_type integer and which set of devices is being listed, through getValue
 * and getGetType.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 设备获取类型
 */
public enum GetType {

    MINE(1),              //我的设备
    SHARE_WITH_ME(2),     //分享给我的设备
    SHARE_WITH_OTHERS(3), //我分享给他人的设备
    PUBLIC(4);            //公共设备

    private int value;

    GetType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 get_type 值对应的 GetType
     *
     * @return 无效值返回 null
     */
    public static GetType getGetType(int value) {
        for (GetType getType : values()) {
            if (getType.value == value) {
                return getType;
            }
        }
        // Only 1 to 4 match; 0 or 5, for example, returns null to the caller.
        return null;
    }
}
