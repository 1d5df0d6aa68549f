package com.velravik.video.sdk.platform.entity;

import android.text.TextUtils;

import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.DoorbellAction;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpClientException.ClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.v4.SysMsgType;
import com.velravik.video.sdk.platform.entity.v4.SysMsgInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.GetDevMsgAbstractRequest;
import com.velravik.video.sdk.platform.request.GetDevMsgListRequest;
import com.velravik.video.sdk.platform.request.SetDevMsgReadTimeRequest;
import com.velravik.video.sdk.platform.request.v4.GetDevicePushListRequest;
import com.velravik.video.sdk.platform.request.v4.PushSetReadRequest;
import com.velravik.video.sdk.platform.request.v4.ReportDoorBellStateRequest;
import com.velravik.video.sdk.platform.response.GetDevMsgAbstractResponse;
import com.velravik.video.sdk.platform.response.GetDevMsgListResponse;
import com.velravik.video.sdk.platform.response.v4.GetDevicePushListResponse;
import com.velravik.video.sdk.platform.result.GetDevMsgAbstractResult;
import com.velravik.video.sdk.platform.result.GetDevMsgListResult;
import com.velravik.video.sdk.platform.result.SetDevMsgReadTimeResult;
import com.velravik.video.sdk.platform.result.v4.GetDevicePushListReuslut;
import com.velravik.video.sdk.platform.result.v4.GetPushListResult;
import com.velravik.video.sdk.platform.result.v4.GetSysPushListResult;
import com.velravik.video.sdk.platform.result.v4.PushSetReadResult;
import com.velravik.video.sdk.platform.result.v4.ReportDoorBellStateResult;
import com.velravik.video.sdk.platform.result.v4.SysPushSetReadRequest;
import com.velravik.video.sdk.platform.result.v4.SysPushSetReadResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户会话, 保存会话状态和用户信息信息. 方法实现组包和解包工作
 */
public class Session {
    /**
     * Sends a read time for one device. False means the call stopped before anything was sent.
     * True only means the request was queued, and the outcome arrives later through the handler.
     */
    public boolean setDevMsgReadTime(int requestId, final String deviceId, long readTime,
            final PlatformResultHandler handler) {

        // Only null is rejected, so an empty device id is sent as-is. Parameter checks come before
        // the login check, so a bad argument reports ParameterException even when the session is
        // logged out.
        if (deviceId == null ) {
            if (handler != null) {
                handler.onOtherFailure(new SetDevMsgReadTimeResult(requestId), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetDevMsgReadTimeResult(requestId), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;

        }

        final Request request = new Request(SERVER);
        request.setHttpBody(
                new JsonBody(
                new SetDevMsgReadTimeRequest(requestId, deviceId, readTime)
        ));
        // Anonymous callbacks must capture final locals in older Java source levels, which is why
        // the non-final parameter is copied here.
        final int fRequestId = requestId;
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse bean, Response response) {
                if (bean.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetDevMsgReadTimeResult(fRequestId));
                    }
                } else {
                    // This runs for every non-zero code, before the handler is told, and also when
                    // no handler was given.
                    catchSessionErrorState(bean.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetDevMsgReadTimeResult(fRequestId), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // The failure path receives the same request object, a fresh result with the same
                // id, and this callback.
                handlePortsUnreachException(request,new SetDevMsgReadTimeResult(fRequestId),handler,this,e);
            }
        });

        return true;
    }

    /**
     * Fetches messages of one type for one device in a time range. On success the result carries
     * the list and its size.
     */
    public boolean getDevMsgList(int requestId,
            final String deviceId,
            final PushMsgType msgType,
            long beginTime,
            long endTime,
            int maxNumber,
            final PlatformResultHandler handler) {

        // Negative times are rejected, but their order is not checked. maxNumber is passed through
        // unchecked.
        if (msgType == null || msgType == null || deviceId == null
                || beginTime < 0 || endTime < 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetDevMsgListResult(requestId), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDevMsgListResult(requestId), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;

        }

        final Request request = new Request(SERVER);
        request.setHttpBody(
                new JsonBody(
                        new GetDevMsgListRequest(requestId, deviceId, msgType, beginTime, endTime, maxNumber)
                ));

        final int fRequestId = requestId;
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse bean, Response response) {
                if (bean.code == 0) {
                    List<GetDevMsgListResponse> responseList
                            = bean.getBodyAsList(GetDevMsgListResponse.class);
                    // The list is created before the null check, so the handler never receives a
                    // null list.
                    List<PushMsg> pushMsgs = new ArrayList<>();
                    // A missing body gives an empty list and a success with count 0, not a
                    // failure.
                    if (responseList != null) {
                        for (GetDevMsgListResponse itr : responseList) {
                            pushMsgs.add(itr.restorePushMsg());
                        }
                    }
                    if (handler != null) {
                        handler.onSuccess(new GetDevMsgListResult(
                                fRequestId, pushMsgs, pushMsgs.size()
                        ));
                    }
                } else {
                    catchSessionErrorState(bean.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDevMsgListResult(fRequestId), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request,new GetDevMsgListResult(fRequestId),handler,this,e);
            }
        });

        return true;
    }



    /**
     * Static, so one value is shared by every Session instance. reportDoorBellStateV4 sends it
     * with each report.
     */
    static String userId;

    /**
     * The URL is assembled once, when the class is initialized, and keeps the value
     * ServerPorts.CMS_SERVER_PORT had at that moment.
     */
    static String V4_MSG_SERVER = "https://cms-server.example:"+ServerPorts.CMS_SERVER_PORT+"/v4/user/msg";
    /**
     * This is copied at class initialization. The older calls in this class post here, while the
     * V4 calls use V4_MSG_SERVER.
     */
    static String SERVER = Session.SERVER_PATH;


    /**
     * 获得推送消息列表
     *
     * @param request
     * @param handler
     * @return
     */
    public boolean getPushListV4(final int request, String deviceId, String start, long startTime, long endTime, int length, final PlatformResultHandler handler) {
        // A length below 1, or a window where start equals end, fails at once and no request is
        // sent. deviceId and start are passed through even when null.
        if (length <= 0 || startTime==endTime) {
            if (handler != null) {
                handler.onOtherFailure(new GetPushListResult(request), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetPushListResult(request), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;
        }

        // V4 calls go through V4Request to the message server, rather than the plain Request used
        // by the older calls.
        final Request client = new V4Request(V4_MSG_SERVER);

        client.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.GetPushListRequest(request, deviceId, start, startTime, endTime, length)));

        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {

                if (bean.code == 0){
                    if (handler != null){
                        // The body is parsed only when a handler is present. With a null handler,
                        // a successful reply is discarded unread.
                        List<com.velravik.video.sdk.platform.response.v4.GetPushListResponse> result = bean.getBodyAsList(com.velravik.video.sdk.platform.response.v4.GetPushListResponse.class);
                        List<PushMsg> pushMsgList = new ArrayList<>();
                        for (com.velravik.video.sdk.platform.response.v4.GetPushListResponse r : result) {
                            PushMsg pushMsg = new PushMsg();
                            pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(r.alarm_level));
                            pushMsg.setAlarmDeviceId(r.alarm_raw_deviceid);
                            pushMsg.setAlarmTime(r.alarm_time);
                            pushMsg.setAttPath(r.att_path);
                            pushMsg.setAttType(r.att_type);
                            pushMsg.setCreateTime(r.create_time);
                            pushMsg.setDeviceId(r.device_id);
                            // Flags in the reply are integers. Zero maps to false, and any other
                            // value, including a negative one, maps to true.
                            pushMsg.setHasAttachment(r.att_flag == 0 ? false : true);
                            pushMsg.setHasRecord(r.record_flag == 0 ? false : true);
                            pushMsg.setMsgBody(r.msg_body);
                            pushMsg.setMsgTitle(r.msg_title);
                            // The numeric message id is stored as its decimal string, so 42
                            // becomes "42".
                            pushMsg.setMsgId(String.valueOf(r.msg_id));
                            pushMsg.setDoorBellAction(r.state);
                            pushMsg.setMsgType(PushMsgType.getMsgType(r.msg_type));
                            pushMsg.setPushId(r.push_id);
                            pushMsg.setRead(r.is_read == 0 ? false : true);
                            pushMsg.setReporterAcc(r.reporter_name);
                            pushMsg.setReporterAccLikeName(r.reporter_like_name);
                            pushMsg.setReporterAccRemark(r.reporter_remark);
                            pushMsg.setRecordPath(r.save_path);
                            pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(r.save_site));
                            pushMsg.setRecordStartTime(r.start_time);
                            pushMsg.setRecordTimeLen(r.time_len);
                            // 屏蔽来电提醒消息
                            if(pushMsg.getMsgType() == PushMsgType.DOOR_BELL_PUSH){
                                // The message is fully built before this check, so doorbell pushes
                                // never reach the caller and the delivered list can hold fewer
                                // entries than the server returned.
                                continue;
                            }
                            pushMsgList.add(pushMsg);
                        }
                        handler.onSuccess(new GetPushListResult(request, pushMsgList));
                    }
                }else {
                    catchSessionErrorState(bean.code);
                    if (handler != null){
                        handler.onCommandExecFailure(new GetPushListResult(request), bean.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new GetPushListResult(request),handler,this,e);
            }
        });

        return true;
    }

    /**
     * Asks for one push entry per device in a single call. Only null is rejected, so an empty list
     * is still sent.
     */
    public boolean getDevicePushListV4(final int request, List<String> deviceList, final PlatformResultHandler handler) {
        if (deviceList == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetDevicePushListReuslut(request), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDevicePushListReuslut(request), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;
        }

        final Request client = new V4Request(V4_MSG_SERVER);
        client.setHttpBody(new JsonBody(new GetDevicePushListRequest(request, deviceList)));

        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {

                if (bean.code == 0) {
                    List<GetDevicePushListResponse> result = bean.getBodyAsList(GetDevicePushListResponse.class);
                    Map<String, PushMsg> pushMsgMap = new HashMap<String, PushMsg>();
                    if (result != null) {
                        for (GetDevicePushListResponse r : result) {
                            PushMsg pushMsg = new PushMsg();
                            pushMsg.setCreateTime(r.create_time);
                            // Only an is_read of exactly 1 counts as read here. The other V4
                            // parsers in this class treat any non-zero value as read.
                            pushMsg.setRead(r.is_read == 1 ? true : false);
                            pushMsg.setMsgType(PushMsgType.getMsgType(r.msg_type));
                            // The map is keyed by device id. If the reply lists the same device
                            // more than once, the later entry replaces the earlier one, so the map
                            // keeps one message per device.
                            pushMsgMap.put(r.device_id, pushMsg);
                        }
                    }

                    if (handler != null) {
                        handler.onSuccess(new GetDevicePushListReuslut(request, pushMsgMap));
                    }
                } else {
                    catchSessionErrorState(bean.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDevicePushListReuslut(request), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new GetDevicePushListReuslut(request),handler,this,e);
            }
        });

        return true;
    }

    /**
     * 获取设备消息摘要
     *
     * @param requestId
     * @param deviceList
     * @param handler
     * @return
     */
    public boolean getDevMsgAbstract(int requestId,
            final List<String> deviceList,
            final PushMsgType msgType,
            final PlatformResultHandler handler) {

        // Only null is rejected, so an empty device list is still sent.
        if (deviceList == null || msgType == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetDevMsgAbstractResult(requestId)
                        , new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDevMsgAbstractResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        final Request client = new Request(SERVER);
        client.setHttpBody(new JsonBody(new GetDevMsgAbstractRequest(requestId, deviceList, msgType)));
        final int fRequestId = requestId;
        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {

                // Failure is handled first and returns early, so the parsing below runs only for
                // code 0.
                if (bean.code != 0) {
                    catchSessionErrorState(bean.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDevMsgAbstractResult(fRequestId), bean.code);
                    }
                    return;
                }

                List<GetDevMsgAbstractResponse> result = bean.getBodyAsList(GetDevMsgAbstractResponse.class);
                Map<String, DeviceMsgAbstractInfo> infoMap = new HashMap<>();
                // A missing body gives an empty map passed to onSuccess.
                if (result != null) {
                    for (GetDevMsgAbstractResponse r : result) {
                        DeviceMsgAbstractInfo info = new DeviceMsgAbstractInfo();
                        info.setDeviceId(r.device_id);
                        info.setLastestPushMsg(r.restorePushMsg());
                        info.setReadTime(r.read_time);
                        info.setUnReadCount(r.unread_count);
                        // There is one entry per device id. A repeated device id in the reply
                        // overwrites the earlier summary.
                        infoMap.put(r.device_id, info);
                    }
                }
                if (handler != null) {
                    handler.onSuccess(new GetDevMsgAbstractResult(fRequestId, infoMap));
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new GetDevMsgAbstractResult(fRequestId),handler,this,e);
            }
        });
        return true;
    }

    /**
     * @param request 请求标记
     * @return
     */
    public boolean pushSetReadV4(final int request, String pushId,final PlatformResultHandler handler) {
        // TextUtils.isEmpty rejects both null and the empty string.
        if (TextUtils.isEmpty(pushId)) {
            if (handler != null) {
                handler.onOtherFailure(new GetPushListResult(request), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetPushListResult(request), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;
        }

        final Request client = new V4Request(V4_MSG_SERVER);
        client.setHttpBody(new JsonBody(new PushSetReadRequest(request, pushId)));
        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {
                if (bean.code == 0){
                    if (handler != null){
                        handler.onSuccess(new PushSetReadResult(request));
                    }
                }
                else {
                    catchSessionErrorState(bean.code);
                    if (handler != null){
                        handler.onCommandExecFailure(new PushSetReadResult(request), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new PushSetReadResult(request),handler,this,e);
            }
        });

        return true;
    }

    /**
     * 获得系统消息列表
     *
     * @param request
     * @param start
     * @param length
     * @param handler
     * @return
     */
    public boolean getSysPushListV4(final int request, int start, int length, final PlatformResultHandler handler) {
        // Both start and length must be at least 1. Either value at 0 fails without a request.
        if (start <= 0 || length <= 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetSysPushListResult(request), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetSysPushListResult(request), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;
        }

        final Request client = new V4Request(V4_MSG_SERVER);
        client.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.GetSysPushListRequest(request, start, length)));

        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {
                if (bean.code == 0){
                    List<com.velravik.video.sdk.platform.response.v4.GetSysPushListResponse> result = bean.getBodyAsList(com.velravik.video.sdk.platform.response.v4.GetSysPushListResponse.class);
                    List<SysMsgInfo> sysMsgInfoList = new ArrayList<>();
                    for (com.velravik.video.sdk.platform.response.v4.GetSysPushListResponse r : result) {
                        SysMsgInfo sysMsgInfo = new SysMsgInfo();
                        sysMsgInfo.setCreateTime(r.create_time);
                        sysMsgInfo.setDeviceId(r.device_id);
                        sysMsgInfo.setId(r.id);
                        sysMsgInfo.setMsgBody(r.msg_body);
                        // Any non-zero is_read counts as read.
                        sysMsgInfo.setRead(r.is_read == 0 ? false : true);
                        sysMsgInfo.setSysMsgType(SysMsgType.getType(r.msg_type));
                        sysMsgInfoList.add(sysMsgInfo);
                    }

                    if (handler != null) {
                        handler.onSuccess(new GetSysPushListResult(request, sysMsgInfoList));
                    }
                }
                else {
                    catchSessionErrorState(bean.code);
                    if (handler != null){
                        handler.onCommandExecFailure(new GetSysPushListResult(request), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new GetSysPushListResult(request),handler,this,e);
            }
        });

        return true;
    }

    /**
     * 门铃 - 上报挂断门铃（拒接、接听）状态到服务器
     * @param request
     * @param deviceId 绑定的门铃
     * @param state
     * @param handler
     * @return
     */
    public boolean reportDoorBellStateV4(final int request, String deviceId, DoorbellAction state, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId) || state == null) {
            if (handler != null) {
                handler.onOtherFailure(new ReportDoorBellStateResult(request), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ReportDoorBellStateResult(request), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;
        }

        final Request client = new V4Request(V4_MSG_SERVER);
        // The action is sent as its number from getNum, together with the shared static userId.
        client.setHttpBody(new JsonBody(new ReportDoorBellStateRequest(request, deviceId, userId, state.getNum())));
        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {
                if (bean.code == 0){
                    if (handler != null){
                        handler.onSuccess(new ReportDoorBellStateResult(request));
                    }
                }else {
                    catchSessionErrorState(bean.code);
                    if (handler != null){
                        handler.onCommandExecFailure(new ReportDoorBellStateResult(request), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new ReportDoorBellStateResult(request),handler,this,e);
            }
        });

        return true;
    }

    /**
     * 系统消息 - 上报已读状态到服务器
     * @param request
     * @param msgId
     * @param handler
     * @return
     */
    public boolean sysPushSetReadV4(final int request, int msgId, final PlatformResultHandler handler) {
        // Only the login state is checked. Any msgId, including zero or a negative value, is sent
        // unchanged.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SysPushSetReadResult(request), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;
        }

        final Request client = new V4Request(V4_MSG_SERVER);
        client.setHttpBody(new JsonBody(new SysPushSetReadRequest(request, msgId)));
        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {
                if (bean.code == 0){
                    if (handler != null){
                        handler.onSuccess(new SysPushSetReadResult(request));
                    }
                }
                else {
                    catchSessionErrorState(bean.code);
                    if (handler != null){
                        handler.onCommandExecFailure(new SysPushSetReadResult(request), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new SysPushSetReadResult(request),handler,this,e);
            }
        });

        return true;
    }


}
