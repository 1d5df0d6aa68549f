/*
 * Removes a camera first from the video platform session and then from the app's own server
 * through DeviceApi.deleteDevice. It reports deleteSuccess with the event's uid, or deleteFail, to
 * OnDeleteXiaoOuCallBack. When there is no session, or the platform reports error 1005 or a client
 * LoginStatusError, it requests a new token through VelravikLoginBiz. A successful login then
 * calls deleteXiaoOuDevice again with the saved id. VelravikLoginBiz allows one token request
 * until a login succeeds, so a second request before that ends in deleteFail through
 * loginCountOut.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.Context;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.device.velravik.secondstage.LoginVelravikCallBack;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * 小鸥摄像头删除业务类
 */
public class XiaoOuDeleteBiz implements LoginVelravikCallBack {

    private VelravikLoginBiz mVelravikLoginBiz;
    private Context mContext;
    private String mDeviceId;

    private OnDeleteXiaoOuCallBack mOnDeleteXiaoOuCallBack;

    public XiaoOuDeleteBiz(Context mContext, String userId, OnDeleteXiaoOuCallBack mOnDeleteXiaoOuCallBack) {
        this.mContext = mContext;
        this.mOnDeleteXiaoOuCallBack = mOnDeleteXiaoOuCallBack;
        mVelravikLoginBiz = new VelravikLoginBiz(this, mContext, userId);
    }

    public void deleteXiaoOuDevice(final String deviceId) {
        // The id is kept so loginVelravikSuccess can repeat the same delete after logging in.
        this.mDeviceId = deviceId;
        // With no platform session yet, the delete waits for a login. It resumes from
        // loginVelravikSuccess.
        if (Velravik.getSession() == null) {
            mVelravikLoginBiz.getVelravikAccessToken();
            return;
        }
        Velravik.getSession().deleteDevice(0, deviceId, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                // The server delete runs only after the platform delete succeeds, using the
                // current user name from UserCache.
                DeviceApi.deleteDevice(UserCache.getCurrentUserName(mContext), deviceId, new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent event) {
                        if(event.isSuccess()){
                            mOnDeleteXiaoOuCallBack.deleteSuccess(event.getUid());
                        }else{
                            mOnDeleteXiaoOuCallBack.deleteFail();
                        }
                    }
                });
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                // Error 1005 counts as an invalid login, like LoginStatusError below, and leads to
                // a token request instead of a failure.
                if (errorCode == 1005) {
                    mVelravikLoginBiz.getVelravikAccessToken();
                } else {
                    mOnDeleteXiaoOuCallBack.deleteFail();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                // Only a client exception of type LoginStatusError retries through a login.
                // Everything else reports deleteFail.
                if(e.getType() == HttpException.ExceptionType.client){
                    HttpClientException httpClientException = (HttpClientException)e;
                    if(httpClientException.getExceptionType() == HttpClientException.ClientException.LoginStatusError){
                        mVelravikLoginBiz.getVelravikAccessToken();
                    }else{
                        mOnDeleteXiaoOuCallBack.deleteFail();
                    }
                }else{
                    mOnDeleteXiaoOuCallBack.deleteFail();
                }
            }
        });
    }

    /**
     * Token failure, login failure and the retry gate all end the delete with deleteFail.
     */
    @Override
    public void getTokenFail() {
        mOnDeleteXiaoOuCallBack.deleteFail();
    }

    @Override
    public void loginVelravikSuccess() {
        deleteXiaoOuDevice(this.mDeviceId);
    }

    @Override
    public void loginVelravikFail() {
        mOnDeleteXiaoOuCallBack.deleteFail();
    }

    @Override
    public void loginCountOut() {
        mOnDeleteXiaoOuCallBack.deleteFail();
    }
}
