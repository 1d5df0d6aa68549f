/*
 * Built from another BaseEvent via super(baseEvent), adding the modified Family as given.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 修改家庭的返回event
 */
public class ModifyFamilyEvent extends BaseEvent {

    private Family family;

    public ModifyFamilyEvent(BaseEvent baseEvent, Family family) {
        super(baseEvent);
        this.family = family;
    }

    public Family getFamily() {
        return family;
    }
}
