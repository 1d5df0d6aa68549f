/*
 * Runs the queued tasks concurrently on the AsyncTask pool. A CyclicBarrier sized to the task
 * count starts the finish task once every task has reached the barrier. Each task posts its own
 * onPostExecute before it awaits. Those posts may still be pending on the main thread when the
 * finish task begins.
 */
package com.velravik.video.sdk.async;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

public class TaskExecutor {

	public static CyclicBarrierExecutor newCyclicBarrierExecutor() {
		return new CyclicBarrierExecutor();
	}

	/**
	 * 并发运行放入的任务，全部结束后再运行 start 给出的收尾任务。
	 */
	public static class CyclicBarrierExecutor {

		private final List<AsyncTask<Object, ?, ?>> tasks = new ArrayList<AsyncTask<Object, ?, ?>>();

		public CyclicBarrierExecutor put(AsyncTask<Object, ?, ?> task) {
			tasks.add(task);
			return this;
		}

		public void start(final AsyncTask<Object, ?, ?> finishTask) {
			// A CyclicBarrier rejects zero parties, so with no tasks the finish task starts
			// directly.
			if (tasks.isEmpty()) {
				finishTask.execute();
				return;
			}
			// The barrier action runs on the thread of the last task to arrive. With 3 tasks, it
			// fires after the third await and queues finishTask on the pool.
			final CyclicBarrier barrier = new CyclicBarrier(tasks.size(), new Runnable() {
				@Override
				public void run() {
					finishTask.execute();
				}
			});
			for (final AsyncTask<Object, ?, ?> task : tasks) {
				AsyncTask.execute(new Runnable() {
					@Override
					public void run() {
						try {
							task.runNow();
						} finally {
							// await is inside finally, so a task whose runNow throws still counts
							// toward the barrier. Without this, the other tasks would wait
							// forever.
							try {
								barrier.await();
							} catch (InterruptedException e) {
								// The interrupt flag is restored so the pool thread still sees it.
								// The barrier is then broken for the remaining waiters.
								Thread.currentThread().interrupt();
							} catch (BrokenBarrierException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
	}
}
