/*
 * Renames a door-lock user on the device and, when the reply reports success, writes the new name
 * into the local DoorUserDao store. startSetName keeps the user id and name in fields and then
 * sends the command. onEventMainThread reads those fields back when the command-107 reply arrives,
 * or when onAsyncException posts a failure.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.event.lock.AuthSetNameEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * @Description :设置用户名
 */
public class AuthSetNameModel extends BaseRequest {
    private static AuthSetNameModel ourInstance = new AuthSetNameModel();

    public static AuthSetNameModel getInstance() {
        return ourInstance;
    }

    private AuthSetNameModel() {
    }

    /**
     * These hold the values of the latest startSetName call. A second call made before the reply
     * arrives replaces them, and the reply handler writes whichever values are current.
     */
    private String name;
    private String doorUserId;

    public void startSetName(String uid, String doorId, String userId, String name) {
        this.doorUserId = userId;
        this.name = name;
        Command command = CmdManage.authSetName(mContext, uid, doorId, userId, name);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AuthSetNameEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial)) {
            switch (event.getCmd()) {
                case 107:
                    // Unregistering happens before the isUpdateData check, so the receiver is
                    // removed even when that check returns early and the listener is never told.
                    unregisterEvent(this);
                    if (isUpdateData(serial, event.getResult())) {
                        return;
                    }
                    if (event.isSuccess()) {
                        DoorUserData doorUserData = DoorUserDao.getInstance().getDoorUser(doorUserId);
                        if (doorUserData != null){
                            doorUserData.setName(name);
                            // Type 4 users are written with insertDoorUser; every other type only
                            // has its name updated through updateLockName.
                            if (doorUserData.getType() == 4) {
                                DoorUserDao.getInstance().insertDoorUser(doorUserData);
                            } else {
                                DoorUserDao.getInstance().updateLockName(doorUserData);
                            }
                        }

                    }
                    stopRequest(serial);
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        EventBus.getDefault().post(new AuthSetNameEvent(107, serial, uid, result));
    }
}
