/*
 * Runs a UDP gateway search in one or more rounds and reports every gateway that answers. search()
 * rebinds the shared UDP channel and starts a NioReceiveThread on it. It then registers a receiver
 * for the gateway info that thread publishes and calls doSearch(), which sends the query from a
 * worker thread. A Handler on the main looper paces the rounds: a round that ends while its search
 * is still current posts WHAT_RESEARCH after 1200 ms, which starts another round until mTotalCount
 * rounds have run, and then WHAT_CALLBACK stops everything and hands over the collected list.
 * mSearchId, guarded by this object's lock, ties each worker thread to the search that started it.
 */
package com.zenlavex.searchgateway.udp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.core.HCmdManage;
import com.zenlavex.searchgateway.data.GatewaySocketModeCache;
import com.zenlavex.searchgateway.data.IpCache;
import com.zenlavex.searchgateway.data.ModelCache;
import com.zenlavex.searchgateway.data.WifiInfoCache;
import com.zenlavex.searchgateway.udp.socket.NioReceiveThread;
import com.zenlavex.searchgateway.udp.socket.NioUdpSocket;
import com.zenlavex.searchgateway.util.HBroadcastUtil;
import com.zenlavex.searchgateway.util.HLogUtil;
import com.zenlavex.searchgateway.util.HNetUtil;
import com.zenlavex.searchgateway.util.HStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 搜索网关，网关时双向的UDP，所以也称为广播。
 */
public class UdpSearchGateway {
    private static final String TAG = UdpSearchGateway.class.getSimpleName();
    /**
     * UDP接收网关的广播Action。
     */
    public static final String UDP_SEARCH_ACTION = "UDP_BROADCAST_SEARCH_GATEWAY";
    /**
     * 总共搜索的次数。
     */
    private int mTotalCount = 1;
    /**
     * 当前搜索的次数，每搜索一次加1。
     */
    private int mCurCount = 0;
    /**
     * 网关。Mapkey:uid
     */
    private ConcurrentHashMap<String, GatewayInfo> mGatewayInfos = new ConcurrentHashMap<String, GatewayInfo>();
    /**
     * 回调搜索接触
     */
    private OnUdpSearchGatewayListener mOnUdpSearchGatewayListener;
    /**
     * 修改流水号，方便验证有没有回复
     */
    private int serial = 8;
    /**
     * Changes on every new search and on stop(), so send threads of an earlier search post nothing.
     */
    private int mSearchId = 0;
    /**
     * WHAT_RESEARCH either starts another round or ends the search. WHAT_CALLBACK stops everything
     * and then delivers the final list.
     */
    private static final int WHAT_RESEARCH = 1;
    private static final int WHAT_CALLBACK = 2;
    private Handler mHandler;
    /**
     * 两次重新发送的时间间隔，单位：毫秒
     */
    private static final int TIME_RESEARCH = 1200;
    private Context mContext;

    public UdpSearchGateway(Context context) {
        mContext = context;
        initHandler();
    }

    /**
     * Receive the gateway,send the broadcast to the activity.
     */
    private BroadcastReceiver mUdpReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                GatewayInfo gatewayInfo = (GatewayInfo) intent.getSerializableExtra("gatewayInfo");
                // Entries without a uid are dropped. For a valid one, the model, local socket
                // mode, IP and the phone's current Wi-Fi SSID are written under the uid on every
                // broadcast, including repeats of a uid already seen in this search.
                if (gatewayInfo != null && !HStringUtil.isEmpty(gatewayInfo.uid)) {
                    String uid = gatewayInfo.uid;
                    ModelCache.saveGatewayModel(mContext, uid, gatewayInfo.model);
                    GatewaySocketModeCache.setLocal(mContext, uid);
                    IpCache.saveGatewayIp(mContext, uid, gatewayInfo.ip);
                    String wifiSSID = HNetUtil.getWifiSSID(mContext);
                    WifiInfoCache.saveGatewayWifiSSID(mContext, uid, wifiSSID);
                    // 当前版本搜索到一个网关就立即回调。
                    if (!mGatewayInfos.containsKey(uid)) {
                        mGatewayInfos.put(uid, gatewayInfo);
                        callback(gatewayInfo);
                    }
                }
            } catch (Exception e) {
                // Failures, such as the cast failing on a wrong extra type, are only printed, so
                // one bad broadcast doesn't stop the receiver.
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets how many send rounds a search runs; zero or negative becomes 1. With 3, doSearch() runs
     * at counts 1, 2 and 3, and the WHAT_RESEARCH after the third sees 3 >= 3 and delivers the
     * result.
     */
    public void setTotalCount(int totalCount) {
        if (totalCount <= 0) {
            mTotalCount = 1;
        } else {
            mTotalCount = totalCount;
        }
    }

    /**
     * Calling this during a search restarts it: the old receive thread is stopped, the channel is
     * rebound, and reset() bumps mSearchId so the earlier worker thread posts nothing.
     */
    public void search(OnUdpSearchGatewayListener listener) {
        if (listener == null) {
            throw new NullPointerException("OnUdpSearchGatewayListener is null");
        }
        mOnUdpSearchGatewayListener = listener;
        if (null != nioReceiveThread) {
            nioReceiveThread.stopReceive();
        }
        //先启动广播，目的是初始化接受和发送使用的UDP socket
        //再启动接收线程
        NioUdpSocket.resetUdpSocekt();
        // The new thread gets the channel just bound by resetUdpSocekt(), which is the same
        // channel udpSend() sends from.
        nioReceiveThread = new NioReceiveThread(mContext,
                NioUdpSocket.getReceiveChannel());
        nioReceiveThread.start();
        // 1.开启接收广播。
        HBroadcastUtil.recBroadcast(mUdpReceiver, mContext, UDP_SEARCH_ACTION);
        // 2.重置数据。reset gatewayInfos and remove timing message.
        reset();
        // 3.修改搜索的serial。
        serial = HCmdManage.getSerial();
        // 4.开始搜索。
        doSearch();
    }

    /**
     * 发送查询网关的命令到各个广播地址，每个地址发送两次。
     */
    private void doSearch() {
        // Counted before sending, so mCurCount equals the number of rounds started when
        // isFinishCount() checks it.
        addCount();
        // Captured once per round; if search() or stop() changes mSearchId meanwhile, the thread
        // below stops before its next send and posts no message.
        final int searchId;
        synchronized (this) {
            searchId = mSearchId;
        }
        new Thread() {

            @Override
            public void run() {
                // A null command skips sending and goes straight to the final callback.
                byte[] data = HCmdManage.queryGatewayCmd(mContext, null, serial);
                if (data != null) {
                    // 搜索网关。加上默认可以接受广播的Ip。
                    // The system property homemate.search.host sends the search to that host only.
                    List<String> broadcastIps = new ArrayList<String>();
                    String searchHost = System.getProperty("homemate.search.host");
                    if (searchHost != null) {
                        broadcastIps.add(searchHost);
                    } else {
                        broadcastIps.add("255.255.255.255");
                        broadcastIps.addAll(HNetUtil.getClientAddresses());
                        String broadcastIp = HNetUtil.getBroadcastIp(mContext);
                        if (!TextUtils.isEmpty(broadcastIp) && !broadcastIps.contains(broadcastIp) && !"0.0.0.0".equals(broadcastIp)) {
                            broadcastIps.add(broadcastIp);
                        }
                    }
                    HLogUtil.d(TAG, "doSearch()-broadcastIps:" + broadcastIps);
                    try {
                        for (String broadcastip : broadcastIps) {
                            for (int i = 0; i < 2; i++) {
                                if (!isCurrentSearch(searchId)) {
                                    return;
                                }
                                NioUdpSocket.sendBroadcast(mContext, data, broadcastip);
                                Thread.sleep(20);
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends the sending early but still falls through to posting
                        // the next round.
                        e.printStackTrace();
                    }
                    // 发送消息，重新发送搜索信息或者最终回调。
                    synchronized (UdpSearchGateway.this) {
                        // The check and the post share the lock that reset() and stop() hold while
                        // they bump the id and clear messages, so a stale round can't post after
                        // they have emptied the queue.
                        if (isCurrentSearch(searchId)) {
                            sendSearchMessage();
                        }
                    }
                } else {
                    HLogUtil.e(TAG, "doSearch()-Could't obtain command.");
                    synchronized (UdpSearchGateway.this) {
                        if (isCurrentSearch(searchId)) {
                            sendCallbackMessage();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 发送消息。如果mCurCount>=mTotalCount,则回调，否则便发起下一次搜索。
     */
    private void sendSearchMessage() {
        // Removing first keeps at most one WHAT_RESEARCH pending, so overlapping rounds can't
        // schedule two next rounds.
        mHandler.removeMessages(WHAT_RESEARCH);
        mHandler.sendEmptyMessageDelayed(WHAT_RESEARCH, TIME_RESEARCH);
    }

    private void sendCallbackMessage() {
        mHandler.removeMessages(WHAT_CALLBACK);
        mHandler.sendEmptyMessage(WHAT_CALLBACK);
    }

    /**
     * 重置数据。
     */
    private void reset() {
        mGatewayInfos.clear();
        synchronized (this) {
            // The new id invalidates every worker thread of the previous search, and the count
            // restarts so this search gets its full mTotalCount rounds.
            mSearchId++;
            mCurCount = 0;
            mHandler.removeMessages(WHAT_RESEARCH);
            mHandler.removeMessages(WHAT_CALLBACK);
        }
    }

    private synchronized boolean isCurrentSearch(int searchId) {
        return searchId == mSearchId;
    }

    /**
     * 停止搜索和接收服务。
     */
    public void stop() {
        synchronized (this) {
            // stop() also bumps the id, so a worker thread still sending returns without posting,
            // and every pending round or result message is dropped.
            mSearchId++;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
        // The collected map is left as it is, which WHAT_CALLBACK relies on when it reads the map
        // after calling stop().
        if (nioReceiveThread != null) {
            nioReceiveThread.stopReceive();
        }
        //关闭udp socket
        NioUdpSocket.closeSocket();
        //解除广播
        HBroadcastUtil.unregisterReceiver(mContext, mUdpReceiver);
    }

    private synchronized void addCount() {
        mCurCount++;
    }

    private synchronized boolean isFinishCount() {
        return mCurCount >= mTotalCount;
    }

    private void callback(GatewayInfo gatewayInfo) {
        if (mOnUdpSearchGatewayListener != null) {
            mOnUdpSearchGatewayListener.onUdpSearch(gatewayInfo);
        }
    }

    /**
     * 回调搜索结果。
     *
     * @param cmd 结果码（未使用）
     */
    private void callbacks(int cmd) {
        if (mOnUdpSearchGatewayListener != null) {
            // The listener always gets a list, empty when nothing answered. The copy is made
            // before the call, so the listener may start a new search, whose reset() clears the
            // map, without changing the list it was handed.
            List<GatewayInfo> gatewayInfos = new ArrayList<GatewayInfo>();
            if (!mGatewayInfos.isEmpty()) {
                gatewayInfos = new ArrayList<GatewayInfo>(mGatewayInfos.values());
            }
            mOnUdpSearchGatewayListener.onUdpSearchGatewayResult(gatewayInfos);
        }
    }

    /**
     * Init handler.
     */
    private void initHandler() {
        // Messages run on the main thread, so every round after the first, and the final result,
        // start from there.
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case WHAT_RESEARCH:
                        // Reached 1200 ms after a round's sends finish; with the default total of
                        // 1, the first arrival already ends the search.
                        if (isFinishCount()) {
                            sendCallbackMessage();
                        } else {
                            doSearch();
                        }
                        break;
                    case WHAT_CALLBACK:
                        // stop() runs before the result is delivered, so a search started from the
                        // result keeps its socket and rounds.
                        stop();
                        callbacks(322);
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * Replaced on each search() and stopped by stop(); null until the first search.
     */
    private NioReceiveThread nioReceiveThread = null;

    /**
     * 接口回调。
     */
    public interface OnUdpSearchGatewayListener {
        /**
         * 每搜索到一台网关，便回调。
         *
         * @param g 搜索到的网关
         */
        void onUdpSearch(GatewayInfo g);

        /**
         * 搜索网关结束，会回调结束标记。
         */
        void onUdpSearchGatewayResult(List<GatewayInfo> gatewayInfos);
    }
}
