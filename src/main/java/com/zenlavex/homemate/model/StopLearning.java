/*
 * Sends the command that ends infrared learning for a device and reports the outcome through the
 * abstract onStopLearningResult. The reply arrives as a StopLearningEvent with command 26;
 * onAsyncException turns a send failure into the same kind of event. Only events whose serial
 * passes needProcess are handled. Any other event is logged together with the tracked serials.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.StopLearningEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class StopLearning extends BaseRequest {
    private static final String TAG = "StopLearning";

    private Context mContext;

    /**
     * Instantiates a new stop learning.
     *
     *
     * @param context the context
     */
    public StopLearning(Context context) {
        mContext = ViHomeApplication.getAppContext();
    }

    /**
     * 停止红外学习功能
     *
     * @param uid
     * @param userId
     */
    public void stopStartLearning(String uid, String userId, String deviceId) {
        Command command = CmdManage.stopLearningCmd(mContext, uid, userId, deviceId);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 处理停止学习的回调
     *
     * @param stopLearningEvent the stop learning event
     */
    public final void onEventMainThread(StopLearningEvent stopLearningEvent) {
        int serial = stopLearningEvent.getSerial();
        if (needProcess(serial) && stopLearningEvent.getCmd() == 26) {
            // Tracking and registration end before the result is read, so a failure also finishes
            // the request.
            stopRequest(serial);
            unregisterEvent(this);
            int result = stopLearningEvent.getResult();
            // The hook runs before eventDataListener and receives the uid carried by the event.
            onStopLearningResult(stopLearningEvent.getUid(), serial, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(stopLearningEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * Description:停止学习结果返回
     *
     * @param requestSerial requestSerial序列号
     * @param result 执行成功或失败
     */
    public abstract void onStopLearningResult(String uid, int requestSerial, int result);

    @Override
    protected final void onAsyncException(String uid, int serial, int exception) {
        // Puts the exception code where a reply carries its result, so onEventMainThread treats a
        // send failure like a server answer.
        StopLearningEvent stopLearningEvent = new StopLearningEvent(uid, 26, serial, exception);
        EventBus.getDefault().post(stopLearningEvent);
    }

}
