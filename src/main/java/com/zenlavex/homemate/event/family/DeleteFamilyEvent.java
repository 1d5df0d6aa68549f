/*
 * Built from another BaseEvent via super(baseEvent); it adds no fields.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 删除家庭的返回event
 */
public class DeleteFamilyEvent extends BaseEvent {

    public DeleteFamilyEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }
}
