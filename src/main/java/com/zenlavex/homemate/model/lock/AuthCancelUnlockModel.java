/*
 * Sends a request to cancel authorised unlocking and passes the reply to the inherited listener.
 * startCancelAuthUnlock builds the command with CmdManage and sends it asynchronously, with this
 * shared instance as the event receiver. The reply arrives as an AuthCancelUnlockEvent, which
 * EventBus delivers to onEventMainThread on the main thread. onAsyncException posts the same event
 * type with command 106 and the failure result, so errors follow the same path as replies.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.lock.AuthCancelUnlockEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * @Description :取消授权开锁
 */
public class AuthCancelUnlockModel extends BaseRequest {
    /**
     * Created eagerly, so every caller shares one instance along with its inherited listener and
     * request state.
     */
    private static AuthCancelUnlockModel ourInstance = new AuthCancelUnlockModel();

    public static AuthCancelUnlockModel getInstance() {
        return ourInstance;
    }

    private AuthCancelUnlockModel() {
    }

    /**
     * 取消授权开锁
     */
    public void startCancelAuthUnlock(String uid, String doorId, String userId) {
        Command command = CmdManage.authCancelUnlock(mContext, uid, doorId, userId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AuthCancelUnlockEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial)) {
            switch (event.getCmd()) {
                case 106:
                    // When isUpdateData is true, stopRequest and the listener are both skipped.
                    if (isUpdateData(serial, event.getResult())) {
                        return;
                    }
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
        EventBus.getDefault().post(new AuthCancelUnlockEvent(106, serial, uid, result));
    }
}
