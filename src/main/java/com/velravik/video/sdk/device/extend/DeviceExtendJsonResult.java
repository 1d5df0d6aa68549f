package com.velravik.video.sdk.device.extend;

/**
 * A device's JSON reply: {"cmd": ..., "request_id": ..., "code": ..., "body": {...}}, where code
 * 0 means success. Subclasses read their own body.
 */
public class DeviceExtendJsonResult {

    public int request_id;

    public int code;
}
