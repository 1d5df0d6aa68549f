/*
 * Sends a command that pauses or resumes one timer, and mirrors a successful change into the local
 * timing table. startActivateTimer saves uid, timingId and isPause in fields, and the reply
 * handler reads them back. Real replies and the failure event posted by onAsyncException share
 * command code 58, so both reach onEventMainThread. From there the result goes to
 * onActivateTimerResult and then to the optional eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ActivateTimerEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 激活或暂停定时器。
 */
public abstract class ActivateTimer extends BaseRequest {

    private static final String TAG = ActivateTimer.class.getSimpleName();
    private Context mContext;
    /** 用户ID. */
    private String uid;
    /** 定时器ID. */
    private String timingId;
    /** 开启或者暂停定时器 */
    private int isPause;

    public ActivateTimer(Context context) {
        this.mContext = context;
    }

    /**
     * 激活或暂停定时器。
     *
     * @param uid      用户ID.
     * @param user     用户账号.
     * @param timingId 定时器ID.
     * @param isPause  开启或者暂停定时器
     */
    public void startActivateTimer(String uid, String user, String timingId, int isPause) {
        this.uid = uid;
        this.timingId = timingId;
        this.isPause = isPause;
        Command cmd = CmdManage.activateTimerCmd(mContext, uid, user, timingId, isPause);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(ActivateTimerEvent event) {
        int reSerial = event.getSerial();
        // Handles only command code 58 with a serial accepted by needProcess. Anything else is
        // just logged with the expected serials.
        if (needProcess(reSerial) && event.getCmd() == 58) {
            unregisterEvent(this);
            // An event that isUpdateData reports as true ends handling here, with no database
            // write and no callback.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);// 处理成功就直接关闭请求
            if (event.getResult() == 0) {
                TimingDao timingDao = new TimingDao();
                Timing timing = timingDao.selTiming(uid, timingId);
                // If no timing row matches uid and timingId, the update is skipped, but the result
                // callbacks below still run.
                if (timing != null) {
                    timing.setIsPause(isPause);
                    timingDao.updTiming(timing);
                }
            }
            onActivateTimerResult(uid, reSerial, event.getResult());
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
        // A timeout is turned into 293 before posting. Other failure codes pass through unchanged.
        if (result == ErrorCode.TIMEOUT) {
            result = 293;
        }
        EventBus.getDefault().post(new ActivateTimerEvent(58, esn, result));
    }

    /**
     * 激活或暂停定时器结果回调。
     *
     * @param uid    用户ID.
     * @param esn    消息序列号.
     * @param result 返回结果.
     */
    public abstract void onActivateTimerResult(String uid, int esn, int result);

}
