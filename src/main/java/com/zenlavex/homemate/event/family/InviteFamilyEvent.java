/*
 * Family-invite result event that adds nothing to the BaseEvent it is built from.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

public class InviteFamilyEvent extends BaseEvent {

    public InviteFamilyEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }
}
