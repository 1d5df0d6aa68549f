/*
 * Receives scene-bind reports as events, writes their results to the local database and passes
 * them to up to four listeners. Each accept method stores one listener and registers this object
 * for events. Each unAccept method clears one listener and unregisters only once all four are
 * null, while stop unregisters at once. Add or modify reports save the returned binds and may
 * raise the cached update time. Delete reports remove the given bind ids.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnSceneBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.event.DeleteSceneBindReportEvent;
import com.zenlavex.homemate.event.SceneBindReportEvent;
import com.zenlavex.homemate.model.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

/**
 * 添加场景所联动的设备。
 *
 * @see OnSceneBindAddListener
 * @see OnSceneBindFinishListener
 */
public class SceneBindReport extends BaseAppToGatewayOrServer {
    private static final String TAG = "SceneBindReport";

    private OnSceneBindFinishListener mOnSceneBindFinishListener;
    private OnSceneBindModifyListener mOnSceneBindModifyListener;
    private OnSceneBindAddListener mOnSceneBindAddListener;
    private OnSceneBindDeleteListener mOnSceneBindDeleteListener;

    public SceneBindReport(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null.");
        }
        mContext = context;
    }

    public void acceptSceneBindData(OnSceneBindFinishListener onSceneBindFinishListener) {
        // Unregistering before registering lets several accept methods be called in turn without
        // registering this object twice.
        unregisterEvent(this);
        registerEvent(this);
        mOnSceneBindFinishListener = onSceneBindFinishListener;
        MyLogger.commLog().d("acceptSceneBindData()");
    }

    public void unAcceptSceneBindData() {
        mOnSceneBindFinishListener = null;
        unregisterIfNoListener();
        MyLogger.commLog().d("unAcceptSceneBindData()");
    }

    public void acceptSceneBindAddReport(OnSceneBindAddListener onSceneBindAddListener) {
        unregisterEvent(this);
        registerEvent(this);
        mOnSceneBindAddListener = onSceneBindAddListener;
        MyLogger.commLog().d("acceptSceneBindAddReport()");
    }

    public void unAcceptSceneBindAddReport() {
        mOnSceneBindAddListener = null;
        unregisterIfNoListener();
        MyLogger.commLog().d("unAcceptSceneBindAddReport()");
    }

    /**
     * Any single listener still set keeps the event registration alive.
     */
    private void unregisterIfNoListener() {
        if (mOnSceneBindFinishListener == null && mOnSceneBindModifyListener == null
                && mOnSceneBindAddListener == null && mOnSceneBindDeleteListener == null) {
            unregisterEvent(this);
        }
    }

    public void acceptSceneBindModifyReport(OnSceneBindModifyListener onSceneBindModifyListener) {
        unregisterEvent(this);
        registerEvent(this);
        mOnSceneBindModifyListener = onSceneBindModifyListener;
        MyLogger.commLog().d("acceptSceneBindModifyReport()");
    }

    public void unAcceptSceneBindModifyReport() {
        mOnSceneBindModifyListener = null;
        unregisterIfNoListener();
        MyLogger.commLog().d("unAcceptSceneBindModifyReport()");
    }

    public void acceptSceneBindDeleteReport(OnSceneBindDeleteListener onSceneBindDeleteListener) {
        unregisterEvent(this);
        registerEvent(this);
        mOnSceneBindDeleteListener = onSceneBindDeleteListener;
        MyLogger.commLog().d("acceptSceneBindDeleteReport()");
    }

    public void unAcceptSceneBindDeleteReport() {
        mOnSceneBindDeleteListener = null;
        unregisterIfNoListener();
        MyLogger.commLog().d("unAcceptSceneBindDeleteReport()");
    }

    /**
     * Listeners stay set, so a later accept call registers again with all of them still in place.
     */
    public void stop() {
        unregisterEvent(this);
        MyLogger.commLog().d("stop()");
    }

    /**
     * Handles reports of added or modified binds, and any report carrying command 39, which is
     * flagged as delete.
     */
    public final void onEventMainThread(SceneBindReportEvent event) {
        MyLogger.commLog().d("onEventMainThread()-event:" + event);
        int serial = event.getSerial();
        String uid = event.getUid();
        int result = event.getResult();
        int cmd = event.getCmd();
        boolean delete = false;
        List<SceneBind> successSceneBinds = null;
        MyLogger.jLog().d("uid=" + uid + "   result=" + result);
        List<BindFail> failBinds = null;
        // The report is acknowledged with 0 before it is handled, whatever its own result.
        returnResult(uid, cmd, serial, 0);
        if (cmd == 39) {
            delete = true;
        }
        // On a non-zero result both lists stay null and the database is left untouched.
        if (result == 0) {
            successSceneBinds = event.getSuccessSceneBinds();
            SceneBindDao sceneBindDao = new SceneBindDao();
            if (successSceneBinds != null && !successSceneBinds.isEmpty()) {
                sceneBindDao.setSceneBinds(successSceneBinds);

                // Example: binds with update times 100, 250 and 180 and a cached time of 200 save
                // 250; with a cached time of 300 nothing is saved.
                long maxUpdateTime = 0;
                long updateTime = UpdateTimeCache.getUpdateTime(mContext, uid);
                //找出联动列表中最大的更新时间，记录在本地
                for (SceneBind sceneBind : successSceneBinds) {
                    long sceneUpdateTime = sceneBind.getUpdateTime();
                    maxUpdateTime = Math.max(maxUpdateTime, sceneUpdateTime);
                }

                if (maxUpdateTime > updateTime) {
                    UpdateTimeCache.saveUpdateTime(mContext, uid, maxUpdateTime);
                }
            }
            failBinds = event.getFailBinds();
        }
        if (mOnSceneBindFinishListener != null) {
            mOnSceneBindFinishListener.onSceneBindFinish(uid, delete, result, successSceneBinds, failBinds);
        }
        // The add listener is told only about delete-flagged reports and the modify listener only
        // about the others; the finish listener gets both, with the flag.
        if (mOnSceneBindAddListener != null && delete) {
            mOnSceneBindAddListener.onSceneBindAddReport(uid, result, successSceneBinds, failBinds);
        }
        if (mOnSceneBindModifyListener != null && !delete) {
            mOnSceneBindModifyListener.onSceneBindModifyReport(uid, result, successSceneBinds, failBinds);
        }
    }

    /**
     * Handles deletion reports: removes the given bind ids locally, then informs the finish and
     * delete listeners.
     */
    public final void onEventMainThread(DeleteSceneBindReportEvent event) {
        int serial = event.getSerial();
        String uid = event.getUid();
        int cmd = event.getCmd();
        int result = event.getResult();
        List<String> sceneBindIds = null;
        MyLogger.jLog().d("uid=" + uid + "   result=" + result);
        List<BindFail> failBinds = null;

        returnResult(uid, cmd, serial, 0);
        if (result == 0) {
            sceneBindIds = event.getSceneBindIds();
            SceneBindDao sceneBindDao = new SceneBindDao();
            if (sceneBindIds != null && !sceneBindIds.isEmpty()) {
                // Deletes under the report's uid; on a non-zero result the ids and fail list stay
                // null for the listeners.
                sceneBindDao.delSceneBinds(uid, sceneBindIds);
            }
            failBinds = event.getFailBinds();
        }

        if (mOnSceneBindFinishListener != null) {
            mOnSceneBindFinishListener.onDeleteSceneBindFinish(uid, result, sceneBindIds, failBinds);
        }
        if (mOnSceneBindDeleteListener != null) {
            mOnSceneBindDeleteListener.onDeleteSceneBindDeleteReport(uid, result, sceneBindIds, failBinds);
        }
    }
}
