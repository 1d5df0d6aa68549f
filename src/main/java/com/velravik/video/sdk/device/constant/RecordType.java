package com.velravik.video.sdk.device.constant;

/**
 * 录像类型: 录制计划录像, 报警录像
 */
public enum RecordType {

    PLAN(1),    //录制计划录像
    ALARM(2);   //报警录像

    private int num;

    RecordType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    /**
     * 获取录像类型值对应的录像类型
     *
     * @param num 录像类型值
     * @return null 无效值
     */
    public static RecordType getRecordType(int num) {
        if (num == PLAN.num)
            return PLAN;
        if (num == ALARM.num)
            return ALARM;

        // Only 1 and 2 are valid; any other value returns null.
        return null;
    }
}
