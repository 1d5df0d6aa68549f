package com.velravik.video.sdk.device.extend;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A JSON message sent to (or, for notifications, received from) a device over the extended-method
 * channel: {"cmd": ..., "request_id": ..., "body": {...}}. Subclasses add their own body. The
 * device answers with the same request_id, which is how DeviceExtendDispatcher finds the handler.
 */
public class DeviceExtendJsonRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cmd;

    public int request_id;

    public DeviceExtendJsonRequest(String cmd, int requestId) {
        this.cmd = cmd;
        this.request_id = requestId;
    }

    public String parseToString() {
        return new Gson().toJson(this);
    }
}
