/*
 * Sends a query for the latest messages newer than a given update time and hands the reply, or a
 * failure built here, to eventDataListener. queryLastMessage builds and sends the command.
 * onEventMainThread filters replies, unregisters and forwards them. stopQuery abandons the query.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.QueryLastMessageEvent;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 查询最新消息
 */
public class QueryLastMessage extends BaseRequest {
    private static final String TAG = QueryLastMessage.class.getSimpleName();
    public QueryLastMessage(Context context) {
        mContext = context;
    }

    /**
     * updateTime goes unchanged into the command built by CmdManage; nothing here checks it.
     */
    public void queryLastMessage(long updateTime) {
        MyLogger.kLog().d();
        Command command = CmdManage.queryLastMessage(mContext, updateTime);
        doRequestAsync(mContext, this, command);
    }

    public void stopQuery() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(QueryLastMessageEvent event) {
        int serial = event.getSerial();
        // Other requests' replies can share this event type, so both the serial check and command
        // code 171 must pass before any state changes.
        if (!needProcess(serial) || event.getCmd() != 171) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
            return;
        }
        unregisterEvent(this);
        // When isUpdateData returns true the handler stops here: already unregistered, but before
        // stopRequest and the listener.
        if (isUpdateData(serial, event.getResult())) {
            return;
        }
        stopRequest(serial);
        if (eventDataListener != null) {
            QueryLastMessageEvent queryLastMessageEvent = event;
            eventDataListener.onResultReturn(queryLastMessageEvent);
        }
    }


    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        // Failures go to the listener directly, not through EventBus, as an event with command 171
        // and the error code.
        QueryLastMessageEvent queryLastMessageEvent = new QueryLastMessageEvent(
                171, serial, result);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(queryLastMessageEvent);
        }else {
            MyLogger.kLog().e("Use didn't set callback");
        }
    }
}
