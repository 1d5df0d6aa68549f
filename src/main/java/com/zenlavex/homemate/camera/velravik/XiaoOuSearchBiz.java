/*
 * Finds cameras on the local network and reports, through OnXiaoOuSearchCallBack, the ids of those
 * not yet added to the video platform account. searchXiaoOuDevice collects the ids from the LAN
 * search and passes them to checkDeviceAddState. That method asks the session for each id's add
 * state and keeps the ids marked NO_ADDED. When there is no session or the login is invalid, it
 * requests a token from VelravikLoginBiz, and loginVelravikSuccess reruns the check with the saved
 * list. Failures from that helper end in searchFail.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.Context;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.SearchLanDeviceResult;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.entity.DeviceAddState;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;
import com.zenlavex.homemate.device.velravik.secondstage.LoginVelravikCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装小鸥设备搜索业务
 */
public class XiaoOuSearchBiz implements LoginVelravikCallBack {

    /**
     * Created with this object as its callback, so a successful login resumes the add-state check.
     */
    private VelravikLoginBiz mVelravikLoginBiz;
    private OnXiaoOuSearchCallBack mOnXiaoOuSearchCallBack;
    /**
     * Ids from the latest LAN search, kept so the check can run again after a login.
     */
    private List<String> mSearchDeviceIds;

    public XiaoOuSearchBiz(Context mContext, String userId, OnXiaoOuSearchCallBack mOnXiaoOuSearchCallBack) {
        mVelravikLoginBiz = new VelravikLoginBiz(this, mContext, userId);
        this.mOnXiaoOuSearchCallBack = mOnXiaoOuSearchCallBack;
    }

    /**
     * 搜索局域网内的设备，并核查设备是否已加入大拿平台
     */
    public void searchXiaoOuDevice() {
        // Searches the LAN for every DeviceType.
        Connection.searchLanDevice(0, DeviceType.ALL, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult result) {
                // Only replies to the searchLanDevice command are handled. Any other success
                // result produces no callback.
                if (result.getRequestCommand() == DeviceCmd.searchLanDevice) {
                    SearchLanDeviceResult searchResult = (SearchLanDeviceResult) result;
                    // A null or empty list is reported as a successful search with no ids, and the
                    // platform is not contacted.
                    if (searchResult.getLanDeviceList() != null
                            && searchResult.getLanDeviceList().size() > 0) {

                        List<String> deviceIds = new ArrayList<String>();
                        // Ids keep the search order. For example, two found cameras give a two-id
                        // list.
                        for (int i = 0; i < searchResult.getLanDeviceList().size(); i++) {
                            deviceIds.add(searchResult.getLanDeviceList().get(i).getDeviceId());
                        }
                        //判断设备是否已加入大拿平台
                        checkDeviceAddState(deviceIds);
                    } else {
                        mOnXiaoOuSearchCallBack.searchSuccess(new ArrayList<String>());
                    }
                }
            }

            @Override
            public void onFailure(DeviceResult result, int errorCode) {
                mOnXiaoOuSearchCallBack.searchFail();
            }
        });
    }

    private void checkDeviceAddState(final List<String> deviceIds) {
        // The ids are saved so loginVelravikSuccess can repeat the check with the same list after a
        // new login.
        this.mSearchDeviceIds = deviceIds;
        // OFFSET and deviceIds.size() are passed as the query's next two arguments. For example, 3
        // ids give 1 and 3.
        final int OFFSET = 1;
        if (Velravik.getSession() == null) {
            mVelravikLoginBiz.getVelravikAccessToken();
            return;
        }

        Velravik.getSession().getDeviceAddState(0, deviceIds,
                OFFSET, deviceIds.size(),
                new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult result) {
                        GetDeviceAddStateResult deviceAddStateResult = (GetDeviceAddStateResult) result;
                        List<DeviceAddState> deviceAddStates = deviceAddStateResult.getDeviceState();

                        List<String> csMacList = new ArrayList<String>();
                        for (int i = 0; i < deviceAddStates.size(); i++) {
                            // Devices with any add type other than NO_ADDED are left out. The
                            // reported list can therefore be empty even when the LAN search found
                            // cameras.
                            if (AddType.NO_ADDED == deviceAddStates.get(i).getAddType()) {
                                csMacList.add(deviceAddStates.get(i).getDeviceId());
                            }
                        }
                        mOnXiaoOuSearchCallBack.searchSuccess(csMacList);
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult result, int errorCode) {
                        if (errorCode == 1005) {//登录状态无效，需要重新登录
                            mVelravikLoginBiz.getVelravikAccessToken();
                        } else {
                            mOnXiaoOuSearchCallBack.searchFail();
                        }
                    }

                    @Override
                    public void onOtherFailure(PlatformResult result, HttpException e) {
                        // Only a client-side LoginStatusError starts a re-login. Other client
                        // errors and all non-client errors report searchFail.
                        if (e.getType() == HttpException.ExceptionType.client) {
                            HttpClientException httpClientException = (HttpClientException) e;
                            if (httpClientException.getExceptionType() == HttpClientException.ClientException.LoginStatusError) {
                                mVelravikLoginBiz.getVelravikAccessToken();
                            } else {
                                mOnXiaoOuSearchCallBack.searchFail();
                            }
                        } else {
                            mOnXiaoOuSearchCallBack.searchFail();
                        }

                    }
                });
    }

    /**
     * Token failure, login failure and the retry gate all end the search with searchFail.
     */
    @Override
    public void getTokenFail() {
        mOnXiaoOuSearchCallBack.searchFail();
    }

    /**
     * Reruns the check with the list saved by the last checkDeviceAddState call.
     */
    @Override
    public void loginVelravikSuccess() {
        checkDeviceAddState(mSearchDeviceIds);
    }

    @Override
    public void loginVelravikFail() {
        mOnXiaoOuSearchCallBack.searchFail();
    }

    @Override
    public void loginCountOut() {
        mOnXiaoOuSearchCallBack.searchFail();
    }
}
