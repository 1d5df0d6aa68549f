/*
 * Converts between one network setup code taken from sup_netset and its method, through getValue
 * and getNetworkConfigureMethod.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 设备支持的配网方式
 */
public enum NetworkConfigureMethod {

    SMART_CONFIG(1), //一键配网
    SOUND_WAVE(2),   //声波配网
    AP(3),           //AP 配网
    QR_CODE(4),      //二维码配网
    WIRED(5);        //有线连接

    private int value;

    NetworkConfigureMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 sup_netset 中的值对应的 NetworkConfigureMethod
     *
     * @return 无效值返回 null
     */
    public static NetworkConfigureMethod getNetworkConfigureMethod(int value) {
        // Takes one value at a time, not the whole sup_netset field, and matches it by integer
        // equality.
        for (NetworkConfigureMethod networkConfigureMethod : values()) {
            if (networkConfigureMethod.value == value) {
                return networkConfigureMethod;
            }
        }
        // Codes outside 1 to 5, such as 0 or 6, give null.
        return null;
    }
}
