/*
 * Sends a heartbeat every three minutes from a background thread and keeps the background service
 * alive. startHeartbeat registers for events and starts a fresh HeartbeatThread. Each cycle
 * sleeps, checks cancellation and login, prunes old serials and restarts MoonService if it is not
 * running; when a usable network is present, it calls doHeartbeat. doHeartbeat sends a local
 * gateway heartbeat, a server heartbeat, or both. Replies come back as HeartbeatEvent on the main
 * thread and go to the gateway or server result hook. isCanceled and isRunning are volatile
 * because the thread and callers on other threads share them.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.core.serial.SerialManage;
import com.zenlavex.homemate.event.HeartbeatEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.service.MoonService;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.WifiUtil;

import de.greenrobot.event.EventBus;

/**
 * 心跳包请求
 *
 */
public class Heartbeat extends BaseRequest {

    private static final String TAG = Heartbeat.class.getSimpleName();
    /**
     * 心跳间隔时间 3分钟
     */
    public static final int INTERVAL_TIME = 3 * 60 * 1000;
    private Context context;

    private String userName;
    private HeartbeatThread heartbeatThread;
    private volatile boolean isCanceled = false;
    // 当前心跳包服务是否正常运行
    private volatile boolean isRunning = false;

    private OnHeartbeatListener mOnHeartbeatListener;

    public Heartbeat(Context context) {
        this.context = context;
        this.userName = UserCache.getCurrentUserName(context);
        // startHeartbeat interrupts this thread and replaces it with a new one before starting, so
        // the one built here is only ever the target of that interrupt.
        heartbeatThread = new HeartbeatThread();
        heartbeatThread.setDaemon(false);
        heartbeatThread.setPriority(Thread.MAX_PRIORITY);
    }

    private class HeartbeatThread extends Thread {

        @Override
        public void run() {
            MyLogger.commLog().d("启动心跳包,isCanceled:" + isCanceled);
            SerialManage serialManage = SerialManage.getInstance();
            String serviceClassName = MoonService.class.getName();
            Intent moonServiceIntent = new Intent(context, MoonService.class);
            while (!isCanceled) {
                isRunning = true;
                // Reassigns the shared context field each cycle, and doHeartbeat and the start
                // methods then use that value.
                context = ViHomeApplication.getContext();
                int connectType = NetUtil.judgeNetConnect(context);
                String net = NetUtil.getNetStateStr(connectType);
                // When connectType is 1, the log line shows the Wi-Fi SSID instead of the network
                // state string.
                if (connectType == 1) {
                    String currentSSID = WifiUtil.getWifiSSID(context);
                    net = currentSSID;
                }
                MyLogger.commLog().d("GO GO heartbeat!" + net);
                try {
                    // stopHeartbeat interrupts this sleep and the loop exits through
                    // InterruptedException; a cancel that arrives without an interrupt is caught
                    // by the check after waking.
                    Thread.sleep(INTERVAL_TIME);
                    if (isCanceled) {
                        MyLogger.commLog().e("User has been exit HomeMate.");
                        stopHeartbeat();
                        break;
                    }

                    // Exits when neither user nor hub is logged in; this path clears isRunning but
                    // does not call stopHeartbeat, so the event registration remains.
                    if (!UserManage.getInstance(mContext).isLogined() && !UserManage.getInstance(mContext).isHubLogined()) {
                        MyLogger.kLog().e("User and hub has been logout.");
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                // Runs on every cycle, even when the network checks below skip the heartbeat.
                serialManage.remove3MinSerials();
                if (!AppTool.isServiceRunning(context, serviceClassName)) {
                    MyLogger.commLog().e("run()-MoonService is no work,restart it.");
                    try {
                        // If startService throws, the exception is printed and the loop carries
                        // on.
                        context.startService(moonServiceIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    MyLogger.commLog().i("run()-MoonService is running... curThread:" + this + ",curHeartbeat:" + Heartbeat.this);
                }
                // continue skips the listener and the heartbeat but returns to the sleep, so the
                // check is tried again next cycle.
                if (!NetUtil.isNetworkEnable(context)) {
                    MyLogger.commLog().w("Waitting for network normal...");
                    continue;
                }
                if (NetUtil.isWifiDeviceAP(context)) {
                    MyLogger.commLog().w("Connecting device's ap,don't do heartbeat");
                    continue;
                }
                if (mOnHeartbeatListener != null) {
                    mOnHeartbeatListener.onHeartbeat();
                }
                doHeartbeat();
            }
            isRunning = false;
            MyLogger.commLog().e("User has been stop heartbeat.");
        }
    }

    /**
     * 发起心跳
     */
    private void doHeartbeat() {
        this.userName = UserCache.getCurrentUserName(context);
        // A server heartbeat is sent by default only when a user name and its stored MD5 password
        // both exist.
        boolean isDoServerHeartbeat = !StringUtil.isEmpty(userName) && !StringUtil.isEmpty(UserCache.getMd5Password(context, userName));
        String mainUid = UserCache.getCurrentMainUid(context);
        // With a main uid, a local socket on Wi-Fi gets a gateway heartbeat, and the server one is
        // still sent if credentials exist; any other mode forces the server heartbeat, e.g. remote
        // mode without credentials sends the server heartbeat only.
        if (!StringUtil.isEmpty(mainUid)) {
            //当前设备的socket连接类型为本地连接
            if (SocketModeCache.isLocal(context, mainUid) && NetUtil.isWifi(context)) {
                startGatewayHeartbeat(mainUid, null);
            } else {
                isDoServerHeartbeat = true;
            }
        }

        if (isDoServerHeartbeat) {
            startServerHeartbeat(null);
        } else {
            MyLogger.commLog().w("doHeartbeat()-Server do not continue heatbeat.");
        }
    }

    /**
     * 发起局域网心跳包
     */
    public void startGatewayHeartbeat(String uid, RequestConfig requestConfig) {
        Command command = CmdManage.heartbeatGatewayCmd(context, uid, userName);
        RequestConfig config = command.getRequestConfig();
        if (requestConfig == null) {
            // Without a caller config, state is set to 1 on the command's own config; with one,
            // compatRequestConfig combines both and the result replaces the command's config.
            config.state = 1;
        } else {
            command.setRequestConfig(RequestConfig.compatRequestConfig(config,
                    requestConfig));
        }
        doRequestAsync(context, this, command);
    }

    /**
     * 发起服务器的心跳包
     */
    public void startServerHeartbeat(RequestConfig requestConfig) {
        Command command = CmdManage.heartbeatServerCmd(context);
        RequestConfig config = command.getRequestConfig();
        if (requestConfig == null) {
            // Same pattern as the gateway path, but with default state 2.
            config.state = 2;
        } else {
            command.setRequestConfig(RequestConfig.compatRequestConfig(config,
                    requestConfig));
        }
        doRequestAsync(context, this, command);
    }

    /**
     * @param immediately 是否立即执行心跳
     */
    public void startHeartbeat(boolean immediately) {
        isCanceled = false;
        // isCanceled is already false, so the interrupt makes the previous thread leave through
        // its InterruptedException branch rather than run alongside the new one.
        heartbeatThread.interrupt();
        // EventBus refuses a second registration of the same subscriber, so a repeated start only
        // registers once.
        if (!EventBus.getDefault().isRegistered(this)) {
            registerEvent(this);
        }
        heartbeatThread = new HeartbeatThread();
        heartbeatThread.start();
        if (immediately) {
            // The immediate heartbeat runs on the caller's thread, not the heartbeat thread.
            doHeartbeat();
        }
    }

    public void stopHeartbeat() {
        // Set before the interrupt so both the waking thread and any late event already see the
        // cancel.
        isCanceled = true;
        unregisterEvent(this);
        stopRequest();
        try {
            heartbeatThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared at once, even though the interrupted thread may still be finishing its current
        // step.
        isRunning = false;
    }

    public boolean isHeartbeatRunning() {
        return isRunning;
    }

    public final void onEventMainThread(HeartbeatEvent event) {
        // Replies that arrive after stopHeartbeat are dropped.
        if (isCanceled) {
            MyLogger.commLog().d("onEventMainThread()-已取消heartBeat");
            return;
        }
        int serial = event.getSerial();
        int result = event.getResult();
        if (needProcess(serial) && event.getCmd() == 32) {
            stopRequest(serial);
            String mainUid = event.getUid();
            // Only a non-empty uid that ProductManage reports as isVicenter300 goes to the gateway
            // hook; every other reply, including an empty uid, goes to the server hook.
            if (!TextUtils.isEmpty(mainUid) && ProductManage.getInstance().isVicenter300(mainUid)) {
                onGatewayHeartbeatResult(result, mainUid);
            } else {
                onServerHeartbeatResult(result);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",this:" + this);
        }
    }

    public void onGatewayHeartbeatResult(int result, String mainUid) {
        if (result == 0) {
            MyLogger.commLog().i("onGatewayHeartbeatResult()-" + mainUid + "心跳包返回成功");
        } else {
            MyLogger.commLog().e("onGatewayHeartbeatResult()-" + mainUid + "心跳包返回失败");
        }
    }

    public void onServerHeartbeatResult(int result) {
        if (result == 0) {
            MyLogger.commLog().i("onServerHeartbeatResult()-心跳包返回成功");
        } else {
            MyLogger.commLog().e("onServerHeartbeatResult()-心跳包返回失败");
        }
    }

    @Override
    final protected void onAsyncException(String uid, int serial, int errorCode) {
        // Always reports result 283 with the uid, whatever errorCode was, so the failure takes the
        // same gateway-or-server branch as a real reply.
        EventBus.getDefault().post(new HeartbeatEvent(32, serial, 283, uid));
    }

    @Override
    protected void onReconnectResult(String uid, int serial) {
        super.onReconnectResult(uid, serial);
    }

    /**
     * 开始心跳包的回调
     */
    public interface OnHeartbeatListener {
        /**
         * Called on the heartbeat thread just before each thread-driven heartbeat, not on the main
         * thread.
         */
        void onHeartbeat();
    }

    public void setOnHeartbeatListener(OnHeartbeatListener onHeartbeatListener) {
        mOnHeartbeatListener = onHeartbeatListener;
    }

}
