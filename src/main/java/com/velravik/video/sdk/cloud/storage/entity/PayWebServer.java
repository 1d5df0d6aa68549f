package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.http.VelravikHttpClient;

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
     * @return 该服务器上 path 页面的地址, 如 "https://server:port/order/view"（设了平台地址时换成它, 见 VelravikHttpClient.redirect）
     */
    public String getUrlStringWithPath(String path) {
        return VelravikHttpClient.redirect("https://" + server + ":" + port + path);
    }
}
