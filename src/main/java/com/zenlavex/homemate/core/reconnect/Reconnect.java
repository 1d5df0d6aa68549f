/*
 * Runs reconnect requests for gateways and the server one at a time. Callers queue ReconnectAction
 * objects through reconnect, and only the head of the static queue is worked on, as
 * mCurrentReconnectAction. checkReconnect validates the network and credentials, arms a 30-second
 * timeout, and picks a local or remote path. Results then arrive asynchronously through the
 * SearchGateway, RequestKeyX, ClientLogin and Heartbeat callbacks, and every outcome ends in
 * checkCallback. That method notifies the listener, dequeues the head, batch-completes compatible
 * queued actions, and starts the next one.
 */
package com.zenlavex.homemate.core.reconnect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.PullEvent;
import com.zenlavex.homemate.model.ClientLogin;
import com.zenlavex.homemate.model.Heartbeat;
import com.zenlavex.homemate.model.TokenReport;
import com.zenlavex.homemate.model.base.IRequestKeyXListener;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.sharedPreferences.HostCache;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * Implements IRequestKeyXListener so the shared RequestKeyX can deliver hub and server key results
 * here. The listener is set just before each key request and removed once a result is accepted.
 */
public class Reconnect implements IRequestKeyXListener {

    /**
     * Because this is an interned string literal, every use names the same monitor. It guards
     * singleton creation, the action queue and the found-uid set.
     */
    private static final String LOCK_RECONNECT = "reconnecLock";

    /**
     * This is the only message code the handler reacts to; it marks the current action as timed
     * out.
     */
    private static final int WHAT_TIMEOUT = 1;
    /**
     * 超时时间为30秒
     */
    private static final int TIME_TIMEOUT = 30 * 1000;

    private Context mContext;
    /**
     * The handler is bound to the main looper, so timeout handling and the checkCallback chain it
     * triggers run on the main thread.
     */
    private Handler mHandler;
    private SearchGateway mSearchGateway;
    private ClientLogin mClientLogin;
    /**
     * This is a shared RequestKeyX instance whose single listener slot is pointed at this object
     * before each key request.
     */
    private RequestKeyX mRequestKeyX;
    /**
     * 登录type:0(查找本地网关)
     * 1（请求网关秘钥）
     */
    private static final int LOGIN_TYPE_SEARCH = 0;
    /**
     * The login type is stored on the action so a failed hub key result can tell a direct key
     * request (which falls back to a LAN search) from a key request made after a search.
     */
    private static final int LOGIN_TYPE_REQUEST_KEY = 1;
    /**
     * This is always the action at the head of the queue while work is in progress. Callbacks
     * compare its uid, state and target against incoming results to discard ones meant for
     * something else.
     */
    private volatile ReconnectAction mCurrentReconnectAction;
    /**
     * The queue is static, but only the singleton touches it. The first element is the action in
     * progress, and later elements wait or are completed in batches by checkCallbackOther.
     */
    private static volatile LinkedList<ReconnectAction> mReconnectQue = new LinkedList<>();
    private static Reconnect sReconnect;
    /**
     * This holds the uids reported by the latest LAN search. onRequestKeyHubResult reads it to
     * decide whether a local-only failure becomes result 349.
     */
    private volatile ConcurrentHashSet<String> mLocalFoundUids = new ConcurrentHashSet<>();
    /**
     * The user name is read from UserCache in checkReconnect and reread before each login.
     * isServerLogined and the server key requests use it too.
     */
    private String userName;
    private String password;

    public static final String SERVER = "server";

    /**
     * 获取重连管理单例。
     *
     * @return 重连管理实例。
     */
    public static Reconnect getInstance() {
        // The instance is created lazily on first use; initObject repeats the null check under the
        // lock so two racing callers cannot both construct it.
        if (sReconnect == null) {
            initObject();
        }
        return sReconnect;
    }

    private static void initObject() {
        synchronized (LOCK_RECONNECT) {
            if (sReconnect == null) {
                sReconnect = new Reconnect();
            }
        }
    }

    private Reconnect() {
        // The instance is built from the application context rather than a caller's context, so it
        // is independent of any screen.
        initReconnect(ViHomeApplication.getAppContext());
    }

    private void initReconnect(Context context) {
        mContext = context;
        // All collaborators are created once here and reused for every queued action.
        initSearchGateway();
        initRequestKey();
        initLogin();
        initHandler();
    }

    private void initSearchGateway() {
        // This anonymous subclass handles two search events: a single gateway found, and the final
        // list of found gateways.
        mSearchGateway = new SearchGateway(mContext) {
            @Override
            protected void onSearch(GatewayInfo gatewayInfo) {
                MyLogger.commLog().i("gatewayInfo:" + gatewayInfo);
                // A single hit is recorded right away. If it is the current action's gateway, its
                // key is requested at once without waiting for the full list.
                if (gatewayInfo != null) {
                    String uid = gatewayInfo.uid;
                    synchronized (LOCK_RECONNECT) {
                        mLocalFoundUids.add(uid);
                    }
                    if (null != mCurrentReconnectAction && uid.equals(mCurrentReconnectAction.getUid())) {
                        mRequestKeyX.setRequestKeyListener(Reconnect.this);
                        mRequestKeyX.requestHubKey(uid, true);
                    }
                }
            }

            @Override
            public void onSearch(List<GatewayInfo> gatewayInfos) {
                MyLogger.commLog().i("gatewayInfos:" + gatewayInfos + "\n mCurrentReconnectAction:" + mCurrentReconnectAction);
                // The final list replaces the found set, so it reflects only this search. An empty
                // or null list leaves the set empty.
                synchronized (LOCK_RECONNECT) {
                    mLocalFoundUids.clear();
                    if (gatewayInfos != null && !gatewayInfos.isEmpty()) {
                        if (null == mLocalFoundUids) {
                            mLocalFoundUids = new ConcurrentHashSet<>();
                        } else {
                            mLocalFoundUids.clear();
                        }
                        for (GatewayInfo gatewayInfo : gatewayInfos) {
                            mLocalFoundUids.add(gatewayInfo.uid);
                        }
                    }
                }
                if (null != mCurrentReconnectAction && null != mCurrentReconnectAction.getUid()) {
                    String uid = mCurrentReconnectAction.getUid();
                    RequestConfig requestConfig = mCurrentReconnectAction.getRequestConfig();
                    // The current gateway was not seen on the LAN. With state 1 the action cannot
                    // switch to the server, so it fails with 349. Otherwise it switches to the
                    // server target and marks the gateway as remote.
                    if (!mLocalFoundUids.contains(uid)) {
                        if (requestConfig.state == 1) {
                            MyLogger.commLog().w("Could not found " + uid + " at local and can not switch to server,checkCallback now.");
                            checkCallback(uid, 349, false);
                        } else {
                            MyLogger.commLog().w("Could not found " + uid + " at local,try to server");
                            setTarget(mCurrentReconnectAction, 1);
                            mCurrentReconnectAction.setCurrentTarget(1);
                            // Saving socket mode 1 makes later isLocal checks with state 0 treat
                            // this gateway as remote unless its IP is unknown or it is on the same
                            // LAN.
                            SocketModeCache.saveSocketMode(mContext, uid, 1);//更新该网关为远程模式
                            // If the server is already connected and the login status is 0,
                            // nothing more is needed. For example, action A with state 0 is
                            // missing from a search that found only B, so it completes with 0 and
                            // isLocal false.
                            if (isServerLogined()) {
                                MyLogger.kLog().i("Found app has been connected server,callback now.");
                                checkCallback(uid, 0, false);
                            } else {
                                doReconnect(mCurrentReconnectAction, uid, false);
                            }
                        }
                    }
                }
            }
        };
    }


    private void initRequestKey() {
        mRequestKeyX = RequestKeyX.getInstance(mContext);
    }

    private void initLogin() {
        // This anonymous subclass receives the gateway login result and the server login result
        // and converts both into checkCallback calls.
        mClientLogin = new ClientLogin(mContext) {
            @Override
            public void onCientLoginResult(String uid, int result) {
                MyLogger.commLog().d("uid:" + uid + ",result:" + result);
                // A gateway login result is passed through with isLocal true. Results 6 and 9
                // additionally post MainEvent(6).
                checkCallback(uid, result, true);
                if (result == 6 || result == 9) {
                    EventBus.getDefault().post(new MainEvent(6));
                }
            }

            @Override
            public void onCientLoginResult(List<GatewayServer> gatewayServers, int result) {
                MyLogger.commLog().d("gatewayServers:" + gatewayServers + ",result:" + result + ",mLocalFoundUids:" + mLocalFoundUids);
                // A successful server login also reports the token and posts PullEvent(true)
                // before the current action is resolved.
                if (result == 0) {
                    reportToken();
                    EventBus.getDefault().post(new PullEvent(true));
                }

                // The server's gateway list decides the result for the current uid. An online
                // gateway gives 0. An offline gateway gives 7 if it is the current main uid and 8
                // otherwise. For example, main uid A listed offline gives 7.
                if (null != mCurrentReconnectAction && null != mCurrentReconnectAction.getUid()) {
                    String uid = mCurrentReconnectAction.getUid();
                    boolean found = false;
                    if (gatewayServers != null && !gatewayServers.isEmpty()) {
                        String currentMainUid = UserCache.getCurrentMainUid(mContext);
                        for (GatewayServer gatewayServer : gatewayServers) {
                            if (gatewayServer.getUid().equals(uid)) {
                                if (!TextUtils.isEmpty(currentMainUid) && currentMainUid.equals(uid)) {
                                    checkCallback(uid, gatewayServer.isOnline() ? 0 : 7, false);
                                } else {
                                    checkCallback(uid, gatewayServer.isOnline() ? 0 : 8, false);
                                }
                                found = true;
                                break;
                            }
                        }
                    }
                    // If the uid is not in the list, or the list is null or empty, the raw login
                    // result is passed on unchanged.
                    if (!found) {
                        checkCallback(mCurrentReconnectAction.getUid(), result, false);
                    }
                } else {
                    MyLogger.commLog().e("mCurrentReconnectAction:" + mCurrentReconnectAction);
                }
            }
        };
    }


    private void reportToken() {
        // The token report is sent and not awaited; its result is only logged and does not affect
        // any reconnect action.
        new TokenReport(mContext) {
            @Override
            public void onTokenReportResult(int result) {
                MyLogger.commLog().d("onTokenReportResult()-result=" + result);
            }
        }.startTokenReport();
    }

    private void initHandler() {
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A timeout fails the current action with ErrorCode.TIMEOUT. checkCallback then
                // batch-fails matching queued actions and starts the next one.
                switch (msg.what) {
                    case WHAT_TIMEOUT:
                        MyLogger.commLog().e("Reconnect timeout.\nmCurrentReconnectAction:" + mCurrentReconnectAction);
                        if (mCurrentReconnectAction != null && mCurrentReconnectAction.getUid() != null) {
                            checkCallback(mCurrentReconnectAction.getUid(), ErrorCode.TIMEOUT, false);
                        } else {
                            // Without a current action there is nothing to fail, so the queue is
                            // only logged.
                            MyLogger.kLog().e(mReconnectQue);
                        }
                        break;
                }
            }
        };
    }


    /**
     * 进行重连操作。
     *
     * @param reconnectAction
     */
    public void reconnect(ReconnectAction reconnectAction) {
        synchronized (LOCK_RECONNECT) {
            MyLogger.commLog().w("reconnectAction:" + reconnectAction + "\nmReconnectQue:" + mReconnectQue);
            // Only adding to an empty queue starts work. Otherwise the action waits until
            // checkCallback removes the head. For example, X starts at once and a later Y runs
            // after X completes, unless X's result already resolved Y in a batch.
            if (mReconnectQue.isEmpty()) {
                mReconnectQue.add(reconnectAction);
                checkReconnect(reconnectAction);
            } else {
                boolean addSuccess = mReconnectQue.add(reconnectAction);
                MyLogger.commLog().d("addSuccess:" + addSuccess + ",mReconnectQue:" + mReconnectQue);
            }
        }
    }

    /**
     * 判断是否是否进行重连(以第一个为执行)。
     *
     * @param reconnectAction
     */
    private void checkReconnect(ReconnectAction reconnectAction) {
        MyLogger.commLog().d("checkReconnect()-reconnectAction:" + reconnectAction);
        mCurrentReconnectAction = reconnectAction;
        RequestConfig requestConfig = reconnectAction.getRequestConfig();
        String uid = reconnectAction.getUid();
        int state = requestConfig.state;
        // A result of 0 means no network, so every queued action fails with NET_DISCONNECT. A
        // result of 2 with state 1 fails with 349 because a local-only action cannot proceed.
        int netConnect = NetUtil.judgeNetConnect(mContext);
        if (netConnect == 0) {
            callbackAll(ErrorCode.NET_DISCONNECT, false);
            return;
        }
        if (netConnect == 2 && state == 1) {
            checkCallback(uid, 349, false);
            return;
        }

        userName = UserCache.getCurrentUserName(mContext);
        password = UserCache.getMd5Password(mContext, userName);
        // Reconnect type 0 needs a stored user name and MD5 password and fails with 12 without
        // them. Type 1, which only requests a key, skips this check.
        if (reconnectAction.getReconnectType() == 0 && (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password))) {
            checkCallback(uid, 12, false);
            return;
        }
        // The timeout is armed before any asynchronous step. Every callback() cancels it, so it
        // only fires if no result arrives within 30 seconds.
        checkReconnectTimeout();
        boolean isLocal = isLocal(uid, netConnect, state);
        doReconnect(reconnectAction, uid, isLocal);
    }

    /**
     * An already open socket is probed with a heartbeat before anything heavier is done. A
     * successful heartbeat completes the action; a failed one, or a closed socket, falls through
     * to reconnectHub or reconnectServer.
     */
    private void doReconnect(final ReconnectAction finalReconnectAction, final String uid, final boolean isLocal) {
        if (isLocal) {
            if (canTestHubHeartbeat(uid)) {
                MyLogger.kLog().i("Test is hub heartbeat is ok.");
                RequestConfig requestConfig = new RequestConfig();
                requestConfig.state = 1;
                requestConfig.type = 2;
                requestConfig.target = 0;
                new Heartbeat(mContext) {
                    @Override
                    public void onGatewayHeartbeatResult(int result, String hubUid) {
                        super.onGatewayHeartbeatResult(result, hubUid);
                        MyLogger.kLog().d("uid:" + hubUid + ",result:" + result);
                        // The one-shot heartbeat unregisters itself before acting on the result,
                        // so a later event cannot trigger a second completion.
                        unregisterEvent(this);
                        if (result == 0) {
                            checkCallback(hubUid, result, true);
                        } else {
                            reconnectHub(finalReconnectAction, hubUid);
                        }
                    }
                }.startGatewayHeartbeat(uid, requestConfig);
            } else {
                reconnectHub(finalReconnectAction, uid);
            }
        } else {
            if (canTestSearverHeartbeat()) {
                MyLogger.kLog().i("Test is server heartbeat is ok.");
                RequestConfig requestConfig = new RequestConfig();
                requestConfig.state = 2;
                requestConfig.type = 2;
                requestConfig.target = 1;
                new Heartbeat(mContext) {
                    @Override
                    public void onServerHeartbeatResult(int result) {
                        super.onServerHeartbeatResult(result);
                        MyLogger.kLog().d("result:" + result);
                        unregisterEvent(this);
                        if (result == 0) {
                            // A successful server heartbeat also refreshes the token report, just
                            // as a successful server login does.
                            reportToken();
                            checkCallback(uid, result, false);
                        } else {
                            reconnectServer(finalReconnectAction);
                        }
                    }
                }.startServerHeartbeat(requestConfig);
            } else {
                reconnectServer(finalReconnectAction);
            }
        }
    }

    private boolean canTestHubHeartbeat(String uid) {
        return MinaSocket.isGatewayConnected(uid);
    }

    private boolean canTestSearverHeartbeat() {
        return MinaSocket.isServerConnected();
    }

    private void reconnectHub(ReconnectAction finalReconnectAction, String uid) {
        // Setting the target to 0 makes onRequestKeyHubResult accept the hub key result and
        // onRequestKeyServerResult ignore server key results.
        setTarget(finalReconnectAction, 0);
        finalReconnectAction.setCurrentTarget(0);
        boolean isWifi = NetUtil.isWifi(mContext);
        // Local access needs WiFi, otherwise 349. On the same LAN the key is requested directly;
        // otherwise a search must find the gateway first.
        if (isWifi) {
            if (NetUtil.isLocalLan(mContext, uid)) {
                MyLogger.commLog().i("Phone and host are connecting same route,do request key now.");
                mCurrentReconnectAction.setLoginType(LOGIN_TYPE_REQUEST_KEY);
                mRequestKeyX.setRequestKeyListener(this);
                mRequestKeyX.requestHubKey(uid, true);
            } else {
                mCurrentReconnectAction.setLoginType(LOGIN_TYPE_SEARCH);
                doSearchGateway();
            }
        } else {
            checkCallback(uid, 349, false);
        }
    }

    private void reconnectServer(ReconnectAction finalReconnectAction) {
        // The listener is set and the target switched to 1 before any request, because
        // onRequestKeyServerResult discards results unless the target is 1.
        mRequestKeyX.setRequestKeyListener(Reconnect.this);
        setTarget(finalReconnectAction, 1);
        finalReconnectAction.setCurrentTarget(1);
        // Type 1 actions only need the server key, so no login follows; the boolean argument
        // differs between the two requests.
        if (mCurrentReconnectAction.getReconnectType() == 1) {
            mRequestKeyX.requestServerKey(userName, false);
        } else {
            doReconnectServerKey();
        }
    }

    /**
     * 设定重连操作的远程或本地目标。
     *
     * @param reconnectAction 重连操作。
     * @param target          网络目标：0（网关）、1（服务器）
     */
    private void setTarget(ReconnectAction reconnectAction, int target) {
        RequestConfig requestConfig = reconnectAction.getRequestConfig();
        // A null config is left alone, so the action keeps whatever target it had.
        if (requestConfig != null) {
            requestConfig.target = target;
        }
    }


    /**
     * 获取下一个重连操作。
     *
     * @return 下一个重连操作。
     */
    private ReconnectAction getNextReconnectAction() {
        // The head is only read here, not removed; checkCallback removes it after notifying.
        synchronized (LOCK_RECONNECT) {
            if (mReconnectQue.isEmpty()) {
                return null;
            }
            return mReconnectQue.getFirst();
        }
    }


    /**
     * @param provideUid     被操作的网关uid。
     * @param netConnectType 网络连接类型：1（WiFi）、2（仅GPRS）。
     * @param stateTarget    操作的目标：0（使用开关）、1（本地）、2（远程）。
     * @return <b>true</b>: 本地操作,<b>false</b>: 远程操作。
     */
    private boolean isLocal(String provideUid, int netConnectType, int stateTarget) {
        // State 1 is always local, state 2 always remote, and any other state is remote. State 0
        // is local only on WiFi, and then only if the gateway IP is unknown, the phone is on its
        // LAN, or its socket mode is 0. For example, state 0 on WiFi with a cached IP, another LAN
        // and mode 1 gives remote.
        boolean isLocal = false;
        if (stateTarget == 1) {
            isLocal = true;
        } else if (stateTarget == 2) {
            isLocal = false;
        } else if (stateTarget == 0) {
            if (netConnectType == 1) {
                String gatewayIp = HostCache.getGatewayIp(mContext, provideUid);
                if (gatewayIp == null || NetUtil.isLocalLan(mContext, provideUid) || SocketModeCache.getSocketMode(mContext, provideUid) == 0) {
                    isLocal = true;
                }
            }
        }
        return isLocal;
    }


    private void doSearchGateway() {
        synchronized (LOCK_RECONNECT) {
            // The set is cleared first so that the list callback and key failures judge only what
            // this search found.
            mLocalFoundUids.clear();
        }
        mSearchGateway.search();
    }


    private void doReconnectServerKey() {
        MyLogger.commLog().d("doReconnectServerKey()");
        synchronized (LOCK_RECONNECT) {
            mRequestKeyX.requestServerKey(userName, true);
        }
    }

    /**
     * Server key results reach every listener of the shared RequestKeyX. They are dropped when
     * there is no current action, when the action is local-only (state 1), or when the action is
     * talking to a gateway (target not 1).
     */
    @Override
    public void onRequestKeyServerResult(String key, int result) {
        MyLogger.commLog().d("-server result:" + result + ",key:" + key);
        if (mCurrentReconnectAction == null) {
            MyLogger.commLog().e("-mCurrentReconnectAction is null");
            return;
        }
        RequestConfig requestConfig = mCurrentReconnectAction.getRequestConfig();
        if (requestConfig != null) {
            if (requestConfig.state == 1) {
                MyLogger.kLog().e("当前重连action仅仅支持本地操作，不处理申请服务器密钥结果。" + mCurrentReconnectAction);
                return;
            }
            if (requestConfig.target != 1) {
                MyLogger.kLog().e("当前重连action正在跟网关通信，不处理申请服务器密钥结果。" + mCurrentReconnectAction);
                return;
            }
        }
        // Once a result is accepted, the listener is detached so a later key result cannot drive
        // this action twice.
        removeRequestKeyListener();
        String uid = mCurrentReconnectAction.getUid();
        if (mCurrentReconnectAction.getReconnectType() == 1) {
            checkCallback(uid, result, false);
        } else { // 具体业务的重连，需要执行登录操作
            // For a business reconnect, a valid server key leads to a server login. Its result
            // comes back through the list-based onCientLoginResult.
            if (result == 0) {
                userName = UserCache.getCurrentUserName(mContext);
                password = UserCache.getMd5Password(mContext, userName);
                mClientLogin.loginServer(userName, password, 0);
            } else {
                checkCallback(uid, result, false);
            }
        }
    }

    /**
     * 网关请求秘钥回调。
     *
     * @param uid    请求密钥的网关。
     * @param hubKey 网关秘钥。
     * @param result 请求结果。
     */
    @Override
    public void onRequestKeyHubResult(String uid, String hubKey, int result) {
        // Hub key results are ignored for remote-only actions (state 2) and while the action
        // targets the server, for the same shared-listener reason as server key results.
        MyLogger.commLog().d("uid:" + uid + ",result:" + result + ",key:" + hubKey);
        if (mCurrentReconnectAction == null) {
            MyLogger.commLog().e("mCurrentReconnectAction is null");
            return;
        }

        RequestConfig requestConfig = mCurrentReconnectAction.getRequestConfig();
        if (requestConfig != null) {
            if (requestConfig != null && requestConfig.state == 2) {
                MyLogger.kLog().e("当前重连action仅仅支持远程操作，不处理申请网关密钥结果。" + mCurrentReconnectAction);
                return;
            }
            if (requestConfig.target != 0) {
                MyLogger.kLog().e("当前重连action正在跟服务器通信，不处理申请网关密钥结果。" + mCurrentReconnectAction);
                return;
            }
        }

        removeRequestKeyListener();
        int loginType = mCurrentReconnectAction.getLoginType();
        // A valid hub key leads to a gateway login, whose result returns through the uid-based
        // onCientLoginResult with isLocal true.
        if (result == 0) {
            userName = UserCache.getCurrentUserName(mContext);
            password = UserCache.getMd5Password(mContext, userName);
            mClientLogin.loginGateway(uid, userName, password, 0);
        } else {
            // A failed direct key request retries through a LAN search when on WiFi. Without WiFi,
            // a local-only action fails with 349, and any other action falls back to the server.
            if (loginType == LOGIN_TYPE_REQUEST_KEY) {
                MyLogger.commLog().w("Request " + uid + " key is failed,try do search ");
                boolean isWifi = NetUtil.isWifi(mContext);
                if (isWifi) {
                    mCurrentReconnectAction.setLoginType(LOGIN_TYPE_SEARCH);
                    doSearchGateway();
                } else {
                    if (requestConfig.state == 1) {
                        checkCallback(uid, 349, false);
                    } else {
                        SocketModeCache.saveSocketMode(mContext, uid, 1);// 保存网关为远程模式
                        // The server fallback is skipped when the server is already logged in; the
                        // action then succeeds with 0 at once.
                        if (!isServerLogined()) {
                            MyLogger.commLog().w("Request " + uid + " key fail and user not login server,try server.");
                            setTarget(mCurrentReconnectAction, 1);
                            mCurrentReconnectAction.setCurrentTarget(1);
                            doReconnect(mCurrentReconnectAction, uid, false);
                        } else {
                            MyLogger.commLog().i("Request " + uid + " key fail but user has been logined server,checkCallback success now.");
                            checkCallback(uid, 0, false);
                        }
                    }
                }
            } else {
                // 使用开关模式下请求密钥失败时，改为远程，未登录服务器则尝试连接服务器。
                if (requestConfig.state == 0) {
                    // After a search-based key failure with state 0, the gateway is marked remote
                    // and the server is tried or reused, the same fallback as the non-WiFi branch
                    // above.
                    SocketModeCache.saveSocketMode(mContext, uid, 1);// 保存网关为远程模式
                    if (!isServerLogined()) {
                        MyLogger.commLog().w("Request " + uid + " key fail and user not login server,try server.");
                        setTarget(mCurrentReconnectAction, 1);
                        mCurrentReconnectAction.setCurrentTarget(1);
                        doReconnect(mCurrentReconnectAction, uid, false);
                    } else {
                        MyLogger.commLog().i("Request " + uid + " key fail but user has been logined server,checkCallback success now.");
                        checkCallback(uid, 0, false);
                    }
                } else if (requestConfig.state == 1 && !mLocalFoundUids.contains(uid)) {
                    // 当前本地provide请求密钥失败并没有在本地搜索到该网关时，提示用户未扫描到指定网关。
                    result = 349;
                    // With state 1, a key failure for a gateway that the last search did not find
                    // becomes 349. Any other failure passes its result through unchanged.
                    checkCallback(uid, result, false);
                } else {
                    checkCallback(uid, result, false);
                }
            }
        }
    }


    private boolean isServerLogined() {
        // Both checks are needed. The server socket must be connected, and the stored login status
        // for the cached user name must be 0.
        return MinaSocket.isServerConnected() && UserCache.getLoginStatus(mContext, userName) == 0;
    }

    private void checkReconnectTimeout() {
        // Pending messages are cleared first, so only one timeout is ever scheduled and each new
        // action gets a full 30 seconds.
        stopCheckReconnectTimeout();
        mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIME_TIMEOUT);
    }

    private void stopCheckReconnectTimeout() {
        if (mHandler != null) {
            // Passing null removes every message and callback on this handler; here that means the
            // pending timeout.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 取消所有重连操作。
     */
    public void cancel() {
        // Every running step is stopped and the queue is emptied; the dropped actions receive no
        // listener callback.
        MyLogger.kLog().e("取消所有重连");
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }
        mRequestKeyX.cancelAllRequestKey();
        removeRequestKeyListener();
        if (mClientLogin != null) {
            mClientLogin.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        clear();
    }

    private void removeRequestKeyListener() {
        if (mRequestKeyX != null) {
            mRequestKeyX.removeRequestKeyListener(Reconnect.this);
        }
    }

    /**
     * 清除所有重连。
     */
    public void clear() {
        synchronized (LOCK_RECONNECT) {
            // Queued actions and found uids are discarded without any callback.
            mReconnectQue.clear();
            mLocalFoundUids.clear();
        }
    }

    private void callbackAll(int result, boolean isLocal) {
        MyLogger.commLog().d("result:" + result + ",isLocal:" + isLocal);
        synchronized (LOCK_RECONNECT) {
            if (null != mReconnectQue && !mReconnectQue.isEmpty()) {
                // Every queued action gets the same result while the lock is held, so listeners
                // run under LOCK_RECONNECT. The queue is then emptied.
                for (ReconnectAction reconnectAction : mReconnectQue) {
                    if (reconnectAction != null) {
                        callback(reconnectAction, result, isLocal);
                    }
                }
            }
            mReconnectQue.clear();
        }
        mLocalFoundUids.clear();
    }

    /**
     * This is the single completion point. Results for a uid other than the current action's are
     * dropped, which filters late callbacks from earlier actions. Losing the network turns the
     * outcome into a failure of the whole queue.
     */
    private void checkCallback(String uid, int result, boolean isLocal) {
        MyLogger.commLog().d("Before checkCallback " + uid + " reconnect result is " + result + ",isLocal:" + isLocal+"\nmCurrentReconnectAction:"+mCurrentReconnectAction);
        if (mCurrentReconnectAction == null) {
            return;
        }
        String currentReconnectUid = mCurrentReconnectAction.getUid();
        if (currentReconnectUid == null || !currentReconnectUid.equals(uid)) {
            MyLogger.commLog().e("checkCallback object is error.");
            return;
        }
        if (NetUtil.judgeNetConnect(mContext) == 0) {
            callbackAll(ErrorCode.NET_DISCONNECT, false);
            return;
        }

        // The current action is notified first. The head, which is the current action, is then
        // removed, and checkCallbackOther completes queued actions that this result also settles.
        callback(mCurrentReconnectAction, result, isLocal);
        synchronized (LOCK_RECONNECT) {
            if (!mReconnectQue.isEmpty()) {
                try {
                    mReconnectQue.removeFirst();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            checkCallbackOther(result, isLocal);
        }

        // The next head starts immediately in the same call, so a chain of quick failures is
        // processed recursively.
        ReconnectAction nextReconnectAction = getNextReconnectAction();
        mCurrentReconnectAction = nextReconnectAction;
        if (mCurrentReconnectAction != null) {
            checkReconnect(mCurrentReconnectAction);
        } else {
            MyLogger.commLog().i("没有需要等待重连操作。nextReconnectAction：" + nextReconnectAction);
        }
    }

    /**
     * Picks queued actions that this result also settles. On success with state 1, it picks the
     * same gateway's local or state 0 actions; if the current action is type 1, only type 1 local
     * ones. On success with state 2, it picks remote actions for any gateway. Any other state
     * picks the same gateway's actions, plus other remote ones when the success was remote. On
     * failure, it picks every action for the same gateway, plus all others when the state is 0, or
     * other remote ones when the state is 2.
     */
    private void checkCallbackOther(int result, boolean isLocal) {
        int currentStateTarget = mCurrentReconnectAction.getRequestConfig().state;
        int currentReconnectType = mCurrentReconnectAction.getReconnectType();
        String currentReconnectUid = mCurrentReconnectAction.getUid();
        ArrayList<ReconnectAction> reconnectActions = new ArrayList<>();
        if (result == 0) {
            if (currentStateTarget == 1) { // 本地操作成功时，检查并回调队列中同一网关的本地操作。
                for (ReconnectAction reconnectAction : mReconnectQue) {
                    String itemUid = reconnectAction.getUid();
                    if (currentReconnectUid.equals(itemUid)) {  // 判断为同一个provide
                        int itemStateTarget = reconnectAction.getRequestConfig().state;
                        if (currentReconnectType == 0) {
                            if (itemStateTarget == 1 || itemStateTarget == 0) { // 判断为本地操作或是 使用开关 才回调
                                reconnectActions.add(reconnectAction);
                            }
                        } else {
                            int itemReconnectType = reconnectAction.getReconnectType();
                            if (itemReconnectType == 1 && itemStateTarget == 1) {
                                reconnectActions.add(reconnectAction);
                            }
                        }
                    }
                }
            } else if (currentStateTarget == 2) { // 远程操作时。
                int state;
                for (ReconnectAction reconnectAction : mReconnectQue) {
                    state = reconnectAction.getRequestConfig().state;
                    if(currentReconnectType == 0){// 判断队列里面也是远程的操作。
                        if (state == 2) {
                            reconnectActions.add(reconnectAction);
                        }
                    }else{
                        int itemReconnectType = reconnectAction.getReconnectType();
                        if (itemReconnectType == 1 && state == 2) {
                            reconnectActions.add(reconnectAction);
                        }
                    }
                }
            } else { // 使用开关：远程成功或本地成功。
                for (ReconnectAction reconnectAction : mReconnectQue) {
                    String itemUid = reconnectAction.getUid();
                    int itemStateTarget = reconnectAction.getRequestConfig().state;
                    if (currentReconnectUid.equals(itemUid)) {  // 判断为同一个provide
                        if (!isLocal || (itemStateTarget == 1 || itemStateTarget == 0)) {// 远程，或本地/使用开关操作
                            reconnectActions.add(reconnectAction);
                        }
                    } else {  // 远程成功时，队列中的远程操作直接回调。
                        if (!isLocal && itemStateTarget == 2) {
                            reconnectActions.add(reconnectAction);
                        }
                    }
                }
            }
        } else {
            // For example, current A with state 0 times out while the queue holds B with state 1
            // and A with state 2. Both queued actions get the timeout as well.
            for (ReconnectAction reconnectAction : mReconnectQue) {
                String itemUid = reconnectAction.getUid();
                int itemStateTarget = reconnectAction.getRequestConfig().state;
                if (currentReconnectUid.equals(itemUid)) {  // 判断为同一个provide
                    reconnectActions.add(reconnectAction);
                } else {
                    if (currentStateTarget == 0) {// 如果当前是使用开关，队列中其他操作一并进行失败回调。
                        reconnectActions.add(reconnectAction);
                    } else if (currentStateTarget == 2) { // 当前远程失败，队列里面如果含有远程操作，直接返回结果。
                        if (itemStateTarget == currentStateTarget) {
                            reconnectActions.add(reconnectAction);
                        }
                    }
                }
            }
        }
        MyLogger.commLog().i("reconnectActions:" + reconnectActions);
        // Matches are collected first and removed afterwards, because removing from the LinkedList
        // while iterating it would throw ConcurrentModificationException.
        if (!reconnectActions.isEmpty()) {
            for (ReconnectAction reconnectAction : reconnectActions) {
                callback(reconnectAction, result, isLocal);
                try {
                    mReconnectQue.remove(reconnectAction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void callback(ReconnectAction reconnectAction, int result, boolean isLocal) {
        // Any notification cancels the timeout timer, even when the action has no listener to
        // call.
        stopCheckReconnectTimeout();
        if (reconnectAction != null && reconnectAction.getReconnectListener() != null) {
            OnReconnectListener onReconnectListener = reconnectAction.getReconnectListener();
            // Type 1 actions report through onReRequestKeyResult. Every other type reports through
            // onReconnectResult, which also receives isLocal.
            if (reconnectAction.getReconnectType() == 1) {// 请求秘钥回调
                onReconnectListener.onReRequestKeyResult(reconnectAction, result);
            } else {
                onReconnectListener.onReconnectResult(reconnectAction, result, isLocal);
            }
        }
    }

    /**
     * Listeners receive exactly one of these two methods per action, chosen by the action's
     * reconnect type.
     */
    public interface OnReconnectListener {

        /**
         * 获取网关秘钥或是服务器秘钥回调结果。
         *
         * @param reconnectAction
         * @param result
         */
        void onReRequestKeyResult(ReconnectAction reconnectAction, int result);

        /**
         * 重连回调。
         *
         * @param reconnectAction
         * @param result
         * @param isLocal         true：本地socket; false：远程socket。
         */
        void onReconnectResult(ReconnectAction reconnectAction, int result, boolean isLocal);
    }
}
