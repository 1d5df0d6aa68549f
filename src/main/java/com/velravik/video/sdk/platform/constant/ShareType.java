/*
 * Maps a device's sharing state, not shared (0), private (1) or public (2), to its code and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 设备分享状态
 */
public enum ShareType {

    NOT_SHARED(0), //未分享
    PRIVATE(1),    //私有分享
    PUBLIC(2);     //公开分享

    private int num;

    ShareType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 share_type 值对应的 ShareType
     *
     * @return 无效值返回 null
     */
    public static ShareType getShareType(int num) {
        // Codes 0 to 2 match. For example, 3 returns null.
        for (ShareType shareType : values()) {
            if (shareType.num == num) {
                return shareType;
            }
        }
        return null;
    }
}
