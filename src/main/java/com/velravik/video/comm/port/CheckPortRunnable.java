/*
 * Probes candidate ports with blocking socket connects after a platform request fails, and then
 * chooses between a retry and the original failure. A redirected URL gets a single probe and no
 * URL change. Otherwise each port is tried in array order, and the first one that connects
 * rewrites the request and the shared static ServerPorts.CMS_SERVER_PORT. The listener is called
 * on the thread running run(), while the failure is posted to the main looper.
 */
package com.velravik.video.comm.port;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.utils.DanaLog;
import com.velravik.video.sdk.utils.DnsAnalysisUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 请求的端口连不上时，依次试连 ServerPorts.CMS_SERVER_PORTS_ARRAY 中的端口：
 * 找到能连上的端口就把请求改到该端口并通知 listener（由它重发）；都连不上就把原来的失败交给 handler。
 */
public class CheckPortRunnable implements Runnable {

	private static final String TAG = "CheckPortRunnable";
	/**
	 * Timeout in milliseconds for each connect attempt; when N ports are all unreachable, the loop
	 * can block for roughly N times this value.
	 */
	private static final int CONNECT_TIMEOUT = 3000;

	public interface PortCheckSuccessListener {
		void onPortCheckSuccess();
	}

	private final Request request;
	private final PlatformResult result;
	private final PlatformResultHandler handler;
	private final HttpException exception;
	private final PortCheckSuccessListener listener;

	public CheckPortRunnable(Request request, PlatformResult result, PlatformResultHandler handler,
			HttpException exception, PortCheckSuccessListener listener) {
		this.request = request;
		this.result = result;
		this.handler = handler;
		this.exception = exception;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			String url = request.getUrl();
			String redirected = VelravikHttpClient.redirect(url);
			if (!TextUtils.equals(redirected, url)) {
				// 平台地址被指向别处时只有那一个端口可试
				if (isReachable(DnsAnalysisUtil.getHost(redirected), DnsAnalysisUtil.getPort(redirected))) {
					listener.onPortCheckSuccess();
					return;
				}
			} else {
				String host = DnsAnalysisUtil.getHost(url);
				String currentPort = DnsAnalysisUtil.getPort(url);
				for (String port : ServerPorts.CMS_SERVER_PORTS_ARRAY) {
					if (isReachable(host, port)) {
						DanaLog.d(TAG, "port reachable: " + host + ":" + port);
						// Swaps only the text ":port/", so with currentPort 8080 and a reachable
						// 9090, ":8080/" becomes ":9090/".
						request.setUrl(url.replace(":" + currentPort + "/", ":" + port + "/"));
						// Set before the listener runs, so the shared port is already updated when
						// the request is resent.
						ServerPorts.CMS_SERVER_PORT = port;
						listener.onPortCheckSuccess();
						return;
					}
				}
			}
		} catch (HttpClientException e) {
			DanaLog.d(TAG, "no url: " + e);
		}
		// Reached when no probe connects or when HttpClientException is thrown; with a null
		// handler, nothing reports the failure.
		if (handler != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					handler.onOtherFailure(result, exception);
				}
			});
		}
	}

	private static boolean isReachable(String host, String port) {
		Socket socket = new Socket();
		try {
			// A port string that is not a number, or a number outside the valid range, throws a
			// RuntimeException and counts as unreachable, the same as a refused or timed-out
			// connect.
			socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), CONNECT_TIMEOUT);
			return true;
		} catch (IOException e) {
			return false;
		} catch (RuntimeException e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// 关闭失败无碍
			}
		}
	}
}
