/*
 * Downloads one OSS object into a local directory, and can resume from a byte offset stored in a
 * small text file. run gets a token and client, reads the object's length with a HEAD request,
 * then issues a GET (ranged when resuming). It streams the body into "<name>.temp" at the matching
 * offset and records the new offset after each buffer. If the loop ends without cancellation, the
 * temp file is renamed to the requested name, the offset file is deleted and onSuccess fires.
 * Token, SDK and file I/O errors become onFailure calls. checkInsideDir rejects object names whose
 * derived paths would resolve outside their directory.
 */
package com.velravik.oss.task;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.velravik.oss.OssHttpClient;
import com.velravik.oss.exception.TokenFaileException;
import com.velravik.oss.test.App;
import com.velravik.oss.util.LogUtil;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DownloadRunnable extends LoadRunnable {
	
	private OssHttpClient.RequestCallBack mCallBack;
	private String mDownLoadFileName; //下载到本地文件
	private String mDownLoadDir;	//存放的文件目录
	/**
	 * Directory for offset files: "<download dir>/.temp".
	 */
	private String mDownLoadTemp;
	private DownLoadObjectInfo mObjectInfo;
	private boolean mIsRange;		//是否支持断点下载	
	
	public DownloadRunnable(OssHttpClient.TokenType mTokenType, 
							   String mDownLoadDir,
							   String mDownLoadFileName, 
							   DownLoadObjectInfo mObjectInfo, 
							   boolean mIsRange,
							   OssHttpClient.RequestCallBack mCallBack) {
		super(mTokenType);
		this.mDownLoadFileName = mDownLoadFileName;
		this.mObjectInfo = mObjectInfo;
		this.mIsRange = mIsRange;
		this.mCallBack = mCallBack;
		this.mDownLoadDir = mDownLoadDir;
		// Derived once here. run places per-object offset files inside it.
		this.mDownLoadTemp = mDownLoadDir + "/" + ".temp";
	}

	@Override
	public void run() {
		UserCloudToken token;
		try {
			if(mCallBack != null){
				mCallBack.onStart(mObjectInfo.getCloudObjectName());
			}
			token = getCloudToken();
			String sitePath = mObjectInfo.getSitePath();
			String bucket = mObjectInfo.getBucket();
			String cloudObjectName = mObjectInfo.getCloudObjectName();
			// Same key rule as the uploads: the site path's first character is dropped and the
			// object name is appended directly.
			String objectName = sitePath.substring(1) + cloudObjectName; //sitepath：知道是文件夹
			LogUtil.i("DownLoadRunnable", "objectName = " + objectName);
			OSSClient ossClient = mOssManager.getOssClient(App.getContext(), token, mObjectInfo.getHostName());
			HeadObjectRequest head = new HeadObjectRequest(bucket, objectName);
			// Blocking HEAD request. Its content length sizes the local file and sets the end of
			// the range.
			HeadObjectResult gethead = ossClient.headObject(head);
			long contentLength = gethead.getMetadata().getContentLength();
			GetObjectRequest get = new GetObjectRequest(bucket, objectName);
			// Offset file for this object. For example, dir "/sdcard/dl" and object "a.mp4" give
			// "/sdcard/dl/.temp/a.mp4.txt".
			String downLoadTemp = mDownLoadTemp + File.separator + cloudObjectName + ".txt";
			// Partial data goes to "/sdcard/dl/a.mp4.temp" until it is renamed.
			String tempPath = mDownLoadDir + File.separator + mObjectInfo.getCloudObjectName() + ".temp";
			String downLoadFile = mDownLoadDir + File.separator + mDownLoadFileName;
			// Both paths embed the cloud object name, so a name such as "../x" is rejected here
			// with an IOException before any file is created, and the catch below reports it.
			checkInsideDir(mDownLoadTemp, downLoadTemp);
			checkInsideDir(mDownLoadDir, tempPath);
			// Serves as both the range start and the file position. It stays 0 for a full
			// download.
			int start = 0;
			if(mIsRange){
				File temp = new File(downLoadTemp);
				// The offset file holds one decimal number written by the loop below. "4096"
				// resumes at byte 4096.
				if(temp.exists() && temp.length() > 0){
					BufferedReader tempIn = new BufferedReader(new FileReader(temp));
					String text = tempIn.readLine();
					start = start + Integer.parseInt(text);
 			    	tempIn.close();
				}
				LogUtil.i("DownLoadRunnable", "temp startIndex = " + start + "/" + "contentLength = " + contentLength);
				// The range end is inclusive, hence length minus one. For example, a 10000-byte
				// object at offset 4096 requests bytes 4096 through 9999.
				get.setRange(new Range(start, (int)contentLength-1));
			}
			GetObjectResult result = ossClient.getObject(get);
			int statucCode = result.getStatusCode();
			LogUtil.i("DownLoadRunnable", "statusCode = " + statucCode);
			//完整下载返回200，分段下载返回206
			if(statucCode == 200 || statucCode == 206){
				InputStream in = result.getObjectContent();	
				RandomAccessFile acc = null;
				try {
				File downFile = new File(tempPath);
				if(!downFile.exists()){
					File parent = downFile.getParentFile();
					if(parent != null) parent.mkdirs();
					downFile.createNewFile();
				}
				LogUtil.i("DownLoadRunnable", "file path = " + downFile.getAbsolutePath());
				// In "rwd" mode every content write reaches the storage device before returning,
				// so bytes are on disk before the offset file records them.
				acc = new RandomAccessFile(downFile.getAbsolutePath(), "rwd");
				LogUtil.i("DownLoadRunnable", "acc file path = " + mDownLoadDir + File.separator + mObjectInfo.getCloudObjectName() + ".temp");
				// Pre-sizing to the full object lets the seek land past the current end when
				// resuming, and gives the finished temp file its exact length.
				acc.setLength(contentLength);
				acc.seek(start);	
				byte[] buffer = new byte[1024];
				int len = -1;
				while((len = in.read(buffer)) != -1){
					// Checked after each read. On cancel the temp file and offset file are kept,
					// so a later ranged run can continue.
					if(mIsCancel){
						break;
					}
					acc.write(buffer, 0, len);
					start = start + len;
					if(mIsRange){
						File temp = new File(downLoadTemp);
						if(!temp.exists()){
							File parent = temp.getParentFile();
							if(!parent.exists()){
								parent.mkdirs();
							}
							temp.createNewFile();
						}
						RandomAccessFile accTemp = new RandomAccessFile(temp, "rwd");
						// Rewrites the offset from position 0 after each buffer. The value only
						// grows, so the new digits always cover the old ones.
						accTemp.write((start + "").getBytes());
						accTemp.close();
					}
					LogUtil.i("DownLoadRunnable", "temp startIndex = " + start + "/" + "contentLength = " + contentLength);
					if(mCallBack != null){
						// Passes total before current, matching the upload runnables.
						mCallBack.onProgress(mObjectInfo.getCloudObjectName(), contentLength, start);
					}
				}
				} finally {
					// The nested finally closes the stream even if closing the file throws.
					try {
						if(acc != null) acc.close();
					} finally {
						in.close();
					}
				}
			}else{
				if(mCallBack != null){
					// Any other status becomes a ServiceException for the callback, and the run
					// ends with the temp file left in place.
					ServiceException e = new ServiceException(statucCode, "服务器请求失败", "-1", "0", "", "");
					mCallBack.onFailure(mObjectInfo.getCloudObjectName(), e, e.getMessage());
				}
				return;
			}
			// Reached only after the stream loop. A cancelled download skips the rename, the
			// cleanup and onSuccess, and gets no callback at all.
			if(!mIsCancel){
				File srcFile = new File(tempPath);
				File destFile = new File(downLoadFile);
				srcFile.renameTo(destFile);
				LogUtil.i("DownLoadRunnable", "download file path = " + mDownLoadDir + File.separator + mDownLoadFileName);
				LogUtil.i("DownLoadRunnable", "DOWNLOAD SUCCESS");
				if(mIsRange){
					File temp = new File(downLoadTemp);
					if(temp.exists()){
						// Removed only after a completed download, so the next run for this object
						// starts at 0.
						temp.delete();
					}
				}
				if(mCallBack != null) mCallBack.onSuccess(mObjectInfo.getCloudObjectName());
			}
		} catch (TokenFaileException e) {
			if(mCallBack != null) mCallBack.onFailure(mObjectInfo.getCloudObjectName(), e, e.getMessage());
		} catch (ClientException e1) {
		    if(mCallBack != null) mCallBack.onFailure(mObjectInfo.getCloudObjectName(), e1, e1.getMessage());
		} catch (ServiceException e1) {
		    // Service errors report the raw server message.
		    if(mCallBack != null) mCallBack.onFailure(mObjectInfo.getCloudObjectName(), e1, e1.getRawMessage());
		} catch (FileNotFoundException e2) {
		    if(mCallBack != null) mCallBack.onFailure(mObjectInfo.getCloudObjectName(), e2, e2.getMessage());
		} catch (IOException e3) {
		    if(mCallBack != null) mCallBack.onFailure(mObjectInfo.getCloudObjectName(), e3, e3.getMessage());
		}
		
	}

	/**
	 * Canonicalises both paths, which resolves ".." and symbolic links, and requires the target to
	 * lie under the directory.
	 */
	private static void checkInsideDir(String dir, String path) throws IOException {
		String base = new File(dir + File.separator).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// The separator suffix keeps "/data/dl2/x" from passing for directory "/data/dl". A root
		// such as "/" already ends with one.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.startsWith(prefix)) {
			throw new IOException("Invalid object name: " + path);
		}
	}

}
