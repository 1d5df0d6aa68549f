/*
 * Runs a two-step login. getVelravikAccessToken asks DeviceApi for a token, and the listener built
 * in initListener handles the reply. That listener saves the token with VelravikSharePreference,
 * then passes the token and secret to loginByAccessToken. The loginCount field gates repeat
 * attempts: a request is sent only while it is 0, and only a successful platform login sets it
 * back to 0.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.Context;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;

/**
 * Gets a Velravik access token through DeviceApi, stores it, then logs into the Velravik platform with
 * it. Results are reported through LoginVelravikCallBack.
 */
public class VelravikLoginBiz {

    /**
     * Result paths check this for null before calling it.
     */
    private LoginVelravikCallBack mLoginVelravikCallBack;
    private BaseResultListener mBaseResultListener;
    private Context mContext;
    /**
     * Holds 0 or 1: set to 1 when a token request is sent. A token or login failure leaves it at
     * 1.
     */
    private int loginCount = 0;
    private String mUserId;

    public VelravikLoginBiz(LoginVelravikCallBack loginVelravikCallBack, Context context ,String userId) {
        this.mLoginVelravikCallBack =loginVelravikCallBack;
        this.mContext = context;
        this.mUserId = userId;
        // The listener must exist before getVelravikAccessToken hands it to DeviceApi.
        initListener();
    }

    private void initListener() {
        mBaseResultListener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                int cmd = event.getCmd();
                // Only events with command 148 are handled. Events with any other command are
                // ignored and no callback is made.
                if (148 == cmd) {
                    if (event.isSuccess()){
                        VelravikGetTokenBean velravikGetTokenBean =((VelravikGetTokenEvent)event).getVelravikGetTokenBean();
                        // The bean is saved before its fields are checked, so the stored entry
                        // always reflects this reply.
                        VelravikSharePreference.setVelravikAccessToken(mContext,velravikGetTokenBean,mUserId);
                        // Login goes ahead only when the bean, its token and its secret are all
                        // non-null. Any missing value is reported as a token failure.
                        if (velravikGetTokenBean !=null && velravikGetTokenBean.getAccessToken()!= null && velravikGetTokenBean.getTokenSecret()!=null) {
                            loginByAccessToken(velravikGetTokenBean.getAccessToken(),velravikGetTokenBean.getTokenSecret());
                        }else {
                            if (mLoginVelravikCallBack!=null){
                                mLoginVelravikCallBack.getTokenFail();
                            }
                        }
                    }else {
                        if (mLoginVelravikCallBack != null)
                            mLoginVelravikCallBack.getTokenFail();
                    }
                }

            }
        };
    }

    /**
     * A call made after a failed attempt sends no request and reports loginCountOut at once.
     */
    public void getVelravikAccessToken(){
        if (loginCount==0) {
            loginCount++;
            DeviceApi.velravikGetAccessToken(mBaseResultListener);
        }else {
            mLoginVelravikCallBack.loginCountOut();
        }
    }

    /**
     * 使用accessToken登录
     *
     * @param accessToken 访问令牌
     * @param tokenSecret 访问令牌密钥
     */
    private void loginByAccessToken(final String accessToken,final String tokenSecret) {
        // Both failure paths report loginVelravikFail. The error code and the exception are not
        // passed on.
        Session.loginWithTokenAuth(0,
                accessToken,
                tokenSecret,
                AppType.ANDROID,
                null,
                null,
                new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult result) {
                        // Resetting the count lets the next getVelravikAccessToken call request a
                        // fresh token.
                        loginCount = 0;
                        if (mLoginVelravikCallBack!=null)
                            mLoginVelravikCallBack.loginVelravikSuccess();
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult result, int errorCode) {
                        if (mLoginVelravikCallBack!=null)
                            mLoginVelravikCallBack.loginVelravikFail();
                    }

                    @Override
                    public void onOtherFailure(PlatformResult result, HttpException e) {
                        if (mLoginVelravikCallBack!=null)
                            mLoginVelravikCallBack.loginVelravikFail();
                    }
                });
    }


}
