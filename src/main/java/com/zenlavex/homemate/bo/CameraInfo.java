/*
 * Mutable holder for one camera row, tied to a device through deviceId and handed to
 * OnNewDeviceListener.onNewCamera when a camera joins. It keeps where to reach the camera (url,
 * port) and how to log in (user, password) as plain fields with unchecked setters, plus a type
 * code. The ints read zero and the strings null until set.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 摄像头信息表 (cameraInfo): the address and login of a camera device.
 */
public class CameraInfo extends BaseBo implements Serializable {
    private String cameraInfoId;
    private String cameraUid;
    private String deviceId;
    private String password;
    /**
     * Any int is stored here; nothing keeps it within the 0 to 65535 range of a TCP or UDP port.
     */
    private int port;
    private int type;
    private String url;
    private String user;

    public String getCameraInfoId() {
        return cameraInfoId;
    }

    public void setCameraInfoId(String cameraInfoId) {
        this.cameraInfoId = cameraInfoId;
    }

    public String getCameraUid() {
        return cameraUid;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
