/*
 * Takes its common fields from another BaseEvent via super(baseEvent) and adds the Family.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 创建家庭的返回event
 */
public class AddFamilyEvent extends BaseEvent {

    private Family family;

    public AddFamilyEvent(BaseEvent baseEvent, Family family) {
        super(baseEvent);
        this.family = family;
    }

    public Family getFamily() {
        return family;
    }
}
