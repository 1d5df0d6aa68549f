/*
 * Sends one Request synchronously over HttpURLConnection and packs the outcome into a Response
 * instead of throwing. The flow is: rebase the URL, check for abort, register the connection on
 * the request so abort can cut it, then add headers, stored cookies and any POST body, connect,
 * write the body, read the status and text, and store the returned cookies. A static CookieManager
 * is shared by every instance, so a cookie received on one call is sent on later calls to matching
 * URLs.
 */
package com.velravik.video.sdk.http;

import android.content.Context;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpNetException;
import com.velravik.video.sdk.http.exception.HttpServerException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.HttpBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.utils.DanaLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步发送 Request 的 HTTP 客户端。
 * <p>
 * SDK 的所有平台请求（cms、pay、feedback、auth 等主机）都经这里发出。系统属性
 * {@value #PROPERTY_PLATFORM_URL}（例如 "http://127.0.0.1:18080"）设定时，请求地址的
 * "协议://主机:端口" 换成它，路径和参数不变；不设时用代码里的地址。
 */
public class VelravikHttpClient {

	private static final String TAG = "VelravikHttpClient";

	public static final String PROPERTY_PLATFORM_URL = "velravik.platform.url";

	/**
	 * Connect timeout is 10 000 ms; the read timeout below is 20 000 ms per blocking read, not for
	 * the whole response.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	/** 平台的会话 cookie：登录时收下，之后每个请求带回，如 Apache 客户端的 cookie 存储 */
	private static final CookieManager COOKIES = new CookieManager();

	private VelravikHttpClient() {
	}

	/**
	 * Returns a fresh client on each call; every instance still shares the static cookie store.
	 */
	public static VelravikHttpClient newApacheHttpClient(Context context) {
		return new VelravikHttpClient();
	}

	/**
	 * 发出请求并等待应答。不抛异常：失败记在 Response.getException() 中。
	 */
	public Response execute(Request request) {
		Response response = new Response(request);
		URL url;
		try {
			// The platform-URL override is applied before parsing, so a bad override surfaces as a
			// ParameterException. getUrl throws HttpClientException for a null or empty URL, and
			// that is caught and returned here.
			url = new URL(redirect(request.getUrl()));
		} catch (HttpClientException e) {
			response.setException(e);
			return response;
		} catch (MalformedURLException e) {
			response.setException(new HttpClientException(HttpClientException.ClientException.ParameterException, e));
			return response;
		}
		// An abort that happens before this point stops the request without opening any
		// connection.
		if (request.isAborted()) {
			response.setException(new HttpNetException(HttpNetException.NetException.NetworkUnstable, null));
			return response;
		}

		HttpURLConnection conn = null;
		boolean connected = false;
		try {
			conn = (HttpURLConnection) url.openConnection();
			// Registering the connection before any network step lets abort disconnect it from
			// another thread while it is connecting or reading.
			request.setConnection(conn);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod(request.getMethod().getMethodName());
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			// Each cookie the store holds for this URL is added as its own Cookie header, after
			// the caller's headers, so it adds to any Cookie header the caller set rather than
			// replacing it.
			for (String cookie : COOKIES.get(URI.create(url.toString()), new HashMap<String, List<String>>()).get("Cookie")) {
				conn.addRequestProperty("Cookie", cookie);
			}
			HttpBody body = request.getHttpBody();
			byte[] bytes = null;
			// A body is only sent for POST; with GET, any HttpBody is ignored.
			if (body != null && "POST".equals(request.getMethod().getMethodName())) {
				bytes = body.getBytes();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", body.getContentType());
				// Declaring the exact length lets the connection stream the bytes with a
				// Content-Length header instead of buffering them.
				conn.setFixedLengthStreamingMode(bytes.length);
			}
			conn.connect();
			// Marks that the connection succeeded, so a later IOException is reported as
			// NetworkUnstable rather than UnReachable.
			connected = true;
			if (bytes != null) {
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int status = conn.getResponseCode();
			// Saves any Set-Cookie headers from the reply, so the session survives into the next
			// request.
			COOKIES.put(URI.create(url.toString()), conn.getHeaderFields());
			response.setHttpStatus(status);
			// For status 400 or above, the body is read from the error stream, because
			// getInputStream throws in that case. The error stream can be null, which leaves the
			// result null.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			response.setResult(in == null ? null : readText(in));
			// The body is kept even for non-2xx replies. For example, status 404 gives result text
			// plus HttpServerException(404), and 302 also counts as a failure here.
			if (status < 200 || status >= 300) {
				response.setException(new HttpServerException(status));
			}
		} catch (IOException e) {
			DanaLog.d(TAG, "request failed: " + url + " " + e);
			// Example: a refused port fails at connect, so the request is marked UnReachable; a
			// read timeout after connecting is marked NetworkUnstable.
			response.setException(new HttpNetException(connected
					? HttpNetException.NetException.NetworkUnstable
					: HttpNetException.NetException.UnReachable, e));
		} finally {
			// Unregisters the connection, so a later abort does not disconnect a connection this
			// call has already finished with.
			request.setConnection(null);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * 按 {@value #PROPERTY_PLATFORM_URL} 改写地址的协议、主机和端口；属性未设时原样返回。
	 */
	public static String redirect(String url) {
		// Reads the system property on every call, so changing it takes effect for the next
		// request.
		return rebase(url, System.getProperty(PROPERTY_PLATFORM_URL));
	}

	/**
	 * 把 url 的协议、主机和端口换成 base（如 "http://127.0.0.1:18080"），路径和参数不变；base 为空时原样返回。
	 */
	public static String rebase(String url, String base) {
		if (base == null || base.length() == 0 || url == null) {
			return url;
		}
		int schemeEnd = url.indexOf("://");
		int pathStart = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + 3);
		String path = pathStart < 0 ? "" : url.substring(pathStart);
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base + path;
	}

	/**
	 * Reads the whole stream in 4096-byte chunks and decodes it as UTF-8 whatever charset the
	 * reply declares; the finally block closes the stream even if reading fails.
	 */
	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return new String(buffer.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
