/*
 * Converts between the share_type integer and a device's sharing state, through getValue and
 * getShareType.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 设备分享状态
 */
public enum ShareType {

    NOT_SHARED(0), //未分享
    PRIVATE(1),    //私有分享
    PUBLIC(2);     //公开分享

    private int value;

    ShareType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 share_type 值对应的 ShareType
     *
     * @return 无效值返回 null
     */
    public static ShareType getShareType(int value) {
        for (ShareType shareType : values()) {
            if (shareType.value == value) {
                return shareType;
            }
        }
        // Codes outside 0 to 2, for example -1, give null, so check the result before use.
        return null;
    }
}
