/*
 * Serializable snapshot of whether and how a device can be added. It holds the device id, an
 * AddType, the owner name and ownerLikeName, the online type and the supported network
 * configuration methods. Every field starts null and is set one at a time after construction.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.OnlineType;

import java.io.Serializable;
import java.util.List;

/**
 * 设备的添加状态
 */
public class DeviceAddState implements Serializable {

    /**
     * An explicit version keeps already serialized instances readable as long as later field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private AddType addType;
    private String ownerName;
    private String ownerLikeName;
    private OnlineType onlineType;
    /**
     * The setter stores the caller's list reference as given; serializing this object also needs
     * the actual list object to be serializable.
     */
    private List<NetworkConfigureMethod> supportNetworkConfigureMethods;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public AddType getAddType() {
        return addType;
    }

    public void setAddType(AddType addType) {
        this.addType = addType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerLikeName(String ownerLikeName) {
        this.ownerLikeName = ownerLikeName;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
        this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
    }
}
