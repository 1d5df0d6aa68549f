// Stand-in for com.sybenix.video.device.engine.task.AbstractObtainFrameTask of the camera host app,
// which is not part of this project: the project's own com.velravik.video.thumb.AbstractObtainFrameTask
// under the host app's name, so that its tasks run in the project's BaseObtainFrameTaskManager.
package com.sybenix.video.device.engine.task;

public abstract class AbstractObtainFrameTask<T extends AbstractObtainFrameTask<T>>
        extends com.velravik.video.thumb.AbstractObtainFrameTask<T> {
}
