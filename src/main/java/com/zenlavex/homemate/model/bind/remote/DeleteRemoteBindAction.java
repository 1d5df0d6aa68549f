/*
 * Coordinates deleting remote binds. It registers for the gateway's delete report, arms the
 * 10-second timeout from BaseBindAction, and sends the request through a one-off DeleteRemoteBind.
 * The outcome reaches onDeleteBindAction from one of three paths: an immediate non-zero reply, the
 * timeout, or the report delivered to onRemoteBindFinish. Each path calls stop first, which
 * cancels the timeout and unregisters the report listener.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.bind.BaseBindAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除绑定
 */
public abstract class DeleteRemoteBindAction extends BaseBindAction implements OnDeleteRemoteBindReportListener {

    private static final String TAG = DeleteRemoteBindAction.class.getSimpleName();
    private DeleteRemoteBindReport mDeleteSceneBindReport;
    private String mBindId;
    private int mDeleteSerial;

    public DeleteRemoteBindAction(Context context) {
        super(context);
        mDeleteSceneBindReport = new DeleteRemoteBindReport(context);
    }

    /**
     * 删除绑定
     */
    public final void delete(String uid, String bindId) {
        mBindId = bindId;
        List<String> bindIds = new ArrayList<>();
        bindIds.add(bindId);
        delete(uid, bindIds);
    }

    /**
     * 删除绑定
     */
    public final void delete(String uid, List<String> bindIds) {
        this.uid = uid;
        // Each call takes a new serial, and the anonymous request captures it. A reply whose
        // serial no longer equals mDeleteSerial is ignored: after deletes with serials 1 and 2, a
        // late failure for 1 is dropped.
        final int serial = ++mDeleteSerial;
        // The report listener is registered before the request is sent, so a fast report is not
        // missed.
        mDeleteSceneBindReport.acceptDeleteRemoteBindReport(this);
        sendBindTimeoutMessage();
        new DeleteRemoteBind(context) {

            @Override
            public void onDeleteResult(String uid, int result) {
                // A zero result only means the command was accepted, and the final outcome comes
                // from the report. Only failures from the current call end the action here.
                if (result != 0 && serial == mDeleteSerial) {
                    DeleteRemoteBindAction.this.stop();
                    DeleteRemoteBindAction.this.onDeleteBindAction(uid, result, null, null);
                }

            }
        }.delete(uid, bindIds);
    }

    @Override
    protected final void onBindTimeOut() {
        super.onBindTimeOut();
        // Advancing the serial makes any reply still in flight for this delete mismatch, so it
        // cannot report a second time after the timeout.
        mDeleteSerial++;
        stop();
        onDeleteBindAction(uid, ErrorCode.TIMEOUT, null, null);
    }

    /**
     * 停止
     */
    public final void stop() {
        removeTimeoutMessage();
        mDeleteSceneBindReport.stop();
    }

    @Override
    public final void onRemoteBindFinish(String uid, int result, List<String> bindIds, List<BindFail> bindFailList) {
        stop();
        onDeleteBindAction(uid, result, bindIds, bindFailList);
    }

    /**
     * 删除绑定
     */
    public abstract void onDeleteBindAction(String uid, int result, List<String> bindIds, List<BindFail> bindFailList);
}
