/*
 * Result of adding a floor and room, carrying the raw JSON reply in its own field, separate from
 * BaseEvent's payloadJson, which this constructor does not set.
 */
package com.zenlavex.homemate.event;

import org.json.JSONObject;

public class AddFloorAndRoomEvent extends BaseEvent {
    private JSONObject payloadJsonObject;

    public AddFloorAndRoomEvent(int cmd, int serial, int result, JSONObject payloadJsonObject) {
        super( cmd,serial, result);
        this.payloadJsonObject = payloadJsonObject;
    }

    public JSONObject getPayloadJsonObject() {
        return payloadJsonObject;
    }

}
