package com.velravik.video.sdk.platform.entity;

import android.content.Intent;
import android.text.TextUtils;
import com.velravik.video.comm.port.CheckPortRunnable;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.SimpleTask;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.exception.HttpNetException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.AddressType;
import com.velravik.video.sdk.platform.constant.SessionState;
import com.velravik.video.sdk.platform.constant.SuspendLevel;
import com.velravik.video.sdk.platform.entity.v4.Point;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.GetPosInfoRequest;
import com.velravik.video.sdk.platform.request.SearchFamilyRequest;
import com.velravik.video.sdk.platform.request.SetSuspendLevelRequest;
import com.velravik.video.sdk.platform.request.UserInfosRequest;
import com.velravik.video.sdk.platform.request.v4.CreateHomeRequest;
import com.velravik.video.sdk.platform.request.v4.RemoveHomeRequest;
import com.velravik.video.sdk.platform.response.GetPosInfoResponse;
import com.velravik.video.sdk.platform.response.SearchFamilyResponse;
import com.velravik.video.sdk.platform.response.UserInfosResponse;
import com.velravik.video.sdk.platform.response.v4.CreateHomeResponse;
import com.velravik.video.sdk.platform.result.GetLocationResult;
import com.velravik.video.sdk.platform.result.GetUserInfosResult;
import com.velravik.video.sdk.platform.result.SearchFamilyResult;
import com.velravik.video.sdk.platform.result.SetSuspendLevelResult;
import com.velravik.video.sdk.platform.result.v4.CreateHomeResult;
import com.velravik.video.sdk.platform.result.v4.RemoveHomeResult;
import com.velravik.video.sdk.service.VelravikService;
import com.velravik.video.sdk.utils.DanaLog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 会话
 */
public class Session {
	static String SERVER_SUFFIX = "/apiv3/user";
	static String V4_DEVICE_SERVER_SUFFIX = "/v4/user/device";
	/**
	 * Each URL is built with the port current at class load and must keep the ":port/" form, since
	 * V1 rewrites it in place when a port is unreachable.
	 */
	static String V4_DEVICE_SERVER = new StringBuilder().append("https://platform-server.example:")
			.append(ServerPorts.CMS_SERVER_PORT).append(V4_DEVICE_SERVER_SUFFIX).toString();
	static String V4_HOME_SERVER_SUFFIX = "/v4/user/home";
	static String V4_HOME_SERVER = new StringBuilder().append("https://platform-server.example:")
			.append(ServerPorts.CMS_SERVER_PORT).append("/v4/user/home").toString();
	static String V4_REG_SERVER = new StringBuilder().append("https://platform-server.example:")
			.append(ServerPorts.CMS_SERVER_PORT).append("/v4/user/reg").toString();
	static String V4_MSG_SERVER = new StringBuilder().append("https://platform-server.example:")
			.append(ServerPorts.CMS_SERVER_PORT).append("/v4/user/msg").toString();
	static String V4_CMD_SERVER = new StringBuilder().append("https://platform-server.example:")
			.append(ServerPorts.CMS_SERVER_PORT).append("/v4/iot_user_device").toString();
	static String SERVER = Session.SERVER_PATH;

	private Map<String, Device> deviceMap;
	private SessionState sessionState;

	/**
	 * Requires an ONLINE session. The page number is sent without any range check.
	 */
	public boolean searchFamily(final int _nRequestId, int page, final PlatformResultHandler handler) {
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SearchFamilyResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		// The URL is read at call time. A V1 port rotation may later replace it on this request
		// through setUrl.
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new SearchFamilyRequest(_nRequestId, page)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					List<SearchFamilyResponse> responseBodys = model.getBodyAsList(SearchFamilyResponse.class);
					ArrayList<FamilyInfo> familyInfos = new ArrayList<FamilyInfo>();
					for (SearchFamilyResponse searchFamilyResponse : responseBodys) {
						FamilyInfo familyInfo = new FamilyInfo(searchFamilyResponse.family_id, searchFamilyResponse.name);
						familyInfo.setCreateTime(searchFamilyResponse.create_time);
						familyInfo.setCreateUserAccount(searchFamilyResponse.creater_user_name);
						familyInfo.setCreateUserId(searchFamilyResponse.creater_uid);
						familyInfo.setCreateUserPhoneCode(searchFamilyResponse.creater_phone_code);
						familyInfo.setCreateUserLikeName(searchFamilyResponse.creater_like_name);
						familyInfos.add(familyInfo);
					}
					if (handler != null) {
						// The total passed on is the server's count, not the size of the list
						// built here.
						handler.onSuccess(new SearchFamilyResult(_nRequestId, familyInfos, model.count));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SearchFamilyResult(_nRequestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exp, Response response) {
				// Passes this same model handler, so a resent request reports back to the same
				// callback and can rotate again on a further failure.
				handlePortsUnreachException(request, new SearchFamilyResult(_nRequestId), handler, this, exp);

			}

		});
		return true;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param _nRequestId
	 *            请求ID 返回时会带上这个ID
	 * @param listUserGuid
	 *            用户guid号
	 * @param listUserAccount
	 *            用户账号
	 * @param handler
	 *            回调
	 * @return 执行是否成功 是否请求成功，如果为false请查看错误码
	 */
	public static boolean getUserInfos(final int _nRequestId, List<String> listUserGuid, List<String> listUserAccount, final PlatformResultHandler handler) {
		// Rejected only when both lists are null. Empty lists are sent as they are.
		if (listUserGuid == null && listUserAccount == null) {
			if (handler != null) {
				handler.onOtherFailure(new GetUserInfosResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserInfosRequest(_nRequestId, listUserGuid, listUserAccount)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					List<UserInfosResponse> responseBodys = model.getBodyAsList(UserInfosResponse.class);
					ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
					for (UserInfosResponse searchFamilyResponse : responseBodys) {
						userInfos.add(new UserInfo(searchFamilyResponse.user_name, searchFamilyResponse.like_name, searchFamilyResponse.sign_text, searchFamilyResponse.photo_url, searchFamilyResponse.user_guid));
					}
					if (handler != null) {
						handler.onSuccess(new GetUserInfosResult(_nRequestId, userInfos));
					}
				} else {
					if (handler != null) {
						handler.onCommandExecFailure(new GetUserInfosResult(_nRequestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exp, Response response) {
				handlePortsUnreachException(request, new GetUserInfosResult(_nRequestId), handler, this, exp);
			}

		});
		return true;
	}

	/**
	 * 设置悬浮等级
	 * 
	 * @param _nRequestId
	 *            请求ID 返回时会带上这个ID
	 * @param deviceGuid
	 *            设备guid
	 * @param nLevel
	 *            消息悬浮等级
	 * @param handler
	 *            回调
	 * @return 执行是否成功 是否请求成功，如果为false请查看错误码
	 */
	public boolean setSuspendLevel(final int _nRequestId, String deviceGuid, SuspendLevel nLevel, final PlatformResultHandler handler) {
		// Parameters are checked before login, so bad arguments report ParameterException even
		// when the session is offline.
		if (TextUtils.isEmpty(deviceGuid) || nLevel == null) {
			if (handler != null) {
				handler.onOtherFailure(new SetSuspendLevelResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SetSuspendLevelResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new SetSuspendLevelRequest(_nRequestId, deviceGuid, nLevel)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetSuspendLevelResult(_nRequestId));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SetSuspendLevelResult(_nRequestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exp, Response response) {
				handlePortsUnreachException(request, new SetSuspendLevelResult(_nRequestId), handler, this, exp);

			}

		});
		return true;
	}

	/**
	 * 获取用户位置信息
	 * 
	 * @param _nRequestId
	 *            请求ID 返回时会带上这个ID
	 * @param enumAddressType
	 *            地址类型 指定获取的位置信息的详细程度
	 * @param listIpAddr
	 *            用户列表
	 * @param handler
	 *            回调
	 * @return 执行是否成功 是否请求成功，如果为false请查看错误码
	 */
	public boolean getLocation(final int _nRequestId, AddressType enumAddressType, List<LocationBaseInfo> listIpAddr, final PlatformResultHandler handler) {
		// Only a null list is rejected. A null address type is passed through to the request.
		if (listIpAddr == null) {
			if (handler != null) {
				handler.onOtherFailure(new GetLocationResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetLocationResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetPosInfoRequest(_nRequestId, enumAddressType, listIpAddr)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					List<GetPosInfoResponse> responseBodys = model.getBodyAsList(GetPosInfoResponse.class);
					List<LocationBaseInfo> infos = new ArrayList<LocationBaseInfo>();
					for (GetPosInfoResponse searchFamilyResponse : responseBodys) {
						infos.add(new LocationBaseInfo(searchFamilyResponse.location, searchFamilyResponse.ipaddr, searchFamilyResponse.address));
					}
					if (handler != null) {
						handler.onSuccess(new GetLocationResult(_nRequestId, infos));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetLocationResult(_nRequestId), model.code);
					}
				}

			}

			@Override
			protected void onFailure(HttpException exp, Response response) {
				handlePortsUnreachException(request, new GetLocationResult(_nRequestId), handler, this, exp);

			}

		});
		return true;
	}

	public String getServerPath() {
		return SERVER;
	}

	static void handlePortsUnreachException(final Request request, final PlatformResult result, PlatformResultHandler handler, final HttpModelHandler handlerher, final HttpException exp) {
		// ServerPorts.isPortsUnreachV2 selects the strategy. V1 reports failure itself only when
		// it did not resend the request.
		if (ServerPorts.isPortsUnreachV2) {
			handlePortsUnreachExceptionV2(request, result, handler, handlerher, exp);
		} else {
			if (handlePortsUnreachExceptionV1(request, handlerher, exp)) {
				return;
			}
			if (handler != null) {
				handler.onOtherFailure(result, exp);
			}
		}
	}

	/**
	 * Port handling runs only for the six main channel URLs and only for a network UnReachable
	 * failure. Everything else goes straight to onOtherFailure with the original exception,
	 * including a null exp.
	 */
	private static void handlePortsUnreachExceptionV2(final Request request, final PlatformResult result, PlatformResultHandler handler, final HttpModelHandler handlerher, final HttpException exp) {
		DanaLog.e("TEST_PORT", "handlePort start");
		try {
			// 仅仅对主要的数据通道进行端口处理
			if (null != exp && (request.getUrl().equals(SERVER) || request.getUrl().equals(V4_HOME_SERVER) || request.getUrl().equals(V4_DEVICE_SERVER) || request.getUrl().equals(V4_MSG_SERVER) || request.getUrl().equals(V4_REG_SERVER) || request.getUrl().equals(V4_CMD_SERVER))) {
				DanaLog.e("TEST_PORT", "handlePort start one");
				if (exp.getType() == HttpException.ExceptionType.net && ((HttpNetException)exp).getExceptionType() == HttpNetException.NetException.UnReachable) {
					DanaLog.e("TEST_PORT", "handlePort thread start");
					// The port check runs on its own thread. Only when it succeeds is the request
					// resent through a new Apache client, up to the number of ports.
					new Thread(new CheckPortRunnable(request, result, handler, exp, new CheckPortRunnable.PortCheckSuccessListener() {

						@Override
						public void onPortCheckSuccess() {
							request.setMaxReSendTimes(ServerPorts.CMS_SERVER_PORTS_ARRAY.length);
							int reSendTimes = request.getReSendTimes();
							if (reSendTimes < request.getMaxReSendTimes()) {
								request.setReSendTimes(reSendTimes + 1);
								HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, handlerher);
							}
						}

					})).start();
				} else {
					DanaLog.e("TEST_PORT", "onFailure  3");
					DanaLog.e("TEST_PORT", "handlePort last......");
					if (handler != null) {
						handler.onOtherFailure(result, exp);
					}
				}
			} else {
				if (handler != null) {
					DanaLog.e("TEST_PORT", "onFailure  1");
					handler.onOtherFailure(result, exp);
				}
			}
		} catch (HttpClientException e) {
			DanaLog.e("TEST_PORT", "onFailure  2");
			if (handler != null) {
				handler.onOtherFailure(result, exp);
			}
		}
	}
	@Deprecated
	private static synchronized boolean handlePortsUnreachExceptionV1(Request request, HttpModelHandler handler, HttpException exp) {
		if (exp == null) {
			return false;
		}
		if (exp.getType() == HttpException.ExceptionType.net && ((HttpNetException)exp).getExceptionType() == HttpNetException.NetException.UnReachable) {
			try {
				// Rotates every main URL to the next port in CMS_SERVER_PORTS_ARRAY. After the
				// last port it wraps back to index 0. If the current port is not in the array,
				// indexOf gives -1, which is below size - 1, so the first port is used. For
				// example, with ports [a, b, c] and current port c, index 2 equals size - 1, so
				// the URLs move to a.
				if (request.getUrl().equals(SERVER) || request.getUrl().equals(V4_HOME_SERVER) || request.getUrl().equals(V4_DEVICE_SERVER) || request.getUrl().equals(V4_MSG_SERVER) || request.getUrl().equals(V4_REG_SERVER) || request.getUrl().equals(V4_CMD_SERVER)) {
					List<String> tempList = Arrays.asList(ServerPorts.CMS_SERVER_PORTS_ARRAY);
					int index = tempList.indexOf(ServerPorts.CMS_SERVER_PORT);
					if (index < tempList.size() - 1) {
						// The URLs must be rewritten before CMS_SERVER_PORT is updated, because
						// each replace searches for the old ":port/" text. A URL without that
						// exact text is left unchanged.
						SERVER = SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(index + 1) + "/");
						V4_HOME_SERVER = V4_HOME_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(index + 1) + "/");
						V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(index + 1) + "/");
						V4_MSG_SERVER = V4_MSG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(index + 1) + "/");
						V4_REG_SERVER = V4_REG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(index + 1) + "/");
						V4_CMD_SERVER = V4_CMD_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(index + 1) + "/");
						ServerPorts.CMS_SERVER_PORT = tempList.get(index + 1);
					} else {
						SERVER = SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(0) + "/");
						V4_HOME_SERVER = V4_HOME_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(0) + "/");
						V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(0) + "/");
						V4_MSG_SERVER = V4_MSG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(0) + "/");
						V4_REG_SERVER = V4_REG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(0) + "/");
						V4_CMD_SERVER = V4_CMD_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(0) + "/");
						ServerPorts.CMS_SERVER_PORT = tempList.get(0);
					}
				}
				// Points the failed request at the rewritten base URL chosen by its path suffix.
				// The first matching suffix wins, so the checks are tested in this order.
				if (request.getUrl().contains(SERVER_SUFFIX)) {
					request.setUrl(SERVER);
				} else if (request.getUrl().contains(V4_HOME_SERVER_SUFFIX)) {
					request.setUrl(V4_HOME_SERVER);
				} else if (request.getUrl().contains(V4_DEVICE_SERVER_SUFFIX)) {
					request.setUrl(V4_DEVICE_SERVER);
				} else if (request.getUrl().contains("/v4/user/msg")) {
					request.setUrl(V4_MSG_SERVER);
				} else if (request.getUrl().contains("/v4/user/reg")) {
					request.setUrl(V4_REG_SERVER);
				} else if (request.getUrl().contains("/v4/iot_user_device")) {
					request.setUrl(V4_CMD_SERVER);
				}
			} catch (HttpClientException e) {
			}
			// Caps resends at the number of ports, so one request tries each port at most about
			// once before failure reaches the handler.
			request.setMaxReSendTimes(ServerPorts.CMS_SERVER_PORTS_ARRAY.length);
			int reSendTimes = request.getReSendTimes();
			if (reSendTimes < request.getMaxReSendTimes()) {
				request.setReSendTimes(reSendTimes + 1);
				HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, handler);
				return true;
			}
		}
		return false;
	}

	/**
	 * Only ONLINE counts as logged in. Every other state makes the requests fail with
	 * LoginStatusError before anything is sent.
	 */
	public boolean isSessionLogin() {
		return sessionState == SessionState.ONLINE;
	}

	/**
	 * Only the codes listed below end the session. Every other code leaves the state unchanged.
	 * Synchronized on the session, so concurrent callbacks cannot both act on the same error.
	 */
	public void catchSessionErrorState(int code) {
		synchronized (this) {
			switch (code) {
				case 1007:
				case 1001:
				case 1004:
				case 2222:
				case 1005:
				case 80009:
				case Integer.MAX_VALUE:
				DanaLog.d("error", "error:" + code);
				// Only the first error seen while ONLINE stops the service, broadcasts and tears
				// down devices. Later errors return here, so the broadcast is sent once per loss
				// of login.
				if (sessionState != SessionState.ONLINE) {
					DanaLog.d("error", "error:" + code +" line 6109");
					return;
				}
				// The new state is derived from the error code, and it is what the broadcast
				// carries.
				sessionState = SessionState.getSessionState(code);
				Intent serviceIntent = new Intent(Velravik.getContext(), VelravikService.class);
				Velravik.getContext().stopService(serviceIntent);
				Intent intent_in = new Intent();
				intent_in.setAction("com.velravik.video.sdk.action.ACTION_SESSION_ERROR");
				intent_in.putExtra("com.velravik.video.sdk.extra.EXTRA_SESSION_STATE", this.sessionState);
				intent_in.putExtra("com.velravik.video.sdk.extra.EXTRA_SESSION_ERROR_CODE", code);
				Velravik.getContext().sendBroadcast(intent_in);
				DanaLog.d("error", "error:" + code + " sendbroadcast");
				// Each connection is destroyed on a background task and the entry is removed
				// through the iterator, leaving deviceMap empty. The connection is read into a
				// final local before its entry is removed, because the task runs later.
				for (Iterator<Map.Entry<String, Device>> it = deviceMap.entrySet().iterator(); it.hasNext(); ) {
					final Connection connection = it.next().getValue().getConnection();
					new SimpleTask<Void>() {
						@Override
						protected Void doInBackground() {
							connection.destroy();
							return null;
						}
					}.execute();
					it.remove();
				}
				break;
			default:
				break;
			}
		}
	}

	/***************************************** V4 ************************************************************************/

	public boolean createHomeV4(final int _nRequestId, String homeName, Point serverLocation, final PlatformResultHandler handler) {
		// An empty name or a null location is rejected before the login check.
		if (TextUtils.isEmpty(homeName) || serverLocation == null) {
			if (handler != null) {
				handler.onOtherFailure(new CreateHomeResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new CreateHomeResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new CreateHomeRequest(_nRequestId, homeName, serverLocation)));

		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					if (handler != null) {
						// The response body is parsed only when there is a handler to receive it.
						CreateHomeResponse m = model.getBody(CreateHomeResponse.class);
						handler.onSuccess(new CreateHomeResult(_nRequestId, m.home_guid, m.home_id));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new CreateHomeResult(_nRequestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exp, Response response) {
				handlePortsUnreachException(request, new CreateHomeResult(_nRequestId), handler, this, exp);
			}
		});
		return true;
	}

	public boolean removeHomeV4(final int _nRequestId, String homeGuid, final PlatformResultHandler handler) {
		// An empty or null home guid is rejected before the login check.
		if (TextUtils.isEmpty(homeGuid)) {
			if (handler != null) {
				handler.onOtherFailure(new RemoveHomeResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new RemoveHomeResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new RemoveHomeRequest(_nRequestId, homeGuid)));

		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					if (handler != null) {
						handler.onSuccess(new RemoveHomeResult(_nRequestId));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new RemoveHomeResult(_nRequestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exp, Response response) {
				handlePortsUnreachException(request, new RemoveHomeResult(_nRequestId), handler, this, exp);

			}
		});
		return true;
	}

}
