/*
 * Sends cloud-storage requests for service statistics, orders and payments, free packages, file
 * objects, recordings, access tokens and playback addresses, all through one lazily created
 * singleton. Configure it first: the session, base URL, core code, country and API type come from
 * setVelravikCloudConfig or the deprecated setters. Each asynchronous method checks its inputs
 * where it takes any and rejects a session that exists but is not logged in. It then sends a JSON
 * body built by a request class and turns the server's BaseResponse into a typed result for a
 * PlatformResultHandler. Requests go to SERVER, except the two record queries, which use a
 * per-device path that getDeviceServers stores in mDeviceServerPaths. The synchronous overloads
 * run the same exchange on the calling thread and return the result object instead of calling a
 * handler.
 */
package com.velravik.video.sdk.cloud.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.cloud.storage.constant.ActionState;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordType;
import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.constant.Country;
import com.velravik.video.sdk.cloud.storage.constant.Currency;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectReqType;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectSortMethod;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.constant.ModifyState;
import com.velravik.video.sdk.cloud.storage.constant.PayState;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.sdk.cloud.storage.constant.SaveSite;
import com.velravik.video.sdk.cloud.storage.constant.ServiceRecordType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.constant.TradeStatus;
import com.velravik.video.sdk.cloud.storage.constant.UseType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecord;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.DanaService;
import com.velravik.video.sdk.cloud.storage.entity.DeviceChannel;
import com.velravik.video.sdk.cloud.storage.entity.DeviceServerInfo;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.FreeService;
import com.velravik.video.sdk.cloud.storage.entity.FreeServiceInfo;
import com.velravik.video.sdk.cloud.storage.entity.PayWebServer;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.video.sdk.cloud.storage.entity.UserOrderCloudAdd;
import com.velravik.video.sdk.cloud.storage.entity.UserOrderCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserServicePriceInfo;
import com.velravik.video.sdk.cloud.storage.request.BindServiceToDeviceRequest;
import com.velravik.video.sdk.cloud.storage.request.CheckDeviceStreamTypeRequest;
import com.velravik.video.sdk.cloud.storage.request.CheckMsgIsLinkRecordRequest;
import com.velravik.video.sdk.cloud.storage.request.DeviceGetCloudStateRequest;
import com.velravik.video.sdk.cloud.storage.request.GetDanaServicesListRequest;
import com.velravik.video.sdk.cloud.storage.request.GetDeviceServersRequest;
import com.velravik.video.sdk.cloud.storage.request.GetDownLoadObjectInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.GetFreeServiceRequest;
import com.velravik.video.sdk.cloud.storage.request.GetObjectsListRequest;
import com.velravik.video.sdk.cloud.storage.request.GetPayWebServersRequest;
import com.velravik.video.sdk.cloud.storage.request.GetStatisticalCloudInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.GetUploadObjectInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.GetUserCloudInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.GetUserCloudTokenRequest;
import com.velravik.video.sdk.cloud.storage.request.GetUserDeviceCloudTokenRequest;
import com.velravik.video.sdk.cloud.storage.request.GetUserOrderCloudListRequest;
import com.velravik.video.sdk.cloud.storage.request.GetUserServicePricesInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.GetWebPlayUrlRequest;
import com.velravik.video.sdk.cloud.storage.request.ObjectAddRequest;
import com.velravik.video.sdk.cloud.storage.request.ObjectDelRequest;
import com.velravik.video.sdk.cloud.storage.request.ObjectModifyRequest;
import com.velravik.video.sdk.cloud.storage.request.SetFreeServiceRequest;
import com.velravik.video.sdk.cloud.storage.request.SwapUserServicesPriceRequest;
import com.velravik.video.sdk.cloud.storage.request.UserDeviceGetRecordInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.UserDeviceRecordListRequest;
import com.velravik.video.sdk.cloud.storage.request.UserGetUpdateCloudInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.UserOrderCloudAddRequest;
import com.velravik.video.sdk.cloud.storage.request.UserOrderCloudCheckRequest;
import com.velravik.video.sdk.cloud.storage.response.CheckDeviceStreamTypeResponse;
import com.velravik.video.sdk.cloud.storage.response.CheckMsgIsLinkRecordResponse;
import com.velravik.video.sdk.cloud.storage.response.DeviceGetCloudStateResponse;
import com.velravik.video.sdk.cloud.storage.response.GetDanaServicesListResponse;
import com.velravik.video.sdk.cloud.storage.response.GetDeviceServersResponse;
import com.velravik.video.sdk.cloud.storage.response.GetDownLoadObjectInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.GetFreeServiceChildResponse;
import com.velravik.video.sdk.cloud.storage.response.GetFreeServiceResponse;
import com.velravik.video.sdk.cloud.storage.response.GetObjectsListResponse;
import com.velravik.video.sdk.cloud.storage.response.GetPayWebServersResponse;
import com.velravik.video.sdk.cloud.storage.response.GetStatisticalCloudInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.GetUpLoadObjectInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.GetUserCloudInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.GetUserCloudTokenResponse;
import com.velravik.video.sdk.cloud.storage.response.GetUserDeviceCloudTokenResponse;
import com.velravik.video.sdk.cloud.storage.response.GetUserOrderCloudListResponse;
import com.velravik.video.sdk.cloud.storage.response.GetUserServicePricesInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.GetWebPlayUrlResponse;
import com.velravik.video.sdk.cloud.storage.response.ObjectAddResponse;
import com.velravik.video.sdk.cloud.storage.response.ObjectModifyResponse;
import com.velravik.video.sdk.cloud.storage.response.SwapUserServicesPriceResponse;
import com.velravik.video.sdk.cloud.storage.response.UserDeviceGetRecordInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.UserDeviceRecordListResponse;
import com.velravik.video.sdk.cloud.storage.response.UserGetUpdateCloudInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.UserOrderCloudAddResponse;
import com.velravik.video.sdk.cloud.storage.result.BindServiceToDeviceResult;
import com.velravik.video.sdk.cloud.storage.result.CheckDeviceStreamTypeResult;
import com.velravik.video.sdk.cloud.storage.result.CheckMsgIsLinkRecordResult;
import com.velravik.video.sdk.cloud.storage.result.GetCloudRecordListResult;
import com.velravik.video.sdk.cloud.storage.result.GetCloudRecordPlayInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetCloudStateResult;
import com.velravik.video.sdk.cloud.storage.result.GetDanaServicesListResult;
import com.velravik.video.sdk.cloud.storage.result.GetDeviceServersResult;
import com.velravik.video.sdk.cloud.storage.result.GetDownLoadObjectInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetFreeServiceResult;
import com.velravik.video.sdk.cloud.storage.result.GetObjectsListResult;
import com.velravik.video.sdk.cloud.storage.result.GetPayWebServersResult;
import com.velravik.video.sdk.cloud.storage.result.GetStatisticalCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUploadObjectInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudTokenResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserDeviceCloudTokenResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserOrderCloudListResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserServicesPriceInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetWebPlayUrlResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectAddResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectDelResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectModifyResult;
import com.velravik.video.sdk.cloud.storage.result.SetFreeServiceResult;
import com.velravik.video.sdk.cloud.storage.result.SwapUserServicesPriceResult;
import com.velravik.video.sdk.cloud.storage.result.UserGetUpdateCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.UserOrderCloudAddResult;
import com.velravik.video.sdk.cloud.storage.result.UserOrderCloudCheckResult;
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
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.utils.CacheUtil;
import com.velravik.video.sdk.utils.DanaLog;
import com.velravik.video.sdk.utils.TelephonyUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

/**
 * <p>云存储相关接口<p/>
 * <p>需Session已经和平台完成一次完整的登录操作<p/>
 */
public class VelravikCloud
{
    /**
     * The single shared instance. It is volatile so that a thread which sees a non-null value in
     * getVelravikCloud's first unlocked check also sees a fully constructed object.
     */
    private static volatile VelravikCloud mVelravikCloud;
    /**
     * 宿主正常登陆平台的正确的Session
     */
    private static Session mSession;
    /**
     * Base URL for every request except record requests routed through mDeviceServerPaths. It is
     * set only by setVelravikCloudUrl, called directly or through setSession.
     */
    private String SERVER = "";
    /**
     * Core code supplied by setCoreCode or the config. Within this class it is only stored and
     * handed back by getCoreCode; no request here reads it.
     */
    private String mCoreCode;
    /**
     * Maps a device id to the server path that getDeviceServers learned for it. getCloudRecordList
     * and getCloudRecordPlayInfo read it to route a device's record queries, and fall back to
     * SERVER when a device has no entry. Entries are added or overwritten but never removed in
     * this class, so a path stays cached for the life of the singleton.
     */
    private Map<String,String> mDeviceServerPaths = new HashMap<String,String>();
    /**
     * 云存储的账号
     */
    private String mUserName = CacheUtil.getCacheCloudAccName();
    /**
     * Like mUserName, this starts from the cached cloud account when the singleton is built.
     * setSession replaces it with a non-null session's password. Both fields are only read back
     * through their getters.
     */
    private String mPassWord = CacheUtil.getCacheCloudAccPsw();
    /**
     * Holds the country abbreviation produced by setCountry, not the name that was passed in. It
     * stays null until setCountry runs.
     */
    private String country;
    /**
     * 当前请求使用的接口类型
     */
    private String mApiTye;
    
    
    /**
     * Private, so getVelravikCloud is the only way to obtain the instance.
     */
    private VelravikCloud()
    {
    }

    /**
     * Returns the single instance and builds it on first use. Nothing here applies a
     * configuration, so a fresh instance has an empty SERVER and no session until
     * setVelravikCloudConfig or setSession runs.
     */
    public static VelravikCloud getVelravikCloud()
    {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check under the class lock stops two threads that both saw null from each building
        // an instance.
        if (mVelravikCloud == null)
        {
            synchronized (VelravikCloud.class)
            {
                if (mVelravikCloud == null)
                {
                    mVelravikCloud = new VelravikCloud();
                }
            }
        }
        return mVelravikCloud;
    }
    
    /**
     * Applies a Config through the deprecated setters. setSession runs first, so a non-null
     * session sets SERVER from its server path and replaces the cached credentials. The later
     * calls then set the country, the core code and SERVER from the config's URL, and mApiTye is
     * assigned directly.
     */
    public void setVelravikCloudConfig(Config config){
    	// The session goes first because setSession also rewrites SERVER from the session's server
    	// path. The setVelravikCloudUrl call two lines below then overwrites SERVER, so the
    	// config's URL is what remains.
    	setSession(config.getSession());
    	setCountry(config.getCountry());
    	setCoreCode(config.getCoreCode());
    	// The config URL must not be null, since setVelravikCloudUrl calls replace on it and a
    	// null receiver throws NullPointerException. A URL without the expected substring is kept
    	// unchanged.
    	setVelravikCloudUrl(config.getVelravikCloudUrl());
    	// Stored directly rather than through a setter. getApiType is the only reader in this
    	// class.
    	mApiTye = config.getApiType();
    }
    
    /**
     * 设置云存储的服务器
     * @param url 服务器cds地址
     */
    @Deprecated
    public void setVelravikCloudUrl(String url){
    	// String.replace swaps every occurrence of the CMS port followed by /apiv3/user for the
    	// cloud port followed by the cloud service path. For example, a base URL ending in the CMS
    	// port and /apiv3/user becomes the same host with the cloud port and the cloud service
    	// path. A URL without that exact text is stored unchanged, so a URL that already points at
    	// the cloud service passes through as is.
    	SERVER = url.replace(ServerPorts.CMS_SERVER_PORT+"/apiv3/user",ServerPorts.CLOUD_SERVER_PORT+"/apiv3/dana_cloud_service");
    }

    /**
     * 设置session
     * @param session 登录返回的session
     */
    @Deprecated
    public void setSession(Session session)
    {
        // The session is kept in a static field, so every method of the singleton sees the last
        // session set. A null argument clears it, which turns off the login guard in the request
        // methods but leaves the cached account, password and SERVER as they were.
        mSession = session;
        if (mSession != null)
        {
            // A non-null session replaces the cached cloud credentials and writes them back
            // through CacheUtil. A new singleton built later in the process starts from those
            // saved values.
            mUserName = mSession.getUsername();
            mPassWord = mSession.getPassword();
            CacheUtil.saveCloudAccInfo(mSession);
            // SERVER follows the session's server path. That path must not be null, since
            // setVelravikCloudUrl calls replace on it.
            setVelravikCloudUrl(mSession.getServerPath());
        }
    }
    
    /**
     * 取API的类型
     * @return
     * 		当前请求使用的接口类型
     */
    public String getApiType(){
    	// Returns whatever the last setVelravikCloudConfig call stored. It is null if that method
    	// has never run.
    	return mApiTye;
    }
    
    /**
     * Either the cached cloud account name read when the singleton was built, or the session's
     * username after setSession.
     */
    public String getUserName(){
    	return mUserName;
    }
    
    /**
     * Either the cached cloud password read when the singleton was built, or the session's
     * password after setSession.
     */
    public String getPassWord(){
    	return mPassWord;
    }

    /**
     * 设置核心编码
     * @param coreCode
     */
    @Deprecated
    public void setCoreCode(String coreCode){
    	// Overwrites the core code with no validation; null is accepted.
    	this.mCoreCode = coreCode;
    }
    
    /**
     * 获取核心编码
     * @return
     */
    public String getCoreCode(){
    	// Returns the last core code set, or null if none was.
    	return mCoreCode;
    }
    
    
    /**
     * 返回user_guid
     * @return
     */
    public String getUserGuid(){
    	// Reads the user id from Session.getSession(), a static accessor, not from the mSession
    	// field set here. The two can differ if a different session was passed to setSession.
    	return Session.getSession().getUserId();
    }
    
    
    /**
     * Lazily filled cache for getAppDid. Once it holds a non-empty value, later calls return it
     * without touching preferences or telephony again.
     */
    private String mAppDid;
    /**
     * 取appDid,正常情况下取SP缓存的
     * 若没有则取设备ID
     * @return 
     */
    public String getAppDid(){
    	// An empty or null cache triggers the lookup. If the lookup also produces nothing, the
    	// next call tries again.
    	if(TextUtils.isEmpty(mAppDid)){
    		Context context = Velravik.getContext();
    		if(context!=null){
    			SharedPreferences sp = context.getSharedPreferences("Velravik", Context.MODE_PRIVATE);
    	    	// The value comes from the app's private preferences under the key app_did; a
    	    	// missing key yields null. When the context is null this read is skipped and the
    	    	// device-id fallback below runs directly.
    	    	mAppDid = sp.getString("app_did", null); 
    		}
			if(TextUtils.isEmpty(mAppDid)){
				// This runs when preferences had no value or no context was available. The result
				// is not written back to preferences, so it lives only in this field for the life
				// of the singleton.
				mAppDid = TelephonyUtil.getDeviceId(Velravik.getContext());
			}
    	}
    	return mAppDid;
    }
    
    @Deprecated
    public void setCountry(String countryName){
    	// Logs the raw country name before conversion, so a name that fails to convert still shows
    	// in the debug log.
    	DanaLog.d("postdata", "set country:" + countryName);
    	// Country.getCountry maps the name to the enum and getAbbr gives the short code that is
    	// stored. getCountry later returns that code, not the original name.
    	this.country = com.velravik.video.sdk.cloud.storage.constant.Country.getCountry(countryName).getAbbr();
    }
    
    /**
     * Returns the abbreviation stored by setCountry, or null before any call.
     */
    public String getCountry(){
    	return country;
    }

    /**
     * Holds a device list handed over by the host app. No request method in this class reads it;
     * it is only passed back through getDataFromCloud.
     */
    private ArrayList<CloudDeviceInfo> mCloudDeviceInfos;

    /**
     * Stores the caller's list reference without copying. Later changes the caller makes to that
     * list show up through getDataFromCloud.
     */
    public void setDataToCloud(ArrayList<CloudDeviceInfo> cloudDeviceInfos)
    {
        mCloudDeviceInfos = cloudDeviceInfos;
    }

    /**
     * Returns the very list given to setDataToCloud, or null if none was set.
     */
    public ArrayList<CloudDeviceInfo> getDataFromCloud()
    {
        return mCloudDeviceInfos;
    }
    
    
    /* ---------------------- 以下接口，外部调用处必须先进行登录 --------------------- */

    /**
     * <p>查询云空间总购买信息</p>
     * @param requestId 请求ID
     * @param serviceType 服务类型
     */
    public boolean getStatisticalCloudInfo(final int requestId,ServiceType serviceType,final PlatformResultHandler resultHandler){
    	// Sends one request for the account's purchase totals of a service type. A null
    	// serviceType is reported through onOtherFailure with a ParameterException, and false is
    	// returned without any network call. A true return means only that the request was handed
    	// to the executor. The outcome arrives later through resultHandler, and every callback is
    	// skipped when the handler is null.
    	if(serviceType==null){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetStatisticalCloudInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	
    	// The guard rejects only a session that exists and reports it is not logged in. With no
    	// session set at all, the request still goes out. Every asynchronous method below repeats
    	// this same check.
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetStatisticalCloudInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	
    	// SERVER must already hold the rewritten cloud URL from setVelravikCloudUrl. The Request
    	// is built from it as it stands, even when it is still the empty default.
    	Request request = new Request(SERVER);
    	GetStatisticalCloudInfoRequest getStatisticalCloudInfoRequest = new GetStatisticalCloudInfoRequest(requestId, serviceType);
    	request.setHttpBody(new JsonBody(getStatisticalCloudInfoRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new GetStatisticalCloudInfoResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				// Only code 0 counts as success here. The body is read as a list; a missing list
				// still produces an empty result, and the reported count is the server's count
				// field, not the list size.
				if(resObject.code==0){
					List<GetStatisticalCloudInfoResponse> items = resObject.getBodyAsList(GetStatisticalCloudInfoResponse.class);
					ArrayList<StatisticalCloudInfo> result = new ArrayList<StatisticalCloudInfo>();
					if(items!=null){
						for(GetStatisticalCloudInfoResponse response2 : items){
							StatisticalCloudInfo info = new StatisticalCloudInfo();
							// Each numeric state and type is converted through its enum lookup.
							// Space sizes, counts and time length are copied unchanged.
							info.setServiceType(ServiceType.getType(response2.service_type));
							info.setServiceState(ServiceState.getType(response2.state));
							info.setSpaceSize(response2.space_size);
							info.setUsedSpaceSize(response2.used_space_size);
							info.setNum(response2.num);
							info.setUsedNum(response2.used_num);
							info.setTimeLen(response2.time_len);
							result.add(info);
						}
					}
					if (resultHandler != null) {
						resultHandler.onSuccess(new GetStatisticalCloudInfoResult(requestId, result,resObject.count));
					}
				}else{
					// On a non-zero code the session's catchSessionErrorState sees the code first,
					// and then the handler gets onCommandExecFailure with the same code. The
					// session is told even when no handler was given.
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new GetStatisticalCloudInfoResult(requestId), resObject.code);
					}
				}
			}
    	});
    	return true;
    }
    
    
    
    /**
     * <p>用户订单列表</p>
     * <p>查询用户订单列表，查询某个时间段以内的订单列表数</p>
     * <p>据</p>
     * @param requestId 用于标识该请求，返回时带回
     * @param startTime 开始时间
     * @param endTime  结束时间
     * @param pageNum  页号，不能小于 1
     * @param pageSize 大小，不能小于 1
     * @param resultHandler
     * @return
     * @see {@link UserOrderCloudInfo}
     */
    public boolean getUserOrderCloudList(final int requestId,long startTime,long endTime,int pageNum,int pageSize,final PlatformResultHandler resultHandler){
    	// Rejects a negative start or end, a start later than the end, and a page number or size
    	// below 1. Equal start and end pass, so a zero-length range is still sent. Example: start
    	// 100 and end 50 fail, while start 50, end 50, page 1 and size 20 are sent.
    	if(startTime < 0||
    			endTime < 0 ||
    			startTime > endTime ||
    			pageSize < 1 ||
    			pageNum < 1){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetUserOrderCloudListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetUserOrderCloudListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	Request request = new Request(SERVER);
    	// The request constructor takes paging before the time range, in a different order from
    	// this method's parameters. Keep that order if this call is edited.
    	GetUserOrderCloudListRequest getUserOrderCloudListRequest = new GetUserOrderCloudListRequest(requestId, pageNum, pageSize, startTime, endTime);
    	request.setHttpBody(new JsonBody(getUserOrderCloudListRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new GetUserOrderCloudListResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code == 0){
					List<GetUserOrderCloudListResponse> items = resObject.getBodyAsList(GetUserOrderCloudListResponse.class);
					List<UserOrderCloudInfo> result = new ArrayList<UserOrderCloudInfo>();
					if(items!=null){
						for(GetUserOrderCloudListResponse response2 : items){
							UserOrderCloudInfo info = new UserOrderCloudInfo();
							// One UserOrderCloudInfo is built per order entry. Service type,
							// service state, country, currency and pay state are converted through
							// their lookups.
							info.setOrderId(response2.order_id);
							info.setServiceId(response2.service_id);
							info.setServiceType(ServiceType.getType(response2.service_type));
							info.setServiceRecordType(ServiceRecordType.getType(response2.service_state));
							info.setServiceName(response2.service_name);
							info.setSpaceSize(response2.space_size);
							info.setTiemLen(response2.time_len);
							info.setNum(response2.num);
							info.setCountry(Country.getCountry(response2.country));
							info.setCurrency(Currency.getCurrency(response2.currency));
							// The server's create_time is in seconds and the entity stores
							// milliseconds. For example, 1500 becomes 1500000.
							info.setCreateTime(response2.create_time*1000);
							info.setPayState(PayState.getType(response2.state));
							info.setTotalFee(response2.total_fee);
							result.add(info);
						}
					}
					if (resultHandler != null) {
						// The count passed on is the server's count field, which may exceed the
						// entries on this page.
						resultHandler.onSuccess(new GetUserOrderCloudListResult(requestId, result, resObject.count));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new GetUserOrderCloudListResult(requestId), resObject.code);
					}
				}
			}
    	});
    	return true;
    }
    
    
    /**
     * 取用户云空间信息
     * @param requestId	用于标识该请求，返回时带回
     * @param serviceType 服务类型
     * @param deviceIds 设备id列表
     * @param channels 通道号列表
     * @param resultHandler 
     * @return
     */
    public boolean getUserCloudInfo(final int requestId,ServiceType serviceType,List<String> deviceIds,List<Integer> channels,final PlatformResultHandler resultHandler){
    	// Only serviceType is checked. deviceIds and channels go into the request as given, null
    	// included, and the request class decides how they are written.
    	if(serviceType==null){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetUserCloudInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetUserCloudInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	
    	Request request = new Request(SERVER);
    	GetUserCloudInfoRequest getUserCloudInfoRequest = new GetUserCloudInfoRequest(requestId, serviceType, deviceIds, channels);
    	request.setHttpBody(new JsonBody(getUserCloudInfoRequest));

    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new GetUserCloudInfoResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				// Code 7733 is handled like 0: the body is still parsed and the code is stored in
				// the result, so a caller can tell the two outcomes apart. Any other non-zero code
				// is a command failure.
				if(resObject.code==0||resObject.code==7733){
					List<GetUserCloudInfoResponse> items = resObject.getBodyAsList(GetUserCloudInfoResponse.class);
					List<UserCloudInfo> result = new ArrayList<UserCloudInfo>();
					if(items!=null){
						for(GetUserCloudInfoResponse response2 : items){
							// Null entries in the body list are skipped rather than turned into
							// empty records, so the result can be shorter than the server's list.
							if(response2==null)
								continue;
							UserCloudInfo userCloudInfo = new UserCloudInfo();
							userCloudInfo.setId(response2.id);
							userCloudInfo.setCloudId(response2.cloud_id);
							userCloudInfo.setOrderId(response2.order_id);
							userCloudInfo.setServiceId(response2.service_id);
							userCloudInfo.setServiceType(ServiceType.getType(response2.service_type));
							userCloudInfo.setServiceRecordType(ServiceRecordType.getType(response2.service_state));
							userCloudInfo.setServiceName(response2.service_name);
							userCloudInfo.setDesc(response2.desc);
							userCloudInfo.setSpaceSize(response2.space_size);
							userCloudInfo.setUsedSpaceSize(response2.used_space_size);
							userCloudInfo.setTimeLen(response2.time_len);
							userCloudInfo.setDeviceId(response2.device_id);
							userCloudInfo.setChannel(response2.chan_no);
							userCloudInfo.setUseType(UseType.getType(response2.b_used));
							userCloudInfo.setCountry(Country.getCountry(response2.country));
							// start_time and expire_time arrive in seconds and are scaled with
							// long arithmetic. For example, 86400 becomes 86400000 ms. The create
							// time is taken from start_time.
							userCloudInfo.setCreateTime(response2.start_time*1000L);
							userCloudInfo.setExpireTime(response2.expire_time*1000L);
							userCloudInfo.setSitePath(response2.site_path);
							userCloudInfo.setSaveSite(SaveSite.getType(response2.save_site));
							userCloudInfo.setCloudUrl(response2.cloud_url);
							userCloudInfo.setCloudBucket(response2.cloud_bucket);
							userCloudInfo.setPhotoParam(response2.photo_param);
							userCloudInfo.setPhotoUrl(response2.photo_url);
							result.add(userCloudInfo);
						}
					}
					if (resultHandler != null) {
						// Unlike most results here, this one also carries the server code, so it
						// shows whether the data came with 0 or 7733.
						resultHandler.onSuccess(new GetUserCloudInfoResult(requestId, result, resObject.count,resObject.code));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new GetUserCloudInfoResult(requestId), resObject.code);
					}
				}
			}
    	});
    	return true;
    }
    
    /**
     * 查询用户云空间信息
     * @param requestId 用于标识该请求，返回时带回
     * @param serviceTypes 服务类型列表
     * @param deviceIds 设备id列表
     * @param channels 通道号列表
     * @param resultHandler
     * @return
     */
    public boolean getUserCloudInfo(final int requestId,List<ServiceType> serviceTypes,List<String> deviceIds,List<Integer> channels,final PlatformResultHandler resultHandler){
    	// Only serviceTypes is null-checked. deviceIds and channels are read at the same index as
    	// serviceTypes, so both must be non-null and hold at least as many entries, or the
    	// grouping loop throws. An empty serviceTypes leads to the zero-type path described below.
    	if(serviceTypes==null){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetUserCloudInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetUserCloudInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	
    	// Groups device and channel pairs by service type, keeping the input order within each
    	// group. Example: types [A, B, A] with devices [d1, d2, d3] and channels [0, 1, 2] give A
    	// mapped to (d1, 0) and (d3, 2), and B mapped to (d2, 1). That means two requests.
    	Map<ServiceType,List<DeviceChannel>> channelsInfoMap = new HashMap<ServiceType,List<DeviceChannel>>();
    	for(int i=0;i<serviceTypes.size();i++){
    		DeviceChannel deviceChannelInfo = new DeviceChannel(deviceIds.get(i), channels.get(i));
    		
    		if(!channelsInfoMap.containsKey(serviceTypes.get(i))){
    			List<DeviceChannel> list = new ArrayList<DeviceChannel>();
    			list.add(deviceChannelInfo);
    			channelsInfoMap.put(serviceTypes.get(i), list);
    		}else{
    			List<DeviceChannel> list = channelsInfoMap.get(serviceTypes.get(i));
    			list.add(deviceChannelInfo);
    		}
    	}
    	
    	// With exactly one distinct type, the call hands off to the single-type overload. That
    	// path keeps the server's count and code, and it runs the login check again. Only a mix of
    	// types goes through the latch below.
    	if(channelsInfoMap.size()==1){
    		ServiceType serviceType = channelsInfoMap.keySet().iterator().next();
    		List<DeviceChannel> value = channelsInfoMap.get(serviceType);
    		List<String> subDeviceIds = new ArrayList<String>();
    		List<Integer> subChannels = new ArrayList<Integer>();
    		for(DeviceChannel deviceChannelInfo : value){
    			subDeviceIds.add(deviceChannelInfo.getDeviceId());
    			subChannels.add(deviceChannelInfo.getChannel());
    		}
    		return getUserCloudInfo(requestId, serviceType, subDeviceIds, subChannels, resultHandler);
    	}else{
            // 按服务类型分别请求，全部返回后统一回调
            CountDownLatch countDownLatch = new CountDownLatch(channelsInfoMap.size());
            // Every per-type request writes into this shared list. The latch starts at the number
            // of service types, and each request counts it down exactly once, whatever the
            // outcome, so the final report always fires. With an empty serviceTypes the map is
            // empty and the latch starts at 0. No request is sent, and onSuccess reports an empty
            // list. A failed request is kept, and the final report is then that failure.
            final List<UserCloudInfo> result = new ArrayList<UserCloudInfo>();
            final HttpException[] failure = new HttpException[1];
            final int[] failureCode = new int[1];
            for (final ServiceType serviceType : channelsInfoMap.keySet()) {
                List<DeviceChannel> value = channelsInfoMap.get(serviceType);
                List<String> subDeviceIds = new ArrayList<String>();
                List<Integer> subChannels = new ArrayList<Integer>();
                for (DeviceChannel deviceChannelInfo : value) {
                    subDeviceIds.add(deviceChannelInfo.getDeviceId());
                    subChannels.add(deviceChannelInfo.getChannel());
                }
                // Every per-type request carries the same requestId, so all of their answers
                // report under one id.
                Request request = new Request(SERVER);
                GetUserCloudInfoRequest getUserCloudInfoRequest = new GetUserCloudInfoRequest(requestId, serviceType, subDeviceIds, subChannels);
                request.setHttpBody(new JsonBody(getUserCloudInfoRequest));

                HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        // Stores the exception and still counts down, so the waiting task is
                        // released. If several requests fail this way, the slot keeps whichever
                        // exception was written last.
                        failure[0] = e;
                        countDownLatch.countDown();
                    }

                    @Override
                    protected void onSuccess(BaseResponse resObject, Response response) {
                        // 7733 is accepted here as in the single-type path. Any other code goes to
                        // catchSessionErrorState and is kept for the final report.
                        if (resObject.code == 0 || resObject.code == 7733) {
                            List<GetUserCloudInfoResponse> items = resObject.getBodyAsList(GetUserCloudInfoResponse.class);
                            if (items != null) {
                                for (GetUserCloudInfoResponse response2 : items) {
                                    if (response2 == null)
                                        continue;
                                    UserCloudInfo userCloudInfo = new UserCloudInfo();
                                    userCloudInfo.setId(response2.id);
                                    userCloudInfo.setCloudId(response2.cloud_id);
                                    userCloudInfo.setOrderId(response2.order_id);
                                    userCloudInfo.setServiceId(response2.service_id);
                                    userCloudInfo.setServiceType(ServiceType.getType(response2.service_type));
                                    userCloudInfo.setServiceRecordType(ServiceRecordType.getType(response2.service_state));
                                    userCloudInfo.setServiceName(response2.service_name);
                                    userCloudInfo.setDesc(response2.desc);
                                    userCloudInfo.setSpaceSize(response2.space_size);
                                    userCloudInfo.setUsedSpaceSize(response2.used_space_size);
                                    userCloudInfo.setTimeLen(response2.time_len);
                                    userCloudInfo.setDeviceId(response2.device_id);
                                    userCloudInfo.setChannel(response2.chan_no);
                                    userCloudInfo.setUseType(UseType.getType(response2.b_used));
                                    userCloudInfo.setCountry(Country.getCountry(response2.country));
                                    userCloudInfo.setCreateTime(response2.start_time * 1000L);
                                    userCloudInfo.setExpireTime(response2.expire_time * 1000L);
                                    userCloudInfo.setSitePath(response2.site_path);
                                    userCloudInfo.setSaveSite(SaveSite.getType(response2.save_site));
                                    userCloudInfo.setCloudUrl(response2.cloud_url);
                                    userCloudInfo.setCloudBucket(response2.cloud_bucket);
                                    userCloudInfo.setPhotoParam(response2.photo_param);
                                    userCloudInfo.setPhotoUrl(response2.photo_url);
                                    result.add(userCloudInfo);
                                }
                            }
                            // Counts down only after this type's entries are added to the shared
                            // list, so the final report sees them.
                            countDownLatch.countDown();
                        } else {
                            if (mSession != null) {
                                mSession.catchSessionErrorState(resObject.code);
                            }
                            // A later failing code replaces an earlier one in this slot. A
                            // transport failure elsewhere still takes precedence in the final
                            // report.
                            failureCode[0] = resObject.code;
                            countDownLatch.countDown();
                        }
                    }
                });
            }
            // Waits for every per-type request in doInBackground and reports from onPostExecute.
            // The handler therefore hears exactly once, after the last countdown.
            new AsyncTask<Void,Void,Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        // An interrupted wait is only printed. The report then goes out with
                        // whatever had been collected and stored so far.
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    if (resultHandler != null) {
                        // Without a failure this path ends in onSuccess with code 0. Its count is
                        // the merged list's size, not a count taken from the server.
                        if (failure[0] != null) {
                            resultHandler.onOtherFailure(new GetUserCloudInfoResult(requestId), failure[0]);
                        } else if (failureCode[0] != 0) {
                            resultHandler.onCommandExecFailure(new GetUserCloudInfoResult(requestId), failureCode[0]);
                        } else {
                            resultHandler.onSuccess(new GetUserCloudInfoResult(requestId, result, result.size(), 0));
                        }
                    }
                }
            }.execute();

            // Returns as soon as the requests and the waiting task are started. A true value does
            // not mean any request has finished.
            return true;
    	}
    }
    
    
    /**
     * 查询用户服务的价格信息
     * @param requestId	用于标识该请求，返回时带回
     * @param serviceType 服务类型
     * @param spaceSize 空间大小
     * @param timeLen 时长
     * @param country 国家(枚举)
     * @param num 数量
     * @param resultHandler
     * @return
     */
    public boolean getUserServicesPriceInfo(final int requestId,int serviceType,int spaceSize,int timeLen,Country country,int num,final PlatformResultHandler resultHandler){
    	// A negative space size, time length or count, or a null country, fails as a parameter
    	// error; zero passes for each. serviceType is a plain int and is sent unchecked.
    	if(spaceSize < 0||
    			timeLen < 0 ||
    			country == null ||
    			num < 0){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetUserServicesPriceInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetUserServicesPriceInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	
    	Request request = new Request(SERVER);
    	GetUserServicePricesInfoRequest getUserServicePricesInfoRequest = new GetUserServicePricesInfoRequest(requestId, serviceType, spaceSize, timeLen, country, num);
    	request.setHttpBody(new JsonBody(getUserServicePricesInfoRequest));

    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new GetUserServicesPriceInfoResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					// The body is one object, not a list. A missing body still gives success with
					// an empty UserServicePriceInfo whose fee and currency are left unset.
					GetUserServicePricesInfoResponse item = resObject.getBody(GetUserServicePricesInfoResponse.class);
					UserServicePriceInfo info = new UserServicePriceInfo();
					if(item!=null){
						info.setTotalFee(item.total_fee);
						info.setCurrency(Currency.getCurrency(item.currency));
					}
					if (resultHandler != null) {
						// The result holds only the total fee and its currency as returned for
						// this query.
						resultHandler.onSuccess(new GetUserServicesPriceInfoResult(requestId, info));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new GetUserServicesPriceInfoResult(requestId), resObject.code);
					}
				}
			}
    	});
    	return true;
    }
    
    
    /**
     * 价格的币种转换
     * @param requestId	用于标识该请求，返回时带回
     * @param money 金额
     * @param oldCurrency 原币种
     * @param currency 目标币种
     * @param resultHandler
     * @return
     */
    public boolean swapUserServicesPrice(final int requestId,float money,Currency oldCurrency,Currency currency, final PlatformResultHandler resultHandler){
    	// Rejects a negative amount or a null currency on either side. Zero is allowed, and so is
    	// converting a currency to itself.
    	if(money < 0||
    			oldCurrency == null ||
    			currency == null){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new SwapUserServicesPriceResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new SwapUserServicesPriceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	Request request = new Request(SERVER);
    	SwapUserServicesPriceRequest swapUserServicesPriceRequest = new SwapUserServicesPriceRequest(requestId, money, oldCurrency, currency);
    	request.setHttpBody(new JsonBody(swapUserServicesPriceRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new SwapUserServicesPriceResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					// Reads a single object holding the converted fee and target currency. A
					// missing body gives an empty price info, still reported as success.
					SwapUserServicesPriceResponse item = resObject.getBody(SwapUserServicesPriceResponse.class);
					UserServicePriceInfo info = new UserServicePriceInfo();
					if(item!=null){
						info.setCurrency(Currency.getCurrency(item.currency));
						info.setTotalFee(item.total_fee);
					}
					if (resultHandler != null) {
						resultHandler.onSuccess(new SwapUserServicesPriceResult(requestId, info));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new SwapUserServicesPriceResult(requestId), resObject.code);
					}
				}
			}
    	});
    	return true;
    }
    
    
    /**
     * 查询支持的服务项目
     * @param requestId 用于标识该请求，返回时带回
     * @param serviceType 服务类型
     * @param resultHandler
     * @return
     */
    public boolean getDanaServiceList(final int requestId,ServiceType serviceType,final PlatformResultHandler resultHandler){
    	// Fetches the services offered for one type. A null type fails at once, and nothing else
    	// is validated.
    	if(serviceType==null){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetDanaServicesListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetDanaServicesListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	
    	Request request = new Request(SERVER);
    	GetDanaServicesListRequest getDanaServicesListRequest = new GetDanaServicesListRequest(requestId, serviceType);
    	request.setHttpBody(new JsonBody(getDanaServicesListRequest));

    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new GetDanaServicesListResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					// Each entry becomes a service with id, type, state, name and description. A
					// missing list gives an empty result with the server's count.
					List<GetDanaServicesListResponse> items = resObject.getBodyAsList(GetDanaServicesListResponse.class);
					List<DanaService> result = new ArrayList<DanaService>();
					if(items!=null){
						for(GetDanaServicesListResponse response2 : items){
							DanaService service = new DanaService();
							service.setServiceId(response2.service_id);
							service.setServiceType(ServiceType.getType(response2.service_type));
							service.setServiceRecordType(ServiceRecordType.getType(response2.service_state));
							service.setServiceName(response2.service_name);
							service.setDesc(response2.desc);
							result.add(service);
						}
					}
					if (resultHandler != null) {
						resultHandler.onSuccess(new GetDanaServicesListResult(requestId, result, resObject.count));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new GetDanaServicesListResult(requestId), resObject.code);
					}
				}
			}

    	});
    	return true;
    }
    
    
    
    /**
     * 用户订购设备绑定的服务的绑定或解绑
     * @param requestId	用于标识该请求，返回时带回
     * @param type 动作（枚举）
     * @param deviceId 设备id
     * @param channelNum	通道号
     * @param serviceId 服务id
     * @param resultHandler
     * @return
     */
    public boolean bindServiceToDevice(final int requestId,String deviceId,ActionState type,int channelNum,String serviceId,final PlatformResultHandler resultHandler){
    	// The device id must be non-empty and the action non-null. channelNum and serviceId are
    	// sent unchecked. The request constructor takes the action before the device id, unlike
    	// this method's parameter order.
    	if(TextUtils.isEmpty(deviceId)||type==null){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new BindServiceToDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new BindServiceToDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	Request request = new Request(SERVER);
    	BindServiceToDeviceRequest bindServiceToDeviceRequest = new BindServiceToDeviceRequest(requestId, type, deviceId, channelNum, serviceId);
    	request.setHttpBody(new JsonBody(bindServiceToDeviceRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new BindServiceToDeviceResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					if (resultHandler != null) {
						// Success carries no data beyond the request id, so the caller learns only
						// that code 0 came back.
						resultHandler.onSuccess(new BindServiceToDeviceResult(requestId));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new BindServiceToDeviceResult(requestId), resObject.code);
					}
				}
			}

    	});
    	return true;
    }
    
    
    /**
     * <p>创建订单</p>
     * <p>客户端创建订单信息给服务器，服务器返回订单信息给客户端</p>
     * @param requestId
     * @param serviceId
     * @param serviceType
     * @param serviceName
     * @param spaceSize
     * @param timeLen
     * @param num
     * @param country
     * @param resultHandler
     * @return
     */
    public boolean userOrderCloudAdd(final int requestId,String serviceId,int serviceType,String serviceName,int spaceSize,int timeLen,int num,Country country,final PlatformResultHandler resultHandler){
    	// The count must be at least 1, which is stricter than the price query where 0 is allowed.
    	// Space and time length must be non-negative and the country non-null. serviceId and
    	// serviceName are not checked.
    	if(spaceSize < 0||
    			timeLen < 0 ||
    			num < 1 ||
    			country == null){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new UserOrderCloudAddResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new UserOrderCloudAddResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	
    	Request request = new Request(SERVER);
    	UserOrderCloudAddRequest userOrderCloudAddRequest = new UserOrderCloudAddRequest(requestId, serviceId, serviceType, serviceName, spaceSize, timeLen, num, country);
    	request.setHttpBody(new JsonBody(userOrderCloudAddRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new UserOrderCloudAddResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					// The reply is a single object with the payment order's fields. it_b_pay is
					// stored as the over-time value and exter_token as the external token. A
					// missing body gives success with an empty UserOrderCloudAdd.
					UserOrderCloudAddResponse item = resObject.getBody(UserOrderCloudAddResponse.class);
					UserOrderCloudAdd info = new UserOrderCloudAdd();
					if(item!=null){
						info.setPartnerId(item.partner);
						info.setNotifyUrl(item.notify_url);
						info.setOrderId(item.order_id);
						info.setSubject(item.subject);
						info.setSellerId(item.seller_id);
						info.setTotalFee(item.total_fee);
						info.setDetails(item.details);
						info.setOverTime(item.it_b_pay);
						info.setShowUrl(item.show_url);
						info.setExterToken(item.exter_token);
					}
					if (resultHandler != null) {
						resultHandler.onSuccess(new UserOrderCloudAddResult(requestId, info));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new UserOrderCloudAddResult(requestId), resObject.code);
					}
				}
			}

    	});
    	return true;
    }
    
    
    /**
     * <p>用户扩容前价格</p>
     * @param requestId	用于标识该请求，返回时带回
     * @param orderId 订单ID
     * @param serviceId 服务ID
     * @param serviceType 服务类型
     * @param spaceSize 空间大小
     * @param timeLen 时长
     * @param num 数量
     * @param country 国家，请使用国家枚举
     * @param resultHandler
     * @return
     */
    public boolean userGetUpdateCloudInfo(final int requestId,String orderId,String serviceId,int serviceType,int spaceSize,int timeLen,int num,Country country,final PlatformResultHandler resultHandler){
    	// serviceId must be non-empty, while orderId is sent even when null or empty. Space, time
    	// length and count may be 0 but not negative, and the country must be set.
    	if(TextUtils.isEmpty(serviceId)||
    			spaceSize < 0||
    			timeLen < 0 ||
    			num < 0 ||
    			country == null){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new UserGetUpdateCloudInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new UserGetUpdateCloudInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	
    	Request request = new Request(SERVER);
    	UserGetUpdateCloudInfoRequest userGetUpdateCloudInfoRequest = new UserGetUpdateCloudInfoRequest(requestId, orderId, serviceId, serviceType, spaceSize, timeLen, num, country);
    	request.setHttpBody(new JsonBody(userGetUpdateCloudInfoRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new UserGetUpdateCloudInfoResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					// The reply is read as a single price object, like the plain price query.
					UserGetUpdateCloudInfoResponse item = resObject.getBody(UserGetUpdateCloudInfoResponse.class);
					UserServicePriceInfo info = new UserServicePriceInfo();
					if(item!=null){
						info.setCurrency(Currency.getCurrency(item.currency));
						info.setTotalFee(item.total_fee);
					}
					if (resultHandler != null) {
						resultHandler.onSuccess(new UserGetUpdateCloudInfoResult(requestId, info));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new UserGetUpdateCloudInfoResult(requestId), resObject.code);
					}
				}
			}

    	});
    	return true;
    }
    
    
    /**
     * <p>用户扩容</p>
     * <p>客户端将支付成功结果提交给服务器，并验签支付结果合法</p>
     * @param requestId	用于标识该请求，返回时带回
     * @param orderId 订单ID
     * @param tradeStatus 交易状态
     * @param tradeNo 交易号
     * @param sellerId 商家ID
     * @param buyerId 买家ID
     * @param subject 商品标题
     * @param totalFee 商品总价
     * @param resultHandler
     * @return
     */
    public boolean userOrderCloudCheck(final int requestId,String orderId,TradeStatus tradeStatus,String tradeNo,String sellerId,String buyerId,
    		String subject,String totalFee,String sign,String signType,String notifyId,final PlatformResultHandler resultHandler){
    	// All nine string fields must be non-empty and the trade status non-null. Any one empty
    	// value fails the whole call before a request is built.
    	if(TextUtils.isEmpty(orderId)||
    			TextUtils.isEmpty(tradeNo)||
    			TextUtils.isEmpty(sellerId) ||
    			TextUtils.isEmpty(buyerId)||
    			TextUtils.isEmpty(subject)||
    			TextUtils.isEmpty(totalFee)||
    			TextUtils.isEmpty(sign)||
    			TextUtils.isEmpty(signType)||
    			TextUtils.isEmpty(notifyId)||
    			tradeStatus == null){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new UserOrderCloudCheckResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new UserOrderCloudCheckResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	Request request = new Request(SERVER);
    	UserOrderCloudCheckRequest userOrderCloudCheckRequest = new UserOrderCloudCheckRequest(requestId, orderId, tradeStatus, tradeNo, sellerId, buyerId, subject, totalFee, sign, signType, notifyId);
    	request.setHttpBody(new JsonBody(userOrderCloudCheckRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new UserOrderCloudCheckResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code == 0){
					if (resultHandler != null) {
						// Success carries only the request id; no order details come back from
						// this check.
						resultHandler.onSuccess(new UserOrderCloudCheckResult(requestId));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new UserOrderCloudCheckResult(requestId), resObject.code);
					}
				}
			}

    	});
    	return true;
    }
    
    
    /**
     * <p>用户的免费服务列表</p>
     * <p>说明：查询用户可以领取以及已经领取的免费服务</p>
     * @param requestId	用于标识该请求，返回时带回
     * @param resultHandler
     * @return
     */
    public boolean getFreeService(final int requestId,final PlatformResultHandler resultHandler){
    	// Takes no input besides the request id, so the login guard is its only pre-check.
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetFreeServiceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	
    	Request request = new Request(SERVER);
    	GetFreeServiceRequest getFreeServiceRequest = new GetFreeServiceRequest(requestId);
    	request.setHttpBody(new JsonBody(getFreeServiceRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new GetFreeServiceResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				// Code 2020 is treated like 0 and its list is still parsed. The code is passed
				// into the result so a caller can tell the two outcomes apart.
				if(resObject.code == 0||resObject.code == 2020){
					List<GetFreeServiceResponse> items = resObject.getBodyAsList(GetFreeServiceResponse.class);
					List<FreeServiceInfo> result = new ArrayList<FreeServiceInfo>();
					if(items!=null){
						for(GetFreeServiceResponse response2 : items){
							FreeServiceInfo freeServiceInfo = new FreeServiceInfo();
							freeServiceInfo.setPackageId(response2.package_id);
							// Unlike the other time fields in this class, expire_time is copied
							// without scaling, in whatever unit the server sent.
							freeServiceInfo.setExpireTime(response2.expire_time);
							List<FreeService> freeServices = new ArrayList<FreeService>();
							
							Gson gson = new Gson();
							JsonParser jsonParser = new JsonParser();
							// package_param is itself JSON text holding an array. It is parsed on
							// its own, and each array element is mapped with Gson to a child
							// response that becomes one FreeService.
							JsonArray jsonArray = jsonParser.parse(response2.package_param).getAsJsonArray();
					
							List<GetFreeServiceChildResponse> childResponses = new ArrayList<GetFreeServiceChildResponse>();
							for(JsonElement json : jsonArray){
								GetFreeServiceChildResponse childResponse = gson.fromJson(json, GetFreeServiceChildResponse.class);
								childResponses.add(childResponse);
							}
							
							for(GetFreeServiceChildResponse response3 : childResponses){
								FreeService freeService = new FreeService();
								freeService.setNum(response3.num);
								freeService.setServiceId(response3.service_id);
								freeService.setServiceName(response3.service_name);
								freeService.setServiceType(ServiceType.getType(response3.service_type));
								freeService.setSpaceSize(response3.space_size);
								freeService.setTimeLen(response3.time_len);
								// Each child keeps its count, id, name, type, space, length and
								// service state, so one package can list several services.
								freeService.setServiceRecordType(ServiceRecordType.getType(response3.service_state));
								freeServices.add(freeService);
							}
							
							freeServiceInfo.setFreeServices(freeServices);
							
							result.add(freeServiceInfo);
						}
					}
					if (resultHandler != null) {
						resultHandler.onSuccess(new GetFreeServiceResult(requestId, result, resObject.count,resObject.code));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new GetFreeServiceResult(requestId), resObject.code);
					}
				}
			}

    	});
    	return true;
    }
    
    
    /**
     * <p>领取免费服务</p>
     * <p>说明：用户根据免费服务列表选择领取某个赠送的套餐</p>
     * @param requestId	用于标识该请求，返回时带回
     * @param packageId 套餐id
     * @param resultHandler
     * @return
     */
    public boolean setFreeService(final int requestId,int packageId,final PlatformResultHandler resultHandler){
    	// packageId is sent unchecked. It is meant to be one of the package ids that
    	// getFreeService reported.
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new SetFreeServiceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	
    	Request request = new Request(SERVER);
    	SetFreeServiceRequest setFreeServiceRequest = new SetFreeServiceRequest(requestId, packageId);
    	request.setHttpBody(new JsonBody(setFreeServiceRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new SetFreeServiceResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code == 0){
					if (resultHandler != null) {
						// Success reports only the request id; it does not return the claimed
						// services.
						resultHandler.onSuccess(new SetFreeServiceResult(requestId));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new SetFreeServiceResult(requestId), resObject.code);
					}
				}
			}

    	});
    	return true;
    }
    
    
    
    /**
     * <p>取对象列表</p>
     * <p>用于取对象列表</p>
     * @param requestId	用于标识该请求，返回时带回
     * @param dirId	目录id
     * @param objectType	对象类型，即文件或文件夹
     * @param orderBy 排序方式
     * @param keyWord 关键字（过滤字段）
     * @param pageNum 返回列表页数
     * @param pageSize 每页大小
     * @param resultHandler
     * @return
     */
    public boolean getObjectsList(final int requestId,
    							   String dirId,
    							   FileObjectReqType objectType,
    							   FileObjectSortMethod orderBy,
    							   String keyWord,
			    			       int pageNum,
			    			       int pageSize,
			    			       final PlatformResultHandler resultHandler){
		// Object type and sort method are required. dirId and the paging values are sent
		// unchecked.
		if(objectType == null ||
			orderBy == null){
			if (resultHandler != null) {
				resultHandler.onOtherFailure(new GetObjectsListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
	   	}
			return false;
		}
		
		if(mSession != null && !mSession.isSessionLogin()){
		if (resultHandler != null) {
			resultHandler.onOtherFailure(new GetObjectsListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
	   	}
		return false;
		}
		
		// A null keyword becomes an empty string, so the request always carries a keyword field.
		if(keyWord == null){
			keyWord = "";
		}
		
		Request request = new Request(SERVER);
		GetObjectsListRequest getObjectsListRequest = new GetObjectsListRequest(requestId, dirId, objectType, orderBy, keyWord, pageNum, pageSize);
		request.setHttpBody(new JsonBody(getObjectsListRequest));
		
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new GetObjectsListResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code == 0){
					List<GetObjectsListResponse> items = resObject.getBodyAsList(GetObjectsListResponse.class);
					List<FileObject> ret = new ArrayList<FileObject>();
					// The body list is iterated directly, so the server must return a list
					// whenever the code is 0.
					for(GetObjectsListResponse response2 : items){
						FileObject tmp = new FileObject();
						tmp.setId(response2.id);
						tmp.setFileName(response2.object_name);
						tmp.setDirId(response2.pre_dir_id);
						tmp.setFileSize(response2.object_size);
						tmp.setFileType(FileObjectType.getType(response2.object_type));
						tmp.setSuffix(response2.flag);
						// create_time is scaled from seconds to milliseconds with long arithmetic;
						// for example, 60 becomes 60000.
						tmp.setCreateTime(response2.create_time*1000L);
						tmp.setCloudObjectName(response2.cloud_object_name);
						ret.add(tmp);
					}
					// Sorting happens on the client and only for the system order. Every other
					// order keeps the sequence the server sent.
					List<FileObject> newRet = sortList(ret, orderBy);
					if (resultHandler != null) {
						resultHandler.onSuccess(new GetObjectsListResult(requestId, newRet, resObject.count));
					}
				}else{
					if(mSession != null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new GetObjectsListResult(requestId), resObject.code);
					}
				}
			}
			
			// An exception thrown during sorting is swallowed, and the list comes back in whatever
			// order it then has.
			private List<FileObject> sortList(List<FileObject> objectList,FileObjectSortMethod orderby){
				if(FileObjectSortMethod.SORT_BY_SYS == orderby){
					try{
						Collections.sort(objectList, new SortBySys());
					}catch(Exception e){}
				}
				return objectList;
			}
			
			// Orders by descending file-type number first, then by newer creation time. Example:
			// type numbers 2 and 1 give val1 = 1, so compare returns -1 and the type-2 object
			// comes first. With equal types and times 2000 and 1000, val2 is positive, so it
			// returns -1 and the newer object leads.
			class SortBySys implements Comparator<FileObject>{
				@Override
				public int compare(FileObject object1, FileObject object2) {
					int val1 = object1.getFileType().getNum() - object2.getFileType().getNum();
					if(object1 == object2){
						return 0;
					}else if(val1!=0){
						return -val1;
					}
					long val2 = object1.getCreateTime()-object2.getCreateTime();
					if(val2==0){
						return 0;
					}else if(val2>0){
						return -1;
					}else if(val2<0){
						return 1;
					}else{
						return 0;
					}
				}
			}
		});
		return true;
    }
    
    
    /**
     * <p>添加对象</p>
     * <p>用于添加对象,上传文件之后再进行此操作</p>
     * @param requestId	用于标识该请求，返回时带回
     * @param object 文件对象
     * @param sitePath 站点路径
     * @param cloudObjectName 云文件名
     * @param preDirId 父Id
     * @param resultHandler
     * @return
     */
    public boolean objectAdd(final int requestId,
				    		  FileObject object,
				    		  String sitePath,
				    		  String cloudObjectName,
				    		  String preDirId,
				    		  final PlatformResultHandler resultHandler){
    	// Adds the metadata for a file that has already been uploaded. The object, site path and
    	// cloud name must be non-null; preDirId may be null. Each stage logs under the objectAdd
    	// tag so the flow can be followed.
    	if(object == null ||
		   sitePath == null ||
		   cloudObjectName == null){
    			DanaLog.d("objectAdd","parameter is null");
		if (resultHandler != null) {
			resultHandler.onOtherFailure(new ObjectAddResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   	}
		return false;
	}
	
	if(mSession != null && !mSession.isSessionLogin()){
		DanaLog.d("objectAdd","mSession is loginout");
	if (resultHandler != null) {
		resultHandler.onOtherFailure(new ObjectAddResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
	}
	return false;
	}
	
	Request request = new Request(SERVER);
	ObjectAddRequest objectAddRequest = new ObjectAddRequest(requestId, object, sitePath, cloudObjectName, preDirId);
	request.setHttpBody(new JsonBody(objectAddRequest));
	
	DanaLog.d("objectAdd","sent request");
	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				DanaLog.d("objectAdd","onFailure");
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new ObjectAddResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				DanaLog.d("objectAdd","onSuccess");
				if(resObject.code == 0){
					// The new object's id is taken from the first body entry, so the server is
					// expected to return at least one entry on success.
					List<ObjectAddResponse> list = resObject.getBodyAsList(ObjectAddResponse.class);
					ObjectAddResponse item = list.get(0);
					if (resultHandler != null) {
						resultHandler.onSuccess(new ObjectAddResult(requestId, item.object_id));
					}
				}else{
					if(mSession != null){
						mSession.catchSessionErrorState(resObject.code);
					}
					DanaLog.d("objectAdd","onCommandExecFailure");
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new ObjectAddResult(requestId), resObject.code);
					}
				}
			}

	});
	return true;
    }
    
    
    /**
     * <p>添加对象</p>
     * <p>用于添加对象,上传文件之后再进行此操作</p>
     * @param object 文件对象
     * @param sitePath 站点路径
     * @param cloudObjectName 云文件名
     * @param preDirId 父Id
     * @return
     */
    public ObjectAddResult objectAdd(FileObject object,
			    		  String sitePath,
			    		  String cloudObjectName,
			    		  String preDirId){
    	
		// Synchronous twin of objectAdd. It blocks the calling thread for the whole HTTP exchange,
		// skips the login guard and sends request id 0. A parameter error or transport failure
		// returns the exception with code -1, a command failure returns a null exception with the
		// server code, and success returns code 0 with the new object id.
		if(object == null ||
		   sitePath == null ||
		   cloudObjectName == null){
			return new ObjectAddResult(new HttpClientException(HttpClientException.ClientException.ParameterException),-1);
		}
		
		Request request = new Request(SERVER);
		ObjectAddRequest objectAddRequest = new ObjectAddRequest(0, object, sitePath, cloudObjectName, preDirId);
		request.setHttpBody(new JsonBody(objectAddRequest));
		
		Response response = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
		if(response.isSuccess()){
			BaseResponse object1 = response.getObject(BaseResponse.class);
			if(object1.code == 0){
				List<ObjectAddResponse> list = object1.getBodyAsList(ObjectAddResponse.class);
				ObjectAddResponse item = list.get(0);
				return new ObjectAddResult(0, item.object_id);
			}else{
				if(mSession != null){
					mSession.catchSessionErrorState(object1.code);
				}
				return new ObjectAddResult(null, object1.code);
			}
		}else{
			return new ObjectAddResult(response.getException(),-1);
		}
    }
    
    
    /**
     * <p>修改对象</p>
     * <p>用于修改对象</p>
     * @param requestId
     * @param objectlist
     * @param operation
     * @param uploadFlag
     * @param resultHandler
     * @return
     */
    public boolean objectModify(final int requestId,
							    List<FileObject> objectlist,
							    int operation,
							    int uploadFlag,	
							    final PlatformResultHandler resultHandler){
		// The list must be non-empty, and operation and uploadFlag must both be at least 1.
		// Example: operation 0 fails at once, while operation 1 with uploadFlag 1 and one object
		// is sent.
		if(objectlist == null ||
				objectlist.size() == 0 ||
				operation < 1 ||
				uploadFlag < 1){
				if (resultHandler != null) {
					resultHandler.onOtherFailure(new ObjectModifyResult(requestId, null), new HttpClientException(HttpClientException.ClientException.ParameterException));
				}
				return false;
			}
			
		if(mSession != null && !mSession.isSessionLogin()){
			if (resultHandler != null) {
				resultHandler.onOtherFailure(new ObjectModifyResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		
		Request request = new Request(SERVER);
		ObjectModifyRequest objectModifyRequest = new ObjectModifyRequest(requestId, objectlist, operation, uploadFlag);
		request.setHttpBody(new JsonBody(objectModifyRequest));
		
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
					resultHandler.onOtherFailure(new ObjectModifyResult(requestId,null), e);
				}
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code == 0){
					List<ObjectModifyResponse> items = resObject.getBodyAsList(ObjectModifyResponse.class);
					// Builds object id to modify state. If the same id appears twice, the later
					// entry overwrites the earlier one.
					Map<String,ModifyState> data = new HashMap<String, ModifyState>();
					for(ObjectModifyResponse it : items){
						data.put(it.object_id, ModifyState.getModifyState(it.state));
					}
					if (resultHandler != null) {
						resultHandler.onSuccess(new ObjectModifyResult(requestId, data));
					}
				}else{
					if(mSession != null){
						mSession.catchSessionErrorState(resObject.code);
					}
					
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new ObjectModifyResult(requestId,null), resObject.code);
					}
				}
			}
		});
		
		return true;
    }
    
    /**
     * <p>对象删除</p>
     * <p>用于删除对象列表</p>
     * @param requestId
     * @param idslist
     * @param resultHandler
     * @return
     */
    public boolean objectDel(final int requestId,
						     List<String> idslist,
						     final PlatformResultHandler resultHandler){
    	// Requires a non-empty id list. Ids are sent as given, with no check for duplicates or
    	// empty strings.
    	if(idslist == null ||
    		idslist.size() == 0){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new ObjectDelResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
    		 }
    		return false;
    	}
    	
    	if(mSession != null && !mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new ObjectDelResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
    		 }
    		return false;
    	}
    	
    	Request request = new Request(SERVER);
    	ObjectDelRequest objectDelRequest = new ObjectDelRequest(requestId, idslist);
    	request.setHttpBody(new JsonBody(objectDelRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new ObjectDelResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code == 0){
					if (resultHandler != null) {
						resultHandler.onSuccess(new ObjectDelResult(requestId));
					}
				}else{
					if(mSession != null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new ObjectDelResult(requestId), resObject.code);
					}
				}
			}
    	});
    	return true;
    }
    
    
    /**
     * 用户获取设备的录像片段信息
     *
     * @param requestId
     * @param deviceId
     * @param channelNum
     * @param time
     * @param pageNum
     * @param pageSize
     * @param resultHandler
     * @return
     * @see {@link GetCloudRecordListResult}
     */
    public boolean getCloudRecordList(final int requestId, String deviceId, int channelNum, long time, int pageNum, int pageSize, final PlatformResultHandler resultHandler) {
        // A device id is required, the channel and time must be non-negative, and paging starts at
        // 1. Time 0 and channel 0 are both accepted.
        if (TextUtils.isEmpty(deviceId) ||
                channelNum < 0 ||
                time < 0 ||
                pageNum < 1 ||
                pageSize < 1) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetCloudRecordListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (mSession != null && !mSession.isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetCloudRecordListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        
        // A device's record list goes to the path that getDeviceServers stored for it. Calling
        // getDeviceServers first routes the query to that server; otherwise SERVER is used.
        String serverPath = mDeviceServerPaths.get(deviceId);
        
        if(TextUtils.isEmpty(serverPath)){
        	serverPath = SERVER;
        }
        Request request = new Request(serverPath);
        UserDeviceRecordListRequest userDeviceRecordListRequest = new UserDeviceRecordListRequest(requestId, deviceId, channelNum, time, pageNum, pageSize);
        request.setHttpBody(new JsonBody(userDeviceRecordListRequest));

        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onFailure(HttpException e, Response response) {
                if (resultHandler != null) {
                    resultHandler.onOtherFailure(new GetCloudRecordListResult(requestId), e);
                }
            }

            @Override
            protected void onSuccess(BaseResponse resObject, Response response) {
                if (resObject.code == 0) {
                    // The body is parsed only when a handler exists, since no one else would
                    // receive the list.
                    if (resultHandler != null) {
                        List<UserDeviceRecordListResponse> items = resObject.getBodyAsList(UserDeviceRecordListResponse.class);
                        List<CloudRecord> result = new ArrayList<CloudRecord>();
                        for (UserDeviceRecordListResponse item : items) {
                            CloudRecord cloudRecord = new CloudRecord();
                            cloudRecord.setDeviceId(item.device_id);
                            cloudRecord.setChannel(item.chan_no);
                            // start_time and time_len are copied unscaled, so they stay in the
                            // server's units.
                            cloudRecord.setStartTime(item.start_time);
                            cloudRecord.setLength(item.time_len);
                            cloudRecord.setType(CloudRecordType.getCloudRecordType(item.record_type));
                            DanaLog.d(cloudRecord.toString());
                            result.add(cloudRecord);
                        }
                        // Sorts ascending by start time. The comparator returns the sign of the
                        // long difference instead of casting it to int, which keeps large gaps
                        // from wrapping. Example: 5000 against 3000 gives a positive difference,
                        // so it returns 1 and the earlier record comes first.
                        Collections.sort(result, new Comparator<CloudRecord>() {
                        	@Override
				            public int compare(CloudRecord recTemp1, CloudRecord recTemp2) {
				            	long result = recTemp1.getStartTime()-recTemp2.getStartTime();
				            	if (result < 0) {
									return -1;
								} else if (result == 0) {
									return 0;
								} else{
									return 1;
								}
                        	}
                        });
                        resultHandler.onSuccess(new GetCloudRecordListResult(requestId, result, resObject.count));
                    }
                } else {
                    if (mSession != null) {
                        mSession.catchSessionErrorState(resObject.code);
                    }
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new GetCloudRecordListResult(requestId), resObject.code);
                    }
                }
            }
        });
        return true;
    }


    /**
     * 获取设备通道的云空间状态
     *
     * @param requestId
     * @param deviceChannelInfos
     * @param resultHandler
     * @return
     * @see {@link GetCloudStateResult}
     */
    public boolean getCloudState(final int requestId, List<DeviceChannel> deviceChannelInfos, final PlatformResultHandler resultHandler) {
        // Needs a non-empty list of device and channel pairs, and sends them in one request.
        if (deviceChannelInfos == null ||
                deviceChannelInfos.size() == 0) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetCloudStateResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (mSession != null && !mSession.isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetCloudStateResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new Request(SERVER);
        DeviceGetCloudStateRequest deviceGetCloudStateRequest = new DeviceGetCloudStateRequest(requestId, deviceChannelInfos);
        request.setHttpBody(new JsonBody(deviceGetCloudStateRequest));

        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onFailure(HttpException e, Response response) {
                if (resultHandler != null) {
                    resultHandler.onOtherFailure(new GetCloudStateResult(requestId), e);
                }
            }

            @Override
            protected void onSuccess(BaseResponse resObject, Response response) {
                if (resObject.code == 0) {
                    if (resultHandler != null) {
                        List<DeviceGetCloudStateResponse> items = resObject.getBodyAsList(DeviceGetCloudStateResponse.class);
                        List<CloudStateInfo> result = new ArrayList<CloudStateInfo>();
                        for (DeviceGetCloudStateResponse item : items) {
                            // Each entry becomes a CloudStateInfo of device, channel and the
                            // converted cloud state. The list keeps the server's order.
                            CloudStateInfo cloudStateInfo = new CloudStateInfo(item.device_id, item.chan_no, CloudState.getCloudState(item.state));
                            result.add(cloudStateInfo);
                        }
                        resultHandler.onSuccess(new GetCloudStateResult(requestId, result));
                    }
                } else {
                    if (mSession != null) {
                        mSession.catchSessionErrorState(resObject.code);
                    }
                    if (resultHandler != null) {

                        resultHandler.onCommandExecFailure(new GetCloudStateResult(requestId), resObject.code);
                    }
                }
            }
        });
        return true;
    }

    
    /**
     * Looks up the server path for each device and caches it in mDeviceServerPaths for the record
     * queries. When every id is already cached, no request is sent.
     */
    public boolean getDeviceServers(final int requestId, List<String> deviceIds, final PlatformResultHandler resultHandler){
    	if (deviceIds == null ||
                deviceIds.size() == 0) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDeviceServersResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
    	
    	if (mSession != null && !mSession.isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDeviceServersResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
    	
    	// 所有设备的服务器地址都已缓存时直接返回
    	boolean isCache = true;
    	// One device with no cached path is enough to send the whole list again. Example: ids [a,
    	// b] with only a cached still fetches both, and a's entry is overwritten by the reply.
    	for(String deviceId:deviceIds){
    		if(TextUtils.isEmpty(mDeviceServerPaths.get(deviceId))){
    			isCache = false;
    			break;
    		}
    	}
    	
    	if(isCache){
    		if(resultHandler!=null){
    			// The cache-hit success is built without a code, unlike the success after a real
    			// request.
    			resultHandler.onSuccess(new GetDeviceServersResult(requestId));
    		}
    		return true;
    	}
    	
    	Request request = new Request(SERVER);
    	GetDeviceServersRequest getDeviceServersRequest = new GetDeviceServersRequest(requestId, deviceIds);
    	request.setHttpBody(new JsonBody(getDeviceServersRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if(resultHandler!=null){
					resultHandler.onOtherFailure(new GetDeviceServersResult(requestId), e);
				}
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					// The cache is written whether or not a handler was given.
						List<GetDeviceServersResponse> deviceServersResponses = resObject.getBodyAsList(GetDeviceServersResponse.class);
						for(GetDeviceServersResponse response2 : deviceServersResponses){
							DeviceServerInfo deviceServerInfo = new DeviceServerInfo();
							deviceServerInfo.setDeviceId(response2.device_id);
							deviceServerInfo.setPath(response2.path);
							deviceServerInfo.setPort(response2.port);
							deviceServerInfo.setServer(response2.server);
							
							// Each returned device id overwrites its cached path. Devices missing
							// from the reply keep any path they already had.
							mDeviceServerPaths.put(deviceServerInfo.getDeviceId(),deviceServerInfo.getServerPath());
						}
						if(resultHandler!=null){
							resultHandler.onSuccess(new GetDeviceServersResult(requestId, resObject.code));
						}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if(resultHandler!=null){
						resultHandler.onCommandExecFailure(new GetDeviceServersResult(requestId, resObject.code), resObject.code);
					}
				}
			}
    	});
    	return true;
    }
    
    /**
     * Fetches cloud access credentials for the user. Each token's expiry is turned into Unix
     * seconds before delivery.
     */
    public boolean getUserCloudToken(final int requestId,final PlatformResultHandler resultHandler){
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetUserCloudTokenResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	Request request = new Request(SERVER);
    	GetUserCloudTokenRequest getUserCloudTokenRequest = new GetUserCloudTokenRequest(requestId);
    	request.setHttpBody(new JsonBody(getUserCloudTokenRequest));

    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if(resultHandler!=null){
					resultHandler.onOtherFailure(new GetUserCloudTokenResult(requestId), e);
				}
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					if(resultHandler!=null){
						// The token list is parsed only when a handler exists. It is iterated
						// directly, so code 0 is expected to come with a list.
						List<GetUserCloudTokenResponse> getUserCloudTokenResponses = resObject.getBodyAsList(GetUserCloudTokenResponse.class);
						List<UserCloudToken> result = new ArrayList<UserCloudToken>();
						for(GetUserCloudTokenResponse response2 : getUserCloudTokenResponses){
							UserCloudToken userCloudToken = new UserCloudToken();
							userCloudToken.setCloudKeyId(response2.cloud_keyId);
							userCloudToken.setCloudKeySecret(response2.cloud_keySecret);
							userCloudToken.setCloudToken(response2.cloud_token);
							
							// 过期时间为UTC时间，转换为秒
							@SuppressLint("SimpleDateFormat")
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
							// The pattern matches the Z suffix as literal text, so the time zone
							// must be set explicitly for the string to be read as UTC and not the
							// device's zone.
							sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
							Date d = null;
							long time = 0;
							try {
								d = sdf.parse(response2.cloud_expireTime);
								// Milliseconds are divided down to whole seconds, dropping the
								// remainder. Example: an instant 3,600,500 ms after the epoch
								// gives 3600.
								time = d.getTime()/1000;
							} catch (ParseException e1) {
								e1.printStackTrace();
								// A string that fails to parse leaves the expiry at 0 instead of
								// failing the whole call.
								time = 0;
							}

							userCloudToken.setCloudExpireTime(time);
							
							result.add(userCloudToken);
						}
						resultHandler.onSuccess(new GetUserCloudTokenResult(requestId, result, resObject.count, resObject.code));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if(resultHandler!=null){
						resultHandler.onCommandExecFailure(new GetUserCloudTokenResult(requestId,resObject.code), resObject.code);
					}
				}
			}
    	});
    	return true;
    }
    
    /**
     * 同步取用户云空间token
     * @param requestId
     * @return
     */
    public GetUserCloudTokenResult getUserCloudToken(int requestId){
    	// Blocking twin of getUserCloudToken. It has no login guard, runs on the caller's thread
    	// and always uses SERVER.
    	Request request = new Request(SERVER);
    	GetUserCloudTokenRequest getUserCloudTokenRequest = new GetUserCloudTokenRequest(requestId);
    	request.setHttpBody(new JsonBody(getUserCloudTokenRequest));
    	
    	Context context = Velravik.getContext();
        Response response = VelravikHttpClient.newApacheHttpClient(context).execute(request);
        // A null response is folded into the failure branch, so this method still returns a result
        // object in that case.
        if(response!=null&&response.isSuccess()){
        	BaseResponse resObject = response.getObject(BaseResponse.class);
        	if(resObject.code==0){
        		 List<GetUserCloudTokenResponse> getUserCloudTokenResponses = resObject.getBodyAsList(GetUserCloudTokenResponse.class);
					List<UserCloudToken> result = new ArrayList<UserCloudToken>();
					for(GetUserCloudTokenResponse response2 : getUserCloudTokenResponses){
						UserCloudToken userCloudToken = new UserCloudToken();
						userCloudToken.setCloudKeyId(response2.cloud_keyId);
						userCloudToken.setCloudKeySecret(response2.cloud_keySecret);
						userCloudToken.setCloudToken(response2.cloud_token);
						
						// 过期时间为UTC时间，转换为秒
						@SuppressLint("SimpleDateFormat")
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
						sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
						Date d = null;
						long time = 0;
						try {
							d = sdf.parse(response2.cloud_expireTime);
							time = d.getTime()/1000;
						} catch (ParseException e1) {
							e1.printStackTrace();
							time = 0;
						}

						userCloudToken.setCloudExpireTime(time);
						
						result.add(userCloudToken);
					}
					return new GetUserCloudTokenResult(requestId, result, resObject.count, resObject.code);
        	}else {
        		if(mSession!=null){
        			mSession.catchSessionErrorState(resObject.code);
        		}
        		return new GetUserCloudTokenResult(requestId, resObject.code);
			}
        }else {
        	// Transport failures use code -1. The exception is null when no response object came
        	// back at all.
        	return new GetUserCloudTokenResult(requestId,-1, response != null ? response.getException() : null);
        }
    	
    }
    
    
    /**
     * Same flow as getUserCloudToken but with the device-scoped token request and response types,
     * parsed into the same UserCloudToken entity.
     */
    public boolean getUserDeviceCloudToken(final int requestId,final PlatformResultHandler resultHandler){
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetUserDeviceCloudTokenResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	Request request = new Request(SERVER);
    	GetUserDeviceCloudTokenRequest getUserDeviceCloudTokenRequest = new GetUserDeviceCloudTokenRequest(requestId);
    	request.setHttpBody(new JsonBody(getUserDeviceCloudTokenRequest));

    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if(resultHandler!=null){
					resultHandler.onOtherFailure(new GetUserDeviceCloudTokenResult(requestId), e);
				}
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					if(resultHandler!=null){
						// The expiry string is parsed as UTC to whole seconds, and a parse failure
						// leaves it at 0, the same as the user token path.
						List<GetUserDeviceCloudTokenResponse> getUserCloudTokenResponses = resObject.getBodyAsList(GetUserDeviceCloudTokenResponse.class);
						List<UserCloudToken> result = new ArrayList<UserCloudToken>();
						for(GetUserDeviceCloudTokenResponse response2 : getUserCloudTokenResponses){
							UserCloudToken userCloudToken = new UserCloudToken();
							userCloudToken.setCloudKeyId(response2.cloud_keyId);
							userCloudToken.setCloudKeySecret(response2.cloud_keySecret);
							userCloudToken.setCloudToken(response2.cloud_token);
							
							
							// 过期时间为UTC时间，转换为秒
							@SuppressLint("SimpleDateFormat")
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
							sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
							Date d = null;
							long time = 0;
							try {
								d = sdf.parse(response2.cloud_expireTime);
								time = d.getTime()/1000;
							} catch (ParseException e1) {
								e1.printStackTrace();
								time = 0;
							}

							userCloudToken.setCloudExpireTime(time);
							
							result.add(userCloudToken);
						}
						resultHandler.onSuccess(new GetUserDeviceCloudTokenResult(requestId,result,resObject.count,resObject.code));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if(resultHandler!=null){
						resultHandler.onCommandExecFailure(new GetUserDeviceCloudTokenResult(requestId, resObject.code), resObject.code);
					}
				}
			}
    	});
    	return true;
    }
    
    
    /**
     * 同步取云空间AK, 以及有效时间
     * @param requestId
     * @return
     */
    public GetUserDeviceCloudTokenResult getUserDeviceCloudToken(int requestId){
    	// Blocking twin of getUserDeviceCloudToken. It has no login guard and runs on the caller's
    	// thread.
    	Request request = new Request(SERVER);
    	GetUserDeviceCloudTokenRequest getUserDeviceCloudTokenRequest = new GetUserDeviceCloudTokenRequest(requestId);
    	request.setHttpBody(new JsonBody(getUserDeviceCloudTokenRequest));
    	
    	Context context = Velravik.getContext();
        Response response = VelravikHttpClient.newApacheHttpClient(context).execute(request);
        if(response!=null&&response.isSuccess()){
        	BaseResponse resObject = response.getObject(BaseResponse.class);
        	if(resObject.code==0){
        			List<GetUserDeviceCloudTokenResponse> getUserCloudTokenResponses = resObject.getBodyAsList(GetUserDeviceCloudTokenResponse.class);
					List<UserCloudToken> result = new ArrayList<UserCloudToken>();
					for(GetUserDeviceCloudTokenResponse response2 : getUserCloudTokenResponses){
						UserCloudToken userCloudToken = new UserCloudToken();
						userCloudToken.setCloudKeyId(response2.cloud_keyId);
						userCloudToken.setCloudKeySecret(response2.cloud_keySecret);
						userCloudToken.setCloudToken(response2.cloud_token);
						
						// 过期时间为UTC时间，转换为秒
						@SuppressLint("SimpleDateFormat")
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
						sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
						Date d = null;
						long time = 0;
						try {
							d = sdf.parse(response2.cloud_expireTime);
							time = d.getTime()/1000;
						} catch (ParseException e1) {
							e1.printStackTrace();
							time = 0;
						}

						userCloudToken.setCloudExpireTime(time);
						
						result.add(userCloudToken);
					}
					return new GetUserDeviceCloudTokenResult(requestId,result,resObject.count,resObject.code);
        	}else{
        		if(mSession!=null){
        			mSession.catchSessionErrorState(resObject.code);
        		}
        		return new GetUserDeviceCloudTokenResult(requestId, resObject.code);
        	}
        }else {
        	 // A failed exchange is reported with code -1 and the response's exception.
        	 return new GetUserDeviceCloudTokenResult(requestId,-1, response.getException());
		}
    }
    
    
    /**
     * <p>获取支付服务器的地址</p>
     * @param requestId
     * @param resultHandler
     * @return
     */
    public boolean GetPayWebServers(final int requestId,final PlatformResultHandler resultHandler){
    	// The capitalised name is kept as is. The method returns a list of payment web server
    	// addresses.
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetPayWebServersResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	Request request = new Request(SERVER);
    	GetPayWebServersRequest getPayWebServersRequest = new GetPayWebServersRequest(requestId);
    	request.setHttpBody(new JsonBody(getPayWebServersRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new GetPayWebServersResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					List<GetPayWebServersResponse> items = resObject.getBodyAsList(GetPayWebServersResponse.class);
					List<PayWebServer> webServers = new ArrayList<PayWebServer>();
					if(items!=null){
						for(GetPayWebServersResponse item : items){
							// Each entry becomes a PayWebServer from its server, port and path. A
							// missing list gives an empty one.
							webServers.add(new PayWebServer(item.server,item.port,item.path));
						}
					}
					if (resultHandler != null) {
						resultHandler.onSuccess(new GetPayWebServersResult(requestId, webServers));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new GetPayWebServersResult(requestId), resObject.code);
					}
				}
			}
    	});
    	return true;
    }
    
    /**
     * <p>取下载对象信息</p>
     * <p>取下载文件时，需要根据各相应接口获取在服务器保存的信息</p>
     * <p>客户端根据服务返回的信息下载文件</p>
     * @param requestId 请求标识,返回时带回
     * @param objectIds 对象ID列表
     * @param pageNum 页号
     * @param pageSize 页大小
     * @param resultHandler 事件监听
     * @return
     */
    public boolean getDownLoadObjectInfo(final int requestId,List<String> objectIds,int pageNum,int pageSize,final PlatformResultHandler resultHandler){
    	// Validation is written as one positive condition: a non-empty id list and positive
    	// paging. Anything else drops to the parameter failure at the end.
    	if(objectIds!=null&&objectIds.size()>0
    			&&pageNum>0&&pageSize>0){
    		if(mSession!=null&&!mSession.isSessionLogin()){
        		if (resultHandler != null) {
        			resultHandler.onOtherFailure(new GetDownLoadObjectInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
       		 	}
        		return false;
        	}
        	Request request = new Request(SERVER);
        	GetDownLoadObjectInfoRequest downLoadObjectInfoRequest = new GetDownLoadObjectInfoRequest(requestId,objectIds, pageNum, pageSize);
        	request.setHttpBody(new JsonBody(downLoadObjectInfoRequest));
        	
        	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
				@Override
				protected void onFailure(HttpException e, Response response) {
					if (resultHandler != null) {
			   			resultHandler.onOtherFailure(new GetDownLoadObjectInfoResult(requestId), e);
			   		}
				}

				@Override
				protected void onSuccess(BaseResponse resObject, Response response) {
					if(resObject.code==0){
						if(resultHandler!=null){
							// Each entry carries the bucket, cloud object name, host, site path
							// and object id that a download needs. Nothing is parsed when no
							// handler was given.
							List<GetDownLoadObjectInfoResponse> items = resObject.getBodyAsList(GetDownLoadObjectInfoResponse.class);
							List<DownLoadObjectInfo> result = new ArrayList<DownLoadObjectInfo>();
							if(items!=null){
								for(GetDownLoadObjectInfoResponse item : items){
									DownLoadObjectInfo object = new DownLoadObjectInfo();
									object.setBucket(item.bucket);
									object.setCloudObjectName(item.cloud_object_name);
									object.setHostName(item.host_name);
									object.setSitePath(item.site_path);
									object.setObjectId(item.object_id);
									result.add(object);
								}	
							}
							resultHandler.onSuccess(new GetDownLoadObjectInfoResult(requestId, result, resObject.count));
						}
					}else{
						if(mSession!=null){
							mSession.catchSessionErrorState(resObject.code);
						}
						if (resultHandler != null) {
							resultHandler.onCommandExecFailure(new GetDownLoadObjectInfoResult(requestId), resObject.code);
						 }
					}
				}
        	});
        	return true;
    	}else{
    		if (resultHandler != null) {
	   			resultHandler.onOtherFailure(new GetDownLoadObjectInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
	   		}
    		return false;
    	}
    }
    
    
    /**
     * <p>取下载对象信息</p>
     * <p>取下载文件时，需要根据各相应接口获取在服务器保存的信息</p>
     * <p>客户端根据服务返回的信息下载文件</p>
     * @param objectIds 对象ID列表
     * @param pageNum 页号
     * @param pageSize 页大小
     * @return
     */
    public GetDownLoadObjectInfoResult getDownLoadObjectInfo(List<String> objectIds,int pageNum,int pageSize){
    	// Blocking twin with request id 0 and no login guard. A parameter error or transport
    	// failure returns code -1 with an exception, a command failure returns the server code,
    	// and success returns code 0 with the server's count.
    	if(objectIds!=null&&objectIds.size()>0
    			&&pageNum>0&&pageSize>0){
        	Request request = new Request(SERVER);
        	GetDownLoadObjectInfoRequest downLoadObjectInfoRequest = new GetDownLoadObjectInfoRequest(0,objectIds, pageNum, pageSize);
        	request.setHttpBody(new JsonBody(downLoadObjectInfoRequest));
        	
        	Response response = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
        	if(response.isSuccess()){
        		BaseResponse object = response.getObject(BaseResponse.class);
        		if(object.code==0){
        			List<GetDownLoadObjectInfoResponse> items = object.getBodyAsList(GetDownLoadObjectInfoResponse.class);
        			List<DownLoadObjectInfo> result = new ArrayList<DownLoadObjectInfo>();
					if(items!=null){
						for(GetDownLoadObjectInfoResponse item : items){
							DownLoadObjectInfo objectInfo = new DownLoadObjectInfo();
							objectInfo.setBucket(item.bucket);
							objectInfo.setCloudObjectName(item.cloud_object_name);
							objectInfo.setHostName(item.host_name);
							objectInfo.setSitePath(item.site_path);
							objectInfo.setObjectId(item.object_id);
							result.add(objectInfo);
						}	
					}
        			return new GetDownLoadObjectInfoResult(result, object.count, null, 0);
        		}else{
        			if(mSession!=null){
        				mSession.catchSessionErrorState(object.code);
        			}
        			return new GetDownLoadObjectInfoResult(null, object.code);
        		}
        	}else{
        		return new GetDownLoadObjectInfoResult(response.getException(), -1);
        	}
    	}else{
    		return new GetDownLoadObjectInfoResult(new HttpClientException(HttpClientException.ClientException.ParameterException), -1);
    	}
    }
    
    
    /**
     * <p>取上传信息</p>
     * <p>用户上传文件之前需要向服务器请求相应的信息</p>
     * <p>客户端根据服务返回的信息上传文件</p>
     * @param requestId
     * @param objects
     * @param pageNum 页号
     * @param pageSize 页大小
     * @param resultHandler
     * @return
     */
    public boolean getUploadObjectInfo(final int requestId, List<FileObject> objects, int pageNum, int pageSize, final PlatformResultHandler resultHandler){
    	// Asks where and under what names the given files should be uploaded. It needs a non-empty
    	// object list and paging starting at 1.
    	if(objects==null||objects.size()==0||pageNum<1||pageSize<1){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetUploadObjectInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetUploadObjectInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	Request request = new Request(SERVER);
    	GetUploadObjectInfoRequest uploadObjectInfoRequest = new GetUploadObjectInfoRequest(requestId, objects, pageNum, pageSize);
    	request.setHttpBody(new JsonBody(uploadObjectInfoRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new GetUploadObjectInfoResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					List<GetUpLoadObjectInfoResponse> items = resObject.getBodyAsList(GetUpLoadObjectInfoResponse.class);
					List<FileObjectInfo> ret = new ArrayList<FileObjectInfo>();
					// Each entry gives the original name, cloud name, site path, bucket and host
					// for one upload target.
					for(GetUpLoadObjectInfoResponse response2 : items){
						FileObjectInfo tmp = new FileObjectInfo();
						tmp.setFileName(response2.object_name);
						tmp.setCloudFileName(response2.cloud_object_name);
						tmp.setSitePath(response2.site_path);
						tmp.setBucket(response2.bucket);
						tmp.setHostName(response2.host_name);
						ret.add(tmp);
					}
					if (resultHandler != null) {
						resultHandler.onSuccess(new GetUploadObjectInfoResult(requestId, ret, resObject.count));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new GetUploadObjectInfoResult(requestId), resObject.code);
					}
				}
			}

    	});
    	return true;
    }
    
    
    /**
     * <p>取上传信息</p>
     * <p>用户上传文件之前需要向服务器请求相应的信息</p>
     * <p>客户端根据服务返回的信息上传文件</p>
     * @param objects
     * @param pageNum 页号
     * @param pageSize 页大小
     * @return
     */
    public GetUploadObjectInfoResult getUploadObjectInfo(List<FileObject> objects, int pageNum, int pageSize){
    	// Blocking twin with request id 0 and no login guard. Parameter and transport failures
    	// return code -1.
    	if(objects==null||objects.size()==0||pageNum<1||pageSize<1){
    		return new GetUploadObjectInfoResult(new HttpClientException(HttpClientException.ClientException.ParameterException), -1);
    	}
    	Request request = new Request(SERVER);
    	GetUploadObjectInfoRequest uploadObjectInfoRequest = new GetUploadObjectInfoRequest(0,objects, pageNum, pageSize);
    	request.setHttpBody(new JsonBody(uploadObjectInfoRequest));
    	
    	Response response = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
    	if(response.isSuccess()){
    		BaseResponse object = response.getObject(BaseResponse.class);
    		if(object.code==0){
    			List<GetUpLoadObjectInfoResponse> items = object.getBodyAsList(GetUpLoadObjectInfoResponse.class);
    			List<FileObjectInfo> ret = new ArrayList<FileObjectInfo>();
				for(GetUpLoadObjectInfoResponse response2 : items){
					FileObjectInfo tmp = new FileObjectInfo();
					tmp.setFileName(response2.object_name);
					tmp.setCloudFileName(response2.cloud_object_name);
					tmp.setSitePath(response2.site_path);
					tmp.setBucket(response2.bucket);
					tmp.setHostName(response2.host_name);
					ret.add(tmp);
				}
				// On success the result holds the target list, a null exception and the server's
				// count.
				return new GetUploadObjectInfoResult(ret, null, object.count);
    		}else{
    			if(mSession!=null){
    				mSession.catchSessionErrorState(object.code);
    			}
    			return new GetUploadObjectInfoResult(null, object.code);
    		}
    	}else{
    		return new GetUploadObjectInfoResult(response.getException(), -1);
    	}
    }
    
    
    /**
     * <p>连接消息是否为录像播放</p>
     * <p>说明：批量检查消息是否录像播放的时间</p>
     * @param requestId
     * @param messageIds 连接消息id(string集合，与后面三个参数数量一一对应)
     * @param deviceIds 设备id
     * @param channelNums 通道号(集合)
     * @param timestamps 时间戳
     * @param pageNum 页号
     * @param pageSize 大小
     * @param resultHandler
     * @return
     */
    public boolean checkMsgIsLinkRecord(final int requestId,List<String> messageIds,List<String> deviceIds,List<Integer> channelNums,List<Long> timestamps,
    										int pageNum,int pageSize,final PlatformResultHandler resultHandler){
    	// The four lists must be non-null, non-empty and all the same size, since entry i of each
    	// describes one message. Paging must be positive. Example: sizes 3, 3, 3 and 2 fail at
    	// once.
    	if(messageIds==null||deviceIds==null||channelNums==null||timestamps==null||
    			messageIds.size()==0||deviceIds.size()==0||channelNums.size()==0||timestamps.size()==0||
    			pageNum<=0||pageSize<=0||
    			(messageIds.size()!=deviceIds.size()||deviceIds.size()!=channelNums.size()||channelNums.size()!=timestamps.size())){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new CheckMsgIsLinkRecordResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new CheckMsgIsLinkRecordResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	Request request = new Request(SERVER);
    	CheckMsgIsLinkRecordRequest checkMsgIsLinkRecordRequest = new CheckMsgIsLinkRecordRequest(requestId, messageIds, deviceIds, channelNums, timestamps);
    	request.setHttpBody(new JsonBody(checkMsgIsLinkRecordRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new CheckMsgIsLinkRecordResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					if(resultHandler!=null){
						List<CheckMsgIsLinkRecordResponse> items = resObject.getBodyAsList(CheckMsgIsLinkRecordResponse.class);
						Map<String, Boolean> data = new HashMap<String, Boolean>();
						for(CheckMsgIsLinkRecordResponse response2 : items){
							// Maps message id to whether it links to a recording; any non-zero
							// is_link counts as true.
							data.put(response2.msg_id, response2.is_link==0?false:true);
						}
						resultHandler.onSuccess(new CheckMsgIsLinkRecordResult(requestId, data));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new CheckMsgIsLinkRecordResult(requestId), resObject.code);
					}
				}
			}

    	});
    	return true;
    }
    
    
    /**
     * <p>查询设备的云录像存储类型</p>
     * <p>说明：流存储或文件存储</p>
     * @param requestId
     * @param deviceIds 设备id
     * @param resultHandler
     * @return
     */
    public boolean checkDeviceStreamType(final int requestId,List<String> deviceIds,final PlatformResultHandler resultHandler){
    	// Asks, for each device, whether its cloud recordings are kept as a stream or as files.
    	if(deviceIds==null||deviceIds.size()==0){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new CheckDeviceStreamTypeResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new CheckDeviceStreamTypeResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	Request request = new Request(SERVER);
    	CheckDeviceStreamTypeRequest checkDeviceStreamTypeRequest = new CheckDeviceStreamTypeRequest(requestId, deviceIds);
    	request.setHttpBody(new JsonBody(checkDeviceStreamTypeRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new CheckDeviceStreamTypeResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					if(resultHandler!=null){
						List<CheckDeviceStreamTypeResponse> items = resObject.getBodyAsList(CheckDeviceStreamTypeResponse.class);
						Map<String, CloudRecordStorageType> data = new HashMap<String, CloudRecordStorageType>();
						if(items!=null){
							for(CheckDeviceStreamTypeResponse response2 : items){
								// Only is_stream equal to 1 means stream storage. Every other
								// value, 0 included, maps to file storage.
								data.put(response2.device_id, response2.is_stream==1?CloudRecordStorageType.STREAM_STORAGE:CloudRecordStorageType.FILE_STORAGE);
							}
						}
						resultHandler.onSuccess(new CheckDeviceStreamTypeResult(requestId, data));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new CheckDeviceStreamTypeResult(requestId), resObject.code);
					}
				}
			}

    	});
    	return true;
    }
    
    
    /**
     * <p>用户获取设备的录像播放信息</p>
     * @param requestId	用于标识该请求，返回时带回
     * @param deviceId 设备id
     * @param channelNum 通道
     * @param timeStamp 时间戳
     * @param resultHandler
     * @return
     */
    public boolean getCloudRecordPlayInfo(final int requestId,String deviceId,int channelNum,long timeStamp,final PlatformResultHandler resultHandler){
    	// Needs a device id, a non-negative channel and a non-negative timestamp.
    	if(TextUtils.isEmpty(deviceId)||channelNum<0||timeStamp<0){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetCloudRecordPlayInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetCloudRecordPlayInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	
    	// Uses the same per-device routing as getCloudRecordList, falling back to SERVER when
    	// getDeviceServers has not cached a path.
    	String serverPath = mDeviceServerPaths.get(deviceId);
    	
        if(TextUtils.isEmpty(serverPath)){
        	serverPath = SERVER;
        }
        Request request = new Request(serverPath);
    	UserDeviceGetRecordInfoRequest userDeviceGetRecordInfoRequest = new UserDeviceGetRecordInfoRequest(requestId, deviceId, channelNum, timeStamp);
    	request.setHttpBody(new JsonBody(userDeviceGetRecordInfoRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new GetCloudRecordPlayInfoResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					if(resultHandler!=null){
						List<UserDeviceGetRecordInfoResponse> items = resObject.getBodyAsList(UserDeviceGetRecordInfoResponse.class);
						List<CloudRecordPlayInfo> result = new ArrayList<CloudRecordPlayInfo>();
						for(UserDeviceGetRecordInfoResponse response2 : items){
							CloudRecordPlayInfo playInfo = new CloudRecordPlayInfo();
							// The store site goes through the record-store lookup. Offsets, codec
							// types, bucket, host, version, file index and timing are copied as
							// sent.
							playInfo.setSite(RecordStoreSite.getRecordStoreSite(response2.save_site));
							playInfo.setPath(response2.save_path);
							playInfo.setOffset(response2.pos_offset);
							playInfo.setVideoType(response2.video_type);
							playInfo.setAudioType(response2.audio_type);
							playInfo.setBucket(response2.bucket);
							playInfo.setHost(response2.host_name);
							playInfo.setPath(response2.save_path);
							playInfo.setVersion(response2.record_version);
							playInfo.setFileIndex(response2.file_index);
							playInfo.setStartTime(response2.start_time);
							playInfo.setTimeLen(response2.time_len);
							result.add(playInfo);
						}
						resultHandler.onSuccess(new GetCloudRecordPlayInfoResult(requestId, result, resObject.count));
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new GetCloudRecordPlayInfoResult(requestId), resObject.code);
					}
				}
			}

    	});
    	return true;
    }
    

    /**
     * <p>获得用于网页播放的URL</p>
     * @param requestId
     * @param objectId
     * @param resultHandler
     * @return
     */
    public boolean getWebPlayUrl(final int requestId,String objectId,final PlatformResultHandler resultHandler){
    	// Only null is rejected, so an empty object id is still sent.
    	if(objectId==null){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetWebPlayUrlResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
   		 	}
    		return false;
    	}
    	if(mSession!=null&&!mSession.isSessionLogin()){
    		if (resultHandler != null) {
    			resultHandler.onOtherFailure(new GetWebPlayUrlResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
   		 	}
    		return false;
    	}
    	Request request = new Request(SERVER);
    	GetWebPlayUrlRequest getWebPlayUrlRequest = new GetWebPlayUrlRequest(requestId, objectId);
    	request.setHttpBody(new JsonBody(getWebPlayUrlRequest));
    	
    	HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){
			@Override
			protected void onFailure(HttpException e, Response response) {
				if (resultHandler != null) {
		   			resultHandler.onOtherFailure(new GetWebPlayUrlResult(requestId), e);
		   		 }
			}

			@Override
			protected void onSuccess(BaseResponse resObject, Response response) {
				if(resObject.code==0){
					if(resultHandler!=null){
						List<GetWebPlayUrlResponse> items = resObject.getBodyAsList(GetWebPlayUrlResponse.class);
						if(items!=null){
							// Only the first entry is used, giving the object id, server, port,
							// path and parameter needed to build the playback address. A missing
							// list yields a result with the request id alone.
							GetWebPlayUrlResponse item = items.get(0);
							resultHandler.onSuccess(new GetWebPlayUrlResult(requestId, item.object_id, item.server, item.port, item.path, item.param));
						}else{
							resultHandler.onSuccess(new GetWebPlayUrlResult(requestId));
						}
						
					}
				}else{
					if(mSession!=null){
						mSession.catchSessionErrorState(resObject.code);
					}
					if (resultHandler != null) {
						resultHandler.onCommandExecFailure(new GetWebPlayUrlResult(requestId), resObject.code);
					}
				}
			}

    	});
    	return true;
    }
}
