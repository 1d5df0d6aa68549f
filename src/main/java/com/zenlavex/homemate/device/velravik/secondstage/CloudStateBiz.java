/*
 * Asks the VelravikCloud singleton for the cloud-storage state and the user's cloud service info
 * of several devices, always using channel 1 of each device. It passes the SDK's result list, or a
 * formatted error message, to the given callback. Both methods build their channel lists in the
 * order of deviceIds.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.DeviceChannel;
import com.velravik.video.sdk.cloud.storage.result.GetCloudStateResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.ArrayList;
import java.util.List;

public class CloudStateBiz implements ICloudStateBiz {

    @Override
    public void getDeviceCloudStates(List<String> deviceIds, final GetCloudStateCallback handler) {
        // One DeviceChannel per id, each on channel 1; duplicate ids are kept.
        List<DeviceChannel> channels = new ArrayList<>();
        for (String deviceId : deviceIds) {
            channels.add(new DeviceChannel(deviceId, 1));
        }
        VelravikCloud.getVelravikCloud().getCloudState(1, channels, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                handler.onSuccess(((GetCloudStateResult) result).getCloudStates());
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                // The error text carries the HTTP message or the platform code, matching
                // CloudRecordInfoBiz.
                handler.onFailed("http error : msg = " + exception.getMessage());
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errNo) {
                handler.onFailed("platform error : code = " + errNo);
            }
        });
    }

    @Override
    public void getDeviceCloudInfos(List<String> deviceIds, final GetCloudInfoCallback handler) {
        List<Integer> channels = new ArrayList<>();
        // A parallel list of channel numbers, as long as deviceIds, so the i-th channel belongs to
        // the i-th device.
        for (int i = 0; i < deviceIds.size(); i++) {
            channels.add(1);
        }
        // Asks for info about the camera service type.
        ServiceType serviceType = ServiceType.IPCAM;
        VelravikCloud.getVelravikCloud().getUserCloudInfo(1, serviceType, deviceIds, channels, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                handler.onSuccess(((GetUserCloudInfoResult) result).getUserCloudInfoList());
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                handler.onFailed("http error : msg = " + exception.getMessage());
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errNo) {
                handler.onFailed("platform error : code = " + errNo);
            }
        });
    }
}
