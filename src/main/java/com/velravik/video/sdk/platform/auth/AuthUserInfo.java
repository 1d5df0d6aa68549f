/*
 * Mutable record of one authorized user, filled field by field through setters. The class exposes
 * setters only, so nothing in it reads the fields back.
 */
package com.velravik.video.sdk.platform.auth;

/**
 * 第三方授权用户信息
 */
public class AuthUserInfo {

    /**
     * The client-side id, kept apart from the platform UID and user name below. The response entry
     * types carry the same identifiers in snake_case.
     */
    private String clientUid;
    private String velravikUid;
    private String velravikUserName;
    private String nickName;
    private String userEmail;
    private String userPhone;

    public void setClientUid(String clientUid) {
        this.clientUid = clientUid;
    }

    public void setVelravikUid(String velravikUid) {
        this.velravikUid = velravikUid;
    }

    public void setVelravikUserName(String velravikUserName) {
        this.velravikUserName = velravikUserName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
