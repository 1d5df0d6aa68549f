/*
 * Sends a power query for one device and hands the matching reply to the registered result
 * listener. queryPower builds the command through CmdManage and starts it asynchronously. The
 * reply arrives as a QueryPowerEvent on the main thread, where it is passed on only if its serial
 * is still pending and its cmd is 128. stopQuery drops both the event subscription and the pending
 * request.
 */
package com.zenlavex.homemate.model.power;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

public class QueryPower extends BaseRequest {
    private String uid;// uid

    private String deviceId;// 设备id

    private static final String TAG = QueryPower.class.getSimpleName();

    public QueryPower(Context context) {
        mContext = context;
    }

    /**
     * 查询电量
     *
     * @param uid
     * @param deviceId
     */
    public void queryPower(String uid, String deviceId) {
        this.uid = uid;
        // Kept so that onAsyncException can put the device id into the event it builds.
        this.deviceId = deviceId;

        Command command = CmdManage.queryPower(mContext, uid, deviceId);
        doRequestAsync(mContext, this, command);
    }

    public void stopQuery() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 回调
     *
     * @param event
     */
    public final void onEventMainThread(QueryPowerEvent event) {
        int serial = event.getSerial();
        // Events with another serial or cmd are only logged, so replies meant for other requests
        // on the shared bus are ignored here.
        if (needProcess(serial) && event.getCmd() == 128) {
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            stopRequest(serial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }


    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        QueryPowerEvent event = new QueryPowerEvent(128, serial, uid, deviceId, result, null);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
