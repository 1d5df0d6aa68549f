package com.velravik.video.sdk.platform.entity;

import android.text.TextUtils;

import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.DoorbellAction;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.CloudRecordType;
import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.constant.Currency;
import com.velravik.video.sdk.platform.constant.WorkState;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.GetCloudServicesRequest;
import com.velravik.video.sdk.platform.request.GetDoorBellStateListRequest;
import com.velravik.video.sdk.platform.request.GetServicesPriceInfoRequest;
import com.velravik.video.sdk.platform.request.PushMsgAdvListRequest;
import com.velravik.video.sdk.platform.request.QueryDeviceStateRequest;
import com.velravik.video.sdk.platform.request.UserDelCloudServiceRequest;
import com.velravik.video.sdk.platform.request.UserDeviceGetRecordInfoRequest;
import com.velravik.video.sdk.platform.request.UserRecordListRequest;
import com.velravik.video.sdk.platform.response.GetCloudServicesResponse;
import com.velravik.video.sdk.platform.response.GetDoorBellStateListResponse;
import com.velravik.video.sdk.platform.response.GetServicesPriceInfoResponse;
import com.velravik.video.sdk.platform.response.PushMsgAdvListResponse;
import com.velravik.video.sdk.platform.response.QueryDeviceStateResponse;
import com.velravik.video.sdk.platform.response.UserDeviceGetRecordInfoResponse;
import com.velravik.video.sdk.platform.response.UserRecordListResponse;
import com.velravik.video.sdk.platform.result.DeleteCloudServiceResult;
import com.velravik.video.sdk.platform.result.GetCloudRecordListResult;
import com.velravik.video.sdk.platform.result.GetCloudRecordPlayInfoResult;
import com.velravik.video.sdk.platform.result.GetCloudServicePriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServicesResult;
import com.velravik.video.sdk.platform.result.GetDoorBellStateListResult;
import com.velravik.video.sdk.platform.result.GetSensorDevicePushListResult;
import com.velravik.video.sdk.platform.result.QueryDeviceStateResult;
import com.velravik.video.sdk.utils.DanaLog;
import java.util.ArrayList;
import java.util.List;

/**
 * Platform session.
 */
public class Session {
    /**
     * Default endpoint for every call except the cloud service list and price, which use
     * SERVER_PAY. It is static, so changing it affects all Session instances.
     */
    static String SERVER = SERVER_PATH;
    /**
     * A separate host and port for the paid cloud-service calls.
     */
    private static String SERVER_PAY = "https://cloud-service.example:8083/apiv3/video_cloud_service";

    //query sensor push state list. (need Login).
    public boolean getSensorDevicePushList(final int requestSeqNo, String appId, String alarmDeviceId, int startIndex, int pageSize, final PlatformResultHandler handler) {
        // Parameters are checked before login, so a bad page request is reported as
        // ParameterException even when logged out. startIndex counts from 1, so 0 is rejected, and
        // pageSize must be at least 1. Both early exits return false. Once the request is queued
        // the method returns true, which does not mean the server accepted it.
        if (startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetSensorDevicePushListResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetSensorDevicePushListResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // The request is final so the anonymous callback can pass it to
        // handlePortsUnreachException. Each call builds its own request and executor, so
        // concurrent calls share no request state.
        final Request request = new Request(SERVER);
        PushMsgAdvListRequest advListRequest = new PushMsgAdvListRequest(requestSeqNo, appId, alarmDeviceId, startIndex, pageSize);
        JsonBody jsonBody = new JsonBody(advListRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                // Only code 0 is success. On success with no handler, the body is not parsed at
                // all.
                if (response.code == 0) {
                    if (handler != null) {
                        List<PushMsgAdvListResponse> advListResponseList = response.getBodyAsList(PushMsgAdvListResponse.class);
                        List<PushMsg> pushMsgList = new ArrayList<>();
                        for (PushMsgAdvListResponse advListResponse : advListResponseList) {
                            PushMsg pushMsg = new PushMsg();
                            pushMsg.setDeviceId(advListResponse.device_id);
                            pushMsg.setPushId(advListResponse.push_id);
                            pushMsg.setAlarmDeviceId(advListResponse.alarm_rawdevice);
                            // msg_id is turned into its decimal text form because PushMsg keeps
                            // the id as a String.
                            pushMsg.setMsgId(String.valueOf(advListResponse.msg_id));
                            pushMsg.setMsgType(PushMsgType.getMsgType(advListResponse.msg_type));
                            pushMsg.setMsgTitle(advListResponse.msg_title);
                            pushMsg.setMsgBody(advListResponse.msg_body);
                            // Only the value 1 counts as true. Any other value, such as 0 or 2,
                            // yields false. The same holds for record_flag and is_read.
                            pushMsg.setHasAttachment(advListResponse.att_flag == 1);
                            pushMsg.setAttType(advListResponse.att_type);
                            pushMsg.setAttPath(advListResponse.att_path);
                            pushMsg.setHasRecord(advListResponse.record_flag == 1);
                            // The server sends start_time in seconds and PushMsg stores
                            // milliseconds. The 1000L literal makes the product a long, so
                            // 1,700,000,000 becomes 1,700,000,000,000 instead of wrapping around
                            // as an int product would.
                            pushMsg.setRecordStartTime(advListResponse.start_time * 1000L);
                            pushMsg.setRecordTimeLen(advListResponse.time_len);
                            pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(advListResponse.save_site));
                            pushMsg.setRecordPath(advListResponse.save_path);
                            // create_time is copied as received, with no unit scaling, unlike
                            // start_time.
                            pushMsg.setCreateTime(advListResponse.create_time);
                            pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(advListResponse.alarm_level));
                            pushMsg.setRead(advListResponse.is_read == 1);
                            pushMsgList.add(pushMsg);
                        }
                        // response.count is passed on unchanged next to the parsed page. It is not
                        // derived from the size of pushMsgList.
                        handler.onSuccess(new GetSensorDevicePushListResult(requestSeqNo, pushMsgList, response.count));
                    }
                } else {
                    // The session error state is updated before the handler hears of the failure.
                    // A handler that checks login status inside onCommandExecFailure therefore
                    // already sees the new state.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetSensorDevicePushListResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                // The original request and this same callback are handed on instead of reporting
                // directly. The failure result is built here so it keeps the caller's sequence
                // number.
                handlePortsUnreachException(request, new GetSensorDevicePushListResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Same flow as getSensorDevicePushList: parameter check, login check, then an async request.
     * Each item also carries a report id and a doorbell action. alarmDeviceIdList is passed to the
     * request without a null or empty check.
     */
    public boolean getDoorBellStateList(final int requestSeqNo, List<String> alarmDeviceIdList, int startIndex, int pageSize, final PlatformResultHandler handler) {
        if (startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetDoorBellStateListResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDoorBellStateListResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        GetDoorBellStateListRequest stateListRequest = new GetDoorBellStateListRequest(requestSeqNo, alarmDeviceIdList, startIndex, pageSize);
        JsonBody jsonBody = new JsonBody(stateListRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<GetDoorBellStateListResponse> advListResponseList = response.getBodyAsList(GetDoorBellStateListResponse.class);
                        List<DoolBellState> doorBellStateList = new ArrayList<>();
                        for (GetDoorBellStateListResponse advListResponse : advListResponseList) {
                            DoolBellState state = new DoolBellState();
                            state.setDeviceId(advListResponse.device_id);
                            state.setPushId(advListResponse.push_id);
                            state.setAlarmDeviceId(advListResponse.alarm_rawdevice);
                            state.setMsgId(String.valueOf(advListResponse.msg_id));
                            state.setMsgType(PushMsgType.getMsgType(advListResponse.msg_type));
                            state.setMsgTitle(advListResponse.msg_title);
                            state.setMsgBody(advListResponse.msg_body);
                            state.setHasAttachment(advListResponse.att_flag == 1);
                            state.setAttType(advListResponse.att_type);
                            state.setAttPath(advListResponse.att_path);
                            state.setHasRecord(advListResponse.record_flag == 1);
                            // Seconds become milliseconds, as for push messages. The long literal
                            // keeps values past about 2,147,483 seconds from overflowing.
                            state.setRecordStartTime(advListResponse.start_time * 1000L);
                            state.setRecordTimeLen(advListResponse.time_len);
                            state.setRecordSite(RecordStoreSite.getRecordStoreSite(advListResponse.save_site));
                            state.setRecordPath(advListResponse.save_path);
                            state.setCreateTime(advListResponse.create_time);
                            state.setAlarmLevel(AlarmLevel.getAlarmLevel(advListResponse.alarm_level));
                            state.setRead(advListResponse.is_read == 1);
                            state.setReportId(advListResponse.report_id);
                            // report_state is mapped through DoorbellAction.getDoorbellAction, so
                            // the action depends on that lookup's handling of values it does not
                            // know.
                            state.setDoorbellAction(DoorbellAction.getDoorbellAction(advListResponse.report_state));
                            doorBellStateList.add(state);
                        }
                        handler.onSuccess(new GetDoorBellStateListResult(requestSeqNo, doorBellStateList, response.count));
                    }
                } else {
                    // Session error state is updated before the handler is told, as in the other
                    // calls.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDoorBellStateListResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetDoorBellStateListResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * A null or empty id list is rejected before the login check, with a ParameterException.
     */
    public boolean queryDeviceState(final int requestSeqNo, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new QueryDeviceStateResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new QueryDeviceStateResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // The device id list is sent as given. Duplicates are not removed here.
        final Request request = new Request(SERVER);
        QueryDeviceStateRequest deviceStateRequest = new QueryDeviceStateRequest(requestSeqNo, deviceIds);
        JsonBody jsonBody = new JsonBody(deviceStateRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                // Unlike the other calls, the list is built before the handler null check, so the
                // body is parsed even when no handler is given.
                if (response.code == 0) {
                    List<QueryDeviceStateResponse> deviceStateResponseList = response.getBodyAsList(QueryDeviceStateResponse.class);
                    List<DeviceWorkState> workStateList = new ArrayList<>();
                    for (QueryDeviceStateResponse stateResponse : deviceStateResponseList) {
                        DeviceWorkState state = new DeviceWorkState();
                        state.setDeviceId(stateResponse.device_id);
                        // WorkState.getWorkState decides what an unrecognised state number
                        // becomes. The raw number is not kept.
                        state.setWorkState(WorkState.getWorkState(stateResponse.state));
                        workStateList.add(state);
                    }
                    if (handler != null) {
                        handler.onSuccess(new QueryDeviceStateResult(requestSeqNo, workStateList, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new QueryDeviceStateResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new QueryDeviceStateResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Get cloud record list .(need Login).
     *
     * @param requestSeqNo     request ID.
     * @param deviceId         device ID .
     * @param channel          channel number.
     * @param startTimeSec     record start time.
     * @param startIndex       start index. begin from 1.
     * @param pageSize         number of items for per page.
     * @param handler          platform result handler.
     */
    public boolean getCloudRecordList(final int requestSeqNo, String deviceId, int channel, long startTimeSec, int startIndex, int pageSize, final PlatformResultHandler handler) {
        // channel 0 and startTimeSec 0 are accepted. Only negative values, an empty or null
        // deviceId, or a startIndex or pageSize below 1 are rejected.
        if (TextUtils.isEmpty(deviceId) || channel < 0 || startTimeSec < 0 || startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudRecordListResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudRecordListResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // Built only after both checks pass, so rejected calls never reach the network.
        final Request request = new Request(SERVER);
        UserRecordListRequest userRecordListRequest = new UserRecordListRequest(requestSeqNo, deviceId, channel, startTimeSec, startIndex, pageSize);
        JsonBody jsonBody = new JsonBody(userRecordListRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<UserRecordListResponse> userRecordListResponseList = response.getBodyAsList(UserRecordListResponse.class);
                        List<CloudRecord> cloudRecordList = new ArrayList<>();
                        for (UserRecordListResponse userRecordListResponse : userRecordListResponseList) {
                            CloudRecord cloudRecord = new CloudRecord();
                            cloudRecord.setDeviceId(userRecordListResponse.device_id);
                            cloudRecord.setChannel(userRecordListResponse.chan_no);
                            // The start time is stored exactly as the server sends it. It does not
                            // get the *1000 used for push messages and doorbell states.
                            cloudRecord.setStartTime(userRecordListResponse.start_time);
                            cloudRecord.setLength(userRecordListResponse.time_len);
                            cloudRecord.setType(CloudRecordType.getCloudRecordType(userRecordListResponse.record_type));
                            // Every parsed record is logged, so a large page writes one log line
                            // per record.
                            DanaLog.d(cloudRecord.toString());
                            cloudRecordList.add(cloudRecord);
                        }
                        // response.count is passed alongside the page, not computed from
                        // cloudRecordList.
                        handler.onSuccess(new GetCloudRecordListResult(requestSeqNo, cloudRecordList, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCloudRecordListResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetCloudRecordListResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Get cloud record play info .(need Login).
     *
     * @param requestSeqNo     request ID.
     * @param deviceId         device ID.
     * @param channel          channel number.
     * @param startTimeSec     record start time.
     * @param handler          platform result handler.
     */
    public boolean getCloudRecordPlayInfo(final int requestSeqNo, String deviceId, int channel, long startTimeSec, final PlatformResultHandler handler) {
        // channel 0 and startTimeSec 0 pass the check. A null or empty deviceId, or any negative
        // value, is rejected before the login check.
        if (TextUtils.isEmpty(deviceId) || channel < 0 || startTimeSec < 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudRecordPlayInfoResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudRecordPlayInfoResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserDeviceGetRecordInfoRequest userDeviceGetRecordInfoRequest = new UserDeviceGetRecordInfoRequest(requestSeqNo, deviceId, channel, startTimeSec);
        JsonBody jsonBody = new JsonBody(userDeviceGetRecordInfoRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        // The body is read as a list, so the caller receives every play-info entry
                        // the server returns, each in its own object.
                        List<UserDeviceGetRecordInfoResponse> userDeviceGetRecordInfoResponseList = response.getBodyAsList(UserDeviceGetRecordInfoResponse.class);
                        List<CloudRecordPlayInfo> cloudRecordPlayInfoList = new ArrayList<>();
                        for (UserDeviceGetRecordInfoResponse userDeviceGetRecordInfoResponse : userDeviceGetRecordInfoResponseList) {
                            CloudRecordPlayInfo cloudRecordPlayInfo = new CloudRecordPlayInfo();
                            cloudRecordPlayInfo.setSite(RecordStoreSite.getRecordStoreSite(userDeviceGetRecordInfoResponse.save_site));

                            cloudRecordPlayInfo.setPath(userDeviceGetRecordInfoResponse.save_path);
                            // pos_offset from the server becomes the play time, with no unit
                            // conversion here.
                            cloudRecordPlayInfo.setPlayTime(userDeviceGetRecordInfoResponse.pos_offset);
                            cloudRecordPlayInfo.setVersion(userDeviceGetRecordInfoResponse.record_version);
                            cloudRecordPlayInfo.setAudioType(userDeviceGetRecordInfoResponse.audio_type);
                            cloudRecordPlayInfo.setVideoType(userDeviceGetRecordInfoResponse.video_type);
                            cloudRecordPlayInfo.setBucket(userDeviceGetRecordInfoResponse.bucket);
                            // The secret id and key from the response are copied into the result
                            // that reaches the handler.
                            cloudRecordPlayInfo.setSecretId(userDeviceGetRecordInfoResponse.secret_id);
                            cloudRecordPlayInfo.setSecretKey(userDeviceGetRecordInfoResponse.secret_key);
                            cloudRecordPlayInfo.setHost(userDeviceGetRecordInfoResponse.url);
                            cloudRecordPlayInfoList.add(cloudRecordPlayInfo);
                        }
                        handler.onSuccess(new GetCloudRecordPlayInfoResult(requestSeqNo, cloudRecordPlayInfoList, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCloudRecordPlayInfoResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetCloudRecordPlayInfoResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * serviceId must be positive and deviceId non-empty. On success the result carries only the
     * sequence number, with no body parsed.
     */
    public boolean deleteCloudService(final int requestSeqNo, String deviceId, int serviceId, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId) || serviceId <= 0) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteCloudServiceResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteCloudServiceResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // The delete request goes to SERVER, while listing services uses SERVER_PAY.
        final Request request = new Request(SERVER);
        UserDelCloudServiceRequest delCloudServiceRequest = new UserDelCloudServiceRequest(requestSeqNo, deviceId, serviceId);
        JsonBody jsonBody = new JsonBody(delCloudServiceRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new DeleteCloudServiceResult(requestSeqNo));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeleteCloudServiceResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new DeleteCloudServiceResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * There are no parameters to check, so only the login state can stop this call early.
     */
    public boolean getCloudServices(final int requestSeqNo, final PlatformResultHandler handler) {

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServicesResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // Service queries go to SERVER_PAY, not SERVER.
        final Request request = new Request(SERVER_PAY);
        GetCloudServicesRequest getCloudServicesRequest = new GetCloudServicesRequest(requestSeqNo);
        JsonBody jsonBody = new JsonBody(getCloudServicesRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<GetCloudServicesResponse> getCloudServicesResponses = response.getBodyAsList(GetCloudServicesResponse.class);
                        List<CloudService> cloudServiceList = new ArrayList<>();
                        for (GetCloudServicesResponse getCloudServicesResponse : getCloudServicesResponses) {
                            // Only service_id and service_name are taken from each entry. Any
                            // other fields in the response are dropped.
                            cloudServiceList.add(new CloudService(getCloudServicesResponse.service_id, getCloudServicesResponse.service_name));
                        }
                        // Unlike the list calls on SERVER, no count is passed here.
                        handler.onSuccess(new GetCloudServicesResult(requestSeqNo, cloudServiceList));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCloudServicesResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetCloudServicesResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * service, a positive serviceId and country are all required. A null service or country is
     * rejected before any request is built.
     */
    public boolean getCloudServicePrice(final int requestSeqNo, CloudService service, int serviceId, Country country, final PlatformResultHandler handler) {
        if (service == null || serviceId <= 0 || country == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServicePriceResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServicePriceResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // Price queries also use SERVER_PAY.
        final Request request = new Request(SERVER_PAY);
        GetServicesPriceInfoRequest getServicesPriceInfoRequest = new GetServicesPriceInfoRequest(requestSeqNo, service, serviceId, country);
        JsonBody jsonBody = new JsonBody(getServicesPriceInfoRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        // The body is read as one object, not a list, because a single price is
                        // expected.
                        GetServicesPriceInfoResponse getServicesPriceInfoResponse = response.getBody(GetServicesPriceInfoResponse.class);
                        // The currency code goes through Currency.getCurrency. total_fee is passed
                        // on unchanged, in whatever unit the server uses.
                        Price servicePrice = new Price(getServicesPriceInfoResponse.total_fee, Currency.getCurrency(getServicesPriceInfoResponse.currency));
                        handler.onSuccess(new GetCloudServicePriceResult(requestSeqNo, servicePrice));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCloudServicePriceResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetCloudServicePriceResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

}
