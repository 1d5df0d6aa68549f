/*
 * Sends an add-family command through the shared request base and handles its reply on the main
 * thread. addFamily builds the command with CmdManage and starts it asynchronously. The reply, or
 * an error event posted from onAsyncException, arrives as an AddFamilyEvent with command 173. On
 * success the Family carried by the event is written to FamilyDao before the request is stopped
 * and the listener is told.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.AddFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class AddFamily extends BaseRequest {

    /**
     * Eagerly created single instance; the private constructor keeps every caller on this one
     * object.
     */
    private static AddFamily ourInstance = new AddFamily();

    public static AddFamily getInstance() {
        return ourInstance;
    }

    private AddFamily() {
    }

    public void addFamily(String uid, String familyName){
        Command command = CmdManage.addFamily(uid, familyName);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onAsyncException(String reUid, int reSerial, int errorCode) {
        // Command 173 lets this failure pass the handler's command filter the same way a real
        // reply does.
        EventBus.getDefault().post(new AddFamilyEvent(new BaseEvent(173, reSerial,
                reUid, errorCode), null));
    }

    public final void onEventMainThread(AddFamilyEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 173) {
            int result = event.getResult();
            if (isUpdateData(reSerial, result)) {
                return;
            }
            if (event.isSuccess()) {
                FamilyDao familyDao = FamilyDao.getInstance();
                Family family = event.getFamily();
                familyDao.insertData(family);
            }
            stopRequestAndUnregisterWhenIdle(reSerial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }
}
