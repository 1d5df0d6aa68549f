package com.velravik.video.sdk.device.constant;

/**
 * 日历(日期)水印的格式
 */
public enum OsdDateFormat {
    YYYY_MM_DD(0),          // yyyy-mm-dd 格式
    MM_DD_YYYY(1),          // mm-dd-yyyy 格式
    YYYY_MM_DD_WORD(2),     // yyyy年mm月dd日 格式
    MM_DD_YYYY_WORD(3),     // mm月dd日yyyy年 格式
    DD_MM_YYYY(4),          // dd-mm-yyyy 格式
    DD_MM_YYYY_WORD(5);     // dd月mm日yyyy年 格式

    /**
     * Codes follow declaration order 0 to 5; the WORD variants use Chinese year, month and day
     * characters instead of dashes.
     */
    private int num;

    OsdDateFormat(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    /**
     * 获取OsdDateFormat
     * @param num Format num(OsdDateFormat的值)
     * @return null 无效值
     */
    public static OsdDateFormat getOsdDateFormat(int num) {
        if (num == YYYY_MM_DD.num)
            return YYYY_MM_DD;
        if (num == MM_DD_YYYY.num)
            return MM_DD_YYYY;
        if (num == YYYY_MM_DD_WORD.num)
            return YYYY_MM_DD_WORD;
        if (num == MM_DD_YYYY_WORD.num)
            return MM_DD_YYYY_WORD;
        if (num == DD_MM_YYYY.num)
            return DD_MM_YYYY;
        if (num == DD_MM_YYYY_WORD.num)
            return DD_MM_YYYY_WORD;

        // Values outside 0 to 5 return null.
        return null;
    }
}
