/*
 * Carries distribution box data returned by a query. The uid goes to the base constructor, while
 * the data object stays in this class.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DistributionBoxData;

public class DistributionBoxDataQueryEvent extends BaseEvent {

    private DistributionBoxData distributionBoxData;

    public DistributionBoxDataQueryEvent(int cmd, int serial, String uid, int result, DistributionBoxData distributionBoxData) {
        super(cmd, serial, uid, result);
        this.distributionBoxData = distributionBoxData;
    }

    public DistributionBoxData getDistributionBoxData() {
        return distributionBoxData;
    }

    /**
     * Lets a handler replace the data object after the event is built.
     */
    public void setDistributionBoxData(DistributionBoxData distributionBoxData) {
        this.distributionBoxData = distributionBoxData;
    }
}
