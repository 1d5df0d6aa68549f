/*
 * Holds a device's network settings: how the address and the DNS are each obtained (as a
 * DhcpType), the static address, netmask, gateway, two DNS servers and a port. Addresses are plain
 * strings with no parsing or checks.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.DhcpType;

/**
 * 网络设置
 */
public class NetInfo {

    /**
     * ipType and dnsType are separate fields, so the address and the DNS can be set to be obtained
     * in different ways.
     */
    private DhcpType ipType;
    private String ip;
    private String netmask;
    private String gateway;
    private DhcpType dnsType;
    private String dns1;
    private String dns2;
    /**
     * port is an int with no range check, so values outside 0 to 65535 are kept as given.
     */
    private int port;

    public DhcpType getIpType() {
        return ipType;
    }

    public void setIpType(DhcpType ipType) {
        this.ipType = ipType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public DhcpType getDnsType() {
        return dnsType;
    }

    public void setDnsType(DhcpType dnsType) {
        this.dnsType = dnsType;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
