package com.velravik.video.sdk.platform.device.TimeTask;

import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;

import java.util.List;

/**
 * A kind of weekly time task that TimeTaskController reads and writes. A subclass names the
 * command its tasks travel under and packs its tasks to and from that command's byte data; it
 * needs a no-argument constructor, which may be private.
 */
public abstract class AbstractTimeTask<T extends AbstractTimeTask<T>> {

    public abstract SupportControlCmd getSupportControlCmd();

    /**
     * Decodes the tasks a device reported or echoed.
     */
    public abstract List<T> handleDatasToTimeTasks(byte[] datas);

    /**
     * Encodes the full task list to send; the device replaces its list with it.
     */
    public abstract byte[] handleTimeTasksToDatas(List<T> tasks);
}
