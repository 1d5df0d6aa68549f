/*
 * Receives DeleteSceneBindReportEvent on the main thread for a single listener. For each event it
 * answers the sender, removes successfully deleted bindings from the local SceneBindDao store on a
 * zero result, and forwards the result and lists to the listener. Events are received between
 * acceptDeleteSceneBindReport and stop.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteSceneBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.event.DeleteSceneBindReportEvent;
import com.zenlavex.homemate.model.BaseAppToGatewayOrServer;

import java.util.List;

public class DeleteSceneBindReport extends BaseAppToGatewayOrServer {
    private static final String TAG = "DeleteSceneBindReport";
    private OnDeleteSceneBindReportListener mOnDeleteSceneBindReportListener;

    public DeleteSceneBindReport(Context context) {
        // A null context is rejected here, when the object is constructed.
        if (context == null) {
            throw new NullPointerException("Context is null.");
        } else {
            mContext = context;
        }
    }

    public void acceptDeleteSceneBindReport(OnDeleteSceneBindReportListener onDeleteSceneBindReportListener) {
        // Only one listener is held, and a later call replaces the earlier one.
        this.mOnDeleteSceneBindReportListener = onDeleteSceneBindReportListener;
        registerEvent(this);
    }

    public void stop() {
        unregisterEvent(this);
    }

    public final void onEventMainThread(DeleteSceneBindReportEvent event) {
        int serial = event.getSerial();
        String uid = event.getUid();
        int result = event.getResult();
        int cmdId = event.getCmd();
        // Every report is answered with 0 before its payload is read, whatever the report's own
        // result.
        returnResult(uid, cmdId, serial, 0);
        List<String> sceneBindDeleted = null;
        List<BindFail> sceneBindFailed = null;
        // Local rows are removed, and the lists filled in, only when the report's result is 0.
        if (result == 0) {
            sceneBindDeleted = event.getSceneBindIds();
            SceneBindDao sceneBindDao = new SceneBindDao();
            if (sceneBindDeleted != null && !sceneBindDeleted.isEmpty()) {
                sceneBindDao.delSceneBinds(uid, sceneBindDeleted);
            }
            sceneBindFailed = event.getFailBinds();
        }

        // The listener is notified for every result; for a nonzero result both lists are null.
        if (mOnDeleteSceneBindReportListener != null) {
            mOnDeleteSceneBindReportListener.onSceneBindFinish(uid, result, sceneBindDeleted,sceneBindFailed);
        }
    }
}
