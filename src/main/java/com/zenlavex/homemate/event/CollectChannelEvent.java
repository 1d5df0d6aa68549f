/*
 * Result of adding a channel to favourites, carrying the resulting ChannelCollection with command,
 * serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.ChannelCollection;

public class CollectChannelEvent extends BaseEvent {


    /**
     * Public and also behind a getter and setter, so it can be read or replaced either way.
     */
    public ChannelCollection channelCollection;

    public CollectChannelEvent(int cmd, int serial, int result, ChannelCollection channelCollection) {
        super( cmd,serial, result);
        this.channelCollection = channelCollection;
    }


    public ChannelCollection getChannelCollection() {
        return channelCollection;
    }

    public void setChannelCollection(ChannelCollection channelCollection) {
        this.channelCollection = channelCollection;
    }
}
