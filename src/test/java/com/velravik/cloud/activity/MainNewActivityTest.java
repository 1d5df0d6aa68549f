/*
 * Drives the main service screen of the cloud module under Robolectric against a CloudStandIn that
 * is started before each test and stopped after it. Both tests build the activity through its full
 * setup. They then hand CloudStandIn.await conditions on views that change once the screen's data
 * arrives, click, and follow the intent the click starts. The second test chains three screens:
 * the offer popup opens FreeServiceActivity, whose claim button opens MainActivity, and each
 * screen is built from the intent the previous one started.
 */
package com.velravik.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velravik.cloud.CloudStandIn;
import com.velravik.cloud.R;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.fragment.CloudUndredgeFragment;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The service tiles load from the platform stand-in for a user who never paid: the storage tile
 * shows the service as not opened, and tapping it leads to the order page. The free offer of one
 * camera cloud recording for each of the user's cameras pops up and is claimed once.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {

	private CloudStandIn standIn;

	/**
	 * One CloudStandIn per test: it is started here and stopped in tearDown, which JUnit runs even
	 * when the test fails.
	 */
	@Before
	public void setUp() throws Exception {
		standIn = new CloudStandIn().start();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void neverPaidStorageShowsNotOpenedAndLeadsToTheOrderPage() throws Exception {
		final MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
		View undredge = activity.findViewById(R.id.velravik_cloud_new_stroage_undredge_des);
		final View dredge = activity.findViewById(R.id.velravik_cloud_new_stroage_dredge_rl);
		// The dredge view turning GONE is the sign that the service state has been applied; only
		// after that does the visibility of undredge mean anything.
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dredge.getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, undredge.getVisibility());

		// Clicking the tip row starts the next activity, and the shadow hands out that intent
		// without running it, so its target class and its service type extra can be checked.
		activity.findViewById(R.id.velravik_cloud_new_storage_tip_rl).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ServiceType.PERSONAL_CLOUD_STORAGE, next.getSerializableExtra(Constants.EXTRA_SERVICE_TYPE));
	}

	@Test
	public void freeOfferForTheCamerasIsClaimedOnce() throws Exception {
		final MainNewActivity tiles = Robolectric.buildActivity(MainNewActivity.class).setup().get();
		// A one-slot array lets the anonymous Callable pass the popup it finds back to the test,
		// since a captured local must be final.
		final PopupWindow[] offer = new PopupWindow[1];
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The latest popup of the whole application is read on every poll, because the
				// offer appears only some time after setup.
				offer[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return offer[0] != null && offer[0].isShowing();
			}
		});
		offer[0].getContentView().findViewById(R.id.velravik_cloud_new_tv).performClick();
		Intent next = shadowOf(tiles).getNextStartedActivity();
		// FreeServiceActivity is built from the very intent the popup click started, so it sees
		// whatever extras the tiles screen put in.
		final FreeServiceActivity free = Robolectric.buildActivity(FreeServiceActivity.class, next).setup().get();
		final TextView cameras = (TextView) free.findViewById(R.id.velravik_cloud_ipcam_des_tv);
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cameras.getText().length() > 0;
			}
		});
		// The actual text is passed as the assertion message, so a failure shows what the screen
		// wrote.
		assertTrue(cameras.getText().toString(), cameras.getText().toString().endsWith(" for 2 cameras"));

		free.findViewById(R.id.velravik_cloud_free_service_get_btn).performClick();
		// peek leaves the started intent in place, so getNextStartedActivity below still returns
		// it.
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(free).peekNextStartedActivity() != null;
			}
		});
		// the file screen goes on only once the offer is claimed: then it finds the storage not opened
		final MainActivity files = Robolectric.buildActivity(MainActivity.class, shadowOf(free).getNextStartedActivity())
				.setup().get();
		// The condition holds only once fl_content holds a CloudUndredgeFragment.
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Fragment shown = files.getSupportFragmentManager().findFragmentById(R.id.fl_content);
				return shown instanceof CloudUndredgeFragment;
			}
		});
	}
}
