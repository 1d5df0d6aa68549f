package com.velravik.video.sdk.platform.entity;

import android.text.TextUtils;
import com.velravik.video.comm.entity.AppType;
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
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.DeleteMessageType;
import com.velravik.video.sdk.platform.constant.HandleShareType;
import com.velravik.video.sdk.platform.constant.LocationType;
import com.velravik.video.sdk.platform.constant.MsgStatus;
import com.velravik.video.sdk.platform.constant.PushStatus;
import com.velravik.video.sdk.platform.constant.SysMsgType;
import com.velravik.video.sdk.platform.constant.v4.DataType;
import com.velravik.video.sdk.platform.constant.v4.TimeUnit;
import com.velravik.video.sdk.platform.entity.v4.DataStatistics;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.DeleteSystemMsgRequest;
import com.velravik.video.sdk.platform.request.GetAppManualUrlRequest;
import com.velravik.video.sdk.platform.request.GetMsgPushStatusRequest;
import com.velravik.video.sdk.platform.request.GetSysMsgAbstractV2Request;
import com.velravik.video.sdk.platform.request.GetSysMsgListV2Request;
import com.velravik.video.sdk.platform.request.GetUnHandledSharesRequest;
import com.velravik.video.sdk.platform.request.HandleUserDeviceShareRequest;
import com.velravik.video.sdk.platform.request.SetLocationRequest;
import com.velravik.video.sdk.platform.request.SetMsgPushStatusRequest;
import com.velravik.video.sdk.platform.request.SetSysMsgReadV2Request;
import com.velravik.video.sdk.platform.request.v4.GetDataArchiveRequest;
import com.velravik.video.sdk.platform.response.DeleteSystemMsgResponse;
import com.velravik.video.sdk.platform.response.GetAppManualUrlResponse;
import com.velravik.video.sdk.platform.response.GetMsgPushStatusResponse;
import com.velravik.video.sdk.platform.response.GetSysMsgAbstractV2Response;
import com.velravik.video.sdk.platform.response.GetSysMsgListV2Response;
import com.velravik.video.sdk.platform.response.GetUnHandledSharesResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceDataStatisticsResponse;
import com.velravik.video.sdk.platform.result.DeleteSystemMsgResult;
import com.velravik.video.sdk.platform.result.GetAppManualUrlResult;
import com.velravik.video.sdk.platform.result.GetMsgPushStatusResult;
import com.velravik.video.sdk.platform.result.GetSysMsgAbstractV2Result;
import com.velravik.video.sdk.platform.result.GetSysMsgListV2Result;
import com.velravik.video.sdk.platform.result.GetUnHandleSharesResult;
import com.velravik.video.sdk.platform.result.HandleUserDeviceShareResult;
import com.velravik.video.sdk.platform.result.SetLocationResult;
import com.velravik.video.sdk.platform.result.SetMsgPushStatusResult;
import com.velravik.video.sdk.platform.result.SetSysMsgReadV2Result;
import com.velravik.video.sdk.platform.result.v4.GetDeviceDataStatisticsResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Client for platform calls tied to the current session. Each public method validates its input,
 * builds a JSON body, sends it asynchronously and returns at once. A true return only means the
 * request was queued. The outcome arrives later on the handler: onSuccess for code 0,
 * onCommandExecFailure with the server code otherwise, and handlePortsUnreachException for
 * transport errors. A false return means the handler, if given, has already received
 * onOtherFailure on the calling thread. A null handler is allowed everywhere: the request is still
 * sent and the callbacks are skipped.
 */
public class Session {
    /**
     * In this class, only getDeviceDataStatistics sends to this address, through a V4Request.
     * Every other call posts to SERVER with a plain Request.
     */
    static String V4_DEVICE_SERVER = "https://video-cms.example:" + ServerPorts.CMS_SERVER_PORT + Session.V4_DEVICE_SERVER_SUFFIX;
    static String SERVER = Session.SERVER_PATH;

    /**
     * 获取设备的数据统计信息
     *
     * @param request_id    请求 id
     * @param deviceId      设备 id
     * @param type          获取数据类型 {@link DataType}
     * @param time_unit     时间精度，{@link TimeUnit#DAY} 按天，否则按小时
     * @param selected_day  当 time_unit == {@link TimeUnit#DAY} 时，视为 days 参数，否则视为 hours 参数
     * @param handler       回调 {@link PlatformResultHandler}
     */
    public boolean getDeviceDataStatistics(final int request_id, String deviceId, DataType type,
                                           long archive_time, TimeUnit time_unit, int selected_day, final PlatformResultHandler handler) {
        // The parameter check runs before the login check, so bad arguments report
        // ParameterException even when the session is logged out.
        if (TextUtils.isEmpty(deviceId) || type == null || time_unit == null) {
            if (handler != null) {
                HttpClientException exception = new HttpClientException(HttpClientException.ClientException.ParameterException);
                handler.onOtherFailure(new GetDeviceDataStatisticsResult(request_id), exception);
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceDataStatisticsResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        String type_name;

        int x = selected_day;   // 如果TimeUnit 是按天计算, 那么x 应该为 days 参数;
        int y = 0;   // hours
        // Worked example: DAY with selected_day 7 sends "GetDataArchiveDay" with x = 7, y = 0; any
        // other unit with selected_day 12 sends "GetDataArchiveHour" with x = 0, y = 12. Exactly
        // one of x and y carries selected_day, and the other is always 0.
        if (time_unit == TimeUnit.DAY) {
            type_name = "GetDataArchiveDay";
        } else {
            type_name = "GetDataArchiveHour";// 否者是按小时计算, 那么 y 应该为 hours 参数.
            x = 0;
            y = selected_day;
        }
        // The body fields follow the order of the GetDataArchiveRequest constructor. type supplies
        // both its cmd and its offset, and archive_time is passed unchecked.
        final Request request = new V4Request(V4_DEVICE_SERVER);
        request.setHttpBody(new JsonBody(new GetDataArchiveRequest(request_id,
                type_name, deviceId, type.getCmd(), type.getOffset(), archive_time, x, y)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    GetDeviceDataStatisticsResponse resp = response.getBody(GetDeviceDataStatisticsResponse.class);
                    // A missing body still ends in onSuccess, using the result built without a
                    // data list, not in a failure callback.
                    if (resp != null) {
                        ArrayList<DataStatistics> dataStatisticsList = new ArrayList<>();
                        List<GetDeviceDataStatisticsResponse.MetricData> metricDataList = resp.metric_data;
                        // A null metric_data gives an empty list, so callers get an empty list
                        // rather than null in this branch.
                        if (metricDataList != null) {
                            for (GetDeviceDataStatisticsResponse.MetricData metricData : metricDataList) {
                                dataStatisticsList.add(new DataStatistics(metricData.archive_time, metricData.metric));
                            }
                        }
                        if (handler != null) {
                            handler.onSuccess(new GetDeviceDataStatisticsResult(request_id, dataStatisticsList));
                        }
                    } else {
                        if (handler != null) {
                            handler.onSuccess(new GetDeviceDataStatisticsResult(request_id));
                        }
                    }
                } else {
                    // The session error code is checked before the handler null check, so it is
                    // processed even when no handler was given.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceDataStatisticsResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // Transport failures are not sent to onOtherFailure directly. The original request
                // and this same response handler are handed to handlePortsUnreachException
                // together with a result that carries only request_id.
                handlePortsUnreachException(request, new GetDeviceDataStatisticsResult(request_id), handler, this, e);
            }
        });
        return true;

    }


    /**
     * 获取app手册网址
     */
    public boolean getAppManualUrl(final int request_id, AppType app_type, String lang_type, final PlatformResultHandler handler) {
        // There is no login check here, so this request is sent whatever the session state. Only
        // lang_type and app_type are validated.
        if (TextUtils.isEmpty(lang_type) || app_type == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetAppManualUrlResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        final Request req = new Request(SERVER);
        req.setHttpBody(new JsonBody(new GetAppManualUrlRequest(request_id, app_type, lang_type)));
        // This is the only call here that builds its executor on
        // VelravikHttpClient.newApacheHttpClient with Velravik.getContext(); the others use the
        // default executor.
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    // A nonzero code goes straight to onCommandExecFailure; catchSessionErrorState
                    // is not called in this method.
                    if (response.code == 0) {
                        List<GetAppManualUrlResponse> responseList = response.getBodyAsList(GetAppManualUrlResponse.class);
                        // Only the first entry is used. An empty or missing list still reports
                        // success, with an empty string as the url, so callers must treat "" as no
                        // manual.
                        if (responseList != null && responseList.size() > 0) {
                            GetAppManualUrlResponse resp = responseList.get(0);
                            handler.onSuccess(new GetAppManualUrlResult(request_id, resp.url));
                        } else {
                            handler.onSuccess(new GetAppManualUrlResult(request_id, ""));
                        }
                    } else {
                        handler.onCommandExecFailure(new GetAppManualUrlResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(req, new GetAppManualUrlResult(request_id), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 处理用户设备接收分享通知的操作
     *
     * @param request_id   请求 id
     * @param device_id    设备id
     * @param share_user   分享者 id
     * @param handle_type  处理操作 参考 {@link HandleShareType}
     * @param handle       回调 {@link HandleUserDeviceShareResult}
     * @return 是否执行操作
     */
    public boolean handleUserDeviceShare(final int request_id, String device_id, String share_user, HandleShareType handle_type, final PlatformResultHandler handle) {
        if (TextUtils.isEmpty(device_id) || TextUtils.isEmpty(share_user) || handle_type == null) {
            if (handle != null) {
                handle.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handle != null) {
                handle.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new HandleUserDeviceShareRequest(request_id, device_id, handle_type.getNum(), share_user)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handle != null) {
                    if (response.code == 0) {
                        handle.onSuccess(new HandleUserDeviceShareResult(request_id));
                    } else {
                        // Here the session error code is checked only inside the handler null
                        // check, so a call without a handler skips it.
                        catchSessionErrorState(response.code);
                        handle.onCommandExecFailure(new HandleUserDeviceShareResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new HandleUserDeviceShareResult(request_id), handle, this, e);
            }
        });
        return true;
    }

    /**
     * 获取未处理分享列表
     */
    public boolean getUnHandleShares(final int request_id, int page_no, int page_size, final PlatformResultHandler handle) {
        // Pages count from 1, so a page_no or page_size of 0 or less is rejected before any login
        // check or network call.
        if (page_no < 1 || page_size < 1) {
            if (handle != null) {
                handle.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handle != null) {
                handle.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetUnHandledSharesRequest(request_id, page_no, page_size)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handle != null) {
                    if (response.code == 0) {
                        List<GetUnHandledSharesResponse> unHandledShares = response.getBodyAsList(GetUnHandledSharesResponse.class);
                        // The count from the outer response is passed along with the page list, so
                        // callers can compute how many pages remain.
                        handle.onSuccess(new GetUnHandleSharesResult(request_id, unHandledShares, response.count));
                    } else {
                        catchSessionErrorState(response.code);
                        handle.onCommandExecFailure(new GetUnHandleSharesResult(request_id), response.code);
                    }

                }

            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetUnHandleSharesResult(request_id), handle, this, e);
            }
        });
        return true;
    }


    /**
     * 获取系统消息列表(版本2)
     *
     * @param page_size  一页大小
     * @param handle     {@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     */
    public boolean getSysMsgListV2(final int request_id, long last_time, int page_size, final PlatformResultHandler handle) {
        // Only the login state is checked; last_time and page_size are sent exactly as given.
        if (!isSessionLogin()) {
            if (handle != null) {
                handle.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetSysMsgListV2Request(request_id, last_time, page_size)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handle != null) {
                    if (response.code == 0) {
                        List<GetSysMsgListV2Response> sysMsgList = response.getBodyAsList(GetSysMsgListV2Response.class);
                        List<SystemMsgNew> sysMsgNewList = new ArrayList<>();
                        for (GetSysMsgListV2Response sysMsg : sysMsgList) {
                            // Entries whose msg_type is not 1 are dropped, so the returned list
                            // can be shorter than page_size or empty even when the server sent a
                            // full page.
                            if (sysMsg.msg_type == 1) {
                                SystemMsgNew sysMsgNew = new SystemMsgNew();
                                sysMsgNew.setCreate_time(sysMsg.create_time);
                                // Only an is_read value of 1 counts as read; any other value maps
                                // to false.
                                sysMsgNew.setIs_read((sysMsg.is_read == 1));
                                sysMsgNew.setMsg_body(sysMsg.msg_body);
                                sysMsgNew.setMsg_id(sysMsg.msg_id);
                                // Because of the filter above, msg_type is always 1 when it is
                                // mapped here.
                                sysMsgNew.setMsg_type(SysMsgType.geSysMsgType(sysMsg.msg_type));
                                sysMsgNew.setMsgStatus(MsgStatus.getMsgStatus(sysMsg.status));
                                sysMsgNewList.add(sysMsgNew);
                            }
                        }
                        handle.onSuccess(new GetSysMsgListV2Result(request_id, sysMsgNewList));
                    } else {
                        handle.onCommandExecFailure(new GetSysMsgListV2Result(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetUnHandleSharesResult(request_id), handle, this, e);
            }
        });
        return true;
    }

    /**
     * 获取系统消息摘要(版本2)
     *
     * @param page_no    页号
     * @param page_size  一页大小
     * @param handler    {@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     */
    public boolean getSysMsgAbstractV2(final int request_id, int page_no, int page_size, final PlatformResultHandler handler) {
        if (page_no < 1 || page_size < 1) {
            if (handler != null) {
                handler.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetSysMsgAbstractV2Request(request_id, page_no, page_size)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        GetSysMsgAbstractV2Response sysMsgAbsResp = response.getBody(GetSysMsgAbstractV2Response.class);
                        // Both the body and its last message must be present before msg_type is
                        // read from it.
                        if (sysMsgAbsResp != null && sysMsgAbsResp.getLast_msg() != null) {
                            //目前只处理分享的业务,返回分享消息体和未读数
                            if (sysMsgAbsResp.getLast_msg().msg_type == SysMsgType.SHARE) {
                                // The unread count and the last message come from the same
                                // abstract response, so they describe the same moment on the
                                // server.
                                handler.onSuccess(new GetSysMsgAbstractV2Result(request_id, sysMsgAbsResp.getUnread_count(), sysMsgAbsResp.getLast_msg()));
                            }
                        }
                    } else {
                        handler.onCommandExecFailure(new GetSysMsgAbstractV2Result(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetSysMsgAbstractV2Result(request_id), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 设置指定消息已读(版本2)
     */
    public boolean setSysMsgReadV2(final int request_id, String msgIds, final PlatformResultHandler handler) {
        // msgIds is sent as a single string; null or empty is rejected, and there is no login
        // check before sending.
        if (TextUtils.isEmpty(msgIds)) {
            if (handler != null) {
                handler.onOtherFailure(new SetSysMsgReadV2Result(request_id),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SetSysMsgReadV2Request(request_id, msgIds)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new SetSysMsgReadV2Result(request_id));
                    } else {
                        catchSessionErrorState(response.code);
                        handler.onCommandExecFailure(new SetSysMsgReadV2Result(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new SetSysMsgReadV2Result(request_id), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 设置用户或设备的地理位置
     *
     * @param request_id  请求id
     * @param type        设置哪个实体的位置
     * @param location    {@link Location}
     * @param handler     {@link PlatformResultHandler}
     */
    public boolean setLocation(final int request_id, LocationType type, String entity_id, Location location, final PlatformResultHandler handler) {
        // No argument or login check is made here; type, entity_id and location go straight into
        // the request body.
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SetLocationRequest(request_id, type, entity_id, location)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new SetLocationResult(request_id));
                    } else {
                        catchSessionErrorState(response.code);
                        handler.onCommandExecFailure(new SetLocationResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new SetLocationResult(request_id), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 删除系统消息
     *
     * @param type       删除消息的类型 {@link DeleteMessageType}
     */
    public boolean deleteSystemMsg(final int request_id, String msgId, DeleteMessageType type, final PlatformResultHandler handler) {
        final Request request = new Request(SERVER);
        // type is dereferenced while the body is being built, before anything is sent.
        request.setHttpBody(new JsonBody(new DeleteSystemMsgRequest(request_id, msgId, type.getType())));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        // The total from the delete response is passed to the result alongside
                        // request_id.
                        DeleteSystemMsgResponse resp = response.getBody(DeleteSystemMsgResponse.class);
                        handler.onSuccess(new DeleteSystemMsgResult(request_id, resp.total));
                    } else {
                        catchSessionErrorState(response.code);
                        handler.onCommandExecFailure(new DeleteSystemMsgResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new DeleteSystemMsgResult(request_id), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 获取消息推送状态
     */
    public boolean getMsgPushStatus(final int request_id, final PlatformResultHandler handler) {
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetMsgPushStatusRequest(request_id)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        GetMsgPushStatusResponse resp = response.getBody(GetMsgPushStatusResponse.class);
                        // The numeric status from the server is converted to PushStatus before it
                        // reaches the handler.
                        handler.onSuccess(new GetMsgPushStatusResult(request_id, PushStatus.getPushStatus(resp.status)));
                    } else {
                        catchSessionErrorState(response.code);
                        handler.onCommandExecFailure(new GetMsgPushStatusResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetMsgPushStatusResult(request_id), handler, this, e);
            }
        });

        return true;
    }

    /**
     * 设置消息推送状态
     *
     * @param status     {@link PushStatus}
     */
    public boolean setMsgPushStatus(final int request_id, PushStatus status, final PlatformResultHandler handler) {
        final Request request = new Request(SERVER);
        // status is passed to the request body as the enum itself, not as a number taken from it.
        request.setHttpBody(new JsonBody(new SetMsgPushStatusRequest(request_id, status)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new SetMsgPushStatusResult(request_id));
                    } else {
                        catchSessionErrorState(response.code);
                        handler.onCommandExecFailure(new SetMsgPushStatusResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new SetMsgPushStatusResult(request_id), handler, this, e);
            }
        });
        return true;
    }

}
