/*
 * Keeps one shared set of four fixed-size executors split by kind of work. Socket, JSON-parsing,
 * download and other tasks queue separately, so a backlog in one kind does not hold up the others.
 * Each submit method logs and returns null for a null task; otherwise it returns the executor's
 * Future, so callers must check for null.
 */
package com.zenlavex.homemate.core;

import com.zenlavex.homemate.util.MyLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Orvibo线程池
 */
public class ZenlavexThreadPool {

    /**
     * Executor for tcp socket tasks .最多2个线程
     */
    private final ExecutorService mSocketExecutor;

    /**
     * 解析JSON 为对象
     */
    private final ExecutorService mParseJsonExecutor;

    /**
     * 其他任务
     */
    private final ExecutorService mCommonExecutor;

    /**
     * 下载任务
     */
    private final ExecutorService mDownloadExecutor;


    /**
     * Thread counts are socket 2, JSON 1, common 2 and download 3, and extra tasks wait in each
     * pool's queue. With a single JSON thread, parse tasks run one at a time in the order they
     * were submitted.
     */
    public ZenlavexThreadPool() {
        mSocketExecutor = Executors.newFixedThreadPool(2);

        mParseJsonExecutor = Executors.newFixedThreadPool(1);

        mCommonExecutor = Executors.newFixedThreadPool(2);

        mDownloadExecutor = Executors.newFixedThreadPool(3);
    }

    private static ZenlavexThreadPool sZenlavexThreadPool;

    /**
     * The second null check inside the class lock stops two first callers from each building a
     * pool set.
     */
    public static ZenlavexThreadPool getInstance() {
        if (sZenlavexThreadPool == null) {
            synchronized (ZenlavexThreadPool.class) {
                if (sZenlavexThreadPool == null) {
                    sZenlavexThreadPool = new ZenlavexThreadPool();
                }
            }
        }
        return sZenlavexThreadPool;
    }

    public Future<?> submitSocketTask(Runnable task) {
        if (task == null) {
            MyLogger.commLog().e("submitSocketTask()-task is null.");
            return null;
        }
        return mSocketExecutor.submit(task);
    }

    public Future<?> submitJsonTask(Runnable task) {
        if (task == null) {
            MyLogger.commLog().e("submitJsonTask()-task is null.");
            return null;
        }
        return mParseJsonExecutor.submit(task);
    }

    public Future<?> submitTask(Runnable task) {
        if (task == null) {
            MyLogger.commLog().e("submitTask()-task is null.");
            return null;
        }
        return mCommonExecutor.submit(task);
    }

    public Future<?> submitDownloadTask(Runnable task) {
        if (task == null) {
            MyLogger.commLog().e("submitDownloadTask()-task is null.");
            return null;
        }
        return mDownloadExecutor.submit(task);
    }
}
