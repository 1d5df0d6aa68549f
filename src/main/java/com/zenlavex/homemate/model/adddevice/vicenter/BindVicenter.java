/*
 * Binds the phone to hubs found on the local Wi-Fi network and reports one result through
 * OnBindVicenterListener. A bind round searches with SearchGateway, requests a key for each found
 * uid on a background thread, and logs in through ClientLogin when a key request returns 0. The
 * first hub that logs in has its tables loaded through MultiLoad. If every hub fails to log in and
 * one failed with result 6, checkLogin binds that hub through GatewayBinding, whose success
 * requests the key again and re-enters the login and load path. Per-round progress lives in
 * concurrent maps and sets, with LOCK guarding the hub-selection flags. Results and a
 * once-per-second countdown run on the main thread through mHandler, so setOnBindListener should
 * be called before bind.
 */
package com.zenlavex.homemate.model.adddevice.vicenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.load.MultiLoad;
import com.zenlavex.homemate.core.load.OnMultiLoadListener;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.ClientLogin;
import com.zenlavex.homemate.model.GatewayBinding;
import com.zenlavex.homemate.model.base.IRequestKeyXListener;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.sharedPreferences.GatewayCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * Registered as both the MultiLoad and the RequestKeyX listener; only onMultiLoadFinish and
 * onRequestKeyHubResult carry logic, and the other callbacks are empty.
 */
public class BindVicenter implements OnMultiLoadListener, IRequestKeyXListener {

    private static final String TAG = BindVicenter.class.getSimpleName();
    /**
     * Lower bound that setCountdownTime enforces on the countdown length.
     */
    private static final int DEFAULT_TOTAL_COUNTDOWN_TIME = 250;
    /**
     * Static and public, and read by startCountdown at the start of each countdown, so changing it
     * affects the next countdown of every instance.
     */
    public static int mTotalCountTime = 250;

    private static final int WHAT_CALLBACK = 1;
    private static final int WHAT_COUNTDOWN = 2;
    private Context mContext;
    private MultiLoad mMultiLoad;
    private ClientLogin mClientLogin;
    private String mUid;
    /**
     * Key and value are both the hub uid. Its size is the total that isBindFinish and
     * isLoginFinish compare the success and failure counts against.
     */
    private ConcurrentHashMap<String, String> mFoundUids = new ConcurrentHashMap<>();
    /**
     * Holds hubs whose table load finished with 0; once it has an entry, the handler reports
     * result 0 whatever code triggered the callback.
     */
    private ConcurrentHashMap<String, Integer> mBindSuccessUids = new ConcurrentHashMap<>();
    /**
     * Takes key-request failures, login failures other than 6, and bind and load failures, all
     * counted by isBindFinish.
     */
    private ConcurrentHashMap<String, Integer> mFailUids = new ConcurrentHashMap<>();
    /**
     * Filled by addBindReturnUid and cleared whenever a search returns hubs; the success set backs
     * isBindSuccess.
     */
    private ConcurrentHashSet<String> mAllGatewayBindReturnUids = new ConcurrentHashSet<>();
    private ConcurrentHashSet<String> mAllGatewayBindSuccessUids = new ConcurrentHashSet<>();
    /**
     * Holds the hub that checkLogin has started binding. While it is non-empty, checkLogin starts
     * no second bind and isFoundBindedVicenter returns false.
     */
    private ConcurrentHashSet<String> mUnbindedVicenters = new ConcurrentHashSet<>();
    /**
     * Login outcomes per hub, including key-request failures; the sizes of these two collections
     * together decide isLoginFinish.
     */
    private ConcurrentHashMap<String, Integer> mVicenterLoginFailResults = new ConcurrentHashMap<>();
    private ConcurrentHashSet<String> mVicenterLoginSuccesses = new ConcurrentHashSet<>();
    /**
     * Per-hub info returned to the listener; state starts at -1 and is overwritten by the login
     * result code.
     */
    private ConcurrentHashMap<String, GatewayBindInfo> mGatewayBindInfos = new ConcurrentHashMap<>();
    private OnBindVicenterListener mOnBindListener;
    /**
     * Seconds left in the countdown; the handler decrements it once per tick and passes it to the
     * listener.
     */
    private int mCurCountTime;
    private GatewayBinding mGatewayBinding;
    private RequestKeyX mRequestKeyX;
    private SearchGateway mSearchGateway;
    private Handler mHandler;
    /**
     * Static, so isBinding() and the key-request thread in onSearch see the same flag across
     * instances; cancel and every WHAT_CALLBACK clear it.
     */
    private volatile static boolean sIsBinding = false;
    /**
     * True from startSearchGateway until onSearch runs; both finish checks return false while it
     * is set.
     */
    private volatile boolean isSearching = false;
    /**
     * Set once a login or bind has been chosen for this round, so later key results are ignored;
     * guarded by LOCK.
     */
    private volatile boolean isFoundEnableHub = false;
    /**
     * Set after a successful bind so that the key request for the newly bound hub gets past the
     * isFoundEnableHub check.
     */
    private volatile boolean isLoginHub = false;//是否现实登陆Hub
    /**
     * Checked first in every callback so that results arriving after cancel are dropped.
     */
    private volatile boolean isCanceled = false;
    /**
     * Decides whether doBind starts a fresh countdown.
     */
    private boolean isFirst = false;
    /**
     * When set, onSearch keeps only the hub whose uid equals bindTargetHubUid.
     */
    private boolean isBindTargetHub;
    private String bindTargetHubUid;
    /**
     * Static, so all instances synchronize on the same monitor for the selection flags and login
     * bookkeeping.
     */
    private static final String LOCK = "bindLock";
    private final int DEFAULT_VICENTER_LOGIN_RESLT = -2;

    /**
     * All collaborators and mHandler are created here because bind, cancel and the callbacks use
     * them without null checks. The handler is tied to the main looper, so listener callbacks and
     * countdown ticks run on the main thread.
     */
    public BindVicenter(Context context) {
        this.mContext = context;
        mMultiLoad = MultiLoad.getInstance(context);
        initSearchGateway();
        initRequestKey();
        initGatewayBind();
        initLogin();
        initHandler();
    }

    /**
     * Reports the current mCurCountTime (from setCountdownTime or the previous run, 0 if never
     * set) before starting. Clearing isBindTargetHub makes every found hub a candidate.
     */
    public void bind(boolean isFirst) {
        this.isFirst = isFirst;
        this.isCanceled = false;
        isBindTargetHub = false;
        if (mOnBindListener != null) {
            mOnBindListener.onCountdown(mCurCountTime);
        }
        doBind();
    }

    /**
     * Binding runs only on Wi-Fi. Otherwise the result is 316 if some network is available and
     * NET_DISCONNECT if none, delivered asynchronously through the handler.
     */
    private void doBind() {
        if (NetUtil.isWifi(mContext)) {
            startBind();
            if (isFirst) {
                startCountdown();
            }
        } else {
            int result = NetUtil.isNetworkEnable(mContext) ? 316 : ErrorCode.NET_DISCONNECT;
            sendCallbackMessage(result);
        }
    }

    /**
     * Targets a single hub and always starts the countdown, since isFirst is forced true; an empty
     * uid throws NullPointerException. Unlike bind(boolean), it does not report the countdown
     * first.
     */
    public void bind(String uid) {
        if (TextUtils.isEmpty(uid)) {
            throw new NullPointerException("uid is null.");
        }
        this.bindTargetHubUid = uid;
        isBindTargetHub = true;
        isLoginHub = false;
        isFirst = true;
        this.isCanceled = false;
        doBind();
    }

    /**
     * The argument is only logged. Clearing sIsBinding stops startBind from cancelling, so the
     * countdown keeps running from the remaining mCurCountTime.
     */
    public void reBind(int countdownTime) {
        MyLogger.commLog().d("reBind()-sec:" + countdownTime + ",mCurCountTime:" + mCurCountTime);
        isCanceled = false;
        if (NetUtil.isWifi(mContext)) {
            sIsBinding = false;
            startBind();
        } else {
            int result = NetUtil.isNetworkEnable(mContext) ? 316 : ErrorCode.NET_DISCONNECT;
            sendCallbackMessage(result);
        }
    }

    /**
     * sIsBinding is static, so a bind in progress in any instance makes this call cancel() first,
     * tearing down search, logins, loads and binding.
     */
    private void startBind() {
        synchronized (this) {
            if (sIsBinding) {
                MyLogger.commLog().e("bind()-binding...");
                cancel();
            }
            sIsBinding = true;
        }

        // cancel() above sets isCanceled, so it must be cleared again or every callback of the new
        // round would be dropped.
        isCanceled = false;
        mUid = null;
        mFoundUids.clear();
        mVicenterLoginFailResults.clear();
        mVicenterLoginSuccesses.clear();
        mBindSuccessUids.clear();
        mFailUids.clear();
        mGatewayBindInfos.clear();
        // These two are read under LOCK by the key and login callbacks, so they are reset under
        // the same lock.
        synchronized (LOCK) {
            mUnbindedVicenters.clear();
            isFoundEnableHub = false;
        }
        startSearchGateway();
    }

    public static boolean isBinding() {
        return sIsBinding;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    /**
     * Stops the countdown, search, login, load and bind, and detaches from RequestKeyX and
     * MultiLoad. It sends no WHAT_CALLBACK, so the listener gets no result for a cancelled run
     * unless a caller sends one.
     */
    public void cancel() {
        MyLogger.commLog().w("cancel()");
        isCanceled = true;
        stopCountdown();
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }
        mRequestKeyX.removeRequestKeyListener(this);
        if (mClientLogin != null) {
            mClientLogin.cancel();
        }
        if (mMultiLoad != null) {
            // mUid is set only after a bind succeeds or checkLogin picks a hub, so only that hub's
            // load is cancelled.
            if (!TextUtils.isEmpty(mUid)) {
                mMultiLoad.cancelLoad(mUid);
            }
            mMultiLoad.removeOnMultiLoadListener(this);
        }
        if (mGatewayBinding != null) {
            mGatewayBinding.cancel();
        }
        sIsBinding = false;
    }

    @Override
    public void onRequestKeyHubResult(String uid, String key, int result) {
        MyLogger.commLog().d("onRequestKeyHubResult()-uid:" + uid + ",result:" + result + ",key:" + key + ",mFoundUids:" + mFoundUids);
        if (isCanceled()) {
            MyLogger.commLog().w("onRequestKeyHubResult()-User has been canceled bind host.");
            return;
        }

        synchronized (LOCK) {
            // Once a hub is chosen, further key results are ignored, except the one that follows a
            // successful bind, which isLoginHub lets through.
            if (isFoundEnableHub && !isLoginHub) {
                MyLogger.commLog().e("onRequestKeyHubResult()-Has been found enable hub,don't do request key again.");
                return;
            }

            // Only hubs from the latest search result are handled; results for any other uid are
            // just logged.
            if (mFoundUids.containsKey(uid)) {
                if (result == 0) {
                    String userName = UserCache.getCurrentUserName(mContext);
                    String password = UserCache.getMd5Password(mContext, userName);
                    mClientLogin.loginGateway(uid, userName, password, Constant.CLIENT_TYPE);
                } else {
                    mVicenterLoginFailResults.put(uid, result);
                    addBindReturnUid(uid, result);
                    MyLogger.commLog().e("onRequestKeyHubResult()-uid:" + uid + ",result:" + result
                            + ",mAllGatewayBindReturnUids:" + mAllGatewayBindReturnUids);
                    mFailUids.put(uid, result);
                    if (isLoginFinish()) {
                        MyLogger.commLog().i("onRequestKeyHubResult()-All hubs are login finish.Ready to call checkLogin.");
                        if (mSearchGateway != null) {
                            mSearchGateway.stopSearch();
                        }
                        if (mClientLogin != null) {
                            mClientLogin.cancel();
                        }
                        // true means a load or bind has started, so the round continues and later
                        // key results are ignored.
                        boolean isAlreadyLogin = checkLogin();
                        if (!isAlreadyLogin) {
                            disconnect(uid);
                            sendCallbackMessage(result);
                        } else {
                            isFoundEnableHub = true;
                        }
                    } else {
                        // The round is still open, so only this hub's socket is closed while the
                        // others continue.
                        disconnect(uid);
                    }
                }
            } else {
                MyLogger.commLog().w("onRequestKeyHubResult()-" + mFoundUids + " not contain " + uid);
            }
        }
    }

    @Override
    public void onMultiLoadFinish(String uid, int result, boolean noneUpdate) {
        String curUid = UserCache.getCurrentMainUid(mContext);
        MyLogger.commLog().d("onMultiLoadFinish()-uid:" + uid + ",curUid:" + curUid + ",result:" + result + ",noneUpdate:" + noneUpdate);
        if (!TextUtils.isEmpty(curUid)) {
            if (curUid.equals(uid)) {
                if (mMultiLoad != null) {
                    // The load is finished, so the listener is removed; readTable registers it
                    // again before the next load.
                    mMultiLoad.removeOnMultiLoadListener(this);
                }
                if (result == 0) {
                    mBindSuccessUids.put(uid, result);
                    sendCallbackMessage(result);
                } else {
                    onFail(uid, result);
                }
            } else {
                MyLogger.commLog().e("onMultiLoadFinish()-Load finish uid:" + uid + " isn't current hub uid:" + curUid);
            }
        } else {
            MyLogger.commLog().e("onMultiLoadFinish()-Could not found current uid " + curUid);
        }
    }

    /**
     * 是否找到绑定成功的搖控器
     *
     * @return true:有绑定成功的主机且没有待绑定的搖控器。 false：其他情况
     */
    public boolean isFoundBindedVicenter() {
        // Read under LOCK because mUnbindedVicenters is written under LOCK from the callbacks.
        synchronized (LOCK) {
            return !mBindSuccessUids.isEmpty() && mUnbindedVicenters.isEmpty();
        }
    }

    private void startSearchGateway() {
        // Set before searching so the finish checks cannot report completion before the hub list
        // is known.
        isSearching = true;
        mSearchGateway.search();
    }

    private void initSearchGateway() {
        mSearchGateway = new SearchGateway(mContext) {

            @Override
            public void onSearch(List<GatewayInfo> gatewayInfos) {
                MyLogger.commLog().d("onSearch()-gatewayInfos:" + gatewayInfos);
                if (BindVicenter.this.isCanceled()) {
                    MyLogger.commLog().w("onSearch()-User has been canceled bind host.");
                    return;
                }
                isSearching = false;
                if (gatewayInfos != null && !gatewayInfos.isEmpty()) {
                    mFoundUids.clear();
                    synchronized (LOCK) {
                        mAllGatewayBindReturnUids.clear();
                        mAllGatewayBindSuccessUids.clear();
                    }
                    for (GatewayInfo gatewayInfo : gatewayInfos) {
                        String uid = gatewayInfo.uid;
                        if (!mFoundUids.containsKey(uid)) {
                            GatewayBindInfo gatewayBindInfo = new GatewayBindInfo();
                            gatewayBindInfo.uid = uid;
                            String gatewayModel = GatewayCache.getGatewayModel(uid);
                            gatewayBindInfo.model = gatewayModel;
                            gatewayBindInfo.state = -1;
                            // In targeted mode, only the matching uid is kept and the loop stops
                            // at it, so the found set holds at most one hub.
                            if (!isBindTargetHub) {
                                mFoundUids.put(uid, uid);
                                mGatewayBindInfos.put(uid, gatewayBindInfo);
                            } else {
                                if (uid.equals(bindTargetHubUid)) {
                                    mFoundUids.put(uid, uid);
                                    mGatewayBindInfos.put(uid, gatewayBindInfo);
                                    break;
                                }
                            }
                        }
                    }
                    // No hub to bind, whether none was found or the target was absent: the round
                    // ends with 369.
                    if (mFoundUids.isEmpty()) {
                        if (isBindTargetHub) {
                            sendCallbackMessage(369);
                        } else {
                            sendCallbackMessage(369);
                        }
                    } else {//多个灶具依次绑定
                        int size = mFoundUids.size();
                        MyLogger.commLog().i("onSearch()-There are mFoundUids(" + size + ")：" + mFoundUids + " gateways need to bind.");
                        // Key requests go out one by one on a separate thread: 100 ms after each,
                        // but 500 ms after every third. For 5 hubs the pauses are 100, 100, 500,
                        // 100, 100 ms. The isBinding check comes after the pause, so the first
                        // request is always sent, and the loop stops once cancel or a callback
                        // clears sIsBinding.
                        new Thread() {
                            @Override
                            public void run() {
                                int count = 0;
                                for (Map.Entry<String, String> entry : mFoundUids.entrySet()) {
                                    String uid = entry.getKey();
                                    count++;
                                    requestKey(uid);
                                    try {
                                        if (count % 3 == 0){
                                            Thread.sleep(500);
                                        } else {
                                            Thread.sleep(100);
                                        }
                                        if (!BindVicenter.isBinding()) {
                                            MyLogger.commLog().w("onSearch()-Bind hub has been canceled.");
                                            break;
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                        }.start();
                    }
                } else {
                    if (isBindTargetHub) {
                        sendCallbackMessage(369);
                    } else {
                        sendCallbackMessage(369);
                    }
                }
            }
        };
    }

    private void processNoneLocalGateway() {
        if (sIsBinding && NetUtil.isWifi(mContext) && mCurCountTime > 0) {
            startSearchGateway();
        } else {
            sendCallbackMessage(312);
        }
    }

    private void initHandler() {
        mHandler = new Handler(mContext.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Ends the run by clearing sIsBinding and stopping the countdown. The reported
                // result is 0 whenever some hub finished loading and msg.arg1 otherwise. For
                // example, with mBindSuccessUids={A} and arg1=TIMEOUT, the listener still gets 0.
                // The listener receives new lists built from the maps.
                if (msg.what == WHAT_CALLBACK) {
                    sIsBinding = false;
                    stopCountdown();
                    if (mOnBindListener != null) {
                        int result = 0;
                        List<String> uids = new ArrayList<String>(mBindSuccessUids.keySet());
                        if (uids.size() <= 0) {
                            result = msg.arg1;
                        }
                        List<GatewayBindInfo> gatewayBindInfos = new ArrayList<>(mGatewayBindInfos.values());
                        mOnBindListener.onBindVicenterResult(gatewayBindInfos, uids, result, mCurCountTime);
                    }
                } else if (msg.what == WHAT_COUNTDOWN) {
                    // Removing pending ticks first keeps a single tick chain. judgeNetConnect
                    // returning 1 continues, 0 ends with NET_DISCONNECT, and any other value ends
                    // with 316.
                    stopCountdown();
                    int networkState = NetUtil.judgeNetConnect(mContext);
                    if (networkState != 1) {
                        sendCallbackMessage(networkState == 0 ? ErrorCode.NET_DISCONNECT : 316);
                        return;
                    }
                    mCurCountTime--;
                    MyLogger.commLog().d("handleMessage()-mCurCountTime:" + mCurCountTime);
                    if (mOnBindListener != null) {
                        mOnBindListener.onCountdown(mCurCountTime);
                    } else {
                        MyLogger.commLog().w("handleMessage()-mOnBindListener is null");
                    }
                    // At zero, the run times out if every hub is settled or no hub was chosen. If
                    // a chosen hub is still loading, no further tick is scheduled and the load's
                    // own callback ends the run.
                    if (mCurCountTime <= 0) {
                        boolean isFinish = isBindFinish();
                        MyLogger.commLog().d("handleMessage()-mUid:" + mUid + ",isFinish:" + isFinish);
                        if (isFinish || mUid == null) {
                            Message message = obtainMessage(WHAT_CALLBACK);
                            message.arg1 = ErrorCode.TIMEOUT;
                            sendMessage(message);
                        } else {
                            MyLogger.commLog().w("handleMessage()-250s countdown finish,and is loading " + mUid + ",waitting for load finish.");
                        }
                    } else {
                        // One tick per second, so a countdown of 250 lasts about 250 s unless a
                        // callback stops it.
                        sendEmptyMessageDelayed(WHAT_COUNTDOWN, 1000);
                    }
                }
            }
        };
    }

    private void initRequestKey() {
        mRequestKeyX = RequestKeyX.getInstance(mContext);
    }

    private void requestKey(String uid) {
        // The listener is set again on every request because cancel removes it.
        mRequestKeyX.setRequestKeyListener(BindVicenter.this);
        mRequestKeyX.requestHubKey(uid, true);
    }

    /**
     * Callers hold LOCK. The key path passes only non-zero codes, so the success set grows only
     * from onBindResult.
     */
    private void addBindReturnUid(String uid, int result) {
        mAllGatewayBindReturnUids.add(uid);
        if (result == 0) {
            mAllGatewayBindSuccessUids.add(uid);
        }
    }

    private void initGatewayBind() {
        mGatewayBinding = new GatewayBinding(mContext) {
            @Override
            public void onBindResult(String uid, int serial, int result) {
                if (BindVicenter.this.isCanceled()) {
                    MyLogger.commLog().w("onBindResult()-User has been canceled bind host.");
                    return;
                }
                synchronized (LOCK) {
                    addBindReturnUid(uid, result);
                }
                if (result == 0) {
                    MyLogger.commLog().d("onBindResult()-uid:" + uid + ",result:" + result);
                    MyLogger.commLog().d("onBindResult()-mFoundUids:" + mFoundUids
                            + ",mAllGatewayBindReturnUids:" + mAllGatewayBindReturnUids);
                    mUid = uid;
                    String userName = UserCache.getCurrentUserName(mContext);
                    // The stored main uid list is only logged here.
                    List<String> uids = UserCache.getMainUids(mContext, userName);
                    MyLogger.commLog().d("onBindResult()-userName:" + userName + ",mainUids:" + uids);
                    UserCache.setCurrentMainUid(mContext, uid);
                    UserCache.saveMainUid(mContext, userName, uid);
                    UserCache.saveLastLoginGateway(mContext, uid);
                    isLoginHub = true;
                    mRequestKeyX.requestHubKey(uid, false);
                } else {
                    synchronized (LOCK) {
                        isFoundEnableHub = false;
                    }
                    onFail(uid, result);
                }
            }
        };
    }

    private void initLogin() {
        mClientLogin = new ClientLogin(mContext) {
            @Override
            public void onCientLoginResult(String uid, int result) {
                if (BindVicenter.this.isCanceled()) {
                    MyLogger.commLog().w("onCientLoginResult()-User has been canceled bind host.");
                    return;
                }
                GatewayBindInfo gatewayBindInfo = mGatewayBindInfos.get(uid);
                if (gatewayBindInfo != null) {
                    gatewayBindInfo.state = result;
                } else {
                    MyLogger.commLog().w("onCientLoginResult()-uid:" + uid + ",result:" + result);
                }
                synchronized (LOCK) {
                    if (result != 0) {
                        mVicenterLoginFailResults.put(uid, result);
                    } else {
                        mVicenterLoginSuccesses.add(uid);
                    }

                    if (result != 0
                            && result != 6) {
                        mFailUids.put(uid, result);
                    }

                    // The first success, or the last outstanding failure, closes the login round.
                    // cancel() stops search, other logins and the countdown, and clears sIsBinding
                    // before checkLogin decides what comes next.
                    if (result == 0 || isLoginFinish()) {
                        if (result == 0) {
                            MyLogger.commLog().i("onCientLoginResult()-Login " + uid + " success,ready to load " + uid + " data.");
                        } else {
                            MyLogger.commLog().i("onCientLoginResult()-All hubs are login finish.Ready to call checkLogin.");
                        }
                        cancel();
                        if (mSearchGateway != null) {
                            mSearchGateway.stopSearch();
                        }
                        // With a successful login, checkLogin only loads tables, and readTable
                        // re-registers the MultiLoad listener, so isCanceled stays true here.
                        if (mVicenterLoginSuccesses.isEmpty()) {
                            // checkLogin may start a bind; its result and the key request after it must still arrive.
                            isCanceled = false;
                            sIsBinding = true;
                            mRequestKeyX.setRequestKeyListener(BindVicenter.this);
                        }
                        boolean isAlreadyLogin = checkLogin();
                        // Nothing could start, so the round ends with this login's result code.
                        if (!isAlreadyLogin) {
                            cancel();
                            BindVicenter.this.disconnect(uid);
                            sendCallbackMessage(result);
                        } else {
                            isFoundEnableHub = true;
                            // The countdown resumes only on the bind path, where isCanceled was
                            // cleared above; after a successful login it stays stopped until the
                            // load reports.
                            if (!isCanceled) {
                                mHandler.sendEmptyMessageDelayed(WHAT_COUNTDOWN, 1000);
                            }
                        }
                    } else {
                        // Hubs that returned 6 keep their connection, and all others are
                        // disconnected while the round continues.
                        if (result != 6) {
                            BindVicenter.this.disconnect(uid);
                        }
                    }
                }
            }

            @Override
            public void onCientLoginResult(List<GatewayServer> servers, int result) {
            }
        };
    }

    /**
     * A callback goes out only once every found hub is settled. Example: 2 found, 1 loaded and 1
     * fails here, so 2 == 1 + 1 and the callback is sent; the handler then reports 0 because a
     * success exists.
     */
    private void onFail(String uid, int result) {
        disconnect(uid);
        mFailUids.put(uid, result);
        if (isBindFinish()) {
            sendCallbackMessage(result);
        }
    }

    public void setCountdownTime(int second) {
        // Clamps to at least 250 seconds: 100 becomes 250, while 300 stays 300. startCountdown
        // later overwrites it with mTotalCountTime.
        this.mCurCountTime = second < DEFAULT_TOTAL_COUNTDOWN_TIME ? DEFAULT_TOTAL_COUNTDOWN_TIME : second;
    }

    private void startCountdown() {
        MyLogger.commLog().d("startCountdown()");
        // The first tick comes after a 1 s delay, so the listener first sees mTotalCountTime - 1.
        mCurCountTime = mTotalCountTime;
        stopCountdown();
        mHandler.sendEmptyMessageDelayed(WHAT_COUNTDOWN, 1000);
    }

    private void reStartCountdown(int second) {
        mCurCountTime = second;
        stopCountdown();
        mHandler.sendEmptyMessage(WHAT_COUNTDOWN);
    }

    private void stopCountdown() {
        mHandler.removeMessages(WHAT_COUNTDOWN);
    }

    private void login(String uid) {
        String userName = UserCache.getCurrentUserName(mContext);
        String password = UserCache.getMd5Password(mContext, userName);
        mClientLogin.loginGateway(uid, userName, password, 1);
    }

    private void readTable(String uid) {
        // The listener is registered before load so onMultiLoadFinish can receive the result.
        mMultiLoad.setOnMultiLoadListener(this);
        mMultiLoad.load(uid);
    }

    /**
     * 所有绑定都结束
     *
     * @return
     */
    private boolean isBindFinish() {
        // Example: 3 found, 1 loaded, 2 failed and no search running gives true. It stays false
        // while a search is pending.
        return mFoundUids.size() == mBindSuccessUids.size() + mFailUids.size() && !isSearching;
    }

    /**
     * 所有login都结束
     */
    private boolean isLoginFinish() {
        // Key failures are counted here as login failures. For example, 4 found with 1 success and
        // 3 failures gives true.
        return mFoundUids.size() == mVicenterLoginFailResults.size() + mVicenterLoginSuccesses
                .size() && !isSearching;
    }

    /**
     * 有登录成功的主机则加载其数据，否则对未绑定的主机发起绑定
     *
     * @return true：已开始加载数据或发起绑定，反之false
     */
    private boolean checkLogin() {
        // With any successful login, only one hub is handled, since the loop returns on its first
        // element: its gateway is reset, it is stored as current, any earlier load of it is
        // cancelled, and its tables are loaded. Otherwise, the first failure with code 6 in map
        // iteration order starts a bind, unless one is already pending. It returns true in both
        // cases so that the caller does not report failure. Codes other than 6 are skipped, and
        // with no 6 it returns false.
        MyLogger.commLog().d("checkLogin()");
        if (!mVicenterLoginSuccesses.isEmpty()) {
            for (String vicenterLoginSuccess : mVicenterLoginSuccesses) {
                GatewayTool.resetGateway(mContext, vicenterLoginSuccess);
                mUid = vicenterLoginSuccess;
                UserCache.setCurrentMainUid(mContext, vicenterLoginSuccess);
                String userName = UserCache.getCurrentUserName(mContext);
                UserCache.saveMainUid(mContext, userName, vicenterLoginSuccess);
                UserCache.saveLastLoginGateway(mContext, vicenterLoginSuccess);
                mMultiLoad.cancelLoad(vicenterLoginSuccess);
                readTable(vicenterLoginSuccess);
                return true;
            }
        } else {
            String uid = null;
            final AccountDao accountDao = new AccountDao();
            for (Map.Entry<String, Integer> entry : mVicenterLoginFailResults.entrySet()) {
                uid = entry.getKey();
                int result = entry.getValue();
                switch (result) {
                    case 6:
                        boolean isContained = false;
                        synchronized (LOCK) {
                            isContained = mUnbindedVicenters != null && !mUnbindedVicenters
                                    .isEmpty();//空才为false
                        }
                        if (!isContained) {
                            synchronized (LOCK) {
                                mUnbindedVicenters.add(uid);//防止错误情况导致死循环
                            }
                            String userName = UserCache.getCurrentUserName(mContext);
                            String password = UserCache.getMd5Password(mContext, userName);
                            boolean isEmail = StringUtil.isEmail(userName);
                            String userId = UserCache.getCurrentUserId(mContext);
                            // The account is looked up by the current user id first, then by the
                            // main account for the user name.
                            Account account = accountDao.selCurrentAccount(userId);
                            if (account == null) {
                                account = accountDao.selMainAccountdByUserName(userName);
                            }
                            MyLogger.commLog().d("onCientLoginResult()-userName:" + userName + ",account:" + account);
                            String phone, email, bindUserName;
                            if (account != null) {
                                phone = account.getPhone();
                                email = account.getEmail();
                                userId = account.getUserId();
                                bindUserName = account.getUserName();
                                MyLogger.commLog().d("onCientLoginResult()-Get userId:" + userId + " by account");
                            } else {
                                // Without an account, the login name is used as the email if
                                // StringUtil.isEmail accepts it, and as the phone otherwise;
                                // bindUserName stays empty.
                                if (!isEmail) {
                                    phone = userName;
                                    email = "";
                                    bindUserName = "";
                                } else {
                                    phone = "";
                                    email = userName;
                                    bindUserName = "";
                                }
                            }
                            if (TextUtils.isEmpty(userId)) {
                                userId = UserCache.getCurrentUserId(mContext);
                                MyLogger.commLog().d("onCientLoginResult()-Get userId:" + userId + " by getCurrentUserId()");
                            }
                            // Only when Constant.SDK is 1 is a missing user id replaced by a new
                            // UUID, which is stored for the current user and the user name.
                            if (TextUtils.isEmpty(userId) && Constant.SDK == 1) {
                                userId = AppTool.getUUID();
                                UserCache.setCurrentUserId(mContext, userId);
                                UserCache.saveUserId(mContext, userName, userId);
                            }
                            // The bind carries the current time in seconds and the zone and DST
                            // offsets; its outcome arrives in onBindResult.
                            mGatewayBinding.bind(uid, userId, bindUserName, password, phone, email, 0, 0,
                                    System.currentTimeMillis() / 1000, DateUtil.getZoneOffset(), DateUtil.getDstOffset());
                        }
                        return true;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    public boolean isBindSuccess() {
        // True once GatewayBinding returned 0 for some hub since the last non-empty search result.
        return !mAllGatewayBindSuccessUids.isEmpty();
    }

    private void disconnect(final String uid) {
        // The socket is closed on the socket thread pool, so callers on the main thread do not
        // block on it.
        ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {
            public void run() {
                MyLogger.commLog().w("disconnect()-disconnect " + uid);
                MinaSocket.disconnect(uid);
            }
        });
    }

    private void sendCallbackMessage(int arg1) {
        // Results always go through the handler, so the listener is called on the main thread,
        // where WHAT_CALLBACK picks the final code.
        Message message = mHandler.obtainMessage(WHAT_CALLBACK);
        message.arg1 = arg1;
        mHandler.sendMessage(message);
    }

    public void setOnBindListener(OnBindVicenterListener onBindVicenterListener) {
        this.mOnBindListener = onBindVicenterListener;
    }

    @Override
    public void onImportantTablesLoadFinish(String uid) {
    }

    @Override
    public void onRequestKeyServerResult(String key, int result) {
    }

    @Override
    public void onTableLoadFinish(String uid, String tableName) {
    }

    /**
     * onCountdown receives the seconds left. onBindVicenterResult receives every found hub's info,
     * the uids that finished loading, the final code and the seconds left.
     */
    public interface OnBindVicenterListener {
        void onCountdown(int second);

        void onBindVicenterResult(List<GatewayBindInfo> gatewayBindInfos, List<String> uids, int result, int second);

    }
}
