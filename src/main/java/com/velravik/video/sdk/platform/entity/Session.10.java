package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;
import com.velravik.video.comm.constant.DoorbellAction;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.PowerSupply;
import com.velravik.video.sdk.platform.constant.SensorIdLegitimacy;
import com.velravik.video.sdk.platform.constant.SwitchState;
import com.velravik.video.sdk.platform.constant.WorkState;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.GetStatisticalInfoRequest;
import com.velravik.video.sdk.platform.request.HomeLifeDeviceStatetRequest;
import com.velravik.video.sdk.platform.request.ReportDoorBellStateRequest;
import com.velravik.video.sdk.platform.request.SensorCheckIsAddedRequest;
import com.velravik.video.sdk.platform.request.SensorDeviceListRequest;
import com.velravik.video.sdk.platform.request.SetSceneDeviceStateRequest;
import com.velravik.video.sdk.platform.response.GetStatisticalInfoResponse;
import com.velravik.video.sdk.platform.response.HomeLifeDeviceStateResponse;
import com.velravik.video.sdk.platform.response.SensorCheckIsAddedRespones;
import com.velravik.video.sdk.platform.response.SensorDeviceListResponse;
import com.velravik.video.sdk.platform.result.GetCentralSubDeviceListResult;
import com.velravik.video.sdk.platform.result.GetDeviceStatisticalInfoResult;
import com.velravik.video.sdk.platform.result.GetHomeLifeDeviceInfoResult;
import com.velravik.video.sdk.platform.result.GetSensorAddStateResult;
import com.velravik.video.sdk.platform.result.ReportDoorBellActionResult;
import com.velravik.video.sdk.platform.result.SetSceneDeviceWorkStateResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Platform calls for scenes, hub sub-devices, home devices and doorbells. Each async method
 * returns false after reporting onOtherFailure for bad input or no login. It returns true once the
 * request is queued, and the outcome then arrives on the handler tagged with the caller's
 * requestId.
 */
public class Session {
    /**
     * This is the static user id sent with doorbell reports. It is shared by all instances.
     */
    static String userId;
    /**
     * Every request in this class goes to this one address. Only the JSON body differs between
     * operations.
     */
    static String SERVER = Session.SERVER_PATH;

    public boolean setSceneDeviceWorkState(final int requestId, final Scene scene, final List<DeviceWorkState> workStates, final PlatformResultHandler handler) {
        // A null scene, or a null or empty list, fails before any request is built. Unlike the
        // other async calls here, no login check is made.
        boolean invalid = (scene == null || workStates == null || workStates.isEmpty());

        // 离线设备不能设置工作状态
        if (!invalid) {
            // A single OFFLINE entry rejects the whole batch, and nothing is sent for the
            // remaining entries.
            for (DeviceWorkState workState : workStates) {
                if (workState.workState == WorkState.OFFLINE) {
                    invalid = true;
                    break;
                }
            }
        }
        if (invalid) {
            // Failure is reported synchronously, on the caller's thread, before false is returned.
            if (handler != null) {
                handler.onOtherFailure(new SetSceneDeviceWorkStateResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SetSceneDeviceStateRequest(requestId, scene, workStates)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetSceneDeviceWorkStateResult(requestId));
                    }
                } else {
                    // Any nonzero code is handed to catchSessionErrorState before the handler
                    // runs. Any session state it changes is therefore already in place when
                    // onCommandExecFailure fires.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetSceneDeviceWorkStateResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                // Transport failures go to the shared helper, together with the request, the
                // result to report and this handler object.
                handlePortsUnreachException(request, new SetSceneDeviceWorkStateResult(requestId), handler, this, e);
            }
        });
        // true means only that the request was queued. Success or failure arrives later through
        // the handler.
        return true;
    }

    /**
     * This fetches statistics for the given devices. An empty list or no login fails before
     * sending.
     */
    public boolean getDeviceStatisticalInfo(final int requestId, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceStatisticalInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        // Input is checked before login, so bad input reports ParameterException even when logged
        // out.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceStatisticalInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetStatisticalInfoRequest(requestId, deviceIds)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    // The body is parsed only when someone will receive it. With a null handler, a
                    // successful reply is dropped.
                    if (handler != null) {
                        List<GetStatisticalInfoResponse> infoResponses = response.getBodyAsList(GetStatisticalInfoResponse.class);
                        List<StatisticalInfo> info = new ArrayList<>();
                        for (GetStatisticalInfoResponse infoResponse : infoResponses) {
                            StatisticalInfo statisticalInfo = new StatisticalInfo();
                            statisticalInfo.setDeviceId(infoResponse.device_id);
                            statisticalInfo.setCenterDeviceId(infoResponse.center_device_id);
                            statisticalInfo.setAbnormalMsg(infoResponse.abnormal_msg);
                            statisticalInfo.setNoResponseNum(infoResponse.locking_num);
                            statisticalInfo.setUnlockingNum(infoResponse.unlocking_num);
                            statisticalInfo.setRefuseNum(infoResponse.refuse_num);
                            info.add(statisticalInfo);
                        }

                        // The count comes from the response envelope, not from the size of info.
                        handler.onSuccess(new GetDeviceStatisticalInfoResult(requestId, info, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceStatisticalInfoResult(requestId), response.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new GetDeviceStatisticalInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * This is the blocking form. It runs on the calling thread, uses request id 0, and makes no
     * input or login check before sending.
     */
    public GetDeviceStatisticalInfoResult getDeviceStatisticalInfo(List<String> deviceIds) {

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetStatisticalInfoRequest(0, deviceIds)));
        final VelravikHttpClient httpClient = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        Response httpResponse = httpClient.execute(request);

        if (httpResponse != null && httpResponse.isSuccess()) {
            BaseResponse baseResponse = httpResponse.getObject(BaseResponse.class);
            if (baseResponse.code == 0) {
                List<GetStatisticalInfoResponse> infoResponses = baseResponse.getBodyAsList(GetStatisticalInfoResponse.class);
                if (infoResponses == null) {
                    // A success code whose body yields no list is reported as code -1 rather than
                    // as an empty result.
                    return new GetDeviceStatisticalInfoResult(0, -1, httpResponse.getException());
                }
                List<StatisticalInfo> info = new ArrayList<>();
                for (GetStatisticalInfoResponse infoResponse : infoResponses) {
                    StatisticalInfo statisticalInfo = new StatisticalInfo();
                    statisticalInfo.setDeviceId(infoResponse.device_id);
                    statisticalInfo.setCenterDeviceId(infoResponse.center_device_id);
                    statisticalInfo.setAbnormalMsg(infoResponse.abnormal_msg);
                    statisticalInfo.setNoResponseNum(infoResponse.locking_num);
                    statisticalInfo.setUnlockingNum(infoResponse.unlocking_num);
                    statisticalInfo.setRefuseNum(infoResponse.refuse_num);
                    info.add(statisticalInfo);
                }
                return new GetDeviceStatisticalInfoResult(0, info, baseResponse.count);
            }
            catchSessionErrorState(baseResponse.code);
            // A nonzero server code becomes the result code, with no exception attached.
            return new GetDeviceStatisticalInfoResult(0, baseResponse.code, null);
        }
        // -1 marks a transport failure. The exception is passed only when a response object
        // exists.
        return new GetDeviceStatisticalInfoResult(0, -1, httpResponse != null ? httpResponse.getException() : null);
    }

    /**
     * This lists the sub-devices of one or more hubs, one page at a time.
     */
    public boolean getCentralSubDeviceList(final int requestId, List<String> centralDeviceIds, int pageIndex, int pageSize, final PlatformResultHandler handler) {
        // Pages are numbered from 1, so pageIndex 0 is rejected. pageSize must also be at least 1.
        if (centralDeviceIds == null || centralDeviceIds.isEmpty() || pageIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetCentralSubDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCentralSubDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SensorDeviceListRequest(requestId, centralDeviceIds, pageIndex, pageSize)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<SensorDeviceListResponse> deviceListResponses = response.getBodyAsList(SensorDeviceListResponse.class);
                        // Entries keep the server's order.
                        List<CentralSubDeviceInfo> deviceInfos = new ArrayList<>();
                        for (SensorDeviceListResponse sensorDeviceListResponse : deviceListResponses) {
                            CentralSubDeviceInfo deviceInfo = new CentralSubDeviceInfo();
                            deviceInfo.setDeviceId(sensorDeviceListResponse.device_id);
                            deviceInfo.setCenterDeviceId(sensorDeviceListResponse.center_device_id);
                            deviceInfo.setDeviceName(sensorDeviceListResponse.device_name);
                            deviceInfo.setWorkState(WorkState.getWorkState(sensorDeviceListResponse.state));
                            deviceInfos.add(deviceInfo);
                        }
                        // The count is the server's total, which may exceed this page's
                        // deviceInfos.
                        handler.onSuccess(new GetCentralSubDeviceListResult(requestId, deviceInfos, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCentralSubDeviceListResult(requestId), response.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new GetCentralSubDeviceListResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * This is a single-hub convenience form that wraps the id in a one-element list.
     */
    public boolean getCentralSubDeviceList(final int requestId, String centralDeviceId, int pageIndex, int pageSize, final PlatformResultHandler handler) {

        List<String> centralDeviceIds = null;
        // A null or empty id leaves the list null, so the list overload reports ParameterException
        // for it.
        if (!TextUtils.isEmpty(centralDeviceId)) {
            centralDeviceIds = new ArrayList<>();
            centralDeviceIds.add(centralDeviceId);
        }
        return getCentralSubDeviceList(requestId, centralDeviceIds, pageIndex, pageSize, handler);
    }

    /**
     * This is the blocking form. Input is checked, but login is not, and results carry request id
     * 0.
     */
    public GetCentralSubDeviceListResult getCentralSubDeviceList(List<String> centralDeviceIds, int pageIndex, int pageSize) {
        if (centralDeviceIds == null || centralDeviceIds.size() == 0 || pageIndex < 1 || pageSize < 1) {
            return new GetCentralSubDeviceListResult(0, -1, new HttpClientException(HttpClientException.ClientException.ParameterException));
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SensorDeviceListRequest(0, centralDeviceIds, pageIndex, pageSize)));
        final VelravikHttpClient httpClient = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        Response httpResponse = httpClient.execute(request);

        if (httpResponse.isSuccess()) {
            BaseResponse baseResponse = httpResponse.getObject(BaseResponse.class);
            if (baseResponse.code == 0) {
                List<SensorDeviceListResponse> deviceListResponse = baseResponse.getBodyAsList(SensorDeviceListResponse.class);
                List<CentralSubDeviceInfo> deviceInfos = new ArrayList<>();
                // Each list entry becomes one CentralSubDeviceInfo, and its state is mapped
                // through WorkState.
                for (SensorDeviceListResponse sensorDeviceListResponse : deviceListResponse) {
                    CentralSubDeviceInfo deviceInfo = new CentralSubDeviceInfo();
                    deviceInfo.setDeviceId(sensorDeviceListResponse.device_id);
                    deviceInfo.setCenterDeviceId(sensorDeviceListResponse.center_device_id);
                    deviceInfo.setDeviceName(sensorDeviceListResponse.device_name);
                    deviceInfo.setWorkState(WorkState.getWorkState(sensorDeviceListResponse.state));
                    deviceInfos.add(deviceInfo);
                }
                return new GetCentralSubDeviceListResult(0, deviceInfos, baseResponse.count);
            }
            catchSessionErrorState(baseResponse.code);
            return new GetCentralSubDeviceListResult(0, baseResponse.code, null);
        }

        // Transport failures come back as code -1 with the client's exception.
        return new GetCentralSubDeviceListResult(0, -1, httpResponse.getException());
    }


    /**
     * 获取家居设备信息
     */
    public boolean getHomeLifeDeviceInfo(final int requestId, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new GetHomeLifeDeviceInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetHomeLifeDeviceInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new HomeLifeDeviceStatetRequest(requestId, deviceIds)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<HomeLifeDeviceStateResponse> infoResponses = response.getBodyAsList(HomeLifeDeviceStateResponse.class);
                        List<DeviceHomeLifeInfo> info = new ArrayList<>();
                        for (HomeLifeDeviceStateResponse infoResponse : infoResponses) {
                            DeviceHomeLifeInfo deviceHomeLifeInfo = new DeviceHomeLifeInfo();
                            deviceHomeLifeInfo.setDeviceId(infoResponse.device_id);
                            deviceHomeLifeInfo.setCenterDeviceId(infoResponse.center_device_id);
                            // The server status is mapped first, because the work status below
                            // depends on it.
                            deviceHomeLifeInfo.setOnlineType(OnlineType.getOnlineType(infoResponse.status));
                            // An offline device always gets WorkState.OFFLINE, whatever the server
                            // put in work_status.
                            if (deviceHomeLifeInfo.getOnlineType() == OnlineType.OFFLINE) {
                                deviceHomeLifeInfo.setWorkStatus(WorkState.OFFLINE);
                            } else {
                                deviceHomeLifeInfo.setWorkStatus(WorkState.getWorkState(infoResponse.work_status));
                            }

                            deviceHomeLifeInfo.setLinkQualit(infoResponse.link_status);
                            deviceHomeLifeInfo.setDeviceStatus(infoResponse.device_status);

                            //电池及电力供应
                            deviceHomeLifeInfo.setHasBattery(infoResponse.has_battery == 1);
                            deviceHomeLifeInfo.setPowerSupply(PowerSupply.getPowerSupply(infoResponse.battery_flag));
                            deviceHomeLifeInfo.setBatteryElectricity(infoResponse.capacity);
                            // The L suffix makes the multiply long, so a large on_time cannot wrap
                            // at the int limit before widening; for example, 3600 becomes 3600000.
                            deviceHomeLifeInfo.setBatteryRestTime(infoResponse.on_time * 1000L);
                            deviceHomeLifeInfo.setBatteryCapacity(infoResponse.battery_capacity);

                            //空气
                            deviceHomeLifeInfo.setHumidityAbsolute(infoResponse.abs_humidity);
                            deviceHomeLifeInfo.setHumidityRelative(infoResponse.pha_humidity);
                            deviceHomeLifeInfo.setAirQuality(infoResponse.air_quality);
                            deviceHomeLifeInfo.setPm10(infoResponse.pm10);
                            deviceHomeLifeInfo.setPm2_5(infoResponse.pm25);
                            deviceHomeLifeInfo.setNo2(infoResponse.no2);
                            deviceHomeLifeInfo.setSo2(infoResponse.so2);
                            deviceHomeLifeInfo.setO3(infoResponse.o3);
                            // The air fields are copied through unchanged, with no unit
                            // conversion.
                            deviceHomeLifeInfo.setCo(infoResponse.co);

                            //插座
                            deviceHomeLifeInfo.setSwitchState(SwitchState.getSwitchState(infoResponse.switch_status));
                            deviceHomeLifeInfo.setSwitchCurrentPower(infoResponse.power);

                            //灯泡
                            deviceHomeLifeInfo.setLightBrightness(infoResponse.brightness);
                            deviceHomeLifeInfo.setLightColorRed(infoResponse.color_r);
                            deviceHomeLifeInfo.setLightColorGreen(infoResponse.color_g);
                            deviceHomeLifeInfo.setLightColorBlue(infoResponse.color_b);

                            info.add(deviceHomeLifeInfo);

                        }

                        // Unlike the list and statistics results, this result carries no total
                        // count.
                        handler.onSuccess(new GetHomeLifeDeviceInfoResult(requestId, info));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetHomeLifeDeviceInfoResult(requestId), response.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new GetHomeLifeDeviceInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * This checks whether each sensor id is already added, and by whom. An empty list or no login
     * fails locally.
     */
    public boolean getSensorAddState(final int requestId, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new GetSensorAddStateResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetSensorAddStateResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SensorCheckIsAddedRequest(requestId, deviceIds)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<SensorCheckIsAddedRespones> infoResponses = response.getBodyAsList(SensorCheckIsAddedRespones.class);
                        List<SensorAddState> sensorAddStates = new ArrayList<>();
                        // Entries keep the server's order, one SensorAddState per id the server
                        // returns.
                        for (SensorCheckIsAddedRespones checkIsAddedRespones : infoResponses) {
                            SensorAddState state = new SensorAddState();
                            state.setDeviceId(checkIsAddedRespones.device_id);
                            // is_added is mapped through AddType, and state through
                            // SensorIdLegitimacy, below.
                            state.setAddType(AddType.getAddType(checkIsAddedRespones.is_added));
                            state.setCenterDeviceId(checkIsAddedRespones.center_device_id);
                            state.setOwnerName(checkIsAddedRespones.owner_name);
                            state.seteSensorIdLegitimacy(SensorIdLegitimacy.getSensorIdLegitimacy(checkIsAddedRespones.state));
                            sensorAddStates.add(state);
                        }
                        // response.count is passed through as the server's total. It can differ
                        // from the size of sensorAddStates.
                        handler.onSuccess(new GetSensorAddStateResult(requestId, sensorAddStates, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetSensorAddStateResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new GetSensorAddStateResult(requestId), handler, this, e);
            }
        });

        return true;
    }


    public boolean reportDoorBellAction(final int requestId, String deviceId, DoorbellAction action, final PlatformResultHandler handler) {
        // An empty device id or a missing action fails locally with ParameterException.
        if (TextUtils.isEmpty(deviceId) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new ReportDoorBellActionResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ReportDoorBellActionResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new Request(SERVER);
        // The login check above runs before userId is read. The action is sent as its numeric code
        // from getNum().
        request.setHttpBody(new JsonBody(new ReportDoorBellStateRequest(requestId, deviceId, userId, action.getNum())));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new ReportDoorBellActionResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ReportDoorBellActionResult(requestId), response.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new ReportDoorBellActionResult(requestId), handler, this, e);
            }
        });
        return true;
    }
}
