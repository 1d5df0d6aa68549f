/*
 * Maps a device's online flag to the codes 0 (offline) and 1 (online) and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 设备在线状态
 */
public enum OnlineType {

    OFFLINE(0), //离线
    ONLINE(1);  //在线

    private int num;

    OnlineType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 online 值对应的 OnlineType
     *
     * @return 无效值返回 null
     */
    public static OnlineType getOnlineType(int num) {
        // Any online value other than 0 or 1 yields null.
        for (OnlineType onlineType : values()) {
            if (onlineType.num == num) {
                return onlineType;
            }
        }
        return null;
    }
}
