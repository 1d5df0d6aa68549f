/*
 * A found hub's service port and work type, alongside the reply's uid, cmd, serial and result.
 */
package com.zenlavex.homemate.event.gateway;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 局域网搜索到主机的返回event
 */
public class UdpSearchGatewayEvent extends BaseEvent {

    private int servicePort;
    private String workType;

    /**
     * The uid comes first here but goes to BaseEvent after cmd and serial.
     */
    public UdpSearchGatewayEvent(String uid, int servicePort, String workType, int cmd, int serial, int result) {
        super(cmd, serial, uid, result);
        this.servicePort = servicePort;
        this.workType = workType;
    }

    @Override
    public String toString() {
        return "UdpSearchGatewayEvent{" + super.toString() + ", servicePort=" + servicePort + ", workType='" + workType + "'}";
    }
}
