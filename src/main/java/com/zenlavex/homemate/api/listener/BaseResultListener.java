package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Result of an API call, handed over as its event. The nested listeners also get the data the
 * API took out of the event.
 */
public interface BaseResultListener extends EventDataListener {

    interface DataListener {
        void onResultReturn(BaseEvent event, Object data);
    }

    interface DataListListener {
        void onResultReturn(BaseEvent event, Object[] data);
    }
}
