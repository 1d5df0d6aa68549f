package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.event.ModifyTimerEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 修改定时.
 * <p>修改成功后将本地保存的定时标记为禁用并更新数据库
 */

public abstract class ModifyTimer extends BaseRequest {

    private static final String TAG = "ModifyTimer";
    private Context mContext;

    private String uid;

    /**
     * The timing that was sent. It is saved locally on success.
     */
    private Timing oldTiming;

    public ModifyTimer(Context context) {
        mContext = context;
    }

    /**
     * 启用/禁用定时,需要跟Timing中的enable,pause区分开，意义不同
     *
     * @param uid        网关UID
     * @param userName   用户名
     * @param timingId   定时Id
     * @param timingName 定时名称
     * @param timingDate 定时日期
     * @param timingType 定时类型
     * @param repeat     重复
     * @param time       时间
     * @param minute     分
     * @param second     秒
     * @param enable     使能(预留)
     * @param isPause    是否禁用 0为否，1为禁用
     * @param state      状态（预留）
     * @param remark     备注      /定时标记
     * @param sort       排序
     * @param degree     温度
     * @param extra      扩展
     */
    public void startModifyTimer(String uid, String userName, String timingId, String timingName,
                                 String timingDate, int timingType,
                                 int repeat, int time, int minute, int second, int enable, int isPause, int state,
                                 String remark, int sort, int degree, String extra) {
        this.uid = uid;
        // The same Timing object is both sent and later stored, so it must hold every field the
        // local row needs.
        this.oldTiming = new Timing(uid, userName, timingId, timingName, timingDate, timingType, repeat,
                time, minute, second, enable, isPause, state, remark, sort, degree, extra);
        Command command = CmdManage.modifyTimerCmd(mContext, uid, userName, oldTiming);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 启用/禁用定时,需要跟Timing中的enable,pause区分开
     *
     * @param uid      网关uid
     * @param userName 用户名
     * @param timing   定时
     */
    public void startModifyTiming(String uid, String userName, Timing timing) {
        this.uid = uid;
        // A null timing sends nothing. The uid is still overwritten, and oldTiming keeps any value
        // from an earlier call.
        if (timing != null) {
            this.oldTiming = timing;
            Command command = CmdManage.modifyTimerCmd(mContext, uid, userName, timing);
            doRequestAsync(mContext, this, command);
        }
    }

    /**
     * 停止修改定时的请求并注销事件监听.
     */
    public void stopModifyTimer() {
        // Cancels the pending request and stops listening for replies.
        stopRequest();
        unregisterEvent(this);
    }


    /**
     * ModifyTimerEvent
     */
    public final void onEventMainThread(ModifyTimerEvent event) {
        int reSerial = event.getSerial();
        // Only cmd 59 replies with a tracked serial are handled.
        if (needProcess(reSerial) && event.getCmd() == 59) {
            // Unregistering comes before isUpdateData, so an early return still leaves the
            // listener unsubscribed.
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                if (oldTiming != null) {
                    // On success the stored timing is always marked paused (isPause 1), whatever
                    // isPause was sent. For example, sending isPause 0 still stores 1.
                    oldTiming.setIsPause(1);
                    new TimingDao().updTiming(oldTiming);
                }
            }
            // Reports the uid saved at start, since the reply event is read for serial and result
            // only.
            onModifyTimerResult(uid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Failures are posted as a cmd 59 event, so they take the same path as replies.
        EventBus.getDefault().post(new ModifyTimerEvent(59, serial, result));
    }

    /**
     * 返回修改定时的结果
     *
     * @param uid    网关uid
     * @param result 错误码
     */
    public abstract void onModifyTimerResult(String uid, int serial, int result);

}
