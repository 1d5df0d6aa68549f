package com.zenlavex.searchgateway.mdns.phone;

import java.net.InetAddress;

/**
 * 一条mDNS应答中的服务记录：服务实例名(domain)和它的TXT数据，及应答的来源地址。
 * The TXT strings of one record are joined with "//", the separator MDNSPhone splits on.
 */
public class Packet {
    public String domain;
    public String txt;
    public InetAddress src;
    public int srcPort;

    @Override
    public String toString() {
        return "Packet{" +
                "domain='" + domain + '\'' +
                ", txt='" + txt + '\'' +
                ", src=" + src +
                ", srcPort=" + srcPort +
                '}';
    }
}
