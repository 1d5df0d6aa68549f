package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

import java.io.Serializable;

/**
 * Sent by a DV device, not by the app, when its recording starts or stops. DeviceExtendDispatcher
 * broadcasts it with EXTRA_NOTIFY_RECORD_STATUS as both the action and the extra key.
 */
public class DvNotifyRecordStatusChangeRequest extends DeviceExtendJsonRequest {

    private static final long serialVersionUID = 1L;

    public static final String EXTRA_NOTIFY_RECORD_STATUS = "com.velravik.video.sdk.device.extend.dv.NOTIFY_RECORD_STATUS";

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    /**
     * Only parsed from the device's JSON.
     */
    private DvNotifyRecordStatusChangeRequest() {
        super("NotifyRecordStatusChange", 0);
    }

    public String getDeviceId() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.device_id;
    }

    public int getChannel() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.channel;
    }

    public RecordStatus getRecordStatus() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return RecordStatus.getRecordStatus(body.record_status);
    }

    static class Body implements Serializable {
        private static final long serialVersionUID = 1L;
        String device_id;
        int channel;
        int record_status;
    }
}
