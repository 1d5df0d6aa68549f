/*
 * Plain holder for a found gateway's uid, model, LAN ip and port, with public fields and a
 * readable toString for logs. SearchGateway keys results by uid and drops any entry whose uid is
 * empty.
 */
package com.zenlavex.searchgateway.bo;

import java.io.Serializable;

/**
 * 搜索到的网关：uid、型号、局域网ip和端口。
 * UdpSearchGateway reads it back from a broadcast extra, so it is Serializable.
 */
public class GatewayInfo implements Serializable {
    /**
     * A fixed serialVersionUID, so a serialized instance is read back under the same version id
     * without it being computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    public String uid;
    public String model;
    public String ip;
    public int port;

    public GatewayInfo() {
    }

    public GatewayInfo(String uid, String model, String ip, int port) {
        this.uid = uid;
        this.model = model;
        this.ip = ip;
        this.port = port;
    }

    @Override
    public String toString() {
        return "GatewayInfo{" +
                "uid='" + uid + '\'' +
                ", model='" + model + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                '}';
    }
}
