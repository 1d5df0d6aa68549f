/*
 * Carries the result of binding a device: gateway, device, device status, user-gateway binding,
 * camera info, model, password and the timing lists that came with it. Unlike most sibling events,
 * it passes the uid into the four-argument base constructor, so getUid reads the inherited field
 * rather than a private copy.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.UserGatewayBind;

import java.util.List;

public class DeviceBindEvent extends BaseEvent {

    private Gateway gateway;
    private Device device;
    private DeviceStatus deviceStatus;
    private UserGatewayBind userGatewayBind;

    private String password;
    private String model;
    private CameraInfo cameraInfo;
    private List<Timing> timingList;
    private List<TimingGroup> timingGroupList;

    /**
     * Short form for replies that bring no bound data. Every object and list field then stays
     * null, so handlers must check before using them.
     */
    public DeviceBindEvent(String uid, int cmd, int serial, int result) {
        super(cmd, serial, uid, result);
    }

    /**
     * Full form. Objects and lists are stored by reference, not copied, so later changes by the
     * caller show through the getters.
     */
    public DeviceBindEvent(String uid, String password, String model, Gateway gateway, Device device, DeviceStatus deviceStatus, UserGatewayBind userGatewayBind, CameraInfo cameraInfo, int cmd, int serial, int result, List<Timing> timingList, List<TimingGroup> timingGroupList) {
        super(cmd, serial, uid, result);
        this.password = password;
        this.model = model;
        this.gateway = gateway;
        this.device = device;
        this.deviceStatus = deviceStatus;
        this.userGatewayBind = userGatewayBind;
        this.cameraInfo = cameraInfo;
        this.timingList = timingList;
        this.timingGroupList = timingGroupList;
    }

    /**
     * Overrides only to return the inherited uid that the base constructor received.
     */
    @Override
    public String getUid() {
        return uid;
    }

    public String getPassword() {
        return password;
    }

    public String getModel() {
        return model;
    }

    public Gateway getGateway() {
        return gateway;
    }

    public Device getDevice() {
        return device;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public UserGatewayBind getUserGatewayBind() {
        return userGatewayBind;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public List<Timing> getTimingList() {
        return timingList;
    }

    public List<TimingGroup> getTimingGroupList() {
        return timingGroupList;
    }
}
