/*
 * Queries family users for a uid, passing lastAppVer into the command, and delivers the
 * QueryFamilyUsersEvent with command 179 to the listener on the main thread. The handler stores
 * nothing itself, so any data stays in the event for the listener to read. onAsyncException posts
 * an event with the same command and a null payload, so failures take the same route.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class QueryFamilyUsers extends BaseRequest {

    private static QueryFamilyUsers ourInstance = new QueryFamilyUsers();

    public static QueryFamilyUsers getInstance() {
        return ourInstance;
    }

    private QueryFamilyUsers() {
    }

    public void queryFamilyUsers(String uid, int lastAppVer){
        Command command = CmdManage.queryFamilyUsers(uid, lastAppVer);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onAsyncException(String reUid, int reSerial, int errorCode) {
        EventBus.getDefault().post(new QueryFamilyUsersEvent(new BaseEvent(179, reSerial,
                reUid, errorCode), null));
    }

    public final void onEventMainThread(QueryFamilyUsersEvent event) {
        int reSerial = event.getSerial();
        // Events with another serial or command are ignored without logging.
        if (needProcess(reSerial) && event.getCmd() == 179) {
            int result = event.getResult();
            if (isUpdateData(reSerial, result)) {
                return;
            }
            stopRequestAndUnregisterWhenIdle(reSerial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }
}
