/*
 * Tests HttpAsyncExecutor end to end against a loopback HttpServer that the velravik.platform.url
 * property redirects requests to. The server records the method, path and raw body, and answers
 * with the status and text each test sets. Handler.await drives the main looper until onSuccess or
 * onFailure has stored its value. Three outcomes are covered: a parsed 200 answer, a 500 status,
 * and a port with nothing listening.
 */
package com.velravik.video.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.exception.HttpNetException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The SDK's platform requests go through VelravikHttpClient to the host that velravik.platform.url
 * names (here a loopback server), and HttpAsyncExecutor hands the parsed answer or the failure to
 * the handler on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpAsyncExecutorTest {

	/**
	 * Only the path, /apiv3/user, reaches the server; the host and port are replaced through the
	 * property set in setUp.
	 */
	private static final String PLATFORM_URL = "https://cms.service.example:443/apiv3/user";

	private HttpServer server;
	private int status;
	private String answer;
	private String receivedPath;
	private String receivedBody;

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Method and path are kept as one string, for example POST /apiv3/user.
				receivedPath = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
				receivedBody = read(exchange.getRequestBody());
				byte[] bytes = answer.getBytes("UTF-8");
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		// Redirects PLATFORM_URL for every request in this class;
		// closedPortIsReportedAsUnreachable overwrites it with a dead port.
		System.setProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL,
				"http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		System.clearProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL);
		server.stop(0);
	}

	@Test
	public void postsJsonToRedirectedHostAndDeliversParsedAnswer() throws Exception {
		status = 200;
		answer = "{\"code\":0,\"count\":2,\"body\":[{\"user_id\":\"u1\"},{\"user_id\":\"u2\"}]}";
		Request request = new Request(PLATFORM_URL);
		// A single-entry map serializes to exactly the JSON text cmd: userAuth, which the server
		// records verbatim.
		request.setHttpBody(new JsonBody(Collections.singletonMap("cmd", "userAuth")));
		Handler handler = new Handler();

		// This test builds the executor with newApacheHttpClient(null); the other tests use the
		// no-argument newInstance.
		HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(null)).execute(request, handler);
		handler.await();

		assertEquals("POST /apiv3/user", receivedPath);
		assertEquals("{\"cmd\":\"userAuth\"}", receivedBody);
		assertNull(handler.failure);
		assertEquals(0, handler.model.code);
		assertEquals(2, handler.model.count);
		// getBodyAsList turns the body array into one Map per element, so index 1 holds user u2.
		List<Map> users = handler.model.getBodyAsList(Map.class);
		assertEquals("u2", users.get(1).get("user_id"));
	}

	@Test
	public void serverErrorGoesToOnFailure() throws Exception {
		status = 500;
		answer = "busy";
		Handler handler = new Handler();

		HttpAsyncExecutor.newInstance().execute(new Request(PLATFORM_URL), handler);
		handler.await();

		assertNull(handler.model);
		assertNotNull(handler.failure);
		// A 500 reaches onFailure as a server-type exception, and onSuccess never runs.
		assertEquals(HttpException.ExceptionType.server, handler.failure.getType());
	}

	@Test
	public void closedPortIsReportedAsUnreachable() throws Exception {
		// Binding to port 0 and closing at once yields a port that was free and now has nothing
		// listening, so the connection is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = closed.getLocalPort();
		closed.close();
		System.setProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL, "http://127.0.0.1:" + port);
		Handler handler = new Handler();

		HttpAsyncExecutor.newInstance().execute(new Request(PLATFORM_URL), handler);
		handler.await();

		assertTrue(handler.failure instanceof HttpNetException);
		// A refused connection is expected as an HttpNetException of type UnReachable, not as a
		// server error.
		assertEquals(HttpNetException.NetException.UnReachable,
				((HttpNetException) handler.failure).getExceptionType());
	}

	/**
	 * Parses answers as BaseResponse and keeps the outcome in model or failure, the two fields
	 * that await polls.
	 */
	private static class Handler extends HttpModelHandler<BaseResponse> {
		BaseResponse model;
		HttpException failure;

		@Override
		protected void onSuccess(BaseResponse data, Response response) {
			model = data;
		}

		@Override
		protected void onFailure(HttpException e, Response response) {
			failure = e;
		}

		/** Runs the main looper until the executor has delivered to this handler. */
		void await() throws InterruptedException {
			// At most 1000 rounds of 10 ms, about ten seconds; each round idles the main looper to
			// run the posted callback.
			for (int i = 0; i < 1000 && model == null && failure == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
