/*
 * Result event for answering a family invite, built from a BaseEvent and adding no fields.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

public class ResponseFamilyInviteEvent extends BaseEvent {

    public ResponseFamilyInviteEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }
}
