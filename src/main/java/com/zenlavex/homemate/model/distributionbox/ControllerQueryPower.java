/*
 * Single shared instance that asks for the power data of the controllers in one family and passes
 * the reply to eventDataListener. queryControllerPower builds the command with CmdManage and sends
 * it through doRequestAsync. A code-159 reply in onEventMainThread ends its serial and is passed
 * on. A failed send becomes a code-159 event posted on the default EventBus.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.ControllerQueryPowerEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 功能描述：查询总控功率信息
 */
public class ControllerQueryPower extends BaseRequest {

    private static ControllerQueryPower ourInstance = new ControllerQueryPower();

    public static ControllerQueryPower getInstance() {
        return ourInstance;
    }

    private ControllerQueryPower() {
    }

    public void queryControllerPower(String uid, String familyId) {
        Command cmd = CmdManage.queryControllerPower(mContext, uid, familyId);
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 查询总控功率信息
     *
     * @param event
     */
    public final void onEventMainThread(ControllerQueryPowerEvent event) {
        int reSerial = event.getSerial();
        // Only command 159 replies for a pending serial are handled.
        if (needProcess(reSerial) && event.getCmd() == 159) {
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            // The request for this serial ends through stopRequestAndUnregisterWhenIdle; this
            // class makes no direct unregisterEvent call.
            stopRequestAndUnregisterWhenIdle(reSerial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    /**
     * 处理失败
     */
    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        // The last argument is null, so a listener reading the power data from a failure event
        // gets null.
        ControllerQueryPowerEvent event = new ControllerQueryPowerEvent(159, serial, uid, result, null);
        EventBus.getDefault().post(event);
    }
}
