package com.zenlavex.homemate.feedback;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.event.FeedBackEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.SPUtils;

import de.greenrobot.event.EventBus;

/**
 * 意见反馈：向反馈服务查询未读回复数
 */
public class FeedBackService {

    /**
     * Key of the stored unread count, read by the personal tab and its red dot.
     */
    public static final String KEY_FEED_UNREAD = "key_feed_unread";

    private FeedBackService() {
    }

    /**
     * Asks the feedback service how many replies are unread (the hosted feedback is used in the
     * CN locale only), stores the count and posts it as a FeedBackEvent.
     */
    public static void obtainUnreadCount() {
        if (!PhoneUtil.isCN(ViHomeProApp.getContext())) {
            return;
        }
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int unreadCount) {
                MyLogger.hlog().d("feedback unread count:" + unreadCount);
                SPUtils.put(ViHomeProApp.getContext(), KEY_FEED_UNREAD, unreadCount);
                EventBus.getDefault().post(new FeedBackEvent(unreadCount));
            }

            @Override
            public void onError(int code, String msg) {
                MyLogger.hlog().e("Fail to get feedback unread count:" + code + "," + msg);
            }
        });
    }
}
