/*
 * Generic result holding the raw reply JSON in its own field; BaseEvent's payloadJson is not set
 * by this constructor.
 */
package com.zenlavex.homemate.event;

import org.json.JSONObject;

public class CommonEvent extends BaseEvent {
    private JSONObject payloadJsonObject;

    public CommonEvent(int cmd, int serial, int result, JSONObject payloadJsonObject) {
        super( cmd,serial, result);
        this.payloadJsonObject = payloadJsonObject;
    }

    public JSONObject getPayloadJsonObject() {
        return payloadJsonObject;
    }

}
