/*
 * SD card states coded 1 to 4; getSdStatusType turns a code into a constant and getTypeValue turns
 * it back into the code.
 */
package com.velravik.video.sdk.device.constant;

/**
 * SD状态类型
 */
public enum SdStatusType {

    /**
     * 没有SD卡
     */
    NO_SDC(1),
    /**
     * SD卡正常
     **/

    NORMAL(2),
    /**
     * SD卡格式化中,这个状态下不可进行录像存储等操作
     **/
    FORMAT(3),
    /**
     * SD卡损坏,这个状态下不可进行录像存储等操作
     **/
    DAMAGE(4);

    private int type;

    SdStatusType(int type) {
        this.type = type;
    }

    public int getTypeValue() {
        return type;
    }


    public static SdStatusType getSdStatusType(int type) {
        if (NO_SDC.type == type)
            return NO_SDC;
        else if (NORMAL.type == type)
            return NORMAL;
        else if (FORMAT.type == type)
            return FORMAT;
        else if (DAMAGE.type == type)
            return DAMAGE;

        // An unrecognised type, such as 0 or 5, is treated as NORMAL rather than null, so an
        // unknown reading is reported as a usable card.
        return NORMAL;
    }
}
