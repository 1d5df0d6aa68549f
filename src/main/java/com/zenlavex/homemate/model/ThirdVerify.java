/*
 * Sends a verification request for a third-party id and service type. It passes the result, with
 * the user id and password from the reply, to the abstract onVerifyResult. startVerify stores its
 * arguments in fields so doVerify can send them again after a key request. The reply arrives as a
 * ThirdVerifyEvent with command 123; onAsyncException either requests a key or posts a failure
 * event of that kind.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.ThirdVerifyEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class ThirdVerify extends BaseRequestServerKeyRequest {

    private static final String TAG = ThirdVerify.class.getSimpleName();

    private volatile String thirdId;

    private volatile int registerType;

    public ThirdVerify(Context context) {
        super(context);
    }

    /**
     * 第三方验证
     *
     * @param thirdId      第三方Id
     * @param registerType 注册的服务
     */
    public void startVerify(String thirdId, int registerType) {
        this.thirdId = thirdId;
        this.registerType = registerType;
        doVerify();
    }

    /**
     * 注销消息接收器
     */
    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 第三方验证
     */
    private void doVerify() {
        Command command = CmdManage.thirdVerifyCmd(mContext, thirdId, registerType);
        RequestConfig requestConfig = command.getRequestConfig();
        requestConfig.state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * <p>第三方验证后回调</p>
     *
     * @param thirdVerifyEvent
     */
    public final void onEventMainThread(ThirdVerifyEvent thirdVerifyEvent) {
        int serial = thirdVerifyEvent.getSerial();
        if (needProcess(serial) && thirdVerifyEvent.getCmd() == 123) {
            stopRequest(serial);
            // Tracking and registration end before the result is passed on, so a failure also
            // finishes the request.
            unregisterEvent(this);
            int result = thirdVerifyEvent.getResult();
            onVerifyResult(result, thirdVerifyEvent.getUserId(),
                    thirdVerifyEvent.getPassword());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(thirdVerifyEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onRequestKeyResult(int keyResult) {
        // On key success the same stored id and type are sent again; on key failure the key error
        // is reported with null user id and password.
        if (keyResult == 0) {
            doVerify();
        } else {
            onVerifyResult(keyResult, null, null);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int exception) {
        // Requesting a key replaces posting a failure event; the outcome comes back through
        // onRequestKeyResult.
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            // The failure event's two trailing values are null.
            ThirdVerifyEvent thirdVerifyEvent = new ThirdVerifyEvent(123, serial, exception, null, null);
            EventBus.getDefault().post(thirdVerifyEvent);
        }
    }

    /**
     * 第三方验证后结果
     *
     * @param result   执行成功或失败
     * @param userId   用户Id
     * @param password 用户密码
     */
    public abstract void onVerifyResult(int result, String userId, String password);
}
