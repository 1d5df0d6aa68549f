/*
 * Shared, lazily created manager for cloud record thumbnail tasks, set up with double-checked
 * locking on a volatile field. Its overrides only delegate to the base class, so deduplication,
 * the executor and list handling behave as in the base class.
 */
package com.velravik.video.thumb;

public class ObtainCloudRecordPictureTaskManager extends BaseObtainFrameTaskManager<ObtainCloudRecordPictureTask> {

    private static volatile ObtainCloudRecordPictureTaskManager mInstance;

    public static ObtainCloudRecordPictureTaskManager getInstance() {
        if(mInstance == null) {
            synchronized (ObtainCloudRecordPictureTaskManager.class) {
                if(mInstance == null) {
                    mInstance = new ObtainCloudRecordPictureTaskManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Replaces the shared manager, for example with one made by Builder. Tasks already queued keep
     * their reference to the old manager and report to it.
     */
    public static void setSingleInstance(ObtainCloudRecordPictureTaskManager factory) {
        mInstance = factory;
    }

    private ObtainCloudRecordPictureTaskManager(){}

    @Override
    public void setMaxSize(int maxSize) {
        super.setMaxSize(maxSize);
    }

    @Override
    public void executorTask(ObtainCloudRecordPictureTask task) {
        super.executorTask(task);
    }

    @Override
    public boolean taskExecuteOver(ObtainCloudRecordPictureTask task) {
        return super.taskExecuteOver(task);
    }

    @Override
    public void release() {
        if (mRunningTaskList != null) {
            mRunningTaskList.clear();
        }
    }

    public static class Builder {
        /**
         * Stays 0 unless setMaxSize is called, and builder passes it on in place of the base
         * default of 3.
         */
        private int maxSize;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public ObtainCloudRecordPictureTaskManager builder() {
            ObtainCloudRecordPictureTaskManager factory = new ObtainCloudRecordPictureTaskManager();
            factory.setMaxSize(maxSize);

            return factory;
        }
    }

}
