/*
 * Reports OTA progress by storing the raw payload JSON through the inherited setPayloadJson.
 */
package com.zenlavex.homemate.event;

import org.json.JSONObject;

public class OtaProcessReportEvent extends BaseEvent {
    public OtaProcessReportEvent(int cmd, int serial, int result, JSONObject payloadJson) {
        super(cmd, serial, result);
        setPayloadJson(payloadJson);
    }
}
