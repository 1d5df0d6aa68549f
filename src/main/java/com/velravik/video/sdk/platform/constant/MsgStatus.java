package com.velravik.video.sdk.platform.constant;

/**
 * 系统消息的处理状态
 */
public enum MsgStatus {

    UNHANDLED(0), //未处理
    ACCEPTED(1),  //已接受
    REFUSED(2);   //已拒绝

    private int num;

    MsgStatus(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 status 值对应的 MsgStatus
     *
     * @return 无效值返回 null
     */
    public static MsgStatus getMsgStatus(int num) {
        for (MsgStatus msgStatus : values()) {
            if (msgStatus.num == num) {
                return msgStatus;
            }
        }
        return null;
    }
}
