/*
 * Queues a task that blocks and a second task on the single-thread pool, then checks that cancel
 * removes only the one still waiting, and that the running one is tracked until it ends.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Firmware updates run one at a time; one still waiting can be taken back, a running one cannot.
 */
public class ThreadManagerTest {

    @Test
    public void waitingUpdateCanBeCancelledRunningOneCannot() throws Exception {
        // started makes the test wait until the first task is running, so cancel(first) is tried
        // on a running task and not on a queued one; release then lets that task finish.
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // A one-element array, so the anonymous Runnable can set a flag that the test reads.
        final boolean[] secondRan = {false};
        Runnable first = new Runnable() {
            @Override
            public void run() {
                started.countDown();
                try {
                    // The timeout ends the worker after five seconds even if the test fails before
                    // release.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        };
        Runnable second = new Runnable() {
            @Override
            public void run() {
                secondRan[0] = true;
            }
        };
        ThreadManager.ThreadPoolProxy pool = ThreadManager.getSingleThreadPool();
        pool.execute(first);
        pool.execute(second);
        assertTrue(started.await(5, TimeUnit.SECONDS));

        assertTrue(pool.contains(first));
        assertTrue(pool.contains(second));
        assertFalse(pool.cancel(first));
        assertTrue(pool.cancel(second));
        assertFalse(pool.contains(second));

        release.countDown();
        // Gives the pool time to finish first and, had cancel not worked, to run second.
        Thread.sleep(200);
        assertFalse(secondRan[0]);
        assertFalse(pool.contains(first));
    }
}
