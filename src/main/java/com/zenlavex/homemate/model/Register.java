/*
 * Registers a new account and reports the outcome. startRegister stores the credentials; if
 * country, state or city is still empty, it subscribes to the event bus and starts the location
 * service, and the resulting LocationResultEvent fills the location and calls doRegister. register
 * takes the location directly. doRegister sends command 51 asynchronously. The RegisterEvent
 * reply, matched by serial, saves the user id, login status and credentials on success, then
 * reports through onRegisterResult and any eventDataListener. An async failure either requests the
 * server key, whose success retries doRegister, or is turned into a RegisterEvent carrying the
 * error code.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.event.RegisterEvent;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * @Description 注册
 */
public abstract class Register extends BaseRequestServerKeyRequest {

    private static final String TAG = Register.class.getSimpleName();
    /**
     * Credentials and location are kept between calls so that the deferred paths (location reply
     * and key retry) can rebuild the same command later.
     */
    private volatile String mUserName;
    private volatile String mEmail;
    private volatile String mPassword;
    private volatile String mCountry;
    private volatile String mState;
    private volatile String mCity;
    private Context mContext;

    public Register(Context context) {
        super(context);
        mContext = context;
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
     * 注册开始
     *
     * @param userName 用户名
     * @param email    邮箱
     * @param password 密码
     */
    public void startRegister(String userName, String email, String password) {
        this.mUserName = userName;
        this.mEmail = email;
        this.mPassword = password;
        // If any one of the three location parts is empty, a lookup runs first. Once a
        // LocationResultEvent has filled all three, later calls go straight to doRegister.
        if (TextUtils.isEmpty(mCountry) || TextUtils.isEmpty(mState) || TextUtils.isEmpty(mCity)) {
            locationPosition();
        } else {
            doRegister();
        }
    }

    private void locationPosition() {
        // The check keeps this object subscribed only once when startRegister is called again
        // while a lookup is pending. The service is still started again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent(mContext, LocationService.class);
        mContext.startService(intent);
    }

    /**
     * 注册开始
     *
     * @param userName 用户名
     * @param email    邮箱
     * @param password 密码
     * @param country  国家
     * @param state    省/州
     * @param city     城市
     */
    public void register(String userName, String email, String password, String country, String state, String city) {
        this.mUserName = userName;
        this.mEmail = email;
        this.mPassword = password;
        this.mCountry = country;
        this.mState = state;
        this.mCity = city;
        doRegister();
    }

    /**
     * 取消注册
     */
    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    private void doRegister() {
        Command cmd = CmdManage.registerCmd(mContext, mUserName, mEmail, mPassword, mCountry, mState, mCity);
        // State 2 is the same value that RequestKey sets for requests addressed to the server.
        cmd.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 位置返回
     *
     * @param event 位置返回事件
     */
    public final void onEventMainThread(LocationResultEvent event) {
        // Unsubscribing first means a later location broadcast cannot start a second registration.
        // The fields are taken as the event gives them, even if empty.
        unregisterEvent(this);
        mCountry = event.getCountry();
        mState = event.getState();
        mCity = event.getCity();
        MyLogger.commLog().d("onEventMainThread()-mCountry:" + mCountry + ",mState:" + mState + ",mCity:" + mCity);
        doRegister();
    }

    /**
     * 注册返回
     *
     * @param event 注册返回事件
     */
    public final void onEventMainThread(RegisterEvent event) {
        int serial = event.getSerial();
        // 51：注册命令
        if (needProcess(serial) && event.getCmd() == 51) {
            stopRequest(serial);
            unregisterEvent(this);
            int result = event.getResult();
            if (result == 0) {
                String userName = mUserName;
                if (TextUtils.isEmpty(mUserName)) {
                    userName = mEmail;
                }
                // 保存用户ID
                String userId = event.getUserId();
                // The user id is stored only when the server returns a non-empty one. The login
                // status and password are saved either way.
                if (!StringUtil.isEmpty(userId)) {
                    UserCache.saveUserId(mContext, userName, userId);
                    UserCache.setCurrentUserId(mContext, userId);
                }
                //注册成功后，需要保存相关信息
                UserCache.setLoginStatus(mContext, userName, 0);
                UserCache.saveUser(mContext, userName, mPassword, true);
            }
            // This is called for both success and failure, before the listener.
            onRegisterResult(result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 请求服务器密钥返回
     *
     * @param result 返回码
     */
    @Override
    protected void onRequestKeyResult(int result) {
        // After a new key the whole command is rebuilt from the stored fields. A key failure goes
        // straight to onRegisterResult, without any RegisterEvent or listener call.
        if (result == 0) {
            doRegister();
        } else {
            onRegisterResult(result);
        }
    }

    /**
     * 异步请求异常返回
     *
     * @param uid       设备或服务器UID
     * @param serial    流水号
     * @param errorCode 异常码
     */
    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            // The synthetic event uses cmd 51 and the call's serial, so it passes the same filter
            // as a real reply and reaches onRegisterResult with the error code.
            EventBus.getDefault().post(new RegisterEvent(51, serial, errorCode, null));
        }
    }

    /**
     * @param result 返回码
     */
    public abstract void onRegisterResult(int result);


}
