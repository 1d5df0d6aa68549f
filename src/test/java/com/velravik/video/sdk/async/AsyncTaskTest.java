/*
 * Checks two async helpers under Robolectric. One is an AsyncTask whose doInBackground runs off
 * the test thread and whose onPostExecute runs on it. The other is a cyclic-barrier executor that
 * runs its finish task only after every queued task. Results are posted to the main looper, so
 * each test drives that looper through waitForMainThreadPost until the expected number of entries
 * is recorded, then checks their threads and order.
 */
package com.velravik.video.sdk.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest {

	@Test
	public void workRunsInBackgroundAndResultReachesMainThread() throws Exception {
		final Thread main = Thread.currentThread();
		// Counted down inside doInBackground, so once await returns, the background thread's entry
		// is already at index 0 of seen.
		final CountDownLatch done = new CountDownLatch(1);
		final List<Object> seen = new ArrayList<Object>();

		new AsyncTask<Integer, Void, Integer>() {
			@Override
			protected Integer doInBackground(Integer... params) {
				seen.add(Thread.currentThread());
				done.countDown();
				// With execute(2, 3) this returns 5, which onPostExecute adds as the third entry.
				return params[0] + params[1];
			}

			@Override
			protected void onPostExecute(Integer result) {
				seen.add(Thread.currentThread());
				seen.add(result);
			}
		}.execute(2, 3);

		assertTrue(done.await(5, TimeUnit.SECONDS));
		waitForMainThreadPost(seen, 3);

		assertNotSame(main, seen.get(0));
		assertSame(main, seen.get(1));
		assertEquals(5, seen.get(2));
	}

	@Test
	public void cyclicBarrierRunsFinishTaskAfterAllTasks() throws Exception {
		// Synchronized because the three put tasks may add from different worker threads at once.
		final List<String> order = Collections.synchronizedList(new ArrayList<String>());
		TaskExecutor.CyclicBarrierExecutor executor = TaskExecutor.newCyclicBarrierExecutor();
		for (final String name : new String[]{"a", "b", "c"}) {
			executor.put(new SimpleTask<Void>() {
				@Override
				protected Void doInBackground() {
					order.add(name);
					return null;
				}
			});
		}
		executor.start(new SimpleTask<Void>() {
			@Override
			protected Void doInBackground() {
				order.add("finish");
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				order.add("delivered");
			}
		});

		waitForMainThreadPost(order, 5);

		assertEquals(5, order.size());
		// The three tasks may finish in any order, so only their presence in the first three slots
		// is checked; finish and delivered must follow them.
		assertTrue(order.subList(0, 3).containsAll(java.util.Arrays.asList("a", "b", "c")));
		assertEquals("finish", order.get(3));
		assertEquals("delivered", order.get(4));
	}

	/** Runs the main looper until the list holds size entries (background work posts to it). */
	private static void waitForMainThreadPost(List<?> list, int size) throws InterruptedException {
		// Gives up after 500 rounds of 10 ms, about five seconds, without failing, so the
		// assertions that follow report the missing entries. Each round idles the main looper so
		// that posted onPostExecute calls run on this thread.
		for (int i = 0; i < 500 && list.size() < size; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
