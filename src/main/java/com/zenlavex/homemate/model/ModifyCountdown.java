/*
 * Sends a countdown change to the gateway and, when it succeeds, copies the same values into the
 * local countdown row. startModifyCountdown keeps every argument in fields before sending, because
 * onEventMainThread reads only the serial, command and result from the event. onEventMainThread
 * matches the reply by serial and command 110, updates the row and calls onModifyCountdownResult.
 * A failure from the async layer comes back through onAsyncException as the same event type. It
 * takes the same path but writes nothing, since its result is nonzero.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyCountdownEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 修改倒计时的逻辑类
 */
public abstract class ModifyCountdown extends BaseRequest {

    private Context mContext;
    private String uid;
    private String countdownId;
    private String name;
    private String order;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int time;
    private int startTime;
    private int freq;
    private int pluseNum;
    private String pluseData;


    private static final String TAG = ModifyCountdown.class.getSimpleName();

    public ModifyCountdown(Context context) {
        mContext = context;
    }


    /**
     * 修改倒计时
     *
     * @param uid       设备所在网关id
     * @param userId    用户id
     * @param cntdownID 倒计时ID
     * @param order     指令
     * @param value1    指令参数1
     * @param value2    指令参数2
     * @param value3    指令参数3
     * @param value4    指令参数4
     * @param time      倒计时时长
     * @param startTime 倒计时开始时间
     * @param name      定时名称
     * @param freq      脉冲频率
     * @param pluseNum  周期次数
     * @param pluseData 脉冲数据
     */
    public void startModifyCountdown(String uid, String userId, String
            cntdownID, String order, int value1, int value2, int value3, int value4,
                                     int time, int startTime, String name, int freq, int pluseNum, String pluseData) {

        // These fields describe the latest request. A second call before the reply overwrites
        // them, and the reply then writes the newer values.
        this.uid = uid;
        this.countdownId = cntdownID;
        this.name = name;
        this.order = order;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.time = time;
        this.startTime = startTime;
        this.freq = freq;
        this.pluseNum = pluseNum;
        this.pluseData = pluseData;
        Command command = CmdManage.modifyCountdownCmd(mContext, uid, userId, cntdownID, order, value1, value2, value3, value4, time, startTime, name, freq, pluseNum, pluseData);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Unsubscribes and stops waiting, so a late reply is neither applied to the database nor
     * reported.
     */
    public void stopModifyRequest() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(ModifyCountdownEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 110) {
            unregisterEvent(this);
            // When isUpdateData returns true, handling ends after unregistering, and the request
            // is not stopped, the row is not written and no callback runs.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                CountdownDao mCountdownDao = new CountdownDao();
                // Looked up by gateway uid and id together. A countdown already removed locally
                // returns null, so nothing is written, but the callback still runs.
                Countdown countdown = mCountdownDao.selCountdown(uid, countdownId);
                if (countdown != null) {
                    countdown.setName(name);
                    countdown.setValue1(value1);
                    countdown.setValue2(value2);
                    countdown.setValue3(value3);
                    countdown.setValue4(value4);
                    countdown.setTime(time);
                    countdown.setStartTime(startTime);
                    countdown.setCommand(order);
                    countdown.setFreq(freq);
                    countdown.setPluseNum(pluseNum);
                    countdown.setPluseData(pluseData);
                    // A successful change leaves the countdown with isPause 1 whatever its earlier
                    // state was.
                    countdown.setIsPause(1);
                    mCountdownDao.updCountdown(countdown);
                }
            }
            onModifyCountdownResult(uid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // 重名错误码转换为倒计时重名错误码
        if (result == ErrorCode.TIMEOUT) {
            // Only a timeout result is replaced, with 356; every other result passes through
            // unchanged to the event.
            result = 356;
        }
        EventBus.getDefault().post(new ModifyCountdownEvent(110, serial, result));
    }

    /**
     * 修改倒计时结果回调
     *
     * @param serial 该请求的序列号
     * @param result 0：修改成功，非0，失败
     */
    public abstract void onModifyCountdownResult(String uid, int serial, int result);
}
