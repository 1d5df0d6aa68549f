/*
 * Sends a command that pauses or resumes one countdown, and copies the change into the local
 * countdown table when the reply comes back. startActivateCountdown keeps uid, countdownId,
 * isPause and startTime in fields before it sends, because the reply event carries only a command
 * code, a serial and a result. onEventMainThread reads those fields to find and update the stored
 * row. The handler receives real replies and also the event that onAsyncException posts, so
 * subclasses get onActivateCountdownResult in both cases, followed by the optional
 * eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ActivateCountdownEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 激活或暂停倒计时。
 */
public abstract class ActivateCountdown extends BaseRequest {

    private static final String TAG = ActivateCountdown.class.getSimpleName();
    private Context mContext;
    /** 用户ID. */
    private String uid;
    /** 倒计时ID. */
    private String countdownId;
    /** pause:0（表示启用）、1（表示暂停） */
    private int isPause;
    /** 开始时间。*/
    private int startTime;

    public ActivateCountdown(Context context) {
        mContext = context;
    }

    /**
     * 激活或暂停倒计时。
     *
     * @param uid         用户ID.
     * @param user        用户账户.
     * @param countdownId 倒计时ID.
     * @param isPause     pause:0（表示启用）、1（表示暂停）
     * @param startTime   开始时间。
     */
    public void startActivateCountdown(String uid, String user, String countdownId, int isPause, int startTime) {
        // These fields must be set before doRequestAsync, because the reply handler runs later and
        // reads them to pick the row and the values to write.
        this.uid = uid;
        this.countdownId = countdownId;
        this.isPause = isPause;
        this.startTime = startTime;
        Command cmd = CmdManage
                .activateCountdownCmd(mContext, uid, user, countdownId, isPause, startTime);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(ActivateCountdownEvent event) {
        int reSerial = event.getSerial();
        // Only events whose serial passes needProcess and whose command code is 112 are handled.
        // onAsyncException posts with code 112 too, so failures take this same path.
        if (needProcess(reSerial) && event.getCmd() == 112) {
            unregisterEvent(this);
            // When isUpdateData returns true the handler stops here, and neither the database nor
            // the result callbacks are touched for this event.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);// 处理成功就直接关闭请求
            // Only a zero result writes isPause and startTime back to the countdown found by uid
            // and countdownId. Other results go straight to the callbacks.
            if (event.getResult() == 0) {
                CountdownDao countdownDao = new CountdownDao();
                Countdown countdown = countdownDao.selCountdown(uid, countdownId);
                countdown.setIsPause(isPause);
                countdown.setStartTime(startTime);
                countdownDao.updCountdown(countdown);
            }
            onActivateCountdownResult(uid, reSerial, event.getResult());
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
        // A timeout is reported as 358 instead of ErrorCode.TIMEOUT. Every other code is posted
        // unchanged.
        if (result == ErrorCode.TIMEOUT) {
            result = 358;
        }
        EventBus.getDefault().post(new ActivateCountdownEvent(112, esn, result));
    }

    /**
     * 激活或暂停倒计时的结果回调。
     *
     * @param uid    用户ID.
     * @param esn    消息序列号.
     * @param result 返回结果.
     */
    public abstract void onActivateCountdownResult(String uid, int esn, int result);

}
