/*
 * Holds one detection level per alarm source (motion, sound, IO, cover, smoke and other) as plain
 * ints, each with its own getter and setter. It is Serializable, so instances can be written out
 * and read back by Java serialization.
 */
package com.velravik.video.sdk.device.entity;

import java.io.Serializable;

/**
 * 报警检测类型: each value is the detection level the device reports.
 */
public class AlarmInfo implements Serializable {

    /**
     * Java serialization checks this fixed id instead of computing one from the class shape, so it
     * needs to change only when a field change makes older streams unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All six levels start at 0 until a setter runs, and no setter checks a range.
     */
    private int motionDetect;
    private int soundDetect;
    private int ioDetect;
    private int coverDetect;
    private int smogDetect;
    private int otherDetect;

    public int getMotionDetect() {
        return motionDetect;
    }

    public void setMotionDetect(int motionDetect) {
        this.motionDetect = motionDetect;
    }

    public int getSoundDetect() {
        return soundDetect;
    }

    public void setSoundDetect(int soundDetect) {
        this.soundDetect = soundDetect;
    }

    public int getIoDetect() {
        return ioDetect;
    }

    public void setIoDetect(int ioDetect) {
        this.ioDetect = ioDetect;
    }

    public int getCoverDetect() {
        return coverDetect;
    }

    public void setCoverDetect(int coverDetect) {
        this.coverDetect = coverDetect;
    }

    public int getSmogDetect() {
        return smogDetect;
    }

    public void setSmogDetect(int smogDetect) {
        this.smogDetect = smogDetect;
    }

    public int getOtherDetect() {
        return otherDetect;
    }

    public void setOtherDetect(int otherDetect) {
        this.otherDetect = otherDetect;
    }
}
