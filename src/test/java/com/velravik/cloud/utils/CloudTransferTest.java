/*
 * Runs one HttpServer on a loopback port that plays both sides of a transfer. The "/platform" path
 * answers every request with one cloud key set, and every other path stores objects on PUT and
 * serves them on HEAD and GET from an in-memory map. setUp points VelravikCloud and the OssManager
 * endpoint property at that server before the module is initialised; tearDown clears the property
 * and stops the server. The test uploads a small file through UploadUtils, downloads the same
 * object through DownloadUtils and compares the bytes, with Result turning the asynchronous
 * callbacks into a blocking await.
 */
package com.velravik.cloud.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.domain.DownEntity;
import com.velravik.oss.OssHttpClient;
import com.velravik.oss.manager.OssManager;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A file goes up to the cloud and comes back down through the OSS SDK, against a loopback
 * stand-in of the platform (which hands out the cloud token) and of the OSS endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTransferTest {

	private HttpServer server;
	/**
	 * Objects by request path: PUT stores the body, and HEAD and GET read it back.
	 */
	private final Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port; the actual one is read back to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/platform", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The request body is read to its end before the reply, whatever it holds.
				drain(exchange.getRequestBody());
				respond(exchange, 200, ("{\"code\":0,\"count\":1,\"body\":[{\"cloud_keyId\":\"id\","
						+ "\"cloud_keySecret\":\"secret\",\"cloud_token\":\"token\","
						+ "\"cloud_expireTime\":\"2099-01-01T00:00:00Z\"}]}").getBytes("UTF-8"));
			}
		});
		// The "/" context catches every path that "/platform" does not, since the server picks the
		// longest matching context.
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String key = exchange.getRequestURI().getPath();
				String method = exchange.getRequestMethod();
				if ("PUT".equals(method)) {
					objects.put(key, drain(exchange.getRequestBody()));
					// The upload reply carries a quoted ETag header and no body.
					exchange.getResponseHeaders().add("ETag", "\"etag\"");
					respond(exchange, 200, new byte[0]);
					return;
				}
				byte[] data = objects.get(key);
				// An unknown path gets 404 for any method other than PUT.
				if (data == null) {
					respond(exchange, 404, new byte[0]);
				} else if ("HEAD".equals(method)) {
					exchange.getResponseHeaders().add("Content-Length", String.valueOf(data.length));
					// A length of -1 sends the headers with no body, so HEAD carries only the
					// Content-Length of the stored object.
					exchange.sendResponseHeaders(200, -1);
					exchange.close();
				} else {
					respond(exchange, 200, data);
				}
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		VelravikCloud.getVelravikCloud().setVelravikCloudUrl(base + "/platform");
		// The endpoint is set as a system property before VelravikCloudModule.init; tearDown
		// clears it so later tests don't use this server.
		System.setProperty(OssManager.ENDPOINT_PROPERTY, base);
		VelravikCloudModule.init(RuntimeEnvironment.application);
	}

	@After
	public void tearDown() {
		System.clearProperty(OssManager.ENDPOINT_PROPERTY);
		server.stop(0);
	}

	@Test
	public void uploadThenDownload() throws Exception {
		File dir = RuntimeEnvironment.application.getFilesDir();
		File local = new File(dir, "clip.jpg");
		byte[] content = "picture bytes".getBytes("UTF-8");
		FileOutputStream out = new FileOutputStream(local);
		out.write(content);
		out.close();

		FileObjectInfo up = new FileObjectInfo();
		up.setBucket("bucket");
		up.setSitePath("/user1/");
		up.setCloudFileName("obj.jpg");
		up.setHostName("oss.example.invalid");
		Result upload = new Result();
		// 7 is the id the callback reports back, so a successful upload gives "success 7".
		new UploadUtils().resumableUploadFromVelravik(up, "bucket", "/user1/", "obj.jpg", local.getPath(),
				RuntimeEnvironment.application, "picture", 7, false, upload);
		assertEquals("success 7", upload.await());

		File downDir = new File(dir, "down");
		downDir.mkdirs();
		DownLoadObjectInfo down = new DownLoadObjectInfo();
		down.setBucket("bucket");
		down.setSitePath("/user1/");
		down.setCloudObjectName("obj.jpg");
		down.setHostName("oss.example.invalid");
		DownEntity entity = new DownEntity();
		entity.setFile_name("copy.jpg");
		entity.setLocal_path(new File(downDir, "copy.jpg").getPath());
		Result download = new Result();
		// Downloads the same bucket, path and object name that the upload wrote, to copy.jpg under
		// down, with id 8.
		new DownloadUtils().resumableDownloadFromVelravik(down, entity, "bucket", "/user1/", "obj.jpg",
				entity.getLocal_path(), RuntimeEnvironment.application, 8, download);
		assertEquals("success 8", download.await());
		// The downloaded file must hold exactly the bytes that were written to clip.jpg.
		assertArrayEquals(content, Files.readAllBytes(new File(downDir, "copy.jpg").toPath()));
	}

	/**
	 * Reads the stream in 4 KB chunks to its end and returns all the bytes; an empty body gives an
	 * empty array.
	 */
	private static byte[] drain(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}

	private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
		// An empty body is sent with length -1, meaning no body at all; any other body has its
		// exact length declared before it is written.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	/**
	 * Records the outcome of success or failure and releases await; progress and handler calls are
	 * ignored.
	 */
	private static class Result implements UploadUtils.LoadCallback {
		private final CountDownLatch done = new CountDownLatch(1);
		/**
		 * volatile, so the value written by the callback's thread is seen by the test thread.
		 */
		private volatile String outcome;

		String await() throws InterruptedException {
			// The wait is capped at 20 seconds; if it runs out, outcome stays null and the test's
			// equality check fails.
			done.await(20, TimeUnit.SECONDS);
			return outcome;
		}

		@Override
		public void onTaskHandler(OssHttpClient.Handler handler) {
		}

		@Override
		public void onSuccess(long uniId) {
			outcome = "success " + uniId;
			done.countDown();
		}

		@Override
		public void onProgress(long uniId, int speed, int lenght, int size) {
		}

		@Override
		public void onFailure(long uniId, String msg) {
			outcome = "failure " + uniId + " " + msg;
			done.countDown();
		}
	}
}
