/*
 * Checks an emailed verification code with the server, fetching a server key and retrying when an
 * async exception calls for it. startCheckEmailCode keeps the email and code, resets the request
 * count and sends the command. The reply event is handled only for a pending serial while this
 * object is still registered. On an exception, either requestKey runs, after which
 * onRequestKeyResult resends the stored values or reports the key failure, or a failure event is
 * posted that goes through the normal reply handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.CheckEmailCodeEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 检查邮箱中的邮件验证码
 */
public abstract class CheckEmailCode extends BaseRequestServerKeyRequest {
    private static final String TAG = CheckEmailCode.class.getSimpleName();

    private String email;
    /**
     * Kept so the retry after a key request can resend the same code.
     */
    private volatile String mEmailCode;

    public CheckEmailCode(Context context) {
        super(context);
    }

    public void startCheckEmailCode(String email, String emailCode) {
        this.email = email;
        this.mEmailCode = emailCode;
        resetReqeustCount();
        doCheck(email, emailCode);

    }

    private void doCheck(String email, String emailCode){
        Command command = CmdManage.checkEmailCodeCmd(mContext, email, emailCode);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(CheckEmailCodeEvent event) {
        final int reSerial = event.getSerial();
        // The first matching reply unregisters this object, so later events with that serial fail
        // this check and are only logged.
        if (needProcess(reSerial) && EventBus.getDefault().isRegistered(this)) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onCheckEmailCodeResult(event.getResult(), email);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onRequestKeyResult(int result) {
        MyLogger.commLog().d("onRequestKeyResult()-result:"+result);
        if(result == 0){
            doCheck(email, mEmailCode);
        }else{
            // A key failure goes straight to the subclass; eventDataListener is not called on this
            // path.
            onCheckEmailCodeResult(result, email);
        }
    }


    @Override
    protected final void onAsyncException(String uid, int serial, int exceptionCode) {
        MyLogger.commLog().e("onAsyncException()-uid:"+uid+",errorCode:"+exceptionCode);
        if(isNeedRequestKey()){
            requestKey();
        }else {
            EventBus.getDefault().post(new CheckEmailCodeEvent(69,
                    serial, exceptionCode));
        }
    }

    /**
     * 查询邮件验证码结果
     *
     * @param result 结果码，0表示成功
     * @param email  邮箱
     */
    public abstract void onCheckEmailCodeResult(int result, String email);
}
