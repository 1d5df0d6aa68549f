package com.velravik.video.sdk.device.extend.garagedoor;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;
import com.velravik.video.sdk.device.extend.garagedoor.constant.GarageDoorState;

public class GetGarageDoorStateResult extends DeviceExtendJsonResult {

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    public GarageDoorState getGarageDoorState() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return GarageDoorState.getGarageDoorState(body.state);
    }

    static class Body {
        int state;
    }
}
