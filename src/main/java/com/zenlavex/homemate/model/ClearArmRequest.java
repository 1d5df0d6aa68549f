/*
 * Sends a clear-arm command for a device and reports the outcome only through eventDataListener. A
 * reply for a pending serial with command 151 unregisters this object, may end early in
 * isUpdateData, stops that serial and forwards the event. onAsyncException builds the same event
 * and passes it to the listener directly, without EventBus. That path calls neither stopRequest
 * nor unregisterEvent.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.ClearArmEvent;
import com.zenlavex.homemate.util.MyLogger;

public class ClearArmRequest extends BaseRequest {
    private static final String TAG = ClearArmRequest.class.getSimpleName();

    private String uid;
    private String deviceId;

    public ClearArmRequest(Context context) {
        mContext = context;
    }

    public void clearArm(String uid, String deviceId, int armClear){
        this.uid = uid;
        this.deviceId = deviceId;
        Command command = CmdManage.clearArm(mContext, uid, deviceId, armClear);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ClearArmEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 151) {
            unregisterEvent(this);
            // When isUpdateData returns true, the serial is not stopped and the listener is not
            // called.
            if (isUpdateData(reSerial, event.getResult())) return;
            stopRequest(reSerial);

            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onAsyncException(String uid, int serial, int exceptionCode) {
        ClearArmEvent event = new ClearArmEvent(151, serial, uid, exceptionCode);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
