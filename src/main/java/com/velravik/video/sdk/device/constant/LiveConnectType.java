/*
 * Two live connection kinds coded 0 and 1; getNum produces the code and getLiveConnectType turns a
 * code back into a constant.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 直播链接类型(大拿链接, RTMP链接)
 */
public enum LiveConnectType {

    DANA_CONNECTION(0),
    RTMP(1);

    private int num;

    LiveConnectType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取链接类型
     *
     * @param num 链接类型值(可用LiveConnectType.getNum()获取)
     * @return 链接类型值 null 无效值
     */
    public static LiveConnectType getLiveConnectType(int num) {
        if (DANA_CONNECTION.num == num)
            return DANA_CONNECTION;
        if (RTMP.num == num)
            return RTMP;

        // Codes other than 0 or 1 return null instead of a default constant.
        return null;
    }
}
