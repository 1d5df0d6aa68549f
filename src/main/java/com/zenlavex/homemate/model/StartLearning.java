/*
 * Starts infrared learning of one remote key on a device and reports the outcome through the
 * abstract onStartLearningResult. startStartLearning either sends the command or, when
 * GatewayTool.localCheck returns non-zero for key 0, answers itself by posting an event that
 * carries that code. Replies, self-posted answers and failures from onAsyncException all come back
 * as a StartLearningEvent with command 25.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.StartLearningEvent;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class StartLearning extends BaseRequest {
    private static final String TAG = "StartLearning";

    private Context mContext;

    public StartLearning(Context context) {
        mContext = ViHomeApplication.getAppContext();
    }

    /**
     * 开始红外学习功能
     *
     * @param uid
     * @param userId
     * @param remoteId
     * @param keyId
     * @param keyName
     */
    public void startStartLearning(String uid, String userId, String deviceId
            , String remoteId, int keyId, String keyName, String relationKey) {
        Command command = CmdManage.startLearningCmd(mContext, uid, userId
                , deviceId, remoteId, keyId, keyName, relationKey);
        int gatewayType = GatewayTool.localCheck(uid);
        // In this branch no command is sent. The handler is registered and the serial recorded in
        // mSerials, so the self-posted event is matched in onEventMainThread the same way a real
        // reply would be. Example: localCheck returns 3 and keyId is 0, so the result handed on is
        // 3.
        if (gatewayType != 0 && keyId == 0) {
            registerEvent(this);
            int serial = command.getSerial();
            mSerials.add(serial);
            StartLearningEvent event = new StartLearningEvent(uid, 25, serial, gatewayType);
            EventBus.getDefault().post(event);
        } else {
            doRequestAsync(mContext, this, command);
        }
    }

    /**
     * Unregisters and calls stopRequest with no serial; nothing here invokes
     * onStartLearningResult.
     */
    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 处理开始学习的回调
     *
     * @param startLearningEvent
     */
    public final void onEventMainThread(StartLearningEvent startLearningEvent) {
        int serial = startLearningEvent.getSerial();
        if (needProcess(serial) && startLearningEvent.getCmd() == 25) {
            // Unregisters before isUpdateData is consulted. When isUpdateData returns true, the
            // method returns here and skips stopRequest and both callbacks.
            unregisterEvent(this);

            int result = startLearningEvent.getResult();
            if (isUpdateData(serial, result)) {
                return;
            }

            stopRequest(serial);

            onStartLearningResult(startLearningEvent.getUid(), serial, result);

            if (eventDataListener != null) {
                eventDataListener.onResultReturn(startLearningEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    public abstract void onStartLearningResult(String uid, int requestSerial, int result);

    @Override
    protected final void onAsyncException(String uid, int serial, int exception) {
        // Carries the exception code where a reply carries its result, so a send failure follows
        // the same path as an answer.
        StartLearningEvent startLearningEvent = new StartLearningEvent(uid, 25, serial, exception);
        EventBus.getDefault().post(startLearningEvent);
    }

}
