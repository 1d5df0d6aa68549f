/*
 * Uploads one local file to an OSS bucket with a single blocking PutObject call, and can mark the
 * object public-read. run reports the start and gets a token. It builds the object key from the
 * site path and cloud file name, gets a client for the object's host, and sends the request on the
 * calling thread. Only HTTP 200 is reported as success; any other status or thrown error becomes
 * onFailure. cancel only forwards to the base class.
 */
package com.velravik.oss.task;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.velravik.oss.OssHttpClient;
import com.velravik.oss.exception.TokenFaileException;
import com.velravik.oss.test.App;
import com.velravik.oss.util.LogUtil;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;

public class UploadRunnable extends LoadRunnable {
	
	private FileObjectInfo mObjectInfo;
	private String mUploadFilePath;
	
	private OSSClient ossClient;
	private OssHttpClient.RequestCallBack mCallBack;
	/**
	 * When true, the request carries the object ACL header set below.
	 */
	private boolean isPublic;
	
	public UploadRunnable(OssHttpClient.TokenType mTokenType, 
										String uploadFilePath,
										FileObjectInfo mFileObjectInfo,
										OssHttpClient.RequestCallBack mCallBack,boolean isPublic) {
		super(mTokenType);
		mObjectInfo = mFileObjectInfo;
		mUploadFilePath = uploadFilePath;
		this.mCallBack = mCallBack;
		this.isPublic = isPublic;
	}
	
	@Override
	public void cancel(){
		super.cancel();
	};
	
	@Override
	public void run() {
		UserCloudToken token;
		try {
			if(mCallBack != null){
				mCallBack.onStart(mObjectInfo.getCloudFileName());
			}
			// A TokenFaileException here ends the run before any request is built.
			token = getCloudToken();
			//获取Endpoint
			String endPoint = mObjectInfo.getHostName();
			//获取Bucket
			String bucket = mObjectInfo.getBucket();
			//获取云对象名称
			String sitePath = mObjectInfo.getSitePath();
			// Drops the site path's first character and appends the name directly. For example,
			// "/photos/" and "b.jpg" give "photos/b.jpg".
			String copySitePath = sitePath.substring(1);
			String objectName = mObjectInfo.getCloudFileName();
			String completeObjectName = copySitePath + objectName;
			//初始化ossClient
			ossClient = mOssManager.getOssClient(App.getContext(), token, endPoint);
			
			PutObjectRequest put = new PutObjectRequest(bucket, completeObjectName, mUploadFilePath);
			if (isPublic) {
				ObjectMetadata metadata = new ObjectMetadata();
				// The OSS x-oss-object-acl header with public-read makes the object readable
				// without a signed request.
				metadata.setHeader("x-oss-object-acl", "public-read");
				put.setMetadata(metadata);
				LogUtil.d("public", "here");
			}
			
			put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				
				@Override
				public void onProgress(PutObjectRequest request, long currentSize,
						long totalSize) {
					if(mCallBack != null){
						mCallBack.onProgress(mObjectInfo.getCloudFileName(), totalSize, currentSize);
					}
				}
			});
			// Logs each progress event and forwards it to the caller, with total before current.
			put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				
				@Override
				public void onProgress(PutObjectRequest request, long currentSize,
						long totalSize) {
					LogUtil.i("UploadRunnable", "onProgress : current =" + currentSize + ", total = "  +totalSize);
					if(mCallBack != null){
						mCallBack.onProgress(mObjectInfo.getCloudFileName(), totalSize, currentSize);
					}
				}
			});
			// Blocks until the whole body is sent. ClientException and ServiceException thrown
			// here are handled by the catches below.
			PutObjectResult result = ossClient.putObject(put);
			int statusCode = result.getStatusCode();
			LogUtil.i("UploadRunnable", "statusCode = " + statusCode);
			// Any code other than 200 gets a ServiceException built with that status, which is
			// passed to onFailure.
			if(statusCode == 200){
				if(mCallBack != null){
					mCallBack.onSuccess(mObjectInfo.getCloudFileName());
				}
			}else{
				if(mCallBack != null){
					ServiceException e = new ServiceException(statusCode, "服务器请求失败", "-1", "0", "", "");
					mCallBack.onFailure(mObjectInfo.getCloudFileName(), e, e.getMessage());
				}
			}
		} catch (TokenFaileException e1) {
			// A token failure is reported with the exception's own message.
			if(mCallBack != null){
				mCallBack.onFailure(mObjectInfo.getCloudFileName(), e1, e1.getMessage());
			}
		} catch (ClientException e1) {
			if (mCallBack != null) {
				// Client-side errors, such as network failures, pass the exception message.
				mCallBack.onFailure(mObjectInfo.getCloudFileName(), e1, e1.getMessage());
			}
		} catch (ServiceException e1) {
			if (mCallBack != null) {
				//服务端里面的原始错误，可能客户不容易理解
				mCallBack.onFailure(mObjectInfo.getCloudFileName(), e1, e1.getRawMessage());
			}
		}
	}

}
