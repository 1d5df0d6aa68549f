/*
 * Receives add and modify bind reports that arrive as RemoteBindReportEvent. Each report is
 * acknowledged to the sender. When the result is 0, the successful binds are saved through
 * RemoteBindDao and the cached update time for the uid is moved forward. The outcome, tagged as
 * add or modify, goes to the one listener registered with acceptRemoteBindData. stop unregisters
 * from the event bus, and a later accept replaces the listener.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindReportEvent;
import com.zenlavex.homemate.model.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

/**
 * "情景/轻触设备"绑定上报
 */
public class RemoteBindReport extends BaseAppToGatewayOrServer {
    private static final String TAG = RemoteBindReport.class.getSimpleName();
    private OnRemoteBindFinishListener mOnRemoteBindFinishListener;

    public RemoteBindReport(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null.");
        }
        mContext = context;
    }

    /**
     * 接收轻触设备或情景的绑定和解绑定
     */
    public void acceptRemoteBindData(OnRemoteBindFinishListener onRemoteBindFinishListener) {
        mOnRemoteBindFinishListener = onRemoteBindFinishListener;
        registerEvent(this);
    }

    /**
     * 停止接收
     */
    public void stop() {
        unregisterEvent(this);
    }


    /**
     * 添加或修改情景/设备绑定上报
     */
    public final void onEventMainThread(RemoteBindReportEvent event) {
        MyLogger.commLog().d("onEventMainThread()-event:" + event);
        int serial = event.getSerial();
        String uid = event.getUid();
        int result = event.getResult();
        int cmd = event.getCmd();
        // The acknowledgement always carries result 0, whatever result the report itself holds.
        returnResult(uid, cmd, serial, 0);
        List<RemoteBind> successBindList = null;
        List<BindFail> failBindList = null;
        // cmd 44 marks an add report; the listener treats any other cmd as a modify report.
        boolean isAddRemoteBinds = cmd == 44;
        if (result == 0) {
            successBindList = event.getSuccessBinds();
            if (successBindList != null && !successBindList.isEmpty()) {
                RemoteBindDao remoteBindDao = new RemoteBindDao();
                remoteBindDao.updateRemoteBinds(successBindList);
                long updateTime = UpdateTimeCache.getUpdateTime(mContext, uid);
                long newUpdateTime = 0;
                // Finds the newest update time among the successful binds. With bind times 100 and
                // 250 and a cached 200, 250 is saved; with a cached 300, the cache is left
                // unchanged.
                for (RemoteBind remoteBind : successBindList) {
                    newUpdateTime = Math.max(newUpdateTime, remoteBind.getUpdateTime());
                }
                if (newUpdateTime > updateTime) {
                    UpdateTimeCache.saveUpdateTime(mContext, uid, newUpdateTime);
                }
            }
            // failBindList is read only on success, so a failed report reaches the listener with
            // both lists null.
            failBindList = event.getFailBinds();
        }
        if (mOnRemoteBindFinishListener != null) {
            mOnRemoteBindFinishListener.onRemoteBindFinish(uid, isAddRemoteBinds, result, successBindList, failBindList);
        }
    }
}
