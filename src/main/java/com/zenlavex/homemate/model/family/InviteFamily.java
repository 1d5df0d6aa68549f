/*
 * Sends an invitation to join a family for an account and passes the matching InviteFamilyEvent,
 * command 176, to the listener on the main thread without touching local storage. Failures raised
 * before a reply are turned by onAsyncException into an event with the same command number, so
 * they follow the same handler path.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.InviteFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class InviteFamily extends BaseRequest {

    private static InviteFamily ourInstance = new InviteFamily();

    public static InviteFamily getInstance() {
        return ourInstance;
    }

    private InviteFamily() {
    }

    public void inviteFamily(String uid, String familyId, String account){
        Command command = CmdManage.inviteFamily(uid, familyId, account);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onAsyncException(String reUid, int reSerial, int errorCode) {
        EventBus.getDefault().post(new InviteFamilyEvent(new BaseEvent(176, reSerial,
                reUid, errorCode)));
    }

    public final void onEventMainThread(InviteFamilyEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 176) {
            int result = event.getResult();
            // A true result ends handling before the request is stopped or the listener is called.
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
