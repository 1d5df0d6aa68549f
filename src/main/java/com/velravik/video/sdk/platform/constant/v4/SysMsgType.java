/*
 * Converts between the msg_type integer and a system message's kind, through getValue and getType.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 系统消息类型
 */
public enum SysMsgType {

    SHARE(1),  //设备分享
    DEVICE(2), //设备通知
    SYSTEM(3); //系统公告

    private int value;

    SysMsgType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 msg_type 值对应的 SysMsgType
     *
     * @return 无效值返回 null
     */
    public static SysMsgType getType(int value) {
        for (SysMsgType sysMsgType : values()) {
            if (sysMsgType.value == value) {
                return sysMsgType;
            }
        }
        // Codes outside 1 to 3, such as 0, come back as null.
        return null;
    }
}
