package com.velravik.video.sdk.platform.entity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.DanaLogSave;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.VelravikDnsServer;
import com.velravik.video.sdk.platform.constant.SessionState;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.logput.LogPut;
import com.velravik.video.sdk.platform.request.SetAccessTokenRequest;
import com.velravik.video.sdk.platform.request.UserAuthRequest;
import com.velravik.video.sdk.platform.result.LoginResult;
import com.velravik.video.sdk.service.VelravikService;
import com.velravik.video.sdk.utils.DanaLog;
import com.velravik.video.sdk.utils.DnsAnalysisUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class Session {
	
	private static final String FEEDBACK_PATH = "https://feedback.service.example:8088/dana";
	private static final String FEEDBACK_DOWNLOAD_PATH = "https://feedback.service.example:8088/down1";
	private static final String SERVER_PAY_PATH = "https://pay.service.example:8083/apiv3/video_cloud_service";
	
    public static final String  ACTION_SESSION_ERROR 		    = "com.velravik.video.sdk.action.ACTION_SESSION_ERROR"; 
    public static final String  ACTION_PUSH	 					= "com.velravik.video.sdk.action.ACTION_PUSH";
	
	public static final String EXTRA_SESSION_ERROR_CODE			= "com.velravik.video.sdk.extra.EXTRA_SESSION_ERROR_CODE";
	public static final String EXTRA_SESSION_STATE					= "com.velravik.video.sdk.extra.EXTRA_SESSION_STATE";
	public static final String EXTRA_PUSH_MSG					    = "com.velravik.video.sdk.extra.EXTRA_PUSH_MSG";
	
	static String SERVER_SUFFIX =  "/apiv3/user";           //服务器
	private static String SERVER_PATH = "https://cms.service.example:"+ServerPorts.CMS_SERVER_PORT+SERVER_SUFFIX;
	private static final String V4_MSG_SERVER_SUFFIX = "/v4/user/msg";		// 消息服务器
	private static final String V4_REG_SERVER_SUFFIX = "/v4/user/reg";			//注册和登录服务器
	private static final String V4_CMD_SERVER_SUFFIX = "/v4/iot_user_device";
	static String V4_DEVICE_SERVER_SUFFIX =  "/v4/user/device";    //设备管理服务器
	static String V4_DEVICE_SERVER = "https://cms.service.example:"+ServerPorts.CMS_SERVER_PORT+V4_DEVICE_SERVER_SUFFIX;
	static String V4_HOME_SERVER_SUFFIX =  "/v4/user/home";    //家庭服务器
	static String V4_HOME_SERVER = "https://cms.service.example:"+ServerPorts.CMS_SERVER_PORT+V4_HOME_SERVER_SUFFIX;
	static String SERVER = SERVER_PATH;                     //登录服务器
	static String V4_REG_SERVER = "https://cms.service.example:"+ServerPorts.CMS_SERVER_PORT + V4_REG_SERVER_SUFFIX;						// 注册和登录服务器	
	static String V4_MSG_SERVER = "https://cms.service.example:"+ServerPorts.CMS_SERVER_PORT + V4_MSG_SERVER_SUFFIX;			// 消息服务器
	static String V4_CMD_SERVER = "https://cms.service.example:"+ServerPorts.CMS_SERVER_PORT + V4_CMD_SERVER_SUFFIX;
	private static String FEEDBACK = FEEDBACK_PATH;			//反馈
	private static String FEEDBACK_DOWNLOAD = FEEDBACK_DOWNLOAD_PATH;			//反馈
	private static String SERVER_PAY = SERVER_PAY_PATH;
	private static long lastQueryDns = 0;
	private static AtomicBoolean startDomain = new AtomicBoolean(false);
	static {
			initDomain(); 
	}
	
	public synchronized static void initDomain(){
		DanaLog.d("Velravik", "into domin");
		if(SystemClock.elapsedRealtime() - lastQueryDns < 10000){
			DanaLog.d("Velravik", "domin time is too short");
			return;
		}
		lastQueryDns = SystemClock.elapsedRealtime();
		DanaLog.d("Velravik", "start domin = "+ startDomain.get());
		if (startDomain.compareAndSet(false, true)) {
			velravikDnsAnalysis(VelravikDnsServer.SZ);
			velravikDnsAnalysis(VelravikDnsServer.HK);
			velravikDnsAnalysis(VelravikDnsServer.US);
			velravikDnsAnalysis(VelravikDnsServer.EU);
			
			//本地DNS解析
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(6000);
					String serverName = DnsAnalysisUtil.getHost(SERVER);
					String serverIp = DnsAnalysisUtil.dnsAnalysisByNative(serverName);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(serverIp) && SERVER.contains(".com")) {
							DanaLog.d("Velravik", "start set false 627");
							SERVER = SERVER.replace(serverName, serverIp);
							DanaDevSession.setDebugInfo("LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):"
									+"SERVER---"+SERVER);
						}
					}
					startDomain.set(false);
				}
			});
			
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(6000);
					String payServerName = DnsAnalysisUtil.getHost(SERVER_PAY);
					String serverIp = DnsAnalysisUtil.dnsAnalysisByNative(payServerName);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(serverIp) && SERVER_PAY.contains(".com")) {
							SERVER_PAY = SERVER_PAY.replace(payServerName, serverIp);
							DanaDevSession.setDebugInfo("LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):"
									+"SERVER_PAY---"+SERVER_PAY);
						}
					}
					startDomain.set(false);
				}
			});
			
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(6000);
					String feedbackServerName = DnsAnalysisUtil.getHost(FEEDBACK);
					String serverIp = DnsAnalysisUtil.dnsAnalysisByNative(feedbackServerName);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(serverIp) && FEEDBACK.contains(".com")) {
							FEEDBACK = FEEDBACK.replace(feedbackServerName, serverIp);
							FEEDBACK_DOWNLOAD = FEEDBACK_DOWNLOAD.replace(feedbackServerName, serverIp);
						}
					}
					startDomain.set(false);
				}
			});
			
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(6000);
					String policySeverName = DnsAnalysisUtil.getHost(DanaDevSession.CONN_POLICY_SERVER);
					String serverIp = DnsAnalysisUtil.dnsAnalysisByNative(policySeverName);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(serverIp) && DanaDevSession.CONN_POLICY_SERVER.contains(".com")) {
							startDomain.set(false);
							DanaDevSession.CONN_POLICY_SERVER = DanaDevSession.CONN_POLICY_SERVER.replace(policySeverName, serverIp);
							DanaDevSession.setConnPolicyServer(serverIp);
							DanaDevSession.setDebugInfo("LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):"
									+"CONN_POLICY_SERVER---"+DanaDevSession.CONN_POLICY_SERVER);
						}
					}
					startDomain.set(false);
				}
			});
			
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(6000);
					String policySeverName = DnsAnalysisUtil.getHost(DanaDevSession.VIDEO_POLICY_SERVER);
					String serverIp = DnsAnalysisUtil.dnsAnalysisByNative(policySeverName);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(serverIp) && DanaDevSession.VIDEO_POLICY_SERVER.contains(".com")) {
							DanaLog.d("Velravik", "start set false 693");
							DanaDevSession.VIDEO_POLICY_SERVER = DanaDevSession.VIDEO_POLICY_SERVER.replace(policySeverName, serverIp);
							DanaDevSession.setVideoPolicyServer(serverIp);
							DanaDevSession.setDebugInfo("LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):"
									+"VIDEO_POLICY_SERVER---"+DanaDevSession.VIDEO_POLICY_SERVER);
						}
					}
					startDomain.set(false);
				}
			});
			
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(10000);
					if (LogPut.LOG_SERVER.contains("com")) {
						LogPut.LOG_SERVER = "https://203.0.113.10:443/api/log";
					}
				}
			});
			
		}
	}

	
	private static void velravikDnsAnalysis(VelravikDnsServer server){
		DanaLog.d("velravikDnsAnalysis start");
		new AsyncTask<VelravikDnsServer, Void, Void>(){

			@Override
			protected Void doInBackground(VelravikDnsServer... servers) {
				
				VelravikDnsServer server = servers[0];
				android.os.Process.setThreadPriority(-20);
		        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		        DanaLog.d("velravikDnsAnalysis Thread:" + Thread.currentThread().getName());
		        List<String> serverNames = new ArrayList<String>();
		        serverNames.add(DnsAnalysisUtil.getHost(SERVER_PATH));
		        serverNames.add(DnsAnalysisUtil.getHost(SERVER_PAY_PATH));
		        serverNames.add(DnsAnalysisUtil.getHost(FEEDBACK_PATH));
		        serverNames.add(DnsAnalysisUtil.getHost("conn.service.example"));
		        serverNames.add(DnsAnalysisUtil.getHost("media.service.example"));
		        serverNames.add(DnsAnalysisUtil.getHost(LogPut.LOG_PUT_SERVER_HTTPS));
		        Map<String, String> map = DnsAnalysisUtil.dnsAnalysisByVelravik(server, serverNames);
		        if(map != null){
		        	synchronized (Session.class) {
		        		if(startDomain.get()){
			        		StringBuilder sb = new StringBuilder();
			        		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			        		sb.append(sdf.format(new Date())+"\n");
			        		sb.append("VelravikDnsAnalysis from "+server.getServer()+" \n");
			        		sb.append("VelravikDnsAnalysis result:"+"\n");
			        		
			        		String serverIp = map.get(serverNames.get(0));//SERVER
			        		if(!TextUtils.isEmpty(serverIp)){
			        			DanaLog.d("VelravikHttpClient", "SERVER_PATH = "+SERVER_PATH+"\n");
			        			SERVER = SERVER_PATH.replace(serverNames.get(0), serverIp); //用ip替换域名
			        			SERVER = SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
			        			V4_HOME_SERVER = SERVER.replace(SERVER_SUFFIX, V4_HOME_SERVER_SUFFIX);
			        			V4_HOME_SERVER = V4_HOME_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
			        			V4_DEVICE_SERVER = SERVER.replace(SERVER_SUFFIX, V4_DEVICE_SERVER_SUFFIX);
			        			V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
			        			
			        			V4_REG_SERVER = SERVER.replace(SERVER_SUFFIX, V4_REG_SERVER_SUFFIX);
			        			V4_REG_SERVER = V4_REG_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
			        			
			        			V4_MSG_SERVER = SERVER.replace(SERVER_SUFFIX, V4_MSG_SERVER_SUFFIX);
			        			V4_MSG_SERVER = V4_MSG_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
			        			
			        			V4_CMD_SERVER = SERVER.replace(SERVER_SUFFIX, V4_CMD_SERVER_SUFFIX);
			        			V4_CMD_SERVER = V4_CMD_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
			        			
			        			sb.append("SERVER: "+SERVER+"\n");
			        			DanaLog.d("VelravikHttpClient", "SERVER = "+SERVER);
			        			DanaDevSession.setDebugInfo("VelravikDnsAnalysis:"
			        					+"SERVER_PATH---"+SERVER);
			        		}
			        		
			        		serverIp = map.get(serverNames.get(1));//PAY
			        		if(!TextUtils.isEmpty(serverIp)){
			        			SERVER_PAY = SERVER_PAY_PATH.replace(serverNames.get(1), serverIp);
			        			sb.append("SERVER_PAY_PATH: "+SERVER_PAY+"\n");
			        			DanaDevSession.setDebugInfo("VelravikDnsAnalysis:"
			        					+"SERVER_PAY_PATH---"+SERVER_PAY);
			        		}
			        		
			        		serverIp = map.get(serverNames.get(2));//FEEDBACK
			        		if(!TextUtils.isEmpty(serverIp)){
			        			FEEDBACK = FEEDBACK_PATH.replace(serverNames.get(2), serverIp);
			        			sb.append("FEEDBACK: "+FEEDBACK+"\n");
			        			FEEDBACK_DOWNLOAD = FEEDBACK_DOWNLOAD_PATH.replace(serverNames.get(2), serverIp);
			        		}
			        		
			        		serverIp = map.get(serverNames.get(3));//CONN_POLICY
			        		if(!TextUtils.isEmpty(serverIp)){
			        			DanaDevSession.CONN_POLICY_SERVER = "conn.service.example".replace(serverNames.get(3), serverIp);
			        			DanaDevSession.setConnPolicyServer(serverIp);
			        			sb.append("CONN_POLICY_SERVER: "+DanaDevSession.CONN_POLICY_SERVER+"\n");
			        			DanaDevSession.setDebugInfo("VelravikDnsAnalysis:"
			        					+"CONN_POLICY_SERVER---"+DanaDevSession.CONN_POLICY_SERVER);
			        			
			        		}
			        		if (userId != null) {
			        			DanaDevSession.setAccountInfo(userId, password);
			        		}
			        		
			        		serverIp = map.get(serverNames.get(4));//VIDEO_P_SERVER
			        		if(!TextUtils.isEmpty(serverIp)){
			        			DanaDevSession.VIDEO_POLICY_SERVER = "media.service.example".replace(serverNames.get(4), serverIp);
			        			DanaDevSession.setVideoPolicyServer(serverIp);
			        			sb.append("VIDEO_POLICY_SERVER: "+DanaDevSession.VIDEO_POLICY_SERVER+"\n");
			        			DanaDevSession.setDebugInfo("VelravikDnsAnalysis:"
			        					+"VIDEO_POLICY_SERVER---"+DanaDevSession.VIDEO_POLICY_SERVER);
			        		}
			        		
			        		serverIp = map.get(serverNames.get(5));//Log
			        		if(!TextUtils.isEmpty(serverIp)){
			        			DanaLog.d("VelravikHttpClient", "LOG_PUTS_HTTPS = "+LogPut.LOG_PUT_SERVER_HTTPS);
			        			LogPut.LOG_SERVER = LogPut.LOG_PUT_SERVER_HTTPS.replace(serverNames.get(5), serverIp);
			        			LogPut.LOG_SERVER = LogPut.LOG_SERVER.replace(DnsAnalysisUtil.getPort(LogPut.LOG_SERVER), ServerPorts.LOG_PUT_HTTPS_PORT);
			        			sb.append("LOG_SERVER: "+LogPut.LOG_SERVER+"\n");
			        			DanaLog.d("VelravikHttpClient", "LogPut.LOG_SERVER = "+LogPut.LOG_SERVER);
			        			DanaDevSession.setDebugInfo("VelravikDnsAnalysis:"
			        					+"LOG_SERVER---"+LogPut.LOG_SERVER);
			        		}
			        		new DanaLogSave.LogMsg(DanaLogSave.LogType.LOG_APP_INFO, DanaLogSave.LogType.LOG_APP_INFO.getTag(), sb.toString());
			        		
			        		startDomain.set(false);
		        		}
		        	}
		        }
		        
		        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
		        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
		        
		        DanaLog.d("Velravik","velravikDnsAnalysis end");
				return null;
			}
		
		}.execute(server);
	}
	
	static String username;
	static String password;
	static String userId;
	private int appType;
	private SessionState sessionState;
    private Map<String,Device> deviceMap;
    
    static Session session;
    
    private Session(String username,String password,String userId,int appType){
    	DanaLog.d("new Session Instance:"+username+" "+userId+" "+appType);
    	Session.username = username;
    	Session.password = password;
    	Session.userId = userId;
    	this.appType = appType;
    	this.deviceMap = new HashMap<String,Device>();
    	this.sessionState = SessionState.OFFLINE;
    	DanaDevSession.setAccountInfo(userId, password);
    	DanaDevSession.setVideoPolicyServer(DanaDevSession.VIDEO_POLICY_SERVER);
    	DanaDevSession.setConnPolicyServer(DanaDevSession.CONN_POLICY_SERVER);
    	session = this;
    }

    Session(String username,String password,String userId,int appType,SessionState sessionState){
    	this(username, password, userId, appType);
    	this.sessionState = sessionState;
    }
	
	public synchronized static Session getSession(){
		
		if(session == null){
			initDomain();
			
			Context context = Velravik.getContext();
			SharedPreferences sharedPreferences = context.getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE);
			String username = sharedPreferences.getString("username", "");
			String password = sharedPreferences.getString("password", ""); 
			String userid = sharedPreferences.getString("userid", "");
			@SuppressWarnings("unused")
			String countryCode = sharedPreferences.getString("country", "ZH");
			int apptype = sharedPreferences.getInt("apptype", -100);
			
			if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(userid) && apptype != -100){
				session = new Session(username, password, userid, apptype,SessionState.ONLINE);
				Handler handler = new Handler(Looper.getMainLooper());
	     		handler.postDelayed(new Runnable() {
	     			
	     			@Override
	     			public void run() {
	     				Intent service = new Intent(context, VelravikService.class);
	     				context.startService(service);
	     				
	     			}
	     		}, 100);
			}
		}
		return session;
	}
	
	public String getUsername(){
		return username;
	}
	
	public String getPassword(){
		return password;
	}
	
	public int getAppType(){
		return appType;
	}
	
	public String getUserId(){
		return userId;
	}
	
	public String getCountry() {
		return Velravik.getContext().getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE).getString("country", "CN");
	}
	
	public SessionState getSessionState(){
		return sessionState;
	}
	
	public static boolean login(final int appId, final String username, final String password, final AppType appType,final Location location,
			final PlatformResultHandler platformResultHandler){
		return login(appId, username, password, appType, null, location, platformResultHandler);
	}
	
	public static boolean login(final int appId, final String username, final String password, final AppType appType, String key,
			final Location location, final PlatformResultHandler platformResultHandler) {
		
		AsyncTask.execute(new Runnable() {	
			@Override
			public void run() {
				initDomain();
			}
		});
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			if (platformResultHandler != null) {
				HttpClientException clientException = new HttpClientException(HttpClientException.ClientException.ParameterException);
				LoginResult result = new LoginResult(appId);
				platformResultHandler.onOtherFailure(result, clientException);
			}
			return false;
		}
		
		Locale locale = Locale.getDefault();
		String lanCode = locale.getLanguage() + "_" + locale.getCountry();
		
		Request request = new Request(SERVER);
		UserAuthRequest authRequest = new UserAuthRequest(appId, username, password, key, appType, lanCode, location);
		request.setHttpBody(new JsonBody(authRequest));

		HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext()));
		httpAsyncExecutor.execute(request, new PlatformResultHandler(request) {

			@Override
			public void onSuccess(PlatformResult result) {
				LoginResult loginResult = (LoginResult) result;

				if (platformResultHandler != null) {
					platformResultHandler.onOtherSuccess(loginResult);
				}
				Session.session = new Session(username, password, loginResult.getUserId(), appId,SessionState.ONLINE);
				
				Context context = Velravik.getContext();
				SharedPreferences sharedPreferences = context.getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("username", username);
				editor.putString("password", password);
				editor.putString("userid", loginResult.getUserId());
				editor.putString("country", loginResult.getCountry());
				editor.putInt("apptype", appId);
				editor.commit();
			}

			@Override
			public void onFailure(PlatformResult result) {
				if (platformResultHandler != null) {
					platformResultHandler.onOtherFailure(result, this.getRequestError());
				}
			}
		});
		return true;
	}
	
	public static boolean loginWithTokenAuth(final int appId, final String username, final String password, final AppType appType, String key,
			final Location location, final PlatformResultHandler platformResultHandler) {
		
		AsyncTask.execute(new Runnable() {	
			@Override
			public void run() {
				initDomain();
			}
		});
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			if (platformResultHandler != null) {
				HttpClientException clientException = new HttpClientException(HttpClientException.ClientException.ParameterException);
				LoginResult result = new LoginResult(appId);
				platformResultHandler.onOtherFailure(result, clientException);
			}
			return false;
		}

		Locale locale = Locale.getDefault();
		String lanCode = locale.getLanguage() + "_" + locale.getCountry();
		String locationCode = location==null?",":location.toString();
		
		Request request =  new Request(SERVER);
		SetAccessTokenRequest authRequest = new SetAccessTokenRequest(appId, username, password, key, appType, lanCode , locationCode);
		request.setHttpBody(new JsonBody(authRequest));
		
		HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext()));
		httpAsyncExecutor.execute(request, new PlatformResultHandler(request) {

			@Override
			public void onSuccess(PlatformResult result) {

				LoginResult loginResult = (LoginResult) result;

				if (platformResultHandler != null) {
					platformResultHandler.onOtherSuccess(loginResult);
				}
				
				Session.session = new Session(username, password, loginResult.getUserId(), appId, SessionState.ONLINE);

				Context context = Velravik.getContext();
				SharedPreferences sharedPreferences = context.getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("username", username);
				editor.putString("password", password);
				editor.putString("userid", loginResult.getUserId());
				editor.putString("country", loginResult.getCountry());
				editor.putInt("apptype", appId);
				editor.commit();
			}

			@Override
			public void onFailure(PlatformResult result) {

				if (platformResultHandler != null) {
					platformResultHandler.onOtherFailure(result, this.getRequestError());
				}

			}
		});
		
		return true;
	}

}
