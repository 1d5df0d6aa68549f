// Stand-in for com.hzy.tvmao.model.db.bean.ChannelInfo of the Kookong IR code library (no Maven
// registry serves it): one TV channel of the library's channel list, written from its callers.
package com.hzy.tvmao.model.db.bean;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int channelId;
    public short isHd;
    public String countryId;
    public String name;
    /** Logo image names; empty when the channel has none. */
    public String logo;
    public String llogo;
    /** The channel number as typed on the remote's digit keys. */
    public String pulse;
}
