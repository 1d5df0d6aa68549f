/*
 * Finds hubs on the local Wi-Fi network, requests a key from each and logs in, then reports the
 * outcome to an OnSearchNewHubListener on the main thread. search() checks connectivity and starts
 * a SearchGateway broadcast. Every gateway found is recorded in SearchNewHubResult and gets a hub
 * key request through RequestKeyX. A successful key request leads to a ClientLogin gateway login
 * with the cached user name and MD5 password; a failed key request or failed login marks that
 * gateway finished with its code. A successful login is reported and stops the search; otherwise,
 * once every gateway is finished, the ones with code 6 are sent as a list, or error 369 if there
 * are none.
 */
package com.zenlavex.homemate.model.gateway;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.ClientLogin;
import com.zenlavex.homemate.model.base.IRequestKeyXListener;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.Collections;
import java.util.List;

/**
 * 搜索新的HUB
 *
 */
public class SearchNewHub implements ISearchNewHub, IRequestKeyXListener {

    private static final String TAG = "SearchNewHub";

    /**
     * 回调错误
     */
    private static final int WHAT_CALLBACK_FAIL = 1;

    /**
     * 回调搜索到的新HUB的结果
     */
    private static final int WHAT_CALLBACK_RESULT = 2;
    /**
     * Delivers the list built by checkCallback, as opposed to WHAT_CALLBACK_RESULT, which carries
     * one gateway's outcome as soon as it arrives.
     */
    private static final int WHAT_CALLBACK_RESULTS = 3;

    /**
     * 回调与目标的Gateway登录成功
     */
    private static final int WHAT_CALLBACK_LOGIN_SUCCESS = 4;

    private Context mContext;
    /**
     * Created lazily on the first search() and reused by later searches.
     */
    private SearchGateway mSearchGateway;
    /**
     * Assigned only once a broadcast returns gateways, so stopSearch sees null until then.
     */
    private RequestKeyX mRequestKeyX;
    private ClientLogin mClientLogin;
    /**
     * Per-gateway state for the current run, cleared at both the start and the stop of a search.
     */
    private SearchNewHubResult mSearchNewHubResult;
    /**
     * May be null; every callback method checks it before calling, so events are dropped without a
     * listener.
     */
    private OnSearchNewHubListener mOnSearchNewHubListener;
    private Handler mCallbackHandler;

    /**
     * The handler is built here, so a failure found in the first search() call can already be
     * posted.
     */
    public SearchNewHub(Context context) {
        this.mContext = context;
        mSearchNewHubResult = new SearchNewHubResult();
        initCallbackHandler();
    }

    @Override
    public void search() {
        MyLogger.kLog().d();
        // On failure, no SearchGateway or ClientLogin is created, and the error reaches the
        // listener later through the handler rather than from inside search().
        if (!NetUtil.isNetworkEnable(mContext)) {
            sendCallbackFail(ErrorCode.NET_DISCONNECT);
        } else if (!NetUtil.isWifi(mContext)) {
            // Error code 316 is reported when a network is available but it is not Wi-Fi.
            sendCallbackFail(316);
        } else {
            initSearchGateway();
            initClientLogin();
            // Clearing first keeps entries from an earlier run from affecting isAllFinish or
            // getResults.
            mSearchNewHubResult.clearAllResults();// 初始化
            // Discovered gateways arrive later in the onSearch override built by
            // initSearchGateway.
            mSearchGateway.search();
        }
    }

    @Override
    public void stopSearch() {
        MyLogger.kLog().d();
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }

        if (mRequestKeyX != null) {
            mRequestKeyX.removeRequestKeyListener(this);
        }

        if (mClientLogin != null) {
            mClientLogin.cancel();
        }
        mSearchNewHubResult.clearAllResults();
    }

    @Override
    public void onRequestKeyServerResult(String key, int result) {

    }

    /**
     * 监听申请密匙的结果
     *
     * @param gatewayId 广播搜索到的Gatewayid
     * @param key       HUB的密匙
     * @param result    申请密匙的结果
     */
    @Override
    public void onRequestKeyHubResult(String gatewayId, String key, int result) {
        // A key result of 0 leads straight to a login and leaves the gateway unfinished; it
        // finishes only when onCientLoginResult reports back.
        if (result == 0) {
            //申请密匙后与Hub进行登录
            String userName = UserCache.getCurrentUserName(mContext);
            String password = UserCache.getMd5Password(mContext, userName);
            mClientLogin.loginGateway(gatewayId, userName, password, 0);
        } else {
            // A failed key request finishes the gateway with the key's own result code, and once
            // none are pending, checkCallback decides what to report.
            mSearchNewHubResult.setResult(gatewayId, result);
            if (mSearchNewHubResult.isAllFinish()) {
                checkCallback();
            }
        }
    }

    /**
     * 初始化回调handler
     */
    private void initCallbackHandler() {
        if (mCallbackHandler == null) {
            // Bound to the main looper, so listener methods run on the UI thread whatever thread
            // the search, key or login callbacks use.
            mCallbackHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case WHAT_CALLBACK_FAIL:
                            callbackFail(msg.arg1);
                            break;
                        case WHAT_CALLBACK_LOGIN_SUCCESS:
                            String gatewayId = (String) msg.obj;
                            callbackLoginSuccess(gatewayId);
                            break;
                        case WHAT_CALLBACK_RESULT:
                            SearchNewHubResult.HubResult result = (SearchNewHubResult.HubResult) msg.obj;
                            callbackResult(result);
                            break;
                        case WHAT_CALLBACK_RESULTS:
                            List<SearchNewHubResult.HubResult> results = (List<SearchNewHubResult.HubResult>) msg.obj;
                            // Sorted with HubResult.compareTo before it is handed to
                            // onSearchNewHubs.
                            Collections.sort(results);
                            MyLogger.commLog().d("sortHubResults:" + results);
                            callbackResults(results);
                            break;
                    }
                }
            };
        }
    }

    /**
     * 初始化 SearchGateway
     */
    private void initSearchGateway() {
        if (mSearchGateway == null) {
            mSearchGateway = new SearchGateway(mContext) {
                @Override
                public void onSearch(List<GatewayInfo> gatewayInfoList) {
                    // An empty or null discovery is reported as error 369, and no key requests are
                    // made.
                    if (gatewayInfoList == null || gatewayInfoList.isEmpty()) {
                        sendCallbackFail(369);
                        return;
                    }
                    // The key listener is registered only once there are gateways to ask about.
                    mRequestKeyX = RequestKeyX.getInstance(mContext);
                    mRequestKeyX.setRequestKeyListener(SearchNewHub.this);
                    // Every gateway is registered as unfinished before any key request goes out,
                    // so isAllFinish cannot return true while the loop is only partway through.
                    mSearchNewHubResult.init(gatewayInfoList);
                    for (GatewayInfo gatewayInfo : gatewayInfoList) {
                        mSearchNewHubResult.setModel(gatewayInfo.uid,gatewayInfo.model);
                        mRequestKeyX.requestHubKey(gatewayInfo.uid, false);//申请网关密钥
                    }
                }
            };
        }
    }

    /**
     * 初始化 ClientLogin
     */
    private void initClientLogin() {
        if (mClientLogin == null) {
            mClientLogin = new ClientLogin(mContext) {

                @Override
                public void onCientLoginResult(String gatewayId, int result) {
                    // On success, the gateway id is posted first, and stopSearch then cancels the
                    // login, detaches the key listener and clears the per-gateway results.
                    if (result == 0) {
                        MyLogger.commLog().e("onCientLoginResult()-Login " + gatewayId + " success.");
                        sendCallbackLoginSuccess(gatewayId);
                        stopSearch();
                    } else {
                        SearchNewHubResult.HubResult hubResult = mSearchNewHubResult.setResult(gatewayId, result);
                        // Only code 6 is reported at once as a single result; other codes only
                        // count toward finishing.
                        if (result == 6) {
                            sendCallbackResult(hubResult);
                        }
                        // Example: with gateways A and B, A's login returns 6, so
                        // onSearchNewHub(A) fires while B is still pending; B's key request then
                        // fails, so all are finished, and checkCallback sends the list [A].
                        if (mSearchNewHubResult.isAllFinish()) {
                            checkCallback();
                        }
                    }
                }

                @Override
                public void onCientLoginResult(List<GatewayServer> gatewayServers, int result) {

                }
            };
        }
    }

    @Override
    public void setOnSearchNewHubListener(OnSearchNewHubListener onSearchNewHubListener) {
        this.mOnSearchNewHubListener = onSearchNewHubListener;
    }

    /**
     * 发送回调失败
     */
    private void sendCallbackFail(int errorCode) {
        // A pooled Message carries the code in arg1 to handleMessage.
        Message message = mCallbackHandler.obtainMessage(WHAT_CALLBACK_FAIL);
        message.arg1 = errorCode;
        mCallbackHandler.sendMessage(message);
    }

    /**
     * 发送回调与目标的Gateway的登录成功
     */
    private void sendCallbackLoginSuccess(String gatewayId) {
        Message message = mCallbackHandler.obtainMessage(WHAT_CALLBACK_LOGIN_SUCCESS);
        message.obj = gatewayId;
        mCallbackHandler.sendMessage(message);
    }

    /**
     * 回调搜索到的Hub结果
     *
     * @param result 搜索到的HUB结果信息
     */
    private void sendCallbackResult(SearchNewHubResult.HubResult result) {
        Message message = mCallbackHandler.obtainMessage(WHAT_CALLBACK_RESULT);
        message.obj = result;
        mCallbackHandler.sendMessage(message);
    }

    /**
     * @param results 搜索到的多款HUB结果信息
     */
    private void sendCallbackResults(List<SearchNewHubResult.HubResult> results) {
        Message message = mCallbackHandler.obtainMessage(WHAT_CALLBACK_RESULTS);
        message.obj = results;
        mCallbackHandler.sendMessage(message);
    }

    /**
     * 判断是否需要回调
     */
    private void checkCallback() {

        // Collects the gateways whose final code is 6; an empty list turns into error 369.
        List<SearchNewHubResult.HubResult> results = mSearchNewHubResult.getResults(6);
        Collections.sort(results);
        MyLogger.commLog().w("checkCallback()-" + results);

        if (results != null && !results.isEmpty()) {
            sendCallbackResults(results);
        } else {
            sendCallbackFail(369);
        }
        // Runs after posting; getResults built a new list, so clearing the map here does not empty
        // what was sent.
        stopSearch();
    }

    /**
     * 回调搜索新HUB错误
     */
    private void callbackFail(int errorCode) {
        if (mOnSearchNewHubListener != null) {
            mOnSearchNewHubListener.onSearchNewHubFail(errorCode);
        }
    }

    /**
     * 回调与目标Gateway 登录成功
     *
     * @param gatewayId 目标的 gatewayId
     */
    private void callbackLoginSuccess(String gatewayId) {
        if (mOnSearchNewHubListener != null) {
            mOnSearchNewHubListener.onLoginSuccess(gatewayId);
        }
    }

    /**
     * 回调搜索新HUB的结果
     *
     * @param result 搜索新HUB的结果信息
     */
    private void callbackResult(SearchNewHubResult.HubResult result) {
        if (mOnSearchNewHubListener != null) {
            mOnSearchNewHubListener.onSearchNewHub(result);
        }
    }

    /**
     * @param results 搜索到多款新HUB的结果
     */
    private void callbackResults(List<SearchNewHubResult.HubResult> results) {
        if (mOnSearchNewHubListener != null) {
            mOnSearchNewHubListener.onSearchNewHubs(results);
        }
    }
}
