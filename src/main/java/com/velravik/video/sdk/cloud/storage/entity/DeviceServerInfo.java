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

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return 该设备录像请求的地址, 如 "https://server:port/path"
     */
    public String getServerPath() {
        return "https://" + server + ":" + port + path;
    }
}
