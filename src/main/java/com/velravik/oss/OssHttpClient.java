package com.velravik.oss;

import com.velravik.oss.task.DownloadRunnable;
import com.velravik.oss.task.LoadRunnable;
import com.velravik.oss.task.UploadRunnable;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Starts uploads and downloads of cloud files through OSS on a shared pool of worker threads.
 * Each call returns at once with a Handler that can cancel the transfer; its outcome arrives
 * through the RequestCallBack, on the worker thread.
 */
public class OssHttpClient {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * Which platform token signs the transfer.
	 */
	public enum TokenType {
		CLOUD_TOKEN
	}

	public interface RequestCallBack {

		void onStart(String objectName);

		void onProgress(String objectName, long totalSize, long currentSize);

		void onSuccess(String objectName);

		void onFailure(String objectName, Exception e, String message);
	}

	/**
	 * Handle of one running transfer.
	 */
	public static class Handler {
		private final LoadRunnable runnable;
		private final Future<?> future;

		Handler(LoadRunnable runnable, Future<?> future) {
			this.runnable = runnable;
			this.future = future;
		}

		public void cancel() {
			runnable.cancel();
			future.cancel(true);
		}
	}

	public Handler upload(TokenType tokenType, String uploadFilePath, FileObjectInfo objectInfo,
			RequestCallBack callBack, boolean isPublic) {
		return execute(new UploadRunnable(tokenType, uploadFilePath, objectInfo, callBack, isPublic));
	}

	public Handler download(TokenType tokenType, String downLoadDir, String downLoadFileName,
			DownLoadObjectInfo objectInfo, boolean isRange, RequestCallBack callBack) {
		return execute(new DownloadRunnable(tokenType, downLoadDir, downLoadFileName, objectInfo, isRange, callBack));
	}

	public Handler download(String downLoadDir, String downLoadFileName, DownLoadObjectInfo objectInfo,
			boolean isRange, RequestCallBack callBack) {
		return download(TokenType.CLOUD_TOKEN, downLoadDir, downLoadFileName, objectInfo, isRange, callBack);
	}

	private Handler execute(LoadRunnable runnable) {
		return new Handler(runnable, EXECUTOR.submit(runnable));
	}
}
