/*
 * Sends a rename command for an existing family and handles the ModifyFamilyEvent with command 174
 * on the main thread. On success the Family carried by the event is saved through
 * FamilyDao.insertData, the same call AddFamily uses. The stored data therefore comes from the
 * reply's Family, not from the familyName passed to modifyFamily.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class ModifyFamily extends BaseRequest {

    private static ModifyFamily ourInstance = new ModifyFamily();

    public static ModifyFamily getInstance() {
        return ourInstance;
    }

    private ModifyFamily() {
    }

    public void modifyFamily(String uid, String familyId, String familyName){
        Command command = CmdManage.modifyFamily(uid, familyId, familyName);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onAsyncException(String reUid, int reSerial, int errorCode) {
        // Command 174 with a null family lets the error pass the handler's filter and reach the
        // listener like a reply.
        EventBus.getDefault().post(new ModifyFamilyEvent(new BaseEvent(174, reSerial,
                reUid, errorCode), null));
    }

    public final void onEventMainThread(ModifyFamilyEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 174) {
            int result = event.getResult();
            if (isUpdateData(reSerial, result)) {
                return;
            }
            if (event.isSuccess()) {
                Family family = event.getFamily();
                FamilyDao.getInstance().insertData(family);
            }
            stopRequestAndUnregisterWhenIdle(reSerial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }
}
