package com.velravik.video.sdk.device.constant;

/**
 * 录像倍数
 */
public enum RecordRate {

    /**
     * Codes are indices, not speeds: 3 means 2x and 4 means 4x, so never pass the multiplier
     * itself.
     */
    _0_5X(1),   //慢放
    _1_0X(2),   //正常
    _2_0X(3),   //2 倍快速播放
    _4_0X(4);   //4 倍快速播放

    private int num;

    RecordRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    /**
     * 取得录像倍数
     *
     * @param num 录像倍数值
     * @return 录像倍数值 null 无效值
     */
    public static RecordRate getRecordRate(int num) {
        if (num == _0_5X.num)
            return _0_5X;
        if (num == _1_0X.num)
            return _1_0X;
        if (num == _2_0X.num)
            return _2_0X;
        if (num == _4_0X.num)
            return _4_0X;

        return null;
    }
}
