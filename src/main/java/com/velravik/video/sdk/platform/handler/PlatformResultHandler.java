/*
 * Callback contract for platform requests, with one success path and two failure paths: a server
 * error code or an HttpException.
 */
package com.velravik.video.sdk.platform.handler;

import android.os.Handler;
import android.os.Looper;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;

/**
 * 平台请求的回调。
 */
public interface PlatformResultHandler {

	/** 请求成功 */
	void onSuccess(PlatformResult result);

	/** 服务器执行命令失败，errorCode 为服务器返回的错误码 */
	void onCommandExecFailure(PlatformResult result, int errorCode);

	/** 请求未发出、网络或应答出错 */
	void onOtherFailure(PlatformResult result, HttpException e);

	/** 其他途径得到的成功结果，如登录；交给 onSuccess，在主线程上、登录保存会话之后 */
	default void onOtherSuccess(final PlatformResult result) {
		// post returns at once, so onSuccess runs on a later turn of the main looper. That happens
		// only after the caller's following code, even when onOtherSuccess is already called on
		// the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onSuccess(result);
			}
		});
	}
}
