/*
 * Describes how a gateway can be reached: its uid and main uid, the owning user, the model and
 * version, its local IP and port, and online and local-network flags stored as the strings YES or
 * NO. isOnline and isLocal turn those strings into booleans. The full constructor assigns every
 * field through its setter.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class GatewayServer implements Serializable {

    private static final long serialVersionUID = -8903131675174942846L;
    private String userName;
    private int versionId;
    private String mainUid;
    private String uid;
    //是否在线(YES/NO)
    private String isOnlineStr;
    //是否在当前WiFi局域网下(YES/NO)
    private String isLocalStr;
    //网关的IP地址
    private String localIP;
    //网关端口
    private int localPort;
    // 用户ID
    private String userId;

    private String model;

    /**
     * The empty constructor leaves all strings null, so isOnline and isLocal return false, and
     * localPort and versionId read 0.
     */
    public GatewayServer() {
    }

    public GatewayServer(String mainUid, String uid, String isOnlineStr,
                         String isLocalStr, String localIP, int localPort, int versionId, String userId,
                         String userName, String model) {
        // Because the constructor goes through the setters, any logic added to a setter later also
        // runs during construction.
        setMainUid(mainUid);
        setUid(uid);
        setIsOnlineStr(isOnlineStr);
        setIsLocalStr(isLocalStr);
        setLocalIP(localIP);
        setLocalPort(localPort);
        setVersionId(versionId);
        setUserId(userId);
        setUserName(userName);
        setModel(model);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMainUid() {
        return mainUid;
    }

    public void setMainUid(String mainUid) {
        this.mainUid = mainUid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIsOnlineStr() {
        return isOnlineStr;
    }

    public void setIsOnlineStr(String isOnlineStr) {
        this.isOnlineStr = isOnlineStr;
    }

    public String getIsLocalStr() {
        return isLocalStr;
    }

    public void setIsLocalStr(String isLocalStr) {
        this.isLocalStr = isLocalStr;
    }

    public String getLocalIP() {
        return localIP;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    /**
     * localPort is an int with no range check, and an unset port reads as 0.
     */
    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public int getVersionId() {
        return versionId;
    }

    /**
     * The match is exact and case-sensitive: "YES" gives true, while "yes", "NO" or null give
     * false.
     */
    public boolean isOnline() {
        return "YES".equals(isOnlineStr);
    }

    /**
     * Follows the same rule as isOnline, applied to isLocalStr.
     */
    public boolean isLocal() {
        return "YES".equals(isLocalStr);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // userName is left out of the printed form; the other fields appear, with strings in
        // single quotes.
        return "GatewayServer{" +
                "uid='" + uid + '\'' +
                ", userId='" + userId + '\'' +
                ", mainUid='" + mainUid + '\'' +
                ", isOnlineStr='" + isOnlineStr + '\'' +
                ", isLocalStr='" + isLocalStr + '\'' +
                ", model='" + model + '\'' +
                ", localIP='" + localIP + '\'' +
                ", localPort=" + localPort +
                ", versionId=" + versionId +
                '}';
    }
}
