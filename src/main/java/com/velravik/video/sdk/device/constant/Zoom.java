/*
 * Two zoom operations coded 113 and 114; getValue gives a constant's code and getZoom maps a
 * received code back to IN or OUT.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 缩放调节
 */
public enum Zoom {

    IN(113),
    OUT(114);

    private int value;

    Zoom(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    /**
     * 获取操作缩放方式
     *
     * @param value 操作方式值(可用getValue获取)
     * @return 操作缩放方式 null 无效值
     */
    public static Zoom getZoom(int value) {
        if (value == IN.value) {
            return IN;
        } else if (value == OUT.value) {
            return OUT;
        }
        // Any other value returns null.
        return null;
    }
}
