package com.velravik.video.sdk.platform.device.smartsocket;

import com.velravik.video.sdk.platform.device.TimeTask.Week;

import java.io.Serializable;
import java.util.List;

/**
 * 插座定时任务. time travels as two bytes; socketItemNo is 0 for the main switch; week is empty for
 * a one-shot task. uuid is given by SmartSocket on each read and is how a task is found again.
 */
public class TimeTask implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public int time;
    public boolean isOn;
    public int socketItemNo;
    public boolean isTaskOpen;
    public List<Week> week;
    public boolean isOnce;
}
