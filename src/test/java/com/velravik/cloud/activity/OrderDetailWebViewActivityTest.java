/*
 * Checks the order page of the cloud module by recording each URL and body that the activity posts
 * through its WebView. The recorded body is then replayed to the platform over plain HTTP to see
 * what page it yields. The PostRecordingWebView shadow is installed for the whole class through
 * Config, so every WebView built here records its posts instead of loading them. The single test
 * resets the VelravikCloud singleton so it starts from saved preferences, waits for the first
 * post, drives a WeChat Pay link and a PayPal round trip, and then counts the posts that follow.
 */
package com.velravik.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.velravik.cloud.CloudStandIn;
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

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The order page is posted to the platform that velravik.platform.url names, whose stand-in
 * offers the services of the posted type. A payment attempt from the order page answers unpaid: WeChat Pay (WeChat absent) and PayPal
 * (its stand-in screen cancels) both bring back the unpaid order page, and nothing is ever sent
 * to the order query that would open the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderDetailWebViewActivityTest.PostRecordingWebView.class)
public class OrderDetailWebViewActivityTest {

	/**
	 * Each postUrl adds its URL here, and nothing clears the list, so the count the test sees
	 * includes every post since the class loaded.
	 */
	static final List<String> posted = new ArrayList<String>();
	/**
	 * Only the body of the latest post is kept; the test replays it right after the first post.
	 */
	static byte[] postedData;

	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		@Implementation
		protected void postUrl(String url, byte[] postData) {
			posted.add(url);
			postedData = postData;
		}
	}

	private CloudStandIn standIn;

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void paymentAttemptsAnswerUnpaid() throws Exception {
		// A cloud account remembered from a login; a fresh VelravikCloud starts from it.
		RuntimeEnvironment.getApplication().getSharedPreferences("Velravik_Cloud", Context.MODE_PRIVATE).edit()
				.putString("cloud_acc_name", "user").putString("cloud_acc_psw", "pwd").commit();
		// Clearing the static field by reflection drops any VelravikCloud made earlier, so the
		// next getVelravikCloud call builds a new one.
		Field instance = VelravikCloud.class.getDeclaredField("mVelravikCloud");
		instance.setAccessible(true);
		instance.set(null, null);
		standIn = new CloudStandIn().start();

		Intent intent = new Intent(Intent.ACTION_MAIN)
				.putExtra(OrderDetailWebViewActivity.EXTRA_ORDER_TYPE, OrderDetailWebViewActivity.ORDER_TYPE_ADD_SERVICE)
				.putExtra(Constants.EXTRA_SERVICE_TYPE, ServiceType.PERSONAL_CLOUD_STORAGE);
		OrderDetailWebViewActivity activity = Robolectric.buildActivity(OrderDetailWebViewActivity.class, intent)
				.setup().get();
		// Runs up to 100 rounds of 50 ms, about five seconds, until the first post is recorded.
		// Each round idles the main looper so that work posted to it runs.
		for (int i = 0; i < 100 && posted.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the page of the platform that velravik.platform.url names, which offers the storage services
		String orderPage = standIn.platform.url() + "/Danacloud/Cloudorder/view_V5_2_1_2";
		assertEquals(Arrays.asList(orderPage), posted);
		// Posts the recorded body to the same URL with setDoOutput, as the WebView would.
		HttpURLConnection page = (HttpURLConnection) new URL(orderPage).openConnection();
		page.setDoOutput(true);
		page.getOutputStream().write(postedData);
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// response.
		String text = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(text, text.contains("Personal cloud storage 50 GB") && !text.contains("Message push"));

		WebView web = (WebView) activity.findViewById(R.id.velravik_cloud_order_detail_webview);
		// Calling the client directly feeds the page a payment link as if it had navigated there;
		// without WeChat installed, the activity answers with the not_install_this_app toast.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://velravik_pay_wap/?action_status=0&pay_method=wxpay&trade_status=3&order_id=o1&prepayid=p1");
		assertEquals(activity.getString(R.string.not_install_this_app), ShadowToast.getTextOfLatestToast());

		PayPalOrder order = new PayPalOrder();
		order.amount = "9.99";
		order.currency = "USD";
		order.description = "cloud storage";
		// callPayPal starts the PayPal screen for a result from the order activity. The test then
		// builds that screen itself and hands its result code and intent back through
		// receiveResult.
		PayPalManager.getInstance().callPayPal(order, 0);
		ShadowActivity.IntentForResult payPal = shadowOf(activity).getNextStartedActivityForResult();
		Activity payScreen = Robolectric.buildActivity(PaymentActivity.class, payPal.intent).setup().get();
		shadowOf(activity).receiveResult(payPal.intent, shadowOf(payScreen).getResultCode(),
				shadowOf(payScreen).getResultIntent());

		// One post from the first load plus one after each of the two payment attempts makes
		// three, all to the same order page.
		assertEquals(Arrays.asList(orderPage, orderPage, orderPage), posted);
	}
}
