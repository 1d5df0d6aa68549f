/*
 * Gives bind actions a timeout backed by a Handler. The Handler is created with no looper
 * argument, so it uses the looper of the thread that runs the constructor. Message 1 is routed to
 * onBindTimeOut and every other message to onHandlerMessage. Subclasses arm the timeout with
 * sendBindTimeoutMessage when a request starts and clear it with removeTimeoutMessage once the
 * outcome is known.
 */
package com.zenlavex.homemate.model.bind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class BaseBindAction {

    private static final int WHAT_BIND_TIMEOUT = 1;
    /**
     * Delay in milliseconds: a bind gets 10 seconds before onBindTimeOut runs.
     */
    private static final int TIMEOUT_BIND = 10000;
    protected Context context;
    private Handler mHandler;
    protected volatile String uid;

    public BaseBindAction(Context context) {
        this.context = context;
        initHandler(context);
    }

    private void initHandler(Context context) {
        // Message 1 is reserved for the timeout, so subclasses that use sendDelayMessage with
        // their own what values should pick values other than 1.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_BIND_TIMEOUT) {
                    onBindTimeOut();
                } else {
                    onHandlerMessage(msg);
                }
            }
        };
    }

    protected void removeMessage(int what) {
        mHandler.removeMessages(what);
    }

    protected void removeTimeoutMessage() {
        removeMessage(WHAT_BIND_TIMEOUT);
    }

    protected boolean isContainMessage(int what) {
        return mHandler.hasMessages(what);
    }

    protected void sendDelayMessage(int what, int delayMillis) {
        // Removing first leaves at most one pending message per what, so a second call restarts
        // the delay instead of queuing a duplicate.
        removeMessage(what);
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void sendBindTimeoutMessage() {
        removeMessage(WHAT_BIND_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(WHAT_BIND_TIMEOUT, TIMEOUT_BIND);
    }

    protected void onBindTimeOut() {

    }

    protected void onHandlerMessage(Message msg) {

    }
}
