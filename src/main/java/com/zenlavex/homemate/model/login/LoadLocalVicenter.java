/*
 * Runs local login to a set of LAN hubs. load calls cancel(false), then asks the RequestKeyX
 * instance for each uid's key; a zero key result starts a gateway login through an anonymous
 * ClientLogin, whose callback reports the login and, on success, stores the main uid and calls
 * onNeedLoad. When a key request fails, or a login fails with TIMEOUT or 262, the uid is
 * remembered for disconnectVicenter. If the server list then holds that uid online, socket mode 1
 * is cached and onNeedLoad is called so loading can go through the server. Callbacks are dropped
 * once the load is canceled or isCallbackNetDisconnect reports true.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;

import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.ClientLogin;
import com.zenlavex.homemate.model.base.IRequestKeyXListener;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

public abstract class LoadLocalVicenter extends BaseLoad
        implements IRequestKeyXListener {
    private final static String TAG = LoadLocalVicenter.class.getSimpleName();
    /**
     * Taken from RequestKeyX.getInstance; its listener is set to this object again before every
     * key request.
     */
    private RequestKeyX mRequestKeyX;
    private ClientLogin mClientLogin;
    private String mUserName;
    private String mMd5Password;
    private List<GatewayServer> mGatewayServers;
    /**
     * Uids whose key request or login failed. It is a concurrent set because callbacks add to it
     * while disConnectVicenter iterates it on a pool thread; a repeated uid is stored once.
     */
    private final ConcurrentHashSet<String> mNeedDisconnectSocketUids;

    public LoadLocalVicenter(Context context, String userName, String md5Password) {
        // super(context) must run first because both init methods below read mContext.
        super(context);
        mUserName = userName;
        mMd5Password = md5Password;
        mNeedDisconnectSocketUids = new ConcurrentHashSet<>();
        initRequestKey();
        initClientLogin();
    }

    /**
     * lanUids must not be null, or a NullPointerException is thrown; an empty list sends no
     * request. gatewayServers may be null, in which case no server fallback is ever taken.
     */
    public void load(List<String> lanUids, final List<GatewayServer> gatewayServers) {
        if (lanUids == null) {
            throw new NullPointerException("lanUids is null");
        }
        cancel(false);
        mGatewayServers = gatewayServers;
        for (String uid : lanUids) {
            requesGatewayKey(uid);
        }
    }

    private void requesGatewayKey(String uid) {
        mRequestKeyX.setRequestKeyListener(this);
        mRequestKeyX.requestHubKey(uid, true);
    }

    private void loginGateway(String userName, String md5Password, String uid) {
        mClientLogin.loginGateway(uid, userName, md5Password, 0);
    }

    @Override
    public void onRequestKeyHubResult(String hubUid, String hubKey, int result) {
        if (isCanceled()) {
            MyLogger.commLog().w("onRequestResult()-Canceled!");
            return;
        }
        if (isCallbackNetDisconnect()) {
            return;
        }

        MyLogger.commLog().d("onRequestResult(gateway)-uid:" + hubUid + ",result:" + result + ",key:" + hubKey);
        if (result == 0) {
            loginGateway(mUserName, mMd5Password, hubUid);
        } else {
            // Added before the branch so the hub socket is disconnected later whether the fallback
            // is taken or not.
            mNeedDisconnectSocketUids.add(hubUid);
            // Example: a nonzero result for uid "a" with an online server entry for "a" caches
            // mode 1 and loads; without one, the key result code itself is reported as the login
            // result.
            if (isCanServerLoadData(hubUid)) {
                MyLogger.commLog().w("onRequestResult()-RequestKey timeout,try server.");
                SocketModeCache.saveSocketMode(mContext, hubUid, 1);
                onNeedLoad(hubUid);
            } else {
                sendCallbackGatewayLoginMessage(hubUid, result);
            }
        }
    }

    /**
     * True only when some server entry has this uid and is online; a null or empty list gives
     * false, as does a matching entry that is offline.
     */
    private boolean isCanServerLoadData(String uid) {
        if (mGatewayServers == null || mGatewayServers.isEmpty()) {
            return false;
        }
        for (GatewayServer gatewayServer : mGatewayServers) {
            if (gatewayServer.getUid().equals(uid) && gatewayServer.isOnline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Server key results are ignored here; only hub keys drive this flow.
     */
    @Override
    public void onRequestKeyServerResult(String key, int result) {
    }

    /**
     * Returns at once; the disconnects run later on the socket task pool, one per remembered uid,
     * and nothing happens if the set is empty.
     */
    public void disConnectVicenter() {
        ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {
            @Override
            public void run() {
                if (mNeedDisconnectSocketUids == null || mNeedDisconnectSocketUids.isEmpty()) {
                    return;
                }
                for (String uid : mNeedDisconnectSocketUids) {
                    MinaSocket.disconnect(uid);
                }
            }
        });
    }

    private void initRequestKey() {
        mRequestKeyX = RequestKeyX.getInstance(mContext);
    }

    private void initClientLogin() {
        mClientLogin = new ClientLogin(mContext) {
            // Every code is reported first. Then 0 saves the main uid and loads; 12 also sends a
            // load message with 12, without marking the uid for disconnect; every other code marks
            // the uid, and only TIMEOUT or 262 with the uid online on the server switches to
            // socket mode 1 and loads.
            @Override
            public void onCientLoginResult(String uid, int errorCode) {
                MyLogger.commLog().d("onCientLoginResult()-uid:" + uid + ",result:" + errorCode);
                if (LoadLocalVicenter.this.isCanceled()) {
                    MyLogger.commLog().w("onCientLoginResult()-Canceled!");
                    return;
                }
                if (LoadLocalVicenter.this.isCallbackNetDisconnect()) {
                    return;
                }
                sendCallbackGatewayLoginMessage(uid, errorCode);
                if (errorCode == 0) {
                    UserCache.saveMainUid(LoadLocalVicenter.this.mContext, mUserName, uid);
                    onNeedLoad(uid);
                } else if (errorCode == 12) {
                    sendCallbackGatewayLoadMessage(uid, errorCode);
                } else {
                    mNeedDisconnectSocketUids.add(uid);
                    if (errorCode == ErrorCode.TIMEOUT
                            || errorCode == 262) {
                        if (isCanServerLoadData(uid)) {
                            MyLogger.commLog().w("onRequestResult()-RequestKey timeout,try server to do load data.");
                            SocketModeCache.saveSocketMode(LoadLocalVicenter.this.mContext, uid, 1);
                            onNeedLoad(uid);
                        }
                    }
                }
            }

            // The list variant of the login result is not used by this flow.
            @Override
            public void onCientLoginResult(List<GatewayServer> gatewayServers, int errorCode) {
                //do nothing
            }

        };
    }

    @Override
    public abstract void onCallbackGatewayLoadResult(String uid, int result);

    /**
     * Called with a uid after a local login succeeds, or after socket mode 1 was cached for the
     * server fallback.
     */
    public abstract void onNeedLoad(String uid);

}
