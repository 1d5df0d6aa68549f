/*
 * Tracks tasks by tag in a copy-on-write list and hands them to a lazily created LruDequeExecutor.
 * Tasks enter through executorTask and leave when they call taskExecuteOver, so the list holds
 * tasks that are queued or running.
 */
package com.velravik.video.thumb;

import java.util.concurrent.CopyOnWriteArrayList;

public class BaseObtainFrameTaskManager<T extends AbstractObtainFrameTask<T>> {
    public final static String TAG = "BaseObtainFrameTaskManager";

    private final static int DEFAULT_MAX_TASK_SIZE = 3;
    public CopyOnWriteArrayList<T> mRunningTaskList;
    public LruDequeExecutor mExecutor;
    private int mMaxSize = DEFAULT_MAX_TASK_SIZE;

    public BaseObtainFrameTaskManager() {
        mRunningTaskList = new CopyOnWriteArrayList<T> ();
    }
    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
    }

    public synchronized void executorTask(T task) {
        task.setTaskManager(this);
        if(mRunningTaskList == null) {
            mRunningTaskList = new CopyOnWriteArrayList<T>();
        }

        // contains and indexOf use the tag-based equals. A new task whose tag matches a running
        // one is dropped. Otherwise the new task replaces the listed one at the end of the list
        // and is queued.
        if(mRunningTaskList.contains(task)) {
            int index = mRunningTaskList.indexOf(task);
            if (mRunningTaskList.get(index).isRunning()) {
                return;
            }
            mRunningTaskList.remove(index);
            mRunningTaskList.add(task);
        }else {
            mRunningTaskList.add(task);
        }
        if(mExecutor == null) {
            mExecutor = new LruDequeExecutor();
        }
        mExecutor.execute(task);
    }

    public synchronized boolean taskExecuteOver(T task) {
        if (mRunningTaskList!= null) {
            return mRunningTaskList.remove(task);
        }

        return false;
    }

    /**
     * Only the tracking list is cleared; the executor and anything already handed to it are left
     * alone.
     */
    public void release() {
        if (mRunningTaskList != null) {
            mRunningTaskList.clear();
        }
    }

}
