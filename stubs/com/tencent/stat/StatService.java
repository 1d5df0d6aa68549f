// Stand-in for com.tencent.stat.StatService, an analytics SDK that no Maven registry serves, written
// from its callers. It sends nothing anywhere: an event only goes to the debug log.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {

    private static final String TAG = "StatService";

    private StatService() {
    }

    /** Records a named click event with optional properties (callers pass none). */
    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.d(TAG, "event " + eventId + (properties == null ? "" : " " + properties));
    }
}
