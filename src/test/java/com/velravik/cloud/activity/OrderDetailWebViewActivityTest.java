package com.velravik.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velravik.cloud.R;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.pay.paypal.PayPalManager;
import com.velravik.cloud.pay.paypal.PayPalOrder;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A payment attempt from the order page answers unpaid: WeChat Pay (WeChat absent) and PayPal
 * (its stand-in screen cancels) both bring back the unpaid order page, and nothing is ever sent
 * to the order query that would open the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderDetailWebViewActivityTest.PostRecordingWebView.class)
public class OrderDetailWebViewActivityTest {

	static final List<String> posted = new ArrayList<String>();

	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		@Implementation
		protected void postUrl(String url, byte[] postData) {
			posted.add(url);
		}
	}

	private HttpServer server;

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void paymentAttemptsAnswerUnpaid() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final int port = server.getAddress().getPort();
		server.createContext("/platform", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] answer = ("{\"code\":0,\"count\":1,\"body\":[{\"server\":\"127.0.0.1\",\"port\":" + port
						+ ",\"path\":\"\"}]}").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream os = exchange.getResponseBody();
				os.write(answer);
				os.close();
			}
		});
		server.start();
		// A cloud account remembered from a login; a fresh VelravikCloud starts from it.
		RuntimeEnvironment.getApplication().getSharedPreferences("Velravik_Cloud", Context.MODE_PRIVATE).edit()
				.putString("cloud_acc_name", "user").putString("cloud_acc_psw", "pwd").commit();
		Field instance = VelravikCloud.class.getDeclaredField("mVelravikCloud");
		instance.setAccessible(true);
		instance.set(null, null);
		VelravikCloud.getVelravikCloud().setVelravikCloudUrl("http://127.0.0.1:" + port + "/platform");

		Intent intent = new Intent(Intent.ACTION_MAIN)
				.putExtra(OrderDetailWebViewActivity.EXTRA_ORDER_TYPE, OrderDetailWebViewActivity.ORDER_TYPE_ADD_SERVICE)
				.putExtra(Constants.EXTRA_SERVICE_TYPE, ServiceType.PERSONAL_CLOUD_STORAGE);
		OrderDetailWebViewActivity activity = Robolectric.buildActivity(OrderDetailWebViewActivity.class, intent)
				.setup().get();
		for (int i = 0; i < 100 && posted.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String orderPage = "https://127.0.0.1:" + port + "/Danacloud/Cloudorder/view_V5_2_1_2";
		assertEquals(Arrays.asList(orderPage), posted);

		WebView page = (WebView) activity.findViewById(R.id.velravik_cloud_order_detail_webview);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://velravik_pay_wap/?action_status=0&pay_method=wxpay&trade_status=3&order_id=o1&prepayid=p1");
		assertEquals(activity.getString(R.string.not_install_this_app), ShadowToast.getTextOfLatestToast());

		PayPalOrder order = new PayPalOrder();
		order.amount = "9.99";
		order.currency = "USD";
		order.description = "cloud storage";
		PayPalManager.getInstance().callPayPal(order, 0);
		ShadowActivity.IntentForResult payPal = shadowOf(activity).getNextStartedActivityForResult();
		Activity payScreen = Robolectric.buildActivity(PaymentActivity.class, payPal.intent).setup().get();
		shadowOf(activity).receiveResult(payPal.intent, shadowOf(payScreen).getResultCode(),
				shadowOf(payScreen).getResultIntent());

		assertEquals(Arrays.asList(orderPage, orderPage, orderPage), posted);
	}
}
