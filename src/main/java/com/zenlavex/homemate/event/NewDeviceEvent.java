/*
 * Describes a device that has newly joined: its uid, serial, Device, join record, camera info and
 * linkage conditions. It does not extend BaseEvent, so it carries no command or result and keeps
 * its own serial. Every field has a getter and a setter and is stored by reference, so a
 * subscriber can change the event in place and later readers see the change.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.LinkageCondition;

import java.util.List;

public class NewDeviceEvent {
    private String uid;
    private int serial;
    private Device device;
    private DeviceJoinIn deviceJoinIn;
    private CameraInfo cameraInfo;
    private List<LinkageCondition> linkageConditions;

    /**
     * No argument is checked, so any of them may be null, including the linkage list.
     */
    public NewDeviceEvent(String uid, int serial, Device device, DeviceJoinIn deviceJoinIn
            , CameraInfo cameraInfo, List<LinkageCondition> linkageConditions) {
        this.uid = uid;
        this.serial = serial;
        this.device = device;
        this.deviceJoinIn = deviceJoinIn;
        this.cameraInfo = cameraInfo;
        this.linkageConditions = linkageConditions;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public DeviceJoinIn getDeviceJoinIn() {
        return deviceJoinIn;
    }

    public void setDeviceJoinIn(DeviceJoinIn deviceJoinIn) {
        this.deviceJoinIn = deviceJoinIn;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public List<LinkageCondition> getLinkageConditions() {
        return linkageConditions;
    }

    public void setLinkageConditions(List<LinkageCondition> linkageConditions) {
        this.linkageConditions = linkageConditions;
    }

    /**
     * Joins every field through each object's own toString, so the text grows with the size of the
     * linkage list.
     */
    @Override
    public String toString() {
        return "NewDeviceEvent{" +
                "uid='" + uid + '\'' +
                ", serial=" + serial +
                ", device=" + device +
                ", deviceJoinIn=" + deviceJoinIn +
                ", cameraInfo=" + cameraInfo +
                ", linkageConditions=" + linkageConditions +
                '}';
    }
}
