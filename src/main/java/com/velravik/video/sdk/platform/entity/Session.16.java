package com.velravik.video.sdk.platform.entity;

import android.text.TextUtils;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.v4.AreaType;
import com.velravik.video.sdk.platform.constant.v4.JoinType;
import com.velravik.video.sdk.platform.constant.v4.MemberConfirmType;
import com.velravik.video.sdk.platform.constant.v4.MemberStatus;
import com.velravik.video.sdk.platform.constant.v4.MemberType;
import com.velravik.video.sdk.platform.constant.v4.UserRegistType;
import com.velravik.video.sdk.platform.entity.v4.HomeArea;
import com.velravik.video.sdk.platform.entity.v4.HomeInfo;
import com.velravik.video.sdk.platform.entity.v4.HomeMember;
import com.velravik.video.sdk.platform.entity.v4.Point;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.v4.DelHomeMemberRequest;
import com.velravik.video.sdk.platform.request.v4.ListHomeAreaRequest;
import com.velravik.video.sdk.platform.request.v4.ListHomeMemberRequest;
import com.velravik.video.sdk.platform.request.v4.ListHomeRequest;
import com.velravik.video.sdk.platform.request.v4.QuiteHomeRequest;
import com.velravik.video.sdk.platform.request.v4.SearchHomeRequest;
import com.velravik.video.sdk.platform.request.v4.SetMemRemarkRequest;
import com.velravik.video.sdk.platform.request.v4.UserRegistRequest;
import com.velravik.video.sdk.platform.response.v4.ListHomeAreaResponse;
import com.velravik.video.sdk.platform.response.v4.ListHomeMemberResponse;
import com.velravik.video.sdk.platform.response.v4.ListHomeResponse;
import com.velravik.video.sdk.platform.response.v4.SearchHomeResponse;
import com.velravik.video.sdk.platform.result.v4.DelHomeMemberResult;
import com.velravik.video.sdk.platform.result.v4.ListHomeAreaResult;
import com.velravik.video.sdk.platform.result.v4.ListHomeMemberResult;
import com.velravik.video.sdk.platform.result.v4.ListHomeResult;
import com.velravik.video.sdk.platform.result.v4.QuiteHomeResult;
import com.velravik.video.sdk.platform.result.v4.SearchHomeResult;
import com.velravik.video.sdk.platform.result.v4.SetMemRemarkResult;
import com.velravik.video.sdk.platform.result.v4.UserRegCheckResult;
import com.velravik.video.sdk.platform.result.v4.UserRegistResult;
import com.velravik.video.sdk.platform.result.v4.VerifyUserNameResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method follows one pattern: check arguments, check login where needed, then send a JSON
 * V4Request asynchronously. The boolean return only says whether the request was sent. The actual
 * outcome always arrives later through the handler, and a null handler is allowed. Client-side
 * rejections go to onOtherFailure, non-zero server codes go to onCommandExecFailure, and transport
 * errors go to handlePortsUnreachException.
 */
public class Session {
	/**
	 * Both endpoints share the same host and port. Home operations post to this address, while
	 * registration, verification and registration checks post to V4_REG_SERVER.
	 */
	static String V4_HOME_SERVER = "https://video-cms.example:"+ServerPorts.CMS_SERVER_PORT+V4_HOME_SERVER_SUFFIX;
	static String V4_REG_SERVER = "https://video-cms.example:"+ServerPorts.CMS_SERVER_PORT+"/v4/user/reg";

	public boolean searchHomeV4(final int requestId, String name, final PlatformResultHandler handler) {
		// Arguments are checked before login, so a bad argument reports ParameterException even
		// when the session is logged out. The failure callback runs synchronously, before false is
		// returned.
		if (TextUtils.isEmpty(name)) {
			if (handler != null) {
				handler.onOtherFailure(new SearchHomeResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SearchHomeResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		// The request is final because the anonymous handler captures it and passes it to
		// handlePortsUnreachException.
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new SearchHomeRequest(requestId, name)));

		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				// Only code 0 counts as success. An empty body list still succeeds and delivers an
				// empty list.
				if (model.code == 0) {
					List<SearchHomeResponse> searchHomeResponseList = model.getBodyAsList(SearchHomeResponse.class);
					List<HomeInfo> homeInfoList = new ArrayList<HomeInfo>();
					// HomeInfo entries keep the order the server returned them in.
					for (SearchHomeResponse searchHomeResponse : searchHomeResponseList) {
						HomeInfo homeInfo = new HomeInfo();
						homeInfo.setHomeGuid(searchHomeResponse.home_guid);
						// home_id is turned into a String here, while listHomeV4 passes its
						// home_id straight to setHomeId.
						homeInfo.setHomeId(searchHomeResponse.home_id + "");
						homeInfo.setHomeName(searchHomeResponse.home_name);
						homeInfo.setCreaterGuid(searchHomeResponse.creater_guid);
						// create_time is scaled by 1000, so 1500000000 becomes 1500000000000. The
						// long literal makes the product long, so it cannot wrap the way an int
						// product would.
						homeInfo.setCreateTime(searchHomeResponse.create_time * 1000l);
						homeInfoList.add(homeInfo);
					}
					if (handler != null) {
						handler.onSuccess(new SearchHomeResult(requestId, homeInfoList));
					}
				} else {
					// The session error state is updated before the handler hears of the failure.
					// A callback that checks login state therefore sees the updated state.
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SearchHomeResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new SearchHomeResult(requestId), handler, this, e);
			}
		});

		return true;
	}

	public boolean listHomeMemberV4(final int requestId, String homeGuid, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(homeGuid)) {
			if (handler != null) {
				handler.onOtherFailure(new ListHomeMemberResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new ListHomeMemberResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new ListHomeMemberRequest(requestId, homeGuid)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					List<ListHomeMemberResponse> listHomeMemberResponseList =
							model.getBodyAsList(ListHomeMemberResponse.class);
					List<HomeMember> homeMemberList = new ArrayList<HomeMember>();
					for (ListHomeMemberResponse listHomeMemberResponse : listHomeMemberResponseList) {
						HomeMember homeMember = new HomeMember();
						homeMember.setHomeGuid(listHomeMemberResponse.home_guid);
						// JoinType, MemberConfirmType and MemberType are each mapped from the raw
						// server integers through their getType methods.
						homeMember.setJoinType(JoinType.getType(listHomeMemberResponse.join_type));
						homeMember.setMemberConfirmType(MemberConfirmType.getType(listHomeMemberResponse.is_confirm));
						homeMember.setMemberType(MemberType.getType(listHomeMemberResponse.mem_type));
						homeMember.setRemark(listHomeMemberResponse.remark);
						homeMember.setUserGuid(listHomeMemberResponse.user_guid);
						homeMemberList.add(homeMember);
					}
					if (handler != null) {
						handler.onSuccess(new ListHomeMemberResult(requestId, homeMemberList));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new ListHomeMemberResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new ListHomeMemberResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	public boolean listHomeAreaV4(final int requestId, String homeGuid, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(homeGuid)) {
			if (handler != null) {
				handler.onOtherFailure(new ListHomeAreaResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new ListHomeAreaResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new ListHomeAreaRequest(requestId, homeGuid)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					List<ListHomeAreaResponse> listHomeAreaResponseList = model.getBodyAsList(ListHomeAreaResponse.class);
					List<HomeArea> homeAreaList = new ArrayList<HomeArea>();
					for (ListHomeAreaResponse listHomeAreaResponse : listHomeAreaResponseList) {
						HomeArea homeArea = new HomeArea();
						homeArea.setAreaGuid(listHomeAreaResponse.area_guid);
						homeArea.setAreaName(listHomeAreaResponse.area_name);
						// The area type comes from the is_default field, not from a separate type
						// field.
						homeArea.setAreaType(AreaType.getType(listHomeAreaResponse.is_default));
						homeArea.setHomeGuid(listHomeAreaResponse.home_guid);
						homeAreaList.add(homeArea);
					}
					if (handler != null) {
						handler.onSuccess(new ListHomeAreaResult(requestId, homeAreaList));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new ListHomeAreaResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new ListHomeAreaResult(requestId), handler, this, e);
			}
		});
		return true;

	}

	public boolean listHomeV4(final int requestId, final PlatformResultHandler handler) {

		// There are no arguments to validate here, so the login check is the first gate.
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new ListHomeResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new ListHomeRequest(requestId)));

		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					List<ListHomeResponse> listHomeResponseList = model.getBodyAsList(ListHomeResponse.class);
					List<HomeInfo> homeInfoList = new ArrayList<HomeInfo>();
					for (ListHomeResponse listHomeResponse : listHomeResponseList) {
						HomeInfo homeInfo = new HomeInfo();
						homeInfo.setHomeId(listHomeResponse.home_id);
						homeInfo.setCreaterGuid(listHomeResponse.creater_guid);
						// create_time is stored as received, without the ×1000 scaling that
						// searchHomeV4 applies.
						homeInfo.setCreateTime(listHomeResponse.create_time);
						homeInfo.setHomeGuid(listHomeResponse.home_guid);
						homeInfo.setHomeName(listHomeResponse.home_name);
						homeInfo.setMemberStatus(MemberStatus.getType(listHomeResponse.mem_status));
						// Only exactly 1 marks the default home; 0, 2 or any other value gives
						// false.
						homeInfo.setDefault(listHomeResponse.is_default == 1 ? true : false);

						String home_location = listHomeResponse.home_location;
						// Both slots start as empty strings, so Point always receives two non-null
						// values.
						String[] array = {"",""};
						if (!TextUtils.isEmpty(home_location)) {
							// 格式不完整时缺少的部分保持为空字符串
							try {
								// String.split drops trailing empty fields, so "a," yields one
								// part and array[1] stays "". Fields after the second comma are
								// ignored, so "a,b,c" gives {"a","b"}.
								String[] parts = home_location.split(",");
								// array[0] is assigned before parts[1] is read. A value without a
								// comma such as "a" therefore keeps "a" in slot 0, and only the
								// read of slot 1 throws and is swallowed.
								array[0] = parts[0];
								array[1] = parts[1];
							} catch (Exception e) {
							}
						}

						// The second comma field is passed as Point's first argument and the first
						// field as its second. For example, "x,y" becomes new Point("y", "x").
						homeInfo.setHomeLocation(new Point(array[1], array[0]));
						homeInfoList.add(homeInfo);

					}
					if (handler != null) {
						handler.onSuccess(new ListHomeResult(requestId, homeInfoList));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new ListHomeResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new ListHomeResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * Leaving a home sends only its guid; on success the result carries no data.
	 */
	public boolean quiteHomeV4(final int requestId, String homeGuid, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(homeGuid)) {
			if (handler != null) {
				handler.onOtherFailure(new QuiteHomeResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new QuiteHomeResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new QuiteHomeRequest(requestId, homeGuid)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					if (handler != null) {
						handler.onSuccess(new QuiteHomeResult(requestId));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new QuiteHomeResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new QuiteHomeResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * 设置成员备注别名
	 *
	 * @param requestId   请求Id
	 * @param homeGuid    家庭唯一标识
	 * @param memberGuid  被设置的成员唯一标识
	 * @param nickname    新备注名别名
	 * @param handler     回调函数
	 * @return 接口调用成功与否，参数无效或未登录时为false
	 */
	public boolean setMemRemarkV4(final int requestId, String homeGuid,
								  String memberGuid, String nickname,
								  final PlatformResultHandler handler) {
		// All three values must be non-empty, so an empty nickname is rejected. This method cannot
		// set a remark to the empty string.
		if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(memberGuid)
				|| TextUtils.isEmpty(nickname)) {
			if (handler != null) {
				handler.onOtherFailure(new SetMemRemarkResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SetMemRemarkResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new SetMemRemarkRequest(requestId, homeGuid, memberGuid, nickname)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetMemRemarkResult(requestId));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SetMemRemarkResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new SetMemRemarkResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * 删除家庭成员
	 *
	 * @param requestId   请求Id
	 * @param homeGuid    家庭唯一标识
	 * @param memberGuid  成员唯一标识
	 * @param handler     回调函数
	 * @return 接口调用成功与否，参数无效或未登录时为false
	 */
	public boolean delHomeMemberV4(final int requestId, String homeGuid, String memberGuid, final PlatformResultHandler handler) {
		// Both the home and the member must be named; either one empty fails before any login
		// check.
		if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(memberGuid)) {
			if (handler != null) {
				handler.onOtherFailure(new DelHomeMemberResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new DelHomeMemberResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new DelHomeMemberRequest(requestId, homeGuid, memberGuid)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					if (handler != null) {
						handler.onSuccess(new DelHomeMemberResult(requestId));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new DelHomeMemberResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new DelHomeMemberResult(requestId), handler, this, e);

			}
		});
		return true;
	}

	/**
	 * This method is static and has no login check, because registration happens without a
	 * session. It sends to the registration endpoint.
	 */
	public static boolean userRegistV4(final int requestId,
									   String phone, String passwd,
									   UserRegistType regType,
									   final PlatformResultHandler handler) {
		// regType is checked for null before its type is compared. A phone number is required only
		// for PHONE registration, and the password is required for every type.
		if (TextUtils.isEmpty(passwd) || regType == null || (UserRegistType.PHONE.equals(regType) && TextUtils.isEmpty(phone))
				) {
			if (handler != null) {
				handler.onOtherFailure(new UserRegistResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		final Request request = new V4Request(V4_REG_SERVER);
		// The request also carries the manufacture code from Velravik, which the caller never
		// supplies.
		request.setHttpBody(new JsonBody(new UserRegistRequest(requestId, phone, passwd,regType, Velravik.getManufactureCode())));

		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {

					if (handler != null) {
						handler.onSuccess(new UserRegistResult(requestId));
					}
				} else {
					// Unlike the home methods, a non-zero code here does not touch session error
					// state, since no session is involved.
					if (handler != null) {
						handler.onCommandExecFailure(new UserRegistResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new UserRegistResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * userNameSessionId is not validated, so it may be null or empty when it reaches
	 * VerifyUserNameRequest.
	 */
	public static boolean verifyUserNameV4(int requestId,String userNameSessionId, String userName, String verifyCode, com.velravik.video.sdk.platform.constant.v4.VerifyType verifyType, PlatformResultHandler handler) {
		// verifyType is checked for null along with the required userName and verifyCode.
		if (TextUtils.isEmpty(userName)||verifyType==null || TextUtils.isEmpty(verifyCode)) {
			if (handler != null) {
				handler.onOtherFailure(new VerifyUserNameResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		final Request request = new V4Request(V4_REG_SERVER);
		request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.VerifyUserNameRequest(requestId,userNameSessionId,userName, verifyCode, verifyType)));

		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {

					if (handler != null) {
						handler.onSuccess(new VerifyUserNameResult(requestId));
					}
				} else {
					if (handler != null) {
						handler.onCommandExecFailure(new VerifyUserNameResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new VerifyUserNameResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	public static boolean userRegCheckV4(final int requestId,String userNameSessionId, String countryCode, String phone,
														 String verifyCode, Location location,
														 final PlatformResultHandler handler) {
		// Only countryCode, phone and verifyCode are required. userNameSessionId and location may
		// be null and are passed on as given.
		if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(phone)
				) {
			if (handler != null) {
				handler.onOtherFailure(new UserRegCheckResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		final Request request = new V4Request(V4_REG_SERVER);
		request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.UserRegCheckRequest(requestId,userNameSessionId, countryCode, phone,
				verifyCode, location)));

		// As with the other registration calls, there is no session check before or after sending.
		// Failures are reported only through the handler.
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {

				if (model.code == 0) {
					if (handler != null) {
						handler.onSuccess(new UserRegCheckResult(requestId));
					}
				} else {
					if (handler != null) {
						handler.onCommandExecFailure(new UserRegCheckResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new UserRegCheckResult(requestId), handler, this, e);
			}
		});
		return true;
	}
}
