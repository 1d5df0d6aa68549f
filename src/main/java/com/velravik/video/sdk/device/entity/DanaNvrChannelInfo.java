/*
 * Describes one NVR channel: its number, the id of the device it belongs to, its alias, type,
 * status and record switch. alias, recordSwitch and their tmp copies are package-private, so code
 * in this package can reach them directly, while callers outside it see only the getters and
 * setters. The tmp copies have no accessors at all.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.DanaNvrChannelStatus;
import com.velravik.video.sdk.device.constant.DanaNvrChannelType;

/**
 * NVR 通道信息. alias and recordSwitch are kept together with the last values the device
 * confirmed (tmpAlias, tmpRecordSwitch), which Connection commits or restores after a set.
 */
public class DanaNvrChannelInfo {

    private int channel;
    private String deviceId;
    /**
     * Package-private, so code in this package can read it and write it beside tmpAlias without
     * going through setAlias.
     */
    String alias;
    String tmpAlias;
    private DanaNvrChannelType channelType;
    private DanaNvrChannelStatus status;
    int recordSwitch;
    int tmpRecordSwitch;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public DanaNvrChannelType getChannelType() {
        return channelType;
    }

    /**
     * Stores channelType and is the only setter for that field, whatever its name says.
     */
    public void setDeviceType(DanaNvrChannelType channelType) {
        this.channelType = channelType;
    }

    public DanaNvrChannelStatus getStatus() {
        return status;
    }

    public void setStatus(DanaNvrChannelStatus status) {
        this.status = status;
    }

    public int getRecordSwitch() {
        return recordSwitch;
    }

    public void setRecordSwitch(int recordSwitch) {
        this.recordSwitch = recordSwitch;
    }
}
