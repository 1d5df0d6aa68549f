/*
 * Converts between the rom_status integer and a firmware version state, through getValue and
 * getType.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 固件版本状态
 */
public enum RomStatus {

    NEWEST(0),     //已是最新
    HAS_UPDATE(1), //有新版本
    UPDATING(2);   //升级中

    private int value;

    RomStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 rom_status 值对应的 RomStatus
     *
     * @return 无效值返回 null
     */
    public static RomStatus getType(int value) {
        for (RomStatus romStatus : values()) {
            if (romStatus.value == value) {
                return romStatus;
            }
        }
        // Codes outside 0 to 2, such as 3, return null.
        return null;
    }
}
