/*
 * Process-wide singleton that fetches the latest messages and passes the outcome to registered
 * listeners. queryLatestMessage reads the user's last update time from MessageLastDao and starts a
 * QueryLastMessage query with it. QueryLastMessage reports back through onResultReturn, which
 * sends either the message list or the failure code to every listener in a concurrent set.
 * Listeners can be added or removed while queries run.
 */
package com.zenlavex.homemate.model.message;

import android.content.Context;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.dao.MessageLastDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryLastMessageEvent;
import com.zenlavex.homemate.model.QueryLastMessage;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

public class  QueryLatestMessage implements EventDataListener {
    /**
     * String literals are interned, so any code that synchronizes on this same literal shares the
     * monitor.
     */
    private static final String LOCK = "queryLatestMessageLock";
    /**
     * volatile keeps the double-checked lock in getInstance correct: without it, another thread
     * could see the reference before construction has finished.
     */
    private static volatile QueryLatestMessage sQueryLatestMessage;
    private Context mContext;
    private MessageLastDao mMessageLastDao;
    private QueryLastMessage mQueryLastMessage;
    private ConcurrentHashSet<OnQueryLatestMessageListener> mOnQueryLatestMessageListeners = new ConcurrentHashSet<>();

    private QueryLatestMessage(Context context) {
        mContext = context;
        mQueryLastMessage = new QueryLastMessage(context);
        mQueryLastMessage.setEventDataListener(this);
        mMessageLastDao = new MessageLastDao();
    }

    /**
     * Only the first call's context is kept. Later calls return the existing instance and ignore
     * the context they pass.
     */
    public static QueryLatestMessage getInstance(Context context) {
        if (sQueryLatestMessage == null) {
            synchronized (LOCK) {
                if (sQueryLatestMessage == null) {
                    sQueryLatestMessage = new QueryLatestMessage(context);
                }
            }
        }
        return sQueryLatestMessage;
    }

    public void queryLatestMessage(String userId) {
        // Stops the query already running on the shared QueryLastMessage before a new one starts
        // with a fresh timestamp.
        mQueryLastMessage.stopQuery();
        // The update time stored for this user is passed straight to queryLastMessage; the log
        // line records both values.
        long timeMillis = mMessageLastDao.getLastUpdateTime(userId);
        MyLogger.kLog().d("userId:" + userId + ",lastTime:" + timeMillis);
        mQueryLastMessage.queryLastMessage(timeMillis);
    }

    public void stopQuery() {
        mQueryLastMessage.stopQuery();
    }

    public List<Message> getAllLocalLatestMessages(String userId) {
        return new ArrayList<>();
    }

    @Override
    public final void onResultReturn(BaseEvent baseEvent) {
        MyLogger.kLog().d(baseEvent);
        if (baseEvent instanceof QueryLastMessageEvent) {
            QueryLastMessageEvent queryLastMessageEvent = (QueryLastMessageEvent) baseEvent;
            int result = queryLastMessageEvent.getResult();
            if (result == 0) {
                List<Message> messageList = queryLastMessageEvent.getMessageList();
                callbackLatestMessage(messageList);
            } else {
                callbackFail(result);
            }
        }
    }

    public interface OnQueryLatestMessageListener {

        void onLatestMessage(List<Message> messageList);

        void onQueryFail(int result);
    }

    /**
     * Null is ignored. Because the listeners are kept in a set, registering the same listener
     * twice still gives one callback per result.
     */
    public void addQueryLatestMessageListener(OnQueryLatestMessageListener queryLatestMessageListener) {
        if (queryLatestMessageListener != null) {
            mOnQueryLatestMessageListeners.add(queryLatestMessageListener);
        }

    }

    /**
     * Removing a listener that was never added changes nothing.
     */
    public void removeQueryLatestMessageListener(OnQueryLatestMessageListener queryLatestMessageListener) {
        if (queryLatestMessageListener != null) {
            mOnQueryLatestMessageListeners.remove(queryLatestMessageListener);
        }
    }

    /**
     * Listeners run one after another inside onResultReturn, in the set's iteration order, which
     * is not specified. All of them get the same list instance, so a change one listener makes is
     * seen by the listeners after it.
     */
    private void callbackLatestMessage(List<Message> messageList) {
        if (mOnQueryLatestMessageListeners == null || mOnQueryLatestMessageListeners.isEmpty()) {
            return;
        }
        for (OnQueryLatestMessageListener messageCommonListener : mOnQueryLatestMessageListeners) {
            if (messageCommonListener != null) {
                messageCommonListener.onLatestMessage(messageList);
            }
        }
    }


    /**
     * Sends the nonzero result code from onResultReturn to each listener, with the same ordering
     * as the success path.
     */
    private void callbackFail(int result) {
        if (mOnQueryLatestMessageListeners == null || mOnQueryLatestMessageListeners.isEmpty()) {
            return;
        }
        for (OnQueryLatestMessageListener messageCommonListener : mOnQueryLatestMessageListeners) {
            if (messageCommonListener != null) {
                messageCommonListener.onQueryFail(result);
            }
        }
    }
}
