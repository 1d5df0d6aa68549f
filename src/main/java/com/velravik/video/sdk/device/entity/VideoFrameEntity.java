/*
 * Carries one video frame: the id of the device it came from, its channel, a timestamp, a
 * key-frame flag, an int format code and the raw bytes. All are plain properties with no checks.
 */
package com.velravik.video.sdk.device.entity;

/**
 * 一帧视频数据
 */
public class VideoFrameEntity {

    private String deviceId;
    private int channel;
    private long timeStamp;
    private boolean keyFrame;
    private int format;
    private byte[] data;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isKeyFrame() {
        return keyFrame;
    }

    public void setKeyFrame(boolean keyFrame) {
        this.keyFrame = keyFrame;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    /**
     * Returns the stored byte array itself, and setData keeps the caller's array without copying
     * it. Writing into either reference therefore changes the frame held here.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
