/*
 * Minimal task base. execute hands runNow to a shared cached pool. runNow computes the result on
 * the calling thread and then posts onPostExecute to the main looper. TaskExecutor calls runNow
 * directly, so that it can run on threads it has already scheduled.
 */
package com.velravik.video.sdk.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：doInBackground 在 SDK 的线程池里运行，onPostExecute 在主线程收到它的结果。
 */
public abstract class AsyncTask<Params, Progress, Result> {

	/**
	 * One pool shared by all tasks and by the static execute. Cached, so it grows with demand.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * 在 SDK 的线程池里运行 runnable。
	 */
	public static void execute(Runnable runnable) {
		EXECUTOR.execute(runnable);
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	/**
	 * 在后台运行本任务。
	 */
	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				runNow(params);
			}
		});
		return this;
	}

	/**
	 * 在当前线程运行 doInBackground，再把结果交给主线程的 onPostExecute。
	 */
	void runNow(Params... params) {
		final Result result = doInBackground(params);
		// If doInBackground throws, nothing is posted and the exception leaves runNow.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onPostExecute(result);
			}
		});
	}
}
