/*
 * Sends a delete command for a timing group and, on a matching reply, removes the group and its
 * timings from local storage before calling back. The command needs only the context and the group
 * id, with no uid or token. The reply handler takes the group id from the event itself.
 * onAsyncException posts a failure event with a null last argument into the same handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.event.DeleteActivateTimingGroupEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除定时组。
 */

public abstract class DeleteTimingGroup extends BaseRequest {

    private static final String TAG = DeleteTimingGroup.class.getSimpleName();

    private Context mContext;

    public DeleteTimingGroup(Context context) {
        this.mContext = context;
    }

    public void startDeleteTimingGroup(String timingGroupId) {
        Command command = CmdManage.deleteTimingGroupCmd(mContext, timingGroupId);
        doRequestAsync(mContext, this, command);
    }

    public void stopDeleteTimingGroup() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(DeleteActivateTimingGroupEvent deleteActivateTimingGroupEvent) {
        int reSerial = deleteActivateTimingGroupEvent.getSerial();
        // A matching reply is unregistered and its request stopped right away, with no
        // isUpdateData check before the result is used.
        if (needProcess(reSerial) && deleteActivateTimingGroupEvent.getCmd() == 135) {
            // 反注册EventBus
            unregisterEvent(this);
            // 停止请求
            stopRequest(reSerial);
            // Only result 0 deletes anything: the group row and the timings tied to that group,
            // both found by the id in the event. The result is passed to the callback as it
            // arrives, so 26 is not changed to 0 here.
            if (deleteActivateTimingGroupEvent.getResult() == 0) {
                TimingGroupDao timingGroupDao = new TimingGroupDao();
                timingGroupDao.delTimingGroup(deleteActivateTimingGroupEvent.getTimingGroupId());
                new TimingDao().delTimingGroup(deleteActivateTimingGroupEvent.getTimingGroupId());
            }
            onDeleteTimingGroupResult(reSerial, deleteActivateTimingGroupEvent.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(deleteActivateTimingGroupEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int error) {
        // Posts command 135 with the error as its result and a null last argument; because the
        // result is non-zero in this case, the handler makes no database change.
        EventBus.getDefault().post(new DeleteActivateTimingGroupEvent(135, serial, error,null));
    }

    /**
     * 删除定时组回调。
     *
     * @param serial  序号。
     * @param result  结果，0成功。
     */
    public abstract void onDeleteTimingGroupResult(int serial, int result);
}
