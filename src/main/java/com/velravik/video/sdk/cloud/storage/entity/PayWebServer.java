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

    /**
     * @param path 页面路径, 如 "/order/view"
     * @return 该服务器上 path 页面的地址, 如 "https://server:port/order/view"
     */
    public String getUrlStringWithPath(String path) {
        return "https://" + server + ":" + port + path;
    }
}
