/*
 * Runs one timed mDNS search on the phone. startMDNSTask resets state, starts a NetThread that is
 * given this object, and starts a timer thread that, after TIME_MDNS ms, stops the NetThread and
 * posts WHAT_FINISH. Packets posted through IPCHandler.addPacket are parsed on the main looper for
 * uid and model. The handler writes model, local socket mode, IP and current SSID to the caches,
 * keeps the gateway in mGatewayInfos by uid, and reports it through onFound. WHAT_FINISH hands a
 * snapshot of the map to onMDNSFinish, then clears it and stops everything.
 */
package com.zenlavex.searchgateway.mdns.phone;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.data.GatewaySocketModeCache;
import com.zenlavex.searchgateway.data.IpCache;
import com.zenlavex.searchgateway.data.ModelCache;
import com.zenlavex.searchgateway.data.WifiInfoCache;
import com.zenlavex.searchgateway.util.HLogUtil;
import com.zenlavex.searchgateway.util.HNetUtil;
import com.zenlavex.searchgateway.util.HStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * mdns管理类,只处理局域网的mdns连接和mdns返回的结果
 */

public class MDNSPhone {
    private static final String TAG = MDNSPhone.class.getSimpleName();
    /**
     * Milliseconds each pass waits before the timer stops the network thread.
     */
    private static final int TIME_MDNS = 1200;
    public static final String HOST = "_smarthome._tcp.local.";
    private final String SERVICE_NAME = "zenlavex";

    private Context mContext;
    private volatile int curCount = 0;

    /**
     * 搜索局域网网关
     */
    private NetThread netThread;
    private Thread timeThread;
    /**
     * startMDNSTask sets curCount to 1, so with COUNT at 1 the timer's check is 1 < 1, which is
     * false, and the search runs a single pass. A COUNT of 2 would allow one repeat when nothing
     * was found.
     */
    private static final int COUNT = 1;//重试的次数 默认一次

    /**
     * Keyed by uid, so repeated packets from one gateway overwrite its entry and the finish list
     * holds one entry per uid.
     */
    private ConcurrentHashMap<String, GatewayInfo> mGatewayInfos = new ConcurrentHashMap<String, GatewayInfo>();
    // 将 Activity 中的关键更新排列到消息队列中去，主线程提供一个接收操作
    public IPCHandler ipc;

    private static final int WHAT_FINISH = 0;

    public MDNSPhone(Context context) {
        mContext = context;
        // Bound to the main looper, so parsing, cache writes and listener callbacks all run on the
        // main thread, whichever thread posts the message.
        ipc = new IPCHandler(context.getMainLooper());
    }
    // ------------------------------------- Operations -----------------------------------------//

    /**
     * 开始mdns搜索
     */
    public void startMDNSTask() {
        HLogUtil.d(TAG, "startMDNSTask()-Start phone MDNS");
        // Stopping first and dropping queued messages keeps packets or a finish left over from an
        // earlier run out of this one.
        stopMDNSTask();
        mGatewayInfos.clear();
        curCount = 1;
        doMDNS();
        startCountdown();
    }

    private void doMDNS() {
        // Synchronized on this because the caller thread and the timer thread both create and stop
        // netThread.
        synchronized (this) {
            netThread = new NetThread(mContext, this);
            netThread.start();
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Sleeps off the main thread, stops the network thread, repeats at most once, then posts
        // the finish. An interrupt from stopMDNSTask during either sleep jumps to the catch, so no
        // finish is posted.
        timeThread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(TIME_MDNS);
                    // 停止一切操作
                    stopMDNSSocket();
                    // A repeat happens only while no gateway has been found.
                    if (curCount < COUNT && mGatewayInfos.isEmpty()) {
                        doMDNS();
                        Thread.sleep(TIME_MDNS);
                        curCount++;
                    }
                    // 发送消息
                    if (ipc != null) {
                        ipc.sendEmptyMessage(WHAT_FINISH);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        timeThread.start();
    }

    /**
     * 停止mdns线程
     */
    private void stopMDNSSocket() {
        synchronized (this) {
            try {
                if (netThread != null) {
                    HLogUtil.d(TAG, "stopMDNSSocket()-Stop mDns");
                    // Asks the thread to quit, interrupts it, then clears the field so a later
                    // stop skips it.
                    netThread.submitQuit();
                    netThread.interrupt();
                    netThread = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private WifiManager.MulticastLock mMulticastLock;


    /**
     * release wifi lock
     */
    private void releaseWifiLock() {
        // Releases only a lock that is currently held.
        if (mMulticastLock != null && mMulticastLock.isHeld()) {
            mMulticastLock.release();
        }
    }

    private void wifiLock() {
        WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mMulticastLock = manager.createMulticastLock("zenlavex");
        // Reference counted, so each acquire needs a matching release before the lock actually
        // drops.
        mMulticastLock.setReferenceCounted(true);
        mMulticastLock.acquire();
    }

    private void interruptTimeThread() {
        if (timeThread != null) {
            timeThread.interrupt();
            timeThread = null;
        }
    }

    /**
     * 停止mdns及相关功能,将过滤内容清空
     */
    public void stopMDNSTask() {
        // isRunning is read through the class, so clearing it affects every NetThread in the
        // process.
        NetThread.isRunning = false;
        stopMDNSSocket();
        interruptTimeThread();
        if (ipc != null) {
            // A null token removes every pending message, including queued packets and a posted
            // finish.
            ipc.removeCallbacksAndMessages(null);
        }
        NetThread.isRunning = false;
    }


    private void callback() {
        if (mOnMDNSListener != null) {
            // Copies the values into a new list so the map can be cleared right after.
            ArrayList<GatewayInfo> mList = new ArrayList<GatewayInfo>(mGatewayInfos.values());
            mOnMDNSListener.onMDNSFinish(mList);
        }
        mGatewayInfos.clear();
        stopMDNSTask();
    }

    private void callback(GatewayInfo gatewayInfo) {
        if (mOnMDNSListener != null) {
            mOnMDNSListener.onFound(gatewayInfo);
        }
    }

    class IPCHandler extends Handler {
        private static final int MSG_SET_STATUS = 1;
        private static final int MSG_ADD_PACKET = 2;
        private static final int MSG_ERROR = 3;
        private static final int MSG_CALLBACK = 4;

        IPCHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Packet packet;
            switch (msg.what) {
                case WHAT_FINISH:
                    callback();
                    break;
                case MSG_SET_STATUS:
                case MSG_ERROR:
                    break;
                // Packets with no TXT data are skipped.
                case MSG_ADD_PACKET:
                    packet = (Packet) msg.obj;
                    if (packet != null) {
                        String txt = packet.txt;
                        if (HStringUtil.isEmpty(txt)) {
                            break;
                        }
                        String domain = packet.domain;
                        // Only packets with TXT data and a domain containing "zenlavex" are used.
                        if (HStringUtil.isEmpty(domain) || !domain.contains("zenlavex")) {
                            break;
                        }
                        HLogUtil.i(TAG, "handleMessage()-packet:" + packet);
                        // The TXT text is split on "//". For "uid=AB12//model=X1" this gives uid
                        // "AB12" and model "X1". A part containing "uid" is checked before
                        // "model", and the last matching part wins.
                        String[] strings = txt.split("//");
                        if (strings != null && strings.length > 0) {
                            String uid = null;
                            String model = null;
                            for (String data : strings) {
                                if (data.contains("uid")) {
                                    uid = data.replace("uid=", "").trim();
                                } else if (data.contains("model")) {
                                    model = data.replace("model=", "").trim();
                                }
                            }
                            // Without a uid, nothing is cached or reported.
                            if (!HStringUtil.isEmpty(uid)) {
                                String ip = packet.src.getHostAddress();
                                int port = packet.srcPort;
                                // 网关型号保存
                                ModelCache.saveGatewayModel(mContext, uid, model);
                                // 网关ip保存
                                GatewaySocketModeCache.setLocal(mContext, uid);
                                // A null model from the packet leaves the model cache untouched,
                                // because ModelCache ignores empty values.
                                IpCache.saveGatewayIp(mContext, uid, ip);
                                WifiInfoCache.saveGatewayWifiSSID(mContext,uid,HNetUtil.getWifiSSID(mContext));
                                // 网关信息存储到map
                                GatewayInfo gatewayInfo = new GatewayInfo(uid, model, ip, port);
                                // The map is updated before MSG_CALLBACK is posted, so onFound
                                // fires on a later turn of the looper with the entry already
                                // stored.
                                mGatewayInfos.put(uid, gatewayInfo);
                                Message callback = obtainMessage(MSG_CALLBACK);
                                callback.obj = gatewayInfo;
                                callback.arg1 = 1;
                                sendMessage(callback);
                            } else {
                                HLogUtil.w(TAG, "handleMessage()-uid is null.");
                            }
                        }
                    }
                    break;
                case MSG_CALLBACK:
                    GatewayInfo gatewayInfo = (GatewayInfo) msg.obj;
                    if (gatewayInfo != null) {
                        callback(gatewayInfo);
                    }
                    break;
                default:
                    Log.w(TAG, "unknown activity message code: " + msg);
                    break;
            }
        }

        /**
         * Only logs and posts MSG_SET_STATUS, which handleMessage takes no action on.
         */
        public void setStatus(String state) {
            HLogUtil.d(TAG, "handleMessage()-status:" + state);
            sendMessage(Message.obtain(ipc, MSG_SET_STATUS, state));
        }


        public void addPacket(Packet packet) {
            sendMessage(Message.obtain(ipc, MSG_ADD_PACKET, packet));
        }

        /**
         * Prints the stack trace and posts nothing, so the search continues until the timer ends
         * it.
         */
        public void error(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When null, results are still cached and collected but not reported.
     */
    private OnPhoneMDNSListener mOnMDNSListener;

    public interface OnPhoneMDNSListener {
        /**
         * 搜索到局域网中网关信息
         *
         * @param gatewayInfo
         */
        void onFound(GatewayInfo gatewayInfo);

        /**
         * MDNS结束的回调
         */
        void onMDNSFinish(List<GatewayInfo> gatewayInfos);
    }

    public void setOnPhoneMDNSListener(OnPhoneMDNSListener listener) {
        mOnMDNSListener = listener;
    }
}
