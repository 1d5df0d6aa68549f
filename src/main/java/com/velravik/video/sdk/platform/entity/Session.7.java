package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;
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
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.constant.Feature;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.video.sdk.platform.constant.ShareType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.FamilyDeviceListRequest;
import com.velravik.video.sdk.platform.request.UserDeviceAddRequest;
import com.velravik.video.sdk.platform.request.UserDeviceDetailInfoRequest;
import com.velravik.video.sdk.platform.request.UserDeviceListRequest;
import com.velravik.video.sdk.platform.response.FamilyDeviceListResponse;
import com.velravik.video.sdk.platform.response.UserDeviceDetailInfoResponse;
import com.velravik.video.sdk.platform.response.UserDeviceListResponse;
import com.velravik.video.sdk.platform.result.AddDeviceResult;
import com.velravik.video.sdk.platform.result.GetDeviceDetailInfoResult;
import com.velravik.video.sdk.platform.result.GetDeviceListResult;
import com.velravik.video.sdk.platform.result.GetFamilyDeviceListResult;
import com.velravik.video.sdk.platform.result.GetPublicDeviceListResult;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SDK平台会话<br>
 * <br>
 * 用以维护SDK与平台之间的用于执行操作的session信息<br>
 */
public class Session{

	static String password;
	static String userId;
	/** 服务器地址 */
	static String SERVER = Session.SERVER_PATH;
	/** 已缓存的设备列表 */
	private Map<String, Device> deviceMap;

	/**
	 * 同步获取设备列表<br>
	 * 
	 * @param type
	 *            指定获取指定类型的设备（详见{@link GetType}）
	 * @param pageNum
	 *            第几页，必须大于0，返回数据第一页，值为1
	 * @param pageSize
	 *            每页记录数，必须大于0
	 * @return 结果集
	 */
	public GetDeviceListResult getDeviceList(GetType type, int pageNum, int pageSize){
		// Invalid arguments return a result with code -1 and a ParameterException, and no request
		// is sent. A null type is rejected here as well.
		if(type != null && pageNum >= 1 && pageSize >= 1){
			Request request = new Request(SERVER);
			// The synchronous call uses request id 0, which is also the id carried by every result
			// this method returns.
			request.setHttpBody(new JsonBody(new UserDeviceListRequest(0, type, pageNum, pageSize)));
			Response response = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
			if(response.isSuccess()){
				BaseResponse baseResponse = response.getObject(BaseResponse.class);
				if(baseResponse.code == 0){
					List<UserDeviceListResponse> list = baseResponse.getBodyAsList(UserDeviceListResponse.class);
					if(list == null){
						// A successful code with no list body is reported as -1, together with
						// whatever exception the response holds.
						return new GetDeviceListResult(0, type, -1, response.getException());
					} else{
						List<Device> innerDeviceList = new ArrayList<Device>();
						List<DanaDevSession.DevicePretreatInfo> pretreatList = new ArrayList<DanaDevSession.DevicePretreatInfo>();
						for(UserDeviceListResponse item : list){
							// 获取缓存设备
							Device device = deviceMap.get(item.device_id);
							if(device == null){
								device = new Device();
								deviceMap.put(item.device_id, device);
							}
							device.setDeviceId(item.device_id);
							device.setAlias(item.like_name);
							device.setSn(item.sn);
							device.setDeviceType(DeviceType.getDeviceType(item.device_type));
							device.setChannelNum(item.channel_num);
							device.setLocation(item.location);
							device.setIp(item.ipaddr);
							device.setOwnerAccount(item.owner_name);
							device.setOwnerAlias(item.owner_like_name);
							device.setGetType(GetType.getGetType(item.get_type));
							device.setOnlineType(OnlineType.getOnlineType(item.online));
							device.setCollectionType(CollectionType.getCollectionType(item.is_like));
							device.setShareType(ShareType.getShareType(item.share_type));
							device.setProductType(ProductType.getProductType(item.class_code));
							// Credentials are copied from the static userId/password at listing
							// time. They are written onto the cached Device, so a later listing
							// overwrites them.
							device.setAccessAuth(userId, password);
							// Both branches must assign, because a cached Device keeps its
							// previous flag. MINE and SHARE_WITH_OTHERS count as the user's own
							// device; every other get type is not.
							if (item.get_type == GetType.MINE.getNum() || item.get_type == GetType.SHARE_WITH_OTHERS.getNum()) {
								device.setIsMyDevice(true);
							}else {
								device.setIsMyDevice(false);
							}
							// A new list is set each time, so a cached Device never keeps methods
							// from an earlier response. A null sup_netset yields an empty list,
							// not null.
							List<NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<NetworkConfigureMethod>();
							if(item.sup_netset != null){
								for(int i = 0; i < item.sup_netset.length; i++){
									supportNetworkConfigureMethods.add(NetworkConfigureMethod.getNetworkConfigureMethod(item.sup_netset[i]));
								}
							}
							device.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);
							// 设置功能特征
							Set<Feature> features = new HashSet<Feature>();
							// device_feature is a comma-separated list of integer codes. For
							// "1,7,x,1", "x" fails to parse and is skipped, any code that
							// getFeature maps to null is dropped, and the set keeps one entry for
							// the repeated 1. Null or empty input gives an empty set.
							if(!TextUtils.isEmpty(item.device_feature)){
								String[] feas = item.device_feature.split(",");
								if(feas != null){
									for(String string : feas){
										// Integer.parseInt does not trim, so a token like " 3"
										// throws and is skipped like any other bad token. The
										// per-token try keeps one bad entry from discarding the
										// rest.
										try {
											Feature fea = Feature.getFeature(Integer.parseInt(string));
											if(fea != null){
												features.add(fea);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
							device.setFeatures(features);
							
							innerDeviceList.add(device);
							
							// Preload entries are built only for online devices, and never when
							// the request itself asked for PUBLIC devices. The family list instead
							// checks each device's own get type.
							if (type != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE) {
								// 准备预加载的设备信息
								DanaDevSession.DevicePretreatInfo pretreatInfo = new DanaDevSession.DevicePretreatInfo();
								pretreatInfo.deviceId = device.getDeviceId();
								pretreatInfo.userId = userId;
								pretreatInfo.userPass = password;
								pretreatList.add(pretreatInfo);
							}
						}

						// The task is started only when at least one online, non-public device was
						// found.
						if (!pretreatList.isEmpty()){
							new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

								@Override
								protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
									return null;
								}
								
							}.execute(pretreatList);
							
						}
						
						// baseResponse.count is passed through as the server's total, independent
						// of how many items this page contains.
						return new GetDeviceListResult(0, type, innerDeviceList, baseResponse.count);
					}
				} else{
					// A non-zero platform code is passed to catchSessionErrorState before it is
					// returned, so session-level codes can update session state.
					catchSessionErrorState(baseResponse.code);
					return new GetDeviceListResult(0, type, baseResponse.code, null);
				}
			} else{
				return new GetDeviceListResult(0, type, -1, response.getException());
			}
		}

		// 定义参数异常结果
		return new GetDeviceListResult(0, type, -1, new HttpClientException(HttpClientException.ClientException.ParameterException));
	}

	/**
	 * 异步获取家庭设备列表<br>
	 * 
	 * @param requestId
	 *            请求id
	 * @param familyId
	 *            指定获取的家庭id
	 * @param pageNum
	 *            第几页，必须大于0，返回数据第一页，值为1
	 * @param pageSize
	 *            每页记录数，必须大于0
	 * @param handler
	 *            异步回调处理器
	 * @return 是否成功添加该任务
	 */
	public boolean getFamilyDeviceList(final int requestId, final int familyId, int pageNum, int pageSize, final PlatformResultHandler handler){
		if(pageNum >= 1 && pageSize >= 1){
			// Arguments are checked before login state, so bad paging is reported as a parameter
			// error even when the session is not logged in.
			if(!isSessionLogin()){
				if(handler != null){
					handler.onOtherFailure(new GetFamilyDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
				}
				return false;
			}

			final Request request = new Request(SERVER);
			// A true return only means the request was queued. The outcome arrives through
			// handler.
			request.setHttpBody(new JsonBody(new FamilyDeviceListRequest(requestId, familyId, pageNum, pageSize)));
			HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){

				@Override
				protected void onSuccess(BaseResponse object, Response response){
					if(object.code == 0){
						// The body is parsed, and the device cache updated, only when a handler is
						// present. With a null handler a successful response changes nothing.
						if(handler != null){
							List<FamilyDeviceListResponse> list = object.getBodyAsList(FamilyDeviceListResponse.class);
							List<Device> innerDeviceList = new ArrayList<Device>();
							List<DanaDevSession.DevicePretreatInfo> pretreatList = new ArrayList<DanaDevSession.DevicePretreatInfo>();
							for(FamilyDeviceListResponse item : list){
								// 获取缓存设备
								Device device = deviceMap.get(item.device_id);
								if(device == null){
									device = new Device();
									deviceMap.put(item.device_id, device);
								}
								device.setDeviceId(item.device_id);
								device.setAlias(item.like_name);
								device.setSn(item.sn);
								device.setDeviceType(DeviceType.getDeviceType(item.device_type));
								device.setChannelNum(item.channel_num);
								device.setLocation(item.location);
								device.setIp(item.ipaddr);
								device.setOwnerAccount(item.owner_name);
								device.setOwnerAlias(item.owner_like_name);
								device.setGetType(GetType.getGetType(item.get_type));
								device.setOnlineType(OnlineType.getOnlineType(item.online));
								device.setCollectionType(CollectionType.getCollectionType(item.is_like));
								device.setShareType(ShareType.getShareType(item.share_type));
								device.setProductType(ProductType.getProductType(item.class_code));
								device.setAccessAuth(userId, password);
								if (item.get_type == GetType.MINE.getNum() || item.get_type == GetType.SHARE_WITH_OTHERS.getNum()) {
									device.setIsMyDevice(true);
								}else {
									device.setIsMyDevice(false);
								}
								List<NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<NetworkConfigureMethod>();
								if(item.sup_netset != null){
									for(int i = 0; i < item.sup_netset.length; i++){
										supportNetworkConfigureMethods.add(NetworkConfigureMethod.getNetworkConfigureMethod(item.sup_netset[i]));
									}
								}
								device.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);
								// 设置功能特征
								Set<Feature> features = new HashSet<Feature>();
								if(!TextUtils.isEmpty(item.device_feature)){
									String[] feas = item.device_feature.split(",");
									if(feas != null){
										for(String string : feas){
											try {
												Feature fea = Feature.getFeature(Integer.parseInt(string));
												if(fea != null){
													features.add(fea);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
								device.setFeatures(features);
								
								innerDeviceList.add(device);

								if (device.getGetType() != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE) {
									// 准备预加载的设备信息
									DanaDevSession.DevicePretreatInfo pretreatInfo = new DanaDevSession.DevicePretreatInfo();
									pretreatInfo.deviceId = device.getDeviceId();
									pretreatInfo.userId = userId;
									pretreatInfo.userPass = password;
									pretreatList.add(pretreatInfo);
								}
							}
							
							if (!pretreatList.isEmpty()){
								new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {
									@Override
									protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
										return null;
									}
									
								}.execute(pretreatList);
							}

							handler.onSuccess(new GetFamilyDeviceListResult(requestId, innerDeviceList));
						}
					} else{
						catchSessionErrorState(object.code);
						if(handler != null){
							handler.onCommandExecFailure(new GetFamilyDeviceListResult(requestId), object.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException exception, Response response){
					// Transport failures are passed to handlePortsUnreachException with the
					// original request, this callback object, and an empty result for the same
					// request id.
					handlePortsUnreachException(request, new GetFamilyDeviceListResult(requestId), handler, this, exception);
				}
			});
			return true;
		} else{
			if(handler != null){
				handler.onOtherFailure(new GetFamilyDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
	}

	/**
	 * 获取公共设备列表
	 * 
	 * @param requestId
	 *            请求id
	 * @param pageNum
	 *            第几页，必须大于0，返回数据第一页，值为1
	 * @param pageSize
	 *            每页记录数，必须大于0
	 * @param handler
	 * @return 是否成功添加该任务
	 */
	public static boolean getPublicDeviceList(final int requestId, int pageNum, int pageSize, final PlatformResultHandler handler){
		// This method is static and uses no session state. It does no login check, does not touch
		// deviceMap, sets no credentials, and does not call catchSessionErrorState on error codes.
		final GetType getType = GetType.PUBLIC;
		if(pageNum >= 1 && pageSize >= 1){
			final Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId, getType, pageNum, pageSize)));
			HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){

				@Override
				protected void onSuccess(BaseResponse object, Response response){
					if(object.code == 0){
						if(handler != null){
							List<UserDeviceListResponse> list = object.getBodyAsList(UserDeviceListResponse.class);
							List<Device> innerDeviceList = new ArrayList<Device>();
							for(UserDeviceListResponse item : list){
								// Public devices are always fresh objects and are never stored in
								// the cache.
								Device device = new Device();
								device.setDeviceId(item.device_id);
								device.setAlias(item.like_name);
								device.setSn(item.sn);
								device.setDeviceType(DeviceType.getDeviceType(item.device_type));
								device.setChannelNum(item.channel_num);
								device.setLocation(item.location);
								device.setIp(item.ipaddr);
								device.setOwnerAccount(item.owner_name);
								device.setOwnerAlias(item.owner_like_name);
								device.setGetType(GetType.getGetType(item.get_type));
								device.setOnlineType(OnlineType.getOnlineType(item.online));
								device.setCollectionType(CollectionType.getCollectionType(item.is_like));
								device.setShareType(ShareType.getShareType(item.share_type));
								device.setProductType(ProductType.getProductType(item.class_code));
								if (item.get_type == GetType.MINE.getNum() || item.get_type == GetType.SHARE_WITH_OTHERS.getNum()) {
									device.setIsMyDevice(true);
								}else {
									device.setIsMyDevice(false);
								}
								List<NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<NetworkConfigureMethod>();
								if(item.sup_netset != null){
									for(int i = 0; i < item.sup_netset.length; i++){
										supportNetworkConfigureMethods.add(NetworkConfigureMethod.getNetworkConfigureMethod(item.sup_netset[i]));
									}
								}
								device.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);
								// 设置功能特征
								Set<Feature> features = new HashSet<Feature>();
								if(!TextUtils.isEmpty(item.device_feature)){
									String[] feas = item.device_feature.split(",");
									if(feas != null){
										for(String string : feas){
											try {
												Feature fea = Feature.getFeature(Integer.parseInt(string));
												if(fea != null){
													features.add(fea);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
								device.setFeatures(features);
								
								innerDeviceList.add(device);
							}

							// The result always reports PUBLIC as its get type, whatever get_type
							// the individual items carry.
							handler.onSuccess(new GetPublicDeviceListResult(requestId, getType, innerDeviceList, object.count));
						}
					} else{
						if(handler != null){
							handler.onCommandExecFailure(new GetPublicDeviceListResult(requestId, getType), object.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException exception, Response response){
					handlePortsUnreachException(request, new GetPublicDeviceListResult(requestId, getType), handler, this, exception);
				}
			});
			return true;
		} else{
			if(handler != null){
				handler.onOtherFailure(new GetPublicDeviceListResult(requestId, getType), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
	}

	/**
	 * 获取设备信息<br>
	 * <br>
	 * 可用于在app扫描到设备，预览设备信息时使用<br>
	 * 
	 * @param requestId
	 * @param deviceId
	 *            设备id
	 * @param handler
	 * @return
	 */
	public boolean getDeviceDetailInfo(final int requestId, String deviceId, final PlatformResultHandler handler){
		if(!TextUtils.isEmpty(deviceId)){
			if(!isSessionLogin()){
				if(handler != null){
					handler.onOtherFailure(new GetDeviceDetailInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
				}
				return false;
			}

			final Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceDetailInfoRequest(requestId, deviceId)));
			HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){

				@Override
				protected void onSuccess(BaseResponse object, Response response){
					if(object.code == 0){
						if(handler != null){
							UserDeviceDetailInfoResponse item = object.getBody(UserDeviceDetailInfoResponse.class);

							DeviceDetailInfo deviceInfo = new DeviceDetailInfo();
							deviceInfo.setDeviceId(item.device_id);
							deviceInfo.setAlias(item.like_name);
							deviceInfo.setSn(item.sn);
							// Detail info keeps the raw device_type and online values from the
							// response instead of mapping them to enums as the list methods do.
							deviceInfo.setDeviceType(item.device_type);
							deviceInfo.setChannelNum(item.channel_num);
							deviceInfo.setLocation(item.location);
							deviceInfo.setIpAddress(item.ipaddr);
							deviceInfo.setOwnerAccount(item.owner_name);
							deviceInfo.setOwnerAlias(item.owner_like_name);
							deviceInfo.setOnline(item.online);
							deviceInfo.setProductType(ProductType.getProductType(item.class_code));

							List<NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<NetworkConfigureMethod>();
							if(item.sup_netset != null){
								for(int i = 0; i < item.sup_netset.length; i++){
									supportNetworkConfigureMethods.add(NetworkConfigureMethod.getNetworkConfigureMethod(item.sup_netset[i]));
								}
							}
							deviceInfo.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);

							handler.onSuccess(new GetDeviceDetailInfoResult(requestId, deviceInfo));
						}
					} else{
						catchSessionErrorState(object.code);
						if(handler != null){
							handler.onCommandExecFailure(new GetDeviceDetailInfoResult(requestId), object.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException exception, Response response){
					handlePortsUnreachException(request, new GetDeviceDetailInfoResult(requestId), handler, this, exception);
				}
			});
			return true;
		} else{
			if(handler != null){
				handler.onOtherFailure(new GetDeviceDetailInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
	}

	/**
	 * 获取设备信息<br>
	 * <br>
	 * 可用于在app扫描到设备，预览设备信息时使用<br>
	 * 
	 * @param deviceId
	 *            设备id
	 * @return 返回设备信息，参数错误、未登录或请求失败时为空
	 */
	public GetDeviceDetailInfoResult getDeviceDetailInfo(String deviceId){
		// Bad arguments, a missing login, a transport failure and a non-zero platform code all
		// produce null, so callers cannot tell them apart. Session error codes are not forwarded
		// here.
		if(!TextUtils.isEmpty(deviceId) && isSessionLogin()){
			Request request = new Request(SERVER);
			// The synchronous detail call always uses request id 1, which is echoed in its result.
			request.setHttpBody(new JsonBody(new UserDeviceDetailInfoRequest(1, deviceId)));
			Response response = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
			if(response.isSuccess()){
				BaseResponse object = response.getObject(BaseResponse.class);
				if(object.code == 0){
					UserDeviceDetailInfoResponse item = object.getBody(UserDeviceDetailInfoResponse.class);

					DeviceDetailInfo deviceInfo = new DeviceDetailInfo();
					deviceInfo.setDeviceId(item.device_id);
					deviceInfo.setAlias(item.like_name);
					deviceInfo.setSn(item.sn);
					deviceInfo.setDeviceType(item.device_type);
					deviceInfo.setChannelNum(item.channel_num);
					deviceInfo.setLocation(item.location);
					deviceInfo.setIpAddress(item.ipaddr);
					deviceInfo.setOwnerAccount(item.owner_name);
					deviceInfo.setOwnerAlias(item.owner_like_name);
					deviceInfo.setOnline(item.online);
					deviceInfo.setProductType(ProductType.getProductType(item.class_code));

					List<NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<NetworkConfigureMethod>();
					if(item.sup_netset != null){
						for(int i = 0; i < item.sup_netset.length; i++){
							supportNetworkConfigureMethods.add(NetworkConfigureMethod.getNetworkConfigureMethod(item.sup_netset[i]));
						}
					}
					deviceInfo.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);

					return new GetDeviceDetailInfoResult(1, deviceInfo);
				} else{
					return null;
				}
			} else{
				return null;
			}
		}
		return null;
	}

	/**
	 * 添加设备<br>
	 * <br>
	 * Session登录状态下使用<br>
	 * 
	 * @param requestId
	 * @param deviceId
	 *            设备id
	 * @param securityCode
	 *            设备vcode
	 * @param location
	 *            绑定时的经纬度
	 * @param handler
	 * @return
	 */
	public boolean addDevice(final int requestId, String deviceId, String securityCode, Location location, final PlatformResultHandler handler){
		// securityCode must be non-null but may be empty. location is forwarded unchecked.
		if(!TextUtils.isEmpty(deviceId) && securityCode != null){
			if(!isSessionLogin()){
				if(handler != null){
					handler.onOtherFailure(new AddDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
				}
				return false;
			}

			final Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceAddRequest(requestId, deviceId, securityCode, location)));
			HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){

				@Override
				protected void onSuccess(BaseResponse object, Response response){
					if(object.code == 0){
						if(handler != null){
							// Success carries only the request id. The cache is not updated; the
							// new device appears in the next listing call.
							handler.onSuccess(new AddDeviceResult(requestId));
						}
					} else{
						catchSessionErrorState(object.code);
						if(handler != null){
							handler.onCommandExecFailure(new AddDeviceResult(requestId), object.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException exception, Response response){
					handlePortsUnreachException(request, new AddDeviceResult(requestId), handler, this, exception);
				}
			});
			return true;
		} else{
			if(handler != null){
				handler.onOtherFailure(new AddDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
	}

}
