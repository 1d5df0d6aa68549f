/*
 * Checks LruDequeExecutor's order. Two blocking tasks fill both running slots, and three quick
 * tasks then wait. Freeing one slot lets the waiting tasks run newest first, while the other slot
 * stays held.
 */
package com.velravik.video.thumb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Thumbnail requests beyond the two that run at once wait, and the newest waiting one goes first
 * (one worker stays busy here, so the waiting ones run one after another).
 */
public class LruDequeExecutorTest {

    @Test
    public void newestWaitingRequestRunsFirst() throws Exception {
        LruDequeExecutor executor = new LruDequeExecutor();
        // Counts down once for each blocking task that has started, so the test knows both slots
        // are busy before it queues more.
        final CountDownLatch running = new CountDownLatch(2);
        final CountDownLatch[] release = {new CountDownLatch(1), new CountDownLatch(1)};
        for (final CountDownLatch latch : release) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    running.countDown();
                    await(latch);
                }
            });
        }
        assertTrue(running.await(5, TimeUnit.SECONDS));
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(3);
        for (final String name : new String[]{"a", "b", "c"}) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    order.add(name);
                    done.countDown();
                }
            });
        }

        // Only the first blocker is freed, so one worker runs "c", "b" and "a" one after another
        // and the list records their true order.
        release[0].countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Freed only after all three have run, so the second worker could not take a waiting task.
        release[1].countDown();
        assertEquals(Arrays.asList("c", "b", "a"), order);
    }

    /**
     * Waits at most 5 s, so a blocker whose latch is never counted down still ends. An interrupt
     * is kept on the thread instead of being thrown.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
