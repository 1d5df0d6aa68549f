package com.velravik.video.sdk.device.extend.floorlamp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class FloorLampObtainLinkSwitchStateResult extends DeviceExtendJsonResult {

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    public LinkSwitchState getLinkSwitchState() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return LinkSwitchState.getLinkSwitchState(body.state);
    }

    static class Body {
        int state;
    }
}
