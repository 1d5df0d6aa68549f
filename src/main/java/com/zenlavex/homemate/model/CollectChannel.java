/*
 * Sends a command that collects a channel. When the matching CollectChannelEvent has result 0, the
 * returned ChannelCollection is saved through ChannelCollectionDao. After that the result goes to
 * the subclass and any eventDataListener. Async failures are reposted as an event with a null
 * collection, which the handler reads only when the result is 0.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.ChannelCollectionDao;
import com.zenlavex.homemate.event.CollectChannelEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏频道
 */
public abstract class CollectChannel extends BaseRequest {
    private static final String TAG = CollectChannel.class.getSimpleName();

    public void startCollectChannel(Context context, ChannelCollection channelCollection) {
        Command command = CmdManage.collectChannel(context, channelCollection);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, CollectChannel.this, command);
    }

    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(CollectChannelEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 139) {
            // Unregistering comes before the isUpdateData early return, so it happens even when
            // the rest of the handler is skipped.
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) return;
            stopRequest(serial);
            if (event.getResult() == 0) {
                final ChannelCollectionDao channelCollectionDao = new ChannelCollectionDao();
                List<ChannelCollection> channelCollections = new ArrayList<>();
                // A one-element list is built because the DAO's update method takes a list.
                channelCollections.add(event.getChannelCollection());
                channelCollectionDao.updateChannelCollections(channelCollections);

            }
            onCollectChannelResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Command code 139 lets the failure event pass the handler's check; its collection is
        // null.
        EventBus.getDefault().post(new CollectChannelEvent(139, serial, result, null));
    }

    public abstract void onCollectChannelResult(int result);
}
