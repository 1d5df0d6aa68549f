/*
 * Returns the first personal-cloud-storage record for the current session's user, and caches it
 * per user ID so that repeated calls for the same user reuse it instead of asking the server
 * again. A lazily created singleton holds the cache. getUserCloudInfo serialises callers on a
 * lock, compares the session's user ID with the cached one, and calls doUserCloudInfo when the
 * user changed or nothing is cached yet. doUserCloudInfo makes the asynchronous cloud request
 * blocking: it takes a one-permit semaphore before the request and then waits on it until a result
 * callback hands the permit back.
 */
package com.velravik.oss;

import android.text.TextUtils;

import com.velravik.oss.exception.TokenFaileException;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.List;
import java.util.concurrent.Semaphore;

public class VelravikUserCloudInfo {

	/**
	 * volatile so that the double-checked creation in the accessor publishes a fully built
	 * instance to other threads.
	 */
	private static volatile VelravikUserCloudInfo cloudInfo;
	private String cacheUserID;
	private Object userCloudInfoLock = new Object();
	/**
	 * One permit, taken before each request and given back by whichever result callback runs, so
	 * the second acquire blocks until the reply arrives.
	 */
	private Semaphore semaphore = new Semaphore(1);
	/**
	 * Written by the success callback on another thread and read after the semaphore wait; the
	 * release/acquire pair orders that write before the read.
	 */
	private UserCloudInfo cacheUserCloudInfo;
	
	private VelravikUserCloudInfo(){
	}
	
	public static VelravikUserCloudInfo getVelravikUserCloudInfo(){
		if(cloudInfo == null){
			synchronized(VelravikUserCloudInfo.class){
				if(cloudInfo == null){
					cloudInfo = new VelravikUserCloudInfo();
				}
			}
		}
		return cloudInfo;
	}
	
	public UserCloudInfo getUserCloudInfo() throws TokenFaileException{
		UserCloudInfo info = null;
		// The whole check-and-fetch runs under the lock, so concurrent callers wait for one fetch
		// and then see its cached result.
		synchronized(userCloudInfoLock){
			Session mSession = Session.getSession();
			//第一次调用
			if(cacheUserID == null){
				// The ID is stored before the fetch. If the fetch yields nothing, the record stays
				// null and the next call for the same user fetches again.
				cacheUserID = mSession.getUserId();
				info = doUserCloudInfo(mSession);
			}else{
				if(TextUtils.equals(cacheUserID, mSession.getUserId())){//相同的userID
					if(cacheUserCloudInfo != null){
						info = cacheUserCloudInfo;
					}else{
						info = doUserCloudInfo(mSession);
					}
				}else{//不同的userID
					cacheUserID = mSession.getUserId();
					// Drop the previous user's record so that a fetch which yields nothing cannot
					// return it for the new user.
					cacheUserCloudInfo = null;
					info = doUserCloudInfo(mSession);
				}
			}
		}
		// Null when the server returned no records or a failure callback ran.
		return info;
		
	}
	
	private UserCloudInfo doUserCloudInfo(Session mSession) throws TokenFaileException{
		VelravikCloud mCloud = VelravikCloud.getVelravikCloud();
		mCloud.setSession(mSession);
		mCloud.setVelravikCloudUrl(mSession.getServerPath());
		try {
			// Takes the only permit. Each of the three callbacks below releases it once.
			semaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		mCloud.getUserCloudInfo(1000, 
									ServiceType.PERSONAL_CLOUD_STORAGE, 
									null, 
									null, 
									new PlatformResultHandler() {
							
				@Override
				public void onSuccess(PlatformResult result) {
					GetUserCloudInfoResult mResult = (GetUserCloudInfoResult) result;
					List<UserCloudInfo> listInfo = mResult.getUserCloudInfoList();
					// A missing or empty list leaves the cached record as it was, which is null
					// after a user change.
					if (null == listInfo || listInfo.size() == 0) {
						semaphore.release();
						return;
					}
					cacheUserCloudInfo = listInfo.get(0);
					semaphore.release();
				}
			
				@Override
				public void onOtherFailure(PlatformResult result, HttpException httpException) {
					semaphore.release();
				}
			
				@Override
				public void onCommandExecFailure(PlatformResult result, int errorCode) {
					semaphore.release();
				}
		});
		//等待回调释放信号量，之后归还许可以便下次请求
		try {
			// Blocks until a callback releases the permit, then returns it so that the next fetch
			// can take it again.
			semaphore.acquire();
			semaphore.release();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return cacheUserCloudInfo;
	}
	
}
