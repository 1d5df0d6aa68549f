/*
 * Wraps a Worker's doInBackground in a FutureTask and runs it on an executor. The result is then
 * posted to the main looper for onPostExecute. Cancelling the returned task calls the worker's
 * abort instead, and no result is delivered. Each call to execute builds its own task, so one
 * Worker can be submitted more than once.
 */
package com.velravik.video.sdk.android.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 在线程池中执行 Worker 的后台工作，再在主线程把结果交给 Worker.onPostExecute。
 */
public class AsyncExecutor {

	/**
	 * A shared cached pool that creates threads on demand and reuses idle ones. Every instance
	 * built with a null executor uses it.
	 */
	private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();

	private final ExecutorService executorService;

	/**
	 * @param executorService 为 null 时用共享的线程池
	 */
	public AsyncExecutor(ExecutorService executorService) {
		this.executorService = executorService == null ? DEFAULT_EXECUTOR : executorService;
	}

	/**
	 * 提交 worker。返回的任务被 cancel 时调 worker.abort，且不再调 onPostExecute。
	 */
	public <T> FutureTask<T> execute(final Worker<T> worker) {
		final Callable<T> call = new Callable<T>() {
			@Override
			public T call() throws Exception {
				return worker.doInBackground();
			}
		};
		FutureTask<T> task = new FutureTask<T>(call) {
			@Override
			protected void done() {
				// FutureTask calls done after a cancel too, so a cancelled task stops here and
				// onPostExecute is skipped.
				if (isCancelled()) {
					return;
				}
				final T result;
				try {
					// get rethrows an exception from doInBackground wrapped in ExecutionException.
					// It is printed, and the worker gets no callback at all.
					result = get();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						worker.onPostExecute(result);
					}
				});
			}

			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				// abort runs only if this call actually cancelled the task. Cancelling a task that
				// has already finished or been cancelled returns false and leaves the worker
				// untouched.
				boolean cancelled = super.cancel(mayInterruptIfRunning);
				if (cancelled) {
					worker.abort();
				}
				return cancelled;
			}
		};
		executorService.execute(task);
		return task;
	}

	/**
	 * 一项后台工作：doInBackground 在线程池里运行，onPostExecute 在主线程收到结果。
	 */
	public static abstract class Worker<T> {

		public abstract T doInBackground();

		public abstract void onPostExecute(T result);

		/** 取消时调用 */
		public abstract void abort();
	}
}
