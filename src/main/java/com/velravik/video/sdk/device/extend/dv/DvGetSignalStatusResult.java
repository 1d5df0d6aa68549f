/*
 * Reads a GetSignalStatus reply. getSignalType maps signal_type to a SignalType, and
 * getSignalLevel returns signal_level.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class DvGetSignalStatusResult extends DeviceExtendJsonResult {

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    public SignalType getSignalType() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return SignalType.getSignalType(body.signal_type);
    }

    public int getSignalLevel() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.signal_level;
    }

    /**
     * signal_type goes through SignalType.getSignalType, while signal_level is returned unchanged
     * with no range check.
     */
    static class Body {
        int signal_type;
        int signal_level;
    }
}
