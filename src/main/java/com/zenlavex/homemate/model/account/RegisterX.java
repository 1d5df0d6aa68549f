/*
 * Registers an account by user name or email with an MD5-hashed password and a country/state/city
 * location. If any of the three location fields is empty, it first starts LocationService and
 * waits for a LocationResultEvent before registering. After a successful registration it deletes
 * any stale local account under that name, logs in through the LoginX singleton and puts the name
 * at the front of the cached user list. A failed registration ends at once through
 * onRegisterXFinish. A successful one ends in onLoginFinish, which turns the gateway and server
 * login results into the final result.
 */
package com.zenlavex.homemate.model.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.OnLogin365Listener;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.model.Register;
import com.zenlavex.homemate.model.login.LoginX;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩展注册，已有地址时直接使用该地址注册，否则先定位再注册
 */
public abstract class RegisterX implements OnLogin365Listener {
    private final static String TAG = RegisterX.class.getSimpleName();
    private Register mRegister;
    private Context mContext;
    private volatile String mUserName;
    private volatile String mEmail;
    private volatile String mPassword;
    private volatile String mCountry;
    private volatile String mState;
    private volatile String mCity;
    private AccountDao mAccountDao;

    private void initRegister() {
        // onRegister gets every result first; only result 0 continues to login, any other value
        // ends the flow with onRegisterXFinish.
        mRegister = new Register(mContext) {
            @Override
            public void onRegisterResult(int result) {
                onRegister(result);
                if (result == 0) {
                    // The user name takes priority over the email whenever it is non-empty.
                    // doLoadUserInfo and the user-list update below follow the same rule, so all
                    // three act on the same identifier.
                    if (!TextUtils.isEmpty(mUserName)) {
                        mAccountDao.delAccountByUserName(mUserName);
                    } else {
                        mAccountDao.delAccountByUserName(mEmail);
                    }
                    doLoadUserInfo();

                    List<String> userList = UserCache.getUserList(RegisterX.this.mContext);
                    if ((!TextUtils.isEmpty(mUserName))) {
                        // A new name goes in at index 0; a name already in the list keeps its
                        // position, and the list is not rewritten.
                        if (!userList.contains(mUserName)) {
                            userList.add(0, mUserName);
                            UserCache.setUserList(RegisterX.this.mContext, userList);
                        }
                    } else if (!TextUtils.isEmpty(mEmail)) {
                        if (!userList.contains(mEmail)) {
                            userList.add(0, mEmail);
                            UserCache.setUserList(RegisterX.this.mContext, userList);
                        }
                    }
                } else {
                    onRegisterXFinish(result);
                }
            }
        };
    }

    public RegisterX(Context context) {
        mContext = context;
        initRegister();
        mAccountDao = new AccountDao();
    }

    public final void onEventMainThread(LocationResultEvent locationResultEvent) {
        try {
            // Unregistering first means one location result triggers one registration; a failure
            // to unregister is only printed.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCountry = locationResultEvent.getCountry();
        mState = locationResultEvent.getState();
        mCity = locationResultEvent.getCity();
        MyLogger.commLog().d("onEventMainThread()-mCountry:" + mCountry + ",mState:" + mState + ",mCity:" + mCity);
        // The Chinese country name is sent as "cn"; any other value is sent as the location
        // service returned it.
        if ("中国".equals(mCountry)) {
            mCountry = "cn";
        }
        mRegister.register(mUserName, mEmail, mPassword, mCountry, mState, mCity);
    }

    private void doLoadUserInfo() {
        LoginX.getInstance(mContext).setOnLogin365Listener(this);
        if (!TextUtils.isEmpty(mUserName)) {
            LoginX.getInstance(mContext).login(mUserName, mPassword);
        } else {
            LoginX.getInstance(mContext).login(mEmail, mPassword);
        }
    }

    public final void register(String username, String email, String password) {
        mUserName = username;
        mEmail = email;
        // The hash is computed once here and the same value is reused by doLoadUserInfo for the
        // login.
        mPassword = MD5.encryptMD5(password);
        //已有地址时直接注册，否则先定位，等定位结果返回后再注册
        if (!TextUtils.isEmpty(mCountry) && !TextUtils.isEmpty(mState) && !TextUtils.isEmpty(mCity)) {
            mRegister.register(mUserName, mEmail, mPassword, mCountry, mState, mCity);
        } else {
            locationPosition();
        }
    }

    private void locationPosition() {
        // greenrobot EventBus throws if the same subscriber is registered twice, so repeated calls
        // check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //开启地址定位
        mContext.startService(new Intent(mContext, LocationService.class));
    }

    public final void cancel() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LoginX.getInstance(mContext).removeListener(this);
        LoginX.getInstance(mContext).cancelLogin();
        if (mRegister != null) {
            mRegister.cancel();
        }
    }

    public abstract void onRegister(int result);

    public abstract void onRegisterXFinish(int result);

    @Override
    public final void onLoginFinish(List<String> gatewayIds, List<String> cocoIds, int gatewayLoginResult, int resultCode) {
        MyLogger.kLog().d("gateways:" + gatewayIds + ",cocos:" + cocoIds + ",result:" + gatewayLoginResult + ",serverLoginResult:" + resultCode);
        int finishResult = 0;
        // 314 only when both logins fail; for example, gateway 1 and server 0 still give 0.
        if (gatewayLoginResult != 0 && resultCode != 0) {
            finishResult = 314;
        }
        // A failed gateway login writes the current user's email and location locally, with an
        // empty user name and the user id as family id.
        if (gatewayLoginResult != 0) {
            String userId = UserCache.getCurrentUserId(mContext);
            if (!TextUtils.isEmpty(userId)) {
                MyLogger.kLog().e("Start to update account info:");
                List<Account> accounts = new ArrayList<Account>();
                Account account = new Account();
                account.setUserId(userId);
                account.setEmail(mEmail);
                account.setCountry(mCountry);
                account.setState(mState);
                account.setCity(mCity);
                account.setUserName("");
                account.setFamilyId(userId);
                accounts.add(account);
                mAccountDao.updateAccounts(accounts);
            }
        }
        // Called once for every login result, whatever the outcome, so it is the flow's single end
        // point after a successful registration.
        onRegisterXFinish(finishResult);
    }
}
