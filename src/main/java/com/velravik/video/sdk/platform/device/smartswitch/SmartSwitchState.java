package com.velravik.video.sdk.platform.device.smartswitch;

import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;

import java.io.Serializable;

/**
 * One switch of a smart switch panel: its number (from 1) and whether it is on.
 */
public class SmartSwitchState implements Serializable {

    private static final long serialVersionUID = 1L;

    private int num;
    private Switch state;

    public SmartSwitchState(int num, Switch state) {
        this.num = num;
        this.state = state;
    }

    public int getNum() {
        return num;
    }

    public Switch getState() {
        return state;
    }
}
