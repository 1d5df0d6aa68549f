/*
 * Mains frequency setting coded 0 for 50 Hz and 1 for 60 Hz.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 电力频率
 */
public enum PowerFrequency {

    _50HZ(0),
    _60HZ(1);

    private int num;

    PowerFrequency(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    /**
     * 获取电力频率
     *
     * @param num 电力频率值(可用getNum获取)
     * @return null 无效值
     */
    public static PowerFrequency getPowerFrequency(int num) {
        // The literal frequency is accepted as well: 0 or 50 gives _50HZ, 1 or 60 gives _60HZ, and
        // other values give null.
        if (num == _50HZ.num || num == 50)
            return _50HZ;
        if (num == _60HZ.num || num == 60)
            return _60HZ;
        return null;
    }
}
