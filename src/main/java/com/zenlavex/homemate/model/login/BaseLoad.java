/*
 * Drives one gateway's data load through the shared MultiLoad and hands the results to subclasses
 * on the main thread. doLoad registers this object with MultiLoad. MultiLoad's finish callback
 * becomes a Handler message, and the Handler, built on the context's main looper, calls the
 * abstract result methods unless the load has been cancelled. Subclasses post login results and
 * errors through the same Handler.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.MultiLoad;
import com.zenlavex.homemate.core.load.OnMultiLoadListener;
import com.zenlavex.homemate.core.load.loadtable.LoadDataHelper;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

public abstract class BaseLoad implements OnMultiLoadListener {

    protected Context mContext;
    private static final String TAG = BaseLoad.class.getSimpleName();

    private static final int WHAT_CALLBACK_LOAD_RESULT = 1;
    private static final int WHAT_CALLBACK_ERROR = 2;
    private static final int WHAT_CALLBACK_LOGIN = 3;
    private Handler mHandler;
    /**
     * Java interns string literals, so this LOCK and LoadAll's LOCK with the same text are one
     * object, and both classes synchronize on it.
     */
    protected static final String LOCK = "HomeMate_Load_LOCK";

    private volatile boolean isCanceled = false;
    private MultiLoad mMultiLoad;

    public BaseLoad(Context context) {
        this.mContext = context;
        mMultiLoad = MultiLoad.getInstance(context);
        initHandler();
    }

    /**
     * With no network, nothing is loaded and only a NET_DISCONNECT error is queued. Otherwise this
     * object is registered with MultiLoad before the load starts, so MultiLoad's callbacks come
     * here.
     */
    protected void doLoad(String uid) {
        boolean netEnble = NetUtil.isNetworkEnable(mContext);
        if (netEnble) {
            mMultiLoad.setOnMultiLoadListener(this);
            LoadParam loadParam = new LoadParam();
            LoadTarget loadTarget = LoadDataHelper.getLoadTarget(mContext, uid, null, null);
            loadParam.loadTarget = loadTarget;
            loadParam.lastUpdateTime = -1L;
            loadParam.notifyRefresh = false;
            mMultiLoad.load(loadParam);
        } else {
            sendCallbackErrorMessage(ErrorCode.NET_DISCONNECT);
        }
    }

    /**
     * 重置加载
     */
    public void resetLoad() {
        // Cancels the MultiLoad run but leaves the cancel flag and the listener registration
        // unchanged, unlike cancel(true).
        if (mMultiLoad != null) {
            mMultiLoad.cancel();
        }
    }

    @Override
    public void onTableLoadFinish(String uid, String tableName) {
    }

    @Override
    public void onMultiLoadFinish(String uid, int result, boolean noneUpdate) {
        // noneUpdate is ignored. The result goes through the Handler, so
        // onCallbackGatewayLoadResult runs on the main thread and can be dropped by cancel.
        sendCallbackGatewayLoadMessage(uid, result);
    }

    @Override
    public void onImportantTablesLoadFinish(String uid) {
        MyLogger.commLog().i("onImportantTablesLoadFinish()-uid:" + uid);
        // Called directly, not through the Handler, so it runs on whatever thread MultiLoad calls
        // from and is never checked against the cancel flag.
        onFinishLoadImportTables(uid);
    }

    /**
     * Returns true after queuing NET_DISCONNECT when offline, so callers can return early.
     * Otherwise it returns false and queues nothing.
     */
    protected boolean isCallbackNetDisconnect(){
        boolean netEnable = NetUtil.isNetworkEnable(mContext);
        if (!netEnable){
            sendCallbackErrorMessage(ErrorCode.NET_DISCONNECT);
            return true;
        }
        return false;
    }

    /**
     * 放弃/取消/终止加载.
     */
    protected void cancel(boolean isCancel) {
        MyLogger.commLog().w("cancel()-isCancel:" + isCancel);
        synchronized (LOCK) {
            this.isCanceled = isCancel;
        }
        // cancel(false) only clears the flag. cancel(true) also stops MultiLoad and detaches this
        // listener, so later MultiLoad callbacks no longer reach this object.
        if (isCancel) {
            if (mMultiLoad != null) {
                mMultiLoad.cancel();
                mMultiLoad.removeOnMultiLoadListener(this);
            }
        }
    }

    protected boolean isCanceled() {
        synchronized (LOCK) {
            if (isCanceled) {
                MyLogger.commLog().w("isCanceled()-Canceled");
            }
            return isCanceled;
        }
    }

    private void initHandler() {
        mHandler = new Handler(mContext.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // The flag is checked when a message is delivered, so messages queued before
                // cancel(true) are discarded as well.
                if (isCanceled()) {
                    return;
                }
                switch (msg.what) {
                    case WHAT_CALLBACK_LOAD_RESULT:
                        String uid = (String) msg.obj;
                        int gatewayLoadResult = msg.arg1;
                        onCallbackGatewayLoadResult(uid, gatewayLoadResult);
                        break;
                    case WHAT_CALLBACK_ERROR:
                        int errorCode = msg.arg1;
                        onError(errorCode);
                        break;

                    case WHAT_CALLBACK_LOGIN:
                        String loginUid = (String) msg.obj;
                        int loginResult = msg.arg1;
                        onCallbackGatewayLoginResult(loginUid, loginResult);
                        break;
                }
            }
        };
    }

    protected void sendCallbackGatewayLoginMessage(String uid, int loginResult) {
        Message loginMessage = mHandler.obtainMessage(WHAT_CALLBACK_LOGIN);
        loginMessage.arg1 = loginResult;
        loginMessage.obj = uid;
        mHandler.sendMessage(loginMessage);
    }

    protected void sendCallbackGatewayLoadMessage(String uid, int loadResult) {
        Message loadMessage = mHandler.obtainMessage(WHAT_CALLBACK_LOAD_RESULT);
        loadMessage.arg1 = loadResult;
        loadMessage.obj = uid;
        mHandler.sendMessage(loadMessage);
    }

    protected void sendCallbackErrorMessage(int errorCode) {
        // Only arg1 carries the error code; obj is left unset because the error branch reads no
        // uid.
        Message errorMessage = mHandler.obtainMessage(WHAT_CALLBACK_ERROR);
        errorMessage.arg1 = errorCode;
        mHandler.sendMessage(errorMessage);
    }

    public abstract void onCallbackGatewayLoginResult(String uid, int loginResult);

    public abstract void onCallbackGatewayLoadResult(String uid, int loadResult);

    public abstract void onError(int errorCode);

    public abstract void onFinishLoadImportTables(String uid);
}
