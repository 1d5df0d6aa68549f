package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;

import com.velravik.video.comm.constant.AlarmLevel;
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
import com.velravik.video.sdk.platform.constant.DeviceServiceState;
import com.velravik.video.sdk.platform.constant.DeviceServiceType;
import com.velravik.video.sdk.platform.constant.RecordTotalDays;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.GetPushListRequest;
import com.velravik.video.sdk.platform.request.GetPushListV2Request;
import com.velravik.video.sdk.platform.request.RecordGetRequest;
import com.velravik.video.sdk.platform.request.RecordSetRequest;
import com.velravik.video.sdk.platform.request.UserDeviceServicesApplyRequest;
import com.velravik.video.sdk.platform.request.UserDeviceServicesGetRequest;
import com.velravik.video.sdk.platform.request.UserDeviceShareDelRequest;
import com.velravik.video.sdk.platform.request.UserDevicesShareListRequest;
import com.velravik.video.sdk.platform.response.GetPushListResponse;
import com.velravik.video.sdk.platform.response.GetPushListV2Response;
import com.velravik.video.sdk.platform.response.RecordGetResponse;
import com.velravik.video.sdk.platform.response.UserDeviceServicesGetResponse;
import com.velravik.video.sdk.platform.response.UserDevicesShareListResponse;
import com.velravik.video.sdk.platform.result.DeleteDeviceShareResult;
import com.velravik.video.sdk.platform.result.GetCloudStoragePlanResult;
import com.velravik.video.sdk.platform.result.GetDeviceServicesListResult;
import com.velravik.video.sdk.platform.result.GetDeviceShareListResult;
import com.velravik.video.sdk.platform.result.GetPushMsgListResult;
import com.velravik.video.sdk.platform.result.GetPushMsgListV2Result;
import com.velravik.video.sdk.platform.result.SetCloudStoragePlanResult;
import com.velravik.video.sdk.platform.result.SetDeviceServiceResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class holds asynchronous platform calls. Each one validates its arguments, checks login,
 * posts a JSON body to SERVER, and maps the reply into a result object for the
 * PlatformResultHandler. All requests here go to the same SERVER; they differ only in their JSON
 * body.
 */
public class Session {
	static String SERVER = Session.SERVER_PATH;

	//后台用户共享设备的方法-1.获取设备分享列表
	public boolean getDeviceShareList(final int requestId,List<String> device_ids, int start_index, int pageSize, final PlatformResultHandler handler) {
		// Parameters are checked before login state, so bad input reports ParameterException even
		// when logged out. Every early exit calls the handler synchronously and returns false.
		// True only means the request was queued; the outcome arrives later through the handler.
		if (device_ids == null || device_ids.isEmpty() || start_index < 1 || pageSize < 1) {
			if (handler != null) {
				// The parameter failure result carries the requested ids. The login failure result
				// below is built without them.
				handler.onOtherFailure(new GetDeviceShareListResult(requestId, device_ids), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		// This is a final reference to the caller's own list, not a copy, so the anonymous
		// callback can capture it. Changes the caller makes after this call show up in the result.
		final List<String> list = device_ids;
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceShareListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserDevicesShareListRequest(requestId, device_ids, start_index, pageSize)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				// A body code of 0 is success. Any other code goes to catchSessionErrorState
				// first, so session state is updated before the handler sees the failure.
				if (response.code == 0) {
					// With no handler, the response body is never parsed.
					if (handler != null) {
						List<UserDevicesShareListResponse> responseList = response.getBodyAsList(UserDevicesShareListResponse.class);
						Map<String, List<String>> getdevicemap = new HashMap<String, List<String>>();
						if (responseList != null) {
							for (UserDevicesShareListResponse sharelist : responseList) {
								List<String> device_share_username_list = new ArrayList<String>();
								if (sharelist.share_users != null) {
									for (String username : sharelist.share_users) {
										device_share_username_list.add(username);
									}
								}
								// The map is keyed by device_id. If the server repeats a device,
								// the later entry replaces the earlier one. A device with null
								// share_users maps to an empty list rather than being left out.
								getdevicemap.put(sharelist.device_id, device_share_username_list);
							}
						}
						// count is passed through as the server reported it. It is not derived
						// from the size of the map.
						handler.onSuccess(new GetDeviceShareListResult(requestId, list, getdevicemap, response.count));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetDeviceShareListResult(requestId, list), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				// Transport failures go to handlePortsUnreachException with the original request
				// and this callback, together with a fresh result carrying the same ids.
				handlePortsUnreachException(request, new GetDeviceShareListResult(requestId, list), handler, this, exception);
			}
		});
		return true;
	}

	//后台用户共享设备的方法-1.获取设备分享列表，回调函数返回形参:void onSuccess(GetDeviceShareListResult result);
	public boolean getDeviceShareList(final int requestId,String device_id, int start_index, int pageSize, final PlatformResultHandler handler) {
		// The list is built before validation, so even a parameter failure reports it. A null id
		// gives an empty list. An empty string is added and then rejected, so the failure result
		// carries [""].
		final List<String> device_ids = new ArrayList<String>();
		if (device_id != null) {
			device_ids.add(device_id);
		}
		// Same rules as the list overload: a non-empty id, start_index of at least 1 and pageSize
		// of at least 1.
		if (TextUtils.isEmpty(device_id) || start_index < 1 || pageSize < 1) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceShareListResult(requestId, device_ids), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceShareListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserDevicesShareListRequest(requestId, device_ids, start_index, pageSize)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						List<UserDevicesShareListResponse> list = response.getBodyAsList(UserDevicesShareListResponse.class);
						Map<String, List<String>> getdevicemap = new HashMap<String, List<String>>();
						if (list != null) {
							for (UserDevicesShareListResponse sharelist : list) {
								List<String> device_share_username_list = new ArrayList<String>();
								if (sharelist.share_users != null) {
									for (String username : sharelist.share_users) {
										device_share_username_list.add(username);
									}
								}
								getdevicemap.put(sharelist.device_id, device_share_username_list);
							}
						}
						handler.onSuccess(new GetDeviceShareListResult(requestId, device_ids, getdevicemap, response.count));
					}
				} else {
					// Same order as the list overload: session error handling runs before the
					// failure callback.
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetDeviceShareListResult(requestId, device_ids), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new GetDeviceShareListResult(requestId, device_ids), handler, this, exception);
			}
		});
		return true;
	}

	public boolean deleteDeviceShare(final int requestId,String username, final PlatformResultHandler handler) {
		// An empty or null username fails at once, before the login check.
		if (TextUtils.isEmpty(username)) {
			if (handler != null) {
				handler.onOtherFailure(new DeleteDeviceShareResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new DeleteDeviceShareResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserDeviceShareDelRequest(requestId, username)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						handler.onSuccess(new DeleteDeviceShareResult(requestId));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new DeleteDeviceShareResult(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new DeleteDeviceShareResult(requestId), handler, this, exception);
			}
		});
		return true;
	}

	//后台用户共享设备的方法-1.获取设备服务列表
	public boolean getDeviceServicesList(final int requestId,String device_id, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(device_id)) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceServicesListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceServicesListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserDeviceServicesGetRequest(requestId, device_id)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						List<UserDeviceServicesGetResponse> list = response.getBodyAsList(UserDeviceServicesGetResponse.class);
						List<DeviceService> deviceServices = new ArrayList<DeviceService>();
						for (UserDeviceServicesGetResponse response_servicelist : list) {
							DeviceService ds = new DeviceService();
							ds.setDeviceId(response_servicelist.device_id);
							ds.setExpireTime(response_servicelist.expire_time);
							ds.setServiceArg(response_servicelist.service_arg);
							// Raw numeric service_value and service_type from the server are
							// mapped to enums by lookup.
							ds.setServiceState(DeviceServiceState.getDeviceServiceState(response_servicelist.service_value));
							ds.setServiceType(DeviceServiceType.getServiceType(response_servicelist.service_type));
							deviceServices.add(ds);
						}
						handler.onSuccess(new GetDeviceServicesListResult(requestId, deviceServices, response.count));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetDeviceServicesListResult(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new GetDeviceServicesListResult(requestId), handler, this, exception);
			}

		});
		return true;
	}

	//后台用户共享设备的方法-1.设置设备服务
	public boolean setDeviceService(final int requestId,String device_id, DeviceServiceType deviceServiceType, DeviceServiceState deviceServiceState, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(device_id) || deviceServiceType == null || deviceServiceState == null) {
			if (handler != null) {
				handler.onOtherFailure(new SetDeviceServiceResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SetDeviceServiceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		// The enums travel as their getNum values, the inverse of the lookups used when reading
		// services back.
		request.setHttpBody(new JsonBody(new UserDeviceServicesApplyRequest(requestId, device_id, deviceServiceType.getNum(), deviceServiceState.getNum())));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetDeviceServiceResult(requestId));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SetDeviceServiceResult(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new SetDeviceServiceResult(requestId), handler, this, exception);
			}
		});
		return true;
	}

	//后台用户共享设备的方法-1.获取云录制时长
	public boolean getCloudStoragePlan(final int requestId,String device_id, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(device_id)) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudStoragePlanResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudStoragePlanResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new RecordGetRequest(requestId, device_id)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						List<RecordGetResponse> list = response.getBodyAsList(RecordGetResponse.class);
						// Only the first entry of the body is read. Its total_days is mapped to a
						// RecordTotalDays value.
						handler.onSuccess(new GetCloudStoragePlanResult(requestId, RecordTotalDays.getRecordTotalDays(list.get(0).total_days)));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudStoragePlanResult(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new GetCloudStoragePlanResult(requestId), handler, this, exception);
			}
		});
		return true;
	}

	//后台用户共享设备的方法-1.设置云录制时长
	public boolean setCloudStoragePlan(final int requestId,String device_id, RecordTotalDays recordTotalDays, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(device_id) || recordTotalDays == null) {
			if (handler != null) {
				handler.onOtherFailure(new SetCloudStoragePlanResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SetCloudStoragePlanResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		// The plan is sent as recordTotalDays.getNum(). Null was already rejected above.
		request.setHttpBody(new JsonBody(new RecordSetRequest(requestId, device_id, recordTotalDays.getNum())));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetCloudStoragePlanResult(requestId));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SetCloudStoragePlanResult(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new SetCloudStoragePlanResult(requestId), handler, this, exception);
			}
		});
		return true;
	}

	/**
	 * 获取推送消息列表
	 *
	 * @param device_id   设备id
	 * @param start_index 起始索引，必须大于等于1，否则参数异常
	 * @param size        获取/拉取 消息个数，pagesize
	 */
	public boolean getPushMsgList(final int requestId,String device_id, int start_index, int size, final PlatformResultHandler handler) {
		// start_index counts from 1. device_id is not validated here and may be null.
		if (start_index < 1 || size < 1) {
			if (handler != null) {
				handler.onOtherFailure(new GetPushMsgListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetPushMsgListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		// A null device_id is sent as an empty string, so the request body never carries null for
		// it.
		if (device_id == null) {
			device_id = "";
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetPushListRequest(requestId, device_id, start_index, size)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						List<GetPushListResponse> list = response.getBodyAsList(GetPushListResponse.class);
						List<PushMsg> msgList = new ArrayList<PushMsg>();
						for (GetPushListResponse tmp : list) {
							PushMsg msg = new PushMsg();
							msg.setDeviceId(tmp.device_id);
							// The numeric msg_id is turned into a String for PushMsg.
							msg.setMsgId(String.valueOf(tmp.msg_id));
							msg.setMsgType(PushMsgType.getMsgType(tmp.msg_type));
							msg.setMsgTitle(tmp.msg_title);
							msg.setMsgBody(tmp.msg_body);
							// Only exactly 1 counts as true. Any other value, such as 0 or 2,
							// reads as false. The same rule applies to record_flag and is_read.
							msg.setHasAttachment(tmp.att_flag == 1 ? true : false);
							msg.setAttType(tmp.att_type);
							msg.setAttPath(tmp.att_path);
							msg.setHasRecord(tmp.record_flag == 1 ? true : false);
							// start_time arrives in seconds and is stored in milliseconds. The
							// long literal makes the product a long, so a value held in an int
							// does not wrap: 1,500,000,000 s becomes 1,500,000,000,000 ms, well
							// past the int limit of 2,147,483,647.
							msg.setRecordStartTime(tmp.start_time * 1000L);
							msg.setRecordTimeLen(tmp.time_len);
							msg.setRecordSite(RecordStoreSite.getRecordStoreSite(tmp.save_site));
							msg.setRecordPath(tmp.save_path);
							msg.setCreateTime(tmp.create_time);
							// alarm_time is scaled from seconds to milliseconds the same way as
							// start_time. create_time just above is passed through unscaled.
							msg.setAlarmTime(tmp.alarm_time * 1000L);
							msg.setAlarmLevel(AlarmLevel.getAlarmLevel(tmp.alarm_level));
							msg.setAlarmDeviceId(tmp.alarm_raw_deviceid);
							msg.setRead(tmp.is_read == 1 ? true : false);
							msgList.add(msg);
						}
						handler.onSuccess(new GetPushMsgListResult(requestId, msgList, response.count));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetPushMsgListResult(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new GetPushMsgListResult(requestId), handler, this, exception);
			}
		});
		return true;
	}

	/**
	 * 获取推送消息列表v2
	 *
	 * @param device_id  设备id
	 * @param start_time 开始时间，不能小于0
	 * @param end_time   结束时间，不能小于0
	 * @param size       获取/拉取 消息个数
	 */
	public boolean getPushMsgListV2(final int requestId,String device_id, long start_time, long end_time, int size, final PlatformResultHandler handler) {
		// Only the two times are checked here, and zero is accepted for either. Unlike the first
		// version, there is no start index and size is passed on as given.
		if (start_time < 0 || end_time < 0) {
			if (handler != null) {
				handler.onOtherFailure(new GetPushMsgListV2Result(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetPushMsgListV2Result(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		// As in the first version, a null device_id is sent as an empty string.
		if (device_id == null) {
			device_id = "";
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetPushListV2Request(requestId, device_id, start_time, end_time, size)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						List<GetPushListV2Response> list = response.getBodyAsList(GetPushListV2Response.class);
						List<PushMsg> msgList = new ArrayList<PushMsg>();
						for (GetPushListV2Response tmp : list) {
							PushMsg msg = new PushMsg();
							msg.setDeviceId(tmp.device_id);
							msg.setMsgId(String.valueOf(tmp.msg_id));
							msg.setMsgType(PushMsgType.getMsgType(tmp.msg_type));
							msg.setMsgTitle(tmp.msg_title);
							msg.setMsgBody(tmp.msg_body);
							msg.setHasAttachment(tmp.att_flag == 1 ? true : false);
							msg.setAttType(tmp.att_type);
							msg.setAttPath(tmp.att_path);
							msg.setHasRecord(tmp.record_flag == 1 ? true : false);
							// Same seconds-to-milliseconds scaling as the first version. The 1000L
							// keeps the multiplication in long arithmetic.
							msg.setRecordStartTime(tmp.start_time * 1000L);
							msg.setRecordTimeLen(tmp.time_len);
							msg.setRecordSite(RecordStoreSite.getRecordStoreSite(tmp.save_site));
							msg.setRecordPath(tmp.save_path);
							msg.setCreateTime(tmp.create_time);
							msg.setAlarmTime(tmp.alarm_time * 1000L);
							msg.setAlarmLevel(AlarmLevel.getAlarmLevel(tmp.alarm_level));
							// The second version's response names this field alarm_rawdevice, not
							// alarm_raw_deviceid.
							msg.setAlarmDeviceId(tmp.alarm_rawdevice);
							msg.setRead(tmp.is_read == 1 ? true : false);
							// push_id exists only in the second version's response.
							msg.setPushId(tmp.push_id);
							// This reads the type set a few lines earlier, so it must stay after
							// setMsgType. Only VISITOR messages get the reporter and door bell
							// fields; every other type leaves them unset.
							if (msg.getMsgType() == PushMsgType.VISITOR) {
								msg.setReporterAcc(tmp.reporter_name);
								msg.setReporterAccLikeName(tmp.reporter_like_name);
								msg.setReporterAccRemark(tmp.reporter_remark);
								msg.setDoorBellAction(tmp.state);
							}
							msgList.add(msg);
						}
						handler.onSuccess(new GetPushMsgListV2Result(requestId, msgList, response.count));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetPushMsgListV2Result(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new GetPushMsgListV2Result(requestId), handler, this, exception);
			}
		});
		return true;
	}

}
