/*
 * Fetches a device channel's cloud recordings and their playback info through the VelravikCloud
 * singleton, and passes either the result or an error text to the caller's callback.
 * getCloudRecordInfos first queries the device's servers, and only when that succeeds asks for
 * page 1 of recordings from beginTime, with 1 or 100 per page. getCloudRecordPlayInfo passes on
 * the first play-info entry. It also records an expired login in a flag that callers read through
 * isLoginFail.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.cloud.storage.result.GetCloudRecordListResult;
import com.velravik.video.sdk.cloud.storage.result.GetCloudRecordPlayInfoResult;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.Arrays;
import java.util.List;

/**
 * 获取当前设备所有在云端的视频
 */

public class CloudRecordInfoBiz implements ICloudRecordInfoBiz {
    public static final int PAGESIZE = 100;
    /**
     * Set to true on an expired login in getCloudRecordPlayInfo; this class never sets it back to
     * false.
     */
    private boolean loginFail = false;

    public CloudRecordInfoBiz() {
    }

    @Override
    public void getCloudRecordInfos(final String deviceId, final int channelId, final long beginTime, final GetCloudRecordInfosCallback callback, final boolean loadOneRecord) {
        // The server lookup's result is not read; its success only gates the recording-list
        // request.
        VelravikCloud.getVelravikCloud().getDeviceServers(0, Arrays.asList(deviceId), new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                // 只取一条时获取1条视频，否则获取100条视频
                int num = 0;
                if (!loadOneRecord) {
                    num = 100;
                } else {
                    num = 1;
                }
                // Pages are numbered from 1, so this is always the first page.
                int pageNo = 1, pageSize = num;
                VelravikCloud.getVelravikCloud().getCloudRecordList(0, deviceId, channelId, beginTime, pageNo, pageSize, new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult result) {
                        List cloudRecords = ((GetCloudRecordListResult) result).getCloudRecordList();

                        // The SDK's raw list is passed straight to the callback.
                        callback.onSuccess(cloudRecords);
                    }

                    @Override
                    public void onOtherFailure(PlatformResult result, HttpException exception) {
                        // HTTP failures are reported as text with the exception message; platform
                        // errors are reported with their code.
                        callback.onFailed("http error : msg = " + exception.getMessage());
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult result, int errNo) {
                        callback.onFailed("platform error : code = " + errNo);
                    }
                });
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                // A failed server lookup ends the call with the same message formats, and no list
                // request is made.
                callback.onFailed("http error : msg = " + exception.getMessage());
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errNo) {
                callback.onFailed("platform error : code = " + errNo);
            }
        });

    }

    @Override
    public void getCloudRecordPlayInfo(String deviceId, int channelId, long recordId, final GetCloudRecordPlayInfoCallback callback) {
        VelravikCloud.getVelravikCloud().getCloudRecordPlayInfo(0, deviceId, channelId, recordId, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                List list = ((GetCloudRecordPlayInfoResult) result).getCloudRecordPlayInfoList();
                // Only the first entry of the returned list is passed on.
                callback.onSuccess((CloudRecordPlayInfo) list.get(0));

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                // A client-side login-status error sets the flag, and the failure is still
                // reported to the callback.
                if (exception.getType() == HttpException.ExceptionType.client) {//客户端异常
                    if (((HttpClientException) exception).getExceptionType()
                            == HttpClientException.ClientException.LoginStatusError) {
                        loginFail = true;
                    }
                }

                callback.onFailed("http error : msg = " + exception.getMessage());
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errNo) {
                // 1005：登录状态失效
                if (errNo == 1005) {
                    // Code 1005 sets the same flag as the client login error, then the failure is
                    // reported.
                    loginFail = true;
                }
                callback.onFailed("platform error : code = " + errNo);
            }
        });

    }

    public boolean isLoginFail() {
        return loginFail;
    }
}
