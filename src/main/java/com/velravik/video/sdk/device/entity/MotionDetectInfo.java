/*
 * Holds motion detection settings: an on/off switch, a list of regions with its count, and an
 * optional detect length and stay time. Each of the two optional values is marked by its own has
 * flag.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.MotionDetectSwitch;

/**
 * 移动侦测设置
 */
public class MotionDetectInfo {

    private MotionDetectSwitch motionDetectSwitch;
    /**
     * regionCount is stored apart from regionArray and is never checked against its length, so a
     * caller that sets one keeps the other in step.
     */
    private int regionCount;
    private int[] regionArray;
    /**
     * While hasDetectLength is false, detectLength still holds its last set value (0 by default),
     * which carries no reported value. hasStayTime and stayTime work the same way.
     */
    private boolean hasDetectLength;
    private int detectLength;
    private boolean hasStayTime;
    private int stayTime;

    public MotionDetectSwitch getMotionDetectSwitch() {
        return motionDetectSwitch;
    }

    public void setMotionDetectSwitch(MotionDetectSwitch motionDetectSwitch) {
        this.motionDetectSwitch = motionDetectSwitch;
    }

    public int getRegionCount() {
        return regionCount;
    }

    public void setRegionCount(int regionCount) {
        this.regionCount = regionCount;
    }

    /**
     * Returns the stored array itself, so writes through the returned reference change this
     * object.
     */
    public int[] getRegionArray() {
        return regionArray;
    }

    public void setRegionArray(int[] regionArray) {
        this.regionArray = regionArray;
    }

    public boolean isHasDetectLength() {
        return hasDetectLength;
    }

    public void setHasDetectLength(boolean hasDetectLength) {
        this.hasDetectLength = hasDetectLength;
    }

    public int getDetectLength() {
        return detectLength;
    }

    public void setDetectLength(int detectLength) {
        this.detectLength = detectLength;
    }

    public boolean isHasStayTime() {
        return hasStayTime;
    }

    public void setHasStayTime(boolean hasStayTime) {
        this.hasStayTime = hasStayTime;
    }

    public int getStayTime() {
        return stayTime;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }
}
