/*
 * Requests an SMS verification code over the command channel, fetching a server key first when the
 * type is 0. startGetSmsCode stores the phone number and type, then either calls requestKey or
 * sends the code command directly. onRequestKeyResult continues to the code command once the key
 * succeeds. The reply returns as a GetSmsCodeEvent, and the abstract onGetSmsCodeResult receives
 * the final result, from either the key step or the code step.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.GetSmsCodeEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 获取短信验证码
 */
public abstract class GetSmsCode extends BaseRequestServerKeyRequest {
    private static final String TAG = GetSmsCode.class.getSimpleName();

    /**
     * volatile because it is written in startGetSmsCode and read again in later callbacks such as
     * onRequestKeyResult and onAsyncException.
     */
    private volatile String mPhoneNum;
    private int mGetSmsType;

    public GetSmsCode(Context context) {
        super(context);
    }

    /**
     * 获取短信验证码
     *
     * @param phoneNum    手机号码
     * @param getSmsType  获取短信验证码类型，0需要先请求密钥
     */
    public void startGetSmsCode(String phoneNum, int getSmsType) {
        MyLogger.commLog().d("startGetSmsCode()-phone:" + phoneNum+",getSmsType:"+getSmsType);
        this.mPhoneNum = phoneNum;
        this.mGetSmsType = getSmsType;
        // Runs before either path, so every start begins with the base class's request count
        // reset.
        resetReqeustCount();
        if (mGetSmsType==0) {
            requestKey(mPhoneNum);
        } else {//不需要密钥
            doGetSmsCode(mPhoneNum);
        }
    }

    final public void cancel() {
        // Unregistering first means a reply to an in-flight serial no longer reaches
        // onEventMainThread; the outstanding requests are then stopped.
        unregisterEvent(this);
        stopRequest();
    }

    private void doGetSmsCode(String phoneNum) {
        Command command = CmdManage.getSmsCodeCmd(mContext, phoneNum,mGetSmsType);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(GetSmsCodeEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 49) {
            // After the first matching reply, this instance stops receiving GetSmsCodeEvents.
            unregisterEvent(this);
            stopRequest(serial);
            int result = event.getResult();
            // Result 28 is passed on as 0, so the subclass sees it the same as 0, e.g. 28 gives
            // onGetSmsCodeResult(0) and 5 gives 5.
            onGetSmsCodeResult(result == 28 ? 0 : result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onRequestKeyResult(int result) {
        if (result==0) {
            doGetSmsCode(mPhoneNum);
        } else {
            onGetSmsCodeResult(result);
        }
    }

    public abstract void onGetSmsCodeResult(int result);

    @Override
    final protected void onAsyncException(String uid, int serial, int errorCode) {
        MyLogger.commLog().w("onAsyncException()-uid:" + uid + ",serial:" + serial + ",errorCode:" + errorCode);
        // While the base class reports that a key is needed, the failure starts a new key request;
        // otherwise a command-49 event carrying the error code goes through onEventMainThread like
        // a real reply.
        if (isNeedRequestKey()) {
            requestKey(mPhoneNum);
        } else {
            EventBus.getDefault().post(new GetSmsCodeEvent(49, serial, errorCode));
        }
    }
}
