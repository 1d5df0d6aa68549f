/*
 * Unbinds one third-party account on the server and, on success, deletes its local row.
 * startUnbind stores the account id, and both doUnbind and the reply handler read it. A second
 * start before the reply therefore changes which row is deleted. The reply arrives as a
 * ThirdUnbindEvent with command 126; onAsyncException posts the same kind of event on failure.
 * onUnbindResult runs before eventDataListener.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.event.ThirdUnbindEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class ThirdUnbind extends BaseRequest {

    private static final String TAG = ThirdUnbind.class.getSimpleName();

    private volatile String thirdAccountId;

    /**
     * 解绑第三方
     *
     * @param thirdAccountId 第三方账号
     */
    public void startUnbind(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
        doUnbind();
    }

    /**
     * 注销消息接收器
     */
    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 第三方解绑
     */
    private void doUnbind() {
        Command command = CmdManage.thirdUnbindCmd(mContext, thirdAccountId);
        RequestConfig requestConfig = command.getRequestConfig();
        requestConfig.state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * <p>第三方解绑后回调</p>
     *
     * @param thirdUnbindEvent
     */
    public final void onEventMainThread(ThirdUnbindEvent thirdUnbindEvent) {
        int serial = thirdUnbindEvent.getSerial();
        if (needProcess(serial) && thirdUnbindEvent.getCmd() == 126) {
            stopRequest(serial);
            // Tracking and registration end before the result is checked, so a failure also
            // finishes the request.
            unregisterEvent(this);
            int result = thirdUnbindEvent.getResult();
            // Nothing local changes when the result is non-zero.
            if (result == 0) {
                ThirdAccountDao thirdAccountDao = new ThirdAccountDao();
                thirdAccountDao.delAccount(thirdAccountId);
            }
            onUnbindResult(result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(thirdUnbindEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int exception) {
        // Carries the exception code as the result so a send failure reaches onEventMainThread
        // like a reply.
        ThirdUnbindEvent thirdUnbindEvent = new ThirdUnbindEvent(126, serial, exception);
        EventBus.getDefault().post(thirdUnbindEvent);
    }

    /**
     * 第三方解绑后结果
     *
     * @param result 执行成功或失败
     */
    public abstract void onUnbindResult(int result);
}
