/*
 * Maps which set of devices to fetch to its get_type code, 1 to 5. Code 5 combines the sets of
 * codes 1 and 2.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 设备获取类型
 */
public enum GetType {

    MINE(1),                   //我的设备
    SHARE_WITH_ME(2),          //分享给我的设备
    SHARE_WITH_OTHERS(3),      //我分享给他人的设备
    PUBLIC(4),                 //公共设备
    MINE_AND_SHARE_WITH_ME(5); //我的设备和分享给我的设备

    private int num;

    GetType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 get_type 值对应的 GetType
     *
     * @return 无效值返回 null
     */
    public static GetType getGetType(int num) {
        // Codes run from 1 to 5 without gaps, so 0 or 6 returns null.
        for (GetType getType : values()) {
            if (getType.num == num) {
                return getType;
            }
        }
        return null;
    }
}
