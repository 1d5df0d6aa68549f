package com.velravik.video.sdk.platform.entity;

import android.text.TextUtils;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.v4.RomStatus;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.entity.v4.DeviceConfig;
import com.velravik.video.sdk.platform.entity.v4.RomUpdate;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.v4.GetDeviceCmdRequest;
import com.velravik.video.sdk.platform.request.v4.GetDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.GetDeviceReportDataRequest;
import com.velravik.video.sdk.platform.request.v4.GetPrivateDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.RomUpdateRequest;
import com.velravik.video.sdk.platform.request.v4.SetDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.SetPrivateDeviceConfigRequest;
import com.velravik.video.sdk.platform.response.v4.GetDeviceCmdResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceConfigResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceReportDataResponse;
import com.velravik.video.sdk.platform.response.v4.GetPrivateDeviceConfigResponse;
import com.velravik.video.sdk.platform.response.v4.RomUpdateResponse;
import com.velravik.video.sdk.platform.result.v4.DeviceRomCheckResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceCmdResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.GetPrivateDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.RomUpdateResult;
import com.velravik.video.sdk.platform.result.v4.SetDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.SetPrivateDeviceConfigResult;
import com.velravik.video.sdk.utils.PlatfromArgUtil;
import java.util.ArrayList;
import java.util.List;

public class Session {

    static String V4_CMD_SERVER = "https://cms.platform.example:" + ServerPorts.CMS_SERVER_PORT + "/v4/iot_user_device";
    static String V4_DEVICE_SERVER = "https://cms.platform.example:" + ServerPorts.CMS_SERVER_PORT + Session.V4_DEVICE_SERVER_SUFFIX;

    /**
     * Asks for one kind of report data from one device. Returns true only when the request was
     * queued; the outcome always arrives through the handler. On false, the handler (if any) has
     * already been told why, on the caller's thread.
     */
    public boolean getDeviceReportDataV4(final int requestId, String deviceId, String dataType, final PlatformResultHandler handler) {
        // Parameters are checked before login, so a bad argument is reported as ParameterException
        // even when there is no session.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(dataType)) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceReportDataResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceReportDataResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        // Final so the anonymous handler below can capture it and pass it on in onFailure.
        final Request request = new V4Request(V4_DEVICE_SERVER);
        GetDeviceReportDataRequest getDeviceReportDataRequest = new GetDeviceReportDataRequest(requestId, deviceId, dataType);
        request.setHttpBody(new JsonBody(getDeviceReportDataRequest));

        // A null handler does not stop the request; the reply is still received, but the body is
        // not parsed.
        HttpModelHandler<BaseResponse> reportDataHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                // Code 0 is the only success value; any other code goes to the failure branch.
                if (model.code == 0) {
                    if (handler != null) {
                        List<GetDeviceReportDataResponse> getDeviceReportDataResponseList = model.getBodyAsList(GetDeviceReportDataResponse.class);
                        if (getDeviceReportDataResponseList != null && getDeviceReportDataResponseList.size() > 0) {
                            // Only the first response entry, and the first device_data entry
                            // within it, are reported. Any further entries are dropped.
                            GetDeviceReportDataResponse getDeviceReportDataResponse = getDeviceReportDataResponseList.get(0);
                            handler.onSuccess(new GetDeviceReportDataResult(requestId, getDeviceReportDataResponse.device_data.get(0).data_int32, getDeviceReportDataResponse.device_data.get(0).data_double, getDeviceReportDataResponse.device_data.get(0).data_string, getDeviceReportDataResponse.device_data.get(0).data_byte));
                        } else {
                            // An empty or missing body still counts as success, with every data
                            // field null.
                            handler.onSuccess(new GetDeviceReportDataResult(requestId, null, null, null, null));
                        }
                    }
                } else {
                    // Runs before the handler check, so session-state handling happens even when
                    // nobody listens for the result.
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceReportDataResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                // Transport failures are not reported here. The same request and this handler go
                // to handlePortsUnreachException, with an empty result for this requestId.
                Session.handlePortsUnreachException(request, new GetDeviceReportDataResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, reportDataHandler);
        return true;
    }

    /**
     * Checks ROM status for a list of devices. Unlike the other list calls, an empty list is not
     * rejected and is sent as is.
     */
    public boolean deviceRomCheckV4(final int requestId, List<String> deviceIdList, final PlatformResultHandler handler) {
        if (deviceIdList == null) {
            if (handler != null) {
                handler.onOtherFailure(new DeviceRomCheckResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DeviceRomCheckResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.DeviceRomCheckRequest deviceRomCheckRequest = new com.velravik.video.sdk.platform.request.v4.DeviceRomCheckRequest(requestId, deviceIdList);
        request.setHttpBody(new JsonBody(deviceRomCheckRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        final List<com.velravik.video.sdk.platform.response.v4.DeviceRomCheckResponse> bodyList = model.getBodyAsList(com.velravik.video.sdk.platform.response.v4.DeviceRomCheckResponse.class);
                        final List<com.velravik.video.sdk.platform.entity.v4.DeviceRomInfo> deviceRomInfoList = new ArrayList<>();
                        // One DeviceRomInfo per response entry, in server order. Each carries the
                        // main ROM fields and the matching wifi-module fields.
                        for (com.velravik.video.sdk.platform.response.v4.DeviceRomCheckResponse entry : bodyList) {
                            com.velravik.video.sdk.platform.entity.v4.DeviceRomInfo deviceRomInfo = new com.velravik.video.sdk.platform.entity.v4.DeviceRomInfo();
                            deviceRomInfo.setDeviceId(entry.device_id);
                            // The raw status codes from the server are mapped through
                            // RomStatus.getType for both the main ROM and the wifi module.
                            deviceRomInfo.setRomStatus(RomStatus.getType(entry.rom_status));
                            deviceRomInfo.setRomVersion(entry.rom_ver);
                            deviceRomInfo.setRomCurVersion(entry.rom_cur_ver);
                            deviceRomInfo.setCreateTime(entry.create_time);
                            deviceRomInfo.setChangeLog(entry.change_log);
                            deviceRomInfo.setWifiDeviceId(entry.wifi_device_id);
                            deviceRomInfo.setWifiRomStatus(RomStatus.getType(entry.wifi_rom_status));
                            deviceRomInfo.setWifiRomVersion(entry.wifi_rom_ver);
                            deviceRomInfo.setWifiRomCurVersion(entry.wifi_rom_cur_ver);
                            deviceRomInfo.setWifiCreateTime(entry.wifi_create_time);
                            deviceRomInfo.setWifiChangeLog(entry.wifi_change_log);
                            deviceRomInfoList.add(deviceRomInfo);
                        }
                        handler.onSuccess(new DeviceRomCheckResult(requestId, deviceRomInfoList));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeviceRomCheckResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                Session.handlePortsUnreachException(request, new DeviceRomCheckResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * Asks the command server, not the device server, to update the main ROM, the wifi ROM, or
     * both.
     */
    public boolean romUpdateV4(final int requestId, String deviceId,
                               boolean isUpdateWifiRom, String wifiRomVerstion,
                               boolean isUpdateRom, String romVersion,
                               final PlatformResultHandler handler) {

        // A version string is required only for a part whose update flag is true. For example,
        // isUpdateRom=false with romVersion=null passes, but isUpdateRom=true with an empty
        // romVersion fails.
        if (TextUtils.isEmpty(deviceId)
                || (isUpdateWifiRom && TextUtils.isEmpty(wifiRomVerstion))
                || (isUpdateRom && TextUtils.isEmpty(romVersion))) {
            if (handler != null) {
                handler.onOtherFailure(new RomUpdateResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new RomUpdateResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // This is the only call here that targets V4_CMD_SERVER.
        final Request request = new V4Request(V4_CMD_SERVER);
        RomUpdateRequest romUpdateRequest = new RomUpdateRequest(requestId, deviceId, isUpdateWifiRom, wifiRomVerstion, isUpdateRom, romVersion);
        request.setHttpBody(new JsonBody(romUpdateRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        RomUpdateResponse body = model.getBody(RomUpdateResponse.class);
                        RomUpdate romUpdate = new RomUpdate();
                        // With no body, the RomUpdate is passed on with its default values, and
                        // the call still succeeds.
                        if (body != null) {
                            romUpdate.setDeviceId(body.device_id);
                            // A per-part result of 0 means that part updated. Any other value
                            // marks it as not updated.
                            romUpdate.setWifiUpdateSuccess(body.update_wifi_result == 0);
                            romUpdate.setRomUpdateSuccess(body.update_rom_result == 0);
                        }
                        handler.onSuccess(new RomUpdateResult(requestId, romUpdate));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new RomUpdateResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                Session.handlePortsUnreachException(request, new RomUpdateResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * Fetches the controllable commands and product details for each listed device. A null or
     * empty list is rejected.
     */
    public boolean getDeviceCmdV4(final int requestId, List<String> deviceIdList, final PlatformResultHandler handler) {
        if (deviceIdList == null || deviceIdList.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceCmdResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceCmdResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_DEVICE_SERVER);
        GetDeviceCmdRequest getDeviceCmdRequest = new GetDeviceCmdRequest(requestId, deviceIdList);
        request.setHttpBody(new JsonBody(getDeviceCmdRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        List<GetDeviceCmdResponse> getDeviceCmdResponse = model.getBodyAsList(GetDeviceCmdResponse.class);
                        List<DeviceCmdInfo> deviceCmdInfoList = new ArrayList<>();
                        for (GetDeviceCmdResponse entry : getDeviceCmdResponse) {
                            DeviceCmdInfo deviceCmdInfo = new DeviceCmdInfo();
                            deviceCmdInfo.setDeviceId(entry.device_id);
                            // The product type is derived from class_code twice: once for the
                            // device and once for each command.
                            deviceCmdInfo.setProductType(PlatfromArgUtil.handleDeviceProductCodeArg(entry.class_code));
                            PlatfromArgUtil.handleDeviceProductConfigArg(deviceCmdInfo, entry.product_config);
                            deviceCmdInfo.setDeviceConfig(entry.device_config);
                            // A null device_cmds gives the device an empty command list, never
                            // null.
                            List<GetDeviceCmdResponse.Cmd> cmdList = entry.device_cmds;
                            List<DeviceCmdInfo.DeviceCmd> deviceCmdList = new ArrayList<>();
                            if (cmdList != null) {
                                for (GetDeviceCmdResponse.Cmd cmd : cmdList) {
                                    // DeviceCmd is an inner class, so each instance is created
                                    // through, and bound to, the DeviceCmdInfo it belongs to.
                                    DeviceCmdInfo.DeviceCmd deviceCmd = deviceCmdInfo.new DeviceCmd();
                                    PlatfromArgUtil.handleDeviceCmdArg(deviceCmd, cmd.arg_type, cmd.arg_value);
                                    PlatfromArgUtil.handleDeviceRestrictCmdArg(deviceCmd, cmd.arg_value_restrict);
                                    // The command is identified by the pair cmd_type and cmd_id,
                                    // not by either value alone.
                                    deviceCmd.setSupportCmd(SupportControlCmd.getSupportControlCmd(cmd.cmd_type, cmd.cmd_id));
                                    deviceCmd.setProdectType(PlatfromArgUtil.handleDeviceProductCodeArg(cmd.class_code));
                                    deviceCmdList.add(deviceCmd);
                                }
                            }

                            deviceCmdInfo.setDeviceCmdList(deviceCmdList);

                            deviceCmdInfoList.add(deviceCmdInfo);
                        }
                        handler.onSuccess(new GetDeviceCmdResult(requestId, deviceCmdInfoList));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceCmdResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                Session.handlePortsUnreachException(request, new GetDeviceCmdResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * Fetches the stored config string for each listed device. A null or empty list is rejected.
     */
    public boolean getDeviceConfig(final int requestId, List<String> deviceIdList, final PlatformResultHandler handler) {
        if (deviceIdList == null || deviceIdList.size() == 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new V4Request(V4_DEVICE_SERVER);
        GetDeviceConfigRequest getDeviceConfigRequest = new GetDeviceConfigRequest(requestId, deviceIdList);
        request.setHttpBody(new JsonBody(getDeviceConfigRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        List<DeviceConfig> deviceConfigList = new ArrayList<>();
                        List<GetDeviceConfigResponse> getDeviceConfigResponseList = model.getBodyAsList(GetDeviceConfigResponse.class);
                        // The null check in the loop condition turns a missing body into an empty
                        // list, still reported as success.
                        for (int i = 0; getDeviceConfigResponseList != null && i < getDeviceConfigResponseList.size(); i++) {
                            GetDeviceConfigResponse getDeviceConfigResponse = getDeviceConfigResponseList.get(i);
                            DeviceConfig deviceConfig = new DeviceConfig();
                            deviceConfig.setDeviceId(getDeviceConfigResponse.device_id);
                            deviceConfig.setDeviceConfig(getDeviceConfigResponse.device_config);
                            deviceConfigList.add(deviceConfig);
                        }
                        handler.onSuccess(new GetDeviceConfigResult(requestId, deviceConfigList));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceConfigResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                Session.handlePortsUnreachException(request, new GetDeviceConfigResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * Stores a config string for one device. Only deviceId is checked; deviceConfig is sent as
     * given, even when null or empty.
     */
    public boolean setDeviceConfig(final int requestId, String deviceId, String deviceConfig, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new V4Request(V4_DEVICE_SERVER);
        SetDeviceConfigRequest getDeviceConfigRequest = new SetDeviceConfigRequest(requestId, deviceId, deviceConfig);
        request.setHttpBody(new JsonBody(getDeviceConfigRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        // The result carries the server code. On this path it is always 0.
                        handler.onSuccess(new SetDeviceConfigResult(requestId, model.code));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        // The failing code appears both in the result and as the separate
                        // argument.
                        handler.onCommandExecFailure(new SetDeviceConfigResult(requestId, model.code), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                // Built without a code, unlike the server-error path above.
                Session.handlePortsUnreachException(request, new SetDeviceConfigResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * Same flow as getDeviceConfig, but uses the private-config request and response types.
     * Results still come back as DeviceConfig entries.
     */
    public boolean getPrivateDeviceConfig(final int requestId, List<String> deviceIdList, final PlatformResultHandler handler) {
        if (deviceIdList == null || deviceIdList.size() == 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetPrivateDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetPrivateDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new V4Request(V4_DEVICE_SERVER);
        GetPrivateDeviceConfigRequest getDeviceConfigRequest = new GetPrivateDeviceConfigRequest(requestId, deviceIdList);
        request.setHttpBody(new JsonBody(getDeviceConfigRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        List<DeviceConfig> deviceConfigList = new ArrayList<>();
                        List<GetPrivateDeviceConfigResponse> getDeviceConfigResponseList = model.getBodyAsList(GetPrivateDeviceConfigResponse.class);
                        // As in getDeviceConfig, a missing body yields an empty list, reported as
                        // success.
                        for (int i = 0; getDeviceConfigResponseList != null && i < getDeviceConfigResponseList.size(); i++) {
                            GetPrivateDeviceConfigResponse getDeviceConfigResponse = getDeviceConfigResponseList.get(i);
                            DeviceConfig deviceConfig = new DeviceConfig();
                            deviceConfig.setDeviceId(getDeviceConfigResponse.device_id);
                            deviceConfig.setDeviceConfig(getDeviceConfigResponse.device_config);
                            deviceConfigList.add(deviceConfig);
                        }
                        handler.onSuccess(new GetPrivateDeviceConfigResult(requestId, deviceConfigList));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetPrivateDeviceConfigResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                Session.handlePortsUnreachException(request, new GetPrivateDeviceConfigResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * Same flow as setDeviceConfig, for the private config. Only deviceId is validated;
     * deviceConfig is sent as given.
     */
    public boolean setPrivateDeviceConfig(final int requestId, String deviceId, String deviceConfig, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new SetPrivateDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetPrivateDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new V4Request(V4_DEVICE_SERVER);
        SetPrivateDeviceConfigRequest getDeviceConfigRequest = new SetPrivateDeviceConfigRequest(requestId, deviceId, deviceConfig);
        request.setHttpBody(new JsonBody(getDeviceConfigRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetPrivateDeviceConfigResult(requestId, model.code));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        // The failing code appears both in the result and as the separate
                        // argument.
                        handler.onCommandExecFailure(new SetPrivateDeviceConfigResult(requestId, model.code), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                Session.handlePortsUnreachException(request, new SetPrivateDeviceConfigResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }
}
