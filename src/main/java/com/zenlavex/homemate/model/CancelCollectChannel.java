/*
 * Sends a cancel-collect-channel command and handles its reply on the main thread through
 * EventBus. A reply for a pending serial with command 140 unregisters this object, may end early
 * in isUpdateData and stops that serial. On result 0 it deletes the local collection record, then
 * reports to the subclass and to eventDataListener if set. onAsyncException posts the same event
 * type with the exception code, so failures take that path too.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.ChannelCollectionDao;
import com.zenlavex.homemate.event.CancelCollectChannelEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class CancelCollectChannel extends BaseRequest {
    private static final String TAG = CancelCollectChannel.class.getSimpleName();

    public void startCancelCollectChannel(Context context, String channelCollectionId) {
        Command command = CmdManage.cancelCollectChannel(context, channelCollectionId);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(CancelCollectChannelEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 140) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) return;
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                ChannelCollectionDao channelCollectionDao = new ChannelCollectionDao();
                // The local record is removed only after the server reports success; any other
                // result leaves it in place.
                channelCollectionDao.delChannelCollection(event.getChannelCollectionId());
            }
            onCancelCollectChannelResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int exceptionCode) {
        EventBus.getDefault().post(new CancelCollectChannelEvent(140, serial, exceptionCode, null));
    }

    public abstract void onCancelCollectChannelResult(int result);
}
