package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Callback of a request: the event of its result (or of its failure).
 */
public interface EventDataListener {
    void onResultReturn(BaseEvent event);
}
