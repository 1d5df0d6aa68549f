/*
 * Runs an add-bind request and a modify-bind request for one uid side by side and reports each
 * half separately through onAddBind and onModifyBind. Each half that has binds gets its own
 * 40-second timeout message on a main-looper Handler. That pending message also marks the half as
 * still running, so isAllActionFinish is true once neither message is queued. A half ends on an
 * immediate failure, on a report from RemoteBindReport delivered to onRemoteBindFinish, or on its
 * timeout. After the last half ends, onFinish calls stop, which cancels both requests, unregisters
 * the report listener and clears the Handler.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻触设备或情景的绑定和解绑定
 */
public abstract class RemoteBindAction implements OnRemoteBindFinishListener {
    private static final String TAG = RemoteBindAction.class.getSimpleName();
    private static final int WHAT_BIND_ADD = 0;
    private static final int WHAT_BIND_MODIFY = 1;

    private Handler mHandler;
    private Context mContext;
    private String mUid;
    private String mUserName;
    /**
     * Success flags for the two halves. binds resets both, an empty half counts as successful, and
     * a report sets its half only when every bind in it succeeded.
     */
    private volatile boolean isAddSceneBindsSuccess = false;
    private volatile boolean isModifySceneBindsSuccess = false;
    private AddRemoteBind mAddRemoteBind;
    private ModifyRemoteBind mModifyRemoteBind;
    private RemoteBindReport mRemoteBindReport;

    public RemoteBindAction(Context context) {
        mContext = context;
        // The user name is read once at construction and used for every later request.
        mUserName = UserCache.getCurrentUserName(context);
        mRemoteBindReport = new RemoteBindReport(mContext);
        initHandler(context);
    }

    /**
     * 绑定"情景/轻触设备"，两个绑定都作为添加绑定发送
     *
     * @param uid
     * @param firstRemoteBind
     * @param secondRemoteBind
     */
    public void bind(String uid, RemoteBind firstRemoteBind, RemoteBind secondRemoteBind) {
        // For scene control binds, value2 to value4 are set to 0 before sending. This changes the
        // caller's RemoteBind objects directly.
        if (firstRemoteBind != null && "scene control".equals(firstRemoteBind.getCommand())) {
            firstRemoteBind.setValue2(0);
            firstRemoteBind.setValue3(0);
            firstRemoteBind.setValue4(0);
        }
        if (secondRemoteBind != null && "scene control".equals(secondRemoteBind.getCommand())) {
            secondRemoteBind.setValue2(0);
            secondRemoteBind.setValue3(0);
            secondRemoteBind.setValue4(0);
        }
        // The list stays null when both arguments are null, and binds then treats the add half as
        // done without sending anything.
        List<RemoteBind> addRemoteBinds = null;
        if (firstRemoteBind != null) {
            addRemoteBinds = new ArrayList<>();
            addRemoteBinds.add(firstRemoteBind);
        }
        if (secondRemoteBind != null) {
            if (addRemoteBinds == null) {
                addRemoteBinds = new ArrayList<>();
            }
            addRemoteBinds.add(secondRemoteBind);
        }
        binds(uid, addRemoteBinds, null);
    }

    /**
     * 绑定"情景/轻触设备"列表
     *
     * @param uid
     * @param addRemoteBinds
     * @param modifyRemoteBinds
     */
    public void binds(String uid, List<RemoteBind> addRemoteBinds, List<RemoteBind> modifyRemoteBinds) {
        mUid = uid;
        // The report listener is registered before any request goes out, so an early report still
        // reaches onRemoteBindFinish.
        mRemoteBindReport.acceptRemoteBindData(this);
        isModifySceneBindsSuccess = false;
        isAddSceneBindsSuccess = false;
        if (addRemoteBinds != null && !addRemoteBinds.isEmpty()) {
            for (RemoteBind remoteBind : addRemoteBinds) {
                // An add bind with an empty command fails the whole call with result 330 before
                // anything is sent, unless its device id type is 1. onFinish then unregisters the
                // listener registered just above.
                if (StringUtil.isEmpty(remoteBind.getCommand()) && remoteBind.getDeviceIdType() != 1) {
                    onAddBind(uid, 330, null, null);
                    onFinish();
                    return;
                }
            }
        }
        if (modifyRemoteBinds != null && !modifyRemoteBinds.isEmpty()) {
            for (RemoteBind remoteBind : modifyRemoteBinds) {
                // Modify binds have no device-type exception: any empty command fails the call
                // with 330.
                if (StringUtil.isEmpty(remoteBind.getCommand())) {
                    onModifyBind(uid, 330, null, null);
                    onFinish();
                    return;
                }
            }
        }
        // The add half is started before the modify half; each sets its own timeout and request
        // independently.
        addBinds(addRemoteBinds);
        modifyBinds(modifyRemoteBinds);
    }

    /**
     * 停止
     */
    public void stop() {
        mRemoteBindReport.stop();
        if (mAddRemoteBind != null) {
            mAddRemoteBind.cancel();
        }
        if (mModifyRemoteBind != null) {
            mModifyRemoteBind.cancel();
        }
        stopTimeOutMsg(WHAT_BIND_ADD);
        stopTimeOutMsg(WHAT_BIND_MODIFY);
        if (mHandler != null) {
            // Clears anything else still queued on this Handler, beyond the two timeout messages
            // removed above.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 发送超时指令
     *
     * @param what
     */
    private void sendTimeOutMsg(int what) {
        stopTimeOutMsg(what);
        // Removing the old message first keeps at most one 40000 ms timeout per half.
        mHandler.sendEmptyMessageDelayed(what, 40000L);
    }

    /**
     * 停止超时指令
     *
     * @param what
     */
    private void stopTimeOutMsg(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * 添加绑定
     *
     * @param addRemoteBinds
     */
    private void addBinds(List<RemoteBind> addRemoteBinds) {
        stopTimeOutMsg(WHAT_BIND_ADD);
        // An empty half is marked successful with no request and no timeout, so isAllActionFinish
        // waits only on the other half.
        if (addRemoteBinds == null || addRemoteBinds.isEmpty()) {
            isAddSceneBindsSuccess = true;
            return;
        }
        sendTimeOutMsg(WHAT_BIND_ADD);
        // The request object is created once and reused by later binds calls.
        if (mAddRemoteBind == null) {
            mAddRemoteBind = new AddRemoteBind(mContext) {

                @Override
                public void onAddRemoteResult(String uid, int result) {
                    MyLogger.commLog().d("onAddRemoteResult()-uid:" + uid + ",result:" + result);
                    // Result 0 only means the gateway accepted the command, and the outcome
                    // arrives later as a report. Only errors end the add half here, by removing
                    // its timeout before the finish check.
                    if (result != 0) {
                        RemoteBindAction.this.stopTimeOutMsg(WHAT_BIND_ADD);
                        RemoteBindAction.this.onAddBind(uid, result, null, null);
                        if (RemoteBindAction.this.isAllActionFinish()) {
                            RemoteBindAction.this.onFinish();
                        }
                    }
                }

            };
        }
        mAddRemoteBind.addBinds(mUid, mUserName, addRemoteBinds);
    }

    /**
     * 修改绑定
     *
     * @param modifyRemoteBinds
     */
    private void modifyBinds(List<RemoteBind> modifyRemoteBinds) {
        stopTimeOutMsg(WHAT_BIND_MODIFY);
        if (modifyRemoteBinds == null || modifyRemoteBinds.isEmpty()) {
            isModifySceneBindsSuccess = true;
            return;
        }
        sendTimeOutMsg(WHAT_BIND_MODIFY);
        if (mModifyRemoteBind == null) {
            mModifyRemoteBind = new ModifyRemoteBind(mContext) {

                @Override
                public void onModifyRemoteBindResult(String uid, int result) {
                    MyLogger.commLog().d("onModifyRemoteBindResult()-uid:" + uid + ",result:" + result);
                    // Same rule as the add half: only an error ends the modify half early.
                    if (result != 0) {
                        RemoteBindAction.this.stopTimeOutMsg(WHAT_BIND_MODIFY);
                        RemoteBindAction.this.onModifyBind(uid, result, null, null);
                        if (RemoteBindAction.this.isAllActionFinish()) {
                            RemoteBindAction.this.onFinish();
                        }
                    }
                }
            };
        }
        mModifyRemoteBind.modify(mUid, mUserName, modifyRemoteBinds);
    }

    /**
     * 绑定完成
     *
     * @param uid
     * @param isAddRemoteBinds
     * @param result
     * @param successBinds
     * @param failBinds
     */
    @Override
    public final void onRemoteBindFinish(String uid, boolean isAddRemoteBinds, int result, List<RemoteBind> successBinds, List<BindFail> failBinds) {
        MyLogger.commLog().d("onRemoteBindFinish()-uid:" + uid + ",isAddRemoteBinds:" + isAddRemoteBinds + ",result:" + result
                + ",successBindList:" + successBinds + ",failBindList:" + failBinds);
        // Only the reporting half's timeout is cleared, so onFinish waits for the other half.
        if (isAddRemoteBinds) {
            stopTimeOutMsg(WHAT_BIND_ADD);
            onAddBind(uid, result, successBinds, failBinds);
        } else {
            stopTimeOutMsg(WHAT_BIND_MODIFY);
            onModifyBind(uid, result, successBinds, failBinds);
        }
        // The local store is updated and the half marked successful only when the result is 0,
        // there is at least one success and there are no failures. A partial success leaves the
        // flag false.
        if (result == 0 && successBinds != null && !successBinds.isEmpty() && (failBinds == null || failBinds.isEmpty())) {
            new RemoteBindDao().updateRemoteBinds(successBinds);
            if (isAddRemoteBinds) {
                isAddSceneBindsSuccess = true;
            } else {
                isModifySceneBindsSuccess = true;
            }
        }
        // onFinish runs only after both halves have ended. Example: with both halves sent, an add
        // report clears WHAT_BIND_ADD, but WHAT_BIND_MODIFY is still queued, so nothing finishes
        // until the modify report arrives or its timeout fires.
        if (isAllActionFinish()) {
            onFinish();
        }
    }


    /**
     * 初始化Handler
     *
     * @param context
     */
    private void initHandler(Context context) {
        // The Handler uses the context's main looper, so timeouts run on the main thread whichever
        // thread builds this object.
        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_BIND_ADD:
                        // The timeout ends the half with ErrorCode.TIMEOUT. The message has
                        // already been taken from the queue, so it no longer counts as pending in
                        // isAllActionFinish.
                        onAddBind(mUid, ErrorCode.TIMEOUT, null, null);
                        if (isAllActionFinish()) {
                            onFinish();
                        }
                        break;
                    case WHAT_BIND_MODIFY:
                        onModifyBind(mUid, ErrorCode.TIMEOUT, null, null);
                        if (isAllActionFinish()) {
                            onFinish();
                        }
                        break;
                }
            }
        };
    }

    /**
     * 所有操作是否都成功
     */
    protected boolean isAllActionSuccess() {
        // True only if both halves succeeded or were empty. A half that timed out or failed leaves
        // its flag false.
        return isAddSceneBindsSuccess && isModifySceneBindsSuccess;
    }

    /**
     * 所有操作是否都结束了，超时或者成功或者失败
     */
    protected boolean isAllActionFinish() {
        // A half counts as running exactly while its timeout message is queued, so every path that
        // ends a half removes that message before this check.
        return !mHandler.hasMessages(WHAT_BIND_ADD) && !mHandler.hasMessages(WHAT_BIND_MODIFY);
    }

    /**
     * 完成
     */
    protected void onFinish() {
        // An override that skips super leaves the report listener registered and the requests
        // running.
        stop();
    }

    /**
     * 添加绑定
     *
     * @param uid
     * @param result
     * @param successBindList
     * @param failBindList
     */
    public abstract void onAddBind(String uid, int result, List<RemoteBind> successBindList, List<BindFail> failBindList);

    /**
     * 修改绑定
     *
     * @param uid
     * @param result
     * @param successBindList
     * @param failBindList
     */
    public abstract void onModifyBind(String uid, int result, List<RemoteBind> successBindList, List<BindFail> failBindList);

}
