/*
 * Maps the msg_type of a version-2 system message to its constant. SHARE (1) is the only type.
 */
package com.velravik.video.sdk.platform.constant;

import com.google.gson.annotations.SerializedName;

/**
 * 系统消息类型(版本2)
 */
public enum SysMsgType {

    /**
     * With Gson, this annotation reads and writes SHARE as the string "1" instead of the
     * constant's name.
     */
    @SerializedName("1")
    SHARE(1); //设备分享消息

    private int num;

    SysMsgType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 msg_type 值对应的 SysMsgType
     *
     * @return 无效值返回 null
     */
    public static SysMsgType geSysMsgType(int num) {
        // Only 1 matches. Every other msg_type returns null.
        for (SysMsgType sysMsgType : values()) {
            if (sysMsgType.num == num) {
                return sysMsgType;
            }
        }
        return null;
    }
}
