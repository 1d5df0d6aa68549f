/*
 * Builds a task option from a record's device id, URL, MD5 and version plus the download
 * directory. It submits a RomUpdateRunnable to the single-thread pool and returns a handle that
 * wraps the runnable and callback.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

public class TaskManager {

    public static RomUpdateHandler<ARomUpdateCallback> romUpdate(
            String downFileDir, RomUpdateInfo romUpdateInfo, ARomUpdateCallback callback){
        RomUpdateTaskOption taskOption = new RomUpdateTaskOption();
        taskOption.deviceId = romUpdateInfo.deviceId;
        taskOption.downUrl = romUpdateInfo.downUrl;
        taskOption.fileMd5 = romUpdateInfo.fileMd5;
        taskOption.newestRomVersion = romUpdateInfo.newestRomVersion;
        taskOption.downFileDir = downFileDir;
        RomUpdateRunnable handler = new RomUpdateRunnable(taskOption, callback);
        RomUpdateHandler<ARomUpdateCallback> taskHandler = new RomUpdateHandler<ARomUpdateCallback>(handler,callback);
        handler.execute();
        return taskHandler;
    }

    /**
     * Returns false when the record has no handle or the handle has no runnable. Otherwise it asks
     * the single-thread pool whether that runnable is still in it.
     */
    public static boolean contains(RomUpdateInfo romUpdateInfo){
        if (romUpdateInfo.handler!=null){
            TaskHandler runnable = romUpdateInfo.handler.getTaskHandler();
            if (runnable!=null){
                return ThreadManager.getSingleThreadPool().contains(runnable);
            }
        }
        return false;
    }
}
