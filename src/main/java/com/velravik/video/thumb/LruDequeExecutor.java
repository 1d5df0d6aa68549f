/*
 * Runs at most two commands at a time on a thread pool and parks the rest in a deque capped at
 * eight. When a wrapped command finishes, it lowers the running count and starts the most recently
 * queued entry. Later submissions therefore run before earlier ones.
 */
package com.velravik.video.thumb;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LruDequeExecutor implements Executor{

    private static final int MAX_EXECUTE_ONE_TIME = 2;
    private static final int DEFAULT_SIZE = 8;
    private BlockingDeque<Runnable> mDeque;
    private ThreadPoolExecutor mExecutor;
    private int mRunning;

    public LruDequeExecutor() {
        mDeque = new LinkedBlockingDeque<> (DEFAULT_SIZE);
        mExecutor = new ThreadPoolExecutor(MAX_EXECUTE_ONE_TIME, MAX_EXECUTE_ONE_TIME + 1, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    @Override
    public void execute(final Runnable command) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } finally {
                    synchronized (LruDequeExecutor.this) {
                        mRunning--;
                        pollLastRunnableIntoPoll();
                    }
                }
            }
        };

        synchronized (this) {
            if(mRunning < MAX_EXECUTE_ONE_TIME) {
                mRunning++;
                mExecutor.execute(r);
            }else{
                // When eight commands are already waiting, the oldest is discarded unrun so the
                // newest fits; a ninth queued command evicts the first.
                if(mDeque.size() == DEFAULT_SIZE) {
                    mDeque.pollFirst();
                }
                mDeque.offerLast(r);
            }
        }
    }

    /**
     * Called with the lock held from the wrapper's finally block. An empty deque leaves the freed
     * slot for the next execute call.
     */
    public synchronized void pollLastRunnableIntoPoll() {
        Runnable runnable = mDeque.pollLast();
        if(runnable == null) {
            return;
        }
        mRunning++;
        mExecutor.execute(runnable);
    }
}
