/*
 * Result of client login: the gateway server list, a version id, the user id and whether the data
 * came from a server login, along with command, serial and result. Its uid shadows BaseEvent's and
 * is exposed through the overridden getUid.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.GatewayServer;

import java.util.List;

/**
 * 登陆后返回网关列表相关信息event
 */
public class ClientLoginEvent extends BaseEvent {

    private String uid;
    private List<GatewayServer> gatewayServers;
    private int versionID;
    private String userId;
    /**
     * 是否和服务器登陆获取
     */
    private boolean serverLogin;

    /**
     * The gateway list is stored as passed, without copying, and is null if the caller passes
     * null.
     */
    public ClientLoginEvent(int cmd,int serial, int result, String uid, List<GatewayServer> gatewayServers, int versionID, String userId, boolean serverLogin) {
        super(cmd, serial, result);
        this.uid = uid;
        this.gatewayServers = gatewayServers;
        this.versionID = versionID;
        this.userId = userId;
        this.serverLogin = serverLogin;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public List<GatewayServer> getGatewayServers() {
        return gatewayServers;
    }

    public int getVersionID() {
        return versionID;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isServerLogin() {
        return serverLogin;
    }

    public void setServerLogin(boolean serverLogin) {
        this.serverLogin = serverLogin;
    }

    @Override
    public String toString() {
        // Appends super.toString(), which prints the base command and result after this class's
        // fields.
        return "ClientLoginEvent{" +
                "uid='" + uid + '\'' +
                ", gatewayServers=" + gatewayServers +
                ", versionID=" + versionID +
                ", userId='" + userId + '\'' +
                ", serverLogin=" + serverLogin +
                "} " + super.toString();
    }
}
