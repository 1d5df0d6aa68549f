/*
 * Holds temporary credentials for reaching the cloud space: a key id, a key secret, a session
 * token and their expiry time, which the class comment gives in seconds. Values are stored as
 * given, and nothing here checks whether the token has expired.
 */
package com.velravik.video.sdk.cloud.storage.entity;

/**
 * 访问云空间的临时令牌; cloudExpireTime 为过期时间(秒)
 */
public class UserCloudToken {

    private String cloudKeyId;
    private String cloudKeySecret;
    private String cloudToken;
    private long cloudExpireTime;

    public String getCloudKeyId() {
        return cloudKeyId;
    }

    public void setCloudKeyId(String cloudKeyId) {
        this.cloudKeyId = cloudKeyId;
    }

    public String getCloudKeySecret() {
        return cloudKeySecret;
    }

    public void setCloudKeySecret(String cloudKeySecret) {
        this.cloudKeySecret = cloudKeySecret;
    }

    public String getCloudToken() {
        return cloudToken;
    }

    public void setCloudToken(String cloudToken) {
        this.cloudToken = cloudToken;
    }

    public long getCloudExpireTime() {
        return cloudExpireTime;
    }

    public void setCloudExpireTime(long cloudExpireTime) {
        this.cloudExpireTime = cloudExpireTime;
    }
}
