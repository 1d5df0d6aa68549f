/*
 * Maps a device's battery_flag to its power source: 0 for external power, 1 for battery.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 设备供电方式
 */
public enum PowerSupply {

    EXTERNAL(0), //外部电源
    BATTERY(1);  //电池

    private int num;

    PowerSupply(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 battery_flag 值对应的 PowerSupply
     *
     * @return 无效值返回 null
     */
    public static PowerSupply getPowerSupply(int num) {
        // Only 0 and 1 match. Any other flag returns null.
        for (PowerSupply powerSupply : values()) {
            if (powerSupply.num == num) {
                return powerSupply;
            }
        }
        return null;
    }
}
