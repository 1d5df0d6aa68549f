/*
 * Obtains session keys from the server or from a gateway by sending an rk command and matching the
 * RequestKeyEvent reply by serial. For the server, requestServerKey uses the cached current host
 * or looks one up through ObtainServerHost, falling back to the user's saved host, then the last
 * host, then the default IP. checkRequest connects when needed, and doRequestServer either sends
 * the command or posts a failure event carrying the connect code. For a gateway, requestGatewayKey
 * connects on the socket thread pool and records serial to uid. The reply handler uses that map to
 * choose between the gateway and server session caches and the matching abstract callback.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.event.RequestKeyEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 请求密钥类。通过该类返回sessionId。
 */
public abstract class RequestKey extends BaseRequest {

    private static final String TAG = RequestKey.class.getSimpleName();
    private static final String LOCK = "requestKeyLock";
    /**
     * 序列号转UID的Map键值对
     */
    private ConcurrentHashMap<Integer, String> mSerialToUids;
    private Context mContext;
    private ZenlavexThreadPool mZenlavexThreadPool;
    private String mAppVersion;
    private String mHardwareVersion;
    private ObtainServerHost mObtainServerHost;
    /**
     * Each request call resets this and cancel sets it. The host lookup callback reads it, so a
     * lookup that finishes after cancel does nothing.
     */
    private volatile boolean isCanceled = false;
    /**
     * This is the last value passed to requestServerKey. The host callback only logs it and always
     * calls checkRequest with true.
     */
    private boolean reConnectSocket;
    private boolean isReconnectCommand;

    public RequestKey(Context context) {
        mSerialToUids = new ConcurrentHashMap<Integer, String>();
        this.mContext = context;
        // The numeric version code becomes a string by concatenation with an empty string.
        mAppVersion = "" + AppTool.getAppVersionCode(context);
        // 手机品牌 手机型号
        mHardwareVersion = AppTool.getPhoneCompany() + " " + AppTool.getPhoneModel();
        mSerialToUids.clear();
        mZenlavexThreadPool = ZenlavexThreadPool.getInstance();
    }

    private void initObtainServerHost() {
        // The callback is created once and reused by every later server key request.
        if (mObtainServerHost == null) {
            mObtainServerHost = new ObtainServerHost() {
                @Override
                public void onServerHost(final String userName, final String ip, final int result) {
                    MyLogger.commLog().d("onServerHost()-userName:" + userName + ",ip:" + ip + ",result:" + result + ",reConnectSocket:" + reConnectSocket);
                    if (isCanceled) {
                        MyLogger.commLog().w("onServerHost()-Obtain server host has been canceled.");
                        return;
                    }
                    // Host fallback and connecting run as socket tasks on the shared pool, like
                    // the other request paths.
                    mZenlavexThreadPool.submitSocketTask(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 0) {
                                // When the lookup succeeds, the socket host is switched and a
                                // reconnect is forced with true.
                                MinaSocket.sServerHost = ip;
                                checkRequest(true);
                            } else {
                                if (result != ErrorCode.NET_DISCONNECT) {
                                    NetUtil.isNetworkEnable(mContext);
                                }
                                //如果获取失败，那么先取之前请求成功时保存的ip
                                String serverHost = HostManager.getHost(mContext, userName);
                                if (TextUtils.isEmpty(serverHost)) {
                                    //如果依然为空的话，则取缓存的之前正确的值
                                    serverHost = HostManager.getCurrentServerHost();
                                    MyLogger.commLog().w("onServerHost()-Could not obtain host,use last host " + serverHost);
                                }
                                if (TextUtils.isEmpty(serverHost)) {
                                    //再为空的话，则取默认的平台IP
                                    serverHost = Constant.SERVER_DEFAULT_IP;
                                    MyLogger.commLog().w("onServerHost()-Could not obtain last host,use default host " + serverHost);
                                }
                                MinaSocket.sServerHost = serverHost;
                                //保存当前获取的IP
                                HostManager.saveCurrentServerHost(serverHost);
                                HostManager.saveHost(mContext, userName, serverHost);
                                checkRequest(true);
                            }
                        }
                    });
                }
            };
        }
    }

    public void setReconnectCommand() {
        this.isReconnectCommand = true;
    }

    public void requestServerKey(boolean reConnectSocket) {
        this.reConnectSocket = reConnectSocket;
        // The user name is read from the cache for the user currently logged in.
        String userName = UserCache.getCurrentUserName(mContext);
        requestServerKey(reConnectSocket, userName);
    }

    /**
     * 获取服务器密钥
     */
    public void requestServerKey(final boolean reConnectSocket, final String userName) {
        this.reConnectSocket = reConnectSocket;
        //标记当前获取服务器密钥未被取消
        isCanceled = false;
        // In this mode nothing is sent. A command is built only for its serial, the serial is
        // registered, and an event with result 1 and a null key is posted, so callers get
        // onRequestResult(1, null) through the normal handler.
        if (Constant.SDK == 1) {
            Command cmd = CmdManage.rkCmd(mContext, mAppVersion, "", mHardwareVersion, "");
            registerEvent(this);
            synchronized (mSerials) {
                mSerials.add(cmd.getSerial());
            }
            EventBus.getDefault().post(new RequestKeyEvent(0, cmd.getSerial(), 1, null, null));
        } else {
            initObtainServerHost();
            mZenlavexThreadPool.submitSocketTask(new Runnable() {
                @Override
                public void run() {
                    String curHost = HostManager.getCurrentServerHost();
                    MyLogger.commLog().d("requestServerKey()-userName:" + userName + ",curHost:" + curHost);
                    // An empty current host forces a lookup. Otherwise the known host is reused
                    // with the caller's reconnect choice.
                    if (TextUtils.isEmpty(curHost)) {
                        mObtainServerHost.obtain(mContext, userName);
                    } else {
                        checkRequest(reConnectSocket);
                    }
                }
            });
        }
    }

    private void checkRequest(boolean reConnectSocket) {
        //如果已连接，则返回0
        int result = MinaSocket.isServerConnected() ? 0 : 257;
        // A connect happens when the caller asks for a reconnect or the socket is down. Otherwise
        // 0 passes straight through. For example, reConnectSocket false while connected gives
        // doRequestServer(0) with no connect, and false while disconnected gives the connectServer
        // result.
        doRequestServer(reConnectSocket || result != 0 ? MinaSocket.connectServer(HostManager.getCurrentServerHost()) : result);
    }

    /**
     * 请求服务器
     *
     * @param result 连接返回码
     */
    private void doRequestServer(int result) {
        String phoneSystemVersion = PhoneUtil.getPhoneSystemVersion();
        Command cmd = CmdManage.rkCmd(mContext, mAppVersion, phoneSystemVersion, mHardwareVersion, PhoneUtil.getLanguage(mContext));
        // On a connected socket the command is addressed to "server" with state 2 and target 1,
        // which differs from the gateway's state 1 and target 0.
        if (result == 0) {
            cmd.setUid("server");
            // cmd中需要添加期望返回的对象
            RequestConfig config = cmd.getRequestConfig();
            config.state = 2;
            config.target = 1;
            doRequestAsync(mContext, this, cmd);
        } else {
            // On a failed connect nothing is sent. The serial is registered by hand and the event
            // posted, so needProcess accepts it and the connect code reaches onRequestResult
            // through the same handler.
            registerEvent(this);
            synchronized (mSerials) {
                mSerials.add(cmd.getSerial());
            }
            EventBus.getDefault().post(new RequestKeyEvent(0, cmd.getSerial(), result, null, null));
        }
    }

    /**
     * 获取服务器密钥
     */
    public void requestServerKey() {
        requestServerKey(true);
    }

    /**
     * 根据设备uid,获取设备端Session
     *
     * @param uid 设备uid
     */
    public void requestGatewayKey(final String uid) {
        MyLogger.commLog().d("requestGatewayKey()-uid:" + uid);
        //标记当前获取密钥未被取消
        isCanceled = false;
        mZenlavexThreadPool.submitSocketTask(new Runnable() {
            @Override
            public void run() {
                // Connecting to the gateway happens on the socket pool before the command is
                // built, so the serial is only known afterwards.
                int connectResult = MinaSocket.connectGateway(uid);//连接网关
                String phoneSystemVersion = PhoneUtil.getPhoneSystemVersion();
                Command cmd = CmdManage.rkCmd(mContext, mAppVersion, phoneSystemVersion, mHardwareVersion, PhoneUtil.getLanguage(mContext));
                int serial = cmd.getSerial();
                synchronized (mSerials) {
                    // The uid is recorded for both outcomes, so a failed connect is also reported
                    // through the gateway callback for this uid.
                    mSerialToUids.put(serial, uid);
                }
                if (connectResult == 0) {
                    cmd.setUid(uid);
                    // cmd中需要添加期望返回的对象
                    RequestConfig config = cmd.getRequestConfig();
                    config.state = 1;
                    config.target = 0;
                    doRequestAsync(mContext, RequestKey.this, cmd);
                } else {
                    MyLogger.commLog().e("requestGatewayKey()-Fail to connect " + uid + ",connectResult:" + connectResult);
                    registerEvent(RequestKey.this);
                    synchronized (mSerials) {
                        mSerials.add(cmd.getSerial());
                    }
                    EventBus.getDefault().post(new RequestKeyEvent(0, serial, connectResult, null, null));
                }
            }
        });
    }

    /**
     * 取消获取密钥
     */
    public void cancel() {
        // The flag is set before cleanup so that any host lookup still in flight returns early.
        isCanceled = true;
        unregisterEvent(this);
        stopRequest();
        // This drops pending gateway serials along with the stopped requests.
        mSerialToUids.clear();
    }

    /**
     * 请求Session结果
     *
     * @param event
     */
    public final void onEventMainThread(RequestKeyEvent event) {
        MyLogger.commLog().d("onEventMainThread()-event:" + event);
        int serial = event.getSerial();
        // Command 0 is the rk reply. Serials this object did not send are only logged.
        if (needProcess(serial) && event.getCmd() == 0) {
            stopRequest(serial);
            String key = event.getKey();
            synchronized (this) {
                // Presence in the map routes the reply to the gateway branch. remove consumes the
                // entry, so each gateway serial is handled once.
                if (mSerialToUids.containsKey(serial)) {
                    String uid = mSerialToUids.remove(serial);
                    // Socket mode 0 and the session id are stored for the gateway uid whatever the
                    // result code is.
                    SocketModeCache.saveSocketMode(mContext, uid, 0);
                    SessionIdCache.saveGatewaySessionId(uid, event.getSessionId());
                    onRequestResult(uid, event.getResult(), key);
                } else {
                    SessionIdCache.saveServerSessionId(event.getSessionId());
                    onRequestResult(event.getResult(), key);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serials:" + mSerials);
        }
    }

    /**
     * 异步异常返回
     *
     * @param uid       设备uid
     * @param serial    流水号
     * @param errorCode 异常码
     */
    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        MyLogger.commLog().e("onAsyncException()-uid:" + uid + ",serial:" + serial + ",errorCode:" + errorCode);
        RequestKeyEvent event = new RequestKeyEvent(0, serial, errorCode, null, null);
        // When subscribed, the failure goes through the bus. Otherwise the handler is called
        // directly, so the error still reaches onRequestResult with a null key.
        if (isRegisterEvent(this)) {
            MyLogger.commLog().i("onAsyncException()-EventBus has been register this event.uid:" + uid + ",serial:" + serial + ",errorCode:" + errorCode);
            EventBus.getDefault().post(event);
        } else {
            MyLogger.commLog().w("onAsyncException()-No register this EventBus.uid:" + uid + ",serial:" + serial+ ",errorCode:" + errorCode);
            onEventMainThread(event);
        }
    }

    /**
     * 请求设备端Session返回
     *
     * @param uid       设备uid
     * @param result    errorCode
     * @param key       session
     */
    public abstract void onRequestResult(String uid, int result, String key);

    /**
     * 请求服务器密钥返回（远程）
     *
     * @param result    errorCode
     * @param key       session
     */
    public abstract void onRequestResult(int result, String key);
}
