/*
 * Records one device's recording server and builds its request address from the server, port and
 * path.
 */
package com.velravik.video.sdk.cloud.storage.entity;

/**
 * 设备的录像服务器
 */
public class DeviceServerInfo {

    private String deviceId;
    private String server;
    private int port;
    private String path;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return 该设备录像请求的地址, 如 "https://server:port/path"
     */
    public String getServerPath() {
        // Plain concatenation with no checks. An unset server prints as null and an unset port as
        // 0. path is appended directly, so it must begin with a slash.
        return "https://" + server + ":" + port + path;
    }
}
