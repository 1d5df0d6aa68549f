/*
 * Sends a modify-remote-bind command asynchronously and reports the gateway's answer to the
 * abstract onModifyRemoteBindResult. modify builds the command with CmdManage and starts it
 * through BaseRequest. The reply comes back as a ModifyRemoteBindEvent on the main thread and is
 * accepted only for an outstanding serial with cmd 29. onAsyncException turns transport errors
 * into the same event, so every outcome uses one callback.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.bindaction.remote.ModifyRemoteBindEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class ModifyRemoteBind extends BaseRequest {

    private static final String TAG = ModifyRemoteBind.class.getSimpleName();
    private Context mContext;

    public ModifyRemoteBind(Context context) {
        // Unlike AddRemoteBind, a null context fails right away here rather than when the command
        // is built.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        mContext = context;
    }

    /**
     * 修改轻触设备绑定
     */
    public void modify(String uid, String userName, List<RemoteBind> remoteBinds) {
        final Command modifyRemoteBindCmd = CmdManage.modifyRemoteBindCmd(mContext, uid,
                userName, remoteBinds);

        doRequestAsync(mContext, this, modifyRemoteBindCmd);
    }

    /**
     * 取消修改轻触设备绑定
     */
    public void cancel() {
        stopRequest();
        unregisterEvent(this);
    }

    //修改轻触设备绑定结果
    public final void onEventMainThread(ModifyRemoteBindEvent event) {

        int receivedSerial = event.getSerial();
        boolean needProcess = needProcess(receivedSerial);
        // Only a reply for a serial this request is waiting on, with cmd 29, is handled; anything
        // else is logged with the serials for comparison.
        if (needProcess && event.getCmd() == 29) {
            unregisterEvent(this);

            // When isUpdateData claims the event, the method returns before stopRequest and the
            // callbacks.
            if (isUpdateData(receivedSerial, event.getResult())) return;
            stopRequest(receivedSerial);
            onModifyRemoteBindResult(event.getUid(), event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" +
                    receivedSerial + ",serial:" + mSerials);
        }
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
        // The error is posted as a ModifyRemoteBindEvent with 29, so it passes the cmd check in
        // onEventMainThread and reaches onModifyRemoteBindResult.
        EventBus.getDefault().post(new ModifyRemoteBindEvent(uid, 29, cmd, result));
    }

    /**
     * 修改轻触设备绑定的结果
     *
     * @param uid
     * @param result 0：成功； 非0：修改轻触设备绑定失败<br/>
     */
    public abstract void onModifyRemoteBindResult(String uid, int result);

}
