package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class DvGetRecordStatusResult extends DeviceExtendJsonResult {

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    public RecordStatus getRecordStatus() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return RecordStatus.getRecordStatus(body.record_status);
    }

    static class Body {
        int record_status;
    }
}
