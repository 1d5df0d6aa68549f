// Stand-in for com.alibaba.sdk.android.feedback.util.IUnreadCountCallback of the hosted feedback SDK
// that no Maven registry serves: the callback of FeedbackAPI.getFeedbackUnreadCount.
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

    void onSuccess(int unreadCount);

    void onError(int code, String msg);
}
