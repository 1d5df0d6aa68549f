package com.velravik.video.sdk.platform.entity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.request.param.HttpMethod;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.ClientOsByte;
import com.velravik.video.sdk.platform.constant.ClientOsType;
import com.velravik.video.sdk.platform.constant.ClientType;
import com.velravik.video.sdk.platform.constant.Feature;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.SystemMsgType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.AppUpdateCheckRequest;
import com.velravik.video.sdk.platform.request.AppVerCheckRequest;
import com.velravik.video.sdk.platform.request.DeviceCheckIsAddedRequest;
import com.velravik.video.sdk.platform.request.GetDeviceFeatureRequest;
import com.velravik.video.sdk.platform.request.GetSysPushListRequest;
import com.velravik.video.sdk.platform.request.SysPushSetReadRequest;
import com.velravik.video.sdk.platform.request.UserDeviceDelRequest;
import com.velravik.video.sdk.platform.request.UserDeviceEditRequest;
import com.velravik.video.sdk.platform.response.AppVerCheckResponse;
import com.velravik.video.sdk.platform.response.DeviceCheckIsAddedResponse;
import com.velravik.video.sdk.platform.response.GetDeviceFeatureResponse;
import com.velravik.video.sdk.platform.response.GetSysPushListResponse;
import com.velravik.video.sdk.platform.result.AppUpdateCheckResult;
import com.velravik.video.sdk.platform.result.DeleteDeviceResult;
import com.velravik.video.sdk.platform.result.GetClientVersionInfoResult;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;
import com.velravik.video.sdk.platform.result.GetDeviceFeatureResult;
import com.velravik.video.sdk.platform.result.GetSystemMsgListResult;
import com.velravik.video.sdk.platform.result.SetDeviceAliasResult;
import com.velravik.video.sdk.platform.result.SetSystemMsgReadResult;
import com.velravik.video.sdk.utils.MD5Util;
import com.velravik.video.sdk.utils.SystemUtil;
import com.velravik.video.sdk.utils.TelephonyUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Issues platform calls over HTTP without blocking the caller. Each public call returns false and
 * reports onOtherFailure before returning when its arguments or login state reject it. It returns
 * true once the request is handed to the executor; the outcome then arrives only through the
 * handler. A null handler is allowed: results are dropped, but server error codes still reach
 * catchSessionErrorState in the methods that call it.
 */
public class Session {

    /**
     * Static, so all instances share it. getDeviceAddState reports it as the owner of devices
     * whose add type is ADDED_BY_ME, in place of the server's owner_name.
     */
    static String username;

    /**
     * Static endpoint shared by every request built in this class.
     */
    static String SERVER = SERVER_PATH;

    /**
     * Only a null alias is rejected, so an empty alias is sent as is; deviceId must be non-empty.
     * Arguments are checked before login, so a bad argument reports ParameterException even when
     * logged out.
     */
    public boolean setDeviceAlias(final int requestId, String deviceId, String alias, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId) || alias == null) {
            if (handler != null) {
                handler.onOtherFailure(
                        new SetDeviceAliasResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new SetDeviceAliasResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserDeviceEditRequest(requestId, deviceId, alias)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                // Code 0 is the only success value; any other code is passed unchanged to
                // onCommandExecFailure.
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetDeviceAliasResult(requestId));
                    }
                } else {
                    // Runs before the caller's callback and even without a handler, so session
                    // state reflects the error before the caller sees it.
                    catchSessionErrorState(baseResponse.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetDeviceAliasResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // Transport failures go through handlePortsUnreachException with this request and
                // this same callback instance, not straight to the caller.
                handlePortsUnreachException(request, new SetDeviceAliasResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean deleteDevice(final int requestId, String deviceId, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(
                        new DeleteDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new DeleteDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        // This method sets the HTTP method itself; the other calls in this class leave it as
        // Request sets it.
        request.setMethod(HttpMethod.Post);
        request.setHttpBody(new JsonBody(new UserDeviceDelRequest(requestId, deviceId)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new DeleteDeviceResult(requestId));
                    }
                } else {
                    catchSessionErrorState(baseResponse.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeleteDeviceResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new DeleteDeviceResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * deviceIds must be non-empty, and page and count must both be at least 1. A value of 0 for
     * either is rejected locally, so the server never sees it.
     */
    public boolean getDeviceAddState(final int requestId, List<String> deviceIds, int page, int count, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty() || page < 1 || count < 1) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetDeviceAddStateResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetDeviceAddStateResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new DeviceCheckIsAddedRequest(requestId, deviceIds, page, count)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        List<DeviceCheckIsAddedResponse> srcDeviceAddStateList = baseResponse.getBodyAsList(DeviceCheckIsAddedResponse.class);
                        List<DeviceAddState> deviceAddStateList = new ArrayList<>();
                        // A null body list yields an empty result list, not a failure.
                        if (srcDeviceAddStateList != null) {
                            for (DeviceCheckIsAddedResponse response1 : srcDeviceAddStateList) {
                                DeviceAddState deviceAddState = new DeviceAddState();
                                deviceAddState.setDeviceId(response1.device_id);
                                deviceAddState.setAddType(AddType.getAddType(response1.is_added));
                                // Only the owner name source changes with the add type;
                                // owner_like_name is copied from the response in both branches.
                                if (deviceAddState.getAddType() == AddType.ADDED_BY_ME) {
                                    deviceAddState.setOwnerName(username);
                                    deviceAddState.setOwnerLikeName(response1.owner_like_name);
                                } else {
                                    deviceAddState.setOwnerName(response1.owner_name);
                                    deviceAddState.setOwnerLikeName(response1.owner_like_name);
                                }
                                deviceAddState.setOnlineType(OnlineType.getOnlineType(response1.online));
                                List<NetworkConfigureMethod> methods = new ArrayList<>();
                                // A null sup_netset gives an empty method list, so the result list
                                // is never null.
                                if (response1.sup_netset != null) {
                                    for (int i = 0; i < response1.sup_netset.length; i++) {
                                        methods.add(NetworkConfigureMethod.getNetworkConfigureMethod(response1.sup_netset[i]));
                                    }
                                }
                                deviceAddState.setSupportNetworkConfigureMethods(methods);
                                deviceAddStateList.add(deviceAddState);
                            }
                        }
                        // count is taken from the response envelope rather than from the size of
                        // the list built here.
                        handler.onSuccess(new GetDeviceAddStateResult(requestId, deviceAddStateList, baseResponse.count));
                    }
                } else {
                    catchSessionErrorState(baseResponse.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceAddStateResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetDeviceAddStateResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Static and does not check login, so it works before a session exists. It never calls
     * catchSessionErrorState. checkId is passed on without validation.
     */
    public static boolean getClientVersionInfo(final int requestId, String checkId, ClientType clientType, final PlatformResultHandler handler) {
        if (clientType == null) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetClientVersionInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        int checkType = clientType.getNum();
        String osVersion = android.os.Build.VERSION.RELEASE;
        String pttModel = android.os.Build.MANUFACTURER;
        String pttIdentify = android.os.Build.MODEL;
        int osType = ClientOsType.ANDROID.getNum();
        int osBite = ClientOsByte._32.getNum();
        // API level 21 and above is reported as 64-bit and lower levels as 32-bit; the device ABI
        // is not inspected.
        if (android.os.Build.VERSION.SDK_INT > 20) {
            osBite = ClientOsByte._64.getNum();
        }

        // Fallbacks sent when the package lookup throws; the exception is only printed, and the
        // request still goes out.
        String appVersion = "1.0.1";
        int appCode = 1;
        try {
            Context applicationContext = Velravik.getContext();
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            appVersion = packageInfo.versionName;
            appCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Request request = new Request(SERVER);
        AppVerCheckRequest appVerCheckRequest = new AppVerCheckRequest(requestId, checkId, checkType, osVersion, pttModel,
                pttIdentify, osType, osBite, appVersion, appCode);
        request.setHttpBody(new JsonBody(appVerCheckRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        ClientUpdateInfo clientUpdateInfo = new ClientUpdateInfo();
                        List<AppVerCheckResponse> appVerCheckResponses = baseResponse.getBodyAsList(AppVerCheckResponse.class);
                        // Only the first entry is used. An empty or null list still reaches
                        // onSuccess with a ClientUpdateInfo whose fields were never set.
                        if (appVerCheckResponses != null && !appVerCheckResponses.isEmpty()) {
                            clientUpdateInfo.setVersion(appVerCheckResponses.get(0).soft_ver);
                            clientUpdateInfo.setUrl(appVerCheckResponses.get(0).downurl);
                            clientUpdateInfo.setFileMD5(appVerCheckResponses.get(0).file_md5);
                            clientUpdateInfo.setUpdateInfo(appVerCheckResponses.get(0).update_log);
                            clientUpdateInfo.setUpdateTime(appVerCheckResponses.get(0).update_time);
                        }
                        handler.onSuccess(new GetClientVersionInfoResult(requestId, clientUpdateInfo));
                    }
                } else {
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetClientVersionInfoResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetClientVersionInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Static and does not check login or call catchSessionErrorState, like getClientVersionInfo.
     */
    public static boolean appUpdateCheck(final int requestId, String appId, ClientType clientType, int userType, final PlatformResultHandler handler) {
        if (clientType == null) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetClientVersionInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        int checkType = clientType.getNum();
        String osVersion = android.os.Build.VERSION.RELEASE;
        String pttModel = android.os.Build.MANUFACTURER;
        String pttIdentify = android.os.Build.MODEL;
        String osBite = String.valueOf(ClientOsByte._32.getNum());
        if (android.os.Build.VERSION.SDK_INT > 20) {
            osBite = String.valueOf(ClientOsByte._64.getNum());
        }
        String appVersion = "1.0.1";
        int appCode = 1;
        // Every value below keeps its default if a step in the try block throws. Later steps are
        // then skipped, but values set by earlier steps are kept.
        String packageName = "";
        String deviceId = "";
        long lastModifyTime = 0;

        try {
            Context applicationContext = Velravik.getContext();
            // Read first, so a later package lookup failure still leaves deviceId set; if this
            // call throws, every value stays at its default.
            deviceId = TelephonyUtil.getDeviceId(applicationContext);
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            ApplicationInfo applicationInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), 0);
            String sourceDir = applicationInfo.sourceDir;
            appVersion = packageInfo.versionName;
            appCode = packageInfo.versionCode;
            File apkfile = new File(sourceDir);
            // MD5 of the installed APK file
            packageName = MD5Util.calculateMD5(apkfile);
            // File.lastModified returns 0 when the file cannot be read, the same as the default
            // above.
            lastModifyTime = apkfile.lastModified();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try block, so an exception here is not caught and nothing is sent.
        int[] patchVersions = SystemUtil.getPatchVersions();

        final Request request = new Request(SERVER);
        AppUpdateCheckRequest appUpdateCheckRequest = new AppUpdateCheckRequest(requestId, appVersion, appCode, appId, checkType, patchVersions, userType, packageName, lastModifyTime, deviceId, pttModel, pttIdentify, osBite, osVersion);
        request.setHttpBody(new JsonBody(appUpdateCheckRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new AppUpdateCheckResult(requestId, baseResponse.getBody()));
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                Log.e("Test-Update", e.getMessage());
                handlePortsUnreachException(request, new AppUpdateCheckResult(requestId), handler, this, e);

            }
        });

        return true;
    }


    /**
     * deviceId is optional, but page and count must be at least 1.
     */
    public boolean getSystemMsgList(final int requestId, String deviceId, int page, int count, final PlatformResultHandler handler) {
        if (page < 1 || count < 1) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetSystemMsgListResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetSystemMsgListResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // Replaced with an empty string so the request body always carries a string value.
        if (deviceId == null) {
            deviceId = "";
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetSysPushListRequest(requestId, deviceId, page, count)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        List<GetSysPushListResponse> srcSystemMsgList = baseResponse.getBodyAsList(GetSysPushListResponse.class);
                        List<SystemMsg> systemMsgList = new ArrayList<SystemMsg>();
                        for (GetSysPushListResponse response1 : srcSystemMsgList) {
                            SystemMsg systemMsg = new SystemMsg();
                            systemMsg.setId(response1.id);
                            systemMsg.setDeviceId(response1.device_id);
                            systemMsg.setSystemMsgType(SystemMsgType.getSystemMsgType(response1.msg_type));
                            systemMsg.setCreateTime(response1.create_time);
                            // Only a value of exactly 1 counts as read; every other value is
                            // unread.
                            systemMsg.setHasRead(response1.is_read == 1);
                            systemMsg.setMsgBody(response1.msg_body);
                            systemMsgList.add(systemMsg);
                        }
                        // count comes from the response envelope, as in getDeviceAddState.
                        handler.onSuccess(new GetSystemMsgListResult(requestId, systemMsgList, baseResponse.count));
                    }
                } else {
                    catchSessionErrorState(baseResponse.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetSystemMsgListResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetSystemMsgListResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean setSystemMsgRead(final int requestId, int id, final PlatformResultHandler handler) {
        // Zero is a valid id; only negative ids are rejected.
        if (id < 0) {
            if (handler != null) {
                handler.onOtherFailure(
                        new SetSystemMsgReadResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new SetSystemMsgReadResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SysPushSetReadRequest(requestId, id)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetSystemMsgReadResult(requestId));
                    }
                } else {
                    catchSessionErrorState(baseResponse.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetSystemMsgReadResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new SetSystemMsgReadResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * deviceIds must be non-empty. A device with no readable feature codes still appears in the
     * result with an empty feature set.
     */
    public boolean getDeviceFeature(final int requestId, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetDeviceFeatureResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetDeviceFeatureResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetDeviceFeatureRequest(requestId, deviceIds)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        List<GetDeviceFeatureResponse> srcDeviceFeatureList = baseResponse.getBodyAsList(GetDeviceFeatureResponse.class);
                        List<DeviceFeature> deviceFeatureList = new ArrayList<DeviceFeature>();
                        for (GetDeviceFeatureResponse featureResponse : srcDeviceFeatureList) {
                            DeviceFeature deviceFeature = new DeviceFeature();
                            deviceFeature.setDeviceId(featureResponse.device_id);
                            Set<Feature> features = new HashSet<Feature>();
                            // device_feature is a comma-separated list of integer codes. For
                            // "1,5,x", codes 1 and 5 are looked up, and "x" throws
                            // NumberFormatException, which is printed and skipped. parseInt does
                            // not trim, so an entry like " 5" is skipped too.
                            if (!TextUtils.isEmpty(featureResponse.device_feature)) {
                                String[] str = featureResponse.device_feature.split(",");
                                if (str != null) {
                                    for (String s : str) {
                                        try {
                                            Feature feature = Feature.getFeature(Integer.parseInt(s));
                                            // Codes that getFeature returns null for are dropped.
                                            // The HashSet keeps one copy of a repeated code, so
                                            // "3,3" adds a single feature.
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
                        handler.onSuccess(new GetDeviceFeatureResult(requestId, deviceFeatureList));
                    }
                } else {
                    catchSessionErrorState(baseResponse.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceFeatureResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetDeviceFeatureResult(requestId), handler, this, e);
            }
        });
        return true;
    }

}
