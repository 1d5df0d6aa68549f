package com.velravik.video.sdk.platform.constant;

/**
 * 传感器 id 是否合法
 */
public enum SensorIdLegitimacy {

    ILLEGAL(0), //非法
    LEGAL(1);   //合法

    private int num;

    SensorIdLegitimacy(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 state 值对应的 SensorIdLegitimacy
     *
     * @return 无效值返回 null
     */
    public static SensorIdLegitimacy getSensorIdLegitimacy(int num) {
        for (SensorIdLegitimacy sensorIdLegitimacy : values()) {
            if (sensorIdLegitimacy.num == num) {
                return sensorIdLegitimacy;
            }
        }
        return null;
    }
}
