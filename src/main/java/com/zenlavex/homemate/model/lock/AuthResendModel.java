package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.lock.AuthResendUnlockEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class AuthResendModel extends BaseRequest {
    private static AuthResendModel ourInstance = new AuthResendModel();

    public static AuthResendModel getInstance() {
        return ourInstance;
    }

    private AuthResendModel() {
    }


    /**
     * Instruct the smart lock resend unlock
     *
     * @param uid Owner uid
     */
    public void startAuthResendUnlock(String uid, String deviceId, String userId, String password) {
        Command command = CmdManage.authResendUnlock(mContext, uid, deviceId, userId, password);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Matches cmd 108 only. stopRequest runs before unregisterEvent, which waits until no request
     * is left, and the listener is notified for every accepted reply, including failures posted by
     * onAsyncException.
     */
    public final void onEventMainThread(AuthResendUnlockEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial)) {
            switch (event.getCmd()) {
                case 108:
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
        // The cmd must stay 108, the case the handler matches, or async failures would never reach
        // the listener.
        EventBus.getDefault().post(new AuthResendUnlockEvent(108, serial, uid, result));
    }
}
