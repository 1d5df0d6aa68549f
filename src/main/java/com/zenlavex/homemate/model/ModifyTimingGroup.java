/*
 * Sends a changed timing group together with its timings and, on success, saves both locally.
 * startModifyTimingGroup builds one command from the group and the list and starts it. The reply
 * is an AddModifyTimingGroupEvent with command 134. Async failures are posted as that event with
 * no group and no timings, and stopModifyTimingGroup cancels the request and stops listening.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.event.AddModifyTimingGroupEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 修改组集
 */

public abstract class ModifyTimingGroup extends BaseRequest {

    private static final String TAG = "ModifyTimingGroup";

    private Context mContext;

    public ModifyTimingGroup(Context context) {
        mContext = context;
    }

    /**
     * 修改组集
     */
    public void startModifyTimingGroup(TimingGroup timingGroup, List<Timing> timings) {
        Command command = CmdManage.modifyTimingGroupCmd(mContext, timingGroup, timings);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止修改组集的请求并注销事件监听
     */
    public void stopModifyTimingGroup() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * AddModifyTimingGroupEvent
     */
    public final void onEventMainThread(AddModifyTimingGroupEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 134) {
            unregisterEvent(this);
            // There is no isUpdateData check here, so every matching reply stops the request and
            // goes on to storage and the callbacks.
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                TimingGroupDao timingGroupDao = new TimingGroupDao();
                // The group is saved with insTimingGroup and its timings with updateTimings, both
                // taken from the event rather than from the arguments given at start.
                timingGroupDao.insTimingGroup(event.getTimingGroup());
                new TimingDao().updateTimings(event.getTimings());
            }
            // The callback gets the serial from the event, which is the one needProcess accepted.
            onModifyTimingGroupResult(reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        EventBus.getDefault().post(new AddModifyTimingGroupEvent(134, serial, result, null, null));
    }

    /**
     * 返回修改组集的结果
     *
     * @param result 错误码
     */

    public abstract void onModifyTimingGroupResult(int serial, int result);
}
