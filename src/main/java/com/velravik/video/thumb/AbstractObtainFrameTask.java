/*
 * Base for Runnable frame-grabbing tasks identified by a string tag. Each task holds a reference
 * to the manager that queued it, so it can report when it finishes. The self-bounded type
 * parameter ties a task subclass to a manager of that same subclass.
 */
package com.velravik.video.thumb;

public abstract class AbstractObtainFrameTask<T extends AbstractObtainFrameTask<T>> implements Runnable{

    protected String mTag;
    protected BaseObtainFrameTaskManager<T> mTaskManager;
    public String getTag() {
        return mTag;
    }
    public void setTag(String tag) {
        this.mTag = tag;
    }

    public void setTaskManager(BaseObtainFrameTaskManager<T> taskManager) {
        this.mTaskManager = taskManager;
    }

    public BaseObtainFrameTaskManager<T> getTaskManager() {
        return mTaskManager;
    }

    /**
     * Equality rests only on tags, so the manager's list can find a listed task by its tag.
     * Another object with a null tag never matches.
     */
    @Override
    public boolean equals(Object object) {
        if(object == null) {
            return false;
        }

        if (object instanceof AbstractObtainFrameTask) {
            String tag = ((AbstractObtainFrameTask)object).getTag();
            if(tag == null) {
                return false;
            }
            return tag.equals(getTag());
        }
        return false;
    }

    public abstract void release();
    public abstract void notifyToUpdate(String tag);
    public abstract boolean isRunning();
    public abstract boolean handlerData(int channel, int streamType, long frames, boolean key, byte[] outDatas);
}
