/*
 * Serializable record naming a device by two string identifiers, an id and a GUID, each with a
 * plain getter and setter.
 */
package cn.alrevan.smarthomelib.app.enity;

import java.io.Serializable;

public class DeviceDisconnectInfo implements Serializable {
    private String DeviceId;
    private String DeviceGUID;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getDeviceGUID() {
        return DeviceGUID;
    }

    public void setDeviceGUID(String deviceGUID) {
        DeviceGUID = deviceGUID;
    }
}
