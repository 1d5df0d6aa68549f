/*
 * OSD display attribute coded 0 for TRANSPARENCY and 1 for FLICKER; getNum and getOsdDateTimeAttr
 * convert between constant and code.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 摄像机中Osd显示属性的闪烁值
 */
public enum OsdDateTimeAttr {

    TRANSPARENCY(0),    //不闪烁
    FLICKER(1);         //闪烁

    private int num;

    OsdDateTimeAttr(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    /**
     * 获闪烁时间属性
     *
     * @param num OSD中闪烁时间属性的值 (OsdDateTimeAttr的值)
     * @return null 无效值
     */
    public static OsdDateTimeAttr getOsdDateTimeAttr(int num) {
        if (num == TRANSPARENCY.num)
            return TRANSPARENCY;
        if (num == FLICKER.num)
            return FLICKER;
        // Any other value returns null.
        return null;
    }
}
