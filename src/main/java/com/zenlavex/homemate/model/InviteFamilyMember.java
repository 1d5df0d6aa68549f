/*
 * Sends an invite-family-member request and reports the outcome through
 * onInviteFamilyMemberResult. startInvite builds the command and sends it asynchronously. The
 * reply, or a failure that onAsyncException turns into an event, arrives in onEventMainThread.
 * There it is accepted only for command 93 and a serial this request is waiting on.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.InviteFamilyMemberEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 邀请家人
 */
public abstract class InviteFamilyMember extends BaseRequest {
    private static final String TAG = InviteFamilyMember.class.getSimpleName();
    private String userName;//被邀请人账号
    private Context mContext;

    public InviteFamilyMember(Context context) {
        // Stores the application context from ViHomeApplication rather than the context passed in.
        mContext = ViHomeApplication.getAppContext();
    }

    /**
     * 邀请家人成员
     *
     * @param userName 被邀请人账号
     */
    public void startInvite(String userName, int type, String value) {
        this.userName = userName;
        Command command = CmdManage.inviteFamilyMemberCmd(mContext, userName, type, value);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Stops the request and unregisters before calling back, so further events are not delivered
     * to this object.
     */
    public final void onEventMainThread(InviteFamilyMemberEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 93) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onInviteFamilyMemberResult(reSerial, event.getResult(), event.getInviteId(), event.getInvitedToken());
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
        // A failure is posted as a command 93 event with an empty invite id and token. It
        // therefore reaches onEventMainThread and the same callback as a real reply.
        EventBus.getDefault().post(new InviteFamilyMemberEvent(93, serial, result, "", ""));
    }

    /**
     * 邀请家人回调结果
     *
     * @param serial       该请求的序列号
     * @param result       0 成功，其它见状态码
     * @param inviteId     邀请id
     * @param invitedToken 邀请token
     */
    public abstract void onInviteFamilyMemberResult(int serial, int result, String inviteId, String invitedToken);

}
