package com.velravik.video.sdk.cloud.storage.entity;

/**
 * 支付服务器
 */
public class PayWebServer {

    private String server;
    private int port;
    private String path;

    public PayWebServer(String server, int port, String path) {
        this.server = server;
        this.port = port;
        this.path = path;
    }

    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }
}
