/*
 * Checks whether a scanned device id belongs to the platform account, and reports the outcome only
 * through the stored callback. The constructor keeps the scanned id and the scan options.
 * loginByAccessToken signs in with a token, and on success hands the stored id to
 * judgeDeviceBelongVelravik. That method queries device info for just that id and calls success
 * only on an exact id match. isBindPhoneOrEmail stands apart: it reads the locally stored main
 * account and needs no login.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.text.TextUtils;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.DeviceOtherInfo;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.util.MyLogger;

import java.util.LinkedList;
import java.util.List;

/**
 * Checks whether a scanned device id is known to the platform account, and reports the outcome
 * only through the callback. Every failure path ends in velravikScanFail.
 */
public class VelravikCaptureBiz {
    /**
     * Scanned device id; it is read only inside the login success handler, so it must be set
     * before loginByAccessToken is called.
     */
    private String result;
    private boolean isInclude;
    private String model;
    private String hopeQrCode;
    private boolean isSpecial;
    /**
     * Sole output channel of this class; none of its methods return the scan outcome.
     */
    private VelravikScanCallBack mVelravikScanCallBack;
    public VelravikCaptureBiz(String result, boolean isInclude,
           String model, String hopeQrCode,boolean isSpecial,VelravikScanCallBack mVelravikScanCallBack){
        this.result=result;
        this.isInclude=isInclude;
        this.model=model;
        this.hopeQrCode=hopeQrCode;
        this.isSpecial=isSpecial;
        this.mVelravikScanCallBack=mVelravikScanCallBack;
    }

    /**
     *  通过token登录大拿账号
     * @param userId
     * @param accessToken
     */
    public void loginByAccessToken(final String userId,String accessToken) {
        // The handler's parameter shadows the field "result", so the scanned id must be reached as
        // VelravikCaptureBiz.this.result.
        Session.loginWithTokenAuth(0,userId,accessToken, AppType.ANDROID, null, null,new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                MyLogger.jLog().d("loginByAccessToken:onSuccess");
                // The device check runs only after the token login has succeeded, because it uses
                // the session returned by Velravik.getSession().
                judgeDeviceBelongVelravik(VelravikCaptureBiz.this.result, isInclude, model, hopeQrCode, isSpecial);
            }

            // A rejected login ends the scan without any device query.
            @Override
            public void onCommandExecFailure(PlatformResult result, int i) {
                mVelravikScanCallBack.velravikScanFail();
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                mVelravikScanCallBack.velravikScanFail();
            }

        });
    }
    /**
     * Sends a one-element id list to the current session and matches the reply by exact string
     * equality. The parameter result shadows the field, and it must be non-null because equals is
     * called on it. isInclude, model, hopeQrCode and isSpecial are accepted but do not affect the
     * outcome here.
     */
    public void judgeDeviceBelongVelravik(final String result, boolean isInclude, String model, String hopeQrCode,boolean isSpecial){
        List<String> deviceIds  = new LinkedList<>();
        deviceIds.add(result);
        Velravik.getSession().getDeviceOtherInfo(0, deviceIds, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceOtherInfoResult getDeviceOtherInfoResult = (GetDeviceOtherInfoResult)platformResult;
                List<DeviceOtherInfo>  deviceOtherInfo= getDeviceOtherInfoResult.getDeviceOtherInfos();
                // The first matching entry reports success and returns, so at most one callback
                // fires per query.
                for(DeviceOtherInfo device:deviceOtherInfo){
                    if(result.equals(device.getDeviceId())){
                        mVelravikScanCallBack.velravikScanSuccess();
                        return;
                    }
                }
                // Reached when the reply list is empty or no entry's id equals the scanned id.
                mVelravikScanCallBack.velravikScanFail();



            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int i) {
                mVelravikScanCallBack.velravikScanFail();
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                mVelravikScanCallBack.velravikScanFail();
            }
        });
    }

    /**
     *  用户是否绑定手机或者邮箱
     * @param username
     * @return
     */
    public boolean isBindPhoneOrEmail(String username) {
        // Looks up the main account by user name; a missing account turns both fields into empty
        // strings, so the result is false.
        AccountDao dao = new AccountDao();
        Account account = dao.selMainAccountdByUserName(username);
        String phone = account == null ? "" : account.getPhone();
        String email = account == null ? "" : account.getEmail();
        boolean bindPhone = !TextUtils.isEmpty(phone);
        boolean bindEmail = !TextUtils.isEmpty(email);
        // Either a phone or an email is enough; e.g. an empty phone with a non-empty email returns
        // true.
        return bindPhone || bindEmail;
    }

}
