package com.zenlavex.homemate.event;

import org.json.JSONObject;

public class QueryFrimwareVersionEvent extends BaseEvent {
    /**
     * Instantiates a new Query frimware version event.
     *
     * @param cmd         the cmd
     * @param serial      the serial
     * @param result      the result
     * @param payloadJson the payload json
     */
    public QueryFrimwareVersionEvent(int cmd, int serial, int result, JSONObject payloadJson) {
        // This class has no fields of its own. The payload is kept through the base setter and
        // read back through the inherited getter.
        super(cmd, serial, result);
        setPayloadJson(payloadJson);
    }
}
