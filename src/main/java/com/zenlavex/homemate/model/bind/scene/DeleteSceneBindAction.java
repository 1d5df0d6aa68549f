/*
 * Runs one scene-binding delete with a timeout and reports its outcome once through
 * onDeleteSceneBind. Each delete call starts listening on DeleteSceneBindReport, arms the timeout
 * and launches a fresh DeleteSceneBind. The outcome comes from the first of three sources: a
 * report via onSceneBindFinish, a nonzero result from that inner deleter, or onBindTimeOut.
 * callback and the failure path both stop listening and remove the timeout before notifying.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteSceneBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.bind.BaseBindAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除场景联动
 */
public abstract class DeleteSceneBindAction extends BaseBindAction implements OnDeleteSceneBindReportListener {
    private static final String TAG = "DeleteSceneBindAction";
    private DeleteSceneBindReport mDeleteSceneBindReport;
    /**
     * Counts delete calls so results from an inner deleter of an earlier call, or one that already
     * timed out, can be told apart from the current call.
     */
    private int mDeleteSerial;

    public DeleteSceneBindAction(Context context) {
        super(context);
        mDeleteSceneBindReport = new DeleteSceneBindReport(context);
    }

    public void delete(String uid, String sceneBindId) {
        List<String> sceneBindIds = new ArrayList<>();
        sceneBindIds.add(sceneBindId);
        delete(uid, sceneBindIds);
    }

    public void delete(String uid, List<String> sceneBindIds) {
        this.uid = uid;
        // Captured by the anonymous deleter below. For example, a second call makes it 2, so a
        // late failure from the first call's deleter (serial 1) no longer matches and is ignored.
        final int serial = ++mDeleteSerial;
        mDeleteSceneBindReport.acceptDeleteSceneBindReport(this);
        sendBindTimeoutMessage();
        new DeleteSceneBind(context) {
            @Override
            public void onDeleteResult(String gatewayId, int code) {
                unregisterEvent(this);
                // A zero code is not acted on here; success reaches this action through
                // onSceneBindFinish instead.
                if (code != 0 && serial == mDeleteSerial) {
                    DeleteSceneBindAction.this.stop();
                    DeleteSceneBindAction.this.removeTimeoutMessage();
                    DeleteSceneBindAction.this.onDeleteSceneBind(gatewayId, code, null, null);
                }
            }
        }.delete(uid, sceneBindIds);
    }

    @Override
    protected void onBindTimeOut() {
        super.onBindTimeOut();
        // Bumping the counter makes a later failure from the timed-out deleter stale, so only the
        // TIMEOUT outcome is reported.
        mDeleteSerial++;
        callback(uid, ErrorCode.TIMEOUT, null, null);
    }

    public void stop() {
        mDeleteSceneBindReport.stop();
    }

    @Override
    public final void onSceneBindFinish(String uid, int result, List<String> sceneBindDeleted, List<BindFail> sceneBindFailed) {
        callback(uid, result, sceneBindDeleted, sceneBindFailed);
    }

    /**
     * 上报执行结果
     *
     * @param uid
     * @param result
     * @param sceneBindDeleted 删除成功的场景联动
     * @param sceneBindFailed  删除失败的场景联动
     */
    public abstract void onDeleteSceneBind(String uid, int result, List<String> sceneBindDeleted, List<BindFail> sceneBindFailed);

    /**
     * 处理结果返回
     *
     * @param uid
     * @param result
     * @param sceneBindDeleted 删除成功的场景联动
     * @param sceneBindFailed  删除失败的场景联动
     */
    private void callback(String uid, int result, List<String> sceneBindDeleted, List<BindFail> sceneBindFailed) {
        // Listening and the timeout are cleared before the subclass is notified, so no second
        // outcome follows for this call.
        stop();
        removeTimeoutMessage();
        onDeleteSceneBind(uid, result, sceneBindDeleted, sceneBindFailed);
    }

}
