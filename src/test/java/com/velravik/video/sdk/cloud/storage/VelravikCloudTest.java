/*
 * Exercises VelravikCloud's cloud-service queries against an in-process HTTP server on a loopback
 * port. setUp starts the server, points the velravik.platform.url property at it and sets the
 * cloud URL on the shared VelravikCloud singleton. Each test then sets status and answer, makes a
 * call, and Handler.await drives the main looper until a callback arrives. The server records the
 * request path and JSON body, so tests can check what was sent as well as how the answer became a
 * result or a failure.
 */
package com.velravik.video.sdk.cloud.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velravik.video.sdk.cloud.storage.constant.ServiceState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.video.sdk.cloud.storage.result.GetStatisticalCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserDeviceCloudTokenResult;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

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
import java.util.Arrays;

/**
 * VelravikCloud against a loopback platform: the host named by the login server path is redirected
 * by velravik.platform.url, the answer is turned into the result the callers read, and failures go
 * to the handler's failure callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class VelravikCloudTest {

	private HttpServer server;
	/**
	 * The server handler reads status and answer on each request, so a test must set both before
	 * making its call.
	 */
	private int status;
	private String answer;
	private String receivedPath;
	/**
	 * The request body is parsed as a JSON object, so a body that is not a JSON object makes the
	 * handler throw instead of answering.
	 */
	private JsonObject receivedBody;

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port, which is read back below for the property; a
		// backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				receivedPath = exchange.getRequestURI().getPath();
				receivedBody = new JsonParser().parse(read(exchange.getRequestBody())).getAsJsonObject();
				byte[] bytes = answer.getBytes("UTF-8");
				// The length is the byte count of the UTF-8 answer, so the client reads exactly
				// that body.
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		System.setProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL,
				"http://127.0.0.1:" + server.getAddress().getPort());
		// Reset in every test because the singleton keeps its URL from one test to the next.
		VelravikCloud.getVelravikCloud().setVelravikCloudUrl("https://cms.service.example:443/apiv3/user");
	}

	@After
	public void tearDown() {
		// Cleared because system properties are JVM-wide and would otherwise redirect requests in
		// later test classes.
		System.clearProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL);
		server.stop(0);
	}

	@Test
	public void neverPaidUserGetsServicesNotOpen() throws Exception {
		status = 200;
		answer = "{\"code\":0,\"count\":2,\"body\":["
				+ "{\"service_type\":1,\"state\":0,\"space_size\":0,\"used_space_size\":0},"
				+ "{\"service_type\":2,\"state\":0}]}";
		Handler handler = new Handler();

		// True means the call was accepted; the answer arrives later through the handler.
		assertTrue(VelravikCloud.getVelravikCloud().getStatisticalCloudInfo(5, ServiceType.ALL, handler));
		handler.await();

		// The request is expected under /apiv3/dana_cloud_service even though the configured URL
		// ends in /apiv3/user.
		assertEquals("/apiv3/dana_cloud_service", receivedPath);
		assertEquals("getStatisticalCloudInfo", receivedBody.get("cmd").getAsString());
		assertEquals(5, receivedBody.get("request_id").getAsInt());
		assertEquals(ServiceType.ALL.getNum(), receivedBody.get("service_type").getAsInt());
		GetStatisticalCloudInfoResult result = (GetStatisticalCloudInfoResult) handler.success;
		assertEquals(5, result.getRequestId());
		StatisticalCloudInfo storage = result.getStatisticalCloudInfoList().get(0);
		// A state of 0 is expected to read as NOT_OPEN, and service_type 1 and 2 as
		// PERSONAL_CLOUD_STORAGE and PUSH.
		assertSame(ServiceType.PERSONAL_CLOUD_STORAGE, storage.getServiceType());
		assertSame(ServiceState.NOT_OPEN, storage.getServiceState());
		assertSame(ServiceType.PUSH, result.getStatisticalCloudInfoList().get(1).getServiceType());
	}

	@Test
	public void code7733IsDeliveredAsSuccessWithItsCodeAndExpiryInMilliseconds() throws Exception {
		status = 200;
		answer = "{\"code\":7733,\"count\":1,\"body\":[{\"id\":\"c1\",\"service_type\":3,"
				+ "\"device_id\":\"dev1\",\"chan_no\":1,\"expire_time\":1600000000}]}";
		Handler handler = new Handler();

		VelravikCloud.getVelravikCloud().getUserCloudInfo(3, ServiceType.IPCAM,
				Arrays.asList("dev1"), Arrays.asList(1), handler);
		handler.await();

		GetUserCloudInfoResult result = (GetUserCloudInfoResult) handler.success;
		// Code 7733 comes through onSuccess rather than onCommandExecFailure, and the code is kept
		// on the result.
		assertEquals(7733, result.getErrorCode());
		UserCloudInfo info = result.getUserCloudInfoList().get(0);
		assertEquals("dev1", info.getDeviceId());
		// expire_time arrives in seconds and is expected multiplied by 1000: 1600000000 becomes
		// 1600000000000 ms.
		assertEquals(1600000000000L, info.getExpireTime());
		assertEquals("dev1", receivedBody.getAsJsonArray("device_ids").get(0).getAsString());
	}

	@Test
	public void serverCodeGoesToCommandFailureAndBadArgumentsAreRefusedAtOnce() throws Exception {
		status = 200;
		answer = "{\"code\":1005}";
		Handler handler = new Handler();

		VelravikCloud.getVelravikCloud().getStatisticalCloudInfo(1, ServiceType.PUSH, handler);
		handler.await();

		assertNull(handler.success);
		assertEquals(1005, handler.failureCode);
		assertSame(PlatformCmd.getStatisticalCloudInfo, handler.failed.getRequestCommand());

		Handler refused = new Handler();
		// A null service type is refused before any request is made. The call returns false and
		// onOtherFailure has already run, so no await is needed.
		assertFalse(VelravikCloud.getVelravikCloud().getStatisticalCloudInfo(2, null, refused));
		assertEquals(HttpClientException.ClientException.ParameterException,
				((HttpClientException) refused.exception).getExceptionType());
	}

	@Test
	public void serverCodeOfAQueryOverTwoServiceTypesGoesToCommandFailure() throws Exception {
		status = 200;
		answer = "{\"code\":1005}";
		Handler handler = new Handler();

		VelravikCloud.getVelravikCloud().getUserCloudInfo(6,
				Arrays.asList(ServiceType.IPCAM, ServiceType.PUSH), Arrays.asList("dev1", "dev1"), Arrays.asList(1, 1), handler);
		handler.await();

		assertNull(handler.success);
		assertEquals(1005, handler.failureCode);
		// The failure result is expected to carry request id 6, even though this overload takes
		// lists of service types.
		assertEquals(6, handler.failed.getRequestId());
	}

	@Test
	public void httpErrorGoesToOtherFailure() throws Exception {
		status = 500;
		answer = "busy";
		Handler handler = new Handler();

		VelravikCloud.getVelravikCloud().getFreeService(4, handler);
		handler.await();

		assertNull(handler.success);
		// A 500 status is expected as onOtherFailure with a server-type HttpException, not as a
		// command failure, and the result still names the getFreeService command.
		assertEquals(HttpException.ExceptionType.server, handler.exception.getType());
		assertSame(PlatformCmd.getFreeService, handler.failed.getRequestCommand());
	}

	@Test
	public void deviceTokenExpiryIsParsedAsUtcSeconds() {
		status = 200;
		answer = "{\"code\":0,\"count\":1,\"body\":[{\"cloud_keyId\":\"k\",\"cloud_keySecret\":\"s\","
				+ "\"cloud_token\":\"t\",\"cloud_expireTime\":\"1970-01-01T00:01:40Z\"}]}";

		// This variant returns its result directly with no handler, so the server has already
		// answered by the time it returns.
		GetUserDeviceCloudTokenResult result = VelravikCloud.getVelravikCloud().getUserDeviceCloudToken(0);

		assertEquals("getUserDeviceCloudToken", receivedBody.get("cmd").getAsString());
		UserCloudToken token = result.getUserCloudTokenList().get(0);
		assertEquals("t", token.getCloudToken());
		// 1970-01-01T00:01:40Z is 100 seconds after the epoch. The token keeps seconds, unlike the
		// millisecond expiry of UserCloudInfo.
		assertEquals(100L, token.getCloudExpireTime());
	}

	/**
	 * Records whichever callback VelravikCloud calls. success and failed are the fields await
	 * watches, and onOtherFailure also sets failed so that refused calls are seen.
	 */
	private static class Handler implements PlatformResultHandler {
		PlatformResult success;
		PlatformResult failed;
		int failureCode;
		HttpException exception;

		@Override
		public void onSuccess(PlatformResult result) {
			success = result;
		}

		@Override
		public void onCommandExecFailure(PlatformResult result, int errorCode) {
			failed = result;
			failureCode = errorCode;
		}

		@Override
		public void onOtherFailure(PlatformResult result, HttpException e) {
			failed = result;
			exception = e;
		}

		/** Runs the main looper until VelravikCloud has reported to this handler. */
		void await() throws InterruptedException {
			// Stops after 1000 rounds of 10 ms, about ten seconds, or once either callback has
			// run; idling the main looper runs the callbacks posted to it.
			for (int i = 0; i < 1000 && success == null && failed == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	/**
	 * Reads the request body to its end in 1 KiB chunks and decodes it as UTF-8.
	 */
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
