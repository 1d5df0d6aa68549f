/*
 * Pairs a TaskHandler with its callback so the holder can read the callback or cancel the task;
 * cancel does nothing when the task is null.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

public class RomUpdateHandler<T> {
	private T mCallback;
	private TaskHandler mTaskHandler;

	public RomUpdateHandler(TaskHandler taskHandler, T callback) {
		this.mTaskHandler = taskHandler;
		this.mCallback = callback;
	}

	public T getRequestCallBack() {
		return mCallback;
	}

	public void cancel() {
		if (null != mTaskHandler) {
			mTaskHandler.cancel();
		}
	}

	public TaskHandler getTaskHandler() {
		return mTaskHandler;
	}

}
