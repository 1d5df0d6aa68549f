/*
 * Sends a delete-family command and handles the matching DeleteFamilyEvent with command 175 on the
 * main thread. On success it removes the family from FamilyDao and then notifies the listener.
 * deleteFamily keeps the requested id in a field on this shared singleton, and the handler takes
 * the id to delete from that field rather than from the event.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.DeleteFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class DeleteFamily extends BaseRequest {

    private static DeleteFamily ourInstance = new DeleteFamily();
    /**
     * Id from the most recent deleteFamily call; a successful reply deletes whichever id is stored
     * here when it arrives.
     */
    private String familyId;

    public static DeleteFamily getInstance() {
        return ourInstance;
    }

    private DeleteFamily() {
    }

    public void deleteFamily(String uid, String familyId){
        Command command = CmdManage.deleteFamily(uid, familyId);
        this.familyId = familyId;
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onAsyncException(String reUid, int reSerial, int errorCode) {
        EventBus.getDefault().post(new DeleteFamilyEvent(new BaseEvent(175, reSerial,
                reUid, errorCode)));
    }

    public final void onEventMainThread(DeleteFamilyEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 175) {
            // Runs before the isUpdateData check, so it takes effect even when the handler returns
            // early below.
            unregisterEvent(this);
            int result = event.getResult();
            if (isUpdateData(reSerial, result)) {
                return;
            }
            if (event.isSuccess()) {
                FamilyDao familyDao = FamilyDao.getInstance();
                familyDao.deleteFamily(familyId);
            }
            stopRequest(reSerial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }
}
