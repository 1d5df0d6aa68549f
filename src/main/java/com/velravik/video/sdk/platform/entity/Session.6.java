package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.DanaDevSession.DevicePretreatInfo;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpClientException.ClientException;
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
import com.velravik.video.sdk.platform.request.UserDeviceListRequest;
import com.velravik.video.sdk.platform.response.UserDeviceListResponse;
import com.velravik.video.sdk.platform.result.GetDeviceListResult;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Caches one Device per device id across calls, and applies the static userId and password to
 * every device it fills in.
 */
public class Session {
	/**
	 * The same Device object is reused for a repeated id, so every refresh overwrites its fields
	 * in place, and lists from earlier results see the new values.
	 */
	private Map<String,Device> deviceMap;
	static String SERVER = SERVER_PATH;
	static String userId;
	static String password;
	/**
	 * 获取设备列表(分页)
	 * @param type {@link GetType}获取类型
	 * @param startPage 开始页
	 * @param itemCount 每页条目
	 * @param handler 结果回调
	 * @return 参数合法且已登录时返回true
	 */
	public boolean getDeviceList(int requestId,final GetType type, int startPage, int itemCount,final PlatformResultHandler handler){
		
		// Pages and page sizes start at 1. A null handler is allowed: failures are then only
		// signalled by the false return.
		if(type == null || startPage < 1 || itemCount < 1){
			if(handler != null){
				handler.onOtherFailure(new GetDeviceListResult(requestId, type),new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}
		
		// The login check runs after parameter checks, so bad arguments report ParameterException
		// even when not logged in.
		if(!isSessionLogin()){
			if(handler != null){
				handler.onOtherFailure(new GetDeviceListResult(requestId),new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}
		
		// This combined type is served by two requests, MINE and SHARE_WITH_ME, with the same page
		// and size, and their results are merged into one list.
		if(type == GetType.MINE_AND_SHARE_WITH_ME){
			
			HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
			Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId,
					GetType.MINE, startPage, itemCount)));
			
			Request request2 = new Request(SERVER);
			request2.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId,
					GetType.SHARE_WITH_ME, startPage, itemCount)));
			
			final List<Device> deviceList = new ArrayList<Device>();
			// Each of the two callbacks must count down exactly once, on every path, or
			// latch.await below never returns.
			final CountDownLatch latch = new CountDownLatch(2);
			final AtomicInteger failTime = new AtomicInteger(0);
			// errorcodeTime counts non-zero server codes; failTime counts transport failures. Both
			// are read only after the latch opens.
			final AtomicInteger errorcodeTime = new AtomicInteger(0);
			final AtomicInteger errorcode = new AtomicInteger(0);
			
			asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
				@Override
				protected void onSuccess(BaseResponse model, Response response) {
					if(model.code == 0){
						// Devices are parsed and cached only when a handler exists, so with a null
						// handler deviceMap is not updated.
						if(handler != null){
							List<UserDeviceListResponse> response2List = model.getBodyAsList(UserDeviceListResponse.class);
							final List<Device> list = new ArrayList<Device>();
							final List<DevicePretreatInfo> pretreatInfo = new ArrayList<DanaDevSession.DevicePretreatInfo>();
							for(UserDeviceListResponse res : response2List){
								
								// Looking the id up first keeps one shared Device per id instead
								// of replacing the cached instance.
								Device device = deviceMap.get(res.device_id);
								if(device == null){
									device = new Device();
									deviceMap.put(res.device_id, device);
								}
								
								device.setDeviceId(res.device_id);
								device.setAlias(res.like_name);
								device.setSn(res.sn);
								device.setDeviceType(DeviceType.getDeviceType(res.device_type));
								device.setChannelNum(res.channel_num);
								device.setLocation(res.location);
								device.setIp(res.ipaddr);
								device.setOwnerAccount(res.owner_name);
								device.setOwnerAlias(res.owner_like_name);
								device.setGetType(GetType.getGetType(res.get_type));
								device.setOnlineType(OnlineType.getOnlineType(res.online));
								device.setCollectionType(CollectionType.getCollectionType(res.is_like));
								device.setShareType(ShareType.getShareType(res.share_type));
								device.setProductType(ProductType.getProductType(res.class_code));
								device.setAccessAuth(userId, password);								
								device.setConfirm(res.is_confirm == 1 );
								// Devices the user owns count as the user's own, whether or not
								// they are shared out. Every other get type counts as not owned.
								if(res.get_type == GetType.MINE.getNum() || res.get_type == GetType.SHARE_WITH_OTHERS.getNum()){
									device.setIsMyDevice(true);
								}else{
									device.setIsMyDevice(false);
								}

								List<NetworkConfigureMethod> methods = new ArrayList<NetworkConfigureMethod>();
								// A null sup_netset yields an empty method list rather than null.
								if(res.sup_netset != null){
									for(int i = 0 ; i < res.sup_netset.length; i++){
										methods.add(NetworkConfigureMethod.getNetworkConfigureMethod(res.sup_netset[i]));
									}	
								}
								device.setSupportNetworkConfigureMethods(methods);
								
								 Set< Feature > featureSet = new HashSet<Feature>();
								 // Entries that fail to parse, or that map to no Feature, are
								 // skipped and the rest are kept. For example, "3,3,x" gives at
								 // most one feature: "x" throws and is logged, and the repeated 3
								 // collapses in the set.
								 if(!TextUtils.isEmpty(res.device_feature)){
									 String[] feature = res.device_feature.split(",");
									 if(feature != null){
										 for(String featurNum : feature){
											 try {
												Feature ret = Feature.getFeature(Integer.parseInt(featurNum));
												if(ret != null){
													featureSet.add(ret);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										 }
									 }									 
								 }
								 device.setFeatures(featureSet);
								
								list.add(device);
								
								
								
								//公共设备和离线设备无需预处理
								if(device.getGetType() != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE){
									DevicePretreatInfo info = new DevicePretreatInfo();
									info.deviceId = device.getDeviceId();
									info.userId = userId;
									info.userPass = password;
									pretreatInfo.add(info);
								}
							}
							if(!pretreatInfo.isEmpty()){
								new AsyncTask<List<DevicePretreatInfo>, Void, Void>(){

									@Override
									protected Void doInBackground(
											List<DevicePretreatInfo>... params) {
										return null;
									}
									
								}.execute(pretreatInfo);
							}
							// Devices from both requests go into the same deviceList, so the
							// merged order depends on which callback finishes first.
							deviceList.addAll(list);
						}
					}else{
						catchSessionErrorState(model.code);
						errorcodeTime.addAndGet(1);
						// Only this MINE request stores its code. If both requests return error
						// codes, the code reported is the MINE one.
						errorcode.set(model.code);
					}
					latch.countDown();
				}
				
				@Override
				protected void onFailure(HttpException error, Response response) {
					
					failTime.addAndGet(1);
					latch.countDown();
				}
			});
			
			asyncExecutor.execute(request2, new HttpModelHandler<BaseResponse>(){
				@Override
				protected void onSuccess(BaseResponse model, Response response) {
					if(model.code == 0){
						if(handler != null){
							List<UserDeviceListResponse> response2List = model.getBodyAsList(UserDeviceListResponse.class);
							final List<Device> list = new ArrayList<Device>();
							final List<DevicePretreatInfo> pretreatInfo = new ArrayList<DanaDevSession.DevicePretreatInfo>();
							for(UserDeviceListResponse res : response2List){
								
								Device device = deviceMap.get(res.device_id);
								if(device == null){
									device = new Device();
									deviceMap.put(res.device_id, device);
								}
								
								device.setDeviceId(res.device_id);
								device.setAlias(res.like_name);
								device.setSn(res.sn);
								device.setDeviceType(DeviceType.getDeviceType(res.device_type));
								device.setChannelNum(res.channel_num);
								device.setLocation(res.location);
								device.setIp(res.ipaddr);
								device.setOwnerAccount(res.owner_name);
								device.setOwnerAlias(res.owner_like_name);
								device.setGetType(GetType.getGetType(res.get_type));
								device.setOnlineType(OnlineType.getOnlineType(res.online));
								device.setCollectionType(CollectionType.getCollectionType(res.is_like));
								device.setShareType(ShareType.getShareType(res.share_type));
								device.setProductType(ProductType.getProductType(res.class_code));
								device.setAccessAuth(userId, password);
								device.setConfirm(res.is_confirm == 1 );

								if(res.get_type == GetType.MINE.getNum() || res.get_type == GetType.SHARE_WITH_OTHERS.getNum()){
									device.setIsMyDevice(true);
								}else{
									device.setIsMyDevice(false);
								}
								List<NetworkConfigureMethod> methods = new ArrayList<NetworkConfigureMethod>();
								if(res.sup_netset != null){
									for(int i = 0 ; i < res.sup_netset.length; i++){
										methods.add(NetworkConfigureMethod.getNetworkConfigureMethod(res.sup_netset[i]));
									}	
								}
								device.setSupportNetworkConfigureMethods(methods);
								
								 Set< Feature > featureSet = new HashSet<Feature>();
								 if(!TextUtils.isEmpty(res.device_feature)){
									 String[] feature = res.device_feature.split(",");
									 if(feature != null){
										 for(String featurNum : feature){
											 try {
												Feature ret = Feature.getFeature(Integer.parseInt(featurNum));
												if(ret != null){
													featureSet.add(ret);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										 }
									 }									 
								 }
								 device.setFeatures(featureSet);
								
								list.add(device);
								
								
								//公共设备和离线设备无需预处理
								if(device.getGetType() != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE){
									DevicePretreatInfo info = new DevicePretreatInfo();
									info.deviceId = device.getDeviceId();
									info.userId = userId;
									info.userPass = password;
									pretreatInfo.add(info);
								}
							}
							if(!pretreatInfo.isEmpty()){
								new AsyncTask<List<DevicePretreatInfo>, Void, Void>(){

									@Override
									protected Void doInBackground(
											List<DevicePretreatInfo>... params) {
										return null;
									}
									
								}.execute(pretreatInfo);
							}
							deviceList.addAll(list);
						}
					}else{
						// A non-zero code still goes through catchSessionErrorState before it is
						// counted.
						catchSessionErrorState(model.code);
						errorcodeTime.addAndGet(1);
					}
					latch.countDown();
				}
				
				@Override
				protected void onFailure(HttpException error, Response response) {
					failTime.addAndGet(1);
					latch.countDown();
				}
			});
			
			try {
				// Blocks the calling thread until both callbacks have run, so in this branch the
				// handler is called before the method returns.
				latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}finally{
				// Failure is reported only when both requests fail in the same way. One transport
				// failure plus one error code, or any single failure, falls through to onSuccess
				// with whatever devices arrived.
				if(failTime.get() == 2){
					if(handler != null){
						handler.onOtherFailure(new GetDeviceListResult(requestId),new HttpClientException(ClientException.OtherException));
					}
				}else if(errorcodeTime.get() == 2){
					if(handler != null){
						handler.onCommandExecFailure(new GetDeviceListResult(requestId, type),errorcode.get());
					}
				}else if(handler != null){
					// The total passed here is the merged list size, not a server count. With two
					// pages of 10 that both come back full, the total is 20.
					handler.onSuccess(new GetDeviceListResult(requestId, type,deviceList,deviceList.size()));
				}
			}
			
		}else{
			// The single-type branch returns immediately, and the handler is called later from the
			// request callback.
			final Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId,
					type, startPage, itemCount)));
			final HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
			
			asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

				@Override
				protected void onSuccess(BaseResponse model, Response response) {
					if(model.code == 0){
						if(handler != null){
							List<UserDeviceListResponse> response2List = model.getBodyAsList(UserDeviceListResponse.class);
							final List<Device> list = new ArrayList<Device>();
							final List<DevicePretreatInfo> pretreatInfo = new ArrayList<DanaDevSession.DevicePretreatInfo>();
							
							for(UserDeviceListResponse res : response2List){
								
								Device device = deviceMap.get(res.device_id);
								if(device == null){
									device = new Device();
									deviceMap.put(res.device_id, device);
								}
								
								device.setDeviceId(res.device_id);
								device.setAlias(res.like_name);
								device.setSn(res.sn);
								device.setDeviceType(DeviceType.getDeviceType(res.device_type));
								device.setChannelNum(res.channel_num);
								device.setLocation(res.location);
								device.setIp(res.ipaddr);
								device.setOwnerAccount(res.owner_name);
								device.setOwnerAlias(res.owner_like_name);
								device.setGetType(GetType.getGetType(res.get_type));
								device.setOnlineType(OnlineType.getOnlineType(res.online));
								device.setCollectionType(CollectionType.getCollectionType(res.is_like));
								device.setShareType(ShareType.getShareType(res.share_type));
								device.setProductType(ProductType.getProductType(res.class_code));
								device.setAccessAuth(userId, password);
								device.setConfirm(res.is_confirm == 1 );

								if(res.get_type == GetType.MINE.getNum() || res.get_type == GetType.SHARE_WITH_OTHERS.getNum()){
									device.setIsMyDevice(true);
								}else{
									device.setIsMyDevice(false);
								}

								List<NetworkConfigureMethod> methods = new ArrayList<NetworkConfigureMethod>();
								if(res.sup_netset != null){
									for(int i = 0 ; i < res.sup_netset.length; i++){
										methods.add(NetworkConfigureMethod.getNetworkConfigureMethod(res.sup_netset[i]));
									}	
								}
								device.setSupportNetworkConfigureMethods(methods);
								
								 Set< Feature > featureSet = new HashSet<Feature>();
								 if(!TextUtils.isEmpty(res.device_feature)){
									 String[] feature = res.device_feature.split(",");
									 if(feature != null){
										 for(String featurNum : feature){
											 try {
												Feature ret = Feature.getFeature(Integer.parseInt(featurNum));
												if(ret != null){
													featureSet.add(ret);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										 }
									 }									 
								 }
								 device.setFeatures(featureSet);
								
								list.add(device);
								
								
								//公共设备和离线设备无需预处理
								if(device.getGetType() != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE){
									DevicePretreatInfo info = new DevicePretreatInfo();
									info.deviceId = device.getDeviceId();
									info.userId = userId;
									info.userPass = password;
									pretreatInfo.add(info);
								}
							}
							if(!pretreatInfo.isEmpty()){
								new AsyncTask<List<DevicePretreatInfo>, Void, Void>(){

									@Override
									protected Void doInBackground(
											List<DevicePretreatInfo>... params) {
										return null;
									}
									
								}.execute(pretreatInfo);
							}
							// Unlike the combined branch, the total here is the server's
							// model.count, not the size of this page.
							handler.onSuccess(new GetDeviceListResult(requestId, type,list,model.count));
						}
					}else{
						catchSessionErrorState(model.code);
						if(handler != null){
							handler.onCommandExecFailure(new GetDeviceListResult(requestId, type), model.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException error, Response response) {
					// Transport failures in this branch are handed to handlePortsUnreachException
					// with this same callback instead of being reported directly.
					handlePortsUnreachException(request, new GetDeviceListResult(requestId,type), handler, this, error);
				}
			});
		}

		// The true return means only that the request was issued. In the single-type branch the
		// result has not arrived yet.
		return true;
	}
 
}
