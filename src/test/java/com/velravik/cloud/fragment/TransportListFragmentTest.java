package com.velravik.cloud.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.velravik.cloud.CloudStandIn;
import com.velravik.cloud.database.util.DBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The download list listens to the download service's reports while it is shown: one receiver
 * for each time it is shown, even when a load of the list ends after the screen was left.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportListFragmentTest {

	private static final String DOWNLOAD_REPORT = "com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever";

	private CloudStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = new CloudStandIn().start();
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
		awaitLoads(loads, 1);
		host.resume();
		awaitLoads(loads, 2);
		int receivers = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getIntentFilter().hasAction(DOWNLOAD_REPORT)) {
				receivers++;
			}
		}
		assertEquals(1, receivers);
		host.pause().stop().destroy();
	}

	private static void awaitLoads(final AtomicInteger loads, final int count) throws Exception {
		CloudStandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return loads.get() == count;
			}
		});
	}
}
