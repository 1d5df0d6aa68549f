/*
 * Runs as a sticky Android service that owns login, heartbeat, reconnection and data loading for
 * the app. Work enters through onStartCommand, whose intent extras either start a login, exit the
 * account or resume the heartbeat, and through a local broadcast receiver that dispatches on
 * action and extras to heartbeat control, reconnects, multi-load, server and table loads,
 * auto-login and message queries. Results come back through the listener callbacks this class
 * implements and leave as EventBus events, as system broadcasts for login and init completion, or
 * as per-serial local broadcasts built in continueBaseRequest. LoadManage's serial set is written
 * by the receiver and read by continueBaseRequest, both under the service's monitor. onDestroy
 * detaches listeners, releases the databases and socket, and starts the service again unless
 * AppTool reports it should stay stopped.
 */
package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.OnLogin365Listener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.broadcastreceiver.PhoneScreenReceiver;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.core.load.LoadManage;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.MultiLoad;
import com.zenlavex.homemate.core.load.OnMultiLoadListener;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.load.loadserver.OnLoadServerListener;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.core.reconnect.ReconnectAction;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DeviceDescBaseDao;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.data.LoadDataType;
import com.zenlavex.homemate.data.MainActionType;
import com.zenlavex.homemate.event.LoadEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.event.login.Login365Event;
import com.zenlavex.homemate.logcat.LogcatHelper;
import com.zenlavex.homemate.model.GetDeviceDesc;
import com.zenlavex.homemate.model.Heartbeat;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.login.LoginConfig;
import com.zenlavex.homemate.model.login.LoginX;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.model.message.QueryLatestMessage;
import com.zenlavex.homemate.model.message.QueryUserMessage;
import com.zenlavex.homemate.sharedPreferences.HostCache;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.sharedPreferences.TipsCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.BroadcastUtil;
import com.zenlavex.homemate.util.HttpTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TableUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as listener for every helper, so each helper singleton is handed
 * ViCenterService.this before its request and several are detached in onDestroy; some callbacks
 * have empty bodies, and only those with code turn results into events.
 */
public class ViCenterService extends Service implements NetChangeHelper.OnNetChangedListener,
        OnLogin365Listener, Heartbeat.OnHeartbeatListener, Reconnect.OnReconnectListener,
        OnMultiLoadListener, LoadTable.OnLoadTableListener, OnLoadServerListener,
        QueryLatestMessage.OnQueryLatestMessageListener,
        QueryUserMessage.OnQueryMessageCommonListener {
    /**
     * Application context from ViHomeApplication, falling back to the service's own application
     * context; most helpers and caches are given this value rather than the service.
     */
    protected Context mAppContext;
    /**
     * Action accepted by the local receiver; such intents are routed purely by their extras, such
     * as hb, reconnect, cancelLogin365 or the message query flags.
     */
    public static final String BROADCASTRECEIVER_ACTION = "viCenter_action";
    private LoginX mLoginX;
    private MultiLoad mMultiLoad;
    /**
     * Copied from LoginConfig.startApp in onStartCommand; onLoginFinish reads it to decide whether
     * to delay the login result event.
     */
    private boolean mStartApp;
    /**
     * Created lazily, either on the pool thread in onStartCommand or by the hb branch of the
     * receiver, so it can be null before those run; most uses check it first.
     */
    private Heartbeat mHeartbeat;

    private BroadcastReceiver mReceiver;
    /**
     * Time of the most recent onStartCommand task; onLoginFinish measures the launch window from
     * here.
     */
    private long mStartTime;
    private PhoneScreenReceiver mPhoneScreenReceiver;
    private LanguageChangeReceiver mLanguageChangeReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = ViHomeApplication.getAppContext();
        if (mAppContext == null) {
            // ViHomeApplication may not have its context yet, so the service supplies one instead.
            mAppContext = getApplicationContext();
        }
        long start = System.currentTimeMillis();
        // Logcat capture runs only in non-release builds and is stopped again in onDestroy.
        if (!Conf.MODE_RELEASE) {
            LogcatHelper logcat = LogcatHelper.getInstance(mAppContext);
            logcat.start();
        }
        MyLogger.commLog().d("mAppContext:" + mAppContext);
        // init runs before initReceiver, so mLoginX is assigned before any broadcast can reach the
        // Login365 branch, which calls it without a null check.
        init();
        initReceiver();
        MyLogger.kLog().i("Cost " + (System.currentTimeMillis() - start) + "ms");
    }

    private void init() {
        AppTool.initApp(mAppContext);
        // Socket and device-description database are set up before initLogin, and all three are
        // torn down again by exitApp.
        MinaSocket.initSocket();
        DeviceDescBaseDao.initDB(mAppContext);
        initLogin();
    }

    private void initReceiver() {
        // The anonymous receiver must exist before the filter below registers mReceiver.
        initServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCASTRECEIVER_ACTION);
        filter.addAction("LOAD_DATA");
        filter.addAction("tableName");
        filter.addAction("Login365");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered with LocalBroadcastManager, so this receiver hears only broadcasts sent
        // through that manager inside the app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        mPhoneScreenReceiver = new PhoneScreenReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_SCREEN_OFF);

        mLanguageChangeReceiver = new LanguageChangeReceiver();
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction(Intent.ACTION_LOCALE_CHANGED);
        //注册广播接收器
        try {
            // Screen and locale receivers use the system registration; a failure is only printed,
            // leaving the service running without them, and exitApp wraps the matching unregister
            // for the same case.
            registerReceiver(mPhoneScreenReceiver, filter2);
            registerReceiver(mLanguageChangeReceiver, filter3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // All startup work is handed to ZenlavexThreadPool, so onStartCommand returns at once and
        // fields such as mMultiLoad may still be unset when the first broadcast arrives.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean isForeground = AppTool.isAppOnForeground(mAppContext);
                String phoneBrand = Build.BRAND;
                String phoneModel = Build.MODEL;
                int versionCode = AppTool.getAppVersionCode(mAppContext);
                String versionName = AppTool.getAppVersionName(mAppContext);
                MyLogger.commLog().d("isForeground:" + isForeground + ",version:v" + versionName + "_" + versionCode
                        + ",phone:" + phoneBrand + "_" + phoneModel + "," + this);
                LoginConfig loginConfig = null;
                if (intent != null && intent.hasExtra("loginConfig")) {
                    loginConfig = (LoginConfig) intent.getSerializableExtra("loginConfig");
                    // startApp and needSaveLastLoginUserName are both taken from the same
                    // serialized LoginConfig extra.
                    mStartApp = loginConfig.startApp;
                }
                long start = System.currentTimeMillis();
                MyLogger.commLog().d("Start init");
                // Reset on every start command, so the onLoginFinish launch window counts from the
                // latest start, not from onCreate.
                mStartTime = System.currentTimeMillis();
                if (mHeartbeat == null) {
                    mHeartbeat = new Heartbeat(ViCenterService.this);
                }
                mHeartbeat.setOnHeartbeatListener(ViCenterService.this);
                //发送初始化完毕广播
                sendTVServiceInitFinishBroadcast();
                Reconnect reconnect = Reconnect.getInstance();
                // Pending reconnect state is cleared before deciding whether to log in or resume.
                reconnect.clear();

                String intentSource = "";
                // The extra key is spelled intentSourcce; onDestroy sets the same key on its
                // restart intent, which keeps that restart out of the heartbeat-resume branch
                // below.
                if (intent != null && intent.hasExtra("intentSourcce")) {
                    intentSource = intent.getStringExtra("intentSourcce");
                }
                MyLogger.kLog().d(intentSource + " start VicenterService");
                // Three outcomes: login true with both credentials starts a fresh login; login
                // true with either credential empty exits the current account; no login extra and
                // no source resumes the heartbeat. A login extra of false does nothing.
                if (intent != null && intent.hasExtra("login")) {
                    boolean login = intent.getBooleanExtra("login", false);
                    if (login) {
                        String userName = intent.getStringExtra("userName");
                        String md5Password = intent.getStringExtra("md5Password");
                        if (!StringUtil.isEmpty(userName) && !StringUtil.isEmpty(md5Password)) {
                            mLoginStartTime = System.currentTimeMillis();
                            // A login already running is cancelled and reconnects and heartbeat
                            // are stopped before the new attempt, so only the new login remains in
                            // flight.
                            if (mLoginX.isLoginging()) {
                                mLoginX.cancelLogin();
                                MyLogger.kLog().e("正在登陆，取消上一次登陆操作。");
                            }
                            reconnect.cancel();
                            if (mHeartbeat != null) {
                                mHeartbeat.stopHeartbeat();
                            }
                            // Without a LoginConfig the last user name is saved by default.
                            if (loginConfig != null) {
                                boolean needSaveUserName = loginConfig.needSaveLastLoginUserName;
                                mLoginX.setNeedSaveLastLoginUserName(needSaveUserName);
                            } else {
                                mLoginX.setNeedSaveLastLoginUserName(true);
                            }
                            mLoginX.setOnLogin365Listener(ViCenterService.this);
                            mLoginX.login(userName, md5Password);
                        } else {
                            //退出登录
                            UserManage.getInstance(mAppContext).exitAccount(UserCache.getCurrentUserId(mAppContext));
                        }
                    }
                } else {
                    // Reached when the intent is null, as Android delivers after a sticky restart,
                    // or carries neither login nor intentSourcce; startHeartbeat(true) then
                    // resumes only if UserManage still reports a login.
                    if (TextUtils.isEmpty(intentSource)) {
                        UserManage manage = UserManage.getInstance(ViCenterService.this);
                        boolean isLogined = manage.isLogined();
                        MyLogger.commLog().e("资源被回收，重新启动心跳包-isLogined:" + isLogined);
                        if (isLogined) {
                            mHeartbeat.startHeartbeat(true);
                        }
                    }
                }
                MyLogger.commLog().d("Finish init.Cost " + (System.currentTimeMillis() - start) + "ms");
                // These run on the same pool thread after the login decision: device descriptions
                // and tips, then the multi-load singleton used by the LOAD_DATA branch, the push
                // service and network-change callbacks.
                getDeviceDesc();
                mMultiLoad = MultiLoad.getInstance(mAppContext);
                startService(new Intent(ViCenterService.this, InfoPushService.class));
                // Registers this service for onNetChanged; onDestroy cancels the check with the
                // same listener.
                NetChangeHelper.getInstance(mAppContext).doCheck(ViCenterService.this);
            }
        };
        ZenlavexThreadPool.getInstance().submitTask(runnable);
        // MoonService is stopped and started again on every start command, on the calling thread
        // and independently of the pooled task.
        Intent moonService = new Intent(this, MoonService.class);
        //先停止服务、再启动服务
        stopService(moonService);
        startService(moonService);

        //如果Service被终止
        //当资源允许情况下，重启service
        return START_STICKY;
    }

    private void getDeviceDesc() {
        // Only descriptions newer than the latest stored updateTime are requested; the result
        // callback is empty, so success or failure is left to GetDeviceDesc itself.
        DeviceDescBaseDao baseDao = new DeviceDescBaseDao();
        long updateTime = baseDao.selLatestUpdateTime();
        GetDeviceDesc getDeviceDesc = new GetDeviceDesc(mAppContext) {

            @Override
            public void onGetDeviceDescsResult(int errorCode, String errorMessage) {

            }
        };
        String source = AppTool.getSource(mAppContext);
        getDeviceDesc.startGetDeviceDescs(source, updateTime);

        String language = PhoneUtil.getPhoneLanguage(mAppContext);
        // The cached tips version for the phone language is sent with the request. Both fields are
        // read before either cache write, so a null response or a JSONException leaves the cached
        // version and tips unchanged together.
        JSONObject data = HttpTool.getTips(language, TipsCache.getTipsVersion(language));
        if (data != null) {
            try {
                int tipsVersion = data.getInt("tipsVersion");
                JSONArray tipsArray = data.getJSONArray("tipsList");
                TipsCache.setTipsVersion(language, tipsVersion);
                TipsCache.setTips(language, tipsArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetChanged() {
        // The network type is only logged; the decision depends on login state alone.
        int type = NetUtil.judgeNetConnect(mAppContext);
        MyLogger.commLog().d("Current net status is " + NetUtil.getNetStateStr(type));
        //如果没有登录，WiFi,移动数据改变不重新建立连接
        UserManage userManage = UserManage.getInstance(mAppContext);
        if (userManage.isLogined()) {
            // A logged-in user whose heartbeat stopped gets it restarted before the reconnect
            // attempt.
            if (mHeartbeat != null && !mHeartbeat.isHeartbeatRunning()) {
                MyLogger.kLog().w("心跳包没有启动，重新启动");
                mHeartbeat.startHeartbeat(false);
            }
            reconnect();
        } else {
            MyLogger.kLog().w("User is logout,don't reconnect.");
        }
    }

    private void reconnect() {
        // Reconnect gives up early with no network, while the phone is on a device access point,
        // or when the current user name or its stored password is empty.
        if (!NetUtil.isNetworkEnable(mAppContext)) {
            MyLogger.commLog().w("Net disconnect,do not reconnect.");
            return;
        }
        //连接设备AP时不重连
        if (NetUtil.isWifiDeviceAP(mAppContext)) {
            MyLogger.commLog().w("Phone connect COCO's ap,don't reconnect.");
            return;
        }

        String userName = UserCache.getCurrentUserName(mAppContext);
        if (StringUtil.isEmpty(userName)) {
            return;
        }
        String md5Password = UserCache.getMd5Password(mAppContext, userName);
        if (StringUtil.isEmpty(md5Password)) {
            return;
        }
        int loginStatus = UserCache.getLoginStatus(mAppContext, userName);
        // Only stored login statuses 0 and -1 lead to a reconnect; any other status leaves the
        // connection alone.
        if (loginStatus == 0 || loginStatus == -1) {
            String uid = UserCache.getCurrentMainUid(mAppContext);
            String phoneIp = HostCache.getGatewayIp(mAppContext, uid);
            // On Wi-Fi with a main uid, a local reconnect is added when no gateway IP is cached
            // for it or the phone is on that gateway's LAN. The server reconnect below is issued
            // in every case, so a uid on the same LAN yields doReconnect(uid) followed by
            // doReconnect("server").
            if (NetUtil.isWifi(mAppContext) && !StringUtil.isEmpty(uid)) {
                if (phoneIp == null || NetUtil.isLocalLan(mAppContext, uid)) {
                    MyLogger.commLog().d("Reconnect " + uid + " at local");
                    doReconnect(uid);
                }
            }
            MyLogger.commLog().d("Reconnect server");
            doReconnect("server");
        }
    }

    private void doReconnect(String uid) {
        // The literal "server" selects state 2 and target 1; any other string is treated as a
        // gateway uid with state 1 and target 0. Both are forced type-0 actions handed to the
        // Reconnect singleton.
        ReconnectAction reconnectAction = new ReconnectAction();
        reconnectAction.setForceReconnect(true);
        reconnectAction.setReconnectType(0);
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.type = 0;
        if ("server".equals(uid)) {
            reconnectAction.setUid("server");
            requestConfig.state = 2;
            requestConfig.target = 1;
        } else {
            reconnectAction.setUid(uid);
            requestConfig.state = 1;
            requestConfig.target = 0;
        }
        reconnectAction.setRequestConfig(requestConfig);
        Reconnect.getInstance().reconnect(reconnectAction);
    }

    private void loadTables(final String uid, final String tableName) {

    }

    private void initServiceReceiver() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                MyLogger.commLog().e("action:" + action + ",this:" + this + ",service:" + ViCenterService.this);
                // The checks form one else-if chain: the hb extra wins over everything regardless
                // of action, then reconnect, then the action names, then the remaining flag
                // extras, so each intent runs at most one branch.
                if (intent.hasExtra("hb")) {
                    boolean heartbeat = intent.getBooleanExtra("hb", false);
                    // hb true starts the heartbeat only for a logged-in user, creating it first if
                    // needed; hb false stops it and cancels every pending reconnect.
                    if (heartbeat) {
                        boolean isLogined = UserManage.getInstance(mAppContext).isLogined();
                        if (isLogined) {
                            MyLogger.commLog().i("Ready to start heartbeat.");
                            if (mHeartbeat == null) {
                                MyLogger.kLog().w("心跳包没有初始化，重新启动");
                                mHeartbeat = new Heartbeat(ViCenterService.this);
                                mHeartbeat.setOnHeartbeatListener(ViCenterService.this);
                                mHeartbeat.startHeartbeat(false);
                            } else {
                                if (!mHeartbeat.isHeartbeatRunning()) {
                                    MyLogger.kLog().w("心跳包没有启动，重新启动");
                                    mHeartbeat.startHeartbeat(false);
                                }
                            }
                        } else {
                            MyLogger.kLog().e("用户没有登录，不执行心跳包");
                        }
                    } else {
                        MyLogger.kLog().d("Stop heartbeat and remove all reconnect");
                        if (mHeartbeat != null) {
                            mHeartbeat.stopHeartbeat();
                        }
                        Reconnect.getInstance().cancel();
                    }
                } else if (intent.hasExtra("reconnect") && intent.getBooleanExtra("reconnect", false)) {
                    MyLogger.kLog().d("Reconnect ");
                    reconnect();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    MyLogger.commLog().d("Screen off.");
                    // Background start time is saved only when the app was in the foreground at
                    // screen-off.
                    if (AppTool.isAppOnForeground(mAppContext)) {
                        MyLogger.commLog().w("Screen off.User lock the phone.");
                        TimeCache.saveStartBackgroundTime(mAppContext);
                    }
                } else if ("LOAD_DATA".equals(action)) {
                    // LOAD_DATA has two forms: a uid extra starts a multi-load for that gateway,
                    // otherwise a loadParam extra starts a server load.
                    if (intent.hasExtra("uid")) {
                        final String uid = intent.getStringExtra("uid");
                        MyLogger.commLog().d("Ready to load " + uid);
                        // The broadcast is dropped if onStartCommand's task has not yet assigned
                        // mMultiLoad.
                        if (uid != null && mMultiLoad != null) {
                            int serial = intent.getIntExtra("serial", -1);
                            // A serial above 0 is registered under the service monitor, the same
                            // lock continueBaseRequest holds while reading serials, so the sender
                            // later gets LOADED_DATA plus its serial; the default of -1 registers
                            // nothing.
                            if (serial > 0) {
                                synchronized (ViCenterService.this) {
                                    LoadManage allLoad = LoadManage.getInstance();
                                    allLoad.addSerial(serial);
                                }
                            }
                            mMultiLoad.setOnMultiLoadListener(ViCenterService.this);
                            mMultiLoad.load(uid);
                        }
                    } else if (intent.hasExtra("loadParam")) {
                        LoadParam loadParam = (LoadParam) intent.getSerializableExtra("loadParam");
                        MyLogger.kLog().d(loadParam);
                        // A null loadParam skips serial registration but is still passed on to
                        // loadServer.
                        if (loadParam != null && loadParam.serial > 0) {
                            synchronized (ViCenterService.this) {
                                LoadManage allLoad = LoadManage.getInstance();
                                allLoad.addSerial(loadParam.serial);
                            }
                        }
                        LoadServer loadServer = LoadServer.getInstance(mAppContext);
                        loadServer.setOnLoadServerListener(ViCenterService.this);
                        loadServer.loadServer(loadParam);
                    }
                } else if ("tableName".equals(action)) {
                    LoadParam loadParam = null;
                    // A supplied LoadParam is used as is; otherwise one is built from the
                    // tableName, uid and deviceId extras.
                    if (intent.hasExtra("loadParam")) {
                        loadParam = (LoadParam) intent.getSerializableExtra("loadParam");
                    } else {
                        String userId = UserCache.getCurrentUserId(mAppContext);
                        String tableName = intent.getStringExtra("tableName");
                        String uid = intent.getStringExtra("uid");
                        String deviceId = intent.getStringExtra("deviceId");
                        MyLogger.commLog().d("uid:" + uid + ",deviceId:" + deviceId + ",tableName:" + tableName + ",userId:" + userId);
                        LoadTarget loadTarget = new LoadTarget();
                        loadTarget.deviceId = deviceId;
                        loadTarget.tableName = tableName;
                        // The gateway uid is the target only when a uid is given and
                        // TableUtil.isOnlyDevice(tableName); otherwise the current user id is the
                        // target and uid is blanked, so the update-time key and onLoadTableFinish
                        // see an empty uid.
                        if (!TextUtils.isEmpty(uid) && TableUtil.isOnlyDevice(tableName)) {
                            loadTarget.target = uid;
                        } else {
                            loadTarget.target = userId;
                            uid = "";
                        }
                        loadTarget.uid = uid;
                        String updateTimeKey = loadTarget.getUpdateTimeKey();
                        long lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(mAppContext, updateTimeKey);
                        // A negative stored time is sent as 0, so a cached -1 becomes 0 and the
                        // request never carries a negative time.
                        if (lastUpdateTime < 0) {
                            lastUpdateTime = 0;
                        }
                        loadParam = new LoadParam();
                        // Parameters built here always ask for a refresh notification.
                        loadParam.notifyRefresh = true;
                        loadParam.lastUpdateTime = lastUpdateTime;
                        loadParam.loadTarget = loadTarget;
                    }
                    MyLogger.kLog().d("Start to load " + loadParam);
                    LoadTable loadTable = LoadTable.getInstance(mAppContext);
                    loadTable.setOnLoadTableListener(ViCenterService.this);
                    loadTable.load(loadParam);
                } else if ("Login365".equals(action)) {
                    // Auto-login uses the stored account, with this service as listener for
                    // onLoginFinish.
                    mLoginX.setOnLogin365Listener(ViCenterService.this);
                    mLoginX.autoLogin();
                } else if (intent.hasExtra("cancelLogin365") && intent.getBooleanExtra("cancelLogin365", false)) {
                    MyLogger.commLog().w("Cancel login365.");
                    if (mLoginX != null) {
                        mLoginX.cancelLogin();
                    }
                } else if (intent.hasExtra("queryLatestMessage") && intent.getBooleanExtra("queryLatestMessage", false)) {
                    String userId = intent.getStringExtra("userId");
                    QueryLatestMessage queryLatestMessage = QueryLatestMessage.getInstance(mAppContext);
                    queryLatestMessage.addQueryLatestMessageListener(ViCenterService.this);
                    queryLatestMessage.queryLatestMessage(userId);
                } else if (intent.hasExtra("queryUserMessageType")) {
                    String userId = intent.getStringExtra("userId");
                    QueryUserMessage queryUserMessage = QueryUserMessage.getInstance(mAppContext);
                    queryUserMessage.addQueryMessageCommonListener(ViCenterService.this);
                    // Query type 0 loads common messages and 1 loads security messages; a missing
                    // extra reads as -1 and starts no query, though the listener is still added.
                    int queryType = intent.getIntExtra("queryUserMessageType", -1);
                    if (queryType == 0) {
                        queryUserMessage.queryLatestMessageCommon(userId);
                    } else if (queryType == 1) {
                        queryUserMessage.queryUserMessageSecurity(userId);
                    }
                }
            }
        };
    }

    private void initLogin() {
        mLoginX = LoginX.getInstance(mAppContext);
    }

    /**
     * Set when onStartCommand starts an explicit login; onLoginFinish measures the login duration
     * from it.
     */
    private long mLoginStartTime;

    @Override
    public void onLoginFinish(List<String> uidList, List<String> userNameList,
                              int loginResult, int serverLoginResult) {
        // Absolute differences keep both durations non-negative even if the clock moves backwards.
        long launchTime = Math.abs(System.currentTimeMillis() - mStartTime);
        long lastTime = Math.abs(System.currentTimeMillis() - mLoginStartTime);
        // Parsed as serverLoginResult == 12 || (loginResult == 12 && serverLoginResult != 0). If
        // such a result arrives within 1000 ms of the start command while mStartApp is set, the
        // event is delayed: with launchTime 300, sleepTime is 700 and the thread sleeps 1700 ms
        // before posting a fixed 12/12 event with null lists.
        if (mStartApp && launchTime <= 1000
                && (serverLoginResult == 12 || loginResult == 12 && serverLoginResult != 0)) {
            //在startapp界面没有启动完毕时收到密码错误结果，暂时不通知主界面
            final long sleepTime = 1000 - launchTime;
            MyLogger.commLog().w("还在Launch界面已经回调登录密码错误结果，等待" + sleepTime + "ms时间后通知主界面");
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(sleepTime + 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new MainEvent(new Login365Event(null, null, 12, 12)));
                }
            }.start();
        } else {
            // Any other result is posted at once with the original lists and codes.
            EventBus.getDefault().post(new MainEvent(new Login365Event(uidList, userNameList, loginResult, serverLoginResult)));
        }
        // The system broadcast goes out immediately with the original codes even when the EventBus
        // event is delayed.
        sendTVLoginFinishBroadcast(loginResult,serverLoginResult);
    }

    private void sendTVLoginFinishBroadcast(int result,int serverLoginResult){
        // Uses the system sendBroadcast rather than the local manager, so listeners outside this
        // process on that action receive both result codes.
        MyLogger.commLog().d("result:"+result+" serverLoginResult:"+serverLoginResult);
        Intent intent=new Intent("com.zenlavex.vihometv.login_finish_action");
        intent.putExtra("loginResult",result);
        intent.putExtra("loginServerResult",serverLoginResult);
        sendBroadcast(intent);
    }

    private void sendTVServiceInitFinishBroadcast(){
        MyLogger.commLog().d();
        // Carries no extras; only the action itself signals that the service's startup task has
        // begun.
        Intent intent=new Intent("com.zenlavex.vihometv.service_init_finish_action");
        sendBroadcast(intent);
    }

    @Override
    public void onHeartbeat() {

    }

    @Override
    public void onMultiLoadFinish(String uid, int result, boolean noneUpdate) {
        MyLogger.commLog().i("uid:" + uid + ",result:" + result + ",noneUpdate:" + noneUpdate);
        // Serial waiters are notified before the view event, which uses type 2 with the loaded uid
        // and result.
        continueBaseRequest(uid, result);
        EventBus.getDefault().post(new ViewEvent(2, uid, result));
    }

    @Override
    public void onTableLoadFinish(String uid, String tableName) {

    }

    @Override
    public void onImportantTablesLoadFinish(String uid) {

    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        MyLogger.commLog().d("loadTarget:"
                + loadTarget + ",result:" + result);
        // Only successful loads of the message or messageCommon tables reach the message centre;
        // other tables and failures produce no event.
        if (result == 0) {
            // 查询报警消息或其它消息完成时，通知消息中心加载数据成功
            if ("message".equals(loadTarget.tableName)
                    || "messageCommon".equals(loadTarget.tableName)) {
                EventBus.getDefault().post(new ViewEvent(LoadDataType.LOAD_TABLE_DATA, loadTarget.uid, result));
            }
        }
    }

    @Override
    public void onReconnectResult(ReconnectAction reconnectAction, int result, boolean isLocal) {
        MyLogger.commLog().d("action:" + reconnectAction + ",result:" + result + ",isLocal:" + isLocal);
    }

    @Override
    public void onReRequestKeyResult(ReconnectAction reconnectAction, int result) {
        MyLogger.commLog().d("action:" + reconnectAction + ",result:" + result);
    }

    @Override
    public void onLoadServerFinish(List<String> doneTableNames, int result) {
        String userId = UserCache.getCurrentUserId(mAppContext);
        MyLogger.commLog().d("tableNames:" + doneTableNames + ",result:" + result + ",userId:" + userId + ",this:" + this);
        // The view event is posted only on success, but serial broadcasts go out for every result,
        // with an empty uid.
        if (result == 0) {
            EventBus.getDefault().post(new ViewEvent(LoadDataType.LOAD_SERVER_DATAT, userId, result));
        }
        continueBaseRequest("", result);
    }

    /**
     * 查询最新一条用户日志接口回调。
     *
     * @param messages 最新消息
     */
    @Override
    public void onLatestMessage(List<Message> messages) {
        // Two events are posted: the main event carries the messages themselves, the view event
        // only signals a refresh.
        MainEvent mainEvent = new MainEvent(MainActionType.REFRESH_LATEST_MESSAGE_DATA);
        mainEvent.setLatestMessages(messages);
        EventBus.getDefault().post(mainEvent);
        ViewEvent viewEvent = new ViewEvent(LoadDataType.REFRESH_LATEST_MESSAGE);
        EventBus.getDefault().post(viewEvent);
    }

    @Override
    public void onQueryFail(int errorCode) {

    }

    @Override
    public void onQuerySecuritySuccess(List<MessageSecurity> messages) {
        // 安防消息查询成功，通知消息中心加载数据成功
        ViewEvent viewEvent = new ViewEvent(LoadDataType.REFRESH_MESSAGE_SECURITY);
        EventBus.getDefault().post(viewEvent);
    }

    @Override
    public void onQuerySecurityFail(int errorCode) {
    }

    /**
     * Sends one local broadcast per serial held by LoadManage: serials {3, 8} give actions
     * LOADED_DATA3 and LOADED_DATA8, each carrying a LoadEvent with the finished uid and result. A
     * null or empty set sends nothing, and serials are only read here, not removed.
     */
    private void continueBaseRequest(String uid, int result) {
        synchronized (this) {
            LoadManage loadManage = LoadManage.getInstance();
            ConcurrentHashSet<Integer> serials = loadManage.getAllSerials();
            if (serials != null && !serials.isEmpty()) {
                LoadEvent loadEvent;
                int id;
                for (int serial : serials) {
                    id = serial;
                    loadEvent = new LoadEvent(uid, id, result, null);
                    MyLogger.kLog().d("loadEvent:" + loadEvent);
                    Intent intent = new Intent("LOADED_DATA" + id);
                    intent.putExtra("LOAD_EVENT", loadEvent);
                    BroadcastUtil.sendBroadcast(mAppContext, intent);
                }
            }
        }
    }

    private void exitApp() {
        //注销广播、停心跳、释放数据库和socket
        try {
            // The local receiver is unregistered in its own try, so a failure there still lets the
            // rest of the teardown run.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //注销广播接收器
            try {
                unregisterReceiver(mPhoneScreenReceiver);
                unregisterReceiver(mLanguageChangeReceiver);
            } catch (Exception e) {
                //防止该广播未注册的情况
                e.printStackTrace();
            }
            //心跳包
            if (mHeartbeat != null) {
                // The heartbeat stops before the databases and socket it may use are released.
                mHeartbeat.stopHeartbeat();
            }
            // Both databases are released, then the socket; an exception in any of these skips the
            // later ones and is only printed.
            BaseDao.releaseDB();
            DeviceDescBaseDao.releaseDB();
            MinaSocket.releaseSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        {
            if (!Conf.MODE_RELEASE) {
                LogcatHelper.getInstance(mAppContext).stop();
            }
            if (mMultiLoad != null) {
                // Listeners are detached before exitApp releases resources, so late callbacks do
                // not reach a destroyed service.
                mMultiLoad.removeOnMultiLoadListener(this);
            }
            if (mLoginX != null) {
                mLoginX.removeListener(this);
            }
            LoadTable loadTable = LoadTable.getInstance(mAppContext);
            loadTable.removeListener(this);
            NetChangeHelper.getInstance(mAppContext).cancelCheck(this);
            exitApp();
            // Unless AppTool says the service should stay stopped, a new start is requested with
            // intentSourcce set to this class's simple name, which makes onStartCommand skip the
            // heartbeat-resume branch.
            if (!AppTool.isStopService(this)) {
                MyLogger.commLog().e("Restart VicenterService.");
                Intent intent = new Intent(this, ViCenterService.class);
                intent.putExtra("intentSourcce", ViCenterService.class.getSimpleName());
                startService(intent);
            }
            MyLogger.kLog().e("ViCenterService destroy" + this);
        }
    }

    /**
     * Inner rather than static so it can call the service's reconnect; registered in initReceiver
     * for locale changes only.
     */
    class LanguageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MyLogger.kLog().i("onReceive Action=" + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                MyLogger.kLog().i("Phone Lnguage Change");
                boolean isLogined = UserManage.getInstance(context).isLogined();
                // A locale change triggers a reconnect only for a logged-in user, and reconnect
                // may still return early on its own checks.
                if (isLogined) {
                    reconnect();
                }
            }
        }
    }
}
