/*
 * Holds a snapshot of one connection: whether it is connected, its traffic figures (average flow,
 * total size and start time), a ttl and a type, each set field by field. defaultVideoQuality has a
 * getter but no setter, so every instance reports 50.
 */
package com.velravik.video.sdk.device.entity;

/**
 * 连接信息
 */
public class ConnectionInfo {

    private boolean connected;
    /**
     * avgFlowSize, startTime and totalSize are longs with no unit fixed here, and they stay 0
     * until set.
     */
    private long avgFlowSize;
    private long startTime;
    private long totalSize;
    /**
     * ttl and type are raw ints, and no constant in this class gives their values a meaning.
     */
    private int ttl;
    private int type;
    /**
     * The quality a live video starts with when the caller has no other; the same 50 a
     * Connection caches before any start.
     */
    private int defaultVideoQuality = 50;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public long getAvgFlowSize() {
        return avgFlowSize;
    }

    public void setAvgFlowSize(long avgFlowSize) {
        this.avgFlowSize = avgFlowSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDefaultVideoQuality() {
        return defaultVideoQuality;
    }
}
