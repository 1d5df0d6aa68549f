/*
 * Pairs a channel number with the Connection used for it and that channel's DanaNvrChannelInfo.
 * The three are set independently, so the object getters return null and channel reads 0 until
 * their setters run.
 */
package com.velravik.video.sdk.device.entity;

/**
 * NVR 通道: the channel number and the child Connection that reaches it.
 */
public class DanaNvrChannel {

    /**
     * Both this field and channelInfo carry a channel number, and nothing here checks that they
     * match.
     */
    private int channel;
    private Connection connection;
    private DanaNvrChannelInfo channelInfo;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public DanaNvrChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(DanaNvrChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }
}
