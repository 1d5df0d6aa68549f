/*
 * Answers a family invitation identified by inviteId and hands the resulting
 * ResponseFamilyInviteEvent, command 178, to the listener on the main thread. Like the other
 * family requests, it uses a private-constructor singleton, so all callers share one instance and
 * one eventDataListener.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ResponseFamilyInviteEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class ResponseFamilyInvite extends BaseRequest {

    private static ResponseFamilyInvite ourInstance = new ResponseFamilyInvite();

    public static ResponseFamilyInvite getInstance() {
        return ourInstance;
    }

    private ResponseFamilyInvite() {
    }

    public void responseFamilyInvite(String uid, String inviteId){
        Command command = CmdManage.responseFamilyInvite(uid, inviteId);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onAsyncException(String reUid, int reSerial, int errorCode) {
        // Command 178 must match the handler's filter; otherwise errors raised before a reply
        // would never reach the listener.
        EventBus.getDefault().post(new ResponseFamilyInviteEvent(new BaseEvent(178, reSerial,
                reUid, errorCode)));
    }

    public final void onEventMainThread(ResponseFamilyInviteEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 178) {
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
