/*
 * Places one order through VelravikCloud before each test. The test then drives the services
 * screen to the purchase records screen and checks the single row listed there.
 * CloudStandIn.await() runs the main looper between polls, which lets the SDK callbacks and the
 * screen's loading finish.
 */
package com.velravik.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.CloudStandIn;
import com.velravik.cloud.R;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.Country;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The order list: an order placed but never paid (the billing stand-in confirms nothing) shows in
 * the purchase records reached from the service tiles' title bar, as not paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumeRecordActivityTest {

	private CloudStandIn standIn;

	@Before
	public void setUp() throws Exception {
		// start() must come first: it points the SDK at the local platform and logs in, and the
		// order call needs both.
		standIn = new CloudStandIn().start();
		final PlatformResult[] placed = new PlatformResult[1];
		// The order exists before any screen is built, so the records screen can find it on its
		// first load.
		VelravikCloud.getVelravikCloud().userOrderCloudAdd(1, "PCS-50G-12M", ServiceType.PERSONAL_CLOUD_STORAGE.getNum(),
				"Personal cloud storage", 50, 12, 1, Country.CHINA, new PlatformResultHandler() {
					@Override
					public void onSuccess(PlatformResult result) {
						placed[0] = result;
					}

					@Override
					public void onCommandExecFailure(PlatformResult result, int errorCode) {
						throw new AssertionError("order refused: " + errorCode);
					}

					@Override
					public void onOtherFailure(PlatformResult result, HttpException e) {
						throw new AssertionError("order failed: " + e);
					}
				});
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return placed[0] != null;
			}
		});
	}

	@After
	public void tearDown() {
		// Stopping clears the platform URL and OSS endpoint properties, so the next test starts
		// from a fresh platform.
		standIn.stop();
	}

	@Test
	public void purchaseRecordsListTheUnpaidOrder() throws Exception {
		MainNewActivity services = Robolectric.buildActivity(MainNewActivity.class).setup().get();
		ViewGroup titleBar = (ViewGroup) services.findViewById(R.id.velravik_cloud_titlebar);
		String records = services.getString(R.string.velravik_cloud_title_consume_records);
		// The records entry is found by its text, not by its position, and every matching TextView
		// is clicked.
		for (int i = 0; i < titleBar.getChildCount(); i++) {
			View child = titleBar.getChildAt(i);
			if (child instanceof TextView && records.contentEquals(((TextView) child).getText())) {
				child.performClick();
			}
		}
		// The intent that the click started is read back and replayed into the next activity,
		// which keeps its extras.
		Intent next = shadowOf(services).getNextStartedActivity();
		assertEquals(ConsumeRecordActivity.class.getName(), next.getComponent().getClassName());

		ConsumeRecordActivity activity = Robolectric.buildActivity(ConsumeRecordActivity.class, next).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.consume_record_listview);
		// The list fills asynchronously, so the adapter is polled instead of read at once.
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		// Exactly one row is expected: the order from setUp is the only one on the fresh platform.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertFalse(((TextView) row.findViewById(R.id.bill_number)).getText().toString().isEmpty());
		assertEquals(activity.getString(R.string.velravik_cloud_cloud_service_pay_failed),
				((TextView) row.findViewById(R.id.pay_state)).getText().toString());
	}
}
