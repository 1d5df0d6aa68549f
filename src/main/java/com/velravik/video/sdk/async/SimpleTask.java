/*
 * Adapts AsyncTask so subclasses implement a no-argument doInBackground. The final varargs
 * override ignores any parameters and delegates to it.
 */
package com.velravik.video.sdk.async;

/**
 * 不带参数的后台任务。
 */
public abstract class SimpleTask<T> extends AsyncTask<Object, Object, T> {

	protected abstract T doInBackground();

	@Override
	protected final T doInBackground(Object... params) {
		return doInBackground();
	}
}
