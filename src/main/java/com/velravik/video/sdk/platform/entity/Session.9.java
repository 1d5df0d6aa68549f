package com.velravik.video.sdk.platform.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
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
import com.velravik.video.sdk.platform.constant.FeedbackAppType;
import com.velravik.video.sdk.platform.constant.FeedbackQueryService;
import com.velravik.video.sdk.platform.constant.SceneType;
import com.velravik.video.sdk.platform.constant.WorkState;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.GetSceneDeviceStateRequest;
import com.velravik.video.sdk.platform.request.GetSceneListRequest;
import com.velravik.video.sdk.platform.request.IssueAddAttRequest;
import com.velravik.video.sdk.platform.request.IssueAddRequest;
import com.velravik.video.sdk.platform.request.ServicetypeListRequest;
import com.velravik.video.sdk.platform.request.SetSceneRequest;
import com.velravik.video.sdk.platform.response.GetSceneDeviceStateResponse;
import com.velravik.video.sdk.platform.response.GetSceneListResponse;
import com.velravik.video.sdk.platform.response.IssueAddResponse;
import com.velravik.video.sdk.platform.response.ServicetypeListResponse;
import com.velravik.video.sdk.platform.result.AddFeedbackIssueAttachmentResult;
import com.velravik.video.sdk.platform.result.AddFeedbackIssueResult;
import com.velravik.video.sdk.platform.result.GetFeedbackServiceResult;
import com.velravik.video.sdk.platform.result.GetSceneDeviceWorkStateResult;
import com.velravik.video.sdk.platform.result.GetSceneListResult;
import com.velravik.video.sdk.platform.result.SwitchSceneResult;
import com.velravik.video.sdk.utils.DanaLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Platform calls that post a JSON body and report through a PlatformResultHandler. Each async
 * method returns false only when it rejects its arguments or the login state. True means the
 * request was queued and the outcome will arrive through the handler.
 */
public class Session {
	
	static String SERVER = Session.SERVER_PATH;
	
	/**
	 * Feedback calls go to this endpoint, while scene calls use SERVER.
	 */
	private static String FEEDBACK = "https://support.feedback.example:8088/dana";
	
	static String username;
	
	/**
	 * Returns false only for a null service, and then the handler has already been told.
	 */
	public boolean getFeedbackService(final int requestId, FeedbackQueryService service, final PlatformResultHandler handler) {
		if(service == null) {
			if(handler != null) handler.onOtherFailure(new GetFeedbackServiceResult(requestId, service), new HttpClientException(HttpClientException.ClientException.ParameterException));
			return false;
		}
		Request request = new Request(FEEDBACK);
		request.setHttpBody(new JsonBody(new ServicetypeListRequest(requestId, service.getNum())));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				// Code 0 is success. Any other code goes to catchSessionErrorState first, even
				// when no handler is given.
				if(response.code == 0) {
					if(handler != null) {
						List<ServicetypeListResponse> responseList = response.getBodyAsList(ServicetypeListResponse.class);
						List<FeedbackService> returnList = new ArrayList<FeedbackService>();
						for (ServicetypeListResponse listResponse : responseList) {
							FeedbackService result = new FeedbackService();
							result.setId(listResponse.type_id);
							result.setDescription(listResponse.type_desc);
							returnList.add(result);
						}
						handler.onSuccess(new GetFeedbackServiceResult(requestId, service, returnList));
					}
				} else {
					catchSessionErrorState(response.code);
					if(handler != null) handler.onCommandExecFailure(new GetFeedbackServiceResult(requestId, service), response.code);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response response) {
				// Transport failures are passed on together with the request and this handler, not
				// reported directly.
				handlePortsUnreachException(request, new GetFeedbackServiceResult(requestId, service), handler, this, e);
			}
		});
		return true;
	}
	
	public boolean addFeedbackIssue(final int requestId, FeedbackService type, String title, String content, String contact, List<String> attachment,
			FeedbackAppType appType, String remark, final PlatformResultHandler handler) {
		// Title, content, remark and attachment may be null. Contact must be non-empty, and type
		// and appType are required.
		if(type == null || TextUtils.isEmpty(contact) || appType == null) {
			if(handler != null) handler.onOtherFailure(new AddFeedbackIssueResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			return false;
		}
		int typeId = type.getId();
		// Taken from the static username, which is shared by every Session instance.
		String userId = username;
		int appId = appType.getNum();
		
		Context context = Velravik.getContext();
		String phoneID = null;
		try {
			// Any exception here, such as a missing permission, leaves phoneID null, and it is
			// later sent as "".
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			phoneID = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String phoneBrand = Build.BRAND;
		String phoneModel = Build.MODEL;
		String phoneVersion = Build.VERSION.RELEASE;
		String appVersion = null;
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetworkInfo networkInfo = null;
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = cm.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String netType = null;
		String ip = null;
		String netmask = null;
		String gateway = null;
		String dns = null;
		// With no active network, netType is "none" and ip, netmask, gateway and dns all end up as
		// "".
		if (networkInfo == null) {
			netType = "none";
			ip = null;
		} else {
			int nType = networkInfo.getType();
			// Only wifi reports netmask, gateway and dns. Other network types send just the first
			// interface address.
			if (nType == ConnectivityManager.TYPE_WIFI) {
				// the first failure leaves the remaining wifi values empty
				try {
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
					// WifiManager packs the IPv4 address with its first octet in the low byte, so
					// the bytes are read from low to high. For example, 0x0101A8C0 gives
					// 192.168.1.1. The mask with 0xFF drops the sign bits that >> carries in when
					// the top byte is 128 or more.
					ip = (ipAddress & 0xFF) + "." + (ipAddress >> 8 & 0xFF) + "." + (ipAddress >> 16 & 0xFF) + "." +(ipAddress >> 24 & 0xFF);
					int netmaskInt = wifiManager.getDhcpInfo().netmask;
					netmask = (netmaskInt & 0xFF) + "." + (netmaskInt >> 8 & 0xFF) + "." + (netmaskInt >> 16 & 0xFF) + "." +(netmaskInt >> 24 & 0xFF);
					int gatewayInt = wifiManager.getDhcpInfo().gateway;
					gateway = (gatewayInt & 0xFF) + "." + (gatewayInt >> 8 & 0xFF) + "." + (gatewayInt >> 16 & 0xFF) + "." +(gatewayInt >> 24 & 0xFF);
					int dnsInt = wifiManager.getDhcpInfo().dns1;
					dns = (dnsInt & 0xFF) + "." + (dnsInt >> 8 & 0xFF) + "." + (dnsInt >> 16 & 0xFF) + "." +(dnsInt >> 24 & 0xFF);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set even when reading the wifi details failed, so the network type still reaches
				// the server.
				netType = "wifi";
			} else {
				if (nType == ConnectivityManager.TYPE_MOBILE) {
					netType = "mobile";
				} else if (nType == ConnectivityManager.TYPE_ETHERNET) {
					netType = "ethernet";
				} else {
					netType = "other";
				}
				try{
				Enumeration<NetworkInterface> enNetI = NetworkInterface
						.getNetworkInterfaces();
				// The labelled break leaves both loops at the first address that is neither
				// loopback nor link-local. That address may be IPv4 or IPv6, depending on
				// enumeration order. If none is found, ip stays null and is sent as "".
				loop:
				while (enNetI.hasMoreElements()) {
					NetworkInterface netI = enNetI.nextElement();
					Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();

					while (enumIpAddr.hasMoreElements()) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (inetAddress.isLoopbackAddress()
								|| inetAddress.isLinkLocalAddress())
							continue;
						else {
							ip = inetAddress.getHostAddress().toString();
							break loop;
						}
					}
				}}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		// Every optional text field becomes "" rather than null, so each key carries a string
		// value in the JSON body.
		title = (title == null) ? "" : title;
		content = (content == null) ? "" : content;
		contact = (contact == null) ? "" : contact;
		phoneID = (phoneID == null) ? "" : phoneID;
		phoneBrand = (phoneBrand == null) ? "" : phoneBrand;
		phoneModel = (phoneModel == null) ? "" : phoneModel;
		phoneVersion = (phoneVersion == null) ? "" : phoneVersion;
		appVersion = (appVersion == null) ? "" : appVersion;
		ip = (ip == null) ? "" : ip;
		netmask = (netmask == null) ? "" : netmask;
		gateway = (gateway == null) ? "" : gateway;
		dns = (dns == null) ? "" : dns;
		remark = (remark == null) ? "" : remark;
		
		Request request = new Request(FEEDBACK);
		IssueAddRequest issueAddRequest = new IssueAddRequest(requestId, typeId, userId, title, content, contact, attachment, appId, phoneID, phoneBrand,
				phoneModel, phoneVersion, appVersion, ip, netmask, gateway, dns, netType, remark);
		request.setHttpBody(new JsonBody(issueAddRequest));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if(response.code == 0) {
					if(handler != null) {
						List<IssueAddResponse> responses = response.getBodyAsList(IssueAddResponse.class);
						// A success code with an empty body is reported as a command failure
						// carrying code 0.
						if(responses.size() > 0) {
							handler.onSuccess(new AddFeedbackIssueResult(requestId, responses.get(0).issue_id));
						}else{
							handler.onCommandExecFailure(new AddFeedbackIssueResult(requestId), response.code);
						}
					}
					
				} else {
					catchSessionErrorState(response.code);
					if(handler != null) handler.onCommandExecFailure(new AddFeedbackIssueResult(requestId), response.code);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new AddFeedbackIssueResult(requestId), handler, this, e);
			}
		});
		return true;
	}
	
	public boolean addFeedbackIssueAttachment(final int requestId, int issueId, File attachmentfile, final PlatformResultHandler handler) {
		// Zero is an accepted issue id; only negatives are rejected. The file must exist, be a
		// regular file and be readable.
		if(issueId < 0 || attachmentfile == null || !attachmentfile.exists() || !attachmentfile.isFile() || !attachmentfile.canRead()) {
			if(handler != null) handler.onOtherFailure(new AddFeedbackIssueAttachmentResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			return false;
		}
		String fileName = attachmentfile.getName();
		byte[] data = null;
		
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			FileInputStream in;

			in = new FileInputStream(attachmentfile);
			// Reads the whole file into memory in 1 KB chunks before encoding it.
			byte[] buffer = new byte[1024];
			int hasRead = 0;
			while ((hasRead = in.read(buffer)) != -1) {
				baos.write(buffer, 0, hasRead);
			}
			in.close();  
			data = baos.toByteArray();
		} catch (Exception e1) {
			e1.printStackTrace();
			if (handler != null) {
				handler.onOtherFailure(new AddFeedbackIssueAttachmentResult(
						requestId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		
		// Base64.DEFAULT inserts line breaks into the encoded text, so the server receives a
		// multi-line string. The MD5 is taken over the raw bytes, not this text.
		String content = Base64.encodeToString(data, Base64.DEFAULT);
		byte[] rawByteArr = null;
		try {
			rawByteArr = MessageDigest.getInstance("MD5").digest(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuilder md5String = new StringBuilder();
		// Each byte becomes two lowercase hex digits, so the 16-byte MD5 becomes 32 characters.
		for (byte b : rawByteArr) {
			// Widens the signed byte to 0..255. For example, byte -1 becomes 255 and prints as
			// "ff".
			int abs = b & 0xff;
			// Values below 16 need a leading zero, or byte 0x0A would print as "a" instead of "0a"
			// and shift every later digit.
			if (abs < 16) {
				md5String.append("0");
			}
			md5String.append(Integer.toHexString(abs));
		}
		String md5 = md5String.toString();
		
		Request request = new Request(FEEDBACK);
		request.setHttpBody(new JsonBody(new IssueAddAttRequest(requestId, issueId, fileName, content, md5)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if(response.code == 0) {
					if(handler != null) handler.onSuccess(new AddFeedbackIssueAttachmentResult(requestId));
				} else {
					catchSessionErrorState(response.code);
					if(handler != null) handler.onCommandExecFailure(new AddFeedbackIssueAttachmentResult(requestId), response.code);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new AddFeedbackIssueAttachmentResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	public boolean getSceneList(final int requestId, final PlatformResultHandler handler) {
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetSceneListRequest(requestId)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if(response.code == 0) {
					if(handler != null) {
						List<GetSceneListResponse> rawResult = response.getBodyAsList(GetSceneListResponse.class);
						List<Scene> result = new ArrayList<Scene>();
						for (GetSceneListResponse info : rawResult) {
							Scene scene = new Scene();
							scene.setId(info.scene_id);
							scene.setName(info.scene_name);
							scene.setType(SceneType.getSceneType(info.type));
							// Only checked == 1 counts as open; any other value is closed.
							scene.setOpen(info.checked == 1);
							result.add(scene);
						}
						handler.onSuccess(new GetSceneListResult(requestId, result));
					}
				} else {
					catchSessionErrorState(response.code);
					if(handler != null) handler.onCommandExecFailure(new GetSceneListResult(requestId), response.code);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new GetSceneListResult(requestId), handler, this, e);
			}
		});
		return true;
	}
	
	/**
	 * Blocking variant with request id 0. It must run off the main thread, and it returns failures
	 * inside the result instead of throwing.
	 */
	public GetSceneListResult getSceneList() {
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetSceneListRequest(0)));
		Response rawResponse = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
		DanaLog.d("res:" + rawResponse.toString());
		if(rawResponse.isSuccess()) {
			BaseResponse response = rawResponse.getObject(BaseResponse.class);
			// A body that does not parse as BaseResponse is reported with the raw response's
			// exception.
			if(response == null) {
				return new GetSceneListResult(0, rawResponse.getException());
			}
			if(response.code == 0) {
				List<GetSceneListResponse> rawResult = response.getBodyAsList(GetSceneListResponse.class);
				DanaLog.d("response:" + rawResult);
				List<Scene> result = new ArrayList<Scene>();
				for (GetSceneListResponse info : rawResult) {
					Scene scene = new Scene();
					scene.setId(info.scene_id);
					scene.setName(info.scene_name);
					scene.setType(SceneType.getSceneType(info.type));
					scene.setOpen(info.checked == 1);
					result.add(scene);
				}
				return new GetSceneListResult(0, result);
			}
			catchSessionErrorState(response.code);
			return new GetSceneListResult(0, response.code);
		}
		// The HTTP exchange itself failed, so no server code is available.
		return new GetSceneListResult(0, rawResponse.getException());
	}

	public boolean switchScene(final int requestId, final Scene scene, final PlatformResultHandler handler) {
		if(scene == null) {
			if(handler != null) handler.onOtherFailure(new SwitchSceneResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			return false;
		}
		// Arguments are checked before login, so a null scene reports ParameterException even when
		// logged out.
		if(!isSessionLogin()) {
			if(handler != null) handler.onOtherFailure(new SwitchSceneResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return false;
		}
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new SetSceneRequest(requestId, scene.getId())));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if(response.code == 0) {
					if(handler != null) {
						// Updates only the Scene object passed in; flags held on other Scene
						// objects are left unchanged.
						scene.setOpen(true);
						handler.onSuccess(new SwitchSceneResult(requestId));
					}
				} else {
					catchSessionErrorState(response.code);
					if(handler != null) handler.onCommandExecFailure(new SwitchSceneResult(requestId), response.code);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new SwitchSceneResult(requestId), handler, this, e);
			}
		});
		return true;
	}
	
	public boolean getSceneDeviceWorkState(final int requestId, final Scene scene, int pageIndex, int pageSize,
			final PlatformResultHandler handler) {
		// pageIndex starts at 1, and both values must be at least 1.
		if(scene == null || pageIndex < 1 || pageSize < 1) {
			if(handler != null) handler.onOtherFailure(new GetSceneDeviceWorkStateResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			return false;
		}
		if(!isSessionLogin()) {
			if(handler != null) handler.onOtherFailure(new GetSceneDeviceWorkStateResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return false;
		}
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetSceneDeviceStateRequest(requestId, scene.getId(), pageIndex, pageSize)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if(response.code == 0) {
					if(handler != null) {
						List<GetSceneDeviceStateResponse> responseList = response.getBodyAsList(GetSceneDeviceStateResponse.class);
						List<DeviceWorkState> returnList = new ArrayList<DeviceWorkState>();
						for (GetSceneDeviceStateResponse getSceneDeviceStateResponse : responseList) {
							DeviceWorkState deviceWorkState = new DeviceWorkState();
							deviceWorkState.setDeviceId(getSceneDeviceStateResponse.device_id);
							deviceWorkState.setWorkState(WorkState.getWorkState(getSceneDeviceStateResponse.device_state));
							returnList.add(deviceWorkState);
						}
						// The count from the response envelope is passed along with the current
						// page.
						handler.onSuccess(new GetSceneDeviceWorkStateResult(requestId, returnList, response.count));
					}
				} else {
					catchSessionErrorState(response.code);
					if(handler != null) handler.onCommandExecFailure(new GetSceneDeviceWorkStateResult(requestId), response.code);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new GetSceneDeviceWorkStateResult(requestId), handler, this, e);
			}
		});
		return true;
	}
	
}
