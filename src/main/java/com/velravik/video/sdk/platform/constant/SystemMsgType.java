/*
 * Maps a system message's msg_type to share (1), device (2) or system (3) and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 系统消息类型
 */
public enum SystemMsgType {

    SHARE(1),  //设备分享
    DEVICE(2), //设备通知
    SYSTEM(3); //系统公告

    private int num;

    SystemMsgType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 msg_type 值对应的 SystemMsgType
     *
     * @return 无效值返回 null
     */
    public static SystemMsgType getSystemMsgType(int num) {
        // Codes 1 to 3 match. A 0 or 4 returns null.
        for (SystemMsgType systemMsgType : values()) {
            if (systemMsgType.num == num) {
                return systemMsgType;
            }
        }
        return null;
    }
}
