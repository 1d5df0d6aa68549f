/*
 * Collects the outcomes of one login flow into concurrent collections keyed by gateway uid. Any
 * nonzero key, login or load result goes into the failure map, while a zero login or load result
 * goes into its own success map. Writers synchronize on one static string, so every instance
 * shares that lock. serverLoginResult is volatile and starts at SERVER_LOGIN_DEFAULT.
 */
package com.zenlavex.homemate.model.login;

import com.zenlavex.homemate.bo.GatewayServer;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * @class LoginStateStatistics 管理一次登陆流程产生的登陆结果。
 */
public class LoginStateStatistics {

    /**
     * Marks that no server login result has been stored yet.
     */
    private int SERVER_LOGIN_DEFAULT = -2;
    private volatile int serverLoginResult = SERVER_LOGIN_DEFAULT;//APP服务器返回的登录结果
    private Set<String> mLocalFoundGateways;//本地扫描到的网关
    private ConcurrentHashMap<String, Integer> mLoginSuccessGateways;//本地加载成功的网关
    private ConcurrentHashMap<String, Integer> mLoginFailGateways;//本地登录失败的网关
    private ConcurrentHashMap<String, Integer> mClientLoginSuccessGateways;//本地登录成功的网关
    private List<GatewayServer> mGatewayServers;
    private static final String LOCK = "loginStateLock";

    public LoginStateStatistics() {
        mLocalFoundGateways = new ConcurrentHashSet<>();
        mLoginSuccessGateways = new ConcurrentHashMap<>();
        mLoginFailGateways = new ConcurrentHashMap<>();
        mClientLoginSuccessGateways = new ConcurrentHashMap<>();
    }

    public boolean isAllFinish() {
        boolean allFinish = false;
        if (serverLoginResult != SERVER_LOGIN_DEFAULT) {

        }
        return allFinish;
    }

    public void setServerLoginResult(int serverLoginResult) {
        this.serverLoginResult = serverLoginResult;
    }

    /**
     * The previous list object is cleared in place before being replaced, so a caller still
     * holding it sees it emptied.
     */
    public void setGatewayServers(List<GatewayServer> gatewayServers) {
        synchronized (LOCK) {
            if (mGatewayServers != null) {
                mGatewayServers.clear();
            }
            mGatewayServers = gatewayServers;
        }
    }

    public void setFoundGateways(List<String> foundGateways) {
        synchronized (LOCK) {
            // Adds to the uids already found; a repeated uid is kept once.
            mLocalFoundGateways.addAll(foundGateways);
        }
    }

    public void setRequestKeyResult(String uid, int result) {
        // Zero key results are not recorded. A uid that first fails and later succeeds stays in
        // the failure map and also appears in a success map.
        if (result != 0) {
            synchronized (LOCK) {
                mLoginFailGateways.put(uid, result);
            }
        }
    }

    public void setLoginResult(String uid, int result) {
        synchronized (LOCK) {
            if (result != 0) {
                mLoginFailGateways.put(uid, result);
            } else {
                mClientLoginSuccessGateways.put(uid, result);
            }
        }
    }

    /**
     * A zero load result goes into the load success map, kept apart from client login success.
     */
    public void setLoadResult(String uid, int result) {
        synchronized (LOCK) {
            if (result != 0) {
                mLoginFailGateways.put(uid, result);
            } else {
                mLoginSuccessGateways.put(uid, result);
            }
        }
    }

    public void reset() {

    }
}
