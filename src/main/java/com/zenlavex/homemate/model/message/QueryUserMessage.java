/*
 * Singleton that requests pages of user messages through QueryUserMessageRequest and reports
 * results to registered listeners. The three query methods each stop the current request first and
 * then call queryUserMessageRequest with a message kind and two sequence positions. One position
 * is -1 and the other is either the newest sequence in the matching DAO or a maxSequence supplied
 * by the caller. Replies arrive in onResultReturn. On success it gives each listener the event's
 * security-message list through onQuerySecuritySuccess; on failure it passes the result code
 * through onQuerySecurityFail.
 */
package com.zenlavex.homemate.model.message;

import android.content.Context;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.model.QueryUserMessageRequest;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

public class QueryUserMessage implements EventDataListener {
    /**
     * An interned literal used as the lock for double-checked creation in getInstance; any code
     * that synchronizes on the same text shares this monitor.
     */
    private static final String LOCK = "QueryUserMessageLock";
    /**
     * volatile keeps the double-checked lock correct, so no thread can see a half-built instance.
     */
    private static volatile QueryUserMessage sQueryUserMessage;
    private Context mContext;
    private QueryUserMessageRequest mQueryUserMessageRequest;
    private ConcurrentHashSet<OnQueryMessageCommonListener> mOnQueryMessageCommonListeners = new ConcurrentHashSet<>();
    private MessageSecurityDao mMessageSecurityDao;
    private MessageCommonDao mMessageCommonDao;
    /**
     * Page size for both messageCommon queries; the security query passes a literal 20 instead.
     */
    private static final int MESSAGE_COMMON_MAX_NUM = 100;
    /**
     * Set by the two messageCommon queries; queryUserMessageSecurity leaves it unchanged.
     */
    private String userId;

    private QueryUserMessage(Context context) {
        mContext = context;
        mQueryUserMessageRequest = new QueryUserMessageRequest(context);
        mQueryUserMessageRequest.setEventDataListener(this);
        mMessageSecurityDao = new MessageSecurityDao();
        mMessageCommonDao = new MessageCommonDao();
    }

    /**
     * The context from the first call is kept for the life of the process; later contexts are
     * ignored.
     */
    public static QueryUserMessage getInstance(Context context) {
        if (sQueryUserMessage == null) {
            synchronized (LOCK) {
                if (sQueryUserMessage == null) {
                    sQueryUserMessage = new QueryUserMessage(context);
                }
            }
        }
        return sQueryUserMessage;
    }

    public void queryUserMessageSecurity(String userId) {
        mQueryUserMessageRequest.stopQueryUserMessage();
        MessageSecurity messageSecurity = mMessageSecurityDao.selLatestMessage(userId);
        // Stays -1 when the DAO has no stored message for this user, so the request then carries
        // -1 and not a sequence.
        int lastSequence = -1;
        if (messageSecurity != null) {
            lastSequence = messageSecurity.getSequence();
        }
        MyLogger.kLog().d("userId:" + userId + ",sequence:" + lastSequence);
        // If the newest stored security message has sequence 57, this sends (userId,
        // "messageSecurity", -1, 57, 20).
        mQueryUserMessageRequest.queryUserMessageRequest(userId, "messageSecurity", -1, lastSequence, 20);
    }

    public void queryLatestMessageCommon(String userId) {
        this.userId = userId;
        mQueryUserMessageRequest.stopQueryUserMessage();
        // Same lookup as the security query, but against the common-message table.
        MessageCommon messageCommon = mMessageCommonDao.selLatestMessage(userId);
        int lastSequence = -1;
        if (messageCommon != null) {
            lastSequence = messageCommon.getSequence();
        }
        MyLogger.aLog().d("userId:" + userId + ",sequence:" + lastSequence);
        // If the newest stored common message has sequence 120, this sends (userId,
        // "messageCommon", -1, 120, 100).
        mQueryUserMessageRequest.queryUserMessageRequest(userId, "messageCommon", -1, lastSequence, MESSAGE_COMMON_MAX_NUM);
    }

    /**
     * Skips the DAO lookup and puts the caller's value in the third argument, with -1 in the
     * fourth. For maxSequence 80 it sends (userId, "messageCommon", 80, -1, 100).
     */
    public void queryMessageCommon(String userId,int maxSequence) {
        this.userId = userId;
        mQueryUserMessageRequest.stopQueryUserMessage();
        MyLogger.aLog().d("userId:" + userId + ",maxSequence:" + maxSequence);
        mQueryUserMessageRequest.queryUserMessageRequest(userId, "messageCommon", maxSequence, -1, MESSAGE_COMMON_MAX_NUM);
    }

    public void stopQuery() {
        mQueryUserMessageRequest.stopQueryUserMessage();
    }

    @Override
    public final void onResultReturn(BaseEvent baseEvent) {
        MyLogger.kLog().d(baseEvent);
        // Only QueryUserMessageEvent is handled, and any other event type is logged and then
        // dropped. The success branch reads getMessageSecurityList whichever of the three queries
        // was sent.
        if (baseEvent instanceof QueryUserMessageEvent) {
            QueryUserMessageEvent queryUserMessageEvent = (QueryUserMessageEvent) baseEvent;
            int result = queryUserMessageEvent.getResult();
            if (result == 0) {
                List<MessageSecurity> messageSecurityList = queryUserMessageEvent.getMessageSecurityList();
                callbackMessageSecurity(messageSecurityList);
            } else {
                callbackFail(result);
            }
        }
    }

    public interface OnQueryMessageCommonListener {

        void onQuerySecuritySuccess(List<MessageSecurity> messageSecurityList);

        void onQuerySecurityFail(int result);
    }

    /**
     * Null is ignored, and the set holds each listener once however many times it is added.
     */
    public void addQueryMessageCommonListener(OnQueryMessageCommonListener queryMessageCommonListener) {
        if (queryMessageCommonListener != null) {
            mOnQueryMessageCommonListeners.add(queryMessageCommonListener);
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeQueryMessageCommonListener(OnQueryMessageCommonListener queryMessageCommonListener) {
        if (queryMessageCommonListener != null) {
            mOnQueryMessageCommonListeners.remove(queryMessageCommonListener);
        }
    }

    /**
     * Called synchronously from onResultReturn. Every listener receives the same list instance, in
     * the set's unspecified order.
     */
    private void callbackMessageSecurity(List<MessageSecurity> messageSecurityList) {
        if (mOnQueryMessageCommonListeners == null || mOnQueryMessageCommonListeners.isEmpty()) {
            return;
        }
        for (OnQueryMessageCommonListener messageCommonListener : mOnQueryMessageCommonListeners) {
            if (messageCommonListener != null) {
                messageCommonListener.onQuerySecuritySuccess(messageSecurityList);
            }
        }
    }


    /**
     * Passes the nonzero code unchanged to each registered listener.
     */
    private void callbackFail(int result) {
        if (mOnQueryMessageCommonListeners == null || mOnQueryMessageCommonListeners.isEmpty()) {
            return;
        }
        for (OnQueryMessageCommonListener messageCommonListener : mOnQueryMessageCommonListeners) {
            if (messageCommonListener != null) {
                messageCommonListener.onQuerySecurityFail(result);
            }
        }
    }
}
