/*
 * Registers a new user from a third-party account, then logs that user in and stores the account
 * locally. startRegister needs country, state and city first. If any is empty, it starts
 * LocationService and waits for a LocationResultEvent, then keeps those values and calls
 * doRegister. register takes the location from the caller instead. The reply arrives as a
 * ThirdRegisterEvent with command 121. On success the outcome is reported only after the login
 * finishes, through onLoginFinish; on failure onRegisterResult is called at once. A send failure
 * may first request a server key through the base class and resend from onRequestKeyResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.OnLogin365Listener;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.event.ThirdRegisterEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.login.LoginX;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class ThirdRegister extends BaseRequestServerKeyRequest implements OnLogin365Listener {

    private static final String TAG = ThirdRegister.class.getSimpleName();

    private Context context;
    private AccountDao accountDao;
    private ThirdAccountDao thirdAccountDao;
    private volatile String mThirdUserName;
    private volatile String thirdId;
    private volatile String token;
    private volatile int registerType;
    private String mPassword;
    /**
     * The location fields keep their values between calls, so once filled, a later startRegister
     * skips the location lookup and reuses them.
     */
    private volatile String mCountry;
    private volatile String mState;
    private volatile String mCity;

    private volatile String file;

    public ThirdRegister(Context context) {
        super(context);
        this.context = context;
        accountDao = new AccountDao();
        thirdAccountDao = new ThirdAccountDao();
    }

    public String getCountry() {
        return mCountry;
    }


    public String getState() {
        return mState;
    }


    public String getCity() {
        return mCity;
    }

    /**
     * 第三方注册
     *
     * @param thirdUserName 第三方用户名
     * @param thirdId      第三方Id
     * @param token        用户token
     * @param registerType 注册是哪个服务
     * @param file         第三方头像
     */
    public void startRegister(String thirdUserName, String thirdId, String token, int registerType, String file) {
        this.mThirdUserName = thirdUserName;
        this.thirdId = thirdId;
        this.token = token;
        this.registerType = registerType;
        this.file = file;
        // Example: country and state are set but city is empty, so the location lookup runs; with
        // all three set, the command is sent straight away.
        if (TextUtils.isEmpty(mCountry) || TextUtils.isEmpty(mState) || TextUtils.isEmpty(mCity)) {
            locationPosition();
        } else {
            doRegister();
        }
    }

    /**
     * 第三方注册
     *
     * @param thirdUserName 第三方用户名
     * @param thirdId      第三方Id
     * @param token        用户token
     * @param registerType 注册是哪个服务
     * @param file         第三方头像
     * @param mCountry     用户所在国家地址
     * @param mState       用户所在州地址
     * @param mCity        用户所在市地址
     */
    public void register(String thirdUserName, String thirdId, String token, int registerType, String file,
                         String mCountry, String mState, String mCity) {
        this.mThirdUserName = thirdUserName;
        this.thirdId = thirdId;
        this.token = token;
        this.registerType = registerType;
        this.file = file;
        this.mCountry = mCountry;
        this.mState = mState;
        this.mCity = mCity;
        doRegister();
    }

    /**
     * 注销消息接收器
     */
    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 第三方注册
     */
    private void doRegister() {
        Command command = CmdManage.thirdRegisterCmd(mContext, mThirdUserName, thirdId, token, registerType, file, mCountry, mState, mCity);
        RequestConfig requestConfig = command.getRequestConfig();
        requestConfig.state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * <p>定位</p>
     */
    private void locationPosition() {
        // greenrobot EventBus throws if the same subscriber registers twice, so a repeated lookup
        // checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent(mContext, LocationService.class);
        mContext.startService(intent);
    }

    /**
     * <p>获取到定位信息后回调</p>
     *
     * @param locationResultEvent
     */
    public final void onEventMainThread(LocationResultEvent locationResultEvent) {
        // Any LocationResultEvent delivered while registered triggers a send, even if some of its
        // values are empty.
        mCountry = locationResultEvent.getCountry();
        mState = locationResultEvent.getState();
        mCity = locationResultEvent.getCity();
        MyLogger.commLog().d("onLocation()-mCountry:" + mCountry + ",mState:" + mState + ",mCity:" + mCity);
        doRegister();
    }

    /**
     * <p>第三方注册后回调</p>
     *
     * @param thirdRegisterEvent
     */
    public final void onEventMainThread(ThirdRegisterEvent thirdRegisterEvent) {
        int serial = thirdRegisterEvent.getSerial();
        if (needProcess(serial) && thirdRegisterEvent.getCmd() == 121) {
            stopRequest(serial);
            unregisterEvent(this);
            int result = thirdRegisterEvent.getResult();
            if (result == 0) {
                String userId = thirdRegisterEvent.account.getUserId();
                String password = thirdRegisterEvent.account.getPassword();
                // An account without a family id gets the user id as its family id before it is
                // stored.
                if (TextUtils.isEmpty(thirdRegisterEvent.account.getFamilyId())) {
                    MyLogger.commLog().e("onEventMainThread()-account table not set family value."
                            + "User current account userId " + userId + "\\n" + thirdRegisterEvent.account);
                    thirdRegisterEvent.account.setFamilyId(userId);
                }

                // Old rows for this user id and this third-party id are deleted before the new
                // ones are inserted, so a repeated registration replaces them.
                accountDao.delAccount(userId);
                thirdAccountDao.delAccountByThirdId(thirdRegisterEvent.thirdAccount.getThirdId());

                // Starts the login here. onRegisterResult for a success comes from onLoginFinish,
                // not from this handler.
                doLoadUserInfo(userId, password);
                mPassword = thirdRegisterEvent.account.getPassword();
                accountDao.insAccount(thirdRegisterEvent.account);
                thirdAccountDao.insThirdAccount(thirdRegisterEvent.thirdAccount);
                // 保存用户信息到SP
                UserCache.saveUserId(mContext, userId, userId);
                UserCache.setCurrentUserId(mContext, userId);
                UserCache.setLoginStatus(mContext, userId, 0);
                UserCache.saveUser(mContext, userId, password, false);
            } else {
                // Only failures are reported directly from the reply.
                onRegisterResult(result);
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(thirdRegisterEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }


    private void doLoadUserInfo(String userId, String password) {
        // Saving the last login user name is switched off for this login and switched back on in
        // onLoginFinish.
        LoginX.getInstance(mContext).setOnLogin365Listener(this);
        LoginX.getInstance(mContext).setNeedSaveLastLoginUserName(false);
        LoginX.getInstance(mContext).login(userId, password);
    }

    @Override
    public final void onLoginFinish(List<String> names, List<String> ids,
                                    int result, int familyResult) {
        // The outcome is success if either code is 0. Otherwise a familyResult of 12 replaces
        // result. Example: result 5 with familyResult 12 gives 12, result 5 with 3 keeps 5, and
        // result 5 with 0 gives 0.
        if (result == 0 || familyResult == 0) {
            result = 0;
        } else {
            if (familyResult == 12) {
                result = familyResult;
            }
        }
        onRegisterResult(result);
        // Restores the flag and detaches this listener so later logins do not call back here.
        LoginX.getInstance(mContext).setNeedSaveLastLoginUserName(true);
        LoginX.getInstance(mContext).removeListener(this);
    }

    @Override
    protected void onRequestKeyResult(int keyResult) {
        // After a successful key request, the registration is sent again from the stored fields;
        // otherwise the key error is reported as the registration result.
        if (keyResult == 0) {
            doRegister();
        } else {
            onRegisterResult(keyResult);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int exception) {
        // When the base class says a key is needed, no failure event is posted; the outcome
        // arrives later through onRequestKeyResult.
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            // The failure event carries null account data, which the handler reads only on
            // success.
            ThirdRegisterEvent thirdRegisterEvent = new ThirdRegisterEvent(121, serial, exception, null, null);
            EventBus.getDefault().post(thirdRegisterEvent);
        }
    }

    /**
     * 第三方注册后结果
     *
     * @param result 执行成功或失败
     */
    public abstract void onRegisterResult(int result);
}
