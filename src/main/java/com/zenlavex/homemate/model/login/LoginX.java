/*
 * Runs one account login at a time: it requests a server key, logs in to the cloud server,
 * searches the local network for gateways when on Wi-Fi, picks one hub and logs in to it locally
 * or loads its data remotely, and syncs account data through LoadServer and hub data through
 * MultiLoad. Four finish flags, guarded by LOCK, let whichever of two parallel branches ends
 * second move on: search plus server login trigger checkLogin, and server load plus hub load
 * trigger callback. callback works out a result code and lists of hub and other gateway uids, then
 * posts them to a main-thread Handler. That Handler notifies listeners, posts a PullEvent and ends
 * the attempt with cancelLogin. A 100-second delayed message marks the attempt as live and acts as
 * its timeout.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.api.listener.OnLogin365Listener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.MultiLoad;
import com.zenlavex.homemate.core.load.OnMultiLoadListener;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.load.loadserver.OnLoadServerListener;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.GatewayServerDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.PullEvent;
import com.zenlavex.homemate.model.ClientLogin;
import com.zenlavex.homemate.model.TokenReport;
import com.zenlavex.homemate.model.base.IRequestKeyXListener;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.WifiUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 登录管理器
 */
public class LoginX implements IRequestKeyXListener, OnLoadServerListener,
        OnMultiLoadListener {
    private static final String TAG = LoginX.class.getSimpleName();
    /**
     * Monitor for singleton creation, for the four finish flags and for swapping or copying
     * mGatewayServers.
     */
    private static final String LOCK = "loginLock";
    private static final int WHAT_CALLBACK = 1;
    /**
     * While this delayed message is pending, isLoginging() returns true. When it fires, the
     * attempt times out.
     */
    private static final int WHAT_SET_NOT_LOGIN_STATE = 12;
    /**
     * 设置是否正在登陆的计时时间(超时自动设置为false)
     */
    public static final int TIME_SET_NOT_LOGIN_STATE = 100 * 1000;
    // 注意需要两个状态
    /**
     * 客户端是否正在登录
     */
    private static volatile boolean isClientLogining;
    /**
     * 是否正在登录365网络（包含客户端登录+服务器数据同步过程）
     */
    private static volatile boolean isLoginingOrLoading;
    /**
     * Singleton built in getInstance by double-checked locking. The field is volatile so other
     * threads see a fully built instance.
     */
    private static volatile LoginX sLoginX;
    private Context mContext;
    /**
     * Set-backed, so adding the same listener twice keeps one entry. Every entry is called on the
     * main thread from callbackFinish.
     */
    private ConcurrentHashSet<OnLogin365Listener> mOnLogin365Listeners = new ConcurrentHashSet<>();
    private RequestKeyX mRequestKeyX;
    private MultiLoad mMultiLoad;
    private SearchGateway mSearchGateway;
    /**
     * Live ClientLogin objects, keyed "server" for the cloud login and by hub uid for hub logins.
     * A new login for the same key replaces the old entry. cancelLogin cancels and clears all of
     * them.
     */
    private ConcurrentHashMap<String, ClientLogin> mClientLogins = new ConcurrentHashMap<>();
    /**
     * Gateways returned by the cloud login. Writes happen under LOCK; checkLogin and callback copy
     * it under LOCK before iterating.
     */
    private volatile List<GatewayServer> mGatewayServers;
    /**
     * 搜索到的网关uid
     */
    private volatile List<String> mSearchUids = new CopyOnWriteArrayList<>();
    private EventDataListener eventDataListener;
    /**
     * Cloud login result for this attempt: -1 until it is known, 0 on success. The value 12 is
     * mapped specially in checkLogin, callback and the Handler.
     */
    private volatile int mServerLoginResult = -1;
    /**
     * Together with isServerLoginFinish, this decides when checkLogin may run: both the LAN search
     * and the cloud login must be done, and the branch that ends second starts it.
     */
    private volatile boolean isSearchFinish = false;
    private volatile boolean isServerLoginFinish = false;
    private Handler mHandler;
    /**
     * Per-attempt record of hub key and hub login results. Created on the first login and reset on
     * later ones.
     */
    private LoginHubStistics mLoginHubStistics;
    private String mUserName;
    private String mMd5Password;
    /**
     * 是否保存为最后登录账号
     */
    private boolean needSaveLastLoginUserName = true;
    private LoadServer mLoadServer;
    /**
     * callback fires only once both this flag and isLoadHubFinish are true. Branches that have
     * nothing to load set their flag directly so the other branch is not left waiting.
     */
    private volatile boolean isLoadServerFinish = false;
    private volatile boolean isLoadHubFinish = false;
    /**
     * Lets onRequestKeyServerResult act once per attempt. login arms it just before the key
     * request, and the first result clears it.
     */
    private volatile boolean isProcessedRequestServerKey = false;

    /**
     * Keeps the application context rather than the caller's. The Handler is built first because
     * it needs mContext's main looper, and later steps post to it.
     */
    private LoginX(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        } else {
            MyLogger.kLog().e("Could not get context by param");
            mContext = ViHomeApplication.getAppContext();
        }
        initCallbackHandler();
        initSearchGateway();
        mRequestKeyX = RequestKeyX.getInstance(mContext);
        mLoadServer = LoadServer.getInstance(mContext);
        mMultiLoad = MultiLoad.getInstance(mContext);
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static LoginX getInstance(Context context) {
        if (sLoginX == null) {
            synchronized (LOCK) {
                if (sLoginX == null) {
                    sLoginX = new LoginX(context);
                }
            }
        }
        return sLoginX;
    }

    /**
     * 自动登录 从缓存中取出用户名和md5密码进行登录
     */
    public void autoLogin() {
        mUserName = UserCache.getCurrentUserName(mContext);
        if (!StringUtil.isEmpty(mUserName)) {
            mMd5Password = UserCache.getMd5Password(mContext, mUserName);
            if (!StringUtil.isEmpty(mMd5Password)) {
                needSaveLastLoginUserName = false;
                login(mUserName, mMd5Password);
            } else {
                MyLogger.kLog().e("md5Password is null");
                callback(1);
            }
        } else {
            MyLogger.kLog().e("userName is null");
            callback(1);
        }
    }

    /**
     * Hashes the plain password with MD5, then follows the same path as login.
     */
    public void loginEncryptMd5(String userName, String password) {
        String encryptedPassword = MD5.encryptMD5(password);
        login(userName, encryptedPassword);
    }

    /**
     * Must not overlap a running attempt: reset, called below, clears the previous attempt's
     * pending messages, listeners and loads.
     */
    public void login(final String userName, final String md5Password) {
        // Takes the one-shot value, then restores the default so a later login saves the user name
        // unless told otherwise again.
        final boolean saveLastLoginUserName = needSaveLastLoginUserName;
        needSaveLastLoginUserName = true;
        isProcessedRequestServerKey = false;
        int netType = NetUtil.judgeNet(mContext);
        String netTypeStr = NetUtil.getNetStateStr(netType);
        // wifi环境下记录wifi名称
        if (netType == 1) {
            netTypeStr = WifiUtil.getWifiSSID(mContext);
        }
        MyLogger.kLog().d("Start to login " + userName + ",net:" + netTypeStr);
        // The statistics object is ready before the early returns below, because callback reads
        // it.
        if (mLoginHubStistics == null) {
            mLoginHubStistics = new LoginHubStistics();
        } else {
            mLoginHubStistics.reset();
        }
        mLoginHubStistics.setStartLoginTime();
        Reconnect.getInstance().cancel();
        // No connection at all: reports NET_DISCONNECT straight away, without starting any
        // request.
        if (NetUtil.judgeNetConnect(mContext) == 0) {
            callback(ErrorCode.NET_DISCONNECT);
            return;
        }
        // Empty credentials clear the cached current user, user id and main uid, so a later
        // autoLogin will not retry them.
        if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(md5Password)) {
            UserCache.removeCurrentUserName(mContext);
            UserCache.removeCurrentUserId(mContext);
            UserCache.removeCurrentMainUid(mContext);
            callback(1);
            MyLogger.kLog().e("userName or md5Password is null");
            return;
        }
        // The static flags go up before the background task starts, so isCliengLogining reads true
        // from this point.
        isLoginingOrLoading = true;
        isClientLogining = true;
        setLoadServerFinish(false);
        setLoadHubFinish(false);
        mUserName = userName;
        mMd5Password = md5Password;
        // Drops anything left from a previous attempt, including its timeout and any callback
        // message not yet delivered.
        reset();
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                // Posting the timeout is what makes isLoginging() true. Results that arrive before
                // this are ignored, and the key request below is sent only after it.
                mHandler.sendEmptyMessageDelayed(WHAT_SET_NOT_LOGIN_STATE, TIME_SET_NOT_LOGIN_STATE);
                mServerLoginResult = -1;
                UserCache.saveUser(mContext, userName, md5Password, saveLastLoginUserName);
                HostManager.resetCurrentServerHost();
                // Armed just before the request so that only the first server key result is
                // handled.
                isProcessedRequestServerKey = true;
                mRequestKeyX.setRequestKeyListener(LoginX.this);
                mRequestKeyX.requestServerKey(userName, true);
                // 仅wifi环境搜索网关
                if (doSearchGateway()) {
                    mSearchGateway.search();
                } else {
                    setSearchFinish(true);
                    if (getServerLoginFinish()) {
                        setLoadHubFinish(true);
                        checkLogin();
                    }
                }
            }
        });
    }

    /**
     * 重置登录变量参数
     */
    private void reset() {
        MyLogger.commLog().e("reset()");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        setSearchFinish(false);
        setServerLoginFinish(false);
        synchronized (LOCK) {
            if (mGatewayServers != null) {
                mGatewayServers.clear();
                mGatewayServers = null;
            }
        }
        if (mLoginHubStistics != null) {
            mLoginHubStistics.reset();
        }
        if (mSearchUids != null) {
            mSearchUids.clear();
        }
        mServerLoginResult = -1;
        if (mLoadServer != null) {
            mLoadServer.cancelQueryData();
        }
        if (mMultiLoad != null) {
            mMultiLoad.removeOnMultiLoadListener(this);
        }
        mRequestKeyX.removeRequestKeyListener(this);
        mRequestKeyX.cancelAllRequestKey();
    }

    /**
     * Removing the timeout message also makes isLoginging() false, so late results for this
     * attempt are dropped.
     */
    private void cancelSetLoginState() {
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_SET_NOT_LOGIN_STATE);
        }
    }

    /**
     * 取消登陆(仅取消内部请求,已经登录成功或已经设置过数据不会回滚)
     */
    public void cancelLogin() {
        MyLogger.commLog().e("cancelLogin()");
        isLoginingOrLoading = false;
        isClientLogining = false;
        isProcessedRequestServerKey = false;
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }
        mRequestKeyX.removeRequestKeyListener(this);

        for (Map.Entry<String, ClientLogin> entry : mClientLogins.entrySet()) {
            ClientLogin clientLogin = entry.getValue();
            if (clientLogin != null) {
                clientLogin.cancel();
            }
        }
        mClientLogins.clear();
        if (mLoadServer != null) {
            mLoadServer.removeListener(this);
        }
        reset();
    }

    /**
     * 加载云端数据
     */
    private void loadServerData() {
        // Account-level load: the target is the current user id and the uid is empty. Its last
        // update time comes from the cache key of that target, so only newer data is asked for.
        // onLoadServerFinish receives the end.
        mLoadServer.setOnLoadServerListener(this);
        String userId = UserCache.getCurrentUserId(mContext);
        LoadTarget loadTarget = new LoadTarget();
        loadTarget.target = userId;
        loadTarget.uid = "";

        LoadParam loadParam = new LoadParam();
        long updateTime = UpdateTimeCache.getUpdateTime(mContext,
                loadTarget.getUpdateTimeKey());
        loadParam.lastUpdateTime = updateTime;
        loadParam.loadTarget = loadTarget;
        loadParam.notifyRefresh = true;

        mLoadServer.loadServer(loadParam);
    }

    /**
     * The end of this load arrives in onMultiLoadFinish, which sets the hub-load flag.
     */
    private void loadHubData(LoadParam loadParam) {
        MyLogger.commLog().d("loadHubData()-loadParam:" + loadParam);
        mMultiLoad.setOnMultiLoadListener(this);
        mMultiLoad.load(loadParam);
    }

    /**
     * Both target and uid are the hub uid. It overwrites type and requestConf on the caller's
     * config and keeps the caller's state and target. Callers pass state 2 with target 1 on the
     * remote paths, and state 1 with target 0 after a local hub login succeeds.
     */
    private LoadParam getLoadHubParam(String uid, RequestConfig requestConfig) {
        LoadTarget loadTarget = new LoadTarget();
        loadTarget.target = uid;
        loadTarget.uid = uid;
        LoadParam loadParam = new LoadParam();
        long updateTime = UpdateTimeCache.getUpdateTime(mContext,
                loadTarget.getUpdateTimeKey());
        loadParam.lastUpdateTime = updateTime;
        loadParam.loadTarget = loadTarget;
        loadParam.notifyRefresh = true;
        requestConfig.type = 0;
        requestConfig.requestConf = null;
        loadParam.requestConfig = requestConfig;
        return loadParam;
    }

    /**
     * 判断是否需要搜索wifi网关
     *
     * @return
     */
    private boolean doSearchGateway() {
        return NetUtil.isWifi(mContext);
    }

    /**
     * 初始回调的Handler
     */
    private void initCallbackHandler() {
        if (mContext == null) {
            MyLogger.kLog().e("mContext is null");
        }
        // Bound to the main looper, so listener, EventBus and eventDataListener calls all run on
        // the main thread.
        mHandler = new Handler(mContext.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Delivered once per callback() call. It ends the attempt: cancelSetLoginState
                // stops the timeout and cancelLogin runs at the end.
                if (msg.what == WHAT_CALLBACK) {
                    isLoginingOrLoading = false;
                    // The PullEvent is true only when the cloud login returned 0.
                    EventBus.getDefault().post(new PullEvent(mServerLoginResult == 0));
                    cancelSetLoginState();
                    // 登陆回调
                    int code = msg.arg1;
                    Object bundleObject = msg.getData();
                    Bundle bundle = (Bundle) bundleObject;
                    @SuppressWarnings("unchecked")
                    List<String> gateways = (List<String>) bundle.getSerializable("gateways");
                    @SuppressWarnings("unchecked")
                    List<String> cocos = (List<String>) bundle
                            .getSerializable("cocos");
                    long totalTime = mLoginHubStistics != null ? mLoginHubStistics.getLoginCostTime() : 0;
                    if (mLoginHubStistics == null) {
                        MyLogger.kLog().e("mLoginHubStistics is null.");
                    } else {
                        MyLogger.commLog().e("handleMessage()-Login cost total time is " + totalTime + " ms");
                    }
                    MyLogger.commLog().i("handleMessage()-gateways:" + gateways + ",cocos:" + cocos);
                    // Listeners get the raw code from callback together with the server result,
                    // before the mapping below.
                    callbackFinish(gateways, cocos, code, mServerLoginResult);
                    // Maps the code for eventDataListener. It becomes 12 when the server returned
                    // 12, or when the code is 12 and the server did not succeed. It keeps its
                    // value when both the server and the code failed. It becomes 0 otherwise. For
                    // example, server 0 with code 314 gives 0, and server -1 with code 8 stays 8.
                    // The last two cases turn the heartbeat on.
                    if (mServerLoginResult == 12 || (code == 12 && mServerLoginResult != 0)) {
                        code = 12;
                    } else if (mServerLoginResult != 0
                            && code != 0) {
                        AppTool.setHeartbeart(mContext, true);
                    } else {
                        AppTool.setHeartbeart(mContext, true);
                        code = 0;
                    }
                    // Named cocoId, but it holds the first entry of the hub list, or null when
                    // that list is empty.
                    String cocoId = null;
                    if (gateways != null && !gateways.isEmpty()) {
                        cocoId = gateways.get(0);
                    }
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(new BaseEvent(cocoId, 0, code));
                    }
                    cancelLogin();
                } else if (msg.what == WHAT_SET_NOT_LOGIN_STATE) {
                    MyLogger.commLog().e("handleMessage()-100s Timeout,isLoginingOrLoading:" + isLoginingOrLoading);
                    if (isLoginingOrLoading) {
                        callback(ErrorCode.TIMEOUT);
                    }
                    isLoginingOrLoading = false;
                }
            }
        };
    }

    private void initSearchGateway() {
        // The single-gateway callback adds each uid as it is found. The list callback then
        // replaces mSearchUids with the final result.
        mSearchGateway = new SearchGateway(mContext) {
            @Override
            protected void onSearch(GatewayInfo gatewayInfo) {
                super.onSearch(gatewayInfo);
                if (gatewayInfo != null && !StringUtil.isEmpty(gatewayInfo.uid)) {
                    String uid = gatewayInfo.uid;
                    LoginX.this.mSearchUids.add(uid);
                }
            }

            @Override
            public void onSearch(List<GatewayInfo> gatewayInfos) {
                MyLogger.commLog().i("onSearch()-gatewayInfos:" + gatewayInfos);
                // Drops results once the attempt has ended or timed out, and handles only the
                // first final list of an attempt.
                if (!LoginX.this.isLoginging()) {
                    MyLogger.commLog().w("onSearch()-Canceled!");
                    return;
                }
                if (LoginX.this.isSearchFinish()) {
                    MyLogger.commLog().w("onSearch()-已经处理搜索结果");
                    return;
                }
                LoginX.this.setSearchFinish(true);
                List<String> uids = new ArrayList<>();
                if (gatewayInfos != null && !gatewayInfos.isEmpty()) {
                    for (GatewayInfo info : gatewayInfos) {
                        uids.add(info.uid);
                    }
                }

                LoginX.this.mSearchUids = new CopyOnWriteArrayList<>(uids);
                // If the server login is still running, processLoginServer or
                // onRequestKeyServerResult will call checkLogin once it ends. The call goes
                // through the thread pool so it stays off the search thread.
                if (LoginX.this.getServerLoginFinish()) {
                    ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                        @Override
                        public void run() {
                            LoginX.this.checkLogin();
                        }
                    });
                } else {
                    MyLogger.commLog().w("onSearch()-Waitting for server finish login.");
                }
            }
        };
    }

    /**
     * 处理服务器登录结果
     *
     * @param gatewayServers
     * @param result
     */
    private void processLoginServer(List<GatewayServer> gatewayServers,
                                    int result) {
        if (!isLoginging()) {
            MyLogger.commLog().w("Canceled!");
            return;
        }
        // With no network, callback is sent right away. Marking the server load as done keeps
        // later events from waiting on it.
        if (isCallbackNetDisconnect()) {
            isClientLogining = true;
            setLoadServerFinish(true);
            return;
        }
        setServerLoginFinish(true);
        mServerLoginResult = result;
        synchronized (LOCK) {
            this.mGatewayServers = gatewayServers;
        }
        MyLogger.commLog().d("gatewayServers:" + gatewayServers + ",result:" + result);
        if (result != ErrorCode.NET_DISCONNECT && !NetUtil.isNetworkEnable(mContext)) {
            result = ErrorCode.NET_DISCONNECT;
        }
        if (result == 0) {
            // The account data load starts first and runs beside the hub work; its end arrives in
            // onLoadServerFinish.
            loadServerData();
            // 仅vicenter300支持局域网直连及局域网加载数据
            String connectedUid = null;
            List<String> searchUids = mSearchUids;
            if (searchUids == null) {
                searchUids = new ArrayList<>();
            }
            ProductManage productManage = ProductManage.getInstance();
            // Only the first hub that isVicenter300 accepts is looked at, because the loop breaks
            // after it. Other gateways are skipped.
            for (GatewayServer gatewayServer : mGatewayServers) {
                String uid = gatewayServer.getUid();
                String model = gatewayServer.getModel();
                if (!productManage.isVicenter300(uid, model)) {
                    continue;
                }
                // 主机在线但未在局域网搜到，远程读取主机数据
                if (gatewayServer.isOnline() && !gatewayServer.isLocal()
                        && !searchUids.contains(uid)) {
                    mSearchGateway.stopSearch();
                    ClientLogin clientLogin = mClientLogins.remove(uid);
                    if (clientLogin != null) {
                        clientLogin.cancel();
                    }
                    MyLogger.commLog().d("远程读主机数据" + gatewayServer);
                    SocketModeCache.saveSocketMode(mContext, uid, 1);
                    RequestConfig requestConfig = new RequestConfig();
                    requestConfig.state = 2;
                    requestConfig.target = 1;
                    loadHubData(getLoadHubParam(uid, requestConfig));
                    connectedUid = uid;
                }
                break;
            }

            // No remote load was started, so checkLogin decides the hub path. It runs now only if
            // the search is done; otherwise onSearch starts it.
            if (connectedUid == null) {
                if (isSearchFinish()) {
                    ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                        @Override
                        public void run() {
                            checkLogin();

                        }
                    });
                } else {
                    MyLogger.commLog().e("Waitting for search local gateway finish.");
                }
            }
        } else if (result == 12) {
            if (mLoadServer != null) {
                mLoadServer.cancelQueryData();
            }
            setLoadServerFinish(true);
            callback(result);
        } else {
            // On other failures no account data is loaded, so that flag is set here. The hub
            // branch can still succeed through the LAN hubs that checkLogin finds.
            setLoadServerFinish(true);
            if (isSearchFinish()) {
                ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                    @Override
                    public void run() {
                        checkLogin();
                    }
                });
            } else {
                MyLogger.commLog().d("1-Waitting for search local gateway finish.");
            }
        }
    }

    /**
     * Handles one hub's client login. After the first success or a 321 result, any further results
     * are ignored through isLoginHubFinish.
     */
    private void progressLoginHub(String uid, int result) {
        MyLogger.commLog().d("uid:" + uid + ",result:" + result);
        if (mLoginHubStistics == null || mLoginHubStistics.isLoginHubFinish()) {
            MyLogger.commLog().e("mLoginHubStistics:" + mLoginHubStistics + ",login hub finish.");
            return;
        }
        mLoginHubStistics.setClientLoginResult(uid, result);
        // A successful local login loads that hub's data through MultiLoad, and onMultiLoadFinish
        // takes over from there.
        if (result == 0) {
            mLoginHubStistics.setFinish(true);
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.state = 1;
            requestConfig.target = 0;
            loadHubData(getLoadHubParam(uid, requestConfig));
        } else {
            mLoginHubStistics.setLoginResult(uid, result);
            // 321 ends the hub branch at once without trying other hubs. callback fires now only
            // if the account load is already done; otherwise onLoadServerFinish sends it.
            if (result == 321) {
                setLoadHubFinish(true);
                mLoginHubStistics.setFinish(true);
                MyLogger.commLog().d("登陆主机密码错误，检查服务器登陆");
                if (isLoadServerFinish()) {
                    callback(result);
                }
            } else {
                // Once every started hub has reported, a failed hub is still loaded remotely when
                // the server lists it as the online main hub. Otherwise the hub branch ends.
                if (mLoginHubStistics.isAllFinish()) {
                    if (isLoadHubByServer(uid)) {
                        RequestConfig requestConfig = new RequestConfig();
                        requestConfig.state = 2;
                        requestConfig.target = 1;
                        loadHubData(getLoadHubParam(uid, requestConfig));
                    } else {
                        setLoadHubFinish(true);
                        mLoginHubStistics.setFinish(true);
                        MyLogger.commLog().d("所有主机登陆结束，检查服务器登陆");
                        if (isLoadServerFinish()) {
                            callback(result);
                        }
                    }
                } else {
                    MyLogger.commLog().w("有主机未登录结束");
                }
            }
        }
    }

    /**
     * 根据uid从服务器获取主机数据
     *
     * @param uid
     * @return
     */
    private boolean isLoadHubByServer(String uid) {
        if (mServerLoginResult == 0) {
            GatewayServer gatewayServer = getServerHub();
            if (gatewayServer != null && uid.equals(gatewayServer.getUid()) && gatewayServer.isOnline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first gateway that isVicenter300 accepts, or null when the list is null, empty
     * or has no such entry.
     */
    public GatewayServer getServerHub() {
        if (mGatewayServers != null && !mGatewayServers.isEmpty()) {
            ProductManage productManage = ProductManage.getInstance();
            for (GatewayServer gatewayServer : mGatewayServers) {
                if (productManage.isVicenter300(gatewayServer.getUid(), gatewayServer.getModel())) {
                    return gatewayServer;
                }
            }
        }
        return null;
    }

    @Override
    public void onRequestKeyServerResult(String key, int result) {
        MyLogger.kLog().d("result:" + result);
        if (!isLoginging()) {
            MyLogger.commLog().w("onRequestResult()-Canceled!");
            return;
        }
        synchronized (this) {
            // 申请服务器密钥的结果只处理一次
            if (isProcessedRequestServerKey) {
                isProcessedRequestServerKey = false;
            } else {
                MyLogger.kLog().e("不能多次重复处理申请服务器密钥结果");
                return;
            }

        }
        // With no network, callback is sent and the server load is marked done, so the hub branch
        // does not wait for it.
        if (isCallbackNetDisconnect()) {
            isClientLogining = true;
            setLoadServerFinish(true);
            return;
        }

        if (result != ErrorCode.NET_DISCONNECT && !NetUtil.isNetworkEnable(mContext)) {
            result = ErrorCode.NET_DISCONNECT;
        }
        if (result == 0) {
            // The server ClientLogin stops and unregisters itself before handing its gateway list
            // to processLoginServer. The per-hub callback is unused here.
            ClientLogin clientLogin = new ClientLogin(mContext) {
                @Override
                public void onCientLoginResult(List<GatewayServer> gatewayServers,
                                               int result) {
                    stopRequest();
                    unregisterEvent(this);
                    processLoginServer(gatewayServers, result);
                }

                @Override
                public void onCientLoginResult(String uid, int result) {
                }
            };
            mClientLogins.put("server", clientLogin);
            clientLogin.loginServer(mUserName, mMd5Password, 0);
        } else {
            // Without a server key there is no cloud login or account load, so both flags are set.
            // checkLogin runs now if the search is done; otherwise onSearch starts it.
            setServerLoginFinish(true);
            isClientLogining = true;
            setLoadServerFinish(true);
            if (isSearchFinish()) {
                ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                    @Override
                    public void run() {
                        checkLogin();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestKeyHubResult(final String uid, String key, int result) {
        MyLogger.kLog().d("uid:" + uid + ",result:" + result);
        // A failed key counts as a finished hub. When it is the last hub, the same remote fallback
        // as in progressLoginHub applies, with socket mode 1 saved first.
        if (result != 0) {
            mLoginHubStistics.setLoginResult(uid, result);
            mLoginHubStistics.setClientLoginResult(uid, result);
            if (mLoginHubStistics.isAllFinish()) {
                if (isLoadHubByServer(uid)) {
                    // 远程登陆主机,保存登陆方式
                    SocketModeCache.saveSocketMode(mContext, uid, 1);
                    RequestConfig requestConfig = new RequestConfig();
                    requestConfig.state = 2;
                    requestConfig.target = 1;
                    loadHubData(getLoadHubParam(uid, requestConfig));
                } else {
                    setLoadHubFinish(true);
                    if (isLoadServerFinish()) {
                        callback(result);
                    } else {
                        MyLogger.commLog().w("onRequestKeyHubResult()-读取服务器数据没有结束，等待其结束");
                    }
                }
            } else {
                MyLogger.commLog().w("onRequestKeyHubResult()-有主机没有结束读表");
            }
        } else {
            // With a hub key, a client login to that hub starts. Its per-hub result goes to
            // progressLoginHub and its server-list callback is unused.
            ClientLogin clientLogin = new ClientLogin(mContext) {
                @Override
                public void onCientLoginResult(String uid, int result) {
                    stopRequest();
                    unregisterEvent(this);
                    progressLoginHub(uid, result);
                }

                @Override
                public void onCientLoginResult(List<GatewayServer> gatewayServers,
                                               int result) {
                }

            };
            mClientLogins.put(uid, clientLogin);
            clientLogin.loginGateway(uid, mUserName, mMd5Password, 0);
        }
    }

    @Override
    public void onLoadServerFinish(List<String> tableNames, int result) {
        if (!isLoginging()) {
            MyLogger.commLog().e("onLoadServerFinish()-已经取消登录");
            return;
        }
        MyLogger.commLog().i("onLoadServerFinish()-tableNames:" + tableNames + ",result:" + result);
        UserCache.getCurrentMainUid(mContext);
        setLoadServerFinish(true);
        if (isLoadHubFinish()) {
            callback(result);
        } else {
            MyLogger.commLog().e("onLoadServerFinish()-等待读取主机数据结束");
        }
    }

    @Override
    public void onImportantTablesLoadFinish(String uid) {
    }

    @Override
    public void onTableLoadFinish(String uid, String tableName) {
    }

    @Override
    public void onMultiLoadFinish(String uid, int result, boolean noneUpdate) {
        if (!isLoginging()) {
            MyLogger.commLog().e("onMultiLoadFinish()-已经取消登录");
            return;
        }
        MyLogger.commLog().i("onMultiLoadFinish()-uid:" + uid + ",result:" + result + ",noneUpdate:" + noneUpdate);
        setLoadHubFinish(true);
        if (isLoadServerFinish()) {
            callback(result);
        } else {
            MyLogger.commLog().e("onMultiLoadFinish()-等待读取服务器数据结束");
        }
    }

    /**
     * 检查用户登录流程
     */
    private void checkLogin() {
        // 服务器，本地搜到网关结束
        List<GatewayServer> gatewayServers;
        synchronized (LOCK) {
            gatewayServers = mGatewayServers != null ? new ArrayList<GatewayServer>(mGatewayServers) : null;
        }
        MyLogger.commLog().d("mGatewayServers:" + gatewayServers);
        MyLogger.commLog().d("mSearchUids:" + mSearchUids);
        // A lost connection or server result 12 ends the attempt with NET_DISCONNECT.
        if (NetUtil.judgeNetConnect(mContext) == 0
                || mServerLoginResult == 12) {
            callback(ErrorCode.NET_DISCONNECT);
            return;
        }
        List<String> connectUids = new ArrayList<>();
        List<String> searchUids = mSearchUids;
        if (searchUids == null) {
            searchUids = new ArrayList<>();
        }
        String uid = null;
        int state = -1;
        // Only the first hub that isVicenter300 accepts is used, and it is saved as the current
        // and saved main uid. State 0 means the search found it and a local login follows. State 1
        // means it is online but was not found, so socket mode 1 is saved and a remote load
        // follows. State 2 means offline.
        if (mServerLoginResult == 0 && gatewayServers != null && !gatewayServers.isEmpty()) {
            ProductManage productManage = ProductManage.getInstance();
            for (GatewayServer gatewayServer : gatewayServers) {
                String serverUid = gatewayServer.getUid();
                if (!productManage.isVicenter300(serverUid, gatewayServer.getModel())) {
                    continue;
                }
                UserCache.setCurrentMainUid(mContext, serverUid);
                UserCache.saveMainUid(mContext, mUserName, serverUid);
                if (gatewayServer.isOnline() || searchUids.contains(serverUid)) {
                    if (searchUids.contains(serverUid)) {
                        state = 0;
                        if (!connectUids.contains(serverUid)) {
                            connectUids.add(serverUid);
                        }
                    } else {
                        state = 1;
                        SocketModeCache.saveSocketMode(mContext, serverUid, 1);
                    }
                } else {
                    state = 2;
                    MyLogger.commLog().w(serverUid + " is offline.");
                }
                uid = serverUid;
                break;
            }
            // Runs after the new main uid was saved, so it only clears older data when no accepted
            // hub was in the server list. It is skipped when the server login failed or returned
            // no gateways.
            checkLastMainHub(uid);
        }
        if (!TextUtils.isEmpty(uid)) {
            checkLoadHub(uid, state);
        } else {
            // Without a chosen hub, every LAN-found uid gets a key request. If none was found, the
            // hub branch ends and callback waits for the account load.
            if (!searchUids.isEmpty() && (uid == null || mServerLoginResult != 0)) {
                requestHubKey(searchUids);
            } else {
                setLoadHubFinish(true);
                if (isLoadServerFinish()) {
                    callback(mServerLoginResult);
                } else {
                    MyLogger.commLog().e("正在读服务器数据");
                }
            }
        }
    }

    /**
     * 检查前一次成功登陆的主机
     *
     * @param uid
     */
    private void checkLastMainHub(String uid) {
        String lastMainUid = UserCache.getCurrentMainUid(mContext);
        if (uid == null && !StringUtil.isEmpty(lastMainUid)) {
            MyLogger.commLog().e("checkLastMainHub()-" + lastMainUid + " has been unbind,clear all data.");
            UserCache.removeCurrentMainUid(mContext);
            UserCache.removeMainUid(mContext, mUserName, lastMainUid);
            GatewayTool.resetGateway(mContext, lastMainUid);
        }
    }

    /**
     * 检查连接主机方式
     *
     * @param uid
     * @param state 0-本地；1-远程；2-离线。
     */
    private void checkLoadHub(String uid, int state) {
        switch (state) {
            case 0: // 本地
                List<String> uids = new ArrayList<>();
                uids.add(uid);
                requestHubKey(uids);
                break;
            case 1: // 远程
                RequestConfig requestConfig = new RequestConfig();
                requestConfig.state = 2;
                requestConfig.target = 1;
                loadHubData(getLoadHubParam(uid, requestConfig));
                break;
            case 2: // 离线
                setLoadHubFinish(true);
                if (isLoadServerFinish()) {
                    callback(mServerLoginResult);
                    break;
                }
                MyLogger.commLog().e("checkLoadHub()-等待服务器数据同步完成。hubUid:" + uid);
                break;
            default:
                break;
        }
    }

    /**
     * Statistics are set up with the full uid list before any request, so isAllFinish can tell
     * when the last hub has reported. Results arrive in onRequestKeyHubResult.
     */
    private void requestHubKey(List<String> uids) {
        mLoginHubStistics.init(uids);
        for (String uid : uids) {
            mRequestKeyX.requestHubKey(uid, true);
        }
    }

    /**
     * 请设置服务器终结标记
     *
     * @param isFinish
     */
    private void setServerLoginFinish(boolean isFinish) {
        MyLogger.commLog().d("setServerLoginFinish()-isFinish:" + isFinish);
        synchronized (LOCK) {
            isServerLoginFinish = isFinish;
        }
    }

    private boolean getServerLoginFinish() {
        synchronized (LOCK) {
            return isServerLoginFinish;
        }
    }

    private void setSearchFinish(boolean isFinish) {
        synchronized (LOCK) {
            isSearchFinish = isFinish;
        }
    }

    private boolean isSearchFinish() {
        synchronized (LOCK) {
            return isSearchFinish;
        }
    }

    /**
     * Reads the static flag. login raises it, cancelLogin lowers it, and some failure paths raise
     * it again.
     */
    public boolean isCliengLogining() {
        return isClientLogining;
    }

    /**
     * True only while the timeout message is pending: from the start of login's background task
     * until reset, the Handler callback or the timeout removes it.
     */
    public boolean isLoginging() {
        return (mHandler != null && mHandler.hasMessages(WHAT_SET_NOT_LOGIN_STATE));
    }

    /**
     * 融合判断逻辑并回调
     *
     * @param result
     */
    private void callback(int result) {
        MyLogger.commLog().d("callback()-result:" + result);
        List<GatewayServer> gatewayServers;
        synchronized (LOCK) {
            gatewayServers = mGatewayServers != null ? new ArrayList<GatewayServer>(mGatewayServers) : null;
        }
        List<String> hubUids = new ArrayList<>(); // 主机
        List<String> cocoUids = new ArrayList<>(); // coco,watchBox
        boolean isHubClientLogin = mLoginHubStistics != null
                && mLoginHubStistics.isHubClientLoginSuccess();
        int callbackResult = ErrorCode.NET_DISCONNECT;
        // Missing credentials give 314 when the network is up, and NET_DISCONNECT otherwise.
        if (StringUtil.isEmpty(mUserName) || StringUtil.isEmpty(mMd5Password)) {
            if (NetUtil.isNetworkEnable(mContext)) {
                callbackResult = 314;
            }
        } else {
            reportToken();
            MyLogger.commLog().d("callback()-mLoginHubStistics:" + mLoginHubStistics);
            int loginResult = 0;
            // A successful hub client login leaves loginResult at 0. Otherwise the failure code is
            // chosen below.
            if (!isHubClientLogin) {
                boolean isHubPassError = false;
                int noHubResult = 314;
                // Only when the cloud login failed and a hub login failed does this check for a
                // hub password error and, with SDK 1, whether any bound hub is known. It checks
                // the saved main uids, the account's uid, then the server gateway uids stored for
                // the user. If none is found, the no-hub code becomes 366.
                if (mServerLoginResult != 0
                        && mLoginHubStistics.hasHubClientLoginFail()) {
                    isHubPassError = mLoginHubStistics.isHubPasswordError();
                    boolean isNotBindHub = mLoginHubStistics.getNotBindHub() == null && !isHubPassError;
                    if (Constant.SDK == 1 && isNotBindHub) {
                        List<String> uids = UserCache.getMainUids(mContext, mUserName);
                        if (uids != null && !uids.isEmpty()) {
                            isNotBindHub = false;
                        } else {
                            AccountDao accountDao = new AccountDao();
                            Account account = accountDao.selMainAccountdByUserName(mUserName);
                            if (account != null) {
                                String hubUid = account.getUid();
                                if (TextUtils.isEmpty(hubUid)) {
                                    String userId = account.getUserId();
                                    if (!TextUtils.isEmpty(userId)) {
                                        GatewayServerDao gatewayServerDao = new GatewayServerDao();
                                        List<String> gatewayServerUids = gatewayServerDao.selUids(userId);
                                        if (gatewayServerUids != null && !gatewayServerUids.isEmpty()) {
                                            isNotBindHub = false;
                                        }
                                    }
                                } else {
                                    isNotBindHub = false;
                                }
                            }
                        }
                        if (isNotBindHub) {
                            noHubResult = 366;
                        }
                    }
                }
                // Order of precedence: 12 for a hub password error while the server login failed,
                // or for server result 12. Then 8 if every server gateway is offline. Otherwise
                // the no-hub code, 314 or 366. An empty server list never counts as all offline.
                if ((isHubPassError && mServerLoginResult != 0) || mServerLoginResult == 12) {
                    loginResult = 12;
                } else {
                    // 服务器返回的网关全部离线
                    boolean isAllOffline = false;
                    if (gatewayServers != null && !gatewayServers.isEmpty()) {
                        isAllOffline = true;
                        for (GatewayServer gatewayServer : gatewayServers) {
                            if (gatewayServer.isOnline()) {
                                isAllOffline = false;
                                break;
                            }
                        }
                    }
                    if (isAllOffline) {
                        loginResult = 8;
                    } else {
                        loginResult = noHubResult;
                    }
                }
            }
            // With the network down, callbackResult stays NET_DISCONNECT whatever loginResult is.
            if (NetUtil.isNetworkEnable(mContext)) {
                callbackResult = loginResult;
            }
            // After a successful cloud login, server gateways are split into hubs, which
            // isVicenter300 accepts, and everything else.
            if (mServerLoginResult == 0 && gatewayServers != null && !gatewayServers.isEmpty()) {
                ProductManage productManage = ProductManage.getInstance();
                for (GatewayServer gatewayServer : gatewayServers) {
                    String uid = gatewayServer.getUid();
                    if (productManage
                            .isVicenter300(uid, gatewayServer.getModel())) {
                        hubUids.add(uid);
                    } else {
                        cocoUids.add(uid);
                    }
                }
            }
            // Hubs reached through a client login are added when the server list lacks them,
            // without duplicates.
            if (isHubClientLogin) {
                List<String> connectedUids = mLoginHubStistics.getHubs();
                if (connectedUids != null && !connectedUids.isEmpty()) {
                    for (String connectedUid : connectedUids) {
                        if (!hubUids.contains(connectedUid)) {
                            hubUids.add(connectedUid);
                        }
                    }
                }
            }
        }
        // Saved main uids missing from a non-empty hub list have their local device or hub data
        // deleted. An empty list deletes nothing.
        List<String> savedUids = UserCache.getMainUids(mContext, mUserName);
        if (savedUids != null && !savedUids.isEmpty() && !hubUids.isEmpty()) {
            for (String savedUid : savedUids) {
                if (!hubUids.contains(savedUid)) {
                    MyLogger.commLog().w("callback()-" + mUserName
                            + " don't have " + savedUid + " gateway,remove it.");
                    GatewayTool.deleteWifiDeviceOrHub(mContext,
                            UserCache.getCurrentUserId(mContext),
                            savedUid);
                }
            }
        }
        String userId = UserCache.getCurrentUserId(mContext);
        MyLogger.commLog().d("callback()-curUserId:" + userId);
        MyLogger.commLog().d("callback()-curUserName:" + mUserName);
        // Without a cached user id, the id comes from the stored account for mUserName and is
        // written back to the cache.
        if (StringUtil.isEmpty(userId)) {
            AccountDao accountDao = new AccountDao();
            userId = accountDao.selMainUserIdByUserName(mUserName);
        }
        UserCache.setCurrentUserId(mContext, userId);
        // With neither a cloud login nor a hub login, the lists are filled from gateways stored
        // locally, first by user id, otherwise by user name. Entries with no model are skipped.
        if (mServerLoginResult != 0 && !isHubClientLogin) {
            MyLogger.commLog().e("callback()-Login fail,show last data.");
            GatewayDao gatewayDao = new GatewayDao();
            List<Gateway> gateways;
            if (!StringUtil.isEmpty(userId)) {
                gateways = gatewayDao.selGatewaysByUserId(userId);
            } else {
                gateways = gatewayDao.selGatewayListByUserName(mUserName);
            }
            if (gateways != null && !gateways.isEmpty()) {
                ProductManage productManage = ProductManage.getInstance();
                for (Gateway gateway : gateways) {
                    MyLogger.commLog().d("callback()-gateway:" + gateway);
                    String model = gateway.getModel();
                    if (StringUtil.isEmpty(model)) {
                        continue;
                    }
                    String uid = gateway.getUid();
                    if (!productManage.isVicenter300(uid, model)) {
                        if (!cocoUids.contains(uid)) {
                            cocoUids.add(uid);
                        }
                    } else {
                        if (!hubUids.contains(uid)) {
                            hubUids.add(uid);
                        }
                    }
                }
            } else {
                MyLogger.commLog().w("callback()-Could't found gateways(" + gateways + ") by " + userId + " or " + mUserName);
            }
        }

        sendCallbackFinishMessage(hubUids, cocoUids, callbackResult);
    }

    /**
     * Runs only after a successful cloud login with the network up. Its result is only logged.
     */
    private void reportToken() {
        if (mServerLoginResult == 0 && NetUtil.isNetworkEnable(mContext)) {
            TokenReport tokenReport = new TokenReport(mContext) {
                @Override
                public void onTokenReportResult(int result) {
                    MyLogger.commLog().d("onTokenReportResult()-result=" + result);
                }
            };
            tokenReport.startTokenReport();
        }
    }

    /**
     * The lists built in callback are ArrayLists, so they can be put in the Bundle as
     * Serializable. The Handler unpacks them on the main thread.
     */
    private void sendCallbackFinishMessage(List<String> hubs, List<String> cocos,
                                           int result) {
        android.os.Message msg = mHandler.obtainMessage(WHAT_CALLBACK);
        msg.arg1 = result;
        Bundle bundle = msg.getData();
        bundle.putSerializable("gateways", (Serializable) hubs);
        bundle.putSerializable("cocos", (Serializable) cocos);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Gets the code before the Handler's mapping, together with the raw cloud login result, so
     * listeners can tell the two apart.
     */
    private void callbackFinish(List<String> hubs, List<String> cocos, int result, int loginResult) {
        MyLogger.kLog().d("Ready callback " + mOnLogin365Listeners);
        if (mOnLogin365Listeners != null && !mOnLogin365Listeners.isEmpty()) {
            for (OnLogin365Listener onLogin365Listener : mOnLogin365Listeners) {
                if (onLogin365Listener != null) {
                    onLogin365Listener.onLoginFinish(hubs, cocos, result, loginResult);
                }
            }
        }
    }

    /**
     * 回调前要检测网络，如果断网不再回调业务回调点，而提示断网
     */
    private boolean isCallbackNetDisconnect() {
        if (!NetUtil.isNetworkEnable(mContext)) {
            callback(ErrorCode.NET_DISCONNECT);
            return true;
        }
        return false;
    }

    public void setOnLogin365Listener(OnLogin365Listener onLogin365Listener) {
        if (onLogin365Listener != null) {
            mOnLogin365Listeners.add(onLogin365Listener);
        }
    }

    /**
     * Every call also detaches this instance from LoadServer, even when the listener is null or
     * was never added.
     */
    public void removeListener(OnLogin365Listener onLogin365Listener) {
        if (onLogin365Listener != null) {
            mOnLogin365Listeners.remove(onLogin365Listener);
        }
        if (mLoadServer != null) {
            mLoadServer.removeListener(this);
        }
    }

    public void setEventDataListener(EventDataListener eventDataListener) {
        this.eventDataListener = eventDataListener;
    }


    /**
     * Applies to the next login only, because login restores the flag to true after reading it.
     */
    public void setNeedSaveLastLoginUserName(boolean needSaveLastLoginUserName) {
        this.needSaveLastLoginUserName = needSaveLastLoginUserName;
    }

    /**
     * Public and locked like the other finish flags, so its reads and writes do not overlap the
     * check-then-callback steps in other threads.
     */
    public boolean isLoadServerFinish() {
        synchronized (LOCK) {
            return isLoadServerFinish;
        }
    }

    public void setLoadServerFinish(boolean isFinish) {
        synchronized (LOCK) {
            isLoadServerFinish = isFinish;
        }
    }

    public boolean isLoadHubFinish() {
        synchronized (LOCK) {
            return isLoadHubFinish;
        }
    }

    public void setLoadHubFinish(boolean isFinish) {
        synchronized (LOCK) {
            isLoadHubFinish = isFinish;
        }
    }
}
