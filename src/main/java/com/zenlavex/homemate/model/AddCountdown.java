/*
 * Sends a command to create a countdown on a device and inserts the countdown from the reply into
 * the local table. Before inserting, it sets the countdown's startTime to the value given when the
 * request started. The uid and startTime are kept in fields for that handler. Replies and the
 * failure event from onAsyncException share command code 109. Both lead to onAddCountdownResult,
 * which receives the new countdownId, and then to the optional eventDataListener.
 * stopCountDownRequest abandons the request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddCountdownEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * <p>添加倒计时。</p>
 */
public abstract class AddCountdown extends BaseRequest {

    private static final String TAG = AddCountdown.class.getSimpleName();
    private Context mContext;
    /** 用户ID. */
    private String uid;
    /** 倒计时开始的时间 */
    private int startTime;

    public AddCountdown(Context context) {
        mContext = context;
    }

    /**
     * 添加倒计时。
     *
     * @param uid         用户ID
     * @param user        用户账号
     * @param deviceId    设备Id
     * @param name        倒计时名称
     * @param order       开停标志
     * @param hour        小时
     * @param minute      分钟
     * @param second      秒数
     * @param cycle       星期
     * @param startTime   倒计时开始的时间
     * @param countdownId
     * @param updateTime
     * @param setAlarm
     * @param buttonIndex
     */
    public void startAddCountdown(String uid, String user, String deviceId, String name,
                                  int order, int hour, int minute, int second, int cycle, int startTime,
                                  String countdownId, int updateTime, int setAlarm,
                                  String buttonIndex) {
        this.uid = uid;
        // Kept because the handler overwrites the startTime of the countdown in the reply with
        // this value before the countdown is inserted.
        this.startTime = startTime;
        Command cmd = CmdManage
                .addCountdownCmd(mContext, uid, user, deviceId, name, order, hour, minute,
                        second, cycle, startTime, countdownId, updateTime, setAlarm, buttonIndex);
        doRequestAsync(mContext, this, cmd);
    }

    /** 停止添加倒计时。*/
    public void stopCountDownRequest() {
        // Unregisters first and then stops the request, so a caller can abandon a pending add.
        unregisterEvent(this);
        stopRequest();
    }


    public final void onEventMainThread(AddCountdownEvent event) {
        int reSerial = event.getSerial();
        // Only command code 109 with a serial that needProcess allows is handled here.
        if (needProcess(reSerial) && event.getCmd() == 109) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);// 处理成功就直接关闭请求
            // Only result 0 inserts a row. The countdown object comes from the reply, with
            // startTime replaced by the saved request value.
            if (event.getResult() == 0) {
                Countdown countdown = event.getCountdown();
                countdown.setStartTime(startTime);
                CountdownDao countdownDao = new CountdownDao();
                countdownDao.insCountdown(countdown);
            }
            // When the event has no countdown, as with the failure event from onAsyncException,
            // the callback gets an empty string instead of an id.
            onAddCountdownResult(uid, reSerial, event.getResult(), event.getCountdown() == null ?
                    "" : event.getCountdown().getCountdownId());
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
        if (result == ErrorCode.TIMEOUT) {
            // A timeout becomes 355 before posting. Every other code is unchanged.
            result = 355;
        }
        EventBus.getDefault().post(new AddCountdownEvent(109, esn, result, null));
    }

    /**
     * 添加倒计时结果回调。
     *
     * @param uid         用户ID
     * @param esn         消息序列号
     * @param result      添加结果
     * @param countdownId countdownId
     */
    public abstract void onAddCountdownResult(String uid, int esn, int result, String countdownId);

}
