/*
 * Shares one local network gateway search among several listeners. start registers a listener and,
 * if no search is running, builds a fresh MDNSPhone and starts it. Each found gateway is forwarded
 * to every registered listener as it arrives. When the phone search finishes, each listener gets
 * the full list once, the set is emptied and the searching flag cleared, so the next start
 * launches a new search. Listener changes and the flag are guarded by the LOCK monitor, and stop
 * halts the phone search and drops every listener.
 */
package com.zenlavex.searchgateway.mdns;

import android.content.Context;

import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.mdns.phone.MDNSPhone;
import com.zenlavex.searchgateway.util.HLogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过mDNS搜索局域网网关
 */

public class MDNS {
    private static final String TAG = MDNS.class.getSimpleName();
    private static final String LOCK = "mDNSLock";
    private static final int MDNS_MAX_COUNT = 1;//mdns最大失败次数

    /**
     * Used as a concurrent set: each listener is both key and value, so registering the same
     * listener twice keeps a single entry.
     */
    private volatile ConcurrentHashMap<OnMDNSListener, OnMDNSListener> onMDNSListeners = new ConcurrentHashMap<OnMDNSListener, OnMDNSListener>();
    /**
     * 局域网搜索设备
     */
    private MDNSPhone mdnsPhone;
    private volatile boolean isMDNSSearching = false;
    private Context mContext;
    private volatile int mMDNSCount = 0;

    /**
     * 开始mdns搜索,已有搜索在运行时只添加监听
     *
     */
    public void start(Context context, OnMDNSListener onMDNSListener) {
        HLogUtil.d(TAG, "start()-Start MDNS." + "onMDNSListener:" + onMDNSListener);
        if (onMDNSListener == null) {
            throw new NullPointerException("onMDNSListener is null");
        }
        setOnMDNSListener(onMDNSListener);
        // The check-and-set under LOCK lets only one caller launch a search. Later callers have
        // already added their listener above and are served by the search already running.
        synchronized (LOCK) {
            if (isMDNSSearching) {
                HLogUtil.w(TAG, "start()-已经有mDNS在运行");
                return;
            }
            isMDNSSearching = true;
        }
        mMDNSCount = 0;
        // Kept because initPhoneMDNS builds a new MDNSPhone from this context on each search.
        mContext = context;
        doMDNS();
    }

    /**
     * Replaces mdnsPhone with a new instance before starting it, so initPhoneMDNS must run first
     * or the start call would hit a null reference.
     */
    private void doMDNS() {
        mMDNSCount++;
        initPhoneMDNS();
        mdnsPhone.startMDNSTask();
    }

    /**
     * 停止,如果没有调用过开始方法则此方法无效
     */
    public void stop() {
        // mdnsPhone stays null until the first start. Stopping before that only resets the flag
        // and clears the listeners.
        if (mdnsPhone != null) {
            mdnsPhone.stopMDNSTask();
        }
        synchronized (LOCK) {
            isMDNSSearching = false;
            if (onMDNSListeners != null) {
                onMDNSListeners.clear();
            }
        }
    }

    /**
     * 取消监听
     *
     * @param onMDNSListener
     */

    public void stop(OnMDNSListener onMDNSListener) {
        // Removing one listener still stops the whole search and clears every other listener as
        // well.
        removeListener(onMDNSListener);
        stop();
    }

    private void initPhoneMDNS() {
        mdnsPhone = new MDNSPhone(mContext);
        mdnsPhone.setOnPhoneMDNSListener(new MDNSPhone.OnPhoneMDNSListener() {
            @Override
            public void onFound(GatewayInfo gatewayInfo) {
                callBack(gatewayInfo);
            }

            @Override
            public void onMDNSFinish(List<GatewayInfo> gatewayInfos) {
                HLogUtil.i(TAG, "onMDNSFinish(phone)-gatewayInfos:" + gatewayInfos + ",isMDNSSearching:" + isMDNSSearching);
                // Once stop has cleared the flag, a late finish from the phone search is logged
                // and dropped.
                if (isMDNSSearching) {
                    callBacks(gatewayInfos);
                } else {
                    HLogUtil.w(TAG, "onMDNSFinish(phone)-MDNS has been finish.");
                }
            }
        });
    }

    /**
     * Listeners run while LOCK is held. A listener that calls start or removeListener from inside
     * the callback re-enters the same monitor on the same thread, which Java allows.
     */
    private void callBack(GatewayInfo gatewayInfo) {
        synchronized (LOCK) {
            for (Map.Entry<OnMDNSListener, OnMDNSListener> entry : onMDNSListeners.entrySet()) {
                OnMDNSListener listener = entry.getValue();
                if (listener != null) {
                    listener.onMDNSFound(gatewayInfo);
                }
            }
        }
    }

    private void callBacks(List<GatewayInfo> gatewayInfos) {
        synchronized (LOCK) {
            HLogUtil.i(TAG, "callBacks()-MDNS finish." + "onMDNSListeners:" + onMDNSListeners);
            // The flag is cleared before notifying. Every listener gets the final list once and
            // the set is then emptied, so each registration receives at most one finish callback.
            isMDNSSearching = false;
            Iterator<Map.Entry<OnMDNSListener, OnMDNSListener>> iterator = onMDNSListeners.entrySet().iterator();
            OnMDNSListener listener;
            while (iterator.hasNext()) {
                listener = iterator.next().getValue();
                if (listener != null) {
                    listener.onMDNSFinish(gatewayInfos);
                }
            }
            onMDNSListeners.clear();
        }
    }

    /**
     * 设置mdns监听回调，用于连接网关
     */
    private void setOnMDNSListener(OnMDNSListener listener) {
        synchronized (LOCK) {
            onMDNSListeners.put(listener, listener);
        }
    }

    /**
     * 删除监听
     */
    public void removeListener(OnMDNSListener onMDNSListener) {
        synchronized (LOCK) {
            onMDNSListeners.remove(onMDNSListener);
        }
    }

    /**
     * mdns监听回调接口
     */
    public interface OnMDNSListener {
        /**
         * 搜索到指定局域网网关
         *
         * @param gatewayInfo
         */
        void onMDNSFound(GatewayInfo gatewayInfo);

        /**
         * 搜索完成
         *
         * @param gatewayInfos 搜索完成后的结果
         */
        void onMDNSFinish(List<GatewayInfo> gatewayInfos);
    }
}
