/*
 * Adds a camera to the video platform account through a chain of asynchronous steps that report to
 * OnXiaoOuAddCallBack. addXiaoOu looks up the device's info in the platform session, stores it in
 * mDeviceOtherInfo and unbinds the device through DeviceUnbind. A successful unbind binds the
 * device again through DeviceBind, using the stored product code and the cached access token. A
 * successful bind then adds the device to the session under the alias. A failed step reports
 * addFail. If the info lookup finds the login invalid, it asks VelravikLoginBiz for a new token,
 * and that helper's failure callbacks also report addFail.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.Context;
import android.util.Log;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.DeviceOtherInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.zenlavex.homemate.device.velravik.secondstage.LoginVelravikCallBack;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装小鸥摄像头加入到大拿平台业务逻辑
 */
public class XiaoOuAddBiz implements LoginVelravikCallBack {
    /**
     * Created with this object as its callback, so token and login outcomes come back through the
     * LoginVelravikCallBack methods below.
     */
    private VelravikLoginBiz mVelravikLoginBiz;
    private DeviceBind deviceBind;
    private DeviceUnbind deviceUnbind;
    private Context mContext;
    private OnXiaoOuAddCallBack mOnXiaoOuAddCallBack;

    private String mUserName;
    private String userId;
    private String globalAccessToken;
    /**
     * Alias given to addXiaoOu. It is used at the final addDevice step, which runs several
     * callbacks later.
     */
    private String mAlia;
    /**
     * Set only by the lookup in addXiaoOu, just before the unbind starts. onUnbindResult reads its
     * product code.
     */
    private DeviceOtherInfo mDeviceOtherInfo;
    private static final String TAG = "XiaoOuAddBiz";

    public XiaoOuAddBiz(Context mContext, String mUserName, OnXiaoOuAddCallBack mOnXiaoOuAddCallBack) {
        this.mContext = mContext;
        this.mUserName = mUserName;
        this.mOnXiaoOuAddCallBack = mOnXiaoOuAddCallBack;
        // userId keys the cached token and is also the user the login helper works for.
        this.userId = UserCache.getUserId(mContext, mUserName);
        // The token is read once at construction. A token cached later through VelravikLoginBiz does
        // not change this field.
        this.globalAccessToken = VelravikSharePreference.getVelravikAccessToken(mContext, userId);
        mVelravikLoginBiz = new VelravikLoginBiz(this, mContext, userId);
        initData();
    }

    private void initData() {
        // Bind result 0 means success, and the device is then added to the platform under mAlia.
        // Any other result ends the add with addFail.
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(String uid, int serial, int result) {
                if (result == 0) {
                    Log.i(TAG, uid + "绑定365成功");
                    addVelravikDevice(uid, mAlia);
                } else {
                    mOnXiaoOuAddCallBack.addFail();
                }
            }
        };
        deviceUnbind = new DeviceUnbind() {
            @Override
            public void onUnbindResult(String uid, int serial, int result) {
                if (result == 0) {
                    // Rebinds with the fixed arguments "" and 3, the product code from the lookup,
                    // and the token read at construction.
                    deviceBind.bindCamera(mContext, uid, mUserName,
                            "", 3, mDeviceOtherInfo.getProductCode(), globalAccessToken);
                    Log.i(TAG, uid + "解绑365成功");
                } else {
                    mOnXiaoOuAddCallBack.addFail();
                }
            }
        };
    }


    /**
     * Final step. It adds the device to the current session, and each of the three outcomes
     * reports either addSuccess or addFail.
     */
    private void addVelravikDevice(final String deviceId, String alia) {
        this.mAlia = alia;
        Velravik.getSession().addDevice(0, deviceId, alia, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                mOnXiaoOuAddCallBack.addSuccess();
                MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + deviceId + " 成功");
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                mOnXiaoOuAddCallBack.addFail();
                MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + deviceId + " 失败");
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                mOnXiaoOuAddCallBack.addFail();
                MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + deviceId + " 失败");
            }
        });
    }

    public void addXiaoOu(final String deviceId, String alia) {
        this.mAlia = alia;
        // The info query takes a list, so the single id is wrapped in one.
        final List<String> deviceIds = new ArrayList<String>();
        deviceIds.add(deviceId);
        Velravik.getSession().getDeviceOtherInfo(0, deviceIds, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceOtherInfoResult deviceOtherInfoResult = (GetDeviceOtherInfoResult) result;
                // Only the entry whose id equals the requested one is used. If no entry matches,
                // the loop ends and addFail is reported.
                for (DeviceOtherInfo mDeviceOtherInfo : deviceOtherInfoResult.getDeviceOtherInfos()) {
                    if (mDeviceOtherInfo.getDeviceId().equals(deviceId)) {
                        XiaoOuAddBiz.this.mDeviceOtherInfo = mDeviceOtherInfo;
                        deviceUnbind.unBind(mContext, deviceId);
                        return;
                    }
                }
                mOnXiaoOuAddCallBack.addFail();
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                // Error 1005 is handled like the LoginStatusError below: it requests a new token
                // instead of failing.
                if (errorCode == 1005) {
                    mVelravikLoginBiz.getVelravikAccessToken();
                } else {
                    mOnXiaoOuAddCallBack.addFail();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                // Only a client-side LoginStatusError starts a re-login. Other client errors and
                // all non-client errors report addFail.
                if (e.getType() == HttpException.ExceptionType.client) {
                    HttpClientException httpClientException = (HttpClientException) e;
                    if (httpClientException.getExceptionType() == HttpClientException.ClientException.LoginStatusError) {
                        mVelravikLoginBiz.getVelravikAccessToken();
                    } else {
                        mOnXiaoOuAddCallBack.addFail();
                    }
                } else {
                    mOnXiaoOuAddCallBack.addFail();
                }
            }
        });
    }

    /**
     * Token failure, login failure and the retry gate all end the add with addFail.
     */
    @Override
    public void getTokenFail() {
        mOnXiaoOuAddCallBack.addFail();
    }

    @Override
    public void loginVelravikSuccess() {

    }

    @Override
    public void loginVelravikFail() {
        mOnXiaoOuAddCallBack.addFail();
    }

    @Override
    public void loginCountOut() {
        mOnXiaoOuAddCallBack.addFail();
    }


}
