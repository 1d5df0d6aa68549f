/*
 * Hosts TransportListFragment in a bare FragmentActivity and observes it through its load
 * callback, the receivers registered with the application, its list adapters and one private
 * field. Each test waits for loads by counting DataLoadFinishCallback calls: show adds the
 * fragment and waits for the first load, and awaitLoads waits for a given total. Uploads are
 * seeded through DBService before the fragment is shown, and reports from the transfer service are
 * imitated by sending the broadcast actions below. Every test ends by driving the host through
 * pause, stop and destroy.
 */
package com.velravik.cloud.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.CloudStandIn;
import com.velravik.cloud.R;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.TransportEntity;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The download list listens to the download service's reports while it is shown: one receiver
 * for each time it is shown, even when a load of the list ends after the screen was left. The
 * rows keep their selections, progress and sizes as the lists scroll and the view is made again.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportListFragmentTest {

	/**
	 * Action counted among the registered receivers to tell how many download receivers the list
	 * holds.
	 */
	private static final String DOWNLOAD_REPORT = "com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever";
	/**
	 * Action of upload progress reports; the last test sends one with it to the upload list.
	 */
	private static final String UPLOAD_REPORT = "com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever";

	private CloudStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = new CloudStandIn().start();
		// DBService is initialised on each test's application before any rows are seeded or any
		// fragment loads.
		DBService.init(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void aLoadEndingAfterTheScreenIsLeftLeavesOneReceiverOnReturn() throws Exception {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		TransportListFragment list = new TransportListFragment(TransportListFragment.TRANSPORT_DOWNLOAD);
		final AtomicInteger loads = new AtomicInteger();
		// Counts finished loads; each showing of the list adds one.
		list.setDataLoadFinishCallback(new TransportListFragment.DataLoadFinishCallback() {
			@Override
			public void finishLoad(int type) {
				loads.incrementAndGet();
			}
		});
		// the list's database is busy until the screen has been left
		synchronized (DBService.class) {
			host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
			host.pause();
		}
		// The first load is awaited only after the pause, so it finishes on a screen already left.
		awaitLoads(loads, 1);
		// Resuming shows the list again and starts a second load. After that load, exactly one
		// receiver for DOWNLOAD_REPORT must be registered, not one per load.
		host.resume();
		awaitLoads(loads, 2);
		int receivers = 0;
		// Scans every receiver registered with the application and counts those whose filter has
		// the download action.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getIntentFilter().hasAction(DOWNLOAD_REPORT)) {
				receivers++;
			}
		}
		assertEquals(1, receivers);
		host.pause().stop().destroy();
	}

	@Test
	public void aReusedCompletedRowLeavesTheEarlierRowsSelection() throws Exception {
		// Two uploads are seeded and moved to transport state 4; the count of 2 below checks that
		// both land in the completed list.
		for (int i = 0; i < 2; i++) {
			DBCloudTransportEntity upload = startUpload("done" + i + ".txt");
			upload.setTransport_state(4);
			DBService.updateTransportState(upload);
		}
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		TransportListFragment list = show(host, TransportListFragment.TRANSPORT_UPLOAD);
		ListView completed = (ListView) list.getView().findViewById(R.id.velravik_cloud_completelist_listview);
		ListAdapter rows = completed.getAdapter();
		assertEquals(2, rows.getCount());
		// the user ticks the first completed row, then scrolls so that its view shows the second
		View row = rows.getView(0, null, completed);
		((CheckBox) row.findViewById(R.id.velravik_cloud_downlist_listview_item_cb)).performClick();
		// Reusing the ticked row view for item 1 rebinds its check box; item 0 must stay selected
		// afterwards.
		rows.getView(1, row, completed);
		assertTrue(((TransportEntity) rows.getItem(0)).isSelected());
		host.pause().stop().destroy();
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void rowsKeepTheirHeightWhenTheListViewIsMadeAgain() throws Exception {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		TransportListFragment list = show(host, TransportListFragment.TRANSPORT_DOWNLOAD);
		// a pager takes the page's view down and makes it again, keeping the fragment
		host.get().getSupportFragmentManager().beginTransaction().detach(list).commitNow();
		host.get().getSupportFragmentManager().beginTransaction().attach(list).commitNow();
		// mListItemHeight is private, so it is read by reflection; after the view is made again it
		// must still hold 168.
		Field rowHeight = TransportListFragment.class.getDeclaredField("mListItemHeight");
		rowHeight.setAccessible(true);
		assertEquals(168, rowHeight.getInt(list));
		host.pause().stop().destroy();
	}

	@Test
	public void progressOfARowOffScreenStillMarksItsTaskRunning() throws Exception {
		long last = 0;
		// Twenty uploads make the list longer than the screen; the local id of the last one is
		// kept for the report.
		for (int i = 0; i < 20; i++) {
			last = startUpload("up" + i + ".txt").getLocal_id();
		}
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		TransportListFragment list = show(host, TransportListFragment.TRANSPORT_UPLOAD);
		ListView running = (ListView) list.getView().findViewById(R.id.velravik_cloud_downlist_listview);
		TextView pauseAll = (TextView) list.getView().findViewById(R.id.velravik_cloud_downlist_mid_text2);
		// Before any progress arrives, the all-button reads velravik_cloud_statr_all.
		assertEquals(host.get().getString(R.string.velravik_cloud_statr_all), pauseAll.getText().toString());
		// the upload service reports half of the last file, whose row is below the visible ones
		Intent report = new Intent(UPLOAD_REPORT);
		report.putExtra("local_id", last);
		report.putExtra("state", "progress");
		// A report of 500 out of a total_size of 1000 is half, so the row must show 50.
		report.putExtra("progress", 500);
		report.putExtra("total_size", 1000);
		report.putExtra("rate", 10);
		RuntimeEnvironment.getApplication().sendBroadcast(report);
		// Idling the main looper delivers the broadcast to the receiver before anything is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Row 19 lies past the last visible position, so its progress can't have come from a bound
		// row view.
		assertTrue(running.getLastVisiblePosition() < 19);
		assertEquals(50, ((TransportEntity) running.getAdapter().getItem(19)).getProgress_size());
		// One running task is enough to switch the button to velravik_cloud_stop_all.
		assertEquals(host.get().getString(R.string.velravik_cloud_stop_all), pauseAll.getText().toString());
		host.pause().stop().destroy();
	}

	private static DBCloudTransportEntity startUpload(String name) {
		// Records each upload for the current VelravikCloud user in folder "0", with a size of
		// 1000 and a local path under /sdcard built from the name.
		return DBService.startUpload(VelravikCloud.getVelravikCloud().getUserName(), "0", name, "txt", 1000,
				"/sdcard/" + name, "http://127.0.0.1/", "path/", name);
	}

	private static TransportListFragment show(ActivityController<FragmentActivity> host, int type) throws Exception {
		TransportListFragment list = new TransportListFragment(type);
		final AtomicInteger loads = new AtomicInteger();
		list.setDataLoadFinishCallback(new TransportListFragment.DataLoadFinishCallback() {
			@Override
			public void finishLoad(int type) {
				loads.incrementAndGet();
			}
		});
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		awaitLoads(loads, 1);
		return list;
	}

	/**
	 * The load count must equal count exactly, so a load past it would keep the condition from
	 * ever holding.
	 */
	private static void awaitLoads(final AtomicInteger loads, final int count) throws Exception {
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return loads.get() == count;
			}
		});
	}
}
