package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云录像类型: 录制计划录像, 报警录像
 */
public enum CloudRecordType {

    PLAN(1), //录制计划录像
    ALARM(2); //报警录像

    private int num;

    CloudRecordType(int num) {
        this.num = num;
    }

    /**
     * 获取 record_type 值对应的 CloudRecordType
     *
     * @return 无效值返回 null
     */
    public static CloudRecordType getCloudRecordType(int num) {
        for (CloudRecordType value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
