package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.lock.AuthUnlockEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * @Description :授权开锁
 */
public class AuthUnlockModel extends BaseRequest {

    private static AuthUnlockModel ourInstance = new AuthUnlockModel();

    public static AuthUnlockModel getInstance() {
        return ourInstance;
    }

    private AuthUnlockModel() {
    }

    /**
     * 开锁操作
     *
     * @param uid
     * @param doorId
     * @param userId
     * @param password
     */
    public void startAuthUnlock(String uid, String doorId, String userId, String password,int  deviceType, int bundleId) {
        Command command = CmdManage.authUnlock(mContext, uid, doorId, userId, password,deviceType,bundleId);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Reacts only to cmd 105 with an accepted serial. stopRequest, unregisterEvent (once no request
     * is left) and the listener are skipped when isUpdateData is true.
     */
    public final void onEventMainThread(AuthUnlockEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial)) {
            switch (event.getCmd()) {
                case 105:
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
        // On the failure path the first two constructor arguments are null. Cmd 105 lets
        // onEventMainThread pick the event up.
        EventBus.getDefault().post(new AuthUnlockEvent(null, null,105, serial, uid, result));
    }
}
