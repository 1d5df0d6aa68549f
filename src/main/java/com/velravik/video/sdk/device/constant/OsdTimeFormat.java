/*
 * Two clock formats for the time watermark, coded 0 for 24-hour and 1 for 12-hour.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 时间水印格式, 用于设置水印
 */
public enum OsdTimeFormat {

    _24_HOUR(0),    //24小时制
    _12_HOUR(1);    //12小时制

    private int num;

    OsdTimeFormat(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public static OsdTimeFormat getOsdTimeFormat(int num) {
        // Accepts both the code and the hour count, so 1 or 12 gives _12_HOUR and 0 or 24 gives
        // _24_HOUR; anything else is null.
        if (num == _12_HOUR.num || num == 12)
            return _12_HOUR;
        if (num == _24_HOUR.num || num == 24)
            return _24_HOUR;
        return null;
    }
}
