/*
 * The token step and the login step are chained through onResultReturn. getUerInfo asks DeviceApi
 * for a token with this activity as listener. The reply with command 148 is stored in
 * VelravikSharePreference and, when complete, passed to loginByAccessToken. A successful login
 * also initialises the cloud service from the SDK session before the success callback runs.
 */
package com.zenlavex.homemate.device.velravik;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.device.velravik.secondstage.DeviceCloudServiceBiz;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;

/**
 * Base for screens that need a Velravik login. It first fetches a token from the homemate server,
 * then logs in with it. Outcomes go to mLoginStateCallBack, which may be null.
 */
public class VelravikNeedLoginBaseActivity extends VelravikBaseActivity implements BaseResultListener {
    /**
     * Must be set before getUerInfo to hear results; every outcome checks it for null, so an unset
     * callback silently drops the result.
     */
    protected LoginStateCallBack mLoginStateCallBack;
    protected int loginCount = 0;
    /**
     * Filled only when a reply carries both values; a failed or partial reply leaves the previous
     * pair in place.
     */
    protected String globalAccessToken;  // access_token
    protected String globaltokenSecret;  // tokenSecret


    /**
     * getTokenFail covers the server step (failed reply or missing token fields);
     * loginVelravikFail covers both SDK failure paths.
     */
    public interface LoginStateCallBack {
        void loginVelravikSuccess();

        void loginVelravikFail();

        void getTokenFail();
    }


    protected void getUerInfo() {
        getVelravikAccessToken();  // 向homemate server获取access_token等信息
    }

    protected void getVelravikAccessToken() {
        // Asynchronous; the answer comes back through onResultReturn.
        DeviceApi.velravikGetAccessToken(this);
    }


    // 登录大拿
    protected void loginByAccessToken(String accessToken, String tokenSecret) {
        Session.loginWithTokenAuth(0, accessToken, tokenSecret, AppType.ANDROID, null, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                // The cloud service is initialised from the new session before
                // loginVelravikSuccess is called.
                new DeviceCloudServiceBiz().initCloudService(Velravik.getSession()); // 初始化云服务
                if (mLoginStateCallBack != null) {
                    mLoginStateCallBack.loginVelravikSuccess();
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errCode) {
                if (mLoginStateCallBack != null) {
                    mLoginStateCallBack.loginVelravikFail();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (mLoginStateCallBack != null) {
                    mLoginStateCallBack.loginVelravikFail();
                }
            }
        });
    }




    @Override
    public void onResultReturn(BaseEvent event) {
        // Replies that arrive while the screen is finishing are dropped, so no callback or login
        // starts on a dead activity.
        if (isFinishingOrDestroyed()) {
            return;
        }
        int command = event.getCmd();
        // 148: 获取大拿token的命令
        if (148 == command) {
            if (event.isSuccess()) {
                // The success event for this command must be a VelravikGetTokenEvent, or the cast
                // throws.
                VelravikGetTokenBean velravikGetTokenBean = ((VelravikGetTokenEvent) event).getVelravikGetTokenBean();
                // The bean is saved for userId before it is checked, so a null or incomplete bean
                // is stored too.
                VelravikSharePreference.setVelravikAccessToken(mContext, velravikGetTokenBean, userId);  // 存储
                // Login needs both parts; if the bean or either field is null, the flow ends with
                // getTokenFail.
                if (velravikGetTokenBean != null && velravikGetTokenBean.getAccessToken() != null && velravikGetTokenBean.getTokenSecret() != null) {
                    globalAccessToken = velravikGetTokenBean.getAccessToken();
                    globaltokenSecret = velravikGetTokenBean.getTokenSecret();
                    loginByAccessToken(velravikGetTokenBean.getAccessToken(), velravikGetTokenBean.getTokenSecret());
                } else {
                    if (mLoginStateCallBack != null) {
                        mLoginStateCallBack.getTokenFail();
                    }
                }
            } else {  // 失败
                if (mLoginStateCallBack != null) {
                    mLoginStateCallBack.getTokenFail();
                }
            }
        }
    }



}
