package com.zenlavex.homemate.device.velravik.romupgrade;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The single thread the firmware updates run on, one after another.
 */
public class ThreadManager {
    private static ThreadPoolProxy sSingleThreadPool;

    public static synchronized ThreadPoolProxy getSingleThreadPool() {
        if (sSingleThreadPool == null) {
            sSingleThreadPool = new ThreadPoolProxy();
        }
        return sSingleThreadPool;
    }

    /**
     * A one-thread pool that can tell whether a task is waiting or running and take a waiting
     * task back out. A task given while the thread is free counts as running at once: only a task
     * that waits behind another can be taken back (the upgrade service cancels what romUpdate
     * handed on, which stops only an upgrade that would wait for another).
     */
    public static class ThreadPoolProxy {
        private volatile Runnable running;
        private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>()) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                running = r;
                super.beforeExecute(t, r);
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                running = null;
            }
        };

        public synchronized void execute(Runnable runnable) {
            if (runnable != null) {
                if (running == null && executor.getQueue().isEmpty()) {
                    running = runnable;
                }
                executor.execute(runnable);
            }
        }

        /**
         * Takes a task that has not started yet out of the queue; false when it is running or
         * unknown.
         */
        public boolean cancel(Runnable runnable) {
            return runnable != null && runnable != running && executor.getQueue().remove(runnable);
        }

        public boolean contains(Runnable runnable) {
            return runnable != null && (runnable == running || executor.getQueue().contains(runnable));
        }
    }
}
