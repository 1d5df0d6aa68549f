/*
 * Pairs each statistic kind with the report command name and data position the platform uses for
 * it.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 设备数据统计的数据类型. cmd 为平台归档该数据所用的上报命令, offset 为该数据在上报数据中的位置.
 */
public enum DataType {

    TEMPERATURE("temperature", 0),  //温度
    HUMIDITY("humidity", 0),        //湿度
    AIR_QUALITY("air_quality", 0),  //空气质量
    TOTAL_POWER("total_power", 0);  //累计电量

    private String cmd;
    /**
     * All four constants set this to 0.
     */
    private int offset;

    DataType(String cmd, int offset) {
        this.cmd = cmd;
        this.offset = offset;
    }

    public String getCmd() {
        return cmd;
    }

    public int getOffset() {
        return offset;
    }
}
