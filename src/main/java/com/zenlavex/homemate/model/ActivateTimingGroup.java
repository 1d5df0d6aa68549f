/*
 * Sends a command that pauses or resumes a timing group, and on success stores the new pause state
 * on the group named in the reply. Only isPause is kept in this object; the group id is read from
 * the reply event. Replies and failures both come in as DeleteActivateTimingGroupEvent with
 * command code 136. This handler has no isUpdateData step, so each accepted event stops the
 * request and reaches onActivateTimingGroupResult and then the optional eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.event.DeleteActivateTimingGroupEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class ActivateTimingGroup extends BaseRequest {

    private static final String TAG = ActivateTimingGroup.class.getSimpleName();
    private Context mContext;
    private int isPause;

    public ActivateTimingGroup(Context context) {
        mContext = context;
    }

    /**
     * 激活或者暂停定时组
     *
     * @param uid
     * @param isPause
     */
    public void startActivateTimingGroup(String uid, int isPause) {
        Command cmd = CmdManage
                .activateTimingGroupCmd(mContext, uid, isPause);
        // isPause must be stored before the request goes out, since the reply handler writes this
        // saved value to the group row.
        this.isPause = isPause;
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * Stops the pending request and then unregisters, so a caller can abandon the operation.
     */
    public void stopActivateTimingGroup() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(DeleteActivateTimingGroupEvent event) {
        int reSerial = event.getSerial();
        // Only command code 136 with a serial that needProcess allows is handled here.
        if (needProcess(reSerial) && event.getCmd() == 136) {
            unregisterEvent(this);
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                // 只更新暂停状态。
                TimingGroupDao timingGroupDao = new TimingGroupDao();
                // The group is looked up by the id carried in the reply, not by anything saved
                // when the request started.
                TimingGroup timingGroup = timingGroupDao.selTimingGroup(event.getTimingGroupId());
                timingGroup.setIsPause(isPause);
                timingGroupDao.updTimingGroup(timingGroup);
            }
            onActivateTimingGroupResult(reSerial, event.getResult(), event.getTimingGroupId());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int esn, int result) {
        // The failure event carries a null group id. So on a failure, onActivateTimingGroupResult
        // receives null as timerGroupId, and the result code is not remapped.
        EventBus.getDefault().post(new DeleteActivateTimingGroupEvent(136, esn, result, null));
    }

    /**
     * 激活或者暂停定时组的结果回调。
     *
     * @param esn
     * @param result
     * @param timerGroupId
     */
    public abstract void onActivateTimingGroupResult(int esn, int result, String timerGroupId);
}
