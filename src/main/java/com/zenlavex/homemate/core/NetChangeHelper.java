/*
 * Watches connectivity broadcasts and tells registered listeners when the network has really
 * changed. A change is a switch between Wi-Fi, mobile data and no network, or a move to a
 * different Wi-Fi SSID. One shared instance registers a BroadcastReceiver in its constructor, and
 * the receiver compares each broadcast with the static last state and SSID. On a change it posts a
 * delayed message to a main-looper Handler, which then calls every listener added by doCheck.
 * Changes that come in quick succession collapse into one callback, and listeners always run on
 * the main thread.
 */
package com.zenlavex.homemate.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.util.BroadcastUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.WifiUtil;

import java.util.Set;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 检测网络变化的帮助类,需要监听网络变化的在这里注册即可,无需自己调用注册广播
 *
 */
public class NetChangeHelper {

    private static final String TAG = "NetChangeHelper";

    private static final String RECEIVER_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private static final int WHAT_NET_CHANGED = 0;
    private static final int TIME_NET_CHANGED = 2000 + 1800;
    /**
     * Debounce delay used by noticeNetChange; a later change within this window replaces the
     * pending message, so only the last one fires.
     */
    private static final int TIME_NET_CHANGED_NEW = 200;

    /**
     * 网络切换回调接口
     */
    public interface OnNetChangedListener {
        /**
         * 网络发生变化时回调
         */
        void onNetChanged();
    }

    /**
     * 网络连接状态
     */
    enum NetState {
        WIFI, //wifi
        GPRS, //2g/3g/4g(手机网络),或者其他的GPRS包括gprs,edge等
        DISCONNECT //没有网络
    }

    /**
     * Last state and SSID seen. They are seeded when the receiver is registered, compared against
     * every broadcast, and updated only when a change is reported.
     */
    private static volatile NetState sLastNetState;
    private static volatile String sLastWifiSsid;
    /**
     * 网络连接改变接收器,过滤掉同一wifi间的变化,网络类型变化或wifi的ssid变化时才通知
     */
    private BroadcastReceiver mNetReceiver;

    private Context mContext;
    private Handler mHandler;
    /**
     * Concurrent set, so adding or removing a listener while callBack iterates does not throw. A
     * listener added twice is stored and called once.
     */
    private final Set<OnNetChangedListener> mListeners;
    private boolean mIsFirstReceive = true;

    private static NetChangeHelper sCheckNetChangeHelper;
    /**
     * The unsynchronized check is repeated inside the synchronized init, so concurrent first calls
     * still build one instance. The first caller's context is the one kept for registering the
     * receiver.
     */
    public static NetChangeHelper getInstance(Context context) {
        if (sCheckNetChangeHelper == null) {
            init(context);
        }
        return sCheckNetChangeHelper;
    }

    private static synchronized void init(Context context) {
        if (sCheckNetChangeHelper == null) {
            sCheckNetChangeHelper = new NetChangeHelper(context);
        }
    }

    private NetChangeHelper(Context context) {
        mContext = context;
        initHandeler();
        initReceiver();
        mListeners = new ConcurrentHashSet<>();
    }

    /**
     * 检查网络变化,当网络变化时会回调注册时的接口方法
     *
     * @param listener 检查网络变化的接口
     */
    public void doCheck(OnNetChangedListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * 取消检查网络变化
     *
     * @param listener 检查网络变化的接口
     */
    public void cancelCheck(OnNetChangedListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * 重新注册网络变化接收器
     */
    public void reCheck() {
        // Unregisters the current receiver and registers a fresh one, which also re-seeds
        // sLastNetState and sLastWifiSsid from the network in use at that moment.
        cancelCheck();
        initReceiver();
    }

    /**
     * 注销网络变化接收器
     */
    public void cancelCheck() {
        BroadcastUtil.unregisterBroadcast(mNetReceiver, mContext);
    }

    /**
     * 初始化网络切换接收器
     */
    private void initReceiver() {
        mNetReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (RECEIVER_ACTION.equals(action)) {
                    int netType = NetUtil.judgeNetConnect(context);
                    NetState curNetState = getNetState(netType);
                    String curWifiSsid = null;
                    // The SSID is read only on Wi-Fi; for mobile data or no network, curWifiSsid
                    // stays null.
                    if (netType == 1) {
                        //wifi的ssid有变化也需要回调网路切换
                        curWifiSsid = WifiUtil.getWifiSSID(mContext);
                    }
                    // The type changed, e.g. WIFI to GPRS or GPRS to DISCONNECT, so the new state
                    // and SSID are recorded and listeners are notified without looking at SSIDs.
                    if (sLastNetState != curNetState) {
                        //网络类型有变化直接处理;
                        sLastNetState = curNetState;
                        sLastWifiSsid = curWifiSsid;
                        MyLogger.commLog().d("onReceive()-2g/3g/4g跟wifi(或者没有网络)间切换.ssid:" + curWifiSsid + ",curNetState:" + curNetState);
                        noticeNetChange();
                    } else {
                        // With the same type and not Wi-Fi (GPRS to GPRS, or DISCONNECT to
                        // DISCONNECT), nothing is recorded or notified.
                        if (curNetState == NetState.WIFI) {
                            //wifi之间需要判断是否是同一个wifi变化
                            MyLogger.commLog().d("onReceive()-wifi间切换.sLastWifiSsid:" + sLastWifiSsid + ",curSsid:" + curWifiSsid);
                            // The network counts as the same one when a previous SSID exists and
                            // the new one is empty or equal. For example, last "A" and now "A" or
                            // empty gives no notice, while now "B", or a null last SSID, stores
                            // the new SSID and notifies.
                            if (sLastWifiSsid != null && (StringUtil.isEmpty(curWifiSsid) || curWifiSsid.equals(sLastWifiSsid))) {
                                MyLogger.commLog().w("onReceive()-同一wifi间切换，不回调网络变化通知。");
                            } else {
                                sLastNetState = curNetState;
                                sLastWifiSsid = curWifiSsid;
                                noticeNetChange();
                            }
                        }
                    }
                }
            }
        };

        // Seeding from the current network before registering means a broadcast that reports the
        // network already in use gives no notice. The SSID is seeded even when not on Wi-Fi.
        sLastNetState = getNetState(NetUtil.judgeNetConnect(mContext));
        sLastWifiSsid = WifiUtil.getWifiSSID(mContext);
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVER_ACTION);
        mContext.registerReceiver(mNetReceiver, intentFilter);
        MyLogger.commLog().d("initReceiver()-Register Network change broadcast receiver.");
    }

    /**
     * Maps NetUtil.judgeNetConnect's result: 1 becomes WIFI, 2 becomes GPRS, and any other value
     * becomes DISCONNECT.
     */
    private NetState getNetState(int netType) {
        NetState curNetState = NetState.DISCONNECT; //设置默认没有网络连接;
        if (netType == 1) { //wifi
            curNetState = NetState.WIFI;
        } else if (netType == 2) { //2g/3g/4g(手机网络),或者其他的GPRS包括gprs,edge等
            curNetState = NetState.GPRS;
        }
        return curNetState;
    }

    private void noticeNetChange() {
        // 只执行最后一次的Handler消息，连续快速切换网络时200毫秒后才回调网络变化
        mHandler.removeMessages(WHAT_NET_CHANGED);
        mHandler.sendEmptyMessageDelayed(WHAT_NET_CHANGED, TIME_NET_CHANGED_NEW);
    }

    private void initHandeler() {
        // Bound to the main looper, so handle() and every listener run on the main thread whatever
        // thread delivered the broadcast.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_NET_CHANGED:
                        handle();
                        break;
                }
            }
        };
    }

    private void handle() {
        callBack();
    }

    private void callBack() {
        MyLogger.commLog().d("callBack()-mListeners:" + mListeners);
        for (OnNetChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onNetChanged();
            }
        }
    }
}
