/*
 * Runs two paths through the cloud screens against CloudStandIn, each after start() and the
 * free-service claim in setUp. The first opens a service on the platform, taps the storage tile
 * and waits for CloudFragment. It then creates a folder through the title bar's popup and dialog
 * and polls the file list for it. The second opens MainActivity with no service and follows the
 * not-opened page to the order page.
 */
package com.velravik.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velravik.cloud.CloudStandIn;
import com.velravik.cloud.R;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.fragment.CloudUndredgeFragment;
import com.velravik.cloud.fragment.CloudFragment;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The cloud file list: a user whose storage is open taps the storage tile, adds a folder from the
 * file screen's menu and the screen lists it from the platform stand-in; a user who never paid
 * gets the not-opened page instead. Both took the free offer first, without which the file
 * screen keeps asking for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private CloudStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = new CloudStandIn().start();
		// claimFreeService() needs the session that start() sets up, so these two calls must run
		// in this order.
		CloudStandIn.claimFreeService();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void storageTileOpensTheFileListWhereANewFolderIsAdded() throws Exception {
		// paid for by the test's own call: the billing stand-in confirms no payment
		standIn.platform.openService(CloudStandIn.ACCOUNT, 1, null, System.currentTimeMillis() + 30L * 86400000L);
		// The service opened above ends 30 days from now. 30L keeps 30 × 86,400,000 =
		// 2,592,000,000 ms in long arithmetic, since that value passes the int maximum of
		// 2,147,483,647.
		final MainNewActivity services = Robolectric.buildActivity(MainNewActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The tile is clicked again on each poll until a click starts an activity.
				services.findViewById(R.id.velravik_cloud_new_storage_tip_rl).performClick();
				// getNextStartedActivity() removes the intent it returns, so a null result lets
				// the next poll try again.
				next[0] = shadowOf(services).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

		final MainActivity files = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Fragment shown = files.getSupportFragmentManager().findFragmentById(R.id.fl_content);
				// The fragment must also have its view before the menu is used.
				return shown instanceof CloudFragment && shown.getView() != null;
			}
		});
		// more (the title bar's right image), new folder, a name, confirm
		ViewGroup titleBar = (ViewGroup) files.findViewById(R.id.velravik_cloud_titlebar);
		// Title bar children are picked by position, and so are the dialog's edit field (child 1)
		// and its confirm button (second child of child 2). A change in layout order breaks these
		// lookups.
		titleBar.getChildAt(3).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.velravik_cloud_create_rl).performClick();
		ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) dialog.getChildAt(1)).setText("Holiday");
		((ViewGroup) dialog.getChildAt(2)).getChildAt(1).performClick();

		final String[] shown = new String[1];
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) files.findViewById(R.id.velravik_cloud_refresh_lv);
				// The list may not exist yet, so a missing view or adapter just fails this poll.
				ListAdapter adapter = list == null ? null : list.getAdapter();
				for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
					// Rows of other types are skipped, and the name of the last DBCloudFileEntity
					// is kept.
					if (adapter.getItem(i) instanceof DBCloudFileEntity) {
						shown[0] = ((DBCloudFileEntity) adapter.getItem(i)).getFile_name();
					}
				}
				return shown[0] != null;
			}
		});
		assertEquals("Holiday", shown[0]);
	}

	@Test
	public void neverPaidUserGetsTheNotOpenedPageThatLeadsToTheOrderPage() throws Exception {
		final MainActivity files = Robolectric.buildActivity(MainActivity.class).setup().get();
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polls until the not-opened fragment is the one in fl_content.
				return files.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof CloudUndredgeFragment;
			}
		});
		ViewGroup page = (ViewGroup) files.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
		// Child 1 of the page is the control that leads on, and clicking it must start
		// OrderDetailWebViewActivity.
		page.getChildAt(1).performClick();
		Intent next = shadowOf(files).getNextStartedActivity();
		assertEquals(OrderDetailWebViewActivity.class.getName(), next.getComponent().getClassName());
		// The order page must receive the personal cloud storage type as its service-type extra.
		assertEquals(ServiceType.PERSONAL_CLOUD_STORAGE, next.getSerializableExtra(Constants.EXTRA_SERVICE_TYPE));
	}
}
