/*
 * Carries two focus operations as codes 11 and 12; getValue gives a constant's code and getFocus
 * maps a received code back.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 焦距调整方式
 */
public enum Focus {

    ON(11),
    OFF(12);

    private int value;

    Focus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    /**
     * 获取操作焦距方式
     *
     * @param value 操作方式值(可用getValue获取)
     * @return 操作焦距方式 null 无效值
     */
    public static Focus getFocus(int value) {
        if (value == ON.value) {
            return ON;
        } else if (value == OFF.value) {
            return OFF;
        }
        // Any other value, for example 13, yields null.
        return null;
    }
}
