package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.v4.AddState;
import com.velravik.video.sdk.platform.constant.v4.ExistState;
import com.velravik.video.sdk.platform.entity.v4.DeviceCheckInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.v4.IotRunCmdRequest;
import com.velravik.video.sdk.platform.response.v4.IotRunCmdResponse;
import com.velravik.video.sdk.platform.result.v4.DeviceCheckIsAddedResult;
import com.velravik.video.sdk.platform.result.v4.DeviceInfoResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceDetailInfoResult;
import com.velravik.video.sdk.utils.PlatfromArgUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each V4 call follows the same contract. Parameter checks run first, then the login check, and
 * both report through onOtherFailure on the caller's thread and return false. Otherwise the
 * request is queued and the method returns true. True only means the request was sent; the outcome
 * always arrives through the handler.
 */
public class Session {
    private Map<String, Device> deviceMap;
    static String userId;
    static String password;
    /**
     * Device queries and add checks are sent to V4_DEVICE_SERVER. Only iotRunCmdV4 uses
     * V4_CMD_SERVER.
     */
    static String V4_DEVICE_SERVER = "https://video-cms.service.example:" + ServerPorts.CMS_SERVER_PORT + Session.V4_DEVICE_SERVER_SUFFIX;
    static String V4_CMD_SERVER = "https://video-cms.service.example:" + ServerPorts.CMS_SERVER_PORT + "/v4/iot_user_device";

    // v4
    public boolean userDeviceDetailInfoV4(final int requestId, String deviceId,
                                          final PlatformResultHandler handler) {
        // Parameter validation comes before the login check. An empty deviceId therefore reports
        // ParameterException even when the session is logged out.
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceDetailInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceDetailInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserDeviceDetailInfoRequest deviceDetailInfoRequest = new com.velravik.video.sdk.platform.request.
                v4.UserDeviceDetailInfoRequest(requestId, deviceId);
        request.setHttpBody(new JsonBody(deviceDetailInfoRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    // With a null handler the body is never parsed. A successful response then has
                    // no visible effect apart from the request having been made.
                    if (handler != null) {
                        com.velravik.video.sdk.platform.response.v4.UserDeviceDetailInfoResponse infoResponse = response.getBody(com.velravik.video.sdk.platform.response.v4.UserDeviceDetailInfoResponse.class);
                        com.velravik.video.sdk.platform.entity.v4.DeviceDetailInfo detailInfo = new com.velravik.video.sdk.platform.entity.v4.DeviceDetailInfo();
                        detailInfo.setAlias(infoResponse.like_name);
                        detailInfo.setDeviceId(infoResponse.device_id);
                        detailInfo.setLocation(infoResponse.location);
                        // The online value is mapped with the v4 OnlineType. This is a different
                        // type from the OnlineType used by the deviceMap check in deviceInfoV4.
                        detailInfo.setOnlineType(com.velravik.video.sdk.platform.constant.v4.OnlineType.getOnlineType(infoResponse.online));
                        detailInfo.setChannelNum(infoResponse.channel_num);
                        detailInfo.setIp(infoResponse.ipaddr);
                        detailInfo.setOwnerAccount(infoResponse.owner_name);
                        detailInfo.setOwnerAlias(infoResponse.owner_like_name);

                        // sup_netset: comma-separated network configure method codes
                        List<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod> networkConfigureMethods = new ArrayList<>();
                        String method = infoResponse.sup_netset;
                        // The whole loop sits inside one try. A code that fails to parse stops the
                        // loop but keeps the methods parsed before it. For example, "1,x,3" yields
                        // only the method for 1.
                        try {
                            if (!TextUtils.isEmpty(method)) {
                                String[] methodList = method.split(",");
                                for (String m : methodList) {
                                    networkConfigureMethods.add(com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod.getNetworkConfigureMethod(Integer.parseInt(m)));
                                }
                            }
                        } catch (Exception e) {
                        }
                        detailInfo.setSupportNetworkConfigureMethods(networkConfigureMethods);
                        // The product type list is stored exactly as handleDeviceProductCodeArg
                        // returns it. This call does not apply the FLOOR_LIGHT or SYLPH remapping.
                        detailInfo.setProductType(PlatfromArgUtil.handleDeviceProductCodeArg(infoResponse.class_code));
                        detailInfo.setSn(infoResponse.sn);
                        handler.onSuccess(new UserDeviceDetailInfoResult(requestId, detailInfo));
                    }
                } else {
                    // On a non-zero code, catchSessionErrorState runs before the handler is told.
                    // It runs even when handler is null, so session-level codes are seen whether
                    // or not anyone listens.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceDetailInfoResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // Transport failures are not reported here directly. The request and this same
                // callback are passed to handlePortsUnreachException, which decides what the
                // handler receives.
                handlePortsUnreachException(request, new UserDeviceDetailInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * A null or empty id list is rejected before any request is made.
     */
    public boolean getDeviceFeaturesV4(final int requestId, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.GetDeviceFeatureRequest deviceDetailInfoRequest = new com.velravik.video.sdk.platform.request.
                v4.GetDeviceFeatureRequest(requestId, deviceIds);
        request.setHttpBody(new JsonBody(deviceDetailInfoRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<com.velravik.video.sdk.platform.response.v4.GetDeviceFeatureResponse> getDeviceFeatureResponseList = response.getBodyAsList(com.velravik.video.sdk.platform.response.v4.GetDeviceFeatureResponse.class);
                        List<com.velravik.video.sdk.platform.entity.v4.DeviceFeature> deviceFeatureList = new ArrayList<>();
                        // Every returned device gets an entry. A device with an empty feature
                        // string gets an empty set, not a missing entry.
                        for (com.velravik.video.sdk.platform.response.v4.GetDeviceFeatureResponse getDeviceFeatureResponse : getDeviceFeatureResponseList) {
                            com.velravik.video.sdk.platform.entity.v4.DeviceFeature deviceFeature = new com.velravik.video.sdk.platform.entity.v4.DeviceFeature();
                            deviceFeature.setDeviceId(getDeviceFeatureResponse.device_id);
                            Set<com.velravik.video.sdk.platform.constant.v4.Feature> features = new HashSet<>();
                            if (!TextUtils.isEmpty(getDeviceFeatureResponse.device_feature)) {
                                String[] featureArr = getDeviceFeatureResponse.device_feature.split(",");
                                if (featureArr != null) {
                                    for (String featureNum : featureArr) {
                                        // Each code is parsed separately here, unlike sup_netset.
                                        // A bad entry is skipped and the rest survive. Codes that
                                        // getFeature maps to null are dropped, and repeated codes
                                        // collapse in the HashSet. For example, "2,2,x" gives at
                                        // most one feature.
                                        try {
                                            com.velravik.video.sdk.platform.constant.v4.Feature feature = com.velravik.video.sdk.platform.constant.v4.Feature.getFeature(Integer.parseInt(featureNum));
                                            if (feature != null) {
                                                features.add(feature);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            deviceFeature.setFeature(features);
                            deviceFeatureList.add(deviceFeature);
                        }
                        handler.onSuccess(new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult(requestId, deviceFeatureList));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean deviceInfoV4(final int requestId, List<String> deviceIds, int index, int size,
                                final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new DeviceInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DeviceInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.DeviceInfoRequest deviceDetailInfoRequest = new com.velravik.video.sdk.platform.request.
                v4.DeviceInfoRequest(requestId, deviceIds, index, size);
        request.setHttpBody(new JsonBody(deviceDetailInfoRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<com.velravik.video.sdk.platform.response.v4.DeviceInfoResponse> infoResponseList = response.getBodyAsList(com.velravik.video.sdk.platform.response.v4.DeviceInfoResponse.class);
                        List<com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo> deviceInfoList = new ArrayList<>();
                        List<DanaDevSession.DevicePretreatInfo> pretreatList = new ArrayList<>();
                        // A null or empty list still leads to onSuccess, with an empty device list
                        // and no pretreatment.
                        if (infoResponseList != null && !infoResponseList.isEmpty()) {
                            for (com.velravik.video.sdk.platform.response.v4.DeviceInfoResponse infoResponse : infoResponseList) {
                                com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo deviceOtherInfo = new com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo();
                                deviceOtherInfo.setDeviceId(infoResponse.device_id);
                                deviceOtherInfo.setProductCode(infoResponse.product_mode);
                                // Media support is true only when is_media is exactly 1; any other
                                // value counts as no media.
                                deviceOtherInfo.setSupportMedia(infoResponse.is_media == 1);
                                deviceOtherInfo.setPhotoPath(infoResponse.photo_path);
                                deviceOtherInfo.setFacName(infoResponse.fac_name);
                                deviceOtherInfo.setFacPhoneNumber(infoResponse.fac_phone);
                                deviceOtherInfo.setFacWebSite(infoResponse.fac_website);
                                deviceOtherInfo.setFacMallSite(infoResponse.fac_mallsite);
                                deviceOtherInfo.setFacLogoPath(infoResponse.fac_logopath);

                                List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes = PlatfromArgUtil.handleDeviceProductCodeArg(infoResponse.class_code);
                                // The class code is remapped before it reaches callers. IPC
                                // together with SMART_LIGHT becomes a single FLOOR_LIGHT entry. A
                                // list holding exactly one AIR_QUALITY_DETECTOR becomes SYLPH.
                                // Every other list, null included, is passed through unchanged.
                                // The IPC+SMART_LIGHT rule is checked first, so it wins when both
                                // could apply.
                                if (productTypes != null && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.IPC) && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.SMART_LIGHT)) {
                                    List<com.velravik.video.sdk.platform.constant.v4.ProductType> list = new ArrayList<>();
                                    list.add(com.velravik.video.sdk.platform.constant.v4.ProductType.FLOOR_LIGHT);
                                    deviceOtherInfo.setProductType(list);
                                } else if (productTypes != null && productTypes.size() == 1
                                        && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.AIR_QUALITY_DETECTOR)) {
                                    List<com.velravik.video.sdk.platform.constant.v4.ProductType> list = new ArrayList<>();
                                    list.add(com.velravik.video.sdk.platform.constant.v4.ProductType.SYLPH);
                                    deviceOtherInfo.setProductType(list);
                                } else {
                                    deviceOtherInfo.setProductType(productTypes);
                                }

                                // sup_netset: comma-separated network configure method codes
                                List<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod> networkConfigureMethods = new ArrayList<>();
                                String method = infoResponse.sup_netset;
                                // Same parsing as in userDeviceDetailInfoV4. The first unparsable
                                // code ends the loop, and earlier codes are kept.
                                try {
                                    if (!TextUtils.isEmpty(method)) {
                                        String[] methodList = method.split(",");
                                        for (String m : methodList) {
                                            networkConfigureMethods.add(com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod.getNetworkConfigureMethod(Integer.parseInt(m)));
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                deviceOtherInfo.setSupportNetworkConfigureMethods(networkConfigureMethods);
                                deviceInfoList.add(deviceOtherInfo);

                                //设备预处理
                                Device device = deviceMap.get(deviceOtherInfo.getDeviceId());
                                // Pretreatment only covers devices already cached in deviceMap
                                // that are not of GetType PUBLIC and are currently ONLINE. Devices
                                // this response returns but the map does not hold are left out.
                                // The media flag from this same response picks type 1 for
                                // media-capable devices and 0 otherwise.
                                if (device != null && device.getGetType() != GetType.PUBLIC &&
                                        device.getOnlineType() == OnlineType.ONLINE) {
                                    DanaDevSession.DevicePretreatInfo pretreatInfo = new DanaDevSession.DevicePretreatInfo();
                                    pretreatInfo.deviceId = device.getDeviceId();
                                    // The static login credentials are copied into each entry.
                                    // Every Session instance therefore pretreats with the same
                                    // user.
                                    pretreatInfo.userId = userId;
                                    pretreatInfo.userPass = password;
                                    pretreatInfo.type = deviceOtherInfo.isSupportMedia() ? 1 : 0;
                                    pretreatList.add(pretreatInfo);
                                }
                            }
                        }
                        if (!pretreatList.isEmpty()) {
                            // The native pretreatment runs on a background task and is not
                            // awaited. handler.onSuccess below fires right after the task is
                            // started, so callers must not assume pretreatment has finished when
                            // they get the result.
                            new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {
                                @Override
                                protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... lists) {
                                    DanaDevSession.pretreatDeviceConnect(lists[0]);
                                    return null;
                                }
                            }.execute(pretreatList);
                        }
                        handler.onSuccess(new DeviceInfoResult(requestId, deviceInfoList));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeviceInfoResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new DeviceInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean iotRunCmdV4(int requestId, String iotDeviceId, String cmd, String deviceId, ArrayList<Integer> arg_int32,
                               ArrayList<Double> arg_double, ArrayList<String> arg_string, ArrayList<byte[]> arg_byte, final PlatformResultHandler handler) {
        // Both iotDeviceId and cmd are required. deviceId and every argument list may be empty or
        // null and are passed on as given.
        if (TextUtils.isEmpty(iotDeviceId) || TextUtils.isEmpty(cmd)) {
            if (handler != null) {
                handler.onOtherFailure(new IotRunCmdResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new IotRunCmdResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        // When no separate deviceId is given, the IoT device id is sent in its place. The request
        // therefore always carries a non-empty deviceId.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = iotDeviceId;
        }
        final Request request = new V4Request(V4_CMD_SERVER);
        IotRunCmdRequest deviceDetailInfoRequest = new IotRunCmdRequest(requestId, iotDeviceId, cmd,
                deviceId, arg_int32, arg_double, arg_string, arg_byte);
        request.setHttpBody(new JsonBody(deviceDetailInfoRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<IotRunCmdResponse> iotRunCmdResponses =
                                response.getBodyAsList(IotRunCmdResponse.class);
                        ArrayList<Integer> arg_int32 = new ArrayList<Integer>();
                        ArrayList<Double> arg_double = new ArrayList<Double>();
                        ArrayList<String> arg_string = new ArrayList<String>();
                        ArrayList<String> arg_byte = new ArrayList<String>();
                        if (iotRunCmdResponses != null && iotRunCmdResponses.size() > 0) {
                            // Only the first element of the response list is used; any further
                            // elements are ignored.
                            IotRunCmdResponse iotRunCmdResponse = iotRunCmdResponses.get(0);
                            handler.onSuccess(new IotRunCmdResult(requestId, iotRunCmdResponse.cmd_result, iotRunCmdResponse.arg_int32,
                                    iotRunCmdResponse.arg_double, iotRunCmdResponse.arg_string, iotRunCmdResponse.arg_byte));
                        } else {
                            // An empty or missing body is still reported as success, with
                            // cmd_result 1 and empty argument lists. These locals shadow the
                            // request arguments of the same names, so the caller's lists are never
                            // echoed back.
                            handler.onSuccess(new IotRunCmdResult(requestId, 1, arg_int32, arg_double, arg_string, arg_byte));
                        }
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new IotRunCmdResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new IotRunCmdResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean deviceCheckIsAddedV4(final int requestId, List<String> deviceIds, int index, int size,
                                        final PlatformResultHandler handler) {
        // An empty deviceIds list is accepted here; only null is rejected. Paging starts at 1, so
        // index and size must both be at least 1. deviceInfoV4 does not check its index and size
        // at all.
        if (deviceIds == null || index < 1 || size < 1) {
            if (handler != null) {
                handler.onOtherFailure(new DeviceCheckIsAddedResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DeviceCheckIsAddedResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.DeviceCheckIsAddedRequest deviceDetailInfoRequest = new com.velravik.video.sdk.platform.request.
                v4.DeviceCheckIsAddedRequest(requestId, deviceIds, index, size);
        request.setHttpBody(new JsonBody(deviceDetailInfoRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<com.velravik.video.sdk.platform.response.v4.DeviceCheckIsAddedResponse> addedResponseList = response.getBodyAsList(com.velravik.video.sdk.platform.response.v4.DeviceCheckIsAddedResponse.class);
                        List<DeviceCheckInfo> deviceCheckInfoList = new ArrayList<DeviceCheckInfo>();
                        for (com.velravik.video.sdk.platform.response.v4.DeviceCheckIsAddedResponse addedResponse : addedResponseList) {
                            DeviceCheckInfo checkInfo = new DeviceCheckInfo();
                            checkInfo.setOwnerLikeName(addedResponse.owner_like_name);
                            checkInfo.setOwnerName(addedResponse.owner_name);
                            checkInfo.setOnlineType(com.velravik.video.sdk.platform.constant.v4.OnlineType.getOnlineType(addedResponse.online));
                            checkInfo.setDeviceId(addedResponse.device_id);
                            // AddState and ExistState are mapped from the server integers with no
                            // fallback in this method. Whatever getType returns for an unknown
                            // value is stored as is.
                            checkInfo.setAddState(AddState.getType(addedResponse.is_added));
                            checkInfo.setExistState(ExistState.getType(addedResponse.is_exist));
                            List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes = PlatfromArgUtil.handleDeviceProductCodeArg(addedResponse.class_code);
                            // Only the IPC+SMART_LIGHT to FLOOR_LIGHT remap applies here. The
                            // AIR_QUALITY_DETECTOR rule used by deviceInfoV4 is not repeated, so
                            // the two calls can report different product types for the same
                            // device.
                            if (productTypes != null && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.IPC) && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.SMART_LIGHT)) {
                                List<com.velravik.video.sdk.platform.constant.v4.ProductType> list = new ArrayList<>();
                                list.add(com.velravik.video.sdk.platform.constant.v4.ProductType.FLOOR_LIGHT);
                                checkInfo.setProductTypes(list);
                            } else {
                                checkInfo.setProductTypes(productTypes);
                            }
                            deviceCheckInfoList.add(checkInfo);
                        }
                        handler.onSuccess(new DeviceCheckIsAddedResult(requestId, deviceCheckInfoList));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeviceCheckIsAddedResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new DeviceCheckIsAddedResult(requestId), handler, this, e);
            }
        });
        return true;
    }
}
