/*
 * Logs the cached current user in to one or more hubs in two asynchronous steps. doLogin records a
 * LoginHubResult per hub uid, with both codes at -1, and asks RequestKeyX for each hub's key. When
 * a key callback reports success, ClientLogin logs in to that gateway. mUserName and mPassword are
 * written by doLogin and read in the key callback, so a batch has to be started before its key
 * results arrive. The constructor registers this object as the listener on the RequestKeyX and
 * MultiLoad instances it gets from getInstance.
 */
package com.zenlavex.homemate.model.login.loginhub;

import android.content.Context;

import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.core.load.MultiLoad;
import com.zenlavex.homemate.core.load.OnMultiLoadListener;
import com.zenlavex.homemate.model.ClientLogin;
import com.zenlavex.homemate.model.base.IRequestKeyXListener;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginHub implements ILoginHub, IRequestKeyXListener, OnMultiLoadListener{
    private Context mContext;
    private RequestKeyX mRequestKeyX;
    private MultiLoad mMultiLoad;
    private ClientLogin mClientLogin;
    /**
     * Keyed by hub uid. If the input repeats a uid, the later put replaces the earlier entry, so
     * each distinct uid gets one entry and one key request.
     */
    private ConcurrentHashMap<String, LoginHubResult> mLoginHubResults = new ConcurrentHashMap<>();
    /**
     * Captured once per batch in doLogin, then reused by every onRequestKeyHubResult call until
     * the next batch overwrites it.
     */
    private String mUserName;
    private String mPassword;

    public LoginHub(Context context) {
        mContext = context;
        mRequestKeyX = RequestKeyX.getInstance(context);
        // This registration is what routes key results into onRequestKeyHubResult, which drives
        // the second step of the login.
        mRequestKeyX.setRequestKeyListener(this);
        mClientLogin = new ClientLogin(context) {
            @Override
            public void onCientLoginResult(List<GatewayServer> models, int cLoginResult) {

            }

            @Override
            public void onCientLoginResult(String uid, int cLoginResult) {

            }
        };
        mMultiLoad = MultiLoad.getInstance(context);
        mMultiLoad.setOnMultiLoadListener(this);
    }

    @Override
    public void loginHubs(List<GatewayInfo> gatewayInfoList) {
        doLogin(gatewayInfoList);
    }

    @Override
    public void loginHub(GatewayInfo gatewayInfo) {
        // Wraps the single gateway in a one-element list so that both entry points share doLogin.
        List<GatewayInfo> gatewayInfoList = new ArrayList<>();
        gatewayInfoList.add(gatewayInfo);
        doLogin(gatewayInfoList);
    }

    private void doLogin(List<GatewayInfo> gatewayInfoList){
        // Drops the previous batch's records. onRequestKeyHubResult does not look at this map, so
        // a late key result for a hub from an earlier batch still starts a login with whatever
        // credentials are stored now.
        mLoginHubResults.clear();
        // The hubs are logged in to with the current user's cached name and MD5 password.
        mUserName = UserCache.getCurrentUserName(mContext);
        mPassword = UserCache.getMd5Password(mContext, mUserName);
        // An empty list sends no key requests. A null list throws NullPointerException here, after
        // the map has already been cleared and the credentials re-read.
        for(GatewayInfo gatewayInfo : gatewayInfoList){
            String hubUid = gatewayInfo.uid;
            String hubModel = gatewayInfo.model;
            LoginHubResult loginHubResult = new LoginHubResult();
            // -1 marks a status that has not been reported yet; it matches the field defaults in
            // LoginHubResult.
            loginHubResult.clientLoginResult = -1;
            loginHubResult.result = -1;
            loginHubResult.uid = hubUid;
            loginHubResult.model = hubModel;
            mLoginHubResults.put(hubUid, loginHubResult);
        }

        // Request a key for every hub; login follows in onRequestKeyHubResult
        for(Map.Entry<String, LoginHubResult> loginHubResultEntry: mLoginHubResults.entrySet()){
            String hubUid = loginHubResultEntry.getKey();
            mRequestKeyX.requestHubKey(hubUid, false);
        }
    }

    @Override
    public void onRequestKeyHubResult(String uid, String key, int result) {
        // Only result 0 goes on to a gateway login. Any other code stops that hub here, and its
        // entry keeps the value -1.
        if(result == 0){
            mClientLogin.loginGateway(uid, mUserName, mPassword, 0);
        }
    }

    /**
     * The four empty overrides below only satisfy the listener interfaces; these events cause no
     * action in this class.
     */
    @Override
    public void onImportantTablesLoadFinish(String uid) {

    }

    @Override
    public void onMultiLoadFinish(String uid, int result, boolean noneUpdate) {

    }

    @Override
    public void onRequestKeyServerResult(String key, int result) {

    }

    @Override
    public void onTableLoadFinish(String gatewayId, String table) {

    }
}
