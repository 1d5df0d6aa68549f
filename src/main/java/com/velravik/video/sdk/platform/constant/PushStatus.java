/*
 * Maps the push notification switch to the codes 0 (off) and 1 (on) and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 消息推送开关
 */
public enum PushStatus {

    OFF(0), //关闭推送
    ON(1);  //开启推送

    private int num;

    PushStatus(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 status 值对应的 PushStatus
     *
     * @return 无效值返回 null
     */
    public static PushStatus getPushStatus(int num) {
        // A status of 2 or more, or a negative one, returns null.
        for (PushStatus pushStatus : values()) {
            if (pushStatus.num == num) {
                return pushStatus;
            }
        }
        return null;
    }
}
