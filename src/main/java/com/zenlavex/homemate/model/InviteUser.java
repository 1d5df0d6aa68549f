/*
 * Sends an invite-user request for a phone number and reports the result through
 * onInviteUserResult. The reply, or a failure that onAsyncException posts as a command 141 event,
 * is handled in onEventMainThread. It is handled only when its serial is one this request is
 * waiting on. cancel unsubscribes and stops waiting, so a later reply produces no callback.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.InviteUserEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 邀请用户
 */
public abstract class InviteUser extends BaseRequest {
    private static final String TAG = InviteUser.class.getSimpleName();
    private volatile String userName;

    /**
     * 启动邀请用户指令
     *
     * @param userName 用户手机号
     */
    public void startInvite(String userName) {
        this.userName = userName;
        // 组织指令
        Command command = CmdManage.inviteUserCmd(mContext, userName);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止请求
     */
    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * On a match, the request is stopped and this object unregistered before the callback, so only
     * the first matching reply is delivered.
     */
    public final void onEventMainThread(InviteUserEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 141) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onInviteUserResult(event.getResult());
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
        EventBus.getDefault().post(new InviteUserEvent(141, serial, result));
    }

    /**
     * 邀请用户执行结果
     *
     * @param result 邀请结果：0成功，其它见状态码
     */
    public abstract void onInviteUserResult(int result);
}
