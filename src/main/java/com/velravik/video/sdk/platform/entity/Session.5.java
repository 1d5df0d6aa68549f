package com.velravik.video.sdk.platform.entity;

import android.text.TextUtils;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.CollectionType;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.RecordType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.DeviceInfoRequest;
import com.velravik.video.sdk.platform.request.DeviceRomCheckRequest;
import com.velravik.video.sdk.platform.request.PushSetReadRequest;
import com.velravik.video.sdk.platform.request.RecordListRequest;
import com.velravik.video.sdk.platform.request.UserGetLikeRequest;
import com.velravik.video.sdk.platform.request.UserSetLikeRequest;
import com.velravik.video.sdk.platform.response.DeviceInfoResponse;
import com.velravik.video.sdk.platform.response.DeviceRomCheckResponse;
import com.velravik.video.sdk.platform.response.RecordListResponse;
import com.velravik.video.sdk.platform.response.UserGetLikeResponse;
import com.velravik.video.sdk.platform.result.CheckDeviceRomVersionResult;
import com.velravik.video.sdk.platform.result.GetDeviceCollectionListResult;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.velravik.video.sdk.platform.result.GetVideoRecordListResult;
import com.velravik.video.sdk.platform.result.SetDeviceCollectionResult;
import com.velravik.video.sdk.platform.result.SetPushMsgReadResult;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each async method validates its arguments, checks login, posts one JSON body to SERVER and
 * reports through PlatformResultHandler. Every result carries the caller's requestId so responses
 * can be matched to calls.
 */
public class Session {

    /**
     * Static, so the credentials are shared by all Session instances rather than held per object.
     */
    static String password;

    static String userId;

    static String SERVER = Session.SERVER_PATH;

    private Map<String, Device> deviceMap;

    /**
     * 设置推送消息已读
     *
     * @param requestId
     * @param msgId
     * @param handler
     */
    public boolean setPushMsgRead(final int requestId, String msgId, final PlatformResultHandler handler) {
        int pushId = -1;
        try {
            // parseInt throws for null, empty or non-numeric msgId. The catch leaves pushId at -1
            // so the check below rejects it.
            pushId = Integer.parseInt(msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Negative ids such as "-5" are rejected just like unparsable ones; "0" passes.
        if (pushId < 0) {
            if (handler != null) {
                handler.onOtherFailure(new SetPushMsgReadResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        // Parameters are checked before login state in every method, so bad input reports
        // ParameterException even when logged out. Each early failure returns false and calls the
        // handler synchronously, before any network work.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetPushMsgReadResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new PushSetReadRequest(requestId, pushId)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetPushMsgReadResult(requestId));
                    }
                } else {
                    // Any nonzero code goes to catchSessionErrorState first, so that runs before
                    // the handler hears of the failure. Code 0 is the only success value.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetPushMsgReadResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                // Transport failures with no parsed body are delegated together with the request
                // and this callback object. On this path the caller's handler is reached only
                // through that method.
                handlePortsUnreachException(request, new SetPushMsgReadResult(requestId), handler, this, exception);
            }
        });
        // true only means the request was handed to the async executor; the outcome arrives later
        // through the handler. With a null handler the request still runs, but nothing is reported
        // back.
        return true;
    }

    /**
     * 设置设备收藏
     *
     * @param requestId
     * @param deviceId
     * @param setType
     * @param handler
     */
    public boolean setDeviceCollection(final int requestId, String deviceId, CollectionType setType, final PlatformResultHandler handler) {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected.
        if (TextUtils.isEmpty(deviceId) || setType == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceCollectionResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceCollectionResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        // Only the numeric code from setType is sent, not the enum itself.
        request.setHttpBody(new JsonBody(new UserSetLikeRequest(requestId, deviceId, setType.getNum())));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetDeviceCollectionResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetDeviceCollectionResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new SetDeviceCollectionResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * 获取用户收藏的设备列表
     *
     * @param requestId
     * @param pageNo    第几页
     * @param pageSize  每页的数量
     * @param handler
     */
    public boolean getDeviceCollectionList(final int requestId, int pageNo, int pageSize, final PlatformResultHandler handler) {
        // Pages count from 1, and a page or page size of 0 is rejected locally rather than sent.
        if (pageNo < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceCollectionListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceCollectionListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserGetLikeRequest(requestId, pageNo, pageSize)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        // The body is parsed only when a handler exists. Only device ids are kept,
                        // and response.count is forwarded unchanged next to this page's ids.
                        List<UserGetLikeResponse> userGetLikeResponses = response.getBodyAsList(UserGetLikeResponse.class);
                        List<String> deviceIdList = new ArrayList<>();
                        for (UserGetLikeResponse userGetLikeResponse : userGetLikeResponses) {
                            deviceIdList.add(userGetLikeResponse.device_id);
                        }
                        handler.onSuccess(new GetDeviceCollectionListResult(requestId, deviceIdList, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceCollectionListResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetDeviceCollectionListResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * 检查设备ROM版本信息
     *
     * @param requestId
     * @param deviceIdList 要检查的设备列表
     * @param pageNo       第几页
     * @param pageSize     每页的数量
     * @param handler
     */
    public boolean checkDeviceRomVersion(final int requestId, final List<String> deviceIdList, int pageNo, int pageSize, final PlatformResultHandler handler) {
        if (deviceIdList == null || deviceIdList.isEmpty() || pageNo < 1 || pageSize < 1) {
            if (handler != null) {
                // The parameter-failure result carries deviceIdList, which may be null or empty
                // here. The login-failure result just below is built without it.
                handler.onOtherFailure(new CheckDeviceRomVersionResult(requestId, deviceIdList), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new CheckDeviceRomVersionResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new DeviceRomCheckRequest(requestId, deviceIdList, pageNo, pageSize)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<DeviceRomCheckResponse> deviceRomCheckResponses = response.getBodyAsList(DeviceRomCheckResponse.class);
                        List<RomCheckInfo> romCheckInfos = new ArrayList<>();
                        for (DeviceRomCheckResponse deviceRomCheckResponse : deviceRomCheckResponses) {
                            RomCheckInfo romCheckInfo = new RomCheckInfo();
                            romCheckInfo.setChangeLog(deviceRomCheckResponse.change_log);
                            romCheckInfo.setCreateTime(deviceRomCheckResponse.create_time);
                            romCheckInfo.setDeviceId(deviceRomCheckResponse.device_id);
                            // Only rom_status 1 means an update is available; every other value
                            // maps to false.
                            romCheckInfo.setHasUpdate(deviceRomCheckResponse.rom_status == 1);
                            romCheckInfo.setNewestRomVersion(deviceRomCheckResponse.rom_ver);
                            romCheckInfo.setCurrentRomVersion(deviceRomCheckResponse.rom_cur_ver);
                            romCheckInfo.setDownloadUrl(deviceRomCheckResponse.down_url);
                            romCheckInfo.setFileMd5(deviceRomCheckResponse.rom_md5);
                            romCheckInfos.add(romCheckInfo);
                        }
                        handler.onSuccess(new CheckDeviceRomVersionResult(requestId, deviceIdList, romCheckInfos, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new CheckDeviceRomVersionResult(requestId, deviceIdList), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new CheckDeviceRomVersionResult(requestId, deviceIdList), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * 检查设备ROM版本信息 - 阻塞式调用
     *
     * @param requestId
     * @param deviceIdList 要检查的设备列表
     * @param pageNo       第几页
     * @param pageSize     每页的数量
     */
    public CheckDeviceRomVersionResult checkDeviceRomVersion(final int requestId, List<String> deviceIdList, int pageNo, int pageSize) {
        if (deviceIdList == null || deviceIdList.isEmpty() || pageNo < 1 || pageSize < 1) {
            // Every failure here returns the same result with -1: bad parameters, not logged in, a
            // transport error or a nonzero code. Callers cannot tell these apart. Unlike the async
            // variant, a nonzero code is not passed to catchSessionErrorState.
            return new CheckDeviceRomVersionResult(requestId, deviceIdList, -1);
        }
        if (!isSessionLogin()) {
            return new CheckDeviceRomVersionResult(requestId, deviceIdList, -1);
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new DeviceRomCheckRequest(requestId, deviceIdList, pageNo, pageSize)));
        Response response = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
        // This covers both a missing response and an HTTP status that is not a success.
        if (response == null || !response.isSuccess()) {
            return new CheckDeviceRomVersionResult(requestId, deviceIdList, -1);
        }
        BaseResponse baseObjResponse = response.getObject(BaseResponse.class);
        if (baseObjResponse.code == 0) {
            List<DeviceRomCheckResponse> deviceRomCheckResponses = baseObjResponse.getBodyAsList(DeviceRomCheckResponse.class);
            List<RomCheckInfo> romCheckInfos = new ArrayList<>();
            for (DeviceRomCheckResponse deviceRomCheckResponse : deviceRomCheckResponses) {
                RomCheckInfo romCheckInfo = new RomCheckInfo();
                romCheckInfo.setChangeLog(deviceRomCheckResponse.change_log);
                romCheckInfo.setCreateTime(deviceRomCheckResponse.create_time);
                romCheckInfo.setDeviceId(deviceRomCheckResponse.device_id);
                romCheckInfo.setHasUpdate(deviceRomCheckResponse.rom_status == 1);
                romCheckInfo.setNewestRomVersion(deviceRomCheckResponse.rom_ver);
                romCheckInfo.setCurrentRomVersion(deviceRomCheckResponse.rom_cur_ver);
                romCheckInfo.setDownloadUrl(deviceRomCheckResponse.down_url);
                romCheckInfo.setFileMd5(deviceRomCheckResponse.rom_md5);
                romCheckInfos.add(romCheckInfo);
            }
            return new CheckDeviceRomVersionResult(requestId, deviceIdList, romCheckInfos, baseObjResponse.count);
        } else {
            return new CheckDeviceRomVersionResult(requestId, deviceIdList, -1);
        }
    }

    /**
     * 获取设备录像列表
     *
     * @param requestId
     * @param deviceId   设备ID
     * @param channelNo  录像设备通道号
     * @param pageNo     第几页
     * @param pageSize   每页的数量
     * @param handler
     */
    public boolean getVideoRecordList(final int requestId, String deviceId, int channelNo, int pageNo, int pageSize, final PlatformResultHandler handler) {
        // Channel 0 is accepted; only negative channels are rejected, together with page values
        // below 1.
        if (TextUtils.isEmpty(deviceId) || channelNo < 0 || pageNo < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetVideoRecordListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetVideoRecordListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new RecordListRequest(requestId, deviceId, channelNo, pageNo, pageSize)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<RecordListResponse> recordListResponses = response.getBodyAsList(RecordListResponse.class);
                        List<VideoRecordInfo> videoRecordInfos = new ArrayList<>();
                        for (RecordListResponse recordListResponse : recordListResponses) {
                            VideoRecordInfo videoRecordInfo = new VideoRecordInfo();
                            videoRecordInfo.setDeviceId(recordListResponse.device_id);
                            videoRecordInfo.setChannel(recordListResponse.chan_no);
                            // save_site and record_type are converted through enum lookups; the
                            // other fields are copied as received.
                            videoRecordInfo.setSite(RecordStoreSite.getRecordStoreSite(recordListResponse.save_site));
                            videoRecordInfo.setPath(recordListResponse.save_path);
                            videoRecordInfo.setSize(recordListResponse.record_size);
                            videoRecordInfo.setType(RecordType.getRecordType(recordListResponse.record_type));
                            videoRecordInfo.setStartTime(recordListResponse.start_time);
                            videoRecordInfo.setLength(recordListResponse.time_len);
                            videoRecordInfos.add(videoRecordInfo);
                        }
                        handler.onSuccess(new GetVideoRecordListResult(requestId, videoRecordInfos, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetVideoRecordListResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetVideoRecordListResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * 获取多个设备的其它信息，包括视频功能
     *
     * @param requestId
     * @param deviceIdList 设备列表
     * @param handler
     */
    public boolean getDeviceOtherInfo(final int requestId, List<String> deviceIdList, final PlatformResultHandler handler) {
        if (deviceIdList == null || deviceIdList.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceOtherInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceOtherInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new DeviceInfoRequest(requestId, deviceIdList)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<DeviceInfoResponse> deviceInfoResponses = response.getBodyAsList(DeviceInfoResponse.class);
                        List<DeviceOtherInfo> deviceOtherInfos = new ArrayList<>();
                        List<DanaDevSession.DevicePretreatInfo> preDeviceList=new ArrayList<>();
                        // An empty or null body skips the mapping and pre-connect, and the handler
                        // still gets onSuccess with an empty list.
                        if (null != deviceInfoResponses && !deviceInfoResponses.isEmpty()) {
                            for (DeviceInfoResponse deviceInfoResponse : deviceInfoResponses) {
                                DeviceOtherInfo deviceOtherInfo = new DeviceOtherInfo();
                                deviceOtherInfo.setDeviceId(deviceInfoResponse.device_id);
                                deviceOtherInfo.setProductCode(deviceInfoResponse.product_code);
                                deviceOtherInfo.setSupportMedia(deviceInfoResponse.is_media == 1);
                                deviceOtherInfo.setPhotoPath(deviceInfoResponse.photo_path);
                                deviceOtherInfo.setFacName(deviceInfoResponse.fac_name);
                                deviceOtherInfo.setFacPhoneNumber(deviceInfoResponse.fac_phone);
                                deviceOtherInfo.setFacWebSite(deviceInfoResponse.fac_website);
                                deviceOtherInfo.setFacMallSite(deviceInfoResponse.fac_mallsite);
                                deviceOtherInfo.setFacLogoPath(deviceInfoResponse.fac_logopath);
                                deviceOtherInfos.add(deviceOtherInfo);
                                Device device=deviceMap.get(deviceOtherInfo.getDeviceId());
                                // Only devices already in deviceMap that were not obtained as
                                // PUBLIC and are currently ONLINE get pre-connected. Devices
                                // missing from the map are still reported to the handler, just not
                                // pre-connected.
                                if(null!=device&&device.getGetType()!=GetType.PUBLIC&&device.getOnlineType()==OnlineType.ONLINE){
                                    DanaDevSession.DevicePretreatInfo preDevice=new DanaDevSession.DevicePretreatInfo();
                                    preDevice.deviceId=device.getDeviceId();
                                    // The static userId and password are read at this moment. They
                                    // are shared by every Session instance, so whatever was last
                                    // stored is what the device pre-connect uses.
                                    preDevice.userId=userId;
                                    preDevice.userPass=password;
                                    // The media flag becomes the pre-connect type: 1 when is_media
                                    // was 1, otherwise 0.
                                    preDevice.type=deviceOtherInfo.isSupportMedia() ? 1 : 0;
                                    preDeviceList.add(preDevice);
                                }
                            }
                            if(!preDeviceList.isEmpty()){
                                //开启异线程进行预联接
                                new AsyncTask<List<DanaDevSession.DevicePretreatInfo>,Void,Void>(){
                                    @Override
                                    protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
                                        DanaDevSession.pretreatDeviceConnect(params[0]);
                                        return null;
                                    }
                                }.execute(preDeviceList);
                            }
                        }
                        handler.onSuccess(new GetDeviceOtherInfoResult(requestId, deviceOtherInfos));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceOtherInfoResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetDeviceOtherInfoResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

}
