/*
 * Checks an SMS verification code with the server, fetching a server key and retrying when an
 * async exception calls for it. startCheckSmsCode keeps the phone number and code, resets the
 * request count and sends the command. A reply is handled only for a pending serial while this
 * object is registered, and the first such reply unregisters it. An async exception either
 * requests a key, after which onRequestKeyResult resends or reports the failure, or posts a
 * failure event carrying the exception code through the reply handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.CheckSmsCodeEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 检查短信验证码
 */
public abstract class CheckSmsCode extends BaseRequestServerKeyRequest {

    private static final String TAG = CheckSmsCode.class.getSimpleName();

    private String phoneNumber;
    private volatile String mSmsCode;

    public CheckSmsCode(Context context) {
        super(context);
    }

    public void startCheckSmsCode(String phoneNumber, String smsCode) {
        this.phoneNumber = phoneNumber;
        this.mSmsCode = smsCode;
        resetReqeustCount();
        doCheck(phoneNumber, mSmsCode);

    }

    private void doCheck(String phoneNumber, String smsCode) {
        Command command = CmdManage.checkSmsCodeCmd(mContext, phoneNumber, smsCode);
        doRequestAsync(mContext, this, command);
    }

    /**
     * unregisterEvent runs before stopRequest, so a reply that arrives afterwards fails the
     * isRegistered check and is only logged.
     */
    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(CheckSmsCodeEvent event) {
        final int reSerial = event.getSerial();
        if (needProcess(reSerial) && EventBus.getDefault().isRegistered(this)) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onCheckSmsCodeResult(event.getResult(), phoneNumber);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onRequestKeyResult(int result) {
        if(result == 0){
            doCheck(phoneNumber, mSmsCode);
        }else{
            // A key failure goes straight to the subclass without calling eventDataListener.
            onCheckSmsCodeResult(result, phoneNumber);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int exceptionCode) {
        if(isNeedRequestKey()){
            requestKey();
        }else {
            EventBus.getDefault().post(new CheckSmsCodeEvent(50,
                    serial, exceptionCode));
        }
    }

    /**
     * 查询短信验证码结果
     *
     * @param result      结果码，0表示成功
     * @param phoneNumber 手机号
     */
    public abstract void onCheckSmsCodeResult(int result, String phoneNumber);
}
