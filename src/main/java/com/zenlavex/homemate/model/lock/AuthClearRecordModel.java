/*
 * Sends a clear-record request for a lock user and hands the reply to the inherited listener. The
 * single shared instance issues the command asynchronously. Both a real reply and a failure from
 * onAsyncException arrive as an AuthClearRecordEvent with command 114 and are handled in
 * onEventMainThread.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.lock.AuthClearRecordEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class AuthClearRecordModel extends BaseRequest {

    private static AuthClearRecordModel ourInstance = new AuthClearRecordModel();

    public static AuthClearRecordModel getInstance() {
        return ourInstance;
    }

    private AuthClearRecordModel() {
    }


    public void authClearRecord(String uid, String userName, int type, String deviceId) {
        // CmdManage.authClearRecord takes userName before uid, the reverse of this method's
        // parameter order.
        Command command = CmdManage.authClearRecord(mContext, userName, uid, type, deviceId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AuthClearRecordEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial)) {
            switch (event.getCmd()) {
                // No isUpdateData check runs here, so every accepted reply stops the request and
                // reaches the listener.
                case 114:
                    stopRequestAndUnregisterWhenIdle(serial);
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        EventBus.getDefault().post(new AuthClearRecordEvent(114, serial, uid, result));
    }
}
