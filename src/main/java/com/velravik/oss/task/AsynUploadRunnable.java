/*
 * Uploads one local file to an OSS bucket using the OSS SDK's resumable upload. Start, progress,
 * success and failure are reported to an optional RequestCallBack, keyed by the cloud file name.
 * run gets a token, builds the object key from the site path and file name, gets a client for the
 * object's host, and starts the asynchronous task. It then blocks the calling thread until the
 * task finishes. cancel also cancels the running task after calling the base cancel, so it can act
 * on an upload already in progress.
 */
package com.velravik.oss.task;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.velravik.oss.OssHttpClient;
import com.velravik.oss.exception.TokenFaileException;
import com.velravik.oss.test.App;
import com.velravik.oss.util.LogUtil;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;

public class AsynUploadRunnable extends LoadRunnable {

	private FileObjectInfo mObjectInfo;
	private String mUploadFilePath;
	
	private OSSClient ossClient;
	private OssHttpClient.RequestCallBack mCallBack;
	/**
	 * Set in run once the upload starts. It is null before then, so a cancel that arrives earlier
	 * reaches only the base class.
	 */
	private OSSAsyncTask<ResumableUploadResult> mTask;
	
	public AsynUploadRunnable(OssHttpClient.TokenType mTokenType, 
										String uploadFilePath,
										FileObjectInfo mFileObjectInfo,
										OssHttpClient.RequestCallBack mCallBack) {
		super(mTokenType);
		mObjectInfo = mFileObjectInfo;
		mUploadFilePath = uploadFilePath;
		this.mCallBack = mCallBack;
	}
	
	@Override
	public void cancel(){
		super.cancel();
		if(mTask != null){
			mTask.cancel();
		}
	};
	
	@Override
	public void run() {
		UserCloudToken token;
		try {
			if(mCallBack != null){
				mCallBack.onStart(mObjectInfo.getCloudFileName());
			}
			// A TokenFaileException here skips the upload and is reported through onFailure in the
			// catch below.
			token = getCloudToken();
			//获取Endpoint
			String endPoint = mObjectInfo.getHostName();
			//获取Bucket
			String bucket = mObjectInfo.getBucket();
			//获取云对象名称
			String sitePath = mObjectInfo.getSitePath();
			// Drops the site path's first character and appends the name with no separator added.
			// For example, "/videos/" and "a.mp4" give "videos/a.mp4". An empty site path makes
			// substring throw.
			String copySitePath = sitePath.substring(1);
			String objectName = mObjectInfo.getCloudFileName();
			String completeObjectName = copySitePath + objectName;
			//初始化ossClient
			ossClient = mOssManager.getOssClient(App.getContext(), token, endPoint);
			
			ResumableUploadRequest put = new ResumableUploadRequest(bucket, completeObjectName, mUploadFilePath);
			
			// Progress arrives on an SDK thread and is forwarded with total before current, the
			// reverse of the SDK's argument order.
			put.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
				
				@Override
				public void onProgress(ResumableUploadRequest request, long currentSize,
						long totalSize) {
					LogUtil.i("UploadRunnable", "onProgress : current =" + currentSize + ", total = "  +totalSize);
					if(mCallBack != null){
						mCallBack.onProgress(mObjectInfo.getCloudFileName(), totalSize, currentSize);
					}
				}
			});
			
			// Returns at once. The completion callback runs later on an SDK thread.
			mTask = ossClient.asyncResumableUpload(put, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
				
				@Override
				public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
				    String objectName = mObjectInfo.getCloudFileName();
					   if(mCallBack != null){
						   mCallBack.onSuccess(objectName);
					   }
				}
				
				@Override
				public void onFailure(ResumableUploadRequest request, final ClientException clientException,
						ServiceException serviceException) {
				    String objectName = mObjectInfo.getCloudFileName();
					   if(mCallBack != null ){
						   //服务端错误时clientException为空
						   if(clientException != null){
							   mCallBack.onFailure(objectName, clientException, clientException.getMessage());
						   }else{
							   // Falls back to the service exception, and passes a null message if
							   // that is null too.
							   mCallBack.onFailure(objectName, serviceException,
									   serviceException == null ? null : serviceException.getRawMessage());
						   }
					   }
				}
			});
			// Keeps run on this thread until the task completes, so the worker thread stays
			// occupied for the whole upload.
			mTask.waitUntilFinished();
		} catch (TokenFaileException e1) {
			   // A token failure gets the same onFailure callback as a failed upload, carrying the
			   // exception's message.
			   String objectName = mObjectInfo.getCloudFileName();
			   if(mCallBack != null ){
				   mCallBack.onFailure(objectName, e1, e1.getMessage());
			   }
		}
	}

}
