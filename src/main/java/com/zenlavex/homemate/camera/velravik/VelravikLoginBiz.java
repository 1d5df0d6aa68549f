/*
 * Gets a platform access token through DeviceApi, then logs into the video platform's Session with
 * it and reports the outcome to a LoginVelravikCallBack. getVelravikAccessToken sends the token
 * request. The listener built in initListener handles the reply: it caches the token through
 * VelravikSharePreference and, when both token and secret are present, calls loginByAccessToken.
 * loginCount allows one token request and returns to zero only when a login succeeds, so any call
 * before that reports loginCountOut instead.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.Context;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.device.velravik.secondstage.LoginVelravikCallBack;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;

/**
 * 封装登录大拿平台的逻辑
 */
public class VelravikLoginBiz {

    /**
     * Receives every outcome of the token request and the following login.
     */
    private LoginVelravikCallBack mLoginVelravikCallBack;
    private Context mContext;

    private BaseResultListener mBaseResultListener;
    /**
     * App user id that keys the cached token entries in VelravikSharePreference.
     */
    private String mUserId;

    public VelravikLoginBiz(LoginVelravikCallBack mLoginVelravikCallBack, Context mContext, String mUserId) {
        this.mLoginVelravikCallBack = mLoginVelravikCallBack;
        this.mContext = mContext;
        this.mUserId = mUserId;
        initListener();
    }

    /**
     * Built once in the constructor, so every token request is sent with the same listener object.
     * Replies carrying any command other than 148 are ignored.
     */
    private void initListener() {
        mBaseResultListener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // 148: 获取大拿accessToken的命令
                if (148 == event.getCmd()) {
                    if (event.isSuccess()) {
                        VelravikGetTokenEvent event1 = (VelravikGetTokenEvent) event;
                        VelravikGetTokenBean velravikGetTokenBean = event1.getVelravikGetTokenBean();
                        // The token is cached before it is checked. setVelravikAccessToken writes
                        // only when this user has no token cached yet, and does nothing for a null
                        // bean.
                        VelravikSharePreference.setVelravikAccessToken(mContext, velravikGetTokenBean, mUserId);
                        // The login needs both the token and the secret. A null bean, or a bean
                        // missing either value, counts as a token failure, the same as an
                        // unsuccessful reply.
                        if (velravikGetTokenBean != null && velravikGetTokenBean.getAccessToken() != null &&
                                velravikGetTokenBean.getTokenSecret() != null) {
                            loginByAccessToken(velravikGetTokenBean.getAccessToken(), velravikGetTokenBean.getTokenSecret());
                        } else {
                            if (mLoginVelravikCallBack != null) {
                                mLoginVelravikCallBack.getTokenFail();
                            }
                        }
                    } else {
                        if (mLoginVelravikCallBack != null) {
                            mLoginVelravikCallBack.getTokenFail();
                        }
                    }
                }
            }
        };
    }

    /**
     * Gate for token requests: 0 means a request may be sent. Sending sets it to 1, and only the
     * onSuccess branch of loginByAccessToken resets it.
     */
    private int loginCount = 0;

    /**
     * 获取大拿的accessToken
     */
    public void getVelravikAccessToken() {
        // Example: the first call finds 0, sends the request and leaves 1. A second call before
        // any successful login finds 1 and reports loginCountOut without sending a request.
        if (loginCount == 0) {
            loginCount++;
            DeviceApi.velravikGetAccessToken(mBaseResultListener);
        } else {
            mLoginVelravikCallBack.loginCountOut();
        }
    }

    /**
     * Passes the token pair to Session.loginWithTokenAuth as an Android app, with null for the
     * next two arguments.
     */
    private void loginByAccessToken(String accessToken, String tokenSecret) {
        // Each outcome maps to exactly one callback. A command failure and a transport failure
        // both become loginVelravikFail.
        Session.loginWithTokenAuth(0, accessToken, tokenSecret, AppType.ANDROID, null, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                // Resetting the gate here lets a later invalid-session error request a fresh token
                // again.
                loginCount = 0;
                if (mLoginVelravikCallBack != null) {
                    mLoginVelravikCallBack.loginVelravikSuccess();
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (mLoginVelravikCallBack != null) {
                    mLoginVelravikCallBack.loginVelravikFail();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (mLoginVelravikCallBack != null) {
                    mLoginVelravikCallBack.loginVelravikFail();
                }
            }
        });
    }
}
