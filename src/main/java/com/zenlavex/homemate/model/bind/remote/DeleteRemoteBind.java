/*
 * Sends a delete-remote-bind command asynchronously and reports the gateway's answer to the
 * abstract onDeleteResult. The two delete overloads narrow down to deleteInterface, which builds
 * the command with CmdManage and starts the request through BaseRequest. Replies arrive as
 * DeleteRemoteBindEvent on the main thread and are accepted only for an outstanding serial with
 * cmd 30. Asynchronous failures are re-posted as the same event type, so they take the same route
 * to onDeleteResult.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.bindaction.remote.DeleteRemoteBindEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class DeleteRemoteBind extends BaseRequest {

    private static final String TAG = DeleteRemoteBind.class.getSimpleName();
    private Context mContext;

    public DeleteRemoteBind(Context context) {
        mContext = context;
    }

    /**
     * Wraps the single id in a one-element list. A null id becomes a null entry in that list; it
     * is not rejected here.
     */
    public void delete(String uid, String bindIds) {
        List<String> bindIdList = new ArrayList<>();
        bindIdList.add(bindIds);
        delete(uid, bindIdList);
    }

    public void delete(String uid, List<String> bindIds) {
        // The user name is read from UserCache for the current user, so callers of this overload
        // do not pass it.
        String userId = UserCache.getCurrentUserName(mContext);
        deleteInterface(uid, userId, bindIds);
    }

    /**
     * 删除轻触设备绑定
     */
    public void deleteInterface(String uid, String userName, List<String> bindIds) {
        final Command deleteRemoteBindCmd = CmdManage.deleteRemoteBindCmd(mContext, uid,
                userName, bindIds);
        // When CmdManage returns null, no request is started, so this call produces no
        // onDeleteResult.
        if (deleteRemoteBindCmd != null) {
            doRequestAsync(mContext, this, deleteRemoteBindCmd);
        }
    }

    /**
     * 删除轻触设备绑定的结果
     */
    public final void onEventMainThread(DeleteRemoteBindEvent event) {
        int receivedSerial = event.getSerial();
        boolean needProcess = needProcess(receivedSerial);
        // Only a reply for a serial this request is waiting on, with cmd 30, is handled; anything
        // else is just logged.
        if (needProcess && event.getCmd() == 30) {
            unregisterEvent(this);

            // If isUpdateData claims the event, the request is not stopped and neither callback
            // runs.
            if (isUpdateData(receivedSerial, event.getResult())) return;
            stopRequest(receivedSerial);
            onDeleteResult(event.getUid(), event.getResult());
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
        // The failure is wrapped as a DeleteRemoteBindEvent with 30, so onEventMainThread handles
        // it like a reply carrying the error code.
        EventBus.getDefault().post(new DeleteRemoteBindEvent(uid, 30,
                cmd, result));
    }

    /**
     * 删除轻触设备绑定关系的结果
     *
     * @param uid
     * @param result 0：成功； 非0：删除轻触设备绑定失败<br/>
     */
    public abstract void onDeleteResult(String uid, int result);

}
