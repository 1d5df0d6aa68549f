/*
 * Runs one account login that combines a server login with a local-network gateway search, then
 * hands the chosen gateways to LoadAll. login() checks the input and arms a 120 s watchdog on a
 * main-thread Handler. On a pool thread it then requests a server key, whose result starts
 * ClientLogin, and on Wi-Fi it also starts a LAN search. Two flags guarded by LOCK, isSearchFinish
 * and isServerLoginFinish, let whichever side finishes second run checkLogin(), which splits
 * gateways into LAN-direct and server lists for LoadAll. LoadAll reports per-gateway results into
 * the maps and then onLoadFinish(). callback() derives the final code and posts WHAT_CALLBACK, and
 * the handler updates the current main gateway, notifies the listeners and calls cancel().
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
import com.zenlavex.homemate.core.product.ProductManage;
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
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * Serves as both LoadAll's gateway listener and RequestKeyX's server-key listener. Per-attempt
 * state is cleared by reset() at the start of each login() and again from cancel().
 */
public class Login365 implements LoadAll.OnLoadAllGatewayListener, IRequestKeyXListener {
    private static final String TAG = "Login365";
    /**
     * Watchdog delay in milliseconds, 120000 ms = 120 s, after which a login that is still running
     * is ended through callback().
     */
    private static final int TIME_SET_NOT_LOGIN_STATE = 120000;
    /**
     * Handler message codes; the two what values must differ because handleMessage branches on
     * them.
     */
    private static final int WHAT_SET_NOT_LOGIN_STATE = 12;
    private static final int WHAT_CALLBACK = 1;
    /**
     * Monitor for the two finish flags and mGatewayServers, which are written from search,
     * ClientLogin and pool-thread callbacks.
     */
    private static final String LOCK = "loginLock";
    /**
     * Static, so it is shared by every instance and read through isLoginging(). It is set in
     * login() and cleared by the callback message, by cancel() and by the watchdog.
     */
    private static volatile boolean isLoginingOrLoading;
    /**
     * Set at login start and again on the key-failure and disconnect paths of
     * onRequestKeyServerResult(); cancel() clears it.
     */
    private static volatile boolean isClientLogining;
    private Context mContext;
    private String mUserName;
    private String mMd5Password;
    private ClientLogin mClientLogin;
    /**
     * Keyed by gateway uid. This map holds uids that LoadAll loaded with code 0, the next map
     * holds non-zero load codes, and the third holds uids that onLoginGatewayResult() reported as
     * logged in.
     */
    private ConcurrentHashMap<String, Integer> mLoginSuccessGateways;
    private ConcurrentHashMap<String, Integer> mLoginFailGateways;
    private ConcurrentHashMap<String, Integer> mClientLoginSuccessGateways;
    private OnLogin365Listener mOnLoginListener;
    /**
     * Placed first in the server uid list that checkLogin() passes to LoadAll.
     */
    private String mServerKey;
    private EventDataListener eventDataListener;
    private Handler mHandler;
    private volatile boolean isCanceled;
    private long startTime;
    /**
     * Per-gateway search hits append to this list, but the list-level search result replaces it
     * with a new list. It is volatile so that checkLogin() on a pool thread sees the replacement.
     */
    private volatile List<String> mSearchUids;
    /**
     * Collects the main-gateway uids that checkLogin() picked: reachable server ones, or all LAN
     * hits when the server login failed.
     */
    private ConcurrentHashSet<String> mLoginViHomeUids;
    private volatile boolean isSearchFinish;
    private LoadAll mLoadAll;
    private volatile boolean isServerLoginFinish;
    /**
     * Gateway list from the server login. It is null until ClientLogin answers, and readers copy
     * it under LOCK before iterating.
     */
    private volatile List<GatewayServer> mGatewayServers;
    private RequestKeyX mRequestKeyX;
    private SearchGateway mSearchGateway;
    /**
     * Passed to UserCache.saveUser(). It defaults to true, and autoLogin() sets it to false for
     * this instance.
     */
    private boolean needSaveLastLoginUserName;
    /**
     * -1 means no server answer yet. Other values come from ClientLogin's result, and 0 selects
     * the server branch of checkLogin() and callback().
     */
    private volatile int mServerLoginResult;

    public Login365(Context context) {
        mLoginViHomeUids = new ConcurrentHashSet<String>();
        mSearchUids = new ArrayList<String>();
        mLoginSuccessGateways = new ConcurrentHashMap<String, Integer>();
        mLoginFailGateways = new ConcurrentHashMap<String, Integer>();
        mClientLoginSuccessGateways = new ConcurrentHashMap<String, Integer>();
        mServerKey = "";
        mServerLoginResult = -1;
        isCanceled = false;
        isSearchFinish = false;
        isServerLoginFinish = false;
        needSaveLastLoginUserName = true;
        // The context parameter is not read; mContext is set here and must be set before
        // initCallbackHandler(), which takes its main looper.
        mContext = ViHomeApplication.getAppContext();
        initCallbackHandler();
        initSearchGateway();
        initRequestKey();
        initClientLogin();
    }

    /**
     * 使用缓存的用户名和密码自动登录
     */
    public void autoLogin() {
        // Reads the cached user and MD5 password. If either is empty, callback() takes its
        // empty-credentials branch and reports 314, or the disconnect code when there is no
        // network.
        needSaveLastLoginUserName = false;
        mUserName = UserCache.getCurrentUserName(mContext);
        if (!StringUtil.isEmpty(mUserName)) {
            mMd5Password = UserCache.getMd5Password(mContext, mUserName);
            if (!StringUtil.isEmpty(mMd5Password)) {
                login(mUserName, mMd5Password);
                return;
            }
        }
        callback(1);
    }


    /**
     * 输入用户名和密码登录，对密码进行加密
     *
     * @param userName
     * @param password
     */
    public void loginEncryptMd5(String userName, String password) {
        // Hashes the plain password so the rest of the flow only ever sees the MD5 form.
        String md5Password = MD5.encryptMD5(password);
        login(userName, md5Password);
    }


    /**
     * 输入用户名和密码(MD5)登录
     *
     * @param userName
     * @param md5Password
     */
    public void login(final String userName, String md5Password) {
        // startTime is kept so the handler can log the total login duration.
        startTime = System.currentTimeMillis();
        // The no-network exit happens before the flags and the watchdog are set. callback() still
        // posts WHAT_CALLBACK, so the listener is told.
        if (NetUtil.judgeNetConnect(mContext) == 0) {
            callback(ErrorCode.NET_DISCONNECT);
            return;
        }
        // Empty credentials also clear the cached current user, user id and main gateway before
        // the result is reported.
        if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(md5Password)) {
            UserCache.removeCurrentUserName(mContext);
            UserCache.removeCurrentUserId(mContext);
            UserCache.removeCurrentMainUid(mContext);
            callback(1);
            return;
        }
        isLoginingOrLoading = true;
        isClientLogining = true;
        mUserName = userName;
        mMd5Password = md5Password;
        // Removes any pending watchdog before arming a new one, so only one timeout message is
        // queued per attempt.
        cancelSetLoginState();
        // 120s后仍未结束则置为未登录状态
        mHandler.sendEmptyMessageDelayed(WHAT_SET_NOT_LOGIN_STATE, TIME_SET_NOT_LOGIN_STATE);
        // reset() must run before the new LoadAll is built, because it resets the previous LoadAll
        // and cancels stale key requests from an earlier attempt.
        reset();
        mLoadAll = new LoadAll(mContext, userName, md5Password);
        mLoadAll.setOnLoadAllGatewayListener(this);

        // Effectively-final copy so the Runnable can capture the password.
        final String md5 = md5Password;
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                mServerLoginResult = -1;
                // 检查缓存的当前主网关是否属于该账号
                resetCurrentMainUid();
                UserCache.saveUser(mContext, userName, md5, needSaveLastLoginUserName);
                HostManager.resetCurrentServerHost();
                // Registers again because reset() removed this listener. The key result comes back
                // in onRequestKeyServerResult().
                mRequestKeyX.setRequestKeyListener(Login365.this);
                mRequestKeyX.requestServerKey(userName, true);
                // The LAN search only runs on Wi-Fi. Otherwise the search side is marked done at
                // once, and checkLogin() runs here only if the server side has already finished,
                // for example after a fast key failure; if not, the server callback triggers it
                // later.
                if (doSearchGateway()) {
                    mSearchGateway.search();
                } else {
                    setSearchFinish(true);
                    if (getServerLoginFinish()) {
                        checkLogin();
                    }
                }
            }
        });

    }

    /**
     * 当前缓存的主网关不在该账号的主网关列表中时，清除当前主网关并重置其更新时间
     */
    private void resetCurrentMainUid() {
        // Keeps the cached current main gateway only if it appears in this user's saved main uid
        // list. For example, current "A" with saved list [B] clears the current uid and resets A's
        // update time. A null or empty list clears it too.
        String curMainUid = UserCache.getCurrentMainUid(mContext);
        MyLogger.commLog().d("resetCurrentMainUid()-curMainUid:" + curMainUid + ",mUserName:" + mUserName);
        if (!StringUtil.isEmpty(curMainUid)) {
            boolean isContainCurMainUid = false;
            List<String> mainUids = UserCache.getMainUids(mContext, mUserName);
            MyLogger.commLog().d("resetCurrentMainUid()-mainUids:" + mainUids);
            if (mainUids != null && !mainUids.isEmpty()) {
                for (String uid : mainUids) {
                    if (uid.equals(curMainUid)) {
                        isContainCurMainUid = true;
                        break;
                    }
                }
            }

            AccountDao accountDao;
            // The account lookups in this block only feed the log and do not change the outcome.
            if (!isContainCurMainUid) {
                // 查询账号信息并记录日志
                accountDao = new AccountDao();
                Account account = accountDao.selAccountByVicenter(curMainUid);
                MyLogger.commLog().d("resetCurrentMainUid(0)-account:" + account);

                if (account == null) {
                    account = accountDao.selMainAccountdByUserName(mUserName);
                    MyLogger.commLog().d("resetCurrentMainUid(1)-account:" + account);
                }
            }

            if (!isContainCurMainUid) {
                UserCache.removeCurrentMainUid(mContext);
                UpdateTimeCache.resetUpdateTime(mContext, curMainUid);
            }
            MyLogger.commLog().d("resetCurrentMainUid()-isContainCurMainUid:" + isContainCurMainUid);
        }
    }

    /**
     * 重置所有操作
     */
    private void reset() {
        MyLogger.commLog().e("reset()");
        isCanceled = false;
        setSearchFinish(false);
        setServerLoginFinish(false);
        // Cleared under LOCK because the ClientLogin callback writes this field and
        // checkLogin()/callback() copy it.
        synchronized (LOCK) {
            if (mGatewayServers != null) {
                mGatewayServers.clear();
                mGatewayServers = null;
            }
        }
        if (mSearchUids != null) mSearchUids.clear();
        mLoginViHomeUids.clear();
        mClientLoginSuccessGateways.clear();
        mLoginFailGateways.clear();
        mLoginSuccessGateways.clear();
        mServerLoginResult = -1;
        if (mLoadAll != null) {
            mLoadAll.reset();
        }
        // Unregistering and cancelling keeps a late key result from a previous attempt from
        // reaching this instance.
        mRequestKeyX.removeRequestKeyListener(this);
        mRequestKeyX.cancelAllRequestKey();
    }

    /**
     * 取消将登录状态置为false
     */
    private void cancelSetLoginState() {
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_SET_NOT_LOGIN_STATE);
        }

    }

    /**
     * 取消搜网关并清除搜索结果
     */
    public void cancel() {
        // Stops the search, ClientLogin and LoadAll, then clears all per-attempt state through
        // reset(). The handler calls this after every finished login.
        MyLogger.commLog().e("cancel()");
        isLoginingOrLoading = false;
        isClientLogining = false;
        cancelSetLoginState();
        isCanceled = true;
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }
        mRequestKeyX.removeRequestKeyListener(this);
        if (mClientLogin != null)
            mClientLogin.cancel();
        if (mLoadAll != null)
            mLoadAll.cancel();
        reset();
    }

    private boolean doSearchGateway() {
        // The LAN search is tied to Wi-Fi only; mobile data goes straight to the server path.
        return NetUtil.isWifi(mContext);
    }

    private void initCallbackHandler() {
        // Bound to the main looper, so the listener, the EventDataListener and the EventBus post
        // all run on the main thread whatever thread posted the message.
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHAT_CALLBACK)//登录结束消息，包括初始化数据错误码
                {
                    isLoginingOrLoading = false;
                    // PullEvent carries true only when the server login answered 0.
                    EventBus.getDefault().post(new PullEvent(mServerLoginResult == 0));
                    cancelSetLoginState();
                    int resultCode = msg.arg1;
                    Bundle data = msg.getData();
                    // The lists may be null when onLoadFinish() sends the message directly without
                    // gateway lists.
                    List<String> gateways = (List<String>) data.getSerializable("gateways");
                    // Must run before cancel() at the end, since it reads the success maps that
                    // reset() clears.
                    setCurrentGateway(gateways);
                    List<String> cocos = (List<String>) data.getSerializable("cocos");
                    long endTime = System.currentTimeMillis();
                    MyLogger.commLog().e("handleMessage()-Login cost total time is " + (endTime - startTime) + " ms");
                    MyLogger.commLog().i("handleMessage()-gateways:" + gateways + ",cocos:" + cocos);
                    // The listener receives the raw LoadAll/callback code and the raw server
                    // result before the folding below.
                    callbackFinish(gateways, cocos, resultCode, mServerLoginResult);

                    // Folds the two codes for the event. Server 12 gives 12; server -1 with result
                    // 12 gives 12; server 0 with result 12 gives 0; server 3 with result 314 stays
                    // 314. Every non-12 outcome turns the heartbeat on.
                    if (mServerLoginResult == 12 ||
                            (resultCode == 12 &&
                                    mServerLoginResult != 0)) {
                        resultCode = 12;
                    } else if (mServerLoginResult == 0 ||
                            resultCode == 0) {
                        resultCode = 0;
                        AppTool.setHeartbeart(mContext, true);
                    } else {
                        AppTool.setHeartbeart(mContext, true);
                    }

                    String mainUid = null;
                    // The first entry of the list is reported as the main uid, or null when the
                    // list is empty.
                    if (gateways != null && !gateways.isEmpty()) {
                        mainUid = gateways.get(0);
                    }
                    if (eventDataListener != null)
                        eventDataListener.onResultReturn(new BaseEvent(mainUid, 0, resultCode));
                    cancel();
                }
                //120s未检测到login回调信息，置为未登录状态
                else if (msg.what == WHAT_SET_NOT_LOGIN_STATE) {
                    MyLogger.commLog().e("handleMessage()-120s Timeout,isLoginingOrLoading:" + isLoginingOrLoading);
                    // The timeout only ends the login if it is still running. callback() computes
                    // its own code from the gathered state and posts WHAT_CALLBACK, which then
                    // finishes normally.
                    if (isLoginingOrLoading) {
                        callback(ErrorCode.TIMEOUT);
                    }
                    isLoginingOrLoading = false;
                }
            }
        };
    }

    /**
     * 设置当前主网关
     *
     * @param gateways
     */
    private void setCurrentGateway(List<String> gateways) {
        // Chooses the cached current main gateway. With the current uid empty and client-login
        // successes {B}, it picks B. With current A missing from the load-success map, it picks a
        // client-success uid. With A present, the loop clears the flag and falls back to
        // gateways[0]. With no client successes, it keeps A only if A is in gateways, otherwise
        // gateways[0]. A null or empty list changes nothing.
        boolean hasSetCurrentGateway = false;
        String curMainUid = UserCache.getCurrentMainUid(mContext);
        MyLogger.commLog().d("setCurrentGateway()-curMainUid:" + curMainUid);
        boolean isCurEmpty = StringUtil.isEmpty(curMainUid);
        if (gateways != null && !gateways.isEmpty()) {
            String mGateway0 = gateways.get(0);
            if (mClientLoginSuccessGateways != null && !mClientLoginSuccessGateways.isEmpty()) {
                // ConcurrentHashMap iteration order is unspecified, so which client-success uid is
                // taken first is not fixed.
                for (Map.Entry<String, Integer> entry : mClientLoginSuccessGateways.entrySet()) {
                    String uid = entry.getKey();
                    hasSetCurrentGateway = true;
                    if (isCurEmpty) {
                        UserCache.setCurrentMainUid(mContext, uid);
                        break;
                    } else if (!mLoginSuccessGateways.containsKey(curMainUid)) { // 在登录成功列表中不包含当前数据库中保存的主网关
                        UserCache.setCurrentMainUid(mContext, uid);
                        break;
                    }
                    hasSetCurrentGateway = false;
                }

                if (!hasSetCurrentGateway) {
                    UserCache.setCurrentMainUid(mContext, mGateway0);
                    hasSetCurrentGateway = true;
                }
            }
            if (!hasSetCurrentGateway) {
                if (isCurEmpty) {
                    UserCache.setCurrentMainUid(mContext, mGateway0);
                } else if (!gateways.contains(curMainUid)) {
                    UserCache.setCurrentMainUid(mContext, mGateway0);
                }
            }
        }
        MyLogger.commLog().d("setCurrentGateway()-mLoginSuccessGateways:" + mLoginSuccessGateways
                + ",gateways:" + gateways
                + ",mClientLoginSuccessGateways:" + mClientLoginSuccessGateways);
    }

    /**
     * 搜索网关的回调对象
     */
    private void initSearchGateway() {
        mSearchGateway = new SearchGateway(mContext) {
            @Override
            protected void onSearch(GatewayInfo gatewayInfo) {
                super.onSearch(gatewayInfo);
                // Single hits without a uid are ignored.
                if (gatewayInfo != null && !StringUtil.isEmpty(gatewayInfo.uid)) {
                    String uid = gatewayInfo.uid;
                    Login365.this.mSearchUids.add(uid);
                }
            }

            /**
             * 搜索结果返回后判断开始处理结果还是等待Server登录结束
             * Search gateway result
             *
             * @param gatewayInfos Gateway list
             */
            @Override
            public void onSearch(List<GatewayInfo> gatewayInfos) {
                MyLogger.commLog().i("onSearch()-gatewayInfos:" + gatewayInfos);
                if (Login365.this.isCanceled) {
                    MyLogger.commLog().w("onSearch()-Canceled!");
                    return;
                }
                // Only the first list result is processed. login() also sets this flag when it
                // skips the search on non-Wi-Fi networks.
                if (isSearchFinish()) {
                    MyLogger.commLog().w("onSearch()-已经处理搜索结果");
                    return;
                }
                setSearchFinish(true);
                List<String> searchUids = new ArrayList<String>();
                if (gatewayInfos != null && !gatewayInfos.isEmpty()) {
                    for (GatewayInfo gatewayInfo : gatewayInfos) {
                        searchUids.add(gatewayInfo.uid);
                    }
                }
                // The list is replaced, not merged, so per-item hits appended earlier are
                // superseded by this list.
                Login365.this.mSearchUids = searchUids;
                // This is the handshake with the server side: each side sets its own flag and then
                // checks the other, so whichever finishes last starts checkLogin() on the pool.
                if (getServerLoginFinish()) {
                    ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                        public void run() {
                            checkLogin();
                        }
                    });
                } else {
                    MyLogger.commLog().d("onSearch()-Waitting for server finish login.");
                }
            }
        };
    }

    private void initRequestKey() {
        // Uses the shared RequestKeyX instance, which is why reset() and cancel() remove this
        // listener explicitly.
        mRequestKeyX = RequestKeyX.getInstance(mContext);
    }

    private void initClientLogin() {
        mClientLogin = new ClientLogin(mContext) {
            @Override
            public void onCientLoginResult(List<GatewayServer> gatewayServers, int resultCode) {
                if (Login365.this.isCanceled) {
                    MyLogger.commLog().w("onCientLoginResult()-Canceled!");
                    return;
                }
                // Without a network, the attempt ends here through callback() and nothing is
                // recorded.
                if (isCallbackNetDisconnect()) return;
                // The flag, the result and the gateway list are stored before the search flag is
                // checked, so checkLogin() started from either side sees them.
                setServerLoginFinish(true);
                mServerLoginResult = resultCode;
                synchronized (LOCK) {
                    mGatewayServers = gatewayServers;
                }
                MyLogger.commLog().d("onClientLoginResult()-gatewayServers:" + gatewayServers + ",result:" + resultCode);
                // Only the local copy becomes the disconnect code; mServerLoginResult keeps the
                // server's raw value.
                if (resultCode != ErrorCode.NET_DISCONNECT && !NetUtil.isNetworkEnable(Login365.this.mContext)) {
                    resultCode = ErrorCode.NET_DISCONNECT;
                }
                if (resultCode == 0) {
                    if (isSearchFinish()) {
                        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                            public void run() {
                                checkLogin();
                            }
                        });
                    } else {
                        MyLogger.commLog().d("onClientLoginResult(0)-Waitting for search local gateway finish.");
                    }
                } else if (resultCode == 12) {
                    if (Login365.this.mLoadAll != null) {
                        Login365.this.mLoadAll.cancel();
                    }
                    Login365.this.callback(resultCode);
                } else {
                    if (isSearchFinish()) {
                        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                            public void run() {
                                checkLogin();
                            }
                        });
                    } else {
                        MyLogger.commLog().d("onClientLoginResult(1)-Waitting for search local gateway finish.");
                    }
                }
            }

            @Override
            public void onCientLoginResult(String uid, int resultCode) {
                MyLogger.commLog().d("onCientLoginResult()-uid:" + uid + ",result:" + resultCode);
            }
        };
    }

    @Override
    public void onRequestKeyServerResult(String key, int result) {
        if (isCanceled) {
            MyLogger.commLog().w("onRequestResult()-Canceled!");
            return;
        }
        // A lost network ends the attempt through callback() inside isCallbackNetDisconnect().
        if (isCallbackNetDisconnect()) {
            isClientLogining = true;
            return;
        }
        // Any failure, not only a disconnect, counts as a lost network when the network is gone.
        if (result != ErrorCode.NET_DISCONNECT && !NetUtil.isNetworkEnable(mContext)) {
            result = ErrorCode.NET_DISCONNECT;
        }
        if (result == 0) {
            mClientLogin.loginServer(mUserName, mMd5Password, 0);
        } else {
            setServerLoginFinish(true);
            isClientLogining = true;
            // 本地搜索已完成则检查登录
            if (isSearchFinish()) {
                ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                    public void run() {
                        checkLogin();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestKeyHubResult(String uid, String key, int result) {

    }

    @Override
    public void onLoginGatewayResult(String uid, int resultCode) {
        MyLogger.commLog().d("onLoginGatewayResult()-uid:" + uid + ",result:" + resultCode);
        // Only successes are kept; failures from this path are just logged.
        if (resultCode == 0) {
            mClientLoginSuccessGateways.put(uid, resultCode);
        }
    }

    @Override
    public void onLoadGatewayResult(String uid, int resultCode) {
        MyLogger.commLog().d("onLoadGatewayResult()-uid:" + uid + ",result:" + resultCode);
        // Each loaded gateway lands in exactly one map. callback() treats any entry in the success
        // map as an overall success and inspects the failure codes otherwise.
        if (isCanceled) {
            MyLogger.commLog().w("onLoadGatewayResult()-Canceled!");
            return;
        }
        if (isCallbackNetDisconnect()) return;
        if (resultCode == 0) {
            mLoginSuccessGateways.put(uid, resultCode);
        } else {
            mLoginFailGateways.put(uid, resultCode);
        }
    }

    @Override
    public void onLoadFinish(int result) {
        MyLogger.commLog().i("onLoadFinish()-result:" + result);
        // Code 12 with a server login that was not 0 goes straight to the handler with null lists,
        // bypassing callback()'s gateway bookkeeping.
        if (result == 12 && mServerLoginResult != 0) {
            //服务器登录失败时直接发送结果
            sendCallbackFinishMessage(null, null, result);
        } else {
            callback(result);
        }
    }

    @Override
    public void onFinishLoadGatewayImportantTables(String uid) {
        MyLogger.commLog().i("onFinishLoadGatewayImportantTables()-uid:" + uid);
    }

    private void checkLogin() {
        // Works on a copy taken under LOCK so that reset() clearing the shared list cannot affect
        // the loop.
        List<GatewayServer> gatewayServers;
        synchronized (LOCK) {
            gatewayServers = mGatewayServers != null ? new ArrayList<GatewayServer>(mGatewayServers) : null;
        }
        MyLogger.commLog().d("checkLogin()-mGatewayServers:" + gatewayServers);
        MyLogger.commLog().d("checkLogin()-mSearchUids:" + mSearchUids);
        // A dropped connection or a server result of 12 ends the login before any gateway is
        // chosen.
        if (NetUtil.judgeNetConnect(mContext) == 0
                || mServerLoginResult == 12) {
            callback(ErrorCode.NET_DISCONNECT);
            return;
        }
        List<String> loginUids = new ArrayList<String>();
        List<String> finalUids = new ArrayList<String>();
        List<String> searchUids = mSearchUids != null ? mSearchUids : new ArrayList<String>();
        boolean hasGateway = false;
        boolean isDeleteSomeGateway = false;
        // Server branch: the server uid list starts with mServerKey. Main gateways that are found
        // on the LAN go to the direct login list, online ones not found go to newIbindUids, and
        // non-main gateways are appended to the server list.
        if (mServerLoginResult == 0) {
            finalUids.add(mServerKey);
            if (gatewayServers != null && !gatewayServers.isEmpty()) {
                ProductManage productManage = ProductManage.getInstance();
                List<String> newIbindUids = new ArrayList<String>();
                for (GatewayServer gatewayServer : gatewayServers) {
                    String gatewayUid = gatewayServer.getUid();
                    //主网关(Vicenter300)
                    if (productManage.isVicenter300(gatewayUid, gatewayServer.getModel())) {
                        // Every main gateway overwrites the current one, so the last main gateway
                        // in the server list ends up current.
                        UserCache.setCurrentMainUid(mContext, gatewayUid);// 设置一个主网关,并进行缓存
                        UserCache.saveMainUid(mContext, mUserName, gatewayUid);//保存一个主网关,并进行缓存
                        hasGateway = true;
                        if (gatewayServer.isOnline() || searchUids.contains(gatewayUid)) {
                            mLoginViHomeUids.add(gatewayUid);
                            if (searchUids.contains(gatewayUid)) {//局域网中搜索到的网关直接登录
                                if (!loginUids.contains(gatewayUid))
                                    loginUids.add(gatewayUid);
                            } else {
                                // A reachable main gateway that was not seen on the LAN has socket
                                // mode 1 cached and is reached through the server list.
                                SocketModeCache.saveSocketMode(mContext, gatewayUid, 1);
                                if (!newIbindUids.contains(gatewayUid)) {
                                    newIbindUids.add(gatewayUid);
                                }
                            }
                            // The version check runs only for reachable main gateways, and data is
                            // wiped only when the gateway is also online.
                            boolean isResetGateway = GatewayTool.isResetGateway(mContext, gatewayUid,
                                    gatewayServer.getVersionId());
                            if (isResetGateway && gatewayServer.isOnline()) {
                                MyLogger.commLog().e("checkLogin()-VersionId is changed,"
                                        + gatewayUid + " will be clear all data");
                                isDeleteSomeGateway = true;
                                GatewayTool.resetGateway(mContext, gatewayUid);
                            }
                        } else {
                            MyLogger.commLog().w("checkLogin()-" + gatewayUid + " is offline.");
                        }
                    } else {
                        if (!finalUids.contains(gatewayUid))
                            finalUids.add(gatewayUid);
                    }
                }
                // New server-reached uids go right after mServerKey. For example, [key, X] with
                // [M] gives [key, M, X], and [key] with [M] gives [key, M].
                if (!newIbindUids.isEmpty()) {
                    if (finalUids.size() > 1) {
                        finalUids.addAll(1, newIbindUids);//插到mServerKey的后面
                    } else {
                        finalUids.addAll(newIbindUids);
                    }
                }
                // With no main gateway in the server list, a cached current main uid is treated as
                // unbound and its cached and stored data are removed.
                String curMainUid = UserCache.getCurrentMainUid(mContext);
                if (!hasGateway && !StringUtil.isEmpty(curMainUid)) {
                    MyLogger.commLog().e("checkLogin()-" + curMainUid + " has been unbind,clear all data.");
                    UserCache.removeCurrentMainUid(mContext);
                    UserCache.removeMainUid(mContext, mUserName, curMainUid);
                    GatewayTool.resetGateway(mContext, curMainUid);
                }
                if (isDeleteSomeGateway) {
                    // Rewrites the server gateway rows after resetGateway() has cleared a
                    // gateway's data.
                    new GatewayServerDao().insGatewayServers(UserCache.getCurrentUserId(mContext), gatewayServers);
                }
            }
            // A successful server login always goes on to LoadAll, even with an empty gateway
            // list.
            hasGateway = true;
        } else { //登录Server失败，使用局域网中搜索到的网关进行操作
            // If the server login failed and nothing was found on the LAN, hasGateway stays false
            // and callback() reports the failure.
            if (!searchUids.isEmpty()) {
                MyLogger.commLog().e("checkLogin()-Fail to login server,try local");
                loginUids.addAll(searchUids);
                mLoginViHomeUids.addAll(searchUids);
                hasGateway = true;
            }
        }
        MyLogger.commLog().i("checkLogin()-mLoginViHomeUids:" + mLoginViHomeUids);
        MyLogger.commLog().i("checkLogin()-serverUids:" + finalUids);
        if (hasGateway) {
            mLoadAll.startGateways(loginUids, finalUids, gatewayServers);
        } else {
            callback(1);
        }
    }

    /**
     * 设置服务器登录完成标志
     * Set server login finish flag
     *
     * @param isFinish true:finish, false:not finish
     */
    private void setServerLoginFinish(boolean isFinish) {
        // The fields are volatile, but writes and reads also go through LOCK together with
        // mGatewayServers.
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

    /**
     * 设置搜索工作完成标识
     *
     * @param isFinish true:finish, false:not finish
     */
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
     * 是否在登录过程中
     *
     * @return
     */
    public static boolean isLoginging() {
        // Static, so it reports whether any instance has a login in progress.
        return isLoginingOrLoading;
    }

    /**
     * 结果返回，处理结果
     *
     * @param resultCode
     */
    private void callback(int resultCode) {
        // Derives the final code from the collected state, not from the argument. Any success
        // gives 0. Otherwise, when the server login was not 0, fail codes decide: a 12 marks a
        // timeout gateway, and all 6 or 9 with SDK 1 and no known main gateway gives 366. All
        // server gateways offline gives 8.
        List<GatewayServer> gatewayServers;
        synchronized (LOCK) {
            gatewayServers = mGatewayServers != null ? new ArrayList<GatewayServer>(mGatewayServers) : null;
        }
        List<String> onlineUids = new ArrayList<>();
        List<String> offlineUids = new ArrayList<>();
        int mResultCode;
        if (StringUtil.isEmpty(mUserName) || StringUtil.isEmpty(mMd5Password)) {
            // Empty credentials skip token reporting and all gateway bookkeeping below, leaving
            // both lists empty.
            if (NetUtil.isNetworkEnable(mContext))
                mResultCode = 314;
            else
                mResultCode = ErrorCode.NET_DISCONNECT;
        } else {
            reportToken();
            MyLogger.commLog().d("callback()-mLoginSuccessGateways:" + mLoginSuccessGateways
                    + ",mClientLoginSuccessGateways:" + mClientLoginSuccessGateways);
            if ((mLoginSuccessGateways != null && !mLoginSuccessGateways.isEmpty()) ||
                    (mClientLoginSuccessGateways != null && !mClientLoginSuccessGateways.isEmpty())) {
                mResultCode = 0;
            } else {
                boolean hasTimeoutGateway = false;
                int loginFailCode = 314;
                // Per-gateway fail codes are only inspected when the server login did not return
                // 0.
                if ((mServerLoginResult != 0)
                        && (mLoginFailGateways != null && !mLoginFailGateways.isEmpty())) {
                    boolean isAllDeviceNoExist = true;
                    for (Map.Entry<String, Integer> entry : mLoginFailGateways.entrySet()) {
                        int value = entry.getValue();
                        if (value == 12) {
                            isAllDeviceNoExist = false;
                            hasTimeoutGateway = true;
                            break;
                        } else if (value != 6
                                && value != 9) {
                            isAllDeviceNoExist = false;
                        }
                    }

                    // Any saved main uid, or stored gateway rows for the main account, cancels the
                    // 366 code.
                    if (Constant.SDK == 1 && isAllDeviceNoExist) {
                        List<String> mainUids = UserCache.getMainUids(mContext, mUserName);
                        if (mainUids != null && !mainUids.isEmpty()) {
                            isAllDeviceNoExist = false;
                        } else {
                            Account account = new AccountDao().selMainAccountdByUserName(mUserName);
                            if (account != null) {
                                String mainUserId = account.getUserId();
                                if (!TextUtils.isEmpty(mainUserId)) {
                                    List<String> mainUids2 = new GatewayServerDao().selUids(mainUserId);
                                    if (mainUids2 != null && !mainUids2.isEmpty()) {
                                        isAllDeviceNoExist = false;
                                    }
                                }
                            }
                        }
                        if (isAllDeviceNoExist) {
                            loginFailCode = 366;
                        }
                    }
                }
                //如果存在超时现象则不修改错误码
                if ((!hasTimeoutGateway || mServerLoginResult == 0) && mServerLoginResult != 12) {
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
                    if (isAllOffline)
                        mResultCode = 8;
                    else
                        mResultCode = loginFailCode;
                } else {
                    mResultCode = 12;
                }
            }
            // A missing network overrides whatever code was computed above.
            if (!NetUtil.isNetworkEnable(mContext))
                mResultCode = ErrorCode.NET_DISCONNECT;
            // These lists are split by main-gateway model, not by online state: main gateways go
            // to the first list and others to the second.
            if (mServerLoginResult == 0) {
                if (gatewayServers != null && !gatewayServers.isEmpty()) {
                    ProductManage productManage = ProductManage.getInstance();
                    for (GatewayServer gatewayServer : gatewayServers) {
                        String uid = gatewayServer.getUid();
                        if (productManage.isVicenter300(uid, gatewayServer.getModel())) {
                            onlineUids.add(uid);
                        } else {
                            offlineUids.add(uid);
                        }
                    }
                }
            }
            if (mClientLoginSuccessGateways != null && !mClientLoginSuccessGateways.isEmpty()) {
                for (Map.Entry<String, Integer> entry : mClientLoginSuccessGateways.entrySet()) {
                    String uid = entry.getKey();
                    if (!onlineUids.contains(uid))
                        onlineUids.add(uid);
                }
            }
        }
        List<String> bindUserList = UserCache.getMainUids(mContext, mUserName);
        // Saved main uids that are missing from the first list are deleted. This only happens when
        // that list is non-empty, so a result with no gateways deletes nothing.
        if (bindUserList != null && !bindUserList.isEmpty() && !onlineUids.isEmpty()) {
            for (String gatewayId : bindUserList) {
                if (!onlineUids.contains(gatewayId)) {
                    MyLogger.commLog().w("callback()-" + mUserName + " don't have " + gatewayId + " gateway,remove it.");
                    GatewayTool.deleteWifiDeviceOrHub(mContext, UserCache.getCurrentUserId(mContext), gatewayId);
                }
            }
        }
        String curUserId = UserCache.getCurrentUserId(mContext);
        MyLogger.commLog().d("callback()-curUserId:" + curUserId);
        MyLogger.commLog().d("callback()-curUserName:" + mUserName);
        // Falls back to the account table when no current user id is cached, then caches whatever
        // was found, which may be empty.
        if (StringUtil.isEmpty(curUserId)) {
            AccountDao accountDao = new AccountDao();
            curUserId = accountDao.selMainUserIdByUserName(mUserName);
        }
        UserCache.setCurrentUserId(mContext, curUserId);
        //服务器登录失败且没有网关登录成功时，显示上次的数据
        if (mServerLoginResult != 0 && (mClientLoginSuccessGateways == null || mClientLoginSuccessGateways.isEmpty())) {
            MyLogger.commLog().e("callback()-Login fail,show last data.");
            List<Gateway> gateways;
            if (!StringUtil.isEmpty(curUserId)) {
                GatewayDao gatewayDao = new GatewayDao();
                gateways = gatewayDao.selGatewaysByUserId(curUserId);
            } else {
                GatewayDao gatewayDao = new GatewayDao();
                gateways = gatewayDao.selGatewayListByUserName(mUserName);
            }
            if (gateways != null && !gateways.isEmpty()) {
                ProductManage productManage = ProductManage.getInstance();
                for (Gateway gateway : gateways) {
                    MyLogger.commLog().d("callback()-gateway:" + gateway);
                    String model = gateway.getModel();
                    if (StringUtil.isEmpty(model)) continue;
                    String uid = gateway.getUid();
                    if (productManage.isVicenter300(uid, model)) {
                        if (!onlineUids.contains(uid))
                            onlineUids.add(uid);
                    } else {
                        if (!offlineUids.contains(uid))
                            offlineUids.add(uid);
                    }
                }
            } else {
                MyLogger.commLog().w("callback()-Could't found gateways(" + gateways + ") by " + curUserId + " or " + mUserName);
            }
        }
        // Every path ends on the main-thread handler, which notifies the listeners and cancels the
        // attempt.
        sendCallbackFinishMessage(onlineUids, offlineUids, mResultCode);
    }

    private void reportToken() {
        // Token reporting runs only after a successful server login with a network; its result is
        // only logged.
        if (mServerLoginResult == 0 &&
                NetUtil.isNetworkEnable(mContext)) {
            new TokenReport(mContext) {
                @Override
                public void onTokenReportResult(int result) {
                    MyLogger.commLog().d("onTokenReportResult()-result=" + result);
                }
            }.startTokenReport();
        }
    }

    private void sendCallbackFinishMessage(List<String> gateways, List<String> cocos, int resultCode) {
        // obtainMessage() reuses a pooled Message with its target already set to this handler.
        Message msg = mHandler.obtainMessage(WHAT_CALLBACK);
        msg.arg1 = resultCode;
        Bundle data = msg.getData();
        // Null lists are allowed; the handler reads them back as null.
        data.putSerializable("gateways", (Serializable) gateways);
        data.putSerializable("cocos", (Serializable) cocos);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    private void callbackFinish(List<String> gateways, List<String> cocos, int serverResultCode, int loginResultCode) {
        // The first code is the raw login result and the second is the server result, matching the
        // argument order in the handler.
        if (mOnLoginListener != null)
            mOnLoginListener.onLoginFinish(gateways, cocos, serverResultCode, loginResultCode);
    }

    private boolean isCallbackNetDisconnect() {
        // Returns true after already ending the login, so callers must return immediately.
        if (!NetUtil.isNetworkEnable(mContext)) {
            callback(ErrorCode.NET_DISCONNECT);
            return true;
        }
        return false;
    }

    /**
     * 设置监听
     * Set on new login listener
     *
     * @param onLoginListener Being notified of status change.
     */
    public void setOnLogin365Listener(OnLogin365Listener onLoginListener) {
        mOnLoginListener = onLoginListener;
    }

    /**
     * 移除监听器
     * Remove Listener
     *
     * @param listener Listener
     */
    public void removeListener(OnLogin365Listener listener) {
        // Clears the login listener and detaches this instance from the current LoadAll. A LoadAll
        // created by a later login() registers this instance again.
        mOnLoginListener = null;
        if (mLoadAll != null) {
            mLoadAll.removeListener(this);
        }
    }

    public void setEventDataListener(EventDataListener eventDataListener) {
        // Receives a BaseEvent with the first gateway and the folded result code after each login
        // ends.
        this.eventDataListener = eventDataListener;
    }

    /**
     * 设置是否需要保存用户名 如果是自动登录 不需要保存用户名
     *
     * @param needSaveLastLoginUserName 是否需要保存最后登录用户名 (默认为true)
     */
    public void setNeedSaveLastLoginUserName(boolean needSaveLastLoginUserName) {
        // Must be called before login() to take effect, because the value is read on the pool
        // thread when the user is saved.
        this.needSaveLastLoginUserName = needSaveLastLoginUserName;
    }
}
