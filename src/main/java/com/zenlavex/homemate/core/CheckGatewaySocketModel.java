/*
 * Reports a gateway's online check to every registered listener. In the shown code, check calls
 * back only when NetUtil reports no network, passing NET_DISCONNECT and offline; otherwise it
 * returns without any callback. Listener registration and dispatch both lock on the instance.
 */
package com.zenlavex.homemate.core;

import android.content.Context;

import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测网关是否可用，无网络时回调不在线
 */
public class CheckGatewaySocketModel {

    private Context mContext;

    /**
     * Registered listeners, kept in insertion order; duplicates are rejected on registration.
     */
    private List<OnCheckGatewayOnlineListener> mListeners = new ArrayList<OnCheckGatewayOnlineListener>();

    public CheckGatewaySocketModel(Context context) {
        this.mContext = context;
    }

    /**
     * 检查指定网关是否在线
     *
     * @param uid
     */
    public void check(String uid) {
        int netState = NetUtil.judgeNetConnect(mContext);
        // 0表示无网络
        if (netState == 0) {
            // The uid is passed back unchanged so listeners can tell which gateway the result
            // belongs to.
            callback(uid, ErrorCode.NET_DISCONNECT, false);
            return;
        }
    }

    private void callback(String uid, int cmd, boolean isOnline) {
        // Holding the same lock as registration keeps the size read and the loop consistent while
        // listeners are being added.
        synchronized (this) {
            int size = mListeners.size();
            for (int i = 0; i < size; i++) {
                OnCheckGatewayOnlineListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onCheckResult(uid, cmd, isOnline);
                }
            }
        }
    }

    public void setOnCheckGatewayOnlineListener(OnCheckGatewayOnlineListener listener) {
        synchronized (this) {
            int size = mListeners.size();
            boolean isContained = false;
            for (int i = 0; i < size; i++) {
                // Compared by identity, so registering the same object twice has no effect; a null
                // listener can be added once and is skipped during dispatch.
                if (listener == mListeners.get(i)) {
                    isContained = true;
                    break;
                }
            }
            if (!isContained) {
                mListeners.add(listener);
            }
        }
    }

    public interface OnCheckGatewayOnlineListener {
        /**
         * 结果返回
         *
         * @param uid
         * @param cmd
         * @param isOnline
         */
        void onCheckResult(String uid, int cmd, boolean isOnline);
    }
}
