/*
 * Immutable pair of an archive time as a long and a metric as a double, both fixed in the
 * constructor.
 */
package com.velravik.video.sdk.platform.entity.v4;

/**
 * 一个归档时间点的统计值
 */
public class DataStatistics {

    private final long archiveTime;
    private final double metric;

    public DataStatistics(long archiveTime, double metric) {
        this.archiveTime = archiveTime;
        this.metric = metric;
    }
}
