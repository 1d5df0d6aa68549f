/*
 * Maps the cloud recording retention period to its total_days code. Each code equals the number of
 * days kept, with 0 meaning no recording.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 云录像保存天数
 */
public enum RecordTotalDays {

    CLOSED(0),       //不录像
    THREE_DAYS(3),   //3天
    SEVEN_DAYS(7),   //7天
    THIRTY_DAYS(30); //30天

    private int num;

    RecordTotalDays(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 total_days 值对应的 RecordTotalDays
     *
     * @return 无效值返回 null
     */
    public static RecordTotalDays getRecordTotalDays(int num) {
        // Only the exact values 0, 3, 7 and 30 match. In-between counts such as 14 return null.
        for (RecordTotalDays recordTotalDays : values()) {
            if (recordTotalDays.num == num) {
                return recordTotalDays;
            }
        }
        return null;
    }
}
