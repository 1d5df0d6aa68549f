/*
 * Result of cancelling a channel favourite, carrying the channel collection id with command,
 * serial and result. The id field is public, so it can be read or replaced directly as well as
 * through the getter and setter.
 */
package com.zenlavex.homemate.event;

public class CancelCollectChannelEvent extends BaseEvent {

    public String channelCollectionId;

    public CancelCollectChannelEvent(int cmd, int serial, int result, String channelCollectionId) {
        super(cmd, serial, result);
        this.channelCollectionId = channelCollectionId;
    }

    public String getChannelCollectionId() {
        return channelCollectionId;
    }

    public void setChannelCollectionId(String channelCollectionId) {
        this.channelCollectionId = channelCollectionId;
    }
}
