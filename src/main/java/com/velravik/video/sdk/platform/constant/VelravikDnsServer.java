package com.velravik.video.sdk.platform.constant;

/**
 * 用于解析平台服务器域名的各地区 DNS 服务器
 */
public enum VelravikDnsServer {

    SZ("dns-sz.service.example"), //深圳
    HK("dns-hk.service.example"), //香港
    US("dns-us.service.example"), //美国
    EU("dns-eu.service.example"); //欧洲

    private String server;

    VelravikDnsServer(String server) {
        this.server = server;
    }

    /**
     * @return DNS 服务器地址
     */
    public String getServer() {
        return server;
    }
}
