package com.velravik.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velravik.cloud.R;
import com.velravik.cloud.constant.Constants;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The service tiles load from a loopback stand-in of the platform for a user who never paid:
 * the storage tile shows the service as not opened, and tapping it leads to the order page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {

	private HttpServer server;
	private final AtomicInteger statisticsRequests = new AtomicInteger();

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/platform", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				StringBuilder body = new StringBuilder();
				int c;
				while ((c = in.read()) != -1) {
					body.append((char) c);
				}
				if (body.indexOf("getStatisticalCloudInfo") >= 0) {
					statisticsRequests.incrementAndGet();
				}
				byte[] answer = "{\"code\":0,\"count\":0,\"body\":[]}".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream os = exchange.getResponseBody();
				os.write(answer);
				os.close();
			}
		});
		server.start();
		VelravikCloud.getVelravikCloud().setVelravikCloudUrl(
				"http://127.0.0.1:" + server.getAddress().getPort() + "/platform");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void neverPaidStorageShowsNotOpenedAndLeadsToTheOrderPage() throws Exception {
		ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).setup();
		MainNewActivity activity = controller.get();
		View undredge = activity.findViewById(R.id.velravik_cloud_new_stroage_undredge_des);
		View dredge = activity.findViewById(R.id.velravik_cloud_new_stroage_dredge_rl);
		for (int i = 0; i < 100 && !(statisticsRequests.get() > 0 && dredge.getVisibility() == View.GONE); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, dredge.getVisibility());
		assertEquals(View.VISIBLE, undredge.getVisibility());

		activity.findViewById(R.id.velravik_cloud_new_storage_tip_rl).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ServiceType.PERSONAL_CLOUD_STORAGE, next.getSerializableExtra(Constants.EXTRA_SERVICE_TYPE));
		assertTrue(statisticsRequests.get() > 0);
	}
}
