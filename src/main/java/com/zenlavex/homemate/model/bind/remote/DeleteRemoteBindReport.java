/*
 * Listens for delete-bind reports that arrive as DeleteRemoteBindReportEvent. Each report is
 * answered, the successfully deleted binds are removed from the local RemoteBindDao store, and the
 * outcome is forwarded to one listener. acceptDeleteRemoteBindReport must be called before reports
 * can arrive, since it registers on the event bus; stop unregisters. A later accept replaces the
 * earlier listener.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.event.bindaction.remote.DeleteRemoteBindReportEvent;
import com.zenlavex.homemate.model.BaseAppToGatewayOrServer;

import java.util.List;

public class DeleteRemoteBindReport extends BaseAppToGatewayOrServer {

    private static final String TAG = DeleteRemoteBindReport.class.getSimpleName();
    private OnDeleteRemoteBindReportListener mOnDeleteRemoteBindReportListener;

    public DeleteRemoteBindReport(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null.");
        }
        this.mContext = context;
    }

    public void acceptDeleteRemoteBindReport(OnDeleteRemoteBindReportListener onDeleteRemoteBindReportListener) {
        mOnDeleteRemoteBindReportListener = onDeleteRemoteBindReportListener;
        registerEvent(this);
    }


    /**
     * 停止接收
     */
    public void stop() {
        unregisterEvent(this);
    }

    /**
     * 删除"情景/轻触设备"绑定上报
     */
    public final void onEventMainThread(DeleteRemoteBindReportEvent event) {
        int serial = event.getSerial();
        String uid = event.getUid();
        int result = event.getResult();
        // The report is answered through returnResult with the received serial and result before
        // any local change is made.
        returnResult(uid, event.getCmd(), serial, result);
        List<String> bindIds = null;
        List<BindFail> bindFailList = null;
        // On a non-zero result both lists stay null, nothing is deleted locally, and the listener
        // receives only the uid and result.
        if (result == 0) {
            bindIds = event.getBindIds();
            // A null or empty id list skips the database call, but the listener is still told
            // about the result.
            if (bindIds != null && !bindIds.isEmpty()) {
                RemoteBindDao remoteBindDao = new RemoteBindDao();
                remoteBindDao.delRemoteBinds(uid, bindIds);
            }
            bindFailList = event.getFailBinds();
        }
        if (mOnDeleteRemoteBindReportListener != null) {
            mOnDeleteRemoteBindReportListener.onRemoteBindFinish(uid, result, bindIds, bindFailList);
        }
    }
}
