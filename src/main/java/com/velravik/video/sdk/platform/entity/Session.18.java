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
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.v4.CollectAction;
import com.velravik.video.sdk.platform.constant.v4.DeviceSupportCmd;
import com.velravik.video.sdk.platform.constant.v4.SuspendAction;
import com.velravik.video.sdk.platform.device.superdevice.MixSuperDevice;
import com.velravik.video.sdk.platform.device.superdevice.SuperDeviceFactory;
import com.velravik.video.sdk.platform.device.sylph.Sylph;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.v4.MyDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.SetSuspendRequest;
import com.velravik.video.sdk.platform.response.v4.MyDeviceListResponse;
import com.velravik.video.sdk.platform.result.v4.MyDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.SetSuspendResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceAddResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceDelResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceEditResult;
import com.velravik.video.sdk.platform.result.v4.UserSetLikeResult;
import com.velravik.video.sdk.utils.PlatfromArgUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * a session for user after login
 * <p/>
 * 登录成功后分配,代表一次登录向服务器申请锻造的资源
 */
public class Session {
    /**
     * Shared by every Session. It is read when a device list reply arrives and becomes each listed
     * device's access credentials.
     */
    static String password;
    /**
     * Paired with password above. Both are read when the reply is handled, not when the request is
     * sent, so a change in between is what the devices receive.
     */
    static String userId;
    /**
     * 用户V4接口服务器
     */
    static String V4_DEVICE_SERVER = "https://device-api.example:" + ServerPorts.CMS_SERVER_PORT
            + Session.V4_DEVICE_SERVER_SUFFIX;

    /**
     * 用户设备添加
     *
     * @param deviceId
     * @param deviceName
     * @param location
     * @param handler
     * @return false代表参数错误或未登录,同时会回调handler异常方法,true代表请求已发出,结果通过handler回调
     */
                public boolean userDeviceAddV4(final int requestId, final String deviceId, final
    String deviceName, Location location, final PlatformResultHandler handler) {
        // Arguments are checked before the login state, so a bad argument is reported as
        // ParameterException even when not logged in. Both failures call back synchronously,
        // before this method returns false, and are skipped when handler is null.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceName)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceAddResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceAddResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        // From here on the method only dispatches. True means the request was queued, not that it
        // succeeded; the outcome reaches handler later through the callback below.
        Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserDeviceAddRequest deviceAddRequest =
                new com.velravik.video.sdk.platform.request.v4.UserDeviceAddRequest(requestId, deviceId,
                deviceName, location);
        JsonBody body = new JsonBody(deviceAddRequest);
        request.setHttpBody(body);
        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawReponse) {
                // Only code 0 counts as success. Any other server code is passed to
                // catchSessionErrorState first, then to the handler as a command failure.
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new UserDeviceAddResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceAddResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rawResponse) {
                // Transport failures go to handlePortsUnreachException together with this request
                // and this callback object, so what the handler hears in that case is decided
                // there.
                handlePortsUnreachException(request, new UserDeviceAddResult(requestId), handler,
                        this, exception);
            }
        });
        return true;
    }

    /**
     * 用户设备修改
     *
     * @param deviceId
     * @param alias
     * @param handler
     * @return false代表参数错误或未登录,同时会回调handler异常方法,true代表请求已发出,结果通过handler回调
     */
            public boolean userDeviceEditV4(final int requestId, final String deviceId,
                    final String alias, final PlatformResultHandler handler) {
        // Same rules as userDeviceAddV4. An empty deviceId or alias fails synchronously with
        // ParameterException, and the login check comes second.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(alias)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceEditResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceEditResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserDeviceEditRequest deviceEditRequest =
                new com.velravik.video.sdk.platform.request.v4.UserDeviceEditRequest(requestId, deviceId,
                alias);
        JsonBody body = new JsonBody(deviceEditRequest);
        request.setHttpBody(body);
        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawReponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new UserDeviceEditResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceEditResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rawResponse) {
                handlePortsUnreachException(request, new UserDeviceEditResult(requestId), handler,
                        this, exception);
            }
        });
        return true;
    }

    /**
     * 用户设备删除
     *
     * @param deviceId
     * @param handler
     * @return false代表参数错误或未登录,同时会回调handler异常方法,true代表请求已发出,结果通过handler回调
     */
            public boolean userDeviceDelV4(final int requestId, final String deviceId, final
    PlatformResultHandler handler) {
        // Only deviceId is checked. Failures are called back before returning false.
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceDelResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceDelResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        com.velravik.video.sdk.platform.request.v4.UserDeviceDelRequest deviceDelRequest =
                new com.velravik.video.sdk.platform.request.v4.UserDeviceDelRequest(requestId, deviceId);
        Request request = new V4Request(V4_DEVICE_SERVER);
        JsonBody body = new JsonBody(deviceDelRequest);
        request.setHttpBody(body);
        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawReponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new UserDeviceDelResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceDelResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rawResponse) {
                handlePortsUnreachException(request, new UserDeviceDelResult(requestId), handler,
                        this, exception);
            }
        });
        return true;
    }

    /**
     * 用户收藏设置
     *
     * @param deviceId
     * @param action
     * @param handler
     * @return false代表参数错误或未登录,同时会回调handler异常方法,true代表请求已发出,结果通过handler回调
     */
            public boolean userSetLikeV4(final int requestId, final String deviceId, CollectAction
    action, final PlatformResultHandler handler) {
        // A null action is rejected here because action.getValue() is called unguarded when the
        // request is built.
        if (TextUtils.isEmpty(deviceId) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new UserSetLikeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserSetLikeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        com.velravik.video.sdk.platform.request.v4.UserSetLikeRequest userSetLikeRequest =
                new com.velravik.video.sdk.platform.request.v4.UserSetLikeRequest(requestId, deviceId, action
                .getValue());
        Request request = new V4Request(V4_DEVICE_SERVER);
        JsonBody body = new JsonBody(userSetLikeRequest);
        request.setHttpBody(body);
        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawReponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new UserSetLikeResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserSetLikeResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rawResponse) {
                handlePortsUnreachException(request, new UserSetLikeResult(requestId), handler,
                        this, exception);
            }
        });
        return true;
    }

    /**
     * 用户暂停或恢复设备
     *
     * @param deviceId
     * @param action
     * @param handler
     * @return false代表参数错误或未登录,同时会回调handler异常方法,true代表请求已发出,结果通过handler回调
     */
            public boolean setSuspendV4(final int requestId, final String deviceId,
                    SuspendAction action, final PlatformResultHandler handler) {
        // A null action is rejected here because action.getValue() is called unguarded when the
        // request is built.
        if (TextUtils.isEmpty(deviceId) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetSuspendResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetSuspendResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        SetSuspendRequest setSuspendRequest = new SetSuspendRequest(requestId, deviceId, action
                .getValue());
        Request request = new V4Request(V4_DEVICE_SERVER);
        JsonBody body = new JsonBody(setSuspendRequest);
        request.setHttpBody(body);
        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawReponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetSuspendResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetSuspendResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rawResponse) {
                handlePortsUnreachException(request, new SetSuspendResult(requestId), handler,
                        this, exception);
            }
        });
        return true;
    }

    /**
     * 我绑定的设备获取
     *
     * @param page
     * @param handler
     * @return false代表参数错误或未登录,同时会回调handler异常方法,true代表请求已发出,结果通过handler回调
     */
            public boolean myDeviceListV4(final int requestId, int page, int userPerPage, final
    PlatformResultHandler handler) {
        // Zero is accepted for both page and userPerPage; only negative values are rejected.
        if (page < 0 || userPerPage < 0) {
            if (handler != null) {
                handler.onOtherFailure(new MyDeviceListResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new MyDeviceListResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        MyDeviceListRequest myDeviceListRequest = new MyDeviceListRequest(requestId, page,
                userPerPage);
        Request request = new V4Request(V4_DEVICE_SERVER);
        JsonBody body = new JsonBody(myDeviceListRequest);
        request.setHttpBody(body);
        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawReponse) {
                if (response.code == 0) {
                    // An empty body gives an empty deviceList, which is still reported through
                    // onSuccess.
                    List<MyDeviceListResponse> temp_deviceList = response.getBodyAsList
                            (MyDeviceListResponse.class);
                    List<com.velravik.video.sdk.platform.entity.v4.Device> deviceList =
                            new ArrayList<com.velravik.video.sdk.platform.entity.v4.Device>();
                    // Reassigned on every pass, so each entry gets its own device object.
                    com.velravik.video.sdk.platform.entity.v4.Device device = null;
                    for (MyDeviceListResponse deviceInfo : temp_deviceList) {
                        // The product types come from class_code and must exist before the factory
                        // call, which chooses the device object from them.
                        List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes =
                                PlatfromArgUtil.handleDeviceProductCodeArg
                                (deviceInfo.class_code);
                        device = SuperDeviceFactory.createDeviceByProductType(productTypes, deviceInfo
                                .device_id);
                        device.setAccessAuth(userId, password);
                        device.setAlias(deviceInfo.like_name);
                        device.setDeviceId(deviceInfo.device_id);
                        device.setLocation(deviceInfo.location);
                        device.setGetType(com.velravik.video.sdk.platform.constant.v4.GetType
                                .getGetType(deviceInfo.get_type));
                        device.setOnlineType(com.velravik.video.sdk.platform.constant.v4.OnlineType
                                .getOnlineType(deviceInfo.online));
                        device.setChannelNum(deviceInfo.channel_num);
                        device.setIp(deviceInfo.ipaddr);
                        device.setOwnerAccount(deviceInfo.owner_name);
                        device.setOwnerAlias(deviceInfo.owner_like_name);
                        // MINE and SHARE_WITH_OTHERS both count as the user's own device; every
                        // other get_type sets false.
                        if (deviceInfo.get_type == GetType.MINE.getNum() || deviceInfo.get_type ==
                                GetType.SHARE_WITH_OTHERS.getNum()) {
                            device.setIsMyDevice(true);
                        } else {
                            device.setIsMyDevice(false);
                        }
                        List<DeviceSupportCmd> supportCmds = new ArrayList<DeviceSupportCmd>();
                        String device_cmd = deviceInfo.device_cmd;
                        // Command names that map to null are skipped. Any exception ends parsing
                        // but keeps the commands already added, and the device is still listed.
                        try {
                            if (!TextUtils.isEmpty(device_cmd)) {
                                String[] commands = device_cmd.split(",");
                                for (String cmd : commands) {
                                    DeviceSupportCmd cmdCode = DeviceSupportCmd.getDeviceSupportCmd
                                            (cmd);
                                    if (cmdCode != null) {
                                        supportCmds.add(cmdCode);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setSupportCmds(supportCmds);
                        List<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod> methods =
                                new ArrayList<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod>
                                ();
                        String sub_netset = deviceInfo.sup_netset;
                        // Each entry must parse as an int. For "1,x,3" parsing stops at "x", so
                        // only the method for 1 is kept, if it maps to one. A space next to a
                        // comma also makes parseInt fail.
                        try {
                            if (!TextUtils.isEmpty(sub_netset)) {
                                String[] values = sub_netset.split(",");
                                for (String method : values) {
                                    com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod m =
                                            com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod
                                            .getNetworkConfigureMethod(Integer.parseInt(method));
                                    if (m != null) {
                                        methods.add(m);
                                    }
                                }

                            }


                        } catch (Exception e) {
                        }
                        device.setSupportNetworkConfigureMethods(methods);
                        // A set, so repeated codes such as "5,5" give one feature. The same
                        // stop-at-the-first-bad-entry rule applies as for network methods.
                        Set<com.velravik.video.sdk.platform.constant.v4.Feature> features =
                                new HashSet<com.velravik.video.sdk.platform.constant.v4.Feature>();
                        String feature_str = deviceInfo.device_feature;
                        try {
                            if (!TextUtils.isEmpty(feature_str)) {
                                String[] num_arr = feature_str.split(",");
                                for (String arr : num_arr) {
                                    com.velravik.video.sdk.platform.constant.v4.Feature ft =
                                            com.velravik.video.sdk.platform.constant.v4.Feature
                                            .getFeature(Integer.parseInt(arr));
                                    if (ft != null) {
                                        features.add(ft);
                                    }
                                }
                            }
                        }catch (Exception e){}
                        device.setFeatures(features);
                        //需要对超级设备做特殊处理
                        if(!(device instanceof MixSuperDevice) && !(device instanceof Sylph)) {
                            // For MixSuperDevice and Sylph the product types derived from
                            // class_code are not applied here.
                            device.setProductTypes(productTypes);
                        }
                        device.setShareType(com.velravik.video.sdk.platform.constant.v4.ShareType
                                .getShareType(deviceInfo.share_type));

                        device.setCollectionType(com.velravik.video.sdk.platform.constant.v4.CollectionType
                                .getCollectionType(deviceInfo.is_like));
                        device.setSn(deviceInfo.sn);
                        deviceList.add(device);
                    }
                    // The whole list is delivered in one callback, after every entry has been
                    // converted.
                    if (handler != null) {
                        handler.onSuccess(new MyDeviceListResult(requestId, deviceList));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new MyDeviceListResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rawResponse) {
                handlePortsUnreachException(request, new MyDeviceListResult(requestId), handler,
                        this, exception);
            }
        });
        return true;
    }
}
