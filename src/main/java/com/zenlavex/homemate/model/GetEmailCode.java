/*
 * Requests an email verification code in two steps. startGetEmailCode stores the email and type,
 * resets the request count and asks for a server key. Once the key arrives, onRequestKeyResult
 * sends the email code command. The command-68 reply goes to onGetEmailCodeResult and then to
 * eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.GetEmailCodeEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 获取邮箱验证码
 *
 */
public abstract class GetEmailCode extends BaseRequestServerKeyRequest {
    private static final String TAG = "GetEmailCode";
    /**
     * Kept in a field because onAsyncException requests a new key with it after startGetEmailCode
     * has returned.
     */
    private volatile String email;
    private int mGetEmailType;

    public GetEmailCode(Context context) {
        super(context);
    }

    /**
     * 获取邮箱验证码
     *
     * @param email        邮箱
     * @param getEmailType 获取邮箱验证码类型
     */
    public void startGetEmailCode(String email, int getEmailType) {
        this.email = email;
        this.mGetEmailType = getEmailType;
        // The count is reset before requestKey, so each startGetEmailCode call begins a fresh
        // attempt.
        resetReqeustCount();
        requestKey(email);
    }

    private void doGetEmailCode(String email) {
        // Reads the stored mGetEmailType, so startGetEmailCode must have run first.
        Command command = CmdManage.getEmailCodeCmd(mContext, email, mGetEmailType);
        doRequestAsync(mContext, this, command);
    }

    public abstract void onGetEmailCodeResult(int resultCode);

    public final void onEventMainThread(GetEmailCodeEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 68) {
            stopRequest(serial);
            unregisterEvent(this);
            onGetEmailCodeResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onRequestKeyResult(int result) {
        // A failed key request is reported with its own code, and no email command is sent.
        if (result == 0) {
            doGetEmailCode(email);
        } else {
            onGetEmailCodeResult(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int resultCode) {
        // When no key is needed, every failure is posted; resultCode 322 is posted as result 341.
        // Otherwise a new key is requested with the stored email.
        if (!isNeedRequestKey()) {
            if (resultCode == ErrorCode.TIMEOUT) {
                resultCode = 341;
            }
            GetEmailCodeEvent getEmailCodeEvent = new GetEmailCodeEvent(68, serial, resultCode);
            EventBus.getDefault().post(getEmailCodeEvent);
        } else {
            requestKey(email);
        }
    }
}
