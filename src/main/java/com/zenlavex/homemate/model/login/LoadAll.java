/*
 * Coordinates login and data loading across several gateways and reports one final result.
 * startGateways records the LAN and server uids and their total count, starts loading server uids
 * one at a time, and asks the LoadLocalVicenter to log in to the LAN gateways. The vicenter
 * callbacks overridden in initLoadLocal do three things: record each gateway's result in
 * mLoadResults, start the next pending load, and call loadFinish once the number of results equals
 * the total count. loadFinish then derives the final code from the login results. Most list and
 * map access, and the cancel flag, go through LOCK.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;

import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The model that read and save all data.
 */
public class LoadAll {

    private static final String TAG = LoadAll.class.getSimpleName();
    protected static final String LOCK = "HomeMate_Load_LOCK";
    private Context mContext;
    /**
     * The uids list of all gateways.
     */
    private List<String> mAllUids = new ArrayList<>();
    /**
     * Server uids to load, in order. getLoadUid scans it for the first uid without a result, and
     * onNeedLoad appends uids to it.
     */
    private List<String> mAllLoadUids;
    /**
     * Current gateway number.
     */
    private volatile int mTotalGatewayCount;
    /**
     * Load local view center.<br>
     * Manage local load model.
     */
    private LoadLocalVicenter mLoadLocalVicenter;
    /**
     * The load result of all hubs.<br>
     * <Key:uid,Value:result>
     */
    private Map<String, Integer> mLoadResults = new ConcurrentHashMap<>();

    /**
     * The login result of all hubs.<br>
     * <Key:uid,Value:result>
     */
    private ConcurrentHashMap<String, Integer> mHubLoginResults = new ConcurrentHashMap<>();

    private List<GatewayServer> mGatewayServers;
    /**
     * A single listener, replaced by setOnLoadAllGatewayListener; every callback helper skips the
     * call when it is null.
     */
    OnLoadAllGatewayListener onLoadAllGatewayListener;


    /**
     * Indicates whether load cancel.
     */
    private volatile boolean isCancel;

    public LoadAll(Context context, String userName, String password) {
        this.mContext = context;
        initLoadLocal(userName, password);
    }

    /**
     * Start load local data.
     *
     * @param allLanUids       All gateway uids of the current lan.
     * @param allServerUids    All gateway uids of server.
     * @param gatewayServers
     */
    public void startGateways(List<String> allLanUids, List<String> allServerUids, List<GatewayServer> gatewayServers) {
        MyLogger.commLog().d("startGateways()-allLanUids:" + allLanUids);
        MyLogger.commLog().d("startGateways()-allServerUids:" + allServerUids);
        MyLogger.commLog().d("startGateways()-gatewayServers:" + gatewayServers);
        // Clearing the flag first lets this run's callbacks through after an earlier cancel() had
        // blocked them.
        setCancel(false);
        mAllLoadUids = allServerUids;
        if (mAllLoadUids == null) {
            mAllLoadUids = new ArrayList<String>();
        }
        mGatewayServers = gatewayServers;

        // The count is set to the LAN size and then increased by the server size. For example, 2
        // LAN and 3 server uids give 5, the number of results isAllFinish waits for. If allLanUids
        // is null, the count is not reassigned, so the server size is added to its previous value,
        // which reset() sets to 0.
        synchronized (LOCK) {
            if (allLanUids != null) {
                for (String s : allLanUids) {
                    mAllUids.add(s);
                }
                mTotalGatewayCount = allLanUids.size();
            }
            if (allServerUids != null) {
                mTotalGatewayCount += allServerUids.size();
            }
        }

        if (allServerUids != null && !allServerUids.isEmpty()) {
            synchronized (LOCK) {
                for (String uid : mAllLoadUids) {
                    mAllUids.add(uid);
                }
            }
            // Only the first pending server uid starts here; the rest follow one at a time from
            // onCallbackGatewayLoadResult.
            String loadUid = getLoadUid();
            //Load the gateway that need to registered.
            mLoadLocalVicenter.doLoad(loadUid);
        }

        if (allLanUids != null && !allLanUids.isEmpty()) {
            //Login all gateways in the lan.
            mLoadLocalVicenter.load(allLanUids, gatewayServers);
        }
        MyLogger.commLog().d("startGateways()-mTotalGatewayCount:" + mTotalGatewayCount + ",mAllUids:" + mAllUids);
    }

    /**
     * Sets both this class's flag and the vicenter's, so callbacks at both levels stop. It does
     * not clear the collected results; reset() does that.
     */
    public void cancel() {
        MyLogger.commLog().w("cancel()");
        setCancel(true);
        if (mLoadLocalVicenter != null) {
            mLoadLocalVicenter.cancel(true);
        }
    }

    public void reset() {
        synchronized (LOCK) {
            mTotalGatewayCount = 0;
            if (mAllLoadUids != null) {
                mAllLoadUids.clear();
            }
            if (mGatewayServers != null) {
                mGatewayServers.clear();
            }
            if (mLoadResults != null) {
                mLoadResults.clear();
            }
            if (mHubLoginResults != null) {
                mHubLoginResults.clear();
            }
        }
        if (mLoadLocalVicenter != null) {
            mLoadLocalVicenter.resetLoad();
        }
    }

    /**
     * Get a gateway uid from the uids need load data.
     *
     * @return If all gateway finish load data, then return null.
     */
    private String getLoadUid() {
        // Returns the first uid in list order that has no entry in mLoadResults. For example, the
        // list [A, B] with results {A=0} gives B, and results for both give null.
        String uid = null;
        synchronized (LOCK) {
            if (mAllLoadUids != null && !mAllLoadUids.isEmpty()) {
                for (String tempUid : mAllLoadUids) {
                    if (!mLoadResults.containsKey(tempUid)) {
                        uid = tempUid;
                        break;
                    }
                }
            }
        }
        MyLogger.commLog().i("getLoadUid()-Start to load " + uid + ",mAllLoadUids:" + mAllLoadUids + ",mLoadResults:" + mLoadResults);
        return uid;
    }

    private void addFinish(String uid, int result) {
        // A null uid is ignored, and a repeated uid overwrites its entry, so the result count
        // grows once per distinct uid.
        if (uid != null) {
            synchronized (LOCK) {
                mLoadResults.put(uid, result);
            }
        }
    }

    private boolean isAllFinish() {
        boolean isFinsh;
        synchronized (LOCK) {
            // Finished means the number of distinct uids with a result equals the expected total,
            // whether each result came from a load or from a failed login.
            isFinsh = mTotalGatewayCount == mLoadResults.size();
        }
        // The unfinished list is built only for logging.
        if (!isFinsh) {
            List<String> notFinish = new ArrayList<String>();
            synchronized (LOCK) {
                for (String uid : mAllUids) {
                    if (!mLoadResults.containsKey(uid)) {
                        notFinish.add(uid);
                    }
                }
            }
            MyLogger.commLog().w("isAllFinish()-mTotalGatewayCount:" + mTotalGatewayCount
                    + ",notFinish:" + notFinish);
            MyLogger.commLog().i("isAllFinish()-mLoadResults:" + mLoadResults);
        } else {
            MyLogger.commLog().i("isAllFinish()-Load all gateway finish.");
        }
        return isFinsh;
    }

    private void loadFinish() {
        MyLogger.commLog().w("loadFinish()-mTotalGatewayCount:" + mTotalGatewayCount
                + ",mAllUids:" + mAllUids);
        MyLogger.commLog().w("loadFinish()-mLoadResults:" + mLoadResults);
        if (mLoadLocalVicenter != null) {
            mLoadLocalVicenter.disConnectVicenter();
        }
        // 314 is the fallback when no login result is 0 or 12, including when no gateway reported
        // a login at all.
        int finalResult = 314;
        boolean err12 = false;
        synchronized (LOCK) {
            // Any hub with login result 0 wins: it becomes the current main uid and the loop
            // stops. Otherwise a 12 from any hub makes the result 12. For example, {A=12, B=5}
            // gives 12, and {A=12, B=0} gives 0 whatever the map's iteration order.
            for (Map.Entry<String, Integer> entry : mHubLoginResults.entrySet()) {
                int value = entry.getValue().intValue();
                if (value == 0) {
                    UserCache.setCurrentMainUid(mContext, entry.getKey());
                    finalResult = value;
                    break;
                } else if (value == 12) {
                    finalResult = value;
                    err12 = true;
                }
            }
            if (finalResult != 0 && err12) {
                finalResult = 12;
            }
        }


        callbackFinish(finalResult);
    }

    /**
     * Null uids and uids already in the list are skipped, so a gateway reported twice by
     * onNeedLoad appears once.
     */
    private void addLoadUid(String uid) {
        if (uid != null) {
            synchronized (LOCK) {
                if (mAllLoadUids == null) {
                    mAllLoadUids = new ArrayList<String>();
                }
                if (!mAllLoadUids.contains(uid)) {
                    mAllLoadUids.add(uid);
                }
            }
        }
    }

    /**
     * Inital vicenter of model.<br>
     * To load local data and syn data.
     *
     * @param userName
     * @param password
     */
    private void initLoadLocal(String userName, String password) {
        // The anonymous subclass connects the vicenter's per-gateway callbacks to this class's
        // bookkeeping. Every callback except onFinishLoadImportTables returns at once if this
        // class's cancel flag is set.
        mLoadLocalVicenter = new LoadLocalVicenter(mContext, userName, password) {
            @Override
            public void onCallbackGatewayLoginResult(String uid, int loginResult) {
                MyLogger.commLog().d("onCallbackGatewayLoginResult()-uid:" + uid + ",result:" + loginResult);
                if (isCanceled()) {
                    MyLogger.commLog().e("onCallbackGatewayLoginResult()-Canceled");
                    return;
                }
                // The listener always hears the login result. A result of 0 records nothing
                // further here. Any other value counts as that gateway's final result and is also
                // reported to the listener as its load result.
                callbackLoginResult(uid, loginResult);
                mHubLoginResults.put(uid, loginResult);
                switch (loginResult) {
                    case 0:
                        return;
                    default:
                        addFinish(uid, loginResult);
                        callback(uid, loginResult);
                        if (isAllFinish()) {
                            loadFinish();
                        }
                }
            }

            @Override
            public void onCallbackGatewayLoadResult(String uid, int loadResult) {
                MyLogger.commLog().i("onCallbackGatewayLoadResult()-uid:" + uid + ",result:" + loadResult);
                if (isCanceled()) {
                    MyLogger.commLog().e("onCallbackGatewayLoadResult()-Canceled");
                    return;
                }
                callback(uid, loadResult);
                // After the result is recorded, either the run finishes or the next pending server
                // uid is loaded. A null next uid means the remaining gateways are still logging
                // in, and their loads start from onNeedLoad.
                addFinish(uid, loadResult);
                if (isAllFinish()) {
                    loadFinish();
                } else {
                    String nextUid = getLoadUid();
                    if (nextUid != null) {
                        mLoadLocalVicenter.doLoad(nextUid);
                    } else {
                        MyLogger.commLog().w("onCallbackGatewayLoadResult()-Waitting for other gateway login finish.");
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                if (isCanceled()) {
                    MyLogger.commLog().e("onError()-Canceled");
                    return;
                }
                // An error ends the run with the error code as the final result, skipping
                // loadFinish's login aggregation and the vicenter disconnect.
                callbackFinish(errorCode);
            }

            @Override
            public void onNeedLoad(String uid) {
                MyLogger.commLog().d("onNeedLoad()-uid:" + uid);
                if (isCanceled()) {
                    MyLogger.commLog().e("onNeedLoad()-Canceled");
                    return;
                }
                // When every counted gateway already has a result, the new uid is appended and
                // started at once. Otherwise it starts only if it is the first pending uid in the
                // list. If it is not, it waits until onCallbackGatewayLoadResult picks it through
                // getLoadUid.
                if (isAllFinish()) {
                    addLoadUid(uid);
                    mLoadLocalVicenter.doLoad(getLoadUid());
                } else {
                    addLoadUid(uid);
                    if (uid.equals(getLoadUid())) {
                        mLoadLocalVicenter.doLoad(getLoadUid());
                    } else {
                        MyLogger.commLog().d("onNeedLoad()-Waitting other gateway load finish.");
                    }
                }
            }

            @Override
            public void onFinishLoadImportTables(String uid) {
                MyLogger.commLog().i("onFinishLoadImportTables()-uid:" + uid);
                // Passed straight to the listener with no cancel check.
                callbackLoadGatewayImportanttables(uid);
            }
        };
    }

    /**
     * Set cancel flag.
     *
     * @param isCancel true, cancle load.
     */
    private void setCancel(boolean isCancel) {
        synchronized (LOCK) {
            this.isCancel = isCancel;
        }
    }

    /**
     * Get cancel flag.
     *
     * @return true, cancle load.
     */
    private boolean isCanceled() {
        synchronized (LOCK) {
            return isCancel;
        }
    }

    /**
     * LoadLocal vicente listener.
     */
    public interface OnLoadAllGatewayListener {

        /**
         * After login gateway result.
         *
         * @param uid         The gateway uid.
         * @param loginResult the login result.
         */
        void onLoginGatewayResult(String uid, int loginResult);

        /**
         * After load gateway result.
         *
         * @param uid        The gateway uid.
         * @param loadResult The load result.
         */
        void onLoadGatewayResult(String uid, int loadResult);

        /**
         * Called with each uid the vicenter reports through onFinishLoadImportTables.
         */
        void onFinishLoadGatewayImportantTables(String uid);

        /**
         * Callback the final result.
         *
         * @param finalResult finalResult
         */
        void onLoadFinish(int finalResult);
    }

    public void removeListener(OnLoadAllGatewayListener callback) {

    }

    public void setOnLoadAllGatewayListener(OnLoadAllGatewayListener callback) {
        this.onLoadAllGatewayListener = callback;
    }

    /**
     * callback load gateway result.
     *
     * @param loginResult
     */
    private void callback(String uid, int loginResult) {
        // Used for both load results and non-zero login results, so onLoadGatewayResult may carry
        // a login code.
        if (onLoadAllGatewayListener != null) {
            onLoadAllGatewayListener.onLoadGatewayResult(uid, loginResult);
        }
    }

    private void callbackLoginResult(String uid, int loginResult) {
        if (onLoadAllGatewayListener != null) {
            onLoadAllGatewayListener.onLoginGatewayResult(uid, loginResult);
        }
    }

    /**
     * Callback the final status.
     *
     * @param finalResult
     */
    private void callbackFinish(int finalResult) {
        // Called by loadFinish with the aggregated code and by onError with an error code.
        if (onLoadAllGatewayListener != null) {
            onLoadAllGatewayListener.onLoadFinish(finalResult);
        }
    }

    private void callbackLoadGatewayImportanttables(String uid) {
        if (onLoadAllGatewayListener != null) {
            onLoadAllGatewayListener.onFinishLoadGatewayImportantTables(uid);
        }
    }

}
