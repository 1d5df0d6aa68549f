/*
 * Sends an add-remote-bind command asynchronously through BaseRequest and reports the outcome to
 * the abstract onAddRemoteResult. addBinds builds the command with CmdManage and starts the
 * request. The reply comes back as an AddRemoteBindEvent on the main thread and is matched against
 * the outstanding serial and cmd 28. Errors such as a disconnected gateway are posted as the same
 * event type by onAsyncException, so success and failure share one result path.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.bindaction.remote.AddRemoteBindEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class AddRemoteBind extends BaseRequest {

    private static final String TAG = AddRemoteBind.class.getSimpleName();
    private Context mContext;

    public AddRemoteBind(Context context) {
        mContext = context;
    }

    /**
     * 添加轻触设备绑定
     */
    public void addBinds(String uid, String userName, List<RemoteBind> remoteBinds) {

        final Command addRemoteBindCmd = CmdManage.addRemoteBindCmd(mContext, uid,
                userName, remoteBinds);

        doRequestAsync(mContext, this, addRemoteBindCmd);
    }


    public final void onEventMainThread(AddRemoteBindEvent event) {

        int receivedSerial = event.getSerial();
        boolean needProcess = needProcess(receivedSerial);
        // Events with a serial this request does not own, or a cmd other than 28, are only logged.
        // A matching event unregisters this object first, so no further events reach it.
        if (needProcess && event.getCmd() == 28) {
            unregisterEvent(this);

            // When BaseRequest's isUpdateData claims the event, the method returns before
            // stopRequest, onAddRemoteResult and the listener run.
            if (isUpdateData(receivedSerial, event.getResult())) return;
            stopRequest(receivedSerial);
            onAddRemoteResult(event.getUid(), event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" +
                    receivedSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 取消设备绑定
     */
    public void cancel() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * 处理命令异常，当命令执行异常的时候，如网关未连接，则会回调该方法。
     *
     * @param uid 从发出请求的命令中解析出的uid。用来确定同一个账号下，网关的唯一性。
     * @param cmd 用来解析是否同一条命令的标志。
     * @param result 用来解析错误码。
     */
    @Override
    final protected void onAsyncException(String uid, int cmd, int result) {
        // The error is posted as an AddRemoteBindEvent carrying 28, the value onEventMainThread
        // checks for, so it reaches onAddRemoteResult along the normal event path.
        EventBus.getDefault().post(new AddRemoteBindEvent(uid, 28, cmd, result));
    }

    /**
     * 添加轻触设备绑定的结果
     *
     * @param uid
     * @param result 0：成功； 非0：添加轻触设备绑定失败<br/>
     */
    public abstract void onAddRemoteResult(String uid, int result);

}
