/*
 * Describes one HTTP call and is filled in by chained setters before VelravikHttpClient.execute
 * sends it. Its volatile aborted flag and connection field are shared with execute: execute checks
 * the flag before connecting and registers the live connection, and abort, possibly called from
 * another thread, sets the flag and disconnects whatever connection is registered. The resend
 * counters are only stored here.
 */
package com.velravik.video.sdk.http.request;

import android.text.TextUtils;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.request.content.HttpBody;
import com.velravik.video.sdk.http.request.param.HttpMethod;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次 HTTP 请求：地址、方法、头、请求体，以及端口轮换时的重发计数。
 */
public class Request {

	private String url;
	/**
	 * POST is the default, and only POST requests have their body written by the client.
	 */
	private HttpMethod method = HttpMethod.Post;
	/**
	 * Insertion order is kept when headers are sent; adding the same name again replaces the
	 * earlier value instead of sending both.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private HttpBody httpBody;
	private int reSendTimes;
	private int maxReSendTimes;

	/**
	 * Both fields are volatile because abort and execute may run on different threads and each
	 * must see the other's latest write.
	 */
	private volatile boolean aborted;
	private volatile HttpURLConnection connection;

	public Request(String url) {
		this.url = url;
	}

	/**
	 * @throws HttpClientException 地址为空
	 */
	public String getUrl() throws HttpClientException {
		// TextUtils.isEmpty treats both null and "" as empty, and either causes a
		// ParameterException.
		if (TextUtils.isEmpty(url)) {
			throw new HttpClientException(HttpClientException.ClientException.ParameterException);
		}
		return url;
	}

	public Request setUrl(String url) {
		this.url = url;
		return this;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public Request setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public Request addHeader(String name, String value) {
		headers.put(name, value);
		return this;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public HttpBody getHttpBody() {
		return httpBody;
	}

	public Request setHttpBody(HttpBody httpBody) {
		this.httpBody = httpBody;
		return this;
	}

	public int getReSendTimes() {
		return reSendTimes;
	}

	public void setReSendTimes(int reSendTimes) {
		this.reSendTimes = reSendTimes;
	}

	public int getMaxReSendTimes() {
		return maxReSendTimes;
	}

	public void setMaxReSendTimes(int maxReSendTimes) {
		this.maxReSendTimes = maxReSendTimes;
	}

	/**
	 * 取消请求：正在进行的连接被断开，尚未开始的不再发出。
	 */
	public void abort() {
		// The flag is set first, so a request that has not yet reached the client's abort check
		// will not send at all. The field is then copied to a local, so it cannot become null
		// between the null check and disconnect.
		aborted = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public boolean isAborted() {
		return aborted;
	}

	/**
	 * 由 VelravikHttpClient 在发送时登记当前连接，以便 abort 断开它。
	 */
	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	@Override
	public String toString() {
		return method + " " + url + (httpBody == null ? "" : " " + httpBody);
	}
}
