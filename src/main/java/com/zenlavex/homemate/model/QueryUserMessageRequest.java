/*
 * Requests a range of user messages, including security messages, stores them locally on success,
 * and passes the reply to eventDataListener. queryUserMessageRequest sends the command.
 * onEventMainThread accepts only a matching serial with command code 172, then stops that request
 * and unregisters. Failures are posted on EventBus so they take the same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 查询伊微家用户消息的请求
 */
public class QueryUserMessageRequest extends BaseRequest {

    private static final String TAG = "QueryUserMessageRequest";
    private Context mContext;

    public QueryUserMessageRequest(Context context) {
        // Keeps the application context, so this object does not hold on to a shorter-lived caller
        // context.
        mContext = context.getApplicationContext();
    }


    /**
     * 请求查询伊微家用户消息(包括安防信息)
     */
    public void queryUserMessageRequest(String uid, String userName, int startIndex, int endIndex, int type) {

        // The log labels startIndex as maxSequence and endIndex as minSequence; both go unchanged
        // into the command.
        MyLogger.commLog().i("startStatusRecordRequest():" + "maxSequence=" + startIndex + ",minSequence" + endIndex);
        Command command = CmdManage.queryUserMessageCmd(mContext, uid, userName, startIndex, endIndex, type);
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(QueryUserMessageEvent event) {
        int serial = event.getSerial();
        int cmd = event.getCmd();
        if (!needProcess(serial) || cmd != 172) {
            return;
        }

        stopRequest(serial);
        unregisterEvent(this);
        // Only result 0 writes to the DAOs, and each list is skipped on its own when null; the
        // listener is told in every case.
        if (event.getResult() == 0) {
            List<MessageSecurity> msgSecuritylist = event.getMessageSecurityList();
            if (msgSecuritylist != null) {
                new MessageSecurityDao().updateMessage(msgSecuritylist);
            }

            List<MessageCommon> MessageCommonList = event.getMessageCommonList();
            if (MessageCommonList != null) {
                new MessageCommonDao().updateMessageCommon(MessageCommonList);
            }
        }
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    /**
     * 停止查询用户消息
     */
    public void stopQueryUserMessage() {
        stopRequest();
        unregisterEvent(this);
    }


    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        EventBus.getDefault().post(new QueryUserMessageEvent(172, serial, result));
    }
}
