/*
 * Holds one user known on this phone: a main uid, a gateway status and a user type as ints, an
 * md5Password string, and a flag for the user now in use.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 用户表 (user): a user who logged in on this phone.
 */
public class User extends BaseBo implements Serializable {
    private int gatewayStatus;
    private String mainUid;
    private String md5Password;
    private int userType;
    /**
     * The flag is a boolean, so it starts false. Nothing in this class makes it true for only one
     * user; callers that switch users must set the flags themselves.
     */
    private boolean currentUsed;

    public boolean isCurrentUsed() {
        return currentUsed;
    }

    public void setCurrentUsed(boolean currentUsed) {
        this.currentUsed = currentUsed;
    }

    public int getGatewayStatus() {
        return gatewayStatus;
    }

    public void setGatewayStatus(int gatewayStatus) {
        this.gatewayStatus = gatewayStatus;
    }

    public String getMainUid() {
        return mainUid;
    }

    public void setMainUid(String mainUid) {
        this.mainUid = mainUid;
    }

    public String getMd5Password() {
        return md5Password;
    }

    public void setMd5Password(String md5Password) {
        this.md5Password = md5Password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
