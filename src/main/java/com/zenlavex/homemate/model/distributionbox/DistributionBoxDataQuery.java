/*
 * Single shared instance that asks for one kind of distribution box data for a family and passes
 * the reply to eventDataListener. queryDistributionBoxData sends the command built by CmdManage
 * through doRequestAsync. onEventMainThread matches the reply by serial, ends that request and
 * forwards the event. A failed send becomes a code-169 event with null data posted on the default
 * EventBus.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 功能描述：查询总控数据
 */
public class DistributionBoxDataQuery extends BaseRequest {

    private static DistributionBoxDataQuery ourInstance = new DistributionBoxDataQuery();

    public static DistributionBoxDataQuery getInstance() {
        return ourInstance;
    }

    private DistributionBoxDataQuery() {
    }

    /**
     * type is passed through to CmdManage unchanged; this class does not check it.
     */
    public void queryDistributionBoxData(String uid, String familyId, int type) {
        Command cmd = CmdManage.queryDistributionBoxData(mContext, uid, familyId, type);
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 查询总控数据
     *
     * @param event
     */
    public final void onEventMainThread(DistributionBoxDataQueryEvent event) {
        int reSerial = event.getSerial();
        // Only the serial is checked, not the command code, so any DistributionBoxDataQueryEvent
        // whose serial needProcess accepts is handled.
        if (needProcess(reSerial)) {
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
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
        // The null data field means a listener must handle a missing payload on failure.
        DistributionBoxDataQueryEvent event = new DistributionBoxDataQueryEvent(169, serial,
                uid, result, null);
        EventBus.getDefault().post(event);
    }

    /**
     * The handler never unregisters, so callers detach through this method when they no longer
     * want replies.
     */
    public void unregisterEvent() {
        unregisterEvent(this);
    }

}
