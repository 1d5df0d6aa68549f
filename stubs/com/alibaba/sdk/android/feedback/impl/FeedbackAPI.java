// Stand-in for com.alibaba.sdk.android.feedback.impl.FeedbackAPI, a hosted feedback SDK that no Maven
// registry serves, written from its caller. The hosted feedback page can't be reached here, so
// opening it only goes to the log; nothing is sent anywhere.
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {

    private static final String TAG = "FeedbackAPI";

    private FeedbackAPI() {
    }

    /** Would open the hosted feedback page. */
    public static void openFeedbackActivity() {
        Log.i(TAG, "the hosted feedback page is not available");
    }

    /** The hosted feedback can't be reached here: no reply is ever unread. */
    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }
}
